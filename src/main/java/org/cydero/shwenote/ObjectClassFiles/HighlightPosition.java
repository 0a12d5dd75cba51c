package org.cydero.shwenote.ObjectClassFiles;

/**
 * Start and end character positions of one search match in a note's text.
 */
public class HighlightPosition
{
    /**
     * The end is exclusive: a two-character match at the start of the text runs from 0 to 2.
     */
    private int startPoint;
    private int endPoint;

    public int getStartPoint()
    {
        return startPoint;
    }

    public void setStartPoint(int startPoint)
    {
        this.startPoint = startPoint;
    }

    public int getEndPoint()
    {
        return endPoint;
    }

    public void setEndPoint(int endPoint)
    {
        this.endPoint = endPoint;
    }
}
