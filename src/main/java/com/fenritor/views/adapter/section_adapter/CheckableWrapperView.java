/*
 * Forwards the checked state of a wrapped row to its item view, which must implement Checkable or
 * each cast throws ClassCastException.
 */
package com.fenritor.views.adapter.section_adapter;

import android.content.Context;
import android.widget.Checkable;

class CheckableWrapperView extends WrapperItemView implements Checkable {
  public CheckableWrapperView(Context c) {
    super(c);
  }

  @Override
  public boolean isChecked() {
    return ((Checkable) itemView).isChecked();
  }

  @Override
  public void setChecked(boolean isChecked) {
    ((Checkable) itemView).setChecked(isChecked);
  }

  @Override
  public void toggle() {
    // A toggle reads and then writes through the item view, so it flips that view's state once.
    setChecked(!isChecked());
  }

}
