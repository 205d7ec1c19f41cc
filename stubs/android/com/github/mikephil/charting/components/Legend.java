// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), class components.Legend.
// Why: no registry here serves that library (JitPack only). Written from the callers
// (GraphFragment) only: the members it calls, plus what the drawing needs to read them back.
package com.github.mikephil.charting.components;

/**
 * The legend: a colour square and the label of each line, in rows centred under the chart.
 */
public class Legend extends ComponentBase {

    /** Where the legend sits vertically. */
    public enum LegendVerticalAlignment {
        /**
         * Only BOTTOM exists here; the library's enum also has TOP and CENTER.
         */
        BOTTOM
    }

    /** Where the legend sits horizontally. */
    public enum LegendHorizontalAlignment {
        CENTER
    }

    /** How the legend entries follow each other. */
    public enum LegendOrientation {
        HORIZONTAL
    }

    private boolean mWordWrapEnabled;
    private boolean mDrawInside;
    private LegendVerticalAlignment mVerticalAlignment = LegendVerticalAlignment.BOTTOM;
    /**
     * The library starts horizontal alignment at LEFT; this stub starts at CENTER, its only value.
     */
    private LegendHorizontalAlignment mHorizontalAlignment = LegendHorizontalAlignment.CENTER;
    private LegendOrientation mOrientation = LegendOrientation.HORIZONTAL;

    /** Whether entries that do not fit go on to a new row (else they run off the edge). */
    public boolean isWordWrapEnabled() {
        return mWordWrapEnabled;
    }

    public void setWordWrapEnabled(boolean wordWrapEnabled) {
        mWordWrapEnabled = wordWrapEnabled;
    }

    /** Whether the legend is drawn over the plot instead of below it. */
    public boolean isDrawInsideEnabled() {
        return mDrawInside;
    }

    public void setDrawInside(boolean drawInside) {
        mDrawInside = drawInside;
    }

    public void setVerticalAlignment(LegendVerticalAlignment verticalAlignment) {
        mVerticalAlignment = verticalAlignment;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
        mHorizontalAlignment = horizontalAlignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        mOrientation = orientation;
    }
}
