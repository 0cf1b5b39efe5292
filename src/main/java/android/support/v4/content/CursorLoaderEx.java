/*
 * Loads a cursor on the loader's background thread from the first source that yields one: a fixed
 * custom cursor, then a callback given the stored Bundle, then a content-resolver query built from
 * the standard CursorLoader URI arguments. loadInBackground wraps that lookup. It fills the cursor
 * window, registers the content observer and turns any exception into a null result.
 */
package android.support.v4.content;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public class CursorLoaderEx extends CursorLoader {

    /**
     * When non-null, this same cursor object is returned by every load and the callback and URI
     * are ignored.
     */
    private Cursor mCustomCursor;
    private ILoadCursorCallback mLoadCursorCallback;
    /**
     * Bundle handed unchanged to the callback on each load.
     */
    private Bundle mCursorData;

    public CursorLoaderEx(Context context) {
        super(context);
    }

    public CursorLoaderEx(Context context, Cursor customCursor) {
        super(context);
        mCustomCursor = customCursor;
    }

    public CursorLoaderEx(Context context, Bundle data, ILoadCursorCallback clb) {
        super(context);
        mLoadCursorCallback = clb;
        mCursorData = data;
    }

    public CursorLoaderEx(Context context, Uri uri, String[] projection, String selection,
                          String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor loadInBackground() {
        Cursor cursor = null;
        try {
            cursor = loadCursorInBackground();

            // Counting forces the cursor window to fill here on the background thread, and the
            // observer makes later content changes reload the loader. A cursor loaded again, such
            // as the fixed custom one, already has the observer from its first load.
            if (cursor != null) {
                // Ensure the cursor window is filled.
                cursor.getCount();
                if (cursor != mCursor)
                    cursor.registerContentObserver(mObserver);
            }
        } catch (Exception e) {
            // A failing source yields a null cursor rather than propagating the exception to the
            // loader.
            e.printStackTrace();
            cursor = null;
        }
        return cursor;
    }

    public void setCustomCursor(Cursor customCursor) {
        mCustomCursor = customCursor;
        // For CursorLoader, reset() drops and closes the cursor it currently holds, so the new
        // custom cursor is used on the next load.
        reset();
    }

    public void setOnLoadCursorCallback(ILoadCursorCallback clb) {
        mLoadCursorCallback = clb;
    }

    protected Cursor loadCursorInBackground() {
        Cursor cursor = null;
        if (mCustomCursor != null) {
            cursor = mCustomCursor;
        } else {
            if (mLoadCursorCallback != null) {
                // A null result from the callback falls through to the URI query.
                cursor = mLoadCursorCallback.onLoadCursorInBackground(mCursorData);
                if (cursor != null) {
                    return cursor;
                }
            }

            // With no custom cursor, no usable callback result and no URI, the load returns null.
            if (mUri != null) {
                cursor = getContext().getContentResolver().query(mUri, mProjection, mSelection, mSelectionArgs, mSortOrder);
            }
        }
        return cursor;
    }

    /**
     * Lets callers produce the cursor themselves on the background thread from the stored Bundle.
     */
    public interface ILoadCursorCallback {
        public Cursor onLoadCursorInBackground(Bundle data);
    }
}
