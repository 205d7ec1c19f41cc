// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), class data.CombinedData.
// Why: no registry here serves that library (JitPack only). Written from the callers
// (GraphFragment) only: the members it calls, plus what the drawing needs to read them back.
package com.github.mikephil.charting.data;

/**
 * The data of a CombinedChart; here only line data is combined.
 */
public class CombinedData {

    private LineData mLineData;

    public void setData(LineData lineData) {
        // The library also recalculates the combined minimum and maximum when data is set; this
        // stub only stores the reference.
        mLineData = lineData;
    }

    public LineData getLineData() {
        return mLineData;
    }

    /**
     * The largest x of all points, or 0 when there are none.
     */
    public float getXMax() {
        return mLineData != null ? mLineData.getXMax() : 0f;
    }
}
