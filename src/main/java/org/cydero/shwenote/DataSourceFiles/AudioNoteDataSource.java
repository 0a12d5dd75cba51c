/*
 * Reads and writes rows of the audio_notes table through a NoteSQLiteHelper, turning each row into
 * an AudioNotes object and back. open() sets the shared database field from the helper, and
 * close() closes the helper. insertNotes and updateNotes call open() and close() around their own
 * write. deleteNotes and the three queries use whatever the database field holds, so callers must
 * call open() before them. Rows are read by column position in the order _id, NoteId, AudioTitle,
 * AudioFileName, AudioDuration.
 */
package org.cydero.shwenote.DataSourceFiles;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.cydero.shwenote.ObjectClassFiles.AudioNotes;
import org.cydero.shwenote.SQLiteHelperFiles.NoteSQLiteHelper;

import static org.cydero.shwenote.SQLiteHelperFiles.NoteSQLiteHelper.*;

public class AudioNoteDataSource
{
    private SQLiteDatabase database;
    private NoteSQLiteHelper dbHelper;
    /**
     * The order of this array fixes the cursor indices 0 to 4 that getAllNotes reads.
     */
    private String[] allColumns = {TABLE_COLUMN_AUDIO_ROW_ID,TABLE_COLUMN_AUDIO_NOTE_ID,TABLE_COLUMN_AUDIO_TITLE,
                                    TABLE_COLUMN_AUDIO_FILE_NAME, TABLE_COLUMN_AUDIO_FILE_DURATION};

    public AudioNoteDataSource(Context context)
    {
        dbHelper = new NoteSQLiteHelper(context);
    }

    public void open() throws SQLException
    {
        // The first call creates the database file, or upgrades it, through the helper's onCreate
        // or onUpgrade.
        database = dbHelper.getWritableDatabase();
    }

    public void close()
    {
        dbHelper.close();
    }

    /**
     * Returns the same object it was given; the row id that insert assigns is not read back, so
     * audioRowId on the result is unchanged.
     */
    public AudioNotes insertNotes(AudioNotes audioNote)
    {
        ContentValues values = new ContentValues();
        // _id is left out so that the autoincrement key assigns the new row id.
        values.put(TABLE_COLUMN_AUDIO_NOTE_ID, audioNote.getAudioNoteId());
        values.put(TABLE_COLUMN_AUDIO_TITLE, audioNote.getAudioTitle());
        values.put(TABLE_COLUMN_AUDIO_FILE_NAME, audioNote.getAudioFileName());
        values.put(TABLE_COLUMN_AUDIO_FILE_DURATION, audioNote.getAudioFileDuration());
        open();
        database.insert(TABLE_AUDIO_NOTES, null, values);
        close();
        return audioNote;
    }

    public void updateNotes(AudioNotes audioNote)
    {
        ContentValues values = new ContentValues();
        values.put(TABLE_COLUMN_AUDIO_NOTE_ID, audioNote.getAudioNoteId());
        values.put(TABLE_COLUMN_AUDIO_TITLE, audioNote.getAudioTitle());
        values.put(TABLE_COLUMN_AUDIO_FILE_NAME, audioNote.getAudioFileName());
        // Only the note id, title and file name are written, so the stored duration stays as it
        // was; the row is matched on _id, the name both tables use for their key.
        open();
        database.update(TABLE_AUDIO_NOTES, values, "_id=" + audioNote.getAudioRowId(), null);
        close();
    }

    public void deleteNotes(AudioNotes audioNotes)
    {
        int id = audioNotes.getAudioRowId();
        database.delete(TABLE_AUDIO_NOTES, TABLE_COLUMN_AUDIO_ROW_ID + " = " + id, null);
    }

    public ArrayList<AudioNotes> getAllNotes()
    {
        ArrayList<AudioNotes> audioNoteList = new ArrayList<AudioNotes>();
        // Null selection, grouping and ordering return every row in the order SQLite yields them.
        Cursor cursor = database.query(TABLE_AUDIO_NOTES,allColumns,null,null,null,null,null);
        // On an empty table moveToFirst fails and isAfterLast is already true, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();

        while (!cursor.isAfterLast())
        {
            AudioNotes audioNote = new AudioNotes();
            audioNote.setAudioRowId(cursor.getInt(0));
            audioNote.setAudioNoteId(cursor.getInt(1));
            audioNote.setAudioTitle(cursor.getString(2));
            audioNote.setAudioFileName(cursor.getString(3));
            audioNote.setAudioFileDuration(cursor.getString(4));
            audioNoteList.add(audioNote);
            cursor.moveToNext();
        }
        cursor.close();
        return audioNoteList;
    }

    public ArrayList<AudioNotes> getAudioNoteByNoteId(int _noteId)
    {
        ArrayList<AudioNotes> audioNotesArrayList = new ArrayList<AudioNotes>();
        // SELECT * returns columns in table-creation order, which matches the indices below; the
        // int id is appended as digits, e.g. note 7 gives WHERE NoteId = 7;
        String sqlQuery = "SELECT * FROM "+TABLE_AUDIO_NOTES+" WHERE "+TABLE_COLUMN_AUDIO_NOTE_ID+" = "+_noteId+";";
        Cursor cursor = database.rawQuery(sqlQuery,null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast())
        {
            AudioNotes audioNote = new AudioNotes();
            audioNote.setAudioRowId(cursor.getInt(0));
            audioNote.setAudioNoteId(cursor.getInt(1));
            audioNote.setAudioTitle(cursor.getString(2));
            audioNote.setAudioFileName(cursor.getString(3));
            audioNote.setAudioFileDuration(cursor.getString(4));
            audioNotesArrayList.add(audioNote);
            cursor.moveToNext();
        }
        cursor.close();
        return audioNotesArrayList;
    }

    public ArrayList<Integer> getAllNoteId()
    {
        ArrayList<Integer> noteIdList = new ArrayList<Integer>();
        // Distinct plus grouping by NoteId returns each note id once, e.g. rows with NoteId 3, 3
        // and 5 give 3 and 5, in whatever order SQLite returns them.
        Cursor cursor = database.query(true,TABLE_AUDIO_NOTES, new String[]{TABLE_COLUMN_AUDIO_NOTE_ID}, null
                                            , null, TABLE_COLUMN_AUDIO_NOTE_ID, null,null,null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast())
        {
            noteIdList.add(cursor.getInt(0));
            cursor.moveToNext();
        }
        cursor.close();
        return noteIdList;
    }
}
