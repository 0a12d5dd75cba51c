/*
 * Tests the note screen's own keyboard and its search layer. Key presses are fed straight to
 * NoteActivity.onKey, so editing, cursor moves and layout switches can be checked without touching
 * the KeyboardView. Layouts are compared by a fingerprint of their key codes, and search is
 * checked through the body field's selection.
 */
package org.cydero.shwenote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KeyboardSearchTest {

    /**
     * Each test instance opens a new, empty note from a fresh main screen.
     */
    private final NoteActivity note = AppDriver.newNote(AppDriver.launchMain().get());
    private final KeyboardView keyboardView = (KeyboardView) note.findViewById(R.id.keyboardView);
    private final EditText title = (EditText) note.findViewById(R.id.text_title);
    private final EditText body = (EditText) note.findViewById(R.id.text_note);

    /**
     * Passes each code as the primary code and as the only entry in the codes array, as a
     * single-code key would.
     */
    private void keys(int... codes) {
        for (int code : codes) {
            note.onKey(code, new int[] {code});
        }
    }

    /**
     * Fingerprint of a layout: the first code of every key, space-separated, so two Keyboard
     * objects built from the same XML compare equal.
     */
    private static String codes(Keyboard keyboard) {
        StringBuilder codes = new StringBuilder();
        for (Keyboard.Key key : keyboard.getKeys()) {
            codes.append(key.codes[0]).append(' ');
        }
        return codes.toString();
    }

    @Test
    public void keysEditTheFocusedFieldAndFocusShowsTheKeyboard() {
        title.requestFocus();
        assertEquals(View.VISIBLE, keyboardView.getVisibility());
        // CodeCancel hides the keyboard; a later click on the field brings it back.
        keys(NoteActivity.CodeCancel);
        assertEquals(View.GONE, keyboardView.getVisibility());
        title.performClick();
        assertEquals(View.VISIBLE, keyboardView.getVisibility());

        // Trace: "abc" is typed, Left puts the cursor before 'c' and 'x' is inserted there, giving
        // "abxc".
        keys('a', 'b', 'c', NoteActivity.CodeLeft, 'x');
        assertEquals("abxc", title.getText().toString());
        keys(NoteActivity.CodeAllLeft, 0x1000, NoteActivity.CodeRight, NoteActivity.CodeDelete);
        assertEquals("\u1000bxc", title.getText().toString());
        // A Right at the end of the text has no effect, so the space and newline are appended.
        keys(NoteActivity.CodeAllRight, NoteActivity.CodeRight, NoteActivity.CodeSpace, NoteActivity.CodeEnter);
        assertEquals("\u1000bxc \n", title.getText().toString());
        // Enter at the start inserts a newline before the text.
        keys(NoteActivity.CodeAllLeft, NoteActivity.CodeEnter);
        assertEquals("\n\u1000bxc \n", title.getText().toString());
        keys(NoteActivity.CodeClear);
        assertEquals("", title.getText().toString());

        // Keys go only to the focused field; the cleared title stays empty.
        body.requestFocus();
        keys('h', 'i');
        assertEquals("hi", body.getText().toString());
        assertEquals("", title.getText().toString());
    }

    @Test
    public void switchKeysReachEveryLayoutAsTheTableSays() {
        // Maps each switch key code to the layout pressing it must bring up; the names do not
        // follow the targets, since MyanmarKeyboardCodes leads to kbd_latin.
        Map<Integer, Integer> table = new HashMap<Integer, Integer>();
        table.put(NoteActivity.MyanmarKeyboardCodes, R.xml.kbd_latin);
        table.put(NoteActivity.LatinKeyboardCodes, R.xml.kbd_myanmar);
        table.put(NoteActivity.MyanmarShiftKeyCodes, R.xml.kbd_myanmar_shiftpress);
        table.put(NoteActivity.MyanmarShiftKeyCodesHome, R.xml.kbd_myanmar);
        table.put(NoteActivity.LatinKeyboardCodesShift, R.xml.kbd_latin_shift);
        table.put(NoteActivity.KeyboardSymbolMyanmar, R.xml.kbd_symbols_myanmar);
        table.put(NoteActivity.KeyboardSymbolLatin, R.xml.kbd_symbols_latin);
        table.put(NoteActivity.KeyboardSymbolMyanmarShift, R.xml.kbd_symbols_myanmarshift);
        table.put(NoteActivity.KeyboardSymbolLatinShift, R.xml.kbd_symbols_latinshift);
        // Reference fingerprints, built straight from each XML layout.
        Map<Integer, String> layouts = new HashMap<Integer, String>();
        for (int xml : table.values()) {
            layouts.put(xml, codes(new MyanmarKeyboard(note, xml)));
        }

        title.requestFocus();
        assertEquals(layouts.get(R.xml.kbd_myanmar), codes(keyboardView.getKeyboard()));
        // Breadth-first walk from LatinKeyboardCodes: each pressed code must show its table
        // layout, and on first reaching a layout every switch code found on it is queued.
        ArrayDeque<Integer> toVisit = new ArrayDeque<Integer>(Arrays.asList(NoteActivity.LatinKeyboardCodes));
        Set<String> reached = new HashSet<String>();
        while (!toVisit.isEmpty()) {
            int code = toVisit.poll();
            keys(code);
            String shown = codes(keyboardView.getKeyboard());
            assertEquals("code " + code, layouts.get(table.get(code)), shown);
            if (reached.add(shown)) {
                List<String> keys = Arrays.asList(shown.split(" "));
                // Every layout must carry space (32), delete (-5, Keyboard.KEYCODE_DELETE), 55013
                // and cancel (-3, Keyboard.KEYCODE_CANCEL).
                assertTrue(shown, keys.containsAll(Arrays.asList("32", "-5", "55013", "-3")));
                for (String key : keys) {
                    if (table.containsKey(Integer.valueOf(key))) {
                        toVisit.add(Integer.valueOf(key));
                    }
                }
            }
        }
        // Nine codes reach eight layouts because LatinKeyboardCodes and MyanmarShiftKeyCodesHome
        // both lead to kbd_myanmar.
        assertEquals(8, reached.size());
        // Switching layouts must not insert any text.
        assertEquals("", title.getText().toString());
    }

    @Test
    public void searchSelectsMatchesAndStepsBetweenThem() {
        // "cat" occurs at offsets 0, 8 and 17, so each match is selected as start to start + 3.
        body.setText("cat dog cat bird cat");
        shadowOf(note).clickMenuItem(R.id.action_search);
        EditText searchText = (EditText) note.findViewById(R.id.searchText);
        View searchLayer = (View) searchText.getParent();
        searchText.setText("cat");
        searchLayer.findViewById(R.id.imageButtonSearch).performClick();
        assertSelection(0, 3);

        // Down moves to the next match and stays on the last one (17 twice); Up moves back and
        // stays on the first one (0 twice).
        int[][] steps = {{R.id.imageButtonDown, 8}, {R.id.imageButtonDown, 17}, {R.id.imageButtonDown, 17},
                {R.id.imageButtonUp, 8}, {R.id.imageButtonUp, 0}, {R.id.imageButtonUp, 0}};
        for (int[] step : steps) {
            searchLayer.findViewById(step[0]).performClick();
            assertSelection(step[1], step[1] + 3);
        }

        searchText.setText("fish");
        searchLayer.findViewById(R.id.imageButtonSearch).performClick();
        // With no match, the selection collapses to the end of the body text.
        assertSelection(body.length(), body.length());
        // The toast uses a custom view, so its text is read from the R.id.text child.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertTrue(toast.getText().toString().startsWith("\u201cfish\u201d"));
        // With no matches stored, Down and Up leave the selection where it is.
        searchLayer.findViewById(R.id.imageButtonDown).performClick();
        searchLayer.findViewById(R.id.imageButtonUp).performClick();
        assertSelection(body.length(), body.length());
    }

    private void assertSelection(int start, int end) {
        assertEquals(start, body.getSelectionStart());
        assertEquals(end, body.getSelectionEnd());
    }

    @Test
    public void statusBarButtonTogglesTheSearchLayerAndBackClosesLayerThenKeyboard() {
        // The status bar's search button is found through textDateTime's parent, since the search
        // layer has its own button with the same id.
        View statusSearch = ((View) note.findViewById(R.id.textDateTime).getParent()).findViewById(R.id.imageButtonSearch);
        statusSearch.performClick();
        // The toggle adds the search layer's views and then removes them, so searchText disappears
        // from the view tree.
        assertNotNull(note.findViewById(R.id.searchText));
        statusSearch.performClick();
        assertNull(note.findViewById(R.id.searchText));

        statusSearch.performClick();
        body.requestFocus();
        assertEquals(View.VISIBLE, keyboardView.getVisibility());
        // Back closes the search layer first, then the keyboard, and only the third press finishes
        // the screen.
        note.onBackPressed();
        assertNull(note.findViewById(R.id.searchText));
        assertEquals(View.VISIBLE, keyboardView.getVisibility());
        note.onBackPressed();
        assertEquals(View.GONE, keyboardView.getVisibility());
        assertFalse(note.isFinishing());
        note.onBackPressed();
        assertTrue(note.isFinishing());
    }
}
