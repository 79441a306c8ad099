/*
 * Wraps a SQLite database that ships as an asset. open() copies the asset to dbPath + dbName when
 * that file is missing, then opens the file read-write. The other methods pass queries straight to
 * that handle, so open() must run before any of them, and close() releases it. An existing file is
 * never overwritten, so a newer asset takes effect only after the old file is removed.
 */
package com.cyreto.libs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A database shipped in the assets: open() copies it to dbPath + dbName when no file is there
 * yet, then opens that copy for reading and writing.
 */
public class DBAdapter {
    private final Context context;
    private final String dbName, assetFileName, dbPath;
    private final int version;
    private SQLiteDatabase db;

    public DBAdapter(Context context, String dbName, String assetFileName, int version, String dbPath) {
        this.context = context;
        this.dbName = dbName;
        this.assetFileName = assetFileName;
        this.version = version;
        this.dbPath = dbPath;
    }

    public void open() {
        // Plain concatenation, so dbPath must end with a separator, as "databases/" followed by
        // "words.db".
        File file = new File(dbPath + dbName);
        if (!file.exists()) {
            copyFromAssets(file);
        }
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Version 0 means the file carries no version, so the constructor's version is stamped
        // once; a file with a version already set keeps it.
        if (db.getVersion() == 0) {
            db.setVersion(version);
        }
    }

    private void copyFromAssets(File file) {
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(assetFileName);
                OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // A half-written file is removed, so the next open() copies again rather than opening
            // a broken database.
            file.delete();
            throw new IllegalStateException("Cannot copy the database " + assetFileName, e);
        }
    }

    public void close() {
        if (db != null) {
            db.close();
        }
    }

    public boolean isOpened() {
        return db != null && db.isOpen();
    }

    public Cursor selectAll(String table) {
        return db.query(table, null, null, null, null, null, null);
    }

    public Cursor selectAllWhere(String table, String column, String value) {
        // The value is bound as a parameter, but column is joined into the SQL text as given.
        return db.query(table, null, column + " = ?", new String[]{value}, null, null, null);
    }

    public Cursor execRawQuery(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    public void execSQL(String sql) {
        db.execSQL(sql);
    }

    public long insertValuesIntoTable(String table, ContentValues values) {
        return db.insert(table, null, values);
    }
}
