/*
 * Supplies rows for a list of audio notes, each showing a title and duration with captions in the
 * bundled font. getView inflates a row only when no recycled view is given, and keeps its
 * looked-up TextViews in a ViewHolder tag. Recycled rows therefore skip lookup and styling and are
 * just rebound to the note at their position.
 */
package org.cydero.shwenote;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import org.cydero.shwenote.ObjectClassFiles.AudioNotes;

public class AudioListBaseAdapter extends BaseAdapter implements ConstantVariables {

    Context context;
    List<AudioNotes> audioNotesList;

    /**
     * Holds the caller's list itself, not a copy.
     */
    public AudioListBaseAdapter(Context context, List<AudioNotes> audioNotesList) {
        this.context = context;
        this.audioNotesList = audioNotesList;
    }


    /**
     * get view for Audio list view
     *
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // No reusable row was given, so inflate one and do the lookups and styling once.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.audio_list_adapter, null);
            holder = new ViewHolder();

            // Custom font change
            Typeface tf = Typeface.createFromAsset(context.getAssets(), CUSTOM_FONT);

            // Text color
            int text_color = convertView.getResources().getColor(R.color.text_color);

            holder.txtAudioTitleCaption = (TextView) convertView.findViewById(R.id.txtAudioTitleCaption);
            holder.txtAudioTitleCaption.setTypeface(tf);
            holder.txtAudioTitle = (TextView) convertView.findViewById(R.id.txtAudioListTitle);

            holder.txtAudioDurationCaption = (TextView) convertView.findViewById(R.id.txtAudioDurationCaption);
            holder.txtAudioDurationCaption.setTypeface(tf);
            holder.txtAudioFileDuration = (TextView) convertView.findViewById(R.id.txtAudioListDuration);
            holder.txtAudioFileDuration.setTextColor(text_color);
            holder.txtAudioTitle.setTypeface(tf);
            
            // Later calls that reuse this view read the holder back from the tag.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // This runs for new and recycled rows alike, so each shown field is set here or a reused
        // row keeps the previous note's text.
        AudioNotes rowItem = (AudioNotes) getItem(position);
        holder.noteId = rowItem.getAudioNoteId();
        
        holder.txtAudioTitleCaption.setText(DEFAULT_AUDIO_CAPTION);
        holder.txtAudioTitle.setText(rowItem.getAudioTitle());
        holder.audioFileName = rowItem.getAudioFileName();
        holder.txtAudioDurationCaption.setText(DEFAULT_DURATION_CAPTION);
        holder.txtAudioFileDuration.setText(rowItem.getAudioFileDuration());
        return convertView;
    }

    @Override
    public int getCount() {
        return audioNotesList.size();
    }

    @Override
    public Object getItem(int position) {
        return audioNotesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the first index of an element equal to the one at position, which equals the
        // position (e.g. 2 for 2) unless the list holds duplicates.
        return audioNotesList.indexOf(audioNotesList.get(position));
    }

    /**
     * Removes from the shared list, so getCount drops by one and later items shift up a position.
     */
    public void remove(int position) {
        audioNotesList.remove(position);
    }

    /*
     * private view holder class
     */
    private class ViewHolder {
        int noteId;
        TextView txtAudioTitleCaption;
        TextView txtAudioTitle;
        TextView txtAudioDurationCaption;
        TextView txtAudioFileDuration;
        String audioFileName;
    }
}
