/*
 * Adds nothing to the library view. Both constructors forward to the parent, and the (Context,
 * AttributeSet) one is the constructor XML inflation calls.
 */
package com.valmetra.chronic.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the library's circular image view, used by its layouts and casts.
 */
public class RoundImageView extends com.brareren.hicarelibrary.view.RoundImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
