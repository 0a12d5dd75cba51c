/*
 * Robolectric tests for the two list adapters: each builds an adapter over two model objects,
 * inflates the first row by passing a null convertView, then hands that same row back for the
 * second item. They check that the row is reused rather than re-inflated and that every bound
 * field is overwritten with the second item's values.
 */
package org.cydero.shwenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.cydero.shwenote.ObjectClassFiles.AudioNotes;
import org.cydero.shwenote.ObjectClassFiles.Notes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * The Robolectric application context lets the adapters inflate their row layouts without a
     * running activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final FrameLayout parent = new FrameLayout(context);

    /**
     * Reads a child TextView's text by id; a view with that id that is not a TextView would fail
     * the cast.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void noteAdapterBindsEachNoteAndRebindsARecycledRow() {
        Notes first = new Notes(1, "Shopping", "milk", "05/Jan/2024 14:03:09");
        Notes second = new Notes(2, "Work", "call", "17/Mar/2025 09:30:00");
        CustomBaseAdapter adapter = new CustomBaseAdapter(context, Arrays.asList(first, second));
        assertEquals(2, adapter.getCount());

        View row = adapter.getView(0, null, parent);
        assertEquals("Shopping", text(row, R.id.title));
        assertEquals("milk", text(row, R.id.desc));
        // Worked example: the stored "05/Jan/2024 14:03:09" shows as "5/Jan/2024", and as "14:3:9
        // pm" below, so leading zeros are dropped from day, minute and second.
        assertEquals("5/Jan/2024", text(row, R.id.note_date));
        assertEquals("14:3:9 pm", text(row, R.id.note_time));

        // assertSame proves the adapter binds into the convertView it was given instead of
        // inflating a new row.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("Work", text(row, R.id.title));
        assertEquals("call", text(row, R.id.desc));
        // The expected strings come from the model's own formatter, so this checks only that the
        // recycled row was rebound.
        assertEquals(second.changeDateToString(second.getNote_date(), true), text(row, R.id.note_date));
        assertEquals(second.changeDateToString(second.getNote_date(), false), text(row, R.id.note_time));
    }

    @Test
    public void audioAdapterBindsCaptionsTitleAndDurationAndRebindsARecycledRow() {
        AudioListBaseAdapter adapter = new AudioListBaseAdapter(context, Arrays.asList(
                new AudioNotes(1, 7, "Lecture", "/a.3gp", "01:15"), new AudioNotes(2, 7, "Song", "/b.3gp", "03:00")));
        assertEquals(2, adapter.getCount());

        View row = adapter.getView(0, null, parent);
        // The caption labels are fixed constants, not taken from the AudioNotes object.
        assertEquals(ConstantVariables.DEFAULT_AUDIO_CAPTION, text(row, R.id.txtAudioTitleCaption));
        assertEquals(ConstantVariables.DEFAULT_DURATION_CAPTION, text(row, R.id.txtAudioDurationCaption));
        assertEquals("Lecture", text(row, R.id.txtAudioListTitle));
        assertEquals("01:15", text(row, R.id.txtAudioListDuration));

        assertSame(row, adapter.getView(1, row, parent));
        assertEquals("Song", text(row, R.id.txtAudioListTitle));
        assertEquals("03:00", text(row, R.id.txtAudioListDuration));
    }
}
