package com.brareren.hicarelibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.brareren.hicarelibrary.utilities.FontsUtils;

/**
 * Custom made EditText class that you can use like normal EditText. It will
 * make it look like the other text views in your app.
 */
public class ValmetraEditText extends AppCompatEditText {

    /**
     * Creating the view from code passes null attrs down the chain.
     */
    public ValmetraEditText(Context context) {
        this(context, null);
    }

    public ValmetraEditText(Context context, AttributeSet attrs) {
        // Using editTextStyle as the default keeps normal EditText looks.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ValmetraEditText(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // The font is set after super, so base styling is already applied.
        FontsUtils.setFont(this, context, attrs);

    }

}
