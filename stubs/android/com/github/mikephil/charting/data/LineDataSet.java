// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), class data.LineDataSet.
// Why: no registry here serves that library (JitPack only). Written from the callers
// (GraphFragment) only: the members it calls, plus what the drawing needs to read them back.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of the chart: its points, its legend label and how it is drawn. Sizes are in dp.
 */
public class LineDataSet {

    /**
     * How consecutive points are joined.
     */
    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    private final List<Entry> mEntries;
    private final String mLabel;
    /**
     * The library's defaults differ: a light blue line and circles, a 2.5 line width, an 8 circle
     * radius and a value text size of 17.
     */
    private int mColor = Color.DKGRAY;
    private float mLineWidth = 1f;
    private int mCircleColor = Color.DKGRAY;
    private float mCircleRadius = 4f;
    private int mFillColor = Color.LTGRAY;
    private Mode mMode = Mode.LINEAR;
    private boolean mDrawValues = true;
    private float mValueTextSize = 9f;
    private int mValueTextColor = Color.BLACK;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    public LineDataSet(List<Entry> entries, String label) {
        mEntries = entries != null ? entries : new ArrayList<>();
        mLabel = label;
    }

    public List<Entry> getEntries() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        // The library clamps the width to between 0 and 10 and converts it to pixels; this stub
        // stores it as given.
        mLineWidth = lineWidth;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public void setCircleColor(int circleColor) {
        mCircleColor = circleColor;
    }

    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setCircleRadius(float circleRadius) {
        // The library ignores radii below 1 and converts others to pixels; this stub stores any
        // value as given.
        mCircleRadius = circleRadius;
    }

    /** Stored only: the area under the line is never filled (nothing turns filling on). */
    public void setFillColor(int fillColor) {
        mFillColor = fillColor;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setDrawValues(boolean drawValues) {
        mDrawValues = drawValues;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextSize(float valueTextSize) {
        mValueTextSize = valueTextSize;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextColor(int valueTextColor) {
        mValueTextColor = valueTextColor;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency axisDependency) {
        mAxisDependency = axisDependency;
    }
}
