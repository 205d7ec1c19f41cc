// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), class data.LineData.
// Why: no registry here serves that library (JitPack only). Written from the callers
// (GraphFragment) only: the members it calls, plus what the drawing needs to read them back.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of a chart.
 */
public class LineData {

    private final List<LineDataSet> mDataSets = new ArrayList<>();

    public void addDataSet(LineDataSet dataSet) {
        mDataSets.add(dataSet);
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }

    /**
     * The largest x of all points, or 0 when there are none.
     */
    public float getXMax() {
        // Scanned anew on each call and 0 with no points; the library returns a cached value that
        // stays at -Float.MAX_VALUE when there are no points.
        boolean any = false;
        float max = 0f;
        for (LineDataSet set : mDataSets) {
            for (Entry e : set.getEntries()) {
                max = any ? Math.max(max, e.getX()) : e.getX();
                any = true;
            }
        }
        return max;
    }
}
