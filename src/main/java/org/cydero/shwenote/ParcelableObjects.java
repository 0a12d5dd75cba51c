package org.cydero.shwenote;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.cydero.shwenote.ObjectClassFiles.Notes;

/**
 * Wraps a single note so it can be passed to NoteActivity through an Intent extra.
 */
public class ParcelableObjects implements Parcelable {

    private Notes notes;

    public ParcelableObjects() {
        notes = null;
    }
    public ParcelableObjects(Notes notes){
        this.notes=notes;
    }
    
    /**
     * Reads fields in the same order writeToParcel writes them: id, title, note, date.
     */
    public ParcelableObjects(Parcel source) {
        notes = new Notes(source.readInt(),source.readString(),source.readString(),
                source.readString());
    }
    public Notes getNotes(){
        return notes;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // We just need to write each field into the parcel. When we read
        // from parcel, they will come back in the same order
        if(notes!=null) {
            parcel.writeInt(notes.getNote_id());
            parcel.writeString(notes.getTitle());
            parcel.writeString(notes.getNote());
            parcel.writeString(notes.getNote_date());
        }
    }
    @Override
    public int describeContents() {
        // Nothing to do here!
        return 0;
    }
    
    public String getCurrentDateAndTime() {
        //GET SYSTEM DATE
        long msTime = System.currentTimeMillis();
        Date curDateTime = new Date(msTime);
        // Produces a day/month/year date with no padding, for example 5/3/24.
        SimpleDateFormat formatter = new SimpleDateFormat("d'/'M'/'y");
        
        return formatter.format(curDateTime);
    }
    // this is used to regenerate your object. All Parcelables must have a
    // CREATOR that implements these two methods
    public static final Parcelable.Creator<ParcelableObjects> CREATOR = new Parcelable.Creator<ParcelableObjects>() {
        @Override
        public ParcelableObjects createFromParcel(Parcel parcel) {
            return new ParcelableObjects(parcel);
        }

        @Override
        public ParcelableObjects[] newArray(int size) {
            return new ParcelableObjects[size];
        }
    };
}
