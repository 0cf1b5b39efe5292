/*
 * Key/value container that can cross a Parcel and be rebuilt as the same subclass. writeToParcel
 * writes the runtime class name and then the whole content map inside a Bundle. CREATOR reads the
 * name back, builds a fresh instance through its public no-argument constructor, swaps in the map
 * and then lets the subclass read its extras. Values can also be filled from a Cursor, where a
 * type registered with addColumnType overrides the type DBHelper reports.
 */
package com.fenritor.model.base;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.fenritor.db.DBHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class BaseParcel implements android.os.Parcelable {

    // Values for "type" field

    protected static final int FIELD_TYPE_NULL = 0;
    protected static final int FIELD_TYPE_INTEGER = 1;
    protected static final int FIELD_TYPE_FLOAT = 2;
    protected static final int FIELD_TYPE_STRING = 3;
    protected static final int FIELD_TYPE_BLOB = 4;
    /**
     * Codes 10 to 12 are not Cursor field types (0 to 4 match Android's), so they take effect only
     * when registered with addColumnType.
     */
    protected static final int FIELD_TYPE_BOOLEAN = 10;
    protected static final int FIELD_TYPE_LONG = 11;
    protected static final int FIELD_TYPE_DOUBLE = 12;

    public static final String CONTENT_MAP = "content_url";

    /**
     * CREATOR replaces this map wholesale when unparcelling, and every value in it must be
     * Serializable for the Bundle to be written.
     */
    protected HashMap<String, Object> content = new HashMap<>();
    protected String className;


    public BaseParcel() {
        // The runtime subclass name, written first so CREATOR can rebuild the same subclass.
        className = this.getClass().getName();
    }

    /**
     * Final so the layout stays class name, Bundle, then extras; onReadFromParcel must read
     * whatever onWriteToParcel writes, in the same order.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClassName());

        Bundle b = new Bundle();
        b.putSerializable(CONTENT_MAP, content);

        dest.writeBundle(b);

        onWriteToParcel(dest, flags);
    }

    protected void onWriteToParcel(Parcel dest, int flags) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getClassName() {
        return className;
    }

    protected void put(String key, Object value) {
        content.put(key, value);
    }

    public Object get(String key) {
        return content.get(key);
    }

    /**
     * A key holding null is treated like a missing key.
     */
    public Object get(String key, Object defValue) {
        Object v = get(key);
        if (v != null) {
            return v;
        }
        return defValue;
    }

    /**
     * Overwrites matching keys, keeps the rest and returns this for chaining.
     */
    public BaseParcel initFromData(HashMap<String, Object> data) {
        Set<Map.Entry<String, Object>> entry_set = data.entrySet();
        Iterator<Map.Entry<String, Object>> entry_set_itr = entry_set.iterator();
        while (entry_set_itr.hasNext()) {
            Map.Entry<String, Object> entry = entry_set_itr.next();
            put(entry.getKey(), entry.getValue());
        }

        return this;
    }

    /**
     * Reads every column the cursor has; BaseItem overrides this to read only its registered
     * columns.
     */
    public void initFromCursor(Cursor c) {
        String[] names = c.getColumnNames();
        for (String column_name : names) {
            putFromCursor(c, column_name);
        }
    }

    /**
     * Columns the cursor lacks (index -1) are skipped. A boolean-typed column stores true for any
     * integer above 0, so 2 becomes true and 0 false. FIELD_TYPE_NULL and unknown codes fall
     * through to getString.
     */
    public void putFromCursor(Cursor c, String column_name) {
        int column_idx = c.getColumnIndex(column_name);
        if (column_idx >= 0) {
            switch (getType(c, column_name)) {
                case FIELD_TYPE_BOOLEAN:
                    put(column_name,
                            c.getInt(column_idx) > 0
                    );
                    break;
                case FIELD_TYPE_FLOAT:
                    put(column_name, c.getFloat(column_idx));
                    break;
                case FIELD_TYPE_DOUBLE:
                    put(column_name, c.getDouble(column_idx));
                    break;
                case FIELD_TYPE_INTEGER:
                    put(column_name, c.getInt(column_idx));
                    break;
                case FIELD_TYPE_LONG:
                    put(column_name, c.getLong(column_idx));
                    break;
                case FIELD_TYPE_BLOB:
                    put(column_name, c.getBlob(column_idx));
                    break;
                case FIELD_TYPE_STRING:
                default:
                    put(column_name, c.getString(column_idx));
                    break;
            }
        }
    }

    private Map<String, Integer> mExtraTypeColumnMap = new HashMap<String, Integer>();
    public void addColumnType(String name, int type) {
        mExtraTypeColumnMap.put(name, type);
    }
    public Map<String, Integer> getExtraTypeColumnMap() {
        return mExtraTypeColumnMap;
    }
    /**
     * Returns -1 for unregistered columns, which initFromJson treats as untyped.
     */
    public int getExtraTypeOfCol(String column_name) {
        if (!mExtraTypeColumnMap.containsKey(column_name)) {
            return -1;
        }
        return mExtraTypeColumnMap.get(column_name);
    }

    /**
     * A registered type wins over the code DBHelper.getType gives.
     */
    public int getType(Cursor c, String column_name) {
        Integer type = mExtraTypeColumnMap.get(column_name);
        return type != null ? type : DBHelper.getType(c, column_name);
    }

    /**
     * Each listed reflection failure is printed and null is returned. For BaseItem subclasses the
     * no-argument constructor reruns onCreate, so columns and types are rebuilt and only the
     * content map comes from the parcel.
     */
    public static Creator<BaseParcel> CREATOR = new Creator<BaseParcel>() {

        @Override
        public BaseParcel createFromParcel(Parcel src) {
            String className = src.readString();
            try {
                BaseParcel parcel = BaseParcel.createNewInstance(className);
                parcel.content = (HashMap<String, Object>) src.readBundle().getSerializable(CONTENT_MAP);
                parcel.onReadFromParcel(src);

                return parcel;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public BaseParcel[] newArray(int size) {
            return new BaseParcel[size];
        }

    };

    /**
     * Requires a public no-argument constructor on the named class.
     */
    public static BaseParcel createNewInstance(String className) throws ClassNotFoundException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException, InstantiationException, InvocationTargetException {
        Class<?> parceledClass = Class.forName(className);
        return (BaseParcel) parceledClass.newInstance();
    }

    /**
     * Looks up a public constructor taking a single Context and passes params to it.
     */
    public static BaseParcel createNewInstance(Class<?> parceledClass, Object params) throws NoSuchMethodException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException {
        Constructor<?> constr = parceledClass.getConstructor(Context.class);
        return (BaseParcel) constr.newInstance(params);
    }

    /* sub classes override to read extra fields */
    protected void onReadFromParcel(Parcel in) {
    }

    /**
     * A live view of the map's keys; removing a key from it removes the entry.
     */
    public Set<String> getKeys() {
        return content.keySet();
    }
}
