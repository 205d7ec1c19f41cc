/*
 * Checks one EditText in a mode chosen by a number given at construction. On failure it shows a
 * toast through SessionManagement, moves focus to the field and forces the soft keyboard visible.
 * invoke returns true when the field passes. Every failing path goes through requestFocus, so the
 * activity passed in must have a window.
 */
package com.brareren.hicarelibrary.validations;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.utilities.SessionManagement;

public class EditTextRequired implements IValidation {

    EditText text;
    String ErrorMessage;
    Activity context;
    int validatetype;

    public EditTextRequired(Activity context, EditText text, String ErrorMessage, int validatetype) {
        this.context = context;
        this.text = text;
        this.ErrorMessage = ErrorMessage;
        this.validatetype = validatetype;
    }

    @Override
    public Boolean invoke() {
        // Mode 0 rejects only zero-length text. Mode 1 rejects whitespace-only text and then
        // anything the platform email pattern does not match. Any other value rejects
        // whitespace-only text alone. For example, "  " passes mode 0 but fails mode 2.
        switch (validatetype) {
            // required field
            case 0:

                if (TextUtils.isEmpty(text.getText()))
                    return emptValidation();

                break;

            // required e-mail field
            case 1:

                if (!TextUtils.isEmpty(text.getText()) && text.getText().toString().trim().length() < 1)
                    return emptValidation();


                // Empty text skips the blank check above and fails here instead, so an empty email
                // field gets the email message rather than ErrorMessage.
                if (!Patterns.EMAIL_ADDRESS.matcher(text.getText()).matches()) {
                    SessionManagement.showToast(context, context.getString(R.string.enter_a_vaild_email_address));
                    requestFocus(text);
                    return false;
                }
                break;

            default:
                if (!TextUtils.isEmpty(text.getText()) && text.getText().toString().trim().length() < 1)
                    return emptValidation();

                break;
        }

        return true;
    }


    @Override
    public boolean validatePassConfPassword(EditText editPassword, EditText editConfPassword) {


        // The strings are compared exactly, without trimming, so a trailing space in either field
        // makes them differ.
        if (!editPassword.getText().toString().equals(editConfPassword.getText().toString())) {
            SessionManagement.showToast(context, context.getString(R.string.enter_a_vaild_email_address));
            requestFocus(editConfPassword);
            return false;
        }
        return true;
    }

    private void requestFocus(View view) {
        // The keyboard is forced open only when the view actually took focus.
        if (view.requestFocus()) {
            context.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Shared failure path for the blank checks. It shows the caller's ErrorMessage and returns
     * false, so invoke can return that result directly.
     */
    private boolean emptValidation() {
        SessionManagement.showToast(context, ErrorMessage);
        requestFocus(text);
        return false;

    }

}
