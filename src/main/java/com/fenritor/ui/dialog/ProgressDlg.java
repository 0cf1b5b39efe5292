/*
 * A progress dialog with its own layout, centered and without a title, on a clear or a dimmed
 * transparent style.
 */
package com.fenritor.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenritor.R;

public class ProgressDlg extends ProgressDialog
{
    /**
     * Message and background are kept here so that values set before onCreate, when the layout's
     * views may not exist yet, are applied once it runs.
     */
    private String mMsg = null;
    /**
     * -1 means no background was set; onCreate applies any value of zero or above.
     */
    private int mBgResId = -1;
    public ProgressDlg(Context context)
    {
        this(context, true);
    }
    
    public ProgressDlg(Context context, boolean noDimBackground)
    {
        super(context, noDimBackground ? R.style.DialogTransparentInClear : R.style.DialogTransparentInDim);
        // The no-title feature is requested in the constructor, ahead of setContentView in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	Window window = getWindow();
        window.setGravity(Gravity.CENTER);
    	setContentView(R.layout.progress_dlg_main);
    	if (mMsg != null) {
    		setMessage(mMsg);
    	}
    	
    	if (mBgResId >= 0) {
    		setBackground(mBgResId);
    	}
    }

    
    @Override
	public void setMessage(CharSequence message) {
    	mMsg = (String) message;
    	final TextView txtMsg = (TextView) findViewById(R.id.txt_message);
    	if (txtMsg != null) {
    		txtMsg.setText(message);
    	}
	}
    
    public void setBackground(int bgResId) {
    	mBgResId = bgResId;
    	
    	View mainLayout = findViewById(R.id.main_layout);
    	if (mainLayout != null) {
    		mainLayout.setBackgroundResource(bgResId);
    	}
    }
    
    
}
