/*
 * Supplies rows for a list of notes, each showing title, body text, date and time. As with the
 * audio list adapter, getView inflates and styles a row only when no recycled view is given, and
 * keeps its TextViews in a ViewHolder tag. Every call then rebinds the row to the note at its
 * position.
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

import org.cydero.shwenote.ObjectClassFiles.Notes;

public class CustomBaseAdapter extends BaseAdapter implements ConstantVariables {

    Context context;
    List<Notes> rowItems;

    public CustomBaseAdapter(Context context, List<Notes> items) {
        this.context = context;
        this.rowItems = items;
    }


    /**
     * private view holder class
     **/
    private class ViewHolder {
        TextView txtTitle, txtDesc, txtNoteDate, txtNoteTime;
    }

    /**
     * get view for Notes list view
     *
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Colour and font are set only once, here; the description and date keep the layout's text
        // colour, and the time keeps the layout's typeface.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.title_note_list, null);
            holder = new ViewHolder();

            int text_color = context.getResources().getColor(R.color.text_color);

            holder.txtDesc = (TextView) convertView.findViewById(R.id.desc);
            holder.txtTitle = (TextView) convertView.findViewById(R.id.title);
            holder.txtNoteDate = (TextView) convertView.findViewById(R.id.note_date);
            holder.txtNoteTime = (TextView) convertView.findViewById(R.id.note_time);
            holder.txtNoteTime.setTextColor(text_color);
            holder.txtTitle.setTextColor(text_color);

            //Change custom (embedded) font
            Typeface tf = Typeface.createFromAsset(context.getAssets(), CUSTOM_FONT);
            holder.txtTitle.setTypeface(tf);
            holder.txtDesc.setTypeface(tf);
            holder.txtNoteDate.setTypeface(tf);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Notes rowItem = rowItems.get(position);
        holder.txtDesc.setText(rowItem.getNote());
        holder.txtTitle.setText(rowItem.getTitle());
        // The same stored date feeds both fields, with the flag true for the date field and false
        // for the time field.
        holder.txtNoteDate.setText(rowItem.changeDateToString(rowItem.getNote_date(), true));
        holder.txtNoteTime.setText(rowItem.changeDateToString(rowItem.getNote_date(), false));

        return convertView;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the first index of an element equal to this one, so it matches position unless
        // the list holds duplicates.
        return rowItems.indexOf(rowItems.get(position));
    }

    /**
     * Drops the item from the caller's list, which this adapter shares rather than copies.
     */
    public void remove(int position) {
        rowItems.remove(position);
    }
}
