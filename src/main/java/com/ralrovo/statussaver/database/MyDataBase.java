/*
 * Stores OCR scan results in one SQLite table keyed by scan time, holding the recognised text and
 * the image bytes. The database file sits in an OCR folder under external storage. Each public
 * method opens the database, performs one operation and closes it again, so callers never hold a
 * handle of their own.
 */
package com.ralrovo.statussaver.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

public class MyDataBase extends SQLiteOpenHelper {
    private Context context;

    // Database Version
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "Status Saver OCR";

    // Table Names
    private static final String TABLE_NAME = "OCR";
    private static final String FILE_DIR = "OCR";



    // col name
    private static final String KEY_SCAN_TEXT = "scan_text";
    private static final String KEY_SCAN_TIME = "scan_time";
    private static final String KEY_SCAN_IMG = "scan_img";


    // CREATE TABLE
    String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                    + KEY_SCAN_TIME + " TEXT PRIMARY KEY,"
                    + KEY_SCAN_TEXT + " TEXT,"
                    + KEY_SCAN_IMG + " BLOB)";



    public MyDataBase(Context context) {
        // Because the name is an absolute path, SQLiteOpenHelper opens the file at that location
        // on external storage instead of in the app's own database folder.
        super(context, Environment.getExternalStorageDirectory() + File.separator + FILE_DIR
                + File.separator + DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    // insert data
    public void insert(OCRItem item) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_SCAN_TIME, item.scanTime);
        values.put(KEY_SCAN_TEXT, item.scanText);
        values.put(KEY_SCAN_IMG, item.scanImg);

        // With replace on conflict, a second insert with the same scan time overwrites the earlier
        // row instead of failing; id is the new row id, or -1 on error.
        long id = db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        System.out.println("here is the long id "+id);
        db.close();
    }

    //get all data
    public ArrayList<OCRItem> getAllScanItem() {
        ArrayList<OCRItem> scanItemList = new ArrayList<OCRItem>();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        SQLiteDatabase db = getReadableDatabase();
        try {
            Cursor cursor = db.rawQuery(selectQuery, null);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        OCRItem tag = new OCRItem();
                        // scan_time is declared TEXT but read as a long, so a value stored from
                        // the long field comes back as the same number.
                        tag.scanTime = cursor.getLong(0);
                        tag.scanText = cursor.getString(1);
                        tag.scanImg = cursor.getBlob(2);
                        scanItemList.add(tag);
                    } while (cursor.moveToNext());
                }
            } finally {
                try {
                    cursor.close();
                } catch (Exception ignore) {
                }
            }
        } finally {
            try {
                db.close();
            } catch (Exception ignore) {
            }
        }
        return scanItemList;
    }

    //delete all
    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        db.close();
    }

    // delete by scan text
    public void deleteScanItem(String query) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row whose text exactly equals query, so all rows sharing identical text go
        // at once.
        db.delete(TABLE_NAME, KEY_SCAN_TEXT + " = ?", new String[]{query});
        db.close();
    }
}
