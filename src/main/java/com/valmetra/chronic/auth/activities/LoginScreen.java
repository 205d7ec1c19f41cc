/*
 * Control runs from a click into login(), which checks the connection and both fields, shows a
 * progress dialog and hands the request to the shared presenter from BaseActivity. The presenter
 * answers through showResult or the error callbacks, all keyed by the request code. A successful
 * reply is stored as JSON together with a signed-in flag before the dashboard opens.
 */
package com.valmetra.chronic.auth.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.validations.EditTextRequired;
import com.brareren.hicarelibrary.validations.IValidation;
import com.google.gson.Gson;
import com.valmetra.chronic.BuildConfig;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.app.ChronicApplication;
import com.valmetra.chronic.auth.model.LoginModel;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.SharedPrefsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign-in screen: checks that both fields are filled, sends them to the login call, keeps the
 * returned user as the session and opens the dashboard of the user's role. It also leads to the
 * password reset screen.
 */
public class LoginScreen extends BaseActivity implements View.OnClickListener {

    private final String TAG = LoginScreen.class.getSimpleName();
    /**
     * Tags the login call so that showResult can ignore replies to any other request.
     */
    private static final int REQUEST_LOGIN = 1;
    private EditText mUserNameEdt;
    private EditText mPasswordEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mUserNameEdt = findViewById(R.id.editTextUsername);
        mPasswordEdt = findViewById(R.id.editTextPassword);
        TextView tvLogin = findViewById(R.id.tvLogin);
        TextView tvForgotPassword = findViewById(R.id.tvForgotPassword);
        tvLogin.setOnClickListener(this);
        tvForgotPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvLogin:
                login();
                break;
            case R.id.tvForgotPassword:
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
        }
    }

    /**
     * Sends the user name and password once both fields pass their checks.
     */
    private void login() {
        // Checked before the fields, so an offline user sees the connection message rather than
        // field errors.
        if (!SessionManagement.checkConnection(this)) {
            SessionManagement.showToast(this, getString(R.string.no_internet_connection_message));
            return;
        }
        if (!validate()) {
            return;
        }
        // The keyboard is hidden and the dialog shown only after the checks pass, so a failed
        // check leaves the form as it was.
        Infrastructure.hideSoftKeyboard(this);
        SessionManagement.showProgressDialog(this);
        // The device's ANDROID_ID goes with the credentials, along with the push token read from
        // preferences, the device model, both forms of the app version and the device name.
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Only the user name is trimmed; the password is sent exactly as typed, spaces included.
        mPresenter.getLogin(mUserNameEdt.getText().toString().trim(), mPasswordEdt.getText().toString(), androidId,
                REQUEST_LOGIN, disposable, SharedPrefsUtils.getStringPreference(this, Constants.SharedPrefs.FCM_TOKEN),
                Build.MODEL, String.valueOf(BuildConfig.VERSION_CODE), BuildConfig.VERSION_NAME, Build.DEVICE);
    }

    /**
     * Checks the fields in order and stops at the first empty one, which shows its error.
     */
    private boolean validate() {
        // The order of this list sets the order of the checks: user name first, then password.
        List<IValidation> iValidations = new ArrayList<>();
        iValidations.add(new EditTextRequired(this, mUserNameEdt, getString(R.string.enter_a_vaild_username), 0));
        iValidations.add(new EditTextRequired(this, mPasswordEdt, getString(R.string.enter_a_valid_password), 0));
        for (IValidation validation : iValidations) {
            // Returns on the first failure, so with both fields empty only the user name error
            // shows.
            if (!validation.invoke()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void showResult(Object response, int reqCode) {
        // Dismissed before the request code check, so a reply to any request hides the dialog.
        SessionManagement.dismissProgressDialog();
        if (reqCode != REQUEST_LOGIN) {
            return;
        }
        try {
            // A reply of another type throws here, and the catch below only logs it, as it does
            // for any other failure in this block.
            LoginModel loginModel = (LoginModel) response;
            // A null status counts as a failure; the match ignores case, so "success" passes as
            // well as "SUCCESS".
            if (loginModel.getStatus() != null && loginModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                // The reply is saved before the flag is set, so the signed-in flag is only written
                // once the user details are stored.
                SharedPrefsUtils.setStringPreference(this, Constants.SharedPrefs.USER_DETAILS, new Gson().toJson(loginModel));
                SharedPrefsUtils.setBooleanPreference(this, Constants.SharedPrefs.IS_LOGIN, true);
                // Signing in with the password unlocks the app: the fingerprint lock guards a session resumed without it.
                ChronicApplication.wasPaused = false;
                openDashboard(loginModel.getRoleID());
            } else {
                // Falls back to the server_error string when the reply has no error part or no
                // message in it.
                SessionManagement.showToast(this, loginModel.getException() == null || loginModel.getException().getMessage() == null
                        ? getString(R.string.server_error) : loginModel.getException().getMessage());
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showResult of login", e);
        }
    }

    /**
     * Role 4 opens the patient dashboard, roles 3 and 6 the nurse dashboard, as SplashScreen does.
     */
    private void openDashboard(int roleID) {
        if (roleID == Constants.UserType.ROLE_PATIENT) {
            startActivity(new Intent(this, PatientDashboardActivity.class));
            // finish() removes the sign-in screen, so going back from the dashboard doesn't return
            // to it.
            finish();
        } else if (roleID == Constants.UserType.ROLE_NURSE || roleID == Constants.UserType.ROLE_DOCTOR) {
            startActivity(new Intent(this, NurseDashboardActivity.class));
            finish();
        } else {
            // Any other role id, 0 included, stays on this screen and shows the server error, with
            // the session already saved above.
            SessionManagement.showToast(this, getString(R.string.server_error));
        }
    }

    @Override
    public void onDisplayMessage(String errorMsg, int reqCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        // The error is handed to ErrorHandlerCode with its code and message; the request code is
        // not used.
        new ErrorHandlerCode(this, errorCode, errorMsg);
    }

    @Override
    public void onNoInternet(String errorMsg, int reqCode, int errorCode) {
        // Also ignores reqCode and passes the code and message to ErrorHandlerCode.
        new ErrorHandlerCode(this, errorCode, errorMsg);
    }
}
