/*
 * Drives audio recording and playback through the app's screens under Robolectric: the note
 * screen's audio layer, reached through the audio menu item, and the AudioCollectionActivity list
 * opened from it. ShadowMediaPlayer reports every clip as 3000 ms and ShadowSystemClock is
 * advanced by hand, so duration captions are predictable. Each test checks the record switcher's
 * image, the duration caption, toasts, the AudioNotes rows read back through AudioNoteDataSource
 * and the recording files on disk. Helpers share state: openAudio sets the note and switcher
 * fields that image, caption and recordAndStop read, so it must run first.
 */
package org.cydero.shwenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.cydero.shwenote.DataSourceFiles.AudioNoteDataSource;
import org.cydero.shwenote.ObjectClassFiles.AudioNotes;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    /**
     * JUnit builds a new test instance for each test, so every test starts from its own freshly
     * set-up MainActivity.
     */
    private final ActivityController<MainActivity> main = AppDriver.launchMain();
    private NoteActivity note;
    private ImageSwitcher switcher;

    @Before
    public void everyRecordingHoldsThreeSeconds() {
        // MediaInfo(3000, 0) gives every data source a 3000 ms duration and no preparation delay,
        // which is why a stopped recording shows "00:03".
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * Must be called before image(), caption() or recordAndStop(), which all read the note and
     * switcher fields set here.
     */
    private void openAudio(NoteActivity opened) {
        note = opened;
        shadowOf(note).clickMenuItem(R.id.action_audio);
        switcher = (ImageSwitcher) note.findViewById(R.id.imageButtonRecord);
    }

    /**
     * Saves a note and then taps the list's first row, the newest note, so the returned screen
     * belongs to a stored note with an id.
     */
    private NoteActivity savedNote(String title) {
        AppDriver.saveNote(main.get(), title, "body");
        AppDriver.rows(main).getChildAt(0).performClick();
        return AppDriver.openStarted(main.get(), NoteActivity.class).get();
    }

    /**
     * The image last set on the switcher. Robolectric's ViewAnimator keeps its own displayed child,
     * so ImageSwitcher.setImageResource always fills the second view.
     */
    private int image() {
        // getCreatedFromResId turns the displayed drawable back into the resource id that the
        // assertions compare with.
        return shadowOf(((ImageView) switcher.getChildAt(1)).getDrawable()).getCreatedFromResId();
    }

    private String caption() {
        return ((TextView) note.findViewById(R.id.durationCaption)).getText().toString();
    }

    /**
     * First click starts recording and shows the stop icon; the clock is then moved 65 s ahead and
     * the main looper is run until the caption changes.
     */
    private void recordAndStop() {
        switcher.performClick();
        assertEquals(R.drawable.ic_av_record_stop, image());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(65));
        // The loop is capped at ten tasks so a timer that never posts fails the assertion below
        // instead of hanging.
        for (int i = 0; i < 10 && "00:00".equals(caption()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // 65 seconds is 1 minute 5 seconds, hence "01:05".
        assertEquals("01:05", caption());
        switcher.performClick();
        // After the second click stops recording, the caption switches to the clip's player
        // duration, 3000 ms read as "00:03".
        assertEquals(R.drawable.ic_av_record_play, image());
        assertEquals("00:03", caption());
    }

    private ArrayList<AudioNotes> audioRows() {
        AudioNoteDataSource dataSource = new AudioNoteDataSource(main.get());
        dataSource.open();
        ArrayList<AudioNotes> rows = dataSource.getAllNotes();
        dataSource.close();
        return rows;
    }

    @Test
    public void recordPlayAndAddAudioToASavedNote() {
        openAudio(savedNote("Memo note"));
        // The id is taken before the next save so the check below can tell it apart from the newer
        // note's id.
        int noteId = note.getCurrentNoteId();
        // A second note with the same title is saved while this one is open; the stored clip must
        // still carry the first note's id, not the newer same-title note's.
        AppDriver.saveNote(main.get(), "Memo note", "a newer note with the same title");
        View addAudio = note.findViewById(R.id.imageButtonNewAudio);
        assertEquals(View.INVISIBLE, addAudio.getVisibility());
        // The file name is captured before recording so it can be matched against the stored row
        // and shown to change after the clip is added.
        String file = note.getCurrentFileName();
        recordAndStop();
        assertEquals(View.VISIBLE, addAudio.getVisibility());

        // Play and stop are toggled on the same switcher, each change confirmed by its icon and
        // toast.
        switcher.performClick();
        assertEquals(R.drawable.ic_av_record_play_stop, image());
        assertEquals("Playing audio", ShadowToast.getTextOfLatestToast());
        switcher.performClick();
        assertEquals(R.drawable.ic_av_record_play, image());
        assertEquals("Audio played successfully.", ShadowToast.getTextOfLatestToast());

        ((EditText) note.findViewById(R.id.editTextAudioTitle)).setText("Memo");
        // Adding the clip resets the switcher to the record icon, hides the add button and moves
        // on to a new file name for the next recording.
        addAudio.performClick();
        assertEquals(R.drawable.ic_av_record, image());
        assertEquals(View.INVISIBLE, addAudio.getVisibility());
        assertFalse(file.equals(note.getCurrentFileName()));
        ArrayList<AudioNotes> rows = audioRows();
        assertEquals(1, rows.size());
        assertEquals(noteId, rows.get(0).getAudioNoteId());
        assertEquals("Memo", rows.get(0).getAudioTitle());
        assertEquals(file, rows.get(0).getAudioFileName());
        // The stored duration is the player's 3000 ms, not the 65 s the timer counted.
        assertEquals("00:03", rows.get(0).getAudioFileDuration());
    }

    @Test
    public void anUnsavedNoteAsksToBeSavedFirstAndUpDeletesItsRecording() throws Exception {
        // A note that was never saved has no id to attach a clip to.
        openAudio(AppDriver.newNote(main.get()));
        recordAndStop();
        assertEquals("Please type a note and save first.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, note.findViewById(R.id.imageButtonNewAudio).getVisibility());

        File recording = new File(note.getCurrentFileName());
        // The test creates the recording file itself so that Up's deletion of it can be seen.
        assertTrue(recording.createNewFile());
        shadowOf(note).clickMenuItem(android.R.id.home);
        assertFalse(recording.exists());
    }

    @Test
    public void leavingWhileRecordingEndsTheRecordingTimer() {
        shadowOf(main.get()).clickMenuItem(R.id.action_new);
        ActivityController<NoteActivity> opened = AppDriver.openStarted(main.get(), NoteActivity.class);
        openAudio(opened.get());
        switcher.performClick();
        shadowOf(note).clickMenuItem(android.R.id.home);
        opened.pause().stop().destroy();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("00:00", caption());
    }

    /**
     * Records on a saved note and creates its file, then presses back until the custom keyboard is
     * gone, since back closes the keyboard first; the next back must raise the save dialog.
     */
    private AlertDialog backWithRecording(String title) throws Exception {
        openAudio(savedNote(title));
        recordAndStop();
        assertTrue(new File(note.getCurrentFileName()).createNewFile());
        while (note.isCustomKeyboardVisible()) {
            note.onBackPressed();
        }
        note.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Save Audio File?", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void backAsksToSaveAWaitingRecording() throws Exception {
        // Positive answer: the screen finishes, one AudioNotes row is stored and its file stays on
        // disk.
        backWithRecording("Kept").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(note.isFinishing());
        assertEquals(1, audioRows().size());
        assertTrue(new File(audioRows().get(0).getAudioFileName()).exists());

        // A second saved note repeats the flow; the negative answer finishes without a new row
        // (count stays 1) and deletes the recording file.
        backWithRecording("Dropped").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(note.isFinishing());
        assertEquals(1, audioRows().size());
        assertFalse(new File(note.getCurrentFileName()).exists());
    }

    /** Stores a clip for each file on a saved note and another note, then opens the note's list. */
    private ActivityController<AudioCollectionActivity> audioList(File... files) throws Exception {
        openAudio(savedNote("With audio"));
        AudioNoteDataSource dataSource = new AudioNoteDataSource(note);
        for (int i = 0; i < files.length; i++) {
            assertTrue(files[i].createNewFile());
            dataSource.insertNotes(new AudioNotes(0, note.getCurrentNoteId(), "Clip " + i, files[i].getPath(), "00:0" + i));
        }
        dataSource.insertNotes(new AudioNotes(0, note.getCurrentNoteId() + 1, "Other note", "/x.3gp", "00:09"));
        note.findViewById(R.id.imageButtonAudioListCollection).performClick();
        return AppDriver.openStarted(note, AudioCollectionActivity.class);
    }

    @Test
    public void audioListPlaysPausesStopsAndDeletes() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        File[] files = {new File(dir, "a.3gp"), new File(dir, "b.3gp")};
        AudioCollectionActivity list = audioList(files).get();

        ViewGroup rows = (ViewGroup) list.findViewById(R.id.container);
        // Only this note's two clips are listed; the other note's clip is left out.
        assertEquals(2, rows.getChildCount());
        assertEquals(View.GONE, list.findViewById(android.R.id.empty).getVisibility());
        View row = rows.getChildAt(0);
        // The first row is Clip 1, the clip inserted last, so the list shows the newest clip
        // first.
        assertEquals("Clip 1", ((TextView) row.findViewById(R.id.txtAudioListTitle)).getText().toString());
        assertEquals("00:01", ((TextView) row.findViewById(R.id.txtAudioListDuration)).getText().toString());
        assertEquals(files[1].getPath(), ((TextView) row.findViewById(R.id.audioCollection_txtFilePath)).getText().toString());

        // Tapping a row reveals its playback controls.
        row.performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.audio_list_master).getVisibility());
        View play = row.findViewById(R.id.audioCollection_imgButtonPlay);
        View pause = row.findViewById(R.id.audioCollection_imgButtonPause);
        // Play and pause alternate, and the expected visibility follows the playing flag: while
        // playing the play button is gone and pause is shown.
        View[] presses = {play, pause, play, pause};
        boolean[] playing = {true, false, true, false};
        for (int i = 0; i < presses.length; i++) {
            presses[i].performClick();
            assertEquals("press " + i, playing[i] ? View.GONE : View.VISIBLE, play.getVisibility());
            assertEquals("press " + i, playing[i] ? View.VISIBLE : View.GONE, pause.getVisibility());
        }
        play.performClick();
        // Stop returns the row to its idle buttons.
        row.findViewById(R.id.audioCollection_imgButtonStop).performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());

        play.performClick();
        View other = rows.getChildAt(1);
        // Starting playback on one row and then tapping another resets the first row to idle
        // before the second row can play.
        other.performClick();
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());
        other.findViewById(R.id.audioCollection_imgButtonPlay).performClick();
        assertEquals(View.VISIBLE, other.findViewById(R.id.audioCollection_imgButtonPause).getVisibility());

        // Each delete removes the file and the row; once both are gone the empty view appears and
        // only the other note's clip remains in the database.
        row.findViewById(R.id.audioCollection_delete_imageButton).performClick();
        assertFalse(files[1].exists());
        rows.getChildAt(0).findViewById(R.id.audioCollection_delete_imageButton).performClick();
        assertFalse(files[0].exists());
        assertEquals(0, rows.getChildCount());
        assertEquals(View.VISIBLE, list.findViewById(android.R.id.empty).getVisibility());
        assertEquals(1, audioRows().size());

        shadowOf(list).clickMenuItem(android.R.id.home);
        assertTrue(list.isFinishing());
    }

    @Test
    public void leavingTheAudioListStopsItsPlayback() throws Exception {
        ActivityController<AudioCollectionActivity> list = audioList(new File(Environment.getExternalStorageDirectory(), "a.3gp"));
        View row = ((ViewGroup) list.get().findViewById(R.id.container)).getChildAt(0);
        row.performClick();
        row.findViewById(R.id.audioCollection_imgButtonPlay).performClick();
        shadowOf(list.get()).clickMenuItem(android.R.id.home);
        list.pause().stop().destroy();
        assertEquals(View.VISIBLE, row.findViewById(R.id.audioCollection_imgButtonPlay).getVisibility());
        assertEquals(0, ((SeekBar) row.findViewById(R.id.audioCollection_SeekBar)).getMax());
    }
}
