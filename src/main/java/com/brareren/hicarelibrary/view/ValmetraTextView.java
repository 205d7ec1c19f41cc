package com.brareren.hicarelibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brareren.hicarelibrary.utilities.FontsUtils;

/**
 * Custom made TextView class that you can use like normal TextView. It will
 * make it look like the other text views in your app.
 */
public class ValmetraTextView extends AppCompatTextView {

    /**
     * Creating the view from code passes null attrs down the chain.
     */
    public ValmetraTextView(Context context) {
        this(context, null);
    }

    public ValmetraTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * The font is applied after super, so base style attributes load first.
     */
    public ValmetraTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FontsUtils.setFont(this, context, attrs);
    }


}
