/*
 * Hides the soft keyboard for the window holding the given view, taking the input method service
 * from the application context so callers pass no context; a null view does nothing.
 */
package com.valmetra.chronic.utilities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valmetra.chronic.app.ChronicApplication;

/**
 * This class is used to hide keyboard.
 */
public class SoftKeyboard {



    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager keyboard = (InputMethodManager) ChronicApplication
                    .getAppContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

}
