/*
 * Stacks either a section header or, when there is none, a divider strip above one list item view,
 * and reuses itself across binds. update swaps children only when the passed views differ by
 * reference. onMeasure sums their heights at the parent's width, onLayout places them top to
 * bottom, and dispatchDraw paints the divider only when there is no header.
 */
package com.fenritor.views.adapter.section_adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Essentially a vertical, anonymous LinearLayout -- but designed to be fast, for updating its contents without
 * reallocating.
 */
public class WrapperItemView extends ViewGroup {

  View itemView;
  View sectionView;
  Drawable divider;
  int dividerHeight;

  public WrapperItemView(Context c) {
    super(c);
  }

  /**
   * The item must be non-null, and a null header removes any current one. Call this before
   * measuring so the children and the divider height are in place.
   */
  public void update(View item, View header, Drawable divider, int dividerHeight) {
    if (item == null) {
      throw new NullPointerException("List view item must not be null.");
    }

    // Insert or replace itemView
    if (itemView != item) {
      removeView(itemView);
      itemView = item;

      // Detaches the item from any other parent first, because addView throws if the view already
      // has one.
      ViewParent p = item.getParent();
      if (p != null && p != this && p instanceof ViewGroup) {
        ((ViewGroup) p).removeView(item);
      }

      addView(item);
    }

    if (sectionView != header) {
      if (sectionView != null) {
        removeView(sectionView);
      }

      sectionView = header;

      if (header != null) {
        addView(header);
      }
    }

    // dividerHeight is stored only when the divider reference changes, so a new height passed with
    // the same drawable is not kept.
    if (this.divider != divider) {
      this.divider = divider;
      this.dividerHeight = dividerHeight;

      invalidate();
    }
  }

  boolean hasHeader() {
    return sectionView != null;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // 测量宽度，其它项目是按这个宽度进行测量的
    int w = MeasureSpec.getSize(widthMeasureSpec);
    // Each child gets this width exactly. Its height is its layout height when positive, otherwise
    // unconstrained so it picks its own.
    int wm = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);

    int h = 0;

    if (sectionView != null) {
      final ViewGroup.LayoutParams lp = sectionView.getLayoutParams();
      if (lp != null && lp.height > 0) {
        final int hm = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
        sectionView.measure(wm, hm);
      } else {
        int hm = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        sectionView.measure(wm, hm);
      }

      h += sectionView.getMeasuredHeight();
    } else if (divider != null) {
      h += dividerHeight;
    }

    final ViewGroup.LayoutParams lp = itemView.getLayoutParams();
    if (lp != null && lp.height > 0) {
      final int hm = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
      itemView.measure(wm, hm);
    } else {
      final int hm = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
      itemView.measure(wm, hm);
    }
    h += itemView.getMeasuredHeight();

    setMeasuredDimension(w, h);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int top = 0;
    int left = 0;
    final int w = getWidth();
    final int h = getHeight();

    if (sectionView != null) {
      sectionView.layout(left, top, w, sectionView.getMeasuredHeight());
      // The item fills from the header's bottom to this view's bottom.
      itemView.layout(left, sectionView.getMeasuredHeight(), w, h);
    } else if (divider != null) {
      divider.setBounds(left, top, w, dividerHeight);
      itemView.layout(left, dividerHeight, w, h);
    } else {
      itemView.layout(left, top, w, h);
    }
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    if (sectionView == null && divider != null) {
      // Before Honeycomb, the divider wouldn't clip itself.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        canvas.clipRect(0, 0, getWidth(), dividerHeight);
      }
      divider.draw(canvas);
    }
  }

}
