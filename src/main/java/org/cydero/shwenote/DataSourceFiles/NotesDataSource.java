/*
 * Stores and loads text notes in the notes table through a NoteSQLiteHelper, mapping each row to a
 * Notes object by column position. insertNotes and updateNotes open and close the helper around
 * their write. deleteNotes and the query methods use the database field left by the last open(),
 * so callers open first. getSelectedNoteByPassValue filters on a column the caller chooses and
 * returns the highest ids first.
 */
package org.cydero.shwenote.DataSourceFiles;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.cydero.shwenote.ObjectClassFiles.Notes;
import org.cydero.shwenote.SQLiteHelperFiles.NoteSQLiteHelper;

import static org.cydero.shwenote.SQLiteHelperFiles.NoteSQLiteHelper.*;

public class NotesDataSource
{
    private SQLiteDatabase database;
    private NoteSQLiteHelper dbHelper;
    /**
     * The order of this array matches the indices 0 to 3 that getAllNotes reads.
     */
    private String[] allColumns = {TABLE_COLUMN_NOTE_ID,TABLE_COLUMN_NOTE_TITLE,TABLE_COLUMN_NOTE_DATA,TABLE_COLUMN_NOTE_DATE};

    public NotesDataSource(Context context)
    {
        dbHelper = new NoteSQLiteHelper(context);
    }

    public void open() throws SQLException
    {
        database = dbHelper.getWritableDatabase();
    }

    public void close()
    {
        dbHelper.close();
    }

    public void insertNotes(Notes note)
    {
        ContentValues values = new ContentValues();
        // _id is not put, so SQLite's autoincrement picks the new row id.
        values.put(TABLE_COLUMN_NOTE_TITLE,note.getTitle());
        values.put(TABLE_COLUMN_NOTE_DATA, note.getNote());
        values.put(TABLE_COLUMN_NOTE_DATE, note.getNote_date());
        open();
        database.insert(TABLE_NOTES, null, values);
        close();
    }

    public void updateNotes(Notes note)
    {
        ContentValues values = new ContentValues();
        // _id is written with the same value used in the where clause, so the key keeps its value.
        values.put(TABLE_COLUMN_NOTE_ID,note.getNote_id());
        values.put(TABLE_COLUMN_NOTE_TITLE,note.getTitle());
        values.put(TABLE_COLUMN_NOTE_DATA,note.getNote());
        values.put(TABLE_COLUMN_NOTE_DATE,note.getNote_date());
        open();
        database.update(TABLE_NOTES, values,"_id="+note.getNote_id(),null);
        close();
    }

    public void deleteNotes(Notes note)
    {
        int id = note.getNote_id();
        database.delete(TABLE_NOTES, TABLE_COLUMN_NOTE_ID+" = "+ id, null);
    }

    public ArrayList<Notes> getAllNotes()
    {
        ArrayList<Notes> noteList = new ArrayList<Notes>();

        Cursor cursor = database.query(TABLE_NOTES,allColumns,null,null,null,null,null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast())
        {
            Notes note = new Notes();
            note.setNote_id(cursor.getInt(0));
            note.setTitle(cursor.getString(1));
            note.setNote(cursor.getString(2));
            note.setNote_date(cursor.getString(3));
            noteList.add(note);
            cursor.moveToNext();
        }
        cursor.close();
        return noteList;
    }

    public ArrayList<Notes> getSelectedNoteByPassValue(String passValue, String selectedType)
    {
        ArrayList<Notes> resultNoteList = new ArrayList<Notes>();
        // selectedType is pasted in as the column name, while passValue is bound to the ?
        // placeholder; e.g. NoteTitle with a title string returns the notes with that exact title,
        // highest _id first.
        String sqlQuery = "SELECT * FROM "+TABLE_NOTES+" WHERE "+selectedType+" = ? ORDER BY _id DESC";
        Cursor cursor = database.rawQuery(sqlQuery,new String[]{passValue});
        // When no row matches, the loop never runs and an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast())
        {
            Notes note = new Notes();
            note.setNote_id(cursor.getInt(0));
            note.setTitle(cursor.getString(1));
            note.setNote(cursor.getString(2));
            note.setNote_date(cursor.getString(3));
            resultNoteList.add(note);
            cursor.moveToNext();
        }
        cursor.close();
        return resultNoteList;
    }
}
