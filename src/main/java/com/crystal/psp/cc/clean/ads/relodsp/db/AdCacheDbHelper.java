/*
 * Keeps ad records in a single-table SQLite database. onCreate builds the table from the
 * column-name constants, insertRecord writes one AdRecord, queryRecords reads records back for a
 * placement, and clearTable runs a statement on the table. The public methods are synchronized on
 * the helper and each obtains the database itself. queryRecords and insertRecord close it after
 * use.
 */
package com.crystal.psp.cc.clean.ads.relodsp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.crystal.psp.cc.clean.app.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class AdCacheDbHelper extends SQLiteOpenHelper {

	private static final String dbName = StringDecoder.decode("");
	private static final String tableName = StringDecoder.decode("");

	public static final String titleColumn = StringDecoder.decode("");
	public static final String linkColumn = StringDecoder.decode("");
	public static final String placementColumn = StringDecoder.decode("");
	public static final String formatColumn=StringDecoder.decode("");
	public static final String networkColumn =StringDecoder.decode("");
	public static final String statusColumn = StringDecoder.decode("");

	public AdCacheDbHelper(Context context) {
		// Schema version 1. onUpgrade is empty, so raising this number would leave the existing
		// table as it is.
		super(context, dbName, null, 1);
	}

	@Override
	 public void onCreate(SQLiteDatabase db) {
	   db.execSQL(StringDecoder.decode(""  ) + tableName
	    + StringDecoder.decode(""  ) + titleColumn + StringDecoder.decode(""  ) + linkColumn
	    + StringDecoder.decode(""  ) + placementColumn + StringDecoder.decode(""  )+formatColumn + StringDecoder.decode(""  )+networkColumn+ StringDecoder.decode(""  ) + statusColumn + StringDecoder.decode("" ) + StringDecoder.decode(""));
	 }

	 @Override
	 public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
	   final int newVersion) {
	 }
	 
	/**
	 * Maps the cursor's current row to an AdRecord, looking up each column by name so the column
	 * order in the query does not matter.
	 */
	private AdRecord readRecord(Cursor cursor) {
		AdRecord result = new AdRecord();

		result.title = cursor.getString(cursor
				.getColumnIndex(titleColumn));
		result.link = cursor.getString(cursor.getColumnIndex(linkColumn));
		result.placementId = cursor.getInt(cursor.getColumnIndex(placementColumn));
		result.format = cursor.getInt(cursor.getColumnIndex(formatColumn));
		result.network = cursor.getInt(cursor.getColumnIndex(networkColumn));
		result.status = cursor.getInt(cursor.getColumnIndex(statusColumn));
		return result;
	}

	public synchronized List<AdRecord> queryRecords(int placementId) {
		SQLiteDatabase db =  getReadableDatabase();
		List<AdRecord> result = new ArrayList<AdRecord>();

	 	
		if (db.isOpen()) {
			// The int placement id is written into the SQL text, and the status column is part of
			// the same query.
			String sql = StringDecoder.decode(""  ) + tableName
					+ StringDecoder.decode(""  ) + placementColumn+ StringDecoder.decode(""  ) + placementId + StringDecoder.decode(""  )
					+ statusColumn + StringDecoder.decode(""  );
			try {
			
				// On an exception, the records read so far are still returned, and the finally
				// block closes the database either way.
				Cursor cursor = db.rawQuery(sql, null);

				while (cursor.moveToNext()) {
					result.add(readRecord(cursor));
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally{
				db.close();
			}
		}
		return result;
	}

	public synchronized void clearTable() {
		SQLiteDatabase db = getWritableDatabase();

		if (db.isOpen()) {
			String sql = StringDecoder.decode(""  ) + tableName;
			db.execSQL(sql);
		}
	
	}

	public synchronized void insertRecord(AdRecord record) {
		SQLiteDatabase db =  getWritableDatabase();

		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			// Puts every AdRecord field into its named column; the row id returned by insert is
			// ignored.
			values.put(titleColumn, record.title);
			values.put(linkColumn, record.link);
			values.put(placementColumn, record.placementId);
			values.put(networkColumn, record.network);
			values.put(formatColumn, record.format);
			values.put(statusColumn, record.status);

			db.insert(tableName, null, values);
			db.close();
		}
		
	}


}
