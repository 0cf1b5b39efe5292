/*
 * Builds a themed alert dialog by writing the title, message, content view and up to three buttons
 * straight into a KThemeAlertDialog that is made in the constructor. The stock builder is used
 * only when that dialog lacks the needed panel or view. Each button found in the button panel is
 * made visible and sends its clicks through one shared listener. That listener can dismiss the
 * dialog first, then calls the listener stored for that button. create() hides an empty button bar
 * or title bar and returns the same dialog instance. If that step throws, it returns a dialog that
 * never shows, and show() only shows the dialog while the activity is alive.
 */
package com.fenritor.ui.app.kframework.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenritor.R;
import com.fenritor.ui.app.kbase.KUtils;
import com.fenritor.util.Log;

import java.util.ArrayList;

public class KThemeAlertDialogBuilder extends Builder {

	private Context mContext;
	/**
	 * Built once per builder; every setter writes into it, and create() hands back this same
	 * instance on each call.
	 */
	private KThemeAlertDialog mCurrentAlertDialog;
	/**
	 * The three ids map to the negative, neutral and positive buttons, in that order.
	 */
	private int mButton1Id;
	private int mButton2Id;
	private int mButton3Id;
	/**
	 * Buttons made visible so far, in order of setup; create() and the divider logic read its
	 * size.
	 */
	private ArrayList<Button> mButtonList;
	/**
	 * Defaults to true, so a button click dismisses the dialog before its listener runs; list item
	 * clicks dismiss regardless of this flag.
	 */
	private boolean closeDialogOnButtonClick = true;
	public KThemeAlertDialogBuilder(Context c) {
		super(c);
		mContext = c;
		mCurrentAlertDialog = new KThemeAlertDialog(c);
		mButton1Id = R.id.button1;
		mButton2Id = R.id.button2;
		mButton3Id = R.id.button3;
	}
	
	/**
	 * Returns null when there is no button panel, the id is 0, or the panel has no view with that
	 * id; the public setters then fall back to the stock builder.
	 */
	private Button initButton(int btn_id) {
		Button button = null;
		if (mCurrentAlertDialog.buttons_panel != null && btn_id != 0) {
			button = (Button) mCurrentAlertDialog.buttons_panel.findViewById(btn_id);
			if (button != null) {
				button.setVisibility(View.VISIBLE);
				button.setOnClickListener(mOnButtonClickListener);
				addButton(button);
			}
		}
		return button;
	}
	
	/**
	 * Removing before adding keeps each button in the list once, so setting the same button twice
	 * leaves the size unchanged. For example, negative then positive gives size 2 and shows the
	 * first divider; adding neutral next gives size 3 and shows the second.
	 */
	private void addButton(Button button) {
		if (mButtonList == null) {
			mButtonList = new ArrayList<Button>();
			mButtonList.add(button);
		}
		else {
			mButtonList.remove(button);
			mButtonList.add(button);
			if (mButtonList.size() == 2) {
				mCurrentAlertDialog.buttons_panel.findViewById(R.id.divider_button_bar_1).setVisibility(View.VISIBLE);
			}
			else if (mButtonList.size() == 3) {
				mCurrentAlertDialog.buttons_panel.findViewById(R.id.divider_button_bar_2).setVisibility(View.VISIBLE);
			}
		}
	}
	private View.OnClickListener mOnButtonClickListener = new  View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dismissal happens before dispatch, so a listener that wants the dialog to stay open
			// needs setCloseDialogOnButtonClick(false).
			if (mCurrentAlertDialog != null && closeDialogOnButtonClick) {
				mCurrentAlertDialog.dismiss();
			}
			if (v.getId() == mButton1Id) {
				if(mOnDialogButton1ClickListener != null){
					mOnDialogButton1ClickListener.onClick(mCurrentAlertDialog, DialogInterface.BUTTON_NEGATIVE);
				}
			}
			else {
				if (v.getId() == mButton2Id) {
					if(mOnDialogButton2ClickListener != null){
						mOnDialogButton2ClickListener.onClick(mCurrentAlertDialog, DialogInterface.BUTTON_NEUTRAL);
					}
				}
				else if (v.getId() == mButton3Id) {
					if(mOnDialogButton3ClickListener != null){
						mOnDialogButton3ClickListener.onClick(mCurrentAlertDialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			}
		}
	};
	
	private OnClickListener mOnDialogButton1ClickListener;
	private OnClickListener mOnDialogButton2ClickListener;
	private OnClickListener mOnDialogButton3ClickListener;

	/**
	 * The listener is stored only when the themed button exists; otherwise the caller passes it to
	 * the stock builder instead.
	 */
	private Button initButton1(OnClickListener listener){
		Button button = initButton(mButton1Id);
		if(button != null){
			mOnDialogButton1ClickListener = listener;
		}
		return button;
	}

	private Button initButton2(OnClickListener listener){
		Button button = initButton(mButton2Id);
		if(button != null){
			mOnDialogButton2ClickListener = listener;
		}
		return button;
	}

	private Button initButton3(OnClickListener listener){
		Button button = initButton(mButton3Id);
		if(button != null){
			mOnDialogButton3ClickListener = listener;
		}
		return button;
	}

	/**
	 * On the themed path this builder is returned; on the fallback path whatever the stock builder
	 * returns is passed back.
	 */
	@Override
	public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
	    Builder builder = this;
		Button btn = initButton1(listener);
		if (btn != null) {
			btn.setText(text);
		} else {
			builder = super.setNegativeButton(text, listener);
		}
		return builder;
	}
	
	@Override
	public Builder setNegativeButton(int textId, OnClickListener listener) {
	    Builder builder = this;
	    Button btn = initButton1(listener);
	    if (btn != null) {
	    	btn.setText(textId);
	    } else {
	    		builder = super.setNegativeButton(textId, listener);
	    }
	    return builder;
	}

	@Override
	public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
	    Builder builder = this;
	    Button btn = initButton2(listener);
	    if (btn != null) {
	    	    btn.setText(text);
	    } else {
	        builder = super.setNeutralButton(text, listener);
	    }
	    return builder;
	}

	@Override
	public Builder setNeutralButton(int textId, OnClickListener listener) {
	    Builder builder = this;
	    Button btn = initButton2(listener);
	    if (btn != null) {
	    	    btn.setText(textId);
	    } else {
	        builder = super.setNeutralButton(textId, listener);
	    }
	    return builder;
	}

	@Override
	public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
	    Builder builder = this;
	    Button btn = initButton3(listener);
	    if (btn != null) {
	    	    btn.setText(text);
	    } else {
	        builder = super.setPositiveButton(text, listener);
	    }
	    return builder;
	}

	@Override
	public Builder setPositiveButton(int textId, OnClickListener listener) {
	    Builder builder =  this;	    
	    Button btn = initButton3(listener);
	    if (btn != null) {
	    	    btn.setText(textId);
	    } else {
	    	    builder = super.setPositiveButton(textId, listener);
	    }
	    return builder;
	}
	
	
	/**
	 * Below Honeycomb the stock getContext() is not available, so the context given to the
	 * constructor is returned instead.
	 */
	@SuppressLint("NewApi")
    @Override
    public Context getContext() {
        Context context = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            context = super.getContext();
        } else {
            context = mContext;
        }
        return context;
    }

	@SuppressLint("NewApi")
	@Override
	public Builder setView(View view) {
		// A view can have only one parent, so it is detached first; addView would throw otherwise.
		if (ViewGroup.class.isInstance(view.getParent())) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		// Any earlier content, such as a default message layout or a list, is replaced rather than
		// stacked.
		mCurrentAlertDialog.content_panel.removeAllViews();
		mCurrentAlertDialog.content_panel.addView(view);
		return this;
	}

	public void setMessageViewId(int vid) {
		mCurrentAlertDialog.mMessageViewId = vid;
	}
	public void setCloseDialogOnButtonClick(boolean on_off) {
		closeDialogOnButtonClick = on_off;
	}
	
	@Override
	public Builder setMessage(CharSequence message) {
	    Builder builder = this;
		// With no message view id set and no content yet, the message gets the factory's message
		// view, since the stock builder's message is never shown.
		if (mCurrentAlertDialog.content_panel != null && mCurrentAlertDialog.mMessageViewId == 0
				&& mCurrentAlertDialog.content_panel.getChildCount() == 0) {
			// The parent is passed so the layout params resolve, but attachToRoot is false because
			// setView adds the view itself.
			setView(LayoutInflater.from(mContext).inflate(R.layout.dialog_alert, mCurrentAlertDialog.content_panel, false));
			setMessageViewId(R.id.tv_dialog);
		}
		// The themed message view is used only when a message view id has been set. Otherwise the
		// text goes to the stock builder.
		if (mCurrentAlertDialog.content_panel != null && mCurrentAlertDialog.mMessageViewId != 0) {
			TextView dialog_message_view = mCurrentAlertDialog.getMessageTextView();
			if (dialog_message_view != null) {
				dialog_message_view.setText(message);
				return builder;
			}
		}
		builder = super.setMessage(message);
		return builder;
	}
	
	@Override
	public Builder setMessage(int messageId) {
	    // An id of zero or below becomes a null message.
	    return setMessage(getString(mContext, messageId));
	}
	
	@Override
	public Builder setTitle(int titleId) {
		// Ids of zero or below are ignored and the earlier title is kept; an empty title makes
		// create() hide the title bar.
		if (titleId > 0) {
			mCurrentAlertDialog.mTitle.setText(titleId);
		}
		return this;
	}
	
	@Override
	public Builder setTitle(CharSequence title) {
		mCurrentAlertDialog.mTitle.setText(title);
		return this;
	}
	
	@Override
	public Builder setOnCancelListener(OnCancelListener onCancelListener) {
	    Builder builder = this;
	    // The constructor always sets the themed dialog, so the listener is placed on it directly.
	    if (mCurrentAlertDialog != null) {
	    	    mCurrentAlertDialog.setOnCancelListener(onCancelListener);
	    } else {
	        builder = super.setOnCancelListener(onCancelListener);
	    }
	    return builder;
	}
	
	@Override
	public Builder setCancelable(boolean cancelable) {
	    Builder builder = this;
	    if (mCurrentAlertDialog != null) {
	    	    mCurrentAlertDialog.setCancelable(cancelable);
	    } else {
	        builder = super.setCancelable(cancelable);
	    }
	    return builder;
	}

	@SuppressLint("NewApi")
	@Override
	public Builder setOnDismissListener(OnDismissListener onDismissListener) {
	    Builder builder = this;
	    if (mCurrentAlertDialog != null) {
	    	    mCurrentAlertDialog.setOnDismissListener(onDismissListener);
	    } else {
	        builder = super.setOnDismissListener(onDismissListener);
	    }
	    return builder;
	}

	@Override
	public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener listener) {
	    // Rows use the platform single-choice layout, with the text in android.R.id.text1.
	    ListAdapter adapter = new ArrayAdapter<CharSequence>(mContext, android.R.layout.simple_list_item_single_choice, android.R.id.text1, items);
	    return setSingleChoiceItems(adapter, checkedItem, listener);
	}

	@Override
	public Builder setSingleChoiceItems(int itemsId, int checkedItem, OnClickListener listener) {
	    // Resolves the string array and goes through the array overload, so all three overloads
	    // end in the adapter version.
	    return setSingleChoiceItems(mContext.getResources().getStringArray(itemsId), checkedItem, listener);
	}

	@Override
	public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, final OnClickListener listener) {
	    ListView listView = new ListView(mContext);
	    listView.setAdapter(adapter);
	    listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
	    // Scrolls to the checked row and marks it, so the current choice is visible when the
	    // dialog opens.
	    listView.setSelection(checkedItem);
	    listView.setItemChecked(checkedItem, true);
	    // The list replaces any content set before, including a message set earlier.
	    setView (listView);
	    listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap dismisses and reports the row position as the which argument. For example,
				// tapping the third row calls listener.onClick(dialog, 2).
				mCurrentAlertDialog.dismiss();
				if (listener != null) {
		        	listener.onClick(mCurrentAlertDialog, position);
		        }
			}
		});
	    return this;
	}

	@Override
	public AlertDialog create() {
		AlertDialog dialog;
		try {
			// With no buttons set the whole bar is hidden; a lone button gets the single-button
			// background so its shape fits the bar alone.
			if (mButtonList == null || mButtonList.isEmpty()) {
				mCurrentAlertDialog.hideButtonBar();
			}
			else if (mButtonList.size() == 1) {
				mButtonList.get(0).setBackgroundResource(R.drawable.bg_dialog_btn_single);
			}
			if (TextUtils.isEmpty(mCurrentAlertDialog.mTitle.getText())) {
				mCurrentAlertDialog.hideTitleBar();
			}
			dialog = mCurrentAlertDialog;
		}
		catch (Exception e) {
			Log.printStackTrace(e);
			dialog = new AvoidCrashBadTokenAlertDialog(getContext());
		}
		return dialog;
	}

	@Override
	public AlertDialog show() {
		AlertDialog dialog = create();
		try {
			// Showing is skipped when the context's activity is no longer alive; an exception from
			// show, such as a stale window token, is logged and the dialog is still returned.
			if (KUtils.isAliveActivity(getContext())) {
				dialog.show();
			}
		}
		catch (Exception e){
			Log.printStackTrace(e);
		}
		return dialog;
	}
	
	private static String getString(Context ctx, int resId) {
	    // Returns null for ids of zero or below instead of looking up the resource.
	    return resId <= 0 ? null : ctx.getString(resId);
	}
	
	// Fallback dialog returned when building fails; showing it does nothing.
	private static class AvoidCrashBadTokenAlertDialog extends AlertDialog {
	    protected AvoidCrashBadTokenAlertDialog(Context context) {
	        super(context);
	    }
	    
	    @Override
	    public void show() {
	    }
	}
	
}
