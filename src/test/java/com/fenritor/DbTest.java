/*
 * Robolectric tests of the library's SQLite layer, using a notes table whose unique name column k
 * lets rows be found by name. The first test drives a DBTransaction and records what its listener
 * hears. The second calls DBHelper directly for raw inserts, table and column checks, column types
 * and dropping.
 */
package com.fenritor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenritor.db.DBHelper;
import com.fenritor.db.DBTable;
import com.fenritor.db.DBTransaction;
import com.fenritor.db.IDBSavable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibTestApp.class)
public class DbTest {

	/** A caller's table of notes keyed by a unique name. */
	static class Notes extends DBTable {
		Notes() {
			super("notes");
		}

		public void create(SQLiteDatabase db) {
			// The UNIQUE constraint on k is what makes a second insert of the same name fail or be
			// ignored.
			db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, k TEXT UNIQUE, v TEXT)");
		}

		public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		public SQLiteOpenHelper createSQLiteOpenHelper(Context c) {
			return new SQLiteOpenHelper(c, "notes.db", null, 1) {
				public void onCreate(SQLiteDatabase db) {
					create(db);
				}

				public void onUpgrade(SQLiteDatabase db, int o, int n) {
				}
			};
		}
	}

	static class Note implements IDBSavable {
		/**
		 * Keyed by k through the where clause below, so a Note with a null v still finds, updates
		 * or deletes the row for that name.
		 */
		final String k, v;

		Note(String k, String v) {
			this.k = k;
			this.v = v;
		}

		public ContentValues createContentValues() {
			ContentValues cv = new ContentValues();
			cv.put("k", k);
			cv.put("v", v);
			return cv;
		}

		public String getWhereClause() {
			return "k=?";
		}

		public String[] getWhereArgs() {
			return new String[]{k};
		}
	}

	private static String values(Cursor c) {
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) sb.append(c.getString(c.getColumnIndex("k"))).append('=').append(c.getString(c.getColumnIndex("v"))).append(' ');
		c.close();
		return sb.toString().trim();
	}

	/** Objects saved through a table's transaction are found, replaced, updated and deleted; the listener hears each change. */
	@Test
	public void transactionSavesFindsAndRemovesObjects() {
		Context ctx = RuntimeEnvironment.getApplication();
		Notes notes = new Notes();
		final List<String> heard = new ArrayList<>();
		DBTransaction t = notes.beginTransaction(ctx);
		t.setOnDBTransactListener(new DBTransaction.OnDBTransactListener() {
			public void onRowInserted(DBHelper h, long rowId) { heard.add("insert " + rowId); }
			public void onRowDeleted(DBHelper h, int n) { heard.add("delete " + n); }
			public void oneRowUpdated(DBHelper h, int n) { heard.add("update " + n); }
		});
		t.insert(new Note("a", "1"));
		t.insert(new Note("b", "2"));
		// "a" already exists, so the row is skipped, -1 is returned and the listener hears
		// nothing.
		assertEquals(-1, t.insertOrIgnore(new Note("a", "9")));
		// Inserting with true replaces the "a" row with a new row id 3, which is why "insert 3" is
		// heard and "a" now sorts after "b", whose id is 2.
		t.insert(new Note("a", "3"), true);
		t.update(new Note("b", "4"));
		assertEquals("b=4 a=3", values(t.findListAll("_id")));
		assertEquals(1, t.delete(new Note("b", null)));
		assertFalse(t.isRowExist(new Note("b", null)));
		t.endTransaction();
		// Only changes that took place are heard: the ignored insert is missing from the list.
		assertEquals(Arrays.asList("insert 1", "insert 2", "insert 3", "update 1", "delete 1"), heard);
		// A second transaction with no listener still sees the rows committed by the first.
		DBTransaction again = notes.beginTransaction(ctx, null);
		assertEquals("a=3", values(again.findList("k", "a")));
		// clear returns the transaction, so the query chains on it and finds no rows.
		assertEquals(0, again.clear().findListAll().getCount());
		again.endTransaction();
	}

	/** The helper's own SQL paths: insert-or-ignore with quoted values and a null, table and column checks, newest-first find, field types. */
	@Test
	public void helperChecksAndRawInserts() {
		Context ctx = RuntimeEnvironment.getApplication();
		DBHelper h = new DBHelper(ctx).open(new Notes().createSQLiteOpenHelper(ctx));
		ContentValues cv = new ContentValues();
		cv.put("k", "it's");
		cv.put("v", 5);
		h.insertOrIgnore("notes", cv);
		// The second insert hits the unique "it's" and is ignored; the apostrophe in the value
		// must not break the insert.
		h.insertOrIgnore("notes", cv);
		cv.put("k", "z");
		h.insert("notes", cv);
		// Rows come back newest first: "z" (id 2) comes before "it's" (id 1).
		assertEquals("z=5 it's=5", values(h.find("notes", null, null)));
		cv.put("k", "n");
		cv.putNull("v");
		h.insertOrIgnore("notes", cv);
		// The null in v is stored as SQL NULL, so exactly one row matches IS NULL.
		assertEquals(1, h.rawQuery("SELECT k FROM notes WHERE v IS NULL").getCount());
		assertTrue(h.isTableExist("notes"));
		assertFalse(h.isTableExist("other"));
		assertTrue(h.isColumnExist("notes", "v"));
		assertFalse(h.isColumnExist("notes", "w"));
		Cursor c = h.rawQuery("SELECT _id, k FROM notes");
		c.moveToFirst();
		assertEquals(DBHelper.FIELD_TYPE_INTEGER, DBHelper.getType(c, "_id"));
		assertEquals(DBHelper.FIELD_TYPE_STRING, DBHelper.getType(c, "k"));
		c.close();
		assertTrue(h.drop("notes"));
		assertFalse(h.isTableExist("notes"));
		h.close();
		assertFalse(h.isOpened());
	}
}
