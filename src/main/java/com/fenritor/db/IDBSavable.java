/*
 * Contract for objects that supply Android ContentValues together with a where clause and its
 * arguments.
 */
package com.fenritor.db;

import android.content.ContentValues;

public interface IDBSavable {
	
	/**
	 * Returns the column-to-value pairs for this object.
	 */
	ContentValues createContentValues();
	
	String getWhereClause();
	
	/**
	 * Holds the values matched in order to the placeholders in getWhereClause.
	 */
	String[] getWhereArgs();
	
}
