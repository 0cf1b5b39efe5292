/*
 * Builds a popover body that shows an optional title above a grid of text buttons, one per item
 * string, laid out in a set number of columns. The constructors store the items, title and column
 * count, then inflate the layout, attach an inner adapter to the GridView and show or hide the
 * title. The adapter reads the item backgrounds, text color, click listener and popover from the
 * outer instance each time it builds a cell, so setThemeForItem must be called before the grid
 * draws. A click reports the cell's position to the listener and then dismisses the popover; clean
 * releases the backgrounds and the listener.
 */
package com.fenritor.ui.popover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenritor.R;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
public class PopoverGridLayout extends LinearLayout {
    private Context mContext = null;
    private GridView mGridView = null;
    private AdapterView.OnItemClickListener mOnItemClickListener = null;
    private GridPopoverAdapter mAdapter = null;
    private String[] mItems = new String[0];
    private StateListDrawable[] mItemBg;
    private int mItemTextColor;
    private int mColNumber = 1;
    private String mTitle = null;
    private LinearLayout mMainLayout;
    private Popover mPopover = null;
    private int mWidth = LayoutParams.MATCH_PARENT;
    private int mHeight = LayoutParams.WRAP_CONTENT;
    
    public PopoverGridLayout(Context context, String title, ArrayList<String> items, int colNumber) {
        super(context);
        
        mContext = context;
        
        // A null list leaves the empty array, so the grid shows no cells; a non-null list is
        // copied into a new array.
        if(items != null) {
            mItems = new String[items.size()];
            items.toArray(mItems);
        }
        
        mColNumber = colNumber;
        mTitle = title;
        
        setupView();
    }
    
    public PopoverGridLayout(Context context, String title, String[] items, int colNumber) {
        super(context);
        
        mContext = context;
        
        // The given array is kept by reference, not copied.
        mItems = items;
        
        mColNumber = colNumber;
        mTitle = title;
        
        setupView();
    }
    
	public void setPopover(Popover popover) {
		mPopover = popover;
	}

    public void setHeight(int height) {
        mHeight = height;
        setLayoutParam();
    }


    public void setWidth(int width) {
        mWidth = width;
        setLayoutParam();
    }

    /**
     * Returns 1 when the title is non-null and non-empty, else 0, using the same test setupView
     * uses to show the title.
     */
    public int hasTitle() {
        return (mTitle != null && !mTitle.equalsIgnoreCase("")) ? 1 : 0;
    }

    /**
     * LayoutParams here resolves to LinearLayout.LayoutParams and is applied to the inflated main
     * layout, not to this view; each call replaces the params with the current width and height.
     */
    private void setLayoutParam() {
        mMainLayout.setLayoutParams(new LayoutParams(mWidth
                , mHeight));
    }

    private void setupView() {
        // Inflating into this view is what lets the findViewById calls below find the main layout,
        // the grid and the title.
        LayoutInflater.from(mContext).inflate(R.layout.popover_grid_layout, this); 

        mMainLayout = (LinearLayout) findViewById(R.id.grid_popover_main_layout);
        mGridView = (GridView) findViewById(R.id.grid_view);        
        mAdapter = new GridPopoverAdapter(mItems);
        
        mGridView.setAdapter(mAdapter);
        mGridView.setNumColumns(mColNumber);
        
        TextView title = (TextView) findViewById(R.id.title);
        if(mTitle != null && !mTitle.equalsIgnoreCase("")) {
            title.setVisibility(View.VISIBLE);
            title.setText(mTitle);
        } else {
            title.setVisibility(View.GONE);
        }

    }
    
    public GridView getGridView() {
        return mGridView;
    }
    
    public void setTitleColor(int color) {
        TextView title = (TextView) findViewById(R.id.title);
        title.setTextColor(color);
    }
    
    /**
     * The backgrounds are indexed by cell position, so the array needs at least as many entries as
     * there are items.
     */
    public void setThemeForItem(StateListDrawable[] stateListBackgrounds, int textColor) {
        mItemBg = stateListBackgrounds;
        mItemTextColor = textColor;
    }
    
    public void setOnGridItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
    
    @SuppressLint("NewApi")
    public static void setBackground(View view, Drawable background) {
        // View.setBackground exists only from API 16 (Jelly Bean); older versions use the
        // deprecated setBackgroundDrawable.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }
    
    class GridPopoverAdapter extends BaseAdapter {        
        String[] mItems = null;
        
        public GridPopoverAdapter(String[] items) {
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A recycled view is reused as it is; only a null convertView gets a new Button.
            if(v == null) {
                v = new Button(mContext);
            }
            
            // Every position except 0 always gets its background; for position 0 it is set only
            // when the background differs and the grid has no child at index 0 yet.
            if(position != 0) {
                PopoverGridLayout.setBackground(v, mItemBg[position]);
            } else {
                if(v.getBackground() != mItemBg[position] && parent.getChildAt(position) == null) {
                    PopoverGridLayout.setBackground(v, mItemBg[position]);
                }                
            }
            
            ((Button)v).setText(mItems[position]);
            ((Button)v).setTextColor(mItemTextColor);
            
            v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mOnItemClickListener != null) {
						// No AdapterView is passed, and the position doubles as the id, matching
						// getItemId.
						mOnItemClickListener.onItemClick(null, v, position, position);
					}
					
					if(mPopover != null) {
						mPopover.dismiss();
					}
				}
			});
            
            // Only views without params get a fixed 40dp height; for example, at density 2.0 that
            // is 80 pixels.
            if(v.getLayoutParams() == null) {
                float height = 40;
                height = height * mContext.getResources().getDisplayMetrics().density;
                v.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int)height));
            }
            
            return v;
        }
        
    }
    
    public void clean() {
    	// Detaching callbacks and clearing state lets the drawables be released; dropping the
    	// listener means later clicks reach no listener.
    	if(mItemBg != null) {
    		for (StateListDrawable sta : mItemBg) {
    			sta.setCallback(null);
    			sta.setState(null);
    		}
    		mItemBg = null;
    	}
    	mOnItemClickListener = null;
    }
}
