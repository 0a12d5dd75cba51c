package org.cydero.shwenote.CustomClassFiles;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.cydero.shwenote.ObjectClassFiles.HighlightPosition;

public class MethodsCollection {

    private ArrayList<HighlightPosition> highlightPositionArrayList;

    /**
     * Finds every occurrence of searchWord in originalWord and records character start and end
     * positions in a new list.
     */
    public void SplitWord(String originalWord, String searchWord) {

        String str = "";
        String searchstr = "";

        // Both strings are turned into four hex digits per char, for example 'A' becomes 0041, so
        // matching compares whole UTF-16 units.
        char[] originalChars = originalWord.toCharArray();
        char[] searchChars = searchWord.toCharArray();

        for(char originalChar : originalChars) {
            str += CharToUnicode(originalChar);
        }

        for(char searchChar : searchChars) {
            searchstr += CharToUnicode(searchChar);
        }

        highlightPositionArrayList = new ArrayList<HighlightPosition>();

        HighlightPosition highlightPosition = new HighlightPosition();

        StringBuilder normalStrBuilder = new StringBuilder(str);

        String replaceWord;

        // Each character is 4 hex digits; found matches are overwritten so the next one can be searched
        while(!searchstr.isEmpty() && str.contains(searchstr)) {

            // Only a match that starts on a char, a multiple of 4 hex digits, is a real one; the
            // hex offset divided by 4 is its char index.
            int hexIndex = str.indexOf(searchstr);
            while(hexIndex > 0 && hexIndex % 4 != 0) {
                hexIndex = str.indexOf(searchstr, hexIndex + 1);
            }
            if(hexIndex < 0) {
                break;
            }
            int startIndex = hexIndex / 4;

            int endIndex = startIndex + (searchstr.length()/4);

            highlightPosition.setStartPoint(startIndex);
            highlightPosition.setEndPoint(endIndex);

            highlightPositionArrayList.add(highlightPosition);
            highlightPosition = new HighlightPosition();

            replaceWord = "";

            for(int i = 0; i < searchstr.length() /4; i++) {
                // Overwrites the match with 2222 for every char, so the loop moves to the next
                // occurrence and never matches the same spot again.
                replaceWord += "2222";
            }

            str = normalStrBuilder.replace(hexIndex, hexIndex + searchstr.length(), replaceWord).toString();
        }
    }

    public ArrayList<HighlightPosition> getHighlightPositionArrayList() throws NullPointerException {
        return highlightPositionArrayList;
    }

    public void ClearArrayList() {
        try {
            highlightPositionArrayList.clear();
        } catch (NullPointerException e) {
            // list not created yet
        }
    }

    private String CharToUnicode(char vchar) {
        // The mask keeps the value in 16 bits, and %04x pads it to exactly four lowercase hex
        // digits.
        return String.format("%1$04x", 0xffff & vchar);
    }

    /**
     * Produces "shwe" followed by letter, number, letter, number, letter, for example shwec7k12f.
     */
    public String CreateRandomFileName() {
        StringBuilder latinCharacters = new StringBuilder("abcdefghijklmnopqrstuvwxyz");
        boolean numberNext = false;
        String randomFileName = "";
        int random;

        // Alternate a random letter and a random number
        for (int i = 0; i < 5; i++) {
            if (!numberNext) {
                // Draws letter indexes 0 to 22, so only a to w can appear.
                random = (int) (Math.random() * 23);
                randomFileName += Character.toString(latinCharacters.charAt(random));
                numberNext = true;
            } else {
                // Numbers range from 0 to 20, so a number takes one or two digits.
                random = (int) (Math.random() * 21);
                randomFileName += String.valueOf(random);
                numberNext = false;
            }
        }

        randomFileName = "shwe" + randomFileName;

        return randomFileName;
    }
    
    public String convertMilliSecondToMinute(int millisecond) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        // Formats the value as minutes and seconds of a Date, for example 75000 becomes 01:15;
        // whole hours wrap round. UTC, as a zone with a half-hour offset would shift the minutes.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(new Date(millisecond));
    }
}
