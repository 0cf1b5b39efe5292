/*
 * Abstract model row that keeps its values in the string-keyed map inherited from BaseParcel and
 * records which keys count as columns. Subclasses register columns, column types, ignored columns
 * and source-to-destination renames in onCreate, which every constructor runs first.
 * initFromCursor and initFromJson read only the registered columns into the map and then call the
 * onInited hook. createContentValues writes the same columns back out. Identity rests on the value
 * under the subclass's primary key, and a separate checked flag lets the item back a checkable
 * row.
 */
package com.fenritor.model.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.widget.Checkable;

import com.fenritor.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseItem extends BaseParcel implements IBaseItem, Checkable {
    protected final String TAG = getClass().getSimpleName();

    /**
     * Indexes into each two-element pair in mColumnsMap: slot 0 holds the source key, slot 1 the
     * destination key.
     */
    protected final int COLUMN_MAP_COPY_FROM = 0;
    protected final int COLUMN_MAP_COPY_TO = 1;

    private boolean isChecked;
    private Context mContext;
    /**
     * Columns read by initFromCursor and initFromJson and written by createContentValues. The list
     * starts empty, and onCreate here registers only a type for _id, not its name, so _id is read
     * only if a subclass adds it.
     */
    private ArrayList<String> mColumnNames = new ArrayList<>();
    /**
     * Consulted only by initFromJson; cursor reads and createContentValues still use these
     * columns.
     */
    private ArrayList<String> mIgnoreColumnNames = new ArrayList<>();
    /**
     * Rename pairs stored as {source, destination}, the reverse of addColumnMap's argument order.
     */
    private ArrayList<String[]> mColumnsMap = new ArrayList<>();

    /**
     * Every constructor runs onCreate first, so an override runs before the subclass's own field
     * initializers and must not rely on them.
     */
    public BaseItem() {
        onCreate();
    }

    public BaseItem(int id) {
        onCreate();
        setId(id);
    }

    /**
     * The context is set before onCreate so an override can already call getContext.
     */
    public BaseItem(Context c) {
        mContext = c;

        onCreate();
    }

    /**
     * Overrides should call this so that _id keeps its integer type for cursor and JSON reads.
     */
    protected void onCreate() {
        // add default column
        addColumnType("_id", BaseParcel.FIELD_TYPE_INTEGER);
    }

    public void setContext(Context c) {
        mContext = c;
    }

    public Context getContext() {
        return mContext;
    }

    public void ignoreColumn(String col_name) {
        mIgnoreColumnNames.add(col_name);
    }

    public void addColumnName(String col_name) {
        mColumnNames.add(col_name);
    }

    public void removeColumnName(String col_name) {
        mColumnNames.remove(col_name);
    }

    public void addColumnMap(String col_dst, String col_src) {
        mColumnsMap.add(new String[] { col_src, col_dst });
    }

    /**
     * Removes every pair matching both names; the arguments here are source first, opposite to
     * addColumnMap.
     */
    public void removeColumnMap(String col_src, String col_dst) {
        // After a removal the next pair moves down into the current index, so the index steps back
        // to check it too.
        for (int index = 0; index < mColumnsMap.size(); index++) {
            String[] column_names = mColumnsMap.get(index);
            if (column_names[COLUMN_MAP_COPY_FROM].equals(col_src)
                    && column_names[COLUMN_MAP_COPY_TO].equals(col_dst)) {
                mColumnsMap.remove(index--);
            }
        }
    }

    public Object getValue(String key) {
        return get(key);
    }

    public Object getValue(String key, Object defValue) {
        return get(key, defValue);
    }

    /**
     * get substitutes defValue when the key is missing or holds null, so any stored value becomes
     * text; for example, Integer 5 gives "5". The result is null only when defValue is null.
     */
    public String getStringValue(String key, String defValue) {
        Object value = get(key, defValue);
        if (value != null) {
            return String.valueOf(value);
        }
        return defValue;
    }

    /**
     * Only an Integer instance is returned; a stored Long 5L or String "5" yields defValue.
     */
    public int getIntValue(String key, int defValue) {
        Object value = get(key, defValue);
        Class<Integer> c = Integer.class;
        if (c.isInstance(value)) {
            return (int) value;
        }
        return defValue;
    }

    /**
     * Only a stored Boolean counts; an Integer 1 from a database gives defValue unless the column
     * was typed FIELD_TYPE_BOOLEAN when it was read.
     */
    public boolean getBoolValue(String key, boolean defValue) {
        Object value = get(key, defValue);
        Class<Boolean> c = Boolean.class;
        if (c.isInstance(value)) {
            return (boolean) value;
        }
        return defValue;
    }

    public void putValue(String key, Object value) {
        put(key, value);
    }

    /**
     * Returns "0" when the primary key is missing or null.
     */
    @Override
    public String getId() {
        return String.valueOf(get(getPrimaryKey(), 0));
    }

    @Override
    public List<String> getColumnNames() {
        return mColumnNames;
    }

    @Override
    public ArrayList<String[]> getColumnNameMap() {
        return mColumnsMap;
    }

    /**
     * Reads only the registered columns. Renames run afterwards so they can copy values just read,
     * and onInited sees the finished map.
     */
    @Override
    public void initFromCursor(Cursor c) {
        List<String> cols = getColumnNames();
        for (String column_name : cols) {
            putFromCursor(c, column_name);
        }

        addByColumnNameMap();

        onInited();
    }

    protected void onInited() {

    }

    /**
     * For each pair, copies the source value to the destination only when no destination key
     * exists yet; a key holding null counts as existing. With the pair {"server_id", "_id"} and no
     * _id read, _id gets server_id's value, or null if server_id is absent too.
     */
    protected void addByColumnNameMap() {
        // copy data
        ArrayList<String[]> col_name_map = getColumnNameMap();
        if (col_name_map != null) {
            for (String[] col_from_server : col_name_map) {
                if (!content.containsKey(col_from_server[COLUMN_MAP_COPY_TO]))
                    put(col_from_server[COLUMN_MAP_COPY_TO],
                            get(col_from_server[COLUMN_MAP_COPY_FROM])
                    );
            }
        }
    }

    /**
     * Reverse lookup for JSON: the first pair whose destination equals col_name supplies its
     * source as the key to read. With {"server_id", "_id"}, _id is read from "server_id"; a column
     * with no pair reads its own name.
     */
    protected String getColumnNameFromMap(List<String[]> col_json_map, String col_name) {
        String json_key = col_name;
        if (col_json_map != null) {
            for (String[] col_json : col_json_map) {
                if (col_json[COLUMN_MAP_COPY_TO].equals(col_name)) {
                    json_key = col_json[COLUMN_MAP_COPY_FROM];

                    break;
                }
            }
        }
        return json_key;
    }

    protected boolean isIgnoreColumnName(String col_name) {
        return mIgnoreColumnNames.contains(col_name);
    }

    /**
     * Returns this item, or null when a JSON read fails. Values put before the failure stay in the
     * map, and onInited is then skipped.
     */
    public IBaseItem initFromJson(JSONObject json_obj) {
        BaseItem item = this;
        try {
            List<String> cols = getColumnNames();
            for (String col : cols) {
                if (!isIgnoreColumnName(col)) {
                    String json_key = getColumnNameFromMap(getColumnNameMap(), col);
                    if (json_obj.has(json_key) && !json_obj.isNull(json_key)) {
                        Object o = null;

                        // The type is looked up under the JSON key, while the value is stored
                        // under the column name. Codes without a case here, such as
                        // FIELD_TYPE_BOOLEAN, and unregistered keys (-1) take the raw JSON value.
                        int type = getExtraTypeOfCol(json_key);
                        if (type > 0) {
                            switch (type) {
                                case FIELD_TYPE_INTEGER:
                                    o = json_obj.getInt(json_key);
                                    break;
                                case FIELD_TYPE_LONG:
                                    o = json_obj.getLong(json_key);
                                    break;
                                case FIELD_TYPE_DOUBLE:
                                    o = json_obj.getDouble(json_key);
                                    break;
                                case FIELD_TYPE_STRING:
                                    o = json_obj.getString(json_key);
                                    break;
                                default:
                                    o = json_obj.get(json_key);
                                    break;
                            }
                        } else {
                            o = json_obj.get(json_key);
                        }

                        put(col, o);
                    }
                }
            }

            onInited();
        } catch (JSONException e) {
            e.printStackTrace();
            item = null;
        }
        return item;
    }

    protected void LogE(String message) {
        Log.e(TAG, message);
    }

    protected void LogD(String message) {
        Log.d(TAG, message);
    }

    @Override
    public void setId(int id) {
        put(getPrimaryKey(), id);
    }

    @Override
    public boolean isSameInstance(IBaseItem compare_item) {
        return compare_item == this;
    }

    /**
     * Two items match when the values under this item's primary key name are equal as text, so
     * Integer 7 and String "7" match. A missing value on either side fails the test, unless both
     * are the same instance.
     */
    @Override
    public boolean isSameAs(IBaseItem compare_item) {
        if (compare_item != null) {
            if (isSameInstance(compare_item)) {
                return true;
            }

            Object compare_code = compare_item.get(getPrimaryKey());
            Object my_code = get(getPrimaryKey());

            if (compare_code == null || my_code == null) {
                return false;
            }

            return String.valueOf(compare_code).equals(String.valueOf(my_code));
        }

        return false;
    }

    public void destroy() {
    }

    /**
     * The checked flag lives outside the content map, so writeToParcel does not carry it.
     */
    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    @Override
    public void toggle() {
        isChecked = !isChecked;
    }

    /**
     * Values of other types, such as blob byte arrays or null, are skipped, so the column is left
     * out of the result rather than written as null.
     */
    public ContentValues createContentValues() {
        ContentValues contentValues = new ContentValues();

        List<String> cols = getColumnNames();
        for (String col : cols) {
            Object value = get(col);
            if (String.class.isInstance(value)) {
                contentValues.put(col, (String) value);

                continue;
            }
            if (Integer.class.isInstance(value)) {
                contentValues.put(col, (Integer) value);

                continue;
            }
            if (Boolean.class.isInstance(value)) {
                contentValues.put(col, (Boolean) value);

                continue;
            }

            if (Long.class.isInstance(value)) {
                contentValues.put(col, (Long) value);

                continue;
            }
            if (Float.class.isInstance(value)) {
                contentValues.put(col, (Float) value);

                continue;
            }
            if (Double.class.isInstance(value)) {
                contentValues.put(col, (Double) value);

                continue;
            }
        }

        return contentValues;
    }

    @Override
    public abstract String getPrimaryKey();

}
