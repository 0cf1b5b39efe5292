/*
 * An alert dialog that puts its content in a dialog_layout view with a title bar, a content panel
 * and a button bar, styled by the theme that the KAlertDialogTheme attribute resolves to. The
 * layout is inflated in the constructor but only attached in onCreate, so the hide and lookup
 * methods can work on it before the dialog is shown. setCancelable(false) also blocks outside
 * touches and the back key.
 */
package com.fenritor.ui.app.kframework.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenritor.R;
import com.fenritor.app.dialog.BaseAlertDialog;

@SuppressLint("InflateParams")
public class KThemeAlertDialog extends BaseAlertDialog {
    LinearLayout dialog_layout;
    View buttons_panel;
    ViewGroup content_panel;
    TextView mTitle;
    int mMessageViewId;
    protected KThemeAlertDialog(Context context) {
        // The theme comes from a static helper because nothing but static calls can run before
        // super in a constructor.
        super(context,getAlertDialogTheme(context));
        dialog_layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_layout, null);
        buttons_panel = dialog_layout.findViewById(R.id.button_bar);
        content_panel = (ViewGroup) dialog_layout.findViewById(R.id.dialog_content);
        mTitle = (TextView) dialog_layout.findViewById(R.id.tv_dialog_title);
    }
    public void hideButtonBar(){
    	 // Hides each bar together with its divider, so no stray divider line is left behind.
    	 dialog_layout.findViewById(R.id.button_bar).setVisibility(View.GONE);
         dialog_layout.findViewById(R.id.divider_dialog_button_bar).setVisibility(View.GONE);
    }
    public void hideTitleBar(){
    	 dialog_layout.findViewById(R.id.title_bar).setVisibility(View.GONE);
        dialog_layout.findViewById(R.id.divider_dialog_title).setVisibility(View.GONE);
    }
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(dialog_layout);
	};
	public void removeDimBackground(){
		// A dimAmount of 0 turns dimming off, and the panel then gets its own background drawable.
		WindowManager.LayoutParams lp=getWindow().getAttributes();
		lp.dimAmount=0f;
		getWindow().setAttributes(lp);
		dialog_layout.setBackgroundResource(R.drawable.bg_dialog_panel);
	}
	public TextView getMessageTextView() {
		// Searches only the content panel for the view with id mMessageViewId.
		return (TextView) content_panel.findViewById(mMessageViewId);
	}

    private static int getAlertDialogTheme(Context context) {
        return getTheme(context, R.attr.KAlertDialogTheme);
    }
    private static int getTheme(Context context, int attr_resid) {
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(attr_resid, outValue, true);
        return outValue.resourceId;
    }
    
    @Override
    public void setCancelable(boolean flag) {
    	super.setCancelable(flag);
    	// Passing true later does not undo the outside-touch and key settings made by an earlier
    	// false.
    	if (!flag) {
			setCanceledOnTouchOutside(false);
			// Replaces any key listener set before. Only the back key is consumed; other keys
			// return false and keep their default handling.
			setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return true;
					}
					return false;
				}
			});
		}
	};
}
