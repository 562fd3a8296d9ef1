/*
 * Reads agencies and airport offices from a prebuilt SQLite file shipped in the assets.
 * createDataBase must run before the first query, since it copies the file into the app's database
 * path. The lookups then funnel through one query method that maps each row to an Agence in a
 * fixed column order.
 */
package com.obderen.transport.utilities;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The airline's agencies and the airports' offices, read from the SQLite database shipped in the
 * assets. createDataBase copies it to the app's database path on first use.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	/**
	 * The same name locates both the asset to copy and the file SQLiteOpenHelper opens.
	 */
	private static final String DATABASE_NAME = "transport.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_RAM = "agence_ram";
	private static final String TABLE_ONDA = "agence_onda";
	/**
	 * Their order matches the indexes 0 to 6 that getAgences reads.
	 */
	private static final String[] COLUMNS = { "name", "adresse", "tel",
			"fax", "latitude", "longitude", "ville" };

	private final Context myContext;

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.myContext = context;
	}

	/**
	 * Copies the shipped database to the app's database path, unless it is there already.
	 */
	public void createDataBase() throws IOException {
		File dbFile = myContext.getDatabasePath(DATABASE_NAME);
		// An existing file is kept as it is; the asset is copied only once.
		if (dbFile.exists()) {
			return;
		}
		// The database folder may not exist yet on a fresh install.
		dbFile.getParentFile().mkdirs();
		InputStream input = myContext.getAssets().open(DATABASE_NAME);
		OutputStream output = new FileOutputStream(dbFile);
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which stops the loop.
		while ((length = input.read(buffer)) > 0) {
			output.write(buffer, 0, length);
		}
		output.close();
		input.close();
	}

	public void openDataBase() throws SQLException {
		// Opens the copied file, so the first query does not pay for it.
		getReadableDatabase();
	}

	/** The tables come with the copied database. */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Left empty, so a version bump changes no data.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Agence getAgenceRAMByName(String name) {
		// When names repeat, the first row returned wins; no match gives null.
		ArrayList<Agence> agences = getAgences(TABLE_RAM, "name = ?", name);
		return agences.isEmpty() ? null : agences.get(0);
	}

	public ArrayList<Agence> getAllAgencesByVille(String ville) {
		return getAgences(TABLE_RAM, "ville = ?", ville);
	}

	/**
	 * Only the first matching office is returned; no match gives null.
	 */
	public Agence getAgenceONDAByVille(String ville) {
		ArrayList<Agence> agences = getAgences(TABLE_ONDA, "ville = ?", ville);
		return agences.isEmpty() ? null : agences.get(0);
	}

	private ArrayList<Agence> getAgences(String table, String selection, String value) {
		ArrayList<Agence> agences = new ArrayList<Agence>();
		// The value is bound to the "?" rather than joined into the SQL, so quotes in a city or
		// name do no harm.
		Cursor cursor = getReadableDatabase().query(table, COLUMNS, selection,
				new String[] { value }, null, null, null);
		// The cursor starts before the first row, so moveToNext also reads the first; an empty
		// result gives an empty list.
		while (cursor.moveToNext()) {
			Agence agence = new Agence();
			agence.setName(cursor.getString(0));
			agence.setAdresse(cursor.getString(1));
			agence.setTel(cursor.getString(2));
			agence.setFax(cursor.getString(3));
			agence.setLatitude(cursor.getString(4));
			agence.setLongitude(cursor.getString(5));
			agence.setVille(cursor.getString(6));
			agences.add(agence);
		}
		// Closed before returning, so the cursor is never left open once the loop ends.
		cursor.close();
		return agences;
	}
}
