// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), class formatter.ValueFormatter.
// Why: no registry here serves that library (JitPack only). Written from the callers
// (GraphFragment) only: the members it calls, plus what the drawing needs to read them back.
package com.github.mikephil.charting.formatter;

/**
 * Turns an axis value into the label drawn for it.
 */
public abstract class ValueFormatter {

    /**
     * Abstract here; in the library this method has a default body that returns the value as text.
     */
    public abstract String getFormattedValue(float value);
}
