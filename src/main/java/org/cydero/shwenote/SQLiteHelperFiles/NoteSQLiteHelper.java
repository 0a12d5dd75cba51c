/*
 * Defines the database file, its two tables and their column names, and creates or upgrades the
 * schema for SQLiteOpenHelper. Both data sources import the public constants statically. They
 * build their SQL from these names and read cursor columns in the order the CREATE statements
 * declare them. onCreate makes both tables on a fresh install, and onUpgrade adds audio_notes when
 * an existing database moves to version 2.
 */
package org.cydero.shwenote.SQLiteHelperFiles;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class NoteSQLiteHelper extends SQLiteOpenHelper
{
    public static final String TABLE_NOTES = "notes";
    public static final String TABLE_COLUMN_NOTE_TITLE = "NoteTitle";
    public static final String TABLE_COLUMN_NOTE_DATA = "NoteData";
    public static final String TABLE_COLUMN_NOTE_DATE = "NoteDate";
    /**
     * Both tables name their key _id, so the "_id=" strings in the data sources match either
     * constant.
     */
    public static final String TABLE_COLUMN_NOTE_ID = "_id";
    public static final String TABLE_AUDIO_NOTES = "audio_notes";
    public static final String TABLE_COLUMN_AUDIO_ROW_ID = "_id";
    /**
     * A plain integer with no foreign key constraint; it holds whatever note id the caller sets.
     */
    public static final String TABLE_COLUMN_AUDIO_NOTE_ID = "NoteId";
    public static final String TABLE_COLUMN_AUDIO_TITLE = "AudioTitle";
    public static final String TABLE_COLUMN_AUDIO_FILE_NAME = "AudioFileName";
    public static final String TABLE_COLUMN_AUDIO_FILE_DURATION = "AudioDuration";
    private static final String DATABASE_NAME = "myanmar_notes.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, passing the
     * old and new versions.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String TABLE_CREATE = "CREATE TABLE " + TABLE_NOTES
                                                                + "("
                                                                + TABLE_COLUMN_NOTE_ID + " integer primary key autoincrement, "
                                                                + TABLE_COLUMN_NOTE_TITLE +" text,"
                                                                + TABLE_COLUMN_NOTE_DATA +" text,"
                                                                + TABLE_COLUMN_NOTE_DATE + " text"
                                                                + ");";
    private static final String TABLE_CREATE_AUDIO_NOTE = "CREATE TABLE " + TABLE_AUDIO_NOTES
                                                                + "("
                                                                + TABLE_COLUMN_AUDIO_ROW_ID + " integer primary key autoincrement, "
                                                                + TABLE_COLUMN_AUDIO_NOTE_ID +" integer, "
                                                                + TABLE_COLUMN_AUDIO_TITLE +" text,"
                                                                + TABLE_COLUMN_AUDIO_FILE_NAME + " text,"
                                                                + TABLE_COLUMN_AUDIO_FILE_DURATION + " text"
                                                                + ");";

    public NoteSQLiteHelper(Context context)
    {
        // The null cursor factory means the default one; the file opens on the first
        // getWritableDatabase or getReadableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database)
    {
        // Runs only when the database file does not exist yet, so both tables are created together
        // here.
        database.execSQL(TABLE_CREATE);
        database.execSQL(TABLE_CREATE_AUDIO_NOTE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
    {
        // Branches on the target version only: going from 1 to 2 runs case 2 and creates
        // audio_notes, and any other target adds nothing.
        switch (newVersion)
        {
            case 2:
                database.execSQL(TABLE_CREATE_AUDIO_NOTE);
                break;

            default:
                break;
        }
        Log.v("SqlCheck",  "OnUpgrade");
    }
}
