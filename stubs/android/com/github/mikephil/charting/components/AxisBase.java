// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), class components.AxisBase.
// Why: no registry here serves that library (JitPack only). Written from the callers
// (GraphFragment) only: the members it calls, plus what the drawing needs to read them back.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;

/**
 * What both axes have: grid lines, a range that may be fixed, label count and label formatter.
 */
public abstract class AxisBase extends ComponentBase {

    private boolean mDrawGridLines = true;
    private Float mAxisMinimum;
    private Float mAxisMaximum;
    private float mGranularity;
    private ValueFormatter mValueFormatter;
    private int mLabelCount = 6;
    private boolean mForceLabels;
    private final DecimalFormat mDefaultFormat = new DecimalFormat("#.##");

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        mDrawGridLines = drawGridLines;
    }

    /** The fixed lower end of the axis, or null when it follows the data. */
    public Float getAxisMinimum() {
        // In the library this getter returns a primitive float holding the computed lower end,
        // never null.
        return mAxisMinimum;
    }

    public void setAxisMinimum(float axisMinimum) {
        mAxisMinimum = axisMinimum;
    }

    /** The fixed upper end of the axis, or null when it follows the data. */
    public Float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMaximum(float axisMaximum) {
        mAxisMaximum = axisMaximum;
    }

    /** The smallest step between labels when they are not forced; 0 means no limit. */
    public float getGranularity() {
        return mGranularity;
    }

    /**
     * The library also switches granularity on when it is set; this stub only stores the step.
     */
    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public void setValueFormatter(ValueFormatter valueFormatter) {
        mValueFormatter = valueFormatter;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /** Whether labels are exactly the count, evenly spread from one end of the axis to the other. */
    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public void setLabelCount(int count, boolean force) {
        // The library clamps the label count to between 2 and 25; this stub only raises counts
        // below 2 and sets no upper limit.
        mLabelCount = Math.max(2, count);
        mForceLabels = force;
    }

    /**
     * The label for a value: the formatter's text, or the value with up to two decimals.
     */
    public String getFormattedLabel(float value) {
        if (mValueFormatter != null) {
            return mValueFormatter.getFormattedValue(value);
        }
        return mDefaultFormat.format(value);
    }
}
