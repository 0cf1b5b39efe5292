/*
 * Receives selection changes from a SegmentLayout when a selection is made with notification
 * requested.
 */
package com.fenritor.ui.views.segment;

public interface OnSelectedSegmentItemListener {

    /**
     * oldSelectedSegment can be the same element as newSelectedSegment when it is reselected by
     * position or value.
     */
    void onSelectedSegment(SegmentLayout parent, SegmentIndicator newSelectedSegment, SegmentIndicator oldSelectedSegment);
}
