/*
 * Contract for parcelable model rows: key/value access, identity by primary key, and the column
 * lists used when loading from a cursor.
 */
package com.fenritor.model.base;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Parcelable;

import java.util.List;
import java.util.Set;

/**
 * The CREATOR lives in BaseParcel, not here.
 */
@SuppressLint("ParcelCreator")
public interface IBaseItem extends Parcelable {
    Object get(String key);

    String getId();

    String getPrimaryKey();

    List<String> getColumnNames();

    List<String[]> getColumnNameMap();

    void setId(int id);

    boolean isSameAs(IBaseItem compare_item);

    boolean isSameInstance(IBaseItem compare_item);

    void initFromCursor(Cursor c);

    Set<String> getKeys();

}
