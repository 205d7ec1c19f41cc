/*
 * Checked text view whose shorter constructors delegate to the three-argument one. That
 * constructor builds the parent and then applies a font through FontsUtils, so the font step runs
 * exactly once per instance.
 */
package com.brareren.hicarelibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.brareren.hicarelibrary.utilities.FontsUtils;

public class ValmetraCheckedTextView extends AppCompatCheckedTextView {

    public ValmetraCheckedTextView(Context context) {
        this(context, null);
    }

    public ValmetraCheckedTextView(Context context, AttributeSet attrs) {
        // The plain textViewStyle, not a checked-text-view style, is the default when XML gives
        // none.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ValmetraCheckedTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        FontsUtils.setFont(this, context, attrs);
    }
}
