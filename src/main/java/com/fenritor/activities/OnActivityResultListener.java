package com.fenritor.activities;

import android.content.Intent;

/**
 * Callback for activity results passed on by BaseActivity after its own handling.
 */
public interface OnActivityResultListener {
    /**
     * Receives the activity results forwarded by BaseActivity.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
