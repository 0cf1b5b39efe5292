/*
 * Frees image memory and drops references held by an Android view tree so it can be discarded.
 * recycleImageViews walks a tree and only clears ImageView images. recycle(View) strips each
 * view's background, listeners, drawing cache and animation, recurses into children and then
 * removes them. Both hand each drawable to recycle(Drawable), which frees a BitmapDrawable's
 * bitmap only when recycleBitmap is true. recycle(Bitmap) frees one bitmap and ignores failures.
 */
package com.fenritor.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/**
 * 回收view背景
 * 
 */
public class RecycleUtils
{

    private static final String TAG = "RecycleUtils";

    /**
     * 回收view树中ImageView的图片
     * 
     * @param view
     * @param recycleBitmap
     */
    public static void recycleImageViews(View view, boolean recycleBitmap)
    {
        // Children are visited first, so every nested ImageView is cleared even though the
        // ViewGroup itself is not an ImageView.
        if (view instanceof ViewGroup)
        {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for (int n = 0; n < count; ++n)
            {
                recycleImageViews(viewGroup.getChildAt(n), recycleBitmap);
            }
        }

        if (view instanceof ImageView)
        {
            Log.d(TAG, "Will recycle view=" + view);
            recycle(((ImageView) view).getDrawable(), recycleBitmap);
            ((ImageView) view).setImageDrawable(null);
            ((ImageView) view).setImageBitmap(null);
        }
    }

    /**
     * 回收view
     * 
     * @param view
     * @param recycleBitmap
     */
    @SuppressLint("NewApi")
    public static void recycle(View view, boolean recycleBitmap)
    {
        if (view != null)
        {
            Drawable drawable = view.getBackground();
            if (drawable != null)
            {
                // Clearing the callback stops the background drawable from pointing back at this
                // view.
                drawable.setCallback(null);
            }
            if(recycleBitmap){
                // The drawing cache bitmap is freed only when recycleBitmap is set; the isRecycled
                // check avoids recycling it twice.
                Bitmap bitmap = view.getDrawingCache();
                if(bitmap!=null){
                    if(!bitmap.isRecycled()){
                        bitmap.recycle();
                    }
                }
            }
            
            recycle(view.getBackground(), recycleBitmap);

            // setBackground exists only from API 16 (JELLY_BEAN), so older devices use
            // setBackgroundDrawable; the SuppressLint annotation covers the newer call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                view.setBackground(null);
            } else
            {
                view.setBackgroundDrawable(null);
            }
            // AdapterView throws if setOnClickListener is called on it, so such views are skipped
            // here.
            if (!(view instanceof AdapterView))
            {
                view.setOnClickListener(null);
            }
            view.setOnTouchListener(null);
            view.destroyDrawingCache();
            view.clearAnimation();
            view.removeCallbacks(null);

            if (view instanceof ViewGroup)
            {
                ViewGroup viewGroup = (ViewGroup) view;
                int count = viewGroup.getChildCount();
                for (int n = 0; n < count; ++n)
                {
                    // The child count is read before any removal, so every child is recycled
                    // before removeAllViews detaches them.
                    recycle(viewGroup.getChildAt(n), recycleBitmap);
                }

                // AdapterView does not support removeAllViews and throws, so its children stay
                // attached.
                if (!(view instanceof AdapterView))
                {
                    viewGroup.removeAllViews();
                }
            }

            if (view instanceof ImageView)
            {
                recycle(((ImageView) view).getDrawable(), recycleBitmap);
                ((ImageView) view).setImageDrawable(null);
                ((ImageView) view).setImageBitmap(null);
            }
        }
    }

    /**
     * 回收图片,释放内存
     * 
     * @param drawable
     * @param recycleBitmap
     */
    public static void recycle(Drawable drawable, boolean recycleBitmap)
    {
        if (drawable != null)
        {
            if (drawable instanceof BitmapDrawable)
            {
                if (recycleBitmap)
                {
                    try
                    {
                        // Any exception while recycling is swallowed, so one bad drawable does not
                        // stop recycling of the rest of the tree.
                        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                        if (bitmap != null)
                        {
                            ((BitmapDrawable) drawable).getBitmap().recycle();
                        }
                    } catch (Exception e)
                    {
                    }
                }
            }
        }
        if (drawable != null)
        {
            // The callback is cleared for every non-null drawable, even when recycleBitmap is
            // false or the drawable is not a BitmapDrawable.
            drawable.setCallback(null);
        }
    }

    /**
     * 回收图片
     * 
     * @param bm
     */
    public static void recycle(Bitmap bm)
    {
        try
        {
            if (bm != null)
            {
                if (!bm.isRecycled())
                {
                    bm.recycle();
                }
            }
        } catch (Exception e)
        {

        }
    }

}
