/*
 * Applies one asset font to text views. It is loaded on first use into a static field that every
 * later call reuses, and the style the view already has is passed along so bold or italic text
 * keeps that style.
 */
package com.brareren.hicarelibrary.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brareren.hicarelibrary.ELog;

/**
 * Gives the library's Valmetra* text widgets the app font (assets/avenir_medium.otf), keeping the
 * bold or italic style each view already got from its attributes.
 */
public class FontsUtils {

    private static final String TAG = FontsUtils.class.getSimpleName();
    private static final String FONT_ASSET = "avenir_medium.otf";

    /**
     * Loaded once and shared, since every widget of the app uses the same font.
     */
    private static Typeface sTypeface;

    private FontsUtils() {
    }

    /**
     * Called from the widgets' constructors after super, so the view's text style from attrs
     * (android:textStyle) is already applied and is kept.
     */
    public static void setFont(TextView view, Context context, AttributeSet attrs) {
        try {
            if (sTypeface == null) {
                sTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_ASSET);
            }
            // A view with no typeface yet gets NORMAL; passing the style lets the platform fake
            // bold or italic when the font has no such face.
            int style = view.getTypeface() != null ? view.getTypeface().getStyle() : Typeface.NORMAL;
            view.setTypeface(sTypeface, style);
        } catch (Exception e) {
            // A failure such as a missing asset is only logged, and the view keeps its font;
            // sTypeface stays null, so the next call tries again.
            ELog.e(TAG, "Exception in setFont", e);
        }
    }
}
