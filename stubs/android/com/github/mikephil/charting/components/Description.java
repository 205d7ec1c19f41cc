// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), class components.Description.
// Why: no registry here serves that library (JitPack only). Written from the callers
// (GraphFragment) only: the members it calls, plus what the drawing needs to read them back.
package com.github.mikephil.charting.components;

/**
 * The chart's description label. Callers only switch it off and give it no text, so there is
 * nothing to draw.
 */
public class Description extends ComponentBase {
}
