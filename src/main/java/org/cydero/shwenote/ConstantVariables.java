package org.cydero.shwenote;

/**
 * A constant interface class for each activity
 *
 */
public interface ConstantVariables {

    /***
     * Related to intent and request data and result data
     ***/
    String DEFAULT_PARAMETER_NOTEID = "noteId";

    /***
     * Related to notes object
     ***/
    String DEFAULT_NOTE_TITLE_HINT = "\u1031\u1001\u102b\u1004\u1039\u1038\u1005\u1025\u1039";
    /**
     * Hint and caption strings are Unicode text displayed with CUSTOM_FONT.
     */
    String DEFAULT_NOTE_HINT = "\u1017\u101c\u102c\u1019\u103d\u1010\u1039\u1005\u102f";

    /***
     * Related to audio object
     ***/
    String DEFAULT_AUDIO_CAPTION = "\u1031\u1001\u102b\u1004\u1039\u1038\u1005\u1025\u1039";
    String DEFAULT_AUDIO_TITLE = "\u1021\u1019\u100a\u1039\u1019\u1032\u1037\u1021\u101e\u1036\u1016\u102d\u102f\u1004\u1039";
    String DEFAULT_DURATION_CAPTION = "\u107e\u1000\u102c\u1001\u103a\u102d\u1014\u1039";
    /**
     * Asset path loaded by Typeface.createFromAsset in adapters and the audio list.
     */
    String CUSTOM_FONT = "fonts/Mon.ttf";
    String DEFAULT_CUSTOM_MESSAGE = " \u1005\u102c\u101e\u102c\u1038 \u101b\u103d\u102c\u1019\u1031\u1010\u103c\u1095\u1015\u102b\u104b";
}
