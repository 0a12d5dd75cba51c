/*
 * Text field that routes clicks, focus and touches to its hosting note screen, which shows or
 * hides an on-screen custom keyboard. Losing focus also fills an empty audio-title field with a
 * default title.
 */
package org.cydero.shwenote;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Custom shwe editText class extended from EditText
 * Handle focus, onClick, onTouch
 *
 */
public class ExtendEditText extends EditText implements
        View.OnClickListener, View.OnTouchListener, View.OnFocusChangeListener, ConstantVariables {

    // Note Activity object
    private NoteActivity noteActivity;

    /**
     * Every constructor casts the context to NoteActivity, so the field must be created inside
     * that activity or construction throws; in the layout editor preview the cast and listeners
     * are skipped.
     */
    public ExtendEditText(Context context) {
        super(context);
        if (!isInEditMode()) {
            noteActivity = (NoteActivity) context;
            init();
        }
    }

    public ExtendEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            noteActivity = (NoteActivity) context;
            init();
        }
    }

    public ExtendEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            noteActivity = (NoteActivity) context;
            init();
        }
    }

    /**
     * Set listener
     *
     */
    private void init() {
        setOnClickListener(this);
        setOnTouchListener(this);
        setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        noteActivity.showCustomKeyboard(v);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            noteActivity.showCustomKeyboard(v);
        } else {
            noteActivity.hideCustomKeyboard();

            // If title of audio is empty, set default value
            if (v.findViewById(R.id.editTextAudioTitle) != null) {
                try {
                    if (((ExtendEditText) v.findViewById(R.id.editTextAudioTitle)).getText().length() <= 0) {
                        ((ExtendEditText) v.findViewById(R.id.editTextAudioTitle)).setText(DEFAULT_AUDIO_TITLE);
                    }
                } catch (NullPointerException ignored) {
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The event is passed on by hand because returning true below consumes it; the cursor is
        // then moved to the end of the text.
        onTouchEvent(event);
        Editable etext = getText();
        Selection.setSelection(etext, etext.length());

        // Hide default keyboard and show embedded myanmar keyboard
        if (noteActivity.isCustomKeyboardVisible()) {
            noteActivity.showCustomKeyboard(v);
        } else {
            noteActivity.hideCustomKeyboard();
        }
        return true;
    }
}
