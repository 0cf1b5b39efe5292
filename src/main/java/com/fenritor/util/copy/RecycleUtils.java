/*
 * Releases memory held by view trees. Both View walkers go depth-first through ViewGroup children
 * and pass each ImageView's drawable to the Drawable overload. That overload recycles a
 * BitmapDrawable's bitmap only when recycleBitmap is true, and it clears the callback of any
 * non-null drawable. recycleImageViews touches only image content. recycle(View, boolean) also
 * strips backgrounds, drawing caches, listeners and animations, and it empties ViewGroups other
 * than AdapterViews. The Bitmap overload recycles one bitmap on its own.
 */
package com.fenritor.util.copy;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.fenritor.util.Log;

public class RecycleUtils {

    private static final String TAG = "RecycleUtils";

    /**
     * 递归释放图片，无视view是否与图片生命周期相关，调用此方法后view不可复用
     * 
     * @param parent
     */
    public static void recycleImageViews(View parent, boolean recycleBitmap) {
        // Children are handled before the view itself; ImageView is not a ViewGroup, so at most
        // one of these two branches runs for a given view.
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                recycleImageViews(group.getChildAt(i), recycleBitmap);
            }
        }

        if (parent instanceof ImageView) {
            Log.d(TAG, "Will recycle view=" + parent);
            // A null drawable is accepted by the Drawable overload, and the view's image is
            // cleared in either case.
            recycle(((ImageView) parent).getDrawable(), recycleBitmap);
            ((ImageView) parent).setImageDrawable(null);
            ((ImageView) parent).setImageBitmap(null);
        }
    }

    /**
     * 递归清理view，根据recycleBitmap选择是否释放bitmap
     * 
     * @param parent
     * @param recycleBitmap
     */
    @SuppressLint("NewApi")
    public static void recycle(View parent, boolean recycleBitmap) {
        if (parent == null) {
            return;
        }

        Drawable drawable = parent.getBackground();
        if (null != drawable) {
            drawable.setCallback(null);
        }
        // A drawing-cache bitmap is recycled only on request; destroyDrawingCache below drops the
        // cache in both cases.
        if (recycleBitmap) {
            Bitmap bitmap = parent.getDrawingCache();
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        Drawable background = parent.getBackground();
        recycle(background, recycleBitmap);
        // setBackground exists only from API 16, so older platforms need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            parent.setBackground(null);
        } else {
            parent.setBackgroundDrawable(null);
        }

        // AdapterView throws from setOnClickListener and from removeAllViews, so both calls are
        // skipped for it.
        if (!(parent instanceof AdapterView)) {
            parent.setOnClickListener(null);
        }
        parent.setOnTouchListener(null);
        parent.destroyDrawingCache();
        parent.clearAnimation();
        parent.removeCallbacks(null);

        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            int count = group.getChildCount();
            // Children are recycled before removeAllViews, which would otherwise leave nothing for
            // getChildAt to return.
            for (int i = 0; i < count; i++) {
                recycle(group.getChildAt(i), recycleBitmap);
            }
            if (!(parent instanceof AdapterView)) {
                group.removeAllViews();
            }
        }

        if (parent instanceof ImageView) {
            recycle(((ImageView) parent).getDrawable(), recycleBitmap);
            ((ImageView) parent).setImageDrawable(null);
            ((ImageView) parent).setImageBitmap(null);
        }
    }

    public static void recycle(Drawable drawable, boolean recycleBitmap) {
        // Only a BitmapDrawable's bitmap can be reached here; any exception from recycling is
        // swallowed, so the callback is still cleared.
        if (null != drawable && drawable instanceof BitmapDrawable && recycleBitmap) {
            try {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (null != bitmap) {
                    ((BitmapDrawable) drawable).getBitmap().recycle();
                }
            } catch (Exception e) {
                // Ignore
            }
        }
        if (null != drawable) {
            drawable.setCallback(null);
        }
    }

    public static void recycle(Bitmap b) {
        try {
            // Null and already recycled bitmaps are skipped.
            if (null != b && !b.isRecycled()) {
                b.recycle();
            }
        } catch (Exception e) {
            // Ignore
        }
    }

}
