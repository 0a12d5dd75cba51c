package org.cydero.shwenote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helper: opens the activity that another one started, with its intent parcelled as
 * Android does between activities.
 */
final class AppDriver {

    private AppDriver() {
    }

    static ActivityController<MainActivity> launchMain() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static <T extends Activity> ActivityController<T> openStarted(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        // Writing the intent out and reading it back makes any extra that cannot be parcelled fail
        // here, as it would between real activities.
        started.writeToParcel(parcel, 0);
        // Reading starts where writing stopped, so the position must go back to zero first.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(type, delivered).setup();
    }

    static NoteActivity newNote(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_new);
        return openStarted(main, NoteActivity.class).get();
    }

    /** Writes a new note and presses Save; returns the note screen. */
    static NoteActivity saveNote(MainActivity main, String title, String body) {
        NoteActivity note = newNote(main);
        ((EditText) note.findViewById(R.id.text_title)).setText(title);
        ((EditText) note.findViewById(R.id.text_note)).setText(body);
        shadowOf(note).clickMenuItem(R.id.action_save);
        return note;
    }

    /** The list's rows once the list is back in front. */
    static ViewGroup rows(ActivityController<MainActivity> main) {
        // Pausing and resuming mimics returning from a note screen, so the rows read next reflect
        // what that screen saved.
        main.pause().resume();
        return (ViewGroup) main.get().findViewById(R.id.container);
    }
}
