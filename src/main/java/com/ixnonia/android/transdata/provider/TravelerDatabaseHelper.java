/*
 * Creates and migrates the SQLCipher-backed traveler.db that TravelerProvider opens with its
 * passphrase. The traveler table holds one location sample per row with an autoincrement _id. Its
 * numeric columns default to 0, but device_id and state have no default, so every insert must
 * supply them.
 */
package com.ixnonia.android.transdata.provider;

import android.content.ContentValues;
import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class TravelerDatabaseHelper extends SQLiteOpenHelper {

	private static final String logTag = TravelerDatabaseHelper.class.getSimpleName();

	/**
	 * When this is raised, SQLiteOpenHelper calls onUpgrade on the next open and passes the stored
	 * version as oldVersion.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "traveler.db";

	public TravelerDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {

		database.execSQL("CREATE TABLE traveler (_id INTEGER PRIMARY KEY AUTOINCREMENT,device_id TEXT NOT NULL, latitude REAL NOT NULL DEFAULT 0, longitude REAL NOT NULL DEFAULT 0, timestamp INTEGER NOT NULL DEFAULT 0, horizontal_accuracy INTEGER NOT NULL DEFAULT 0, speed REAL NOT NULL DEFAULT 0, state TEXT NOT NULL, UNIQUE (_id) ON CONFLICT REPLACE)");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, 
			int oldVersion, int newVersion) {

        // A database already at version 2 is left as it is. Version 1 is migrated in place: its
        // table is renamed to traveler, and every state of foreground becomes active. Any other
        // old version loses all of its rows.
        switch(oldVersion)
        {
            case 2:
                break;
            case 1:

                database.execSQL("ALTER TABLE dickbutt RENAME TO traveler");

                ContentValues cv = new ContentValues();
                cv.put("state", "active");

                database.update(TravelerContract.TRAVELER, cv, "state = ?", new String[]{"foreground"});

                break;
            default:
                // If upgrade path has not been written for the version we currently have, drop and recreate table.
                database.execSQL("DROP TABLE IF EXISTS " + TravelerContract.TRAVELER);
                this.onCreate(database);
                break;
        }
	}
}
