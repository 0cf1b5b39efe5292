package com.fenritor.app.dialog;

import android.content.DialogInterface;

/**
 * Receives confirm and cancel clicks, with the dialog that raised them.
 */
public interface ConfirmDialogListener {

	/**
	 * 点击确认按钮回调
	 * 
	 * @param dialog
	 */
	void onConfirmAction(DialogInterface dialog);

	/**
	 * 点击离开按钮回调
	 * 
	 * @param dialog
	 */
	void onCancelAction(DialogInterface dialog);
}
