/*
 * Holds one audio_notes row in memory: the row id, the note id it is filed under, the title, the
 * file name and the duration, with plain getters and setters and no checks.
 */
package org.cydero.shwenote.ObjectClassFiles;

public class AudioNotes
{
    /**
     * Mirrors the _id column; insertNotes does not set it, so it is filled only when a row is read
     * back from the database.
     */
    private int audioRowId;
    /**
     * Stored in the NoteId column, the value that getAudioNoteByNoteId filters on and getAllNoteId
     * lists.
     */
    private int audioNoteId;
    private String audioTitle;
    private String audioFileName;
    /**
     * Kept as text, as the AudioDuration column stores it.
     */
    private String audioFileDuration;

    public AudioNotes()
    {
    }

    public AudioNotes(int audioRowId, int audioNoteId, String audioTitle, String audioFileName, String audioFileDuration)
    {
        this.audioRowId = audioRowId;
        this.audioNoteId = audioNoteId;
        this.audioTitle = audioTitle;
        this.audioFileName = audioFileName;
        this.audioFileDuration = audioFileDuration;
    }

    public void setAudioRowId(int audioRowId)
    {
        this.audioRowId = audioRowId;
    }

    public int getAudioRowId()
    {
        return audioRowId;
    }

    public void setAudioNoteId(int audioNoteId)
    {
        this.audioNoteId = audioNoteId;
    }

    public int getAudioNoteId()
    {
        return audioNoteId;
    }

    public void setAudioTitle(String audioTitle)
    {
        this.audioTitle = audioTitle;
    }

    public String getAudioTitle()
    {
        return this.audioTitle;
    }

    public void setAudioFileName(String audioFileName)
    {
        this.audioFileName = audioFileName;
    }

    public String getAudioFileName()
    {
        return audioFileName;
    }

    public void setAudioFileDuration(String audioFileDuration)
    {
        this.audioFileDuration = audioFileDuration;
    }

    public String getAudioFileDuration()
    {
        return audioFileDuration;
    }
}
