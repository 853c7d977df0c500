/*
 * Serves the encrypted traveler table as a content provider under two URI shapes: the whole table,
 * and one row addressed by its _id as the second path segment. Each operation matches the URI,
 * opens the database through getDatabase, runs its SQL and then notifies the resolver for that
 * URI, which refreshes the cursors that query registers. onCreate must run first, since it loads
 * the SQLCipher native libraries and creates the dbHelper that every other method uses. Insert
 * accepts only the table URI and update only the single-row URI.
 */
package com.ixnonia.android.transdata.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.util.Log;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

public class TravelerProvider extends ContentProvider {

    protected static final String logTag = TravelerProvider.class.getSimpleName();
	/**
	 * Maps the traveler path to TRAVELER_URI and traveler/<anything> to SINGLE_TRAVELER_URI; any
	 * other path yields NO_MATCH.
	 */
	private final UriMatcher uriMatcher;
	private TravelerDatabaseHelper dbHelper;
	private String passphrase = "traveler";

	private static final int TRAVELER_URI = 100;
	private static final int SINGLE_TRAVELER_URI = 101;

	public TravelerProvider() {
		this.uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// This authority must match the one in ProviderAuthority.baseUri, or the contract's URIs
		// would match nothing.
		this.uriMatcher.addURI("com.ixnonia.android.tlc.traveler.provider",
				TravelerContract.TRAVELER, TRAVELER_URI);
		// The * pattern matches exactly one further segment, so traveler/42 gives 101, while
		// traveler/42/x matches neither pattern.
		this.uriMatcher.addURI("com.ixnonia.android.tlc.traveler.provider",
				TravelerContract.TRAVELER + "/*", SINGLE_TRAVELER_URI);
	}


	/**
	 * Inserts every row through one compiled statement inside a single transaction and returns the
	 * count of rows it treats as committed. Failures are logged, not thrown. A URI other than the
	 * table URI inserts nothing but still notifies and returns 0.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {

		int rowsAdded = 0;
		SQLiteDatabase database = this.getDatabase(true);
		// Holds the database open for the whole call and is paired with the releaseReference after
		// the switch.
		database.acquireReference();

		switch(uriMatcher.match(uri)) {
			case TRAVELER_URI:
				database.beginTransaction();
				try {
					// Values are bound by position 1 to 7 in this column order, and _id is left to
					// AUTOINCREMENT.
					SQLiteStatement statement = database.compileStatement("insert into traveler( device_id, latitude, longitude, timestamp, horizontal_accuracy, speed, state) values (?, ?, ?, ?, ?, ?, ?)");
					assert (statement != null);
					int rowsExecuted = 0;

					for (ContentValues value : values) {
						// Each row takes its own reference on the statement and releases it after
						// executing.
						statement.acquireReference();
						// A key that this row leaves out is bound as null, not as the last row's value.
						statement.clearBindings();
						if ( value.containsKey("device_id") ) statement.bindString(1, value.getAsString("device_id"));
                        if ( value.containsKey("latitude") ) statement.bindString(2, value.getAsString("latitude"));
                        if ( value.containsKey("longitude") ) statement.bindString(3, value.getAsString("longitude"));
                        if ( value.containsKey("timestamp") ) statement.bindString(4, value.getAsString("timestamp"));
                        if ( value.containsKey("horizontal_accuracy") ) statement.bindString(5, value.getAsString("horizontal_accuracy"));
                        if ( value.containsKey("speed") ) statement.bindString(6, value.getAsString("speed"));
						if ( value.containsKey("state") ) statement.bindString(7, value.getAsString("state"));

						statement.execute();
						statement.releaseReference();
						rowsExecuted++;

						// When another thread is waiting, this commits the rows so far, sleeps
						// 2000 ms, and then starts a new transaction; the count then holds them.
						if (database.yieldIfContendedSafely(2000)) {
							rowsAdded = rowsExecuted;
						}
					}

					database.setTransactionSuccessful();
					statement.releaseReference();
					// The count is set to every row only after all have executed, so an exception
					// leaves it at the rows committed by the last yield.
					rowsAdded = values.length;

				} catch(Exception e) {
                    Log.d(logTag, "Failed at bulk insert URI:" + uri + " message: " + e.getMessage());
				}

				// Always ends an open transaction. Without setTransactionSuccessful, as after an
				// exception, the rows since the last yield roll back.
				if(database.inTransaction()) { database.endTransaction(); }
				break;
		}

		database.releaseReference();
		this.getContext().getContentResolver().notifyChange(uri, null);

		// With 5 rows and no contention or error this returns 5; if a yield after row 2 is
		// followed by an error at row 4, it returns 2.
		return rowsAdded;
	}

	/**
	 * For the table URI, the caller's selection decides which rows go. For the single-row URI,
	 * only the id from the path counts and the caller's selection and args are ignored. Any other
	 * URI throws before anything is deleted.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int rowsDeleted;
		SQLiteDatabase database = this.getDatabase(true);

		switch(this.uriMatcher.match(uri)) {
			case TRAVELER_URI:
				rowsDeleted = database.delete(TravelerContract.TRAVELER, selection, args);
				break;
			case SINGLE_TRAVELER_URI:
				String travelerId = TravelerContract.getTravelerId(uri);
				rowsDeleted = database.delete(TravelerContract.TRAVELER, "_id=?", new String[] { travelerId });
				break;
			default:
				throw new UnsupportedOperationException("Unknown uri: " + uri);
		}

		if (this.getContext() != null && this.getContext().getContentResolver() != null) {
			this.getContext().getContentResolver().notifyChange(uri, null);
		}

		return rowsDeleted;
	}

	/**
	 * Returns the dir MIME type for the table URI and the item type for a single row; any other
	 * URI throws.
	 */
	@Override
	public String getType(Uri uri) {
		String retValue;

		switch(this.uriMatcher.match(uri)) {
			case TRAVELER_URI:
				retValue = "vnd.android.cursor.dir/vnd.ixnonia.traveler";
				break;
			case SINGLE_TRAVELER_URI:
				retValue = "vnd.android.cursor.item/vnd.ixnonia.traveler";
				break;
			default:
				throw new UnsupportedOperationException("Unknown URI " + uri);
		}

		return retValue;
	}

	/**
	 * Accepts only the table URI. insertOrThrow raises an SQLException instead of returning -1, so
	 * a failed insert never reaches the notify step.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {

		Uri inserted;
		SQLiteDatabase database = this.getDatabase(true);

		switch(this.uriMatcher.match(uri)) {

			case TRAVELER_URI:
				long rowId = database.insertOrThrow(TravelerContract.TRAVELER, null, values);
				// The new row's URI is the table URI plus its id, so rowId 7 gives traveler/7.
				inserted = TravelerContract.buildTravelerUri(String.valueOf(rowId));
				break;

			default:
				throw new UnsupportedOperationException("Unknown uri: " + uri);
		}

		if (this.getContext() != null && this.getContext().getContentResolver() != null) {
			this.getContext().getContentResolver().notifyChange(uri, null);
		}

		return inserted;
	}

	/**
	 * The native libraries must be loaded before any SQLCipher database opens. The database itself
	 * is opened later, on demand, in getDatabase.
	 */
	@Override
	public boolean onCreate() {
		SQLiteDatabase.loadLibs(this.getContext().getApplicationContext());
		this.dbHelper = new TravelerDatabaseHelper(this.getContext());
		return true;
	}

	/**
	 * Reads through the readable database. The returned cursor is watched on the given URI.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
        Log.d(logTag, "in query ********");

		Cursor c;
		SQLiteDatabase database = this.getDatabase(false);

		switch(this.uriMatcher.match(uri)) {
			// Both URIs run the same query; the single-row form first adds the _id from the path to
			// the caller's selection.
			case SINGLE_TRAVELER_URI:
				// concatenateWhere joins both clauses with AND. For example, selection "state=?"
				// with args ["active"] on traveler/7 becomes "(state=?) AND (_id=?)" with args
				// ["active","7"].
				selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
				selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
						new String[] { TravelerContract.getTravelerId(uri) });
			case TRAVELER_URI:
				c = database.query(TravelerContract.TRAVELER, projection, selection, selectionArgs,
						null, null, sortOrder, null);
				// Loaders over this cursor reload on the writes' change notifications.
				c.setNotificationUri(getContext().getContentResolver(), uri);
				break;
			default:
				throw new UnsupportedOperationException("Unknown uri: " + uri);
		}

		return c;
	}

	/**
	 * Accepts only the single-row URI and updates by the id in its path, ignoring the caller's
	 * selection and selectionArgs. The table URI throws.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int rowsUpdated;
		SQLiteDatabase database = this.getDatabase(true);

		switch(this.uriMatcher.match(uri)) {
			case SINGLE_TRAVELER_URI:
		    	String travelerId = TravelerContract.getTravelerId(uri);
		    	rowsUpdated = database.update(TravelerContract.TRAVELER, values, "_id=?", new String[] {travelerId});
	            break;
	      default:
	        throw new UnsupportedOperationException("Unknown uri: " + uri);
		}

		if (this.getContext() != null && this.getContext().getContentResolver() != null) {
			this.getContext().getContentResolver().notifyChange(uri, null);
		}

		return rowsUpdated;
	}

	/**
	 * SQLCipher opens the database with passphrase, so changing it makes
	 * existing data unreadable.
	 */
	private SQLiteDatabase getDatabase(boolean forWriting) {
		SQLiteDatabase db;

		if (forWriting) {
			// The first open of either kind runs the helper's onCreate or onUpgrade when the
			// stored version differs.
			db = this.dbHelper.getWritableDatabase(passphrase);
		} else {
			db = this.dbHelper.getReadableDatabase(passphrase);
		}

		return db;
	}
}
