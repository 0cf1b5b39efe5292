package com.fenritor.util;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

/**
 * Swallows a second click that comes right after the first: after each click the view stays
 * disabled for a short while. It hooks the view's click event rather than its listeners, so the
 * view's owner may still set and replace its OnClickListener and OnTouchListener.
 */
public class AntiDoubleClickGesture
{
    /**
     * Milliseconds the view stays disabled after a click.
     */
    public static final long MIN_CLICK_INTERVAL = 500;

    public static void antiDoubleClick(View view)
    {
        // performClick() reports every click as TYPE_VIEW_CLICKED through the delegate.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(final View host, int eventType) {
                // Calls super first, so the event still reaches accessibility services.
                super.sendAccessibilityEvent(host, eventType);
                // A click on a view that is already disabled does not start another timer. This
                // replaces any delegate the view had.
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED && host.isEnabled()) {
                    host.setEnabled(false);
                    host.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            host.setEnabled(true);
                        }
                    }, MIN_CLICK_INTERVAL);
                }
            }
        });
    }
}
