/*
 * Performs inserts, updates, deletes and queries on one DBTable through a DBHelper, and reports
 * the outcome of the public write calls to an optional listener. The helper is opened from the
 * table's own SQLiteOpenHelper unless one is passed in. Writes go through the private do* methods,
 * which add the table name. endTransaction closes the helper, lets the table release its resources
 * and clears the fields, so the instance cannot be used afterwards.
 */
package com.fenritor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class DBTransaction {

	public static interface OnDBTransactListener {
		public static final int ROW_COUNT_LIMIT_UNSET = -1;
		
		/**
		 * Receives the new row id, or -1 when the insert failed.
		 */
		void onRowInserted(DBHelper helper, long rowId);
		
		void onRowDeleted(DBHelper helper, int numberOfDeletedRow);
		
		void oneRowUpdated(DBHelper helper, int numberOfUpdatedRow);
	}
	
	protected OnDBTransactListener mOnDBTransactListener;

	protected DBHelper mDbHelper;
	
	protected DBTable mTable;
	
	protected Context mContext;
	
	public DBTransaction(Context c, DBTable table) {
		this.mTable = table;
		this.mContext = c;
		this.mDbHelper = new DBHelper(c);
		mDbHelper.open(mTable.createSQLiteOpenHelper(c));
	}
	
	public DBTransaction(Context c, DBTable table, DBHelper dbHelper) {
		this.mTable = table;
		this.mContext = c;
		this.mDbHelper = dbHelper;
		// A helper that is passed in is used as is and is not opened here, so it must already be
		// open.
		if (dbHelper == null) {
			this.mDbHelper = new DBHelper(c);
			mDbHelper.open(mTable.createSQLiteOpenHelper(c));
		}
	}
	
	/**
	 * 插入一条记录，不判断是否存在该记录
	 * 
	 * @param t	数据模型
	 * @return	插入的主键_id
	 */
	public long insert(IDBSavable t) {
		long ret = doInsert(t.createContentValues());
		// The listener is told even when the insert failed and ret is -1.
		if(mOnDBTransactListener != null) {
			mOnDBTransactListener.onRowInserted(mDbHelper, ret);
		}
		return ret;
	}
	
	/**
	 * 插入一条记录
	 * 
	 * @param t	数据模型
	 * @param replaceIfExist	如果数据存在就先删除，否则不删除
	 * @return	插入的主键_id
	 */
	public long insert(IDBSavable t, boolean replaceIfExist) {
		if (replaceIfExist) {
			// Deletes the rows that match t's where clause through doDelete, so the listener hears
			// only of the insert, not of this delete.
			doDelete(t.getWhereClause(), t.getWhereArgs());
		}
		return insert(t);
	}

	/**
	 * 如果记录不存在则插入，存在则忽略
	 * 
	 * @param t
	 * @return	插入的主键_id，已存在时返回-1
	 */
	public long insertOrIgnore(IDBSavable t) {
		// A separate existence query runs before the insert; -1 is returned both when the row
		// exists and when the insert fails.
		return isRowExist(t) ? -1 : insert(t);
	}
	
	/**
	 * 删除表中所有的数据
	 * 
	 * @return
	 */
	public DBTransaction clear() {
		// A null where clause deletes every row, and the listener receives the count.
		delete(null, null);
		return this;
	}
	
	/**
	 * 删除一条或多条记录
	 * 
	 * @param t
	 * @return	返回删除的行数
	 */
	public int delete(IDBSavable t) {
		return delete(t.getWhereClause(), t.getWhereArgs());
	}
	
	public int delete(String whereClause, String[] whereArgs) {
		int ret = doDelete(whereClause, whereArgs);
		if(mOnDBTransactListener != null) {
			mOnDBTransactListener.onRowDeleted(mDbHelper, ret);
		}
		return ret;
	}
	
	/**
	 * 更新一条记录的全部或部分数据，条件和数据都取自t对象
	 * 
	 * @param t
	 * @return	返回更新的记录行数
	 */
	public int update(IDBSavable t) {
		return update(t, t.getWhereClause(), t.getWhereArgs());
	}
	
	public int update(IDBSavable t, String whereClause, String[] whereArgs) {
		return update(t.createContentValues(), whereClause, whereArgs);
	}

	/**
	 * 更新一条记录的全部或部分数据
	 * 
	 * @param initialValues	更新的数据
	 * @param whereClause	查询条件
	 * @param selectArgs	查询条件对应的值
	 * @return	返回更新的记录行数
	 */
	public int update(ContentValues initialValues, String whereClause, String[] selectArgs) {
		int ret = doUpdate(initialValues, whereClause, selectArgs);
		if(mOnDBTransactListener != null) {
			mOnDBTransactListener.oneRowUpdated(mDbHelper, ret);
		}
		return ret;
	}

	private long doInsert(ContentValues initialValues) {
		return mDbHelper.insert(mTable.getTableName(), initialValues);
	}
	
	private int doUpdate(ContentValues initialValues, String whereClause, String[] setArgs) {
		return mDbHelper.update(mTable.getTableName(), initialValues, whereClause, setArgs);
	}
	
	private int doDelete(String whereClause, String[] selectArgs) {
		return mDbHelper.delete(mTable.getTableName(), whereClause, selectArgs);
	}
	
	/**
	 * 根据数据中的值作为查询条件
	 * 
	 * @param t
	 * @return
	 */
	public Cursor search(IDBSavable t) {
		return mDbHelper.findInfo(mTable.getTableName(), null, t.getWhereClause(), t.getWhereArgs(), null, null, null, null, false);
	}
	
	public boolean isRowExist(IDBSavable t) {
		boolean ret = false;
		Cursor c = search(t);
		// moveToFirst is false on an empty cursor; if t's where clause is null, any row in the
		// table counts as a match.
		if(c != null) {
			ret = c.moveToFirst();
			c.close();
		}
		return ret;
	}

	public Cursor findList(String key, String value) {
		// When key or value is null no filter is applied; rows come in descending _id order.
		return mDbHelper.find(mTable.getTableName(), key, value);
	}

	public Cursor findListAll() {
		return findList(null, null, null, null, null, null);
	}

	public Cursor findListAll(String orderBy) {
		return findList(null, null, null, null, null, orderBy);
	}
	
	public Cursor findList(String[] columns, String whereClause, String orderBy) {
		// Passes no arguments, so whereClause must hold its values literally, without ?
		// placeholders.
		return findList(columns, whereClause, null, null, null, orderBy);
	}
	
	/**
	 * 查找一条或多条记录
	 * 
	 * @param selection 查询条件
	 * @param selection_args 条件对应的值
	 * @return
	 */
	public Cursor findList(String[] columns, String selection, String[] selection_args, String groupBy, String having, String orderBy) {
		return mDbHelper.findList(mTable.getTableName(), columns, selection, selection_args, groupBy, having, orderBy);
	}

	/**
	 * 查找一条或多条记录，返回的Cursor已移到第一条
	 * 
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @param limit
	 * @param distinct
	 * @return
	 */
	public Cursor findFirst(String[] columns, String selection,
							String[] selectionArgs, String groupBy, String having,
							String orderBy, String limit, boolean distinct) {
		// The returned cursor is already on its first row; the caller must close it.
		return mDbHelper.findInfo(mTable.getTableName(), columns, selection, selectionArgs, groupBy, having, orderBy, limit, distinct);
	}
	
	public void setOnDBTransactListener(OnDBTransactListener l) {
		mOnDBTransactListener = l;
	}

	public void endTransaction() {
		if (mDbHelper != null) {
			// Closes the helper even when the caller passed it in.
			mDbHelper.close();
			mDbHelper = null;
		}
		if (mTable != null) {
			mTable.endTransaction();
			mTable = null;
		}
		mOnDBTransactListener = null;
	}
}
