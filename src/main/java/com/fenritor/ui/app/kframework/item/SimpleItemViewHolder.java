/*
 * Shows an already-built item in a row with a thumbnail, a right icon, a title and a summary, fed
 * from any item type rather than from cursor rows. The constructor inflates the layout and looks
 * up the four views. onUpdateData passes the item's values to one setter per view, and each setter
 * skips any view the layout lacks. The getters hand those views to callers that need to change
 * them directly.
 */
package com.fenritor.ui.app.kframework.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenritor.R;
import com.fenritor.image.lazy_loading.ImageWorker;
import com.fenritor.views.adapter.BaseItemViewHolder;

public class SimpleItemViewHolder <T extends IItemViewable> extends BaseItemViewHolder<T> {
	//ui
	protected TextView mTxtTitle, mTxtSummary;
	protected ImageView mImageView, mImageViewRight;

	protected ImageWorker mImageWorker;
	
	public SimpleItemViewHolder(Context context, int layoutId, ImageWorker imageWorker) {
		super(context);
		mImageWorker = imageWorker;
		setContainView(layoutId);
		mImageView = (ImageView) findViewById(R.id.img_thumb);
		mTxtTitle = (TextView) findViewById(R.id.tv_title);
		mTxtSummary = (TextView) findViewById(R.id.tv_summary);
		mImageViewRight = (ImageView) findViewById(R.id.img_right);
	}
	
	@Override
	protected void onUpdateData(T item, int position, BaseAdapter adapter) {
		// A null item leaves every view showing whatever it held before.
		if (item != null) {
			setImageThumb(mImageView, mImageWorker, item);
			setImageRight(mImageViewRight, item.getRightImageResource());
			setTitle(mTxtTitle, item.getTitle());
			setSummary(mTxtSummary, item.getSummary());
		}
	}
	
	/**
	 * The thumbnail goes INVISIBLE rather than GONE when there is no image, so the row keeps its
	 * space, and VISIBLE again for an image, so a recycled row shows it.
	 */
	protected void setImageThumb(ImageView imgThumb, ImageWorker loader, T item) {
		if (imgThumb != null) {
			// A drawable resource id above zero is used first; the image path is tried only when
			// there is none.
			if (item.getImageResource() > 0) {
				setImage(imgThumb, item.getImageResource());
			} else {
				String imgUrl = item.getImagePath();
				if (TextUtils.isEmpty(imgUrl)) {
					imgThumb.setVisibility(View.INVISIBLE);
				} else {
					if (loader != null) {
						imgThumb.setVisibility(View.VISIBLE);
						loader.loadImage(imgUrl, imgThumb);
					} else {
						imgThumb.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}
	
	private void setImage(ImageView imageView, int resId) {
		if (imageView != null) {
			if (resId > 0) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(resId);
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * An id of zero or below hides the icon with GONE; a positive id shows it again, which matters
	 * when a row is reused.
	 */
	protected void setImageRight(ImageView imageView, int resId) { 
		if (imageView != null) {
			if (resId > 0) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(resId);
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
	}
	
	protected void setTitle(TextView textView, String title) {
		if (textView != null) {
			// Text is set before the visibility check, so a null or empty title clears the old
			// text and hides the view with GONE, collapsing its space.
			textView.setText(title);
			if (!TextUtils.isEmpty(title)) {
				textView.setVisibility(View.VISIBLE);
			} else {
				textView.setVisibility(View.GONE);
			}
		}
	}
	
	protected void setSummary(TextView textView, String summary) {
		if (textView != null) {
			textView.setText(summary);
			if (!TextUtils.isEmpty(summary)) {
				textView.setVisibility(View.VISIBLE);
			} else {
				textView.setVisibility(View.GONE);
			}
		}
	}
	
	public TextView getTxtTitle() {
		return mTxtTitle;
	}

	public TextView getTxtSummary() {
		return mTxtSummary;
	}

	public ImageView getImgThumb() {
		return mImageView;
	}

	public ImageView getImgRight() {
		return mImageViewRight;
	}
}
