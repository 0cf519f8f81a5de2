/*
 * Builds and opens the app's SQLite dictionary database. The first time the database is opened,
 * onCreate runs the bundled SQL script from the assets, one line at a time, to create the tables
 * and fill in the words. openDataBase keeps the open handle in the db field for later queries.
 */
package com.ixretec.medicaldictionary;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Holds the dictionary database. On first open it is built from assets/dictionary.sql, which holds
 * the schema and the word list, one statement per line.
 */
public class DBAdapter extends SQLiteOpenHelper {
    /**
     * Name of the database file. SQLiteOpenHelper runs onCreate only while no file with this name
     * exists.
     */
    private static final String DB_NAME = "dictionary.db";
    private static final String DB_SCRIPT = "dictionary.sql";
    private final Context context;
    SQLiteDatabase db;

    public DBAdapter(Context context) {
        // Version 1 together with the null cursor factory. As long as the version stays 1,
        // onUpgrade is never called.
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    void openDataBase() {
        // Opens the database, running onCreate first if the file is new, and stores the handle in
        // db.
        db = getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Uses its db parameter, because the db field is not set until getWritableDatabase has
        // returned.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(DB_SCRIPT), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each non-blank line is run as a single statement, since execSQL runs one
                // statement per call.
                if (!line.trim().isEmpty())
                    db.execSQL(line);
            }
        } catch (IOException e) {
            // Rethrows as the unchecked SQLException, because onCreate cannot throw IOException.
            throw new SQLException("Cannot read " + DB_SCRIPT, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
