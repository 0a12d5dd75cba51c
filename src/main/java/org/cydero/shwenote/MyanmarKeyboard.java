package org.cydero.shwenote;

import android.content.Context;
import android.inputmethodservice.Keyboard;

/**
 * An in-app keyboard layout built from one of the kbd_ XML resources.
 */
public class MyanmarKeyboard extends Keyboard {

    /**
     * The resource id must name a keyboard XML layout, which the parent parses here.
     */
    public MyanmarKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }
}
