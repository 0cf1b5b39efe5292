package com.fenritor.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.fenritor.util.Log;

import java.util.Map;
import java.util.Set;

/**
 * Wraps one SQLiteDatabase opened through a SQLiteOpenHelper. Every data method needs open()
 * called first, because mDb is null until then.
 */
public class DBHelper {

	private SQLiteOpenHelper mDbHelper;

    private SQLiteDatabase mDb;

    private Context mCtx;

    private boolean mOpened = false;

    private final static String TAG = DBHelper.class.getSimpleName();

    /**
     * Constants matching the values Cursor.getType returns, so both branches of getType give the
     * same codes.
     */
    public static final int FIELD_TYPE_NULL = 0;
    public static final int FIELD_TYPE_INTEGER = 1;
    public static final int FIELD_TYPE_FLOAT = 2;
    public static final int FIELD_TYPE_STRING = 3;
    public static final int FIELD_TYPE_BLOB = 4;


    public DBHelper(Context ctx) {
        mCtx = ctx;
    }
    
    public Context getContext() {
    	return mCtx;
    }

    /**
     * Open the database through the given helper, unless it is already open.
     *
     * @return this (self reference, allowing this to be chained in an
     *         initialisation call)
     * @throws SQLException if the database could be neither opened or created
     */
    public DBHelper open(SQLiteOpenHelper db_helper) throws SQLException {
    	Log.d(TAG, "[open] opened: " + mOpened);
		// A second open is ignored, along with the helper passed to it; the first helper stays in
		// use until close().
		if(!mOpened) {
			mOpened = true;
			mDbHelper = db_helper;
			mDb = mDbHelper.getWritableDatabase();
		}
        return this;
    }

    public void close() {
    	Log.d(TAG, "[close]");
		// Clears both references, so open() can be called again with a fresh helper.
		mOpened = false;
		if(mDb != null) {
			mDb.close();
		}
		mDb = null;
		if(mDbHelper != null) {
			mDbHelper.close();
		}
		mDbHelper = null;
    }
    
    public boolean isOpened() {
    	return mOpened;
    }

    /**
     * Insert a row into the given table.
     *
     * @param table_name the table to insert into
     * @param initialValues the values of the row
     * @return rowId or -1 if failed
     */
    public long insert(String table_name, ContentValues initialValues) {
        return mDb.insert(table_name, null, initialValues);
    }

    public static String createInsertSql(String table_name, ContentValues initvalues, boolean insertOrIgnore) {
    	String cols = null;
    	String values = null;
    	String key = null;
    	Object value = null;
        // Builds a statement from literal values. Every value, numbers included, is turned into a
        // string and quoted by sqlEscapeString. Column and table names are inserted as given,
        // without quoting.
        Set<Map.Entry<String, Object>> sets = initvalues.valueSet();
        for(Map.Entry<String, Object> entry : sets) {
        	key = entry.getKey();
        	value = entry.getValue();
        	if(cols == null) {
        		cols = key;
        	} else {
        		cols = cols + "," + key;
        	}

        	if(values == null) {
        		values = DatabaseUtils.sqlEscapeString(String.valueOf(value));
        	} else {
        		values = values + "," + DatabaseUtils.sqlEscapeString(String.valueOf(value));
        	}
        }
        // With true the statement reads "INSERT OR IGNORE INTO t(a,b) VALUES('1','x')"; with false
        // it reads "INSERT  INTO ...", where the double space is harmless.
        String insertOR = "";
        if(insertOrIgnore) {
        	insertOR = "OR IGNORE";
        }
        return "INSERT " + insertOR + " INTO " + table_name + "(" + cols + ") VALUES(" + values +")";
    }

    public void insertOrIgnore(String table_name, ContentValues initvalues) {
    	// The values are bound, not written into the SQL, so a null stays NULL and a byte array a blob.
    	mDb.insertWithOnConflict(table_name, null, initvalues, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Delete the rows matching the given condition
     *
     * @param table_name the table to delete from
     * @param deleteCondition where clause, null deletes all rows
     * @param deleteArgs arguments of the where clause
     * @return number of deleted rows
     */
    public int delete(String table_name, String deleteCondition, String[] deleteArgs) {
        return mDb.delete(table_name, deleteCondition, deleteArgs);
    }

    /**
     * 删除指定表
     * @param table_name
     * @return
     */
    public boolean drop(String table_name) {
    	Log.d(TAG, "[drop] " + table_name);
    	String sql = "DROP TABLE IF EXISTS " + table_name;
    	mDb.execSQL(sql);
    	return true;
    }

    /**
     * Update the rows matching the given condition with the given values
     *
     * @param table_name the table to update
     * @param initialValues values to set
     * @param whereClause 
     * @param whereArgs 
     * @return number of updated rows
     */
    public int update(String table_name, ContentValues initialValues, String whereClause, String[] whereArgs) {
        return mDb.update(table_name, initialValues, whereClause, whereArgs);
    }

    /**
     * Return a Cursor over the rows matching the given query
     *
     * @return Cursor over the matching rows
     */
    public Cursor findList(String table_name, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) throws SQLException {
        return mDb.query(table_name, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * Return a Cursor positioned at the first row matching the given query
     *
     * @return Cursor positioned to the first matching row, if found
     * @throws SQLException if the query could not be executed
     */
    public Cursor findInfo(String table_name, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit, boolean distinct) throws SQLException {
        Cursor mCursor = mDb.query(distinct, table_name, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
        if (mCursor != null) {
            // The cursor is moved to the first row. If nothing matched it stays before the first
            // row, so callers must check the position before reading.
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    public void execSQL(String sql) {
    	mDb.execSQL(sql);
    }

    public boolean isTableExist(String table_name) {
    	boolean ret = false;
    	String sql = null;
    	if(table_name != null) {
			try {
				// Table names in sqlite_master are matched exactly after trimming, so a difference
				// in case counts as a different table.
				sql = "select count(1) as c from sqlite_master where type ='table' and name = ? ";
				Cursor cursor = this.mDb.rawQuery(sql, new String[]{table_name.trim()});
				if (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						ret = true;
					}
				}
				cursor.close();
			} catch (Exception e) {
			}
    	}
		return ret;
	}

    public boolean isColumnExist(String table_name, String col_name) {
    	boolean ret = false;
    	String sql = null;
    	if(table_name != null) {
			try {
				// A substring match on the CREATE statement, so a column named "id" also matches
				// "_id" or any text containing it. A null col_name throws an exception that is
				// caught, and false is returned.
				sql = "select count(1) as c from sqlite_master where type ='table' and name = ? and sql like ?";
				Cursor cursor = this.mDb.rawQuery(sql, new String[]{table_name.trim(), "%" + col_name.trim() + "%"});
				if (cursor.moveToNext()) {
					int count = cursor.getInt(0);
					if (count > 0) {
						ret = true;
					}
				}
				cursor.close();
			} catch (Exception e) {
			}
    	}
		return ret;
	}

    public Cursor rawQuery(String sql) {
    	return mDb.rawQuery(sql, null);
    }

    public Cursor find(String table_name, String key, String value) {
		String selection = null;
		String[] selectionArgs = null;
    	// Filters only when both key and value are given; otherwise all rows are returned, newest
    	// _id first.
    	if(key != null && value != null) {
			selection = key + "=?";
			selectionArgs = new String[]{value};
    	}
		return findList(table_name, null, selection, selectionArgs, null, null, DBTable.INDEX_KEY + " DESC");
    }

    @SuppressLint("NewApi")
	public static int getType(Cursor c, String col_name) {
    	// Before Honeycomb, Cursor.getType does not exist, so the type is probed through
    	// SQLiteCursor. Other cursor types fall through to STRING.
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
    		if(SQLiteCursor.class.isInstance(c)) {
    			SQLiteCursor sqlCursor = (SQLiteCursor) c;
    			int idx = c.getColumnIndex(col_name);
    			if(sqlCursor.isNull(idx)) {
    				return FIELD_TYPE_NULL;
    			} else if(sqlCursor.isBlob(idx)) {
        			return FIELD_TYPE_BLOB;
        		} else if(sqlCursor.isFloat(idx)) {
            		return FIELD_TYPE_FLOAT;
            	} else if(sqlCursor.isLong(idx)) {
            		return FIELD_TYPE_INTEGER;
            	} else if(sqlCursor.isString(idx)) {
            		return FIELD_TYPE_STRING;
            	}
    		}
    	} else {
    		return c.getType(c.getColumnIndex(col_name));
    	}
		// Used as the fallback type when no other check matched.
		return FIELD_TYPE_STRING;
    }

}
