/*
 * Button whose constructors all end in the three-argument one. That constructor builds the parent
 * and then applies a font through FontsUtils.
 */
package com.brareren.hicarelibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.brareren.hicarelibrary.utilities.FontsUtils;

public class ValmetraButton extends AppCompatButton {

        public ValmetraButton(Context context) {
            this(context, null);
        }

        public ValmetraButton(Context context, AttributeSet attrs) {
            // buttonStyle keeps the platform button look when XML gives no style of its own.
            this(context, attrs, android.R.attr.buttonStyle);
        }

        public ValmetraButton(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            FontsUtils.setFont(this, context, attrs);
        }

}
