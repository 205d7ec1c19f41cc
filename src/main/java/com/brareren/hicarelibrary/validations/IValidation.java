/*
 * Contract for a field check run by invoke, plus a separate two-field password match check.
 */
package com.brareren.hicarelibrary.validations;

import android.widget.EditText;

public interface IValidation {

    Boolean invoke();

    boolean validatePassConfPassword(EditText editPassword, EditText editConfPassword);
}
