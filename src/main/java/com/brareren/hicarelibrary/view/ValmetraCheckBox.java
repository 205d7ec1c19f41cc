/*
 * Check box that applies no custom font. It only forwards its constructor and setChecked to the
 * parent.
 */
package com.brareren.hicarelibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class ValmetraCheckBox extends AppCompatCheckBox {


    /**
     * This is the only constructor, so the view cannot be created from just a context.
     */
    public ValmetraCheckBox(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
    }
}
