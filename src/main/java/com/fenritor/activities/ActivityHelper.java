package com.fenritor.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.fenritor.app.dialog.ConfirmDialogListener;
import com.fenritor.util.Log;

/**
 * Owns one alert, one confirm and one progress dialog for an activity, holds dialogs shown while
 * paused until resume, and cancels progress dialogs after a timeout.
 */
public class ActivityHelper {
    protected Dialog mAlertDlg;
    protected Dialog mConfirmDlg;
    protected ProgressDialog mProgressDlg;

    protected BaseActivity mMainActivity;
    protected Dialog mBackupDlg;
    private final static long DEFAULT_PROGRESS_TIMEOUT = 60 * 1000; // 1 min
    private Handler mHandler = new Handler();
    private long mDefaultProcessTimeOut = DEFAULT_PROGRESS_TIMEOUT;
    /**
     * Timeout applied to the next progress dialog shown; reset to the default whenever a progress
     * dialog is dismissed.
     */
    private long mProccessTimeOut = mDefaultProcessTimeOut;
    private Dialog mTimeOutProgressDlg;

    /**
     * Fires after the progress timeout: cancels the tracked dialog, so its cancel listener runs,
     * then clears progress state.
     */
    private Runnable mProcessTimeOutRunnable = new Runnable() {

        @Override
        public void run() {
            Log.w(getClass().getSimpleName(), "Time out processing, cancel processing." + "mTimeOutProgressDlg="
                    + mTimeOutProgressDlg);
            if (mTimeOutProgressDlg != null) {
                mTimeOutProgressDlg.cancel();
                dismissProgressDlg();
            }
        }
    };

    public ActivityHelper(BaseActivity activity) {
        mMainActivity = activity;

    }

    public void setDefaultProgressTimeOut(long timeout) {
        // Only changes the value restored after a dismiss; the pending timeout keeps its current
        // value until then.
        mDefaultProcessTimeOut = timeout;
    }

    /**
     * Show an Alert message dialog<br>
     * with the default ok button and no click-listener <br>
     * NOTE: this is call dismissAlertDlg first to make sure only one dialog
     * display.<br>
     * 
     * @param message
     *            the message content
     * @return the display dialog
     */
    public Dialog showAlertDlg(String title, String message) {
        return showAlertDlg(title, message, null);
    }

    public Dialog showAlertDlg(String title, String message, DialogInterface.OnClickListener onClickListener) {
        return showAlertDlg(title, message, getDefaultOkBtnLabel(), onClickListener);
    }

    public Dialog showAlertDlg(String title, String message, String buttonLabel, DialogInterface.OnClickListener onClickListener) {
        // Dismiss any previous alert first so at most one alert is tracked and shown.
        dismissAlertDlg();

        mAlertDlg = createAlertDlg(title, message, buttonLabel, onClickListener);
        showDialog(mAlertDlg, false);

        return mAlertDlg;
    }

    public Dialog createAlertDlg(String title, String message, String buttonLabel, DialogInterface.OnClickListener onClickListener) {
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);

        if (title != null) {
            builder.setTitle(title);
        }

        builder.setMessage(message);

        // A null or empty label leaves the dialog without a positive button.
        if (buttonLabel != null && !buttonLabel.equals("")) {
            builder.setPositiveButton(buttonLabel, onClickListener);
        }

        AlertDialog alertDialog = builder.create();
        // Touching outside closes alerts, unlike confirm and progress dialogs.
        alertDialog.setCanceledOnTouchOutside(true);

        return alertDialog;
    }

    /**
     * dismissAlertDlg handle alert dialog in condition that if alert dialog
     * isn't null.<br>
     * Set mAlertDlg dialog to null
     */
    public void dismissAlertDlg() {
        dismissDialog(mAlertDlg);
        mAlertDlg = null;
    }

    /**
     * Show an confirm message dialog<br>
     * with default confirm button and no action<br>
     * NOTE: this is call dismissConfirmDlg first to make sure only one dialog
     * display.<br>
     * 
     * @param message
     *            the message content
     * @return the display dialog
     */
    public Dialog showConfirmDlg(String title, String message) {
        return showConfirmDlg(title, message, null);
    }

    public Dialog showConfirmDlg(String title, String message, final ConfirmDialogListener listener) {
        return showConfirmDlg(title, message, getDefaultOkBtnLabel(), getDefaultCancelBtnLabel(), listener);
    }

    public Dialog showConfirmDlg(String title, String message, String btnOkLabel, String btnCancelLabel, final ConfirmDialogListener listener) {
        dismissConfirmDlg();

        mConfirmDlg = createConfirmDlg(title, message, btnOkLabel, btnCancelLabel, listener);

        showDialog(mConfirmDlg, false);

        return mConfirmDlg;
    }

    public Dialog createConfirmDlg(String title, String message, String btnOkLabel, String btnCancelLabel,
            final ConfirmDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mMainActivity);
        builder.setIcon(android.R.drawable.ic_dialog_alert);

        if (title != null) {
            builder.setTitle(title);
        }

        builder.setMessage(message);

        if (btnOkLabel != null && !btnOkLabel.equals("")) {
            builder.setPositiveButton(btnOkLabel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onConfirmAction(dialog);
                    }

                    // Dismisses after the listener runs, so the listener still sees an open
                    // dialog.
                    dialog.dismiss();
                }
            });
        }

        if (btnCancelLabel != null && !btnCancelLabel.equals("")) {
            builder.setNegativeButton(btnCancelLabel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onCancelAction(dialog);
                    }
                    dialog.dismiss();
                }
            });
        }

        AlertDialog ConfirmDialog = builder.create();
        // Confirm dialogs stay until a button or back is pressed.
        ConfirmDialog.setCanceledOnTouchOutside(false);
        return ConfirmDialog;
    }

    public void dismissConfirmDlg() {
        dismissDialog(mConfirmDlg);
        mConfirmDlg = null;
    }

    public ProgressDialog showProgressDlg() {
        return showProgressDlg("");
    }

    public ProgressDialog showProgressDlg(String message) {
        return showProgressDlg(message, true, null);
    }

    public ProgressDialog showProgressDlg(boolean cancelable) {
        return showProgressDlg(null, cancelable, null);
    }

    public ProgressDialog showProgressDlg(String message, boolean cancelable) {
        return showProgressDlg(message, cancelable, null);
    }

    /**
     * Show a ProgressDialog on UI
     * 
     * @param message
     *            the message
     * @param listener
     *            the on cancel listener
     * @return a ProgressDialog
     */
    public ProgressDialog showProgressDlg(String message, DialogInterface.OnCancelListener listener) {
        return showProgressDlg(message, true, listener);
    }

    public ProgressDialog showProgressDlg(DialogInterface.OnCancelListener listener) {
        return showProgressDlg(null, true, listener);
    }

    public ProgressDialog showProgressDlg(String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        try {
            // Any earlier progress dialog and its timeout are cleared before the new one is shown.
            dismissProgressDlg();

            mProgressDlg = createProgressDlg(message, cancelable, listener);

            showDialog(mProgressDlg, false);

        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "displayProgressDlg Exception: " + e.getMessage());
            Log.printStackTrace(e);
        }

        // May be null if creating or showing failed, since the exception is only logged.
        return mProgressDlg;
    }

    public ProgressDialog createProgressDlg(String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        ProgressDialog dialog = new ProgressDialog(mMainActivity);
        dialog.setMessage(message == null ? "" : message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(listener);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * run with time out (overide old setting of time out)
     * 
     * @param timeout
     *            is process time out in milisecond
     * @return the displayed ProgressDialog
     */
    public ProgressDialog showProgressDlg(long timeout) {
        // A tracked dialog is dismissed first, since dismissing restores the default timeout; the
        // timeout is then set before showing because showDialog reads it when posting the timeout
        // callback.
        dismissProgressDlg();
        mProccessTimeOut = timeout;
        return showProgressDlg(false);
    }

    /**
     * run with time out (overide old setting of time out)
     * 
     * @param timeout
     *            is process time out in milisecond
     * @return the displayed ProgressDialog
     */
    public ProgressDialog showProgressDlg(long timeout, DialogInterface.OnCancelListener listener) {
        dismissProgressDlg();
        mProccessTimeOut = timeout;
        return showProgressDlg(listener);
    }

    /**
     * run with time out (overide old setting of time out)
     * 
     * @param timeout
     *            is process time out in milisecond
     * @return the displayed ProgressDialog
     */
    public ProgressDialog showProgressDlg(long timeout, String message, boolean cancelable, DialogInterface.OnCancelListener listener) {
        dismissProgressDlg();
        mProccessTimeOut = timeout;
        return showProgressDlg(message, cancelable, listener);
    }

    public void showProgressDlg(ProgressDialog dialog, int timeOut) {

        dismissProgressDlg();

        mProccessTimeOut = timeOut;

        mProgressDlg = dialog;
        showDialog(mProgressDlg, false);
    }

    public void dismissProgressDlg() {
        // Restore the default timeout only when a progress dialog was actually tracked, so a stray
        // call does not reset a timeout set for a pending show.
        if (getCurrentProgressDlg() != null || mTimeOutProgressDlg != null) {
            mProccessTimeOut = mDefaultProcessTimeOut;
        }
        mTimeOutProgressDlg = null;
        // Cancel any pending timeout so it cannot fire on a later dialog.
        mHandler.removeCallbacks(mProcessTimeOutRunnable);

        if (mProgressDlg != null) {
            dismissDialog(mProgressDlg);
            mProgressDlg = null;
        }

        // in case progress dialog shown then get the dialog blocks with alert
        // dialog
        if (mBackupDlg != null && mBackupDlg instanceof ProgressDialog) {
            dismissDialog(mBackupDlg);
            mBackupDlg = null;
        }
    }

    /**
     * Dismiss the dialog, unless it is null or the activity has already been
     * destroyed.
     * 
     * @param dialog
     *            the dialog to dismiss
     */
    public void dismissDialog(Dialog dialog) {
        // Dismissing after the activity is destroyed is skipped, since the window is gone.
        if (dialog != null && !mMainActivity.isDestroyedActivity()) {
            dialog.dismiss();
        }
    }

    /**
     * Display some kind of dialog
     * 
     * @param dialog
     */
    public void showDialog(final Dialog dialog, boolean requestRunOnUiThread) {
        try {
            if (dialog != null && !mMainActivity.isDestroyedActivity()) {

                // Only progress dialogs get a timeout; a zero or negative timeout means none.
                if (ProgressDialog.class.isInstance(dialog)) {
                    mHandler.removeCallbacks(mProcessTimeOutRunnable);
                    if (mProccessTimeOut > 0) {
                        mTimeOutProgressDlg = dialog;
                        mHandler.postDelayed(mProcessTimeOutRunnable, mProccessTimeOut);
                    }
                }

                // While paused the dialog is stored and shown on resume; only the latest one is
                // kept.
                if (mMainActivity.isPausedActivity()) {
                    mBackupDlg = dialog;
                } else {
                    if (requestRunOnUiThread) {
                        mMainActivity.runOnUiThread(new Runnable() {
                            public void run() {

                                dialog.show();
                            }
                        });
                    } else {
                        dialog.show();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "showDialog Exception: " + e.getMessage());
            Log.printStackTrace(e);
        }

    }

    /**
     * Please don't use this function it used in BaseActivity for calling.
     */
    public void onResumeActivity() {
        try {
            // Shows the dialog held while paused, once, then forgets it.
            if (mBackupDlg != null && !mMainActivity.isDestroyedActivity()) {
                mBackupDlg.show();
                mBackupDlg = null;
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "onResumeActivity Exception: " + e.getMessage());
        }
    }

    public void onDestroyActivity() {
        dismissAlertDlg();
        dismissConfirmDlg();
        dismissProgressDlg();

        // NOTE: set all variables to null, this reduce risk of memory leak if
        // inner class access to those variable
        mBackupDlg = null;
        mAlertDlg = null;
        mConfirmDlg = null;
        mMainActivity = null;
        mProgressDlg = null;
        mHandler.removeCallbacksAndMessages(null);
        mTimeOutProgressDlg = null;
    }

    public Dialog getCurrentAlertDlg() {
        return mAlertDlg;
    }

    public boolean isShowingAlertDlg() {
        // False when no alert is tracked.
        return mAlertDlg != null ? mAlertDlg.isShowing() : false;
    }

    public Dialog getCurrentConfirmDlg() {
        return mConfirmDlg;
    }

    public boolean isShowingProgressDlg() {
        return mProgressDlg != null ? mProgressDlg.isShowing() : false;
    }

    public Dialog getCurrentProgressDlg() {
        return mProgressDlg;
    }

    public boolean isShowingConfirmDlg() {
        return mConfirmDlg != null ? mConfirmDlg.isShowing() : false;
    }

    public BaseActivity getActivity() {
        return mMainActivity;
    }

    protected String getDefaultOkBtnLabel() {
        return mMainActivity.getString(android.R.string.ok);
    }

    protected String getDefaultCancelBtnLabel() {
        return mMainActivity.getString(android.R.string.cancel);
    }

}
