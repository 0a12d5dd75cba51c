package org.cydero.shwenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.cydero.shwenote.CustomClassFiles.MethodsCollection;
import org.cydero.shwenote.DataSourceFiles.AudioNoteDataSource;
import org.cydero.shwenote.DataSourceFiles.NotesDataSource;
import org.cydero.shwenote.ObjectClassFiles.AudioNotes;
import org.cydero.shwenote.ObjectClassFiles.HighlightPosition;
import org.cydero.shwenote.ObjectClassFiles.Notes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the jobs rest on: matching, dates and durations, and the queries. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String matches(String text, String word) {
        MethodsCollection methods = new MethodsCollection();
        methods.SplitWord(text, word);
        StringBuilder found = new StringBuilder();
        for (HighlightPosition position : methods.getHighlightPositionArrayList()) {
            found.append(position.getStartPoint()).append('-').append(position.getEndPoint()).append(' ');
        }
        return found.toString().trim();
    }

    @Test
    public void splitWordFindsWholeCharacterMatchesOnce() {
        assertEquals("1-3 4-6", matches("\u1000\u1001\u102c \u1001\u102c", "\u1001\u102c"));
        assertEquals("0-2", matches("aaa", "aa"));
        assertEquals("", matches("\u0100", "\u0001"));
        assertEquals("", matches("text", ""));
        assertEquals("", matches("text", "z"));
    }

    @Test
    public void datesAndDurationsFormatAsTheScreensShowThem() {
        Notes note = new Notes();
        assertEquals("5/Jan/2024", note.changeDateToString("05/Jan/2024 14:03:09", true));
        assertEquals("14:3:9 pm", note.changeDateToString("05/Jan/2024 14:03:09", false));
        Calendar now = Calendar.getInstance();
        assertTrue(note.changeDateToString("not a date", true).endsWith("/" + now.get(Calendar.YEAR)));
        assertTrue(note.getCurrentDateTime().matches("\\d\\d/\\w{3}/\\d{4} \\d\\d:\\d\\d:\\d\\d"));

        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Yangon"));
            assertEquals("01:15", new MethodsCollection().convertMilliSecondToMinute(75000));
            assertEquals("00:00", new MethodsCollection().convertMilliSecondToMinute(3600000));
        } finally {
            TimeZone.setDefault(zone);
        }
        assertTrue(new MethodsCollection().CreateRandomFileName().matches("shwe([a-w]\\d{1,2}){2}[a-w]"));
    }

    @Test
    public void queriesFindTheNewestTitleAndEachNoteWithAudioOnce() {
        NotesDataSource notes = new NotesDataSource(context);
        notes.insertNotes(new Notes(0, "Same", "older", "d"));
        notes.insertNotes(new Notes(0, "Same", "newer", "d"));
        notes.open();
        assertEquals("newer", notes.getSelectedNoteByPassValue("Same", "NoteTitle").get(0).getNote());
        notes.close();

        AudioNoteDataSource audio = new AudioNoteDataSource(context);
        for (int noteId : new int[] {2, 2, 1}) {
            audio.insertNotes(new AudioNotes(0, noteId, "t", "f", "00:01"));
        }
        audio.open();
        ArrayList<Integer> ids = audio.getAllNoteId();
        assertEquals(2, ids.size());
        assertTrue(ids.containsAll(Arrays.asList(1, 2)));
        assertEquals(2, audio.getAudioNoteByNoteId(2).size());
        audio.deleteNotes(audio.getAudioNoteByNoteId(2).get(0));
        assertEquals(1, audio.getAudioNoteByNoteId(2).size());
        audio.close();
    }

    @Test
    public void upgradeFromTheFirstVersionAddsTheAudioTable() {
        SQLiteDatabase old = context.openOrCreateDatabase("myanmar_notes.db", 0, null);
        old.execSQL("CREATE TABLE notes(_id integer primary key autoincrement, NoteTitle text, NoteData text, NoteDate text)");
        old.setVersion(1);
        old.close();

        AudioNoteDataSource audio = new AudioNoteDataSource(context);
        audio.insertNotes(new AudioNotes(0, 1, "t", "f", "00:01"));
        audio.open();
        assertEquals(1, audio.getAllNotes().size());
        audio.close();
    }
}
