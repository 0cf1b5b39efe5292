/*
 * Customizes the inherited dialog factories for K-framework activities. Progress dialogs are
 * ProgressDlg instances whose cancel handler first dismisses the helper's tracked progress dialog
 * and then calls the caller's listener. Alert and confirm dialogs are built through
 * KDialogFactory. Error dialogs are plain alerts with an empty title.
 */
package com.fenritor.ui.app.kbase;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.fenritor.activities.ActivityHelper;
import com.fenritor.activities.BaseActivity;
import com.fenritor.app.dialog.ConfirmDialogListener;
import com.fenritor.ui.app.kframework.dialog.KDialogFactory;
import com.fenritor.ui.dialog.ProgressDlg;

public class KActivityHelper extends ActivityHelper {

	public KActivityHelper(BaseActivity activity) {
		super(activity);
	}
	
	@Override
	public ProgressDialog createProgressDlg(String message, boolean isCancelable, final DialogInterface.OnCancelListener listener) {

		// Built on the helper's activity. Whether the dialog can be cancelled comes only from
		// isCancelable.
		ProgressDlg dlg = new ProgressDlg(getActivity());

		dlg.setCancelable(isCancelable);

		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// The helper's own progress dialog state is cleared before the caller's listener
				// runs, so the listener already sees it dismissed. A null listener is allowed.
				dismissProgressDlg();
				if (listener != null) {
					listener.onCancel(dialog);
				}
			}
		});

		dlg.setMessage(message);
		// Touches outside the dialog never cancel it. With isCancelable true, only the back key
		// does.
		dlg.setCanceledOnTouchOutside(false);

		return dlg;
	}
	
	/**
	 * Make simple progress dialog.
	 * 
	 * @param message
	 *            the message of the progress dialog
	 * @param isCancelable
	 *            if can cancel progress dialog
	 * @param listener
	 *            On cancel listener
	 * @return
	 */
	public ProgressDialog createDimProgressDlg(String message, boolean isCancelable, final DialogInterface.OnCancelListener listener) {

		// Same as createProgressDlg except for the false argument passed to the ProgressDlg
		// constructor.
		ProgressDlg dlg = new ProgressDlg(getActivity(), false);

		dlg.setCancelable(isCancelable);

		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				dismissProgressDlg();
				if (listener != null) {
					listener.onCancel(dialog);
				}
			}
		});

		dlg.setMessage(message);
		dlg.setCanceledOnTouchOutside(false);

		return dlg;
	}
	
	/**
	 * @param msg
	 */
	public Dialog showErrorDlg(int msg) {
		// The string resource id is resolved through the inherited mMainActivity field before the
		// call is delegated.
		return showErrorDlg(mMainActivity.getString(msg));
	}

	/**
	 * @param msg
	 */
	public Dialog showErrorDlg(String msg) {
		// The title is always empty, so only the message is shown.
		return showAlertDlg("", msg);
	}
	
	@Override
	public Dialog createAlertDlg(String title, String message, String buttonLabel,
			 final DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder alert = KDialogFactory.buildAlertDialog(getActivity(), title, message);
		
		// The button has no listener of its own. A click just dismisses the dialog, and that
		// dismissal triggers the handler below.
		alert.setPositiveButton(buttonLabel, null);
		
		AlertDialog box = alert.create();

        if(onClickListener!=null){

            // The listener is tied to dismissal, not to the button. It fires however the dialog
            // closes (button, back key or code), and always with which set to 0 rather than
            // BUTTON_POSITIVE.
            box.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog){
                    onClickListener.onClick(dialog,0);
                }
            });
        }
		return box;
	}
	
	@Override
	public Dialog createConfirmDlg(String title, String message, String btnOkLabel, String btnCancelLabel, 
			final ConfirmDialogListener listener) {

		// Both buttons notify the listener, if any, and then always dismiss the dialog themselves.
		return KDialogFactory.buildConfirmDialog(getActivity(), title, message, btnOkLabel, btnCancelLabel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onConfirmAction(dialog);
				}
				dialog.dismiss();
			}
		}, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onCancelAction(dialog);
				}
				dialog.dismiss();
			}
		}).create();
	}
}
