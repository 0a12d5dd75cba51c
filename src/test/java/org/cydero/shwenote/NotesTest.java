/*
 * Tests for the note list and the note screen: saving, default values, editing under the same id,
 * deleting from the row's context menu, list order and icons, and navigating Up. Notes are written
 * through the real screens by AppDriver, then checked both in the list rows and by reading
 * NotesDataSource directly.
 */
package org.cydero.shwenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.cydero.shwenote.DataSourceFiles.AudioNoteDataSource;
import org.cydero.shwenote.DataSourceFiles.NotesDataSource;
import org.cydero.shwenote.ObjectClassFiles.AudioNotes;
import org.cydero.shwenote.ObjectClassFiles.Notes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * A new MainActivity is set up for each test instance.
     */
    private final ActivityController<MainActivity> main = AppDriver.launchMain();

    private NoteActivity write(String title, String body) {
        return AppDriver.saveNote(main.get(), title, body);
    }

    /**
     * Reads the stored notes directly; index 0 is the note saved first, while the list shows the
     * newest first.
     */
    private ArrayList<Notes> stored() {
        NotesDataSource dataSource = new NotesDataSource(main.get());
        dataSource.open();
        ArrayList<Notes> notes = dataSource.getAllNotes();
        dataSource.close();
        return notes;
    }

    private ViewGroup rows() {
        return AppDriver.rows(main);
    }

    private static String text(View view, int id) {
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }

    @Test
    public void listShowsNotesNewestFirstWithDateTimeAndIcons() {
        // The empty view is shown before any note exists.
        assertEquals(View.VISIBLE, main.get().findViewById(android.R.id.empty).getVisibility());
        write("First", "one");
        write("Second", "two");
        AudioNoteDataSource audio = new AudioNoteDataSource(main.get());
        // Giving the first note an audio clip makes its row show the audio icon while the other
        // row shows the plain note icon.
        audio.insertNotes(new AudioNotes(0, stored().get(0).getNote_id(), "clip", "/tmp/clip.3gp", "00:01"));

        // AppDriver.rows pauses and resumes the main screen so the list reloads.
        ViewGroup rows = rows();
        assertEquals(View.GONE, main.get().findViewById(android.R.id.empty).getVisibility());
        assertEquals(2, rows.getChildCount());
        View top = rows.getChildAt(0);
        View bottom = rows.getChildAt(1);
        assertEquals("Second", text(top, R.id.title));
        assertEquals("two", text(top, R.id.desc));
        assertEquals("First", text(bottom, R.id.title));
        Notes first = stored().get(0);
        assertEquals(first.changeDateToString(first.getNote_date(), true), text(bottom, R.id.note_date));
        assertEquals(first.changeDateToString(first.getNote_date(), false), text(bottom, R.id.note_time));
        assertEquals(View.VISIBLE, bottom.findViewById(R.id.imageViewAudioNote).getVisibility());
        assertEquals(View.GONE, bottom.findViewById(R.id.imageViewNote).getVisibility());
        assertEquals(View.VISIBLE, top.findViewById(R.id.imageViewNote).getVisibility());
        assertEquals(View.GONE, top.findViewById(R.id.imageViewAudioNote).getVisibility());
    }

    @Test
    public void newNoteIsSavedWithTodaysDate() {
        NoteActivity note = AppDriver.newNote(main.get());
        // A new note shows the current date and time, as produced by ParcelableObjects.
        String today = new ParcelableObjects().getCurrentDateAndTime();
        assertEquals(today, ((TextView) note.findViewById(R.id.textDateTime)).getText().toString());
        assertEquals("", ((EditText) note.findViewById(R.id.text_title)).getText().toString());
        ((EditText) note.findViewById(R.id.text_title)).setText("Shopping");
        ((EditText) note.findViewById(R.id.text_note)).setText("milk");
        shadowOf(note).clickMenuItem(R.id.action_save);

        assertTrue(note.isFinishing());
        ArrayList<Notes> notes = stored();
        assertEquals(1, notes.size());
        assertEquals("Shopping", notes.get(0).getTitle());
        assertEquals("milk", notes.get(0).getNote());
        String date = new SimpleDateFormat("dd/MMM/yyyy").format(new Date());
        // The stored date begins with today's date in dd/MMM/yyyy form followed by a space, so the
        // time part is left unchecked.
        assertTrue(notes.get(0).getNote_date(), notes.get(0).getNote_date().startsWith(date + " "));
        assertEquals("Shopping", text(rows().getChildAt(0), R.id.title));
    }

    @Test
    public void savingEmptyFieldsStoresNothingAndOneEmptyFieldGetsItsDefault() {
        // Two empty fields save nothing, although the screen still finishes.
        NoteActivity empty = write("", "");
        assertTrue(empty.isFinishing());
        assertEquals(0, stored().size());

        write("", "body only");
        // A single empty field is stored with its default text: the title hint for a missing title
        // and the note hint for a missing body.
        assertEquals(ConstantVariables.DEFAULT_NOTE_TITLE_HINT, stored().get(0).getTitle());
        write("title only", "");
        assertEquals(ConstantVariables.DEFAULT_NOTE_HINT, stored().get(1).getNote());
    }

    @Test
    public void tappedNoteOpensAndSavesUnderTheSameId() {
        write("Old title", "old body");
        int id = stored().get(0).getNote_id();
        // Tapping a row opens the note filled with its stored title, body and date.
        rows().getChildAt(0).performClick();
        NoteActivity note = AppDriver.openStarted(main.get(), NoteActivity.class).get();
        EditText title = (EditText) note.findViewById(R.id.text_title);
        assertEquals("Old title", title.getText().toString());
        assertEquals("old body", ((EditText) note.findViewById(R.id.text_note)).getText().toString());
        assertEquals(stored().get(0).getNote_date(), ((TextView) note.findViewById(R.id.textDateTime)).getText().toString());

        title.setText("New title");
        shadowOf(note).clickMenuItem(R.id.action_save);
        // Saving an opened note updates the existing row under the same id instead of adding a
        // second note.
        assertEquals(1, stored().size());
        assertEquals(id, stored().get(0).getNote_id());
        assertEquals("New title", stored().get(0).getTitle());
        assertEquals("New title", text(rows().getChildAt(0), R.id.title));
    }

    @Test
    public void longClickAndRemoveDeletesTheNote() {
        write("Keep", "a");
        write("Drop", "b");
        ViewGroup rows = rows();
        View drop = rows.getChildAt(0);
        // A long click opens the row's context menu; idling the main looper lets it appear before
        // the Remove item is found by its text.
        assertTrue(drop.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> items = new ArrayList<View>();
        main.get().getWindow().getDecorView().findViewsWithText(items, main.get().getString(R.string.remove_row),
                View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        items.get(0).performClick();

        assertEquals(1, stored().size());
        assertEquals("Keep", stored().get(0).getTitle());
        assertEquals(1, rows.getChildCount());
        // The remaining row is not the deleted note's view, so the list was refreshed after the
        // delete.
        assertFalse(rows.getChildAt(0) == drop);
        assertEquals("Delete Process Completed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upGoesBackToTheList() {
        NoteActivity note = AppDriver.newNote(main.get());
        // Up starts MainActivity and finishes the note screen.
        shadowOf(note).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(note).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue(note.isFinishing());
    }
}
