package com.fenritor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Describes one table: its name, how to create and upgrade it, and the helper that opens its
 * database.
 */
public abstract class DBTable {

	/**
	 * The rowid column name. DBHelper.find sorts on it, so tables read that way need this column.
	 */
	public final static String INDEX_KEY = "_id";
	
	private String mTableName;
	
	public DBTable(String table_name) {
		mTableName = table_name;
	}
	
	public String getTableName() {
		return mTableName;
	}

	/**
	 * 开始事务，可以进行查询、更新操作
	 * 
	 * @param c
	 * @return
	 */
	public DBTransaction beginTransaction(Context c) {
		// Opens a new DBHelper, which the returned transaction closes in endTransaction().
		return new DBTransaction(c, this);
	}

	/**
	 * 开始事务，可以进行查询、更新操作
	 * 
	 * @param c
	 * @param helper
	 * @return
	 */
	public DBTransaction beginTransaction(Context c, DBHelper helper) {
		return new DBTransaction(c, this, helper);
	}
	
	/**
	 * 事务完成回调，释放资源
	 */
	public void endTransaction() {
	}
	
	/**
	 * 主要作用：创建数据表
	 * 
	 * @param db
	 */
	public abstract void create(SQLiteDatabase db);
	
	/**
	 * 更新数据表
	 * 
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	public abstract void upgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	
	/**
	 * 创建用于打开数据库的SQLiteOpenHelper对象
	 * 
	 * @param c
	 * @return
	 */
	public abstract SQLiteOpenHelper createSQLiteOpenHelper(Context c);
	
}
