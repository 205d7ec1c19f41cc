// Stand-in for the mCalendarView library (sun.bob:mcalendarview), class MarkStyle.
// Why: no registry here serves that library (jcenter/JitPack only). Written from the callers
// (VitalsComplianceScoreActivity) only: new MarkStyle(style, color) with style 1 or 5.
package sun.bob.mcalendarview;

/**
 * How a marked date is shown: {@link #BACKGROUND} fills the date's cell with the colour,
 * {@link #TEXT} draws the day number in the colour.
 */
public class MarkStyle {

    /** Fill the cell behind the day number. */
    public static final int BACKGROUND = 1;
    /** Colour the day number. */
    public static final int TEXT = 5;

    private final int mStyle;
    private final int mColor;

    public MarkStyle(int style, int color) {
        mStyle = style;
        mColor = color;
    }

    public int getStyle() {
        return mStyle;
    }

    public int getColor() {
        return mColor;
    }
}
