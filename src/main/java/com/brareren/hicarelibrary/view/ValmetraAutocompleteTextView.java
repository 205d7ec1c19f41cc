/*
 * Autocomplete text field that applies a font through FontsUtils. Both shorter constructors
 * delegate to the three-argument one, so the font step runs once whether the view is inflated from
 * XML or built in code.
 */
package com.brareren.hicarelibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.brareren.hicarelibrary.utilities.FontsUtils;

public class ValmetraAutocompleteTextView extends AppCompatAutoCompleteTextView {
    public ValmetraAutocompleteTextView(Context context) {
        this(context, null);
    }

    public ValmetraAutocompleteTextView(Context context, AttributeSet attrs) {
        // This keeps the platform autocomplete default style for code and XML use.
        this(context, attrs, android.R.attr.autoCompleteTextViewStyle);
    }

    public ValmetraAutocompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The font is set after super, once the view exists. attrs is null when the view was built
        // with the one-argument constructor.
        FontsUtils.setFont(this, context, attrs);
    }


}
