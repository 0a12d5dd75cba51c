/*
 * Holds one notes row and formats its date text. getCurrentDateTime builds a timestamp string from
 * the system clock. changeDateToString parses such a string and returns either its date part or
 * its time part in a shorter form.
 */
package org.cydero.shwenote.ObjectClassFiles;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Notes
{
    /**
     * Row id from the _id column; it stays zero until it is set from the database or through the
     * full constructor.
     */
    private int _id;
    private String title;
    private String note_date;
    private String note;

    public Notes()
    {
    }

    public Notes(int _id, String title, String note, String note_date)
    {
        this._id = _id;
        this.title = title;
        this.note_date = note_date;
        this.note = note;
    }

    public int getNote_id()
    {
        return _id;
    }

    public void setNote_id(int _id)
    {
        this._id = _id;
    }

    public String getNote_date()
    {
        return note_date;
    }

    public void setNote_date(String note_date)
    {
        this.note_date = note_date;
    }

    public String getNote()
    {
        return note;
    }

    public void setNote(String note)
    {
        this.note = note;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    @Override
    public String toString()
    {
        // Puts the title and body on separate lines; a null field prints as the text null.
        return title + "\n" + note;
    }

    public String getCurrentDateTime()
    {
        long msTime = System.currentTimeMillis();
        // The month is the short name in the default locale, and day, hour, minute and second are
        // zero-padded to two digits.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss");
        Date date = new Date(msTime);
        //create datetime string format
        String dateString = simpleDateFormat.format(date);
        return dateString;
    }

    public String changeDateToString(String currentDateString, boolean dateOnly)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMMM/yyyy HH:mm:ss");
        Date curDate;
        Calendar cal1 = Calendar.getInstance();
        String dateString = "";

        // If parsing throws ParseException, cal1 keeps the current time from getInstance, so the
        // result then describes the present moment.
        try
        {
            curDate = sdf.parse(currentDateString);
            cal1.setTime(curDate);
        }
        catch (ParseException e){}

        // No field is zero-padded: day 5 gives 5/ before the month, and hour 14, minute 7, second
        // 3 give 14:7:3 followed by the am/pm marker.
        String day = String.valueOf(cal1.get(Calendar.DAY_OF_MONTH));
        String month = cal1.getDisplayName(Calendar.MONTH,Calendar.SHORT, Locale.ENGLISH);
        String year = String.valueOf(cal1.get(Calendar.YEAR));
        String hours = String.valueOf(cal1.get(Calendar.HOUR_OF_DAY));
        String minute = String.valueOf(cal1.get(Calendar.MINUTE));
        String second = String.valueOf(cal1.get(Calendar.SECOND));
        String am_pm = cal1.getDisplayName(Calendar.AM_PM,Calendar.SHORT, Locale.UK);
        // dateOnly selects day/month/year; otherwise the result is hours:minutes:seconds plus the
        // marker.
        if(dateOnly)
        {
            dateString = day + "/" + month + "/" + year;
        }
        else
        {
            dateString = hours + ":" + minute + ":" + second + " " + am_pm;
        }
        return dateString;
    }
}
