/*
 * Builds themed AlertDialog builders and shows dialogs only while their activity is alive. Every
 * builder comes from createThemeAlertDialog, which uses the dialog_alert layout unless the caller
 * passes its own content view. The alert overloads add a title, a message and an OK button with no
 * listener, and the confirm overloads replace that OK button and add a cancel button. Overloads
 * that take resource ids resolve them through getString, where an id of zero or less means no
 * text.
 */
package com.fenritor.ui.app.kframework.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;

import com.fenritor.R;
import com.fenritor.ui.app.kbase.KUtils;

public class KDialogFactory {
	/**
	 * Returns null for ids of zero or less, so a caller can pass 0 to leave a title, message or
	 * label unset.
	 */
	private static String getString(Context context, int resId) {
		if (resId > 0) {
			return context.getString(resId);
		}
		return null;
	}
	public static Builder buildAlertDialog(Context context,View contentView) {
		return createThemeAlertDialog(context,contentView);
	}
	public static Builder buildAlertDialog(Context context) {
		return createThemeAlertDialog(context);
	}

	public static Builder buildAlertDialog(Context context, int msgResid) {
		return buildAlertDialog(context, getString(context, msgResid));
	}

	public static Builder buildAlertDialog(Context context, String msg) {
		// A message given alone gets the R.string.error text as its title.
		return buildAlertDialog(context, getString(context, R.string.error), msg);
	}

	public static Builder buildAlertDialog(Context context, int titleResid, int msgResid) {
		return buildAlertDialog(context,  titleResid,  getString(context, msgResid));
	}

	public static Builder buildAlertDialog(Context context, int titleResid, String msg) {
		return buildAlertDialog(context, getString(context, titleResid), msg);
	}

	public static Builder buildAlertDialog(Context context, String title, String msg) {
		Builder builder = buildAlertDialog(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		// With a null listener, the button only dismisses the dialog.
		builder.setPositiveButton(android.R.string.ok, null);
		return builder;
	}

	public static KThemeAlertDialogBuilder createThemeAlertDialog(Context context,View contentView) {
		KThemeAlertDialogBuilder dialogBuilder = new KThemeAlertDialogBuilder(context);
		dialogBuilder.setView(contentView);
		return dialogBuilder;
	}
	/**
	 * Inflated without a parent view; R.id.tv_dialog is registered as the id of the view inside it
	 * that shows the message.
	 */
	@SuppressLint("InflateParams")
	public static KThemeAlertDialogBuilder createThemeAlertDialog(Context context) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View dialog_view = mInflater.inflate(R.layout.dialog_alert, null);
		KThemeAlertDialogBuilder dialogBuilder = createThemeAlertDialog(context,dialog_view);
		dialogBuilder.setMessageViewId(R.id.tv_dialog);
		return dialogBuilder;
	}

	public static Builder buildConfirmDialog(Context context, int titleResId, int msgResId,
			OnClickListener onClickOk, OnClickListener onClickCancel) {
		// Title and message are applied afterwards through the Builder's resource-id setters, not
		// through getString.
		return buildConfirmDialog(context, null, null, onClickOk, onClickCancel).setTitle(
				titleResId).setMessage(msgResId);
	}

	public static Builder buildConfirmDialog(Context context, String title, String msg,
			OnClickListener onClickOk, OnClickListener onClickCancel) {
		Builder dialog = buildAlertDialog(context, title, msg);
		// Replaces the OK button without a listener that buildAlertDialog added.
		dialog.setPositiveButton(android.R.string.ok, onClickOk);
		dialog.setNegativeButton(android.R.string.cancel, onClickCancel);
		return dialog;
	}

	public static Builder buildConfirmDialog(Context context, int titleResId, int msgResId,
			OnClickListener onClickOk) {
		return buildConfirmDialog(context, null, null, onClickOk).setTitle(titleResId)
				.setMessage(msgResId);
	}

	public static Builder buildConfirmDialog(Context context, String title, String msg,
			OnClickListener onClickOk) {
		Builder dialog = buildAlertDialog(context, title, msg);
		dialog.setPositiveButton(android.R.string.ok, onClickOk);
		// The default Cancel button calls cancel(), which also fires any OnCancelListener set on
		// the dialog.
		dialog.setNegativeButton(android.R.string.cancel, new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
		return dialog;
	}

	public static Builder buildConfirmDialog(Context context, String title,
	                                                   String msg, String positiveBtnLabel,
	                                                   String negativeBtnLabel,
	                                                   OnClickListener onClickOk,
	                                                   OnClickListener onClickCancel) {
		Builder dialog = buildAlertDialog(context, title, msg);
		dialog.setPositiveButton(positiveBtnLabel, onClickOk);
		dialog.setNegativeButton(negativeBtnLabel, onClickCancel);
		return dialog;
	}
	public static Builder buildConfirmDialog(Context context, int titleResId, 
			int msgResId, int positiveBtnLabel, int negativeBtnLabel,
	        OnClickListener onClickOk, OnClickListener onClickCancel) {
		// Button labels also go through getString, so a label id of 0 gives a null label.
		return buildConfirmDialog(context, getString(context, titleResId), 
				getString(context, msgResId),
				getString(context, positiveBtnLabel),
				getString(context, negativeBtnLabel),
				onClickOk, onClickCancel);
	}
	public static void showDialog(Context context,Dialog dialog){
		try {
			// Shows the dialog only when KUtils.isAliveActivity accepts the context; any exception
			// from show is swallowed, so a failed show leaves no trace.
			if (KUtils.isAliveActivity(context)) {
				dialog.show();
			}
		} catch (Exception e) {
			//ignore
		}
	}
}
