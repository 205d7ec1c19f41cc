// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), class components.YAxis.
// Why: no registry here serves that library (JitPack only). Written from the callers
// (GraphFragment) only: the members it calls, plus what the drawing needs to read them back.
package com.github.mikephil.charting.components;

/**
 * A vertical axis, on the left or right of the plot.
 */
public class YAxis extends AxisBase {

    /** Which vertical axis a line is measured against. */
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency mSide;

    public YAxis(AxisDependency side) {
        mSide = side;
    }

    public AxisDependency getAxisDependency() {
        return mSide;
    }
}
