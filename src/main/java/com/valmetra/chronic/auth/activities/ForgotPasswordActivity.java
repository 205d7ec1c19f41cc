/*
 * Lets a user ask for a password reset by username. Submit checks for a connection and a non-empty
 * username field, shows a progress dialog, and sends {"userName": ...} through the presenter under
 * Constants.FORGOT_PASSWORD. showResult parses the reply. A "SUCCESS" status opens a full-screen
 * dialog and a toast; otherwise the server's exception message, if any, is shown. From that dialog
 * the user can send the same request again, or close it and return to LoginScreen on a cleared
 * task. The dialog field is shared between showSuccessDialog and onStop.
 */
package com.valmetra.chronic.auth.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.auth.model.ReponseForgotPassword;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.utilities.SessionManagement;
import com.brareren.hicarelibrary.validations.EditTextRequired;
import com.brareren.hicarelibrary.validations.IValidation;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener, IResultView {
    private final String TAG=ForgotPasswordActivity.class.getSimpleName();
    private ImageView mBackImg;
    private EditText mEmailEdt;
    private TextView mTvSubmit;
    /**
     * Holds the most recent success dialog. Each showSuccessDialog call replaces it, and onStop
     * dismisses it.
     */
    private Dialog dialog;

    /**
     * open the forgot password screen
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_passwordv1);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must run before any click can arrive, because onClick depends on the listeners attached
        // there and the other methods use the fields it fills.
        initView();
        Infrastructure.hideSoftKeyboard(this);
        setWhiteActionbar(getString(R.string.need_help_signing_in));
    }

    /**
     * find view and handle click
     */
    private void initView()
    {
        mBackImg    =   findViewById(R.id.img_back);
        mEmailEdt   =   findViewById(R.id.editTextUsername);
        mTvSubmit   =   findViewById(R.id.tvSubmit);
        mTvSubmit.setOnClickListener(this);
        mBackImg.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * dismiss open dialogs and the keyboard
     */
    @Override
    protected void onStop() {
        // Closes the success dialog, the progress dialog and the keyboard whenever the screen
        // stops being visible, so none is left attached to a hidden activity. Any exception is
        // logged.
        super.onStop();
        try
        {
           if (dialog != null) {
                dialog.dismiss();
            }
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        }
        catch (Exception e)
        {
            ELog.e(TAG,"Exception in onStop",e);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * handle back and submit clicks
     * @param view
     */
    @Override
    public void onClick(View view)
    {
        try
        {
            // Clicks on views other than these two ids are ignored.
            switch (view.getId())
            {
                case R.id.img_back:
                    // finish does not destroy the activity at once, so it is still a valid context
                    // for hiding the keyboard afterwards.
                    finish();
                    Infrastructure.hideSoftKeyboard(ForgotPasswordActivity.this);
                    break;
                case R.id.tvSubmit:
                    forgotPassword();
                    break;
            }
        }
        catch (Exception e)
        {
            ELog.e(TAG,"Exception in onClick",e);
        }
    }

    /**
     * get the result form server side
     * @param response
     * @param reqCode
     */
    @Override
    public void showResult(Object response, int reqCode) {
        // Closed before the request code is checked, so any reply ends the spinner that
        // forgotPassword started.
        SessionManagement.dismissProgressDialog();
        switch (reqCode) {
            case Constants.FORGOT_PASSWORD:
                try
                {
                    // The reply is turned back into JSON text with toString and then parsed. A
                    // status of "success" in any letter case counts as success.
                    ReponseForgotPassword forgotPasswordModel = new Gson().fromJson(response.toString(), ReponseForgotPassword.class);
                    if (forgotPasswordModel!=null&&forgotPasswordModel.getStatus()!=null&&forgotPasswordModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                        showSuccessDialog();
                        SessionManagement.showToast( ForgotPasswordActivity.this, ForgotPasswordActivity.this.getString(R.string.resend_email_message_successful));
                    } else if(forgotPasswordModel.getException() != null) {
                        SessionManagement.showToast( ForgotPasswordActivity.this, forgotPasswordModel.getException().getMessage() == null ? getString(R.string.server_error) : forgotPasswordModel.getException().getMessage());
                    }

                }
                catch (Exception e)
                {
                    ELog.e(TAG,"Exception in showResult of FORGOT_PASSWORD",e);

                }
                break;
        }
    }

    /**
     * handle the error part
     * @param errorMsg
     * @param reqCode
     * @param errorCode
     */
    @Override
    public void onDisplayMessage(String errorMsg, int reqCode,int errorCode) {
        // ErrorHandlerCode is built only for its side effects. Note the argument order: this
        // method receives (message, request code, error code), while the handler takes (context,
        // error code, message).
        SessionManagement.dismissProgressDialog();
        new ErrorHandlerCode(this,errorCode,errorMsg);
    }

    @Override
    public void onNoInternet(String errorMsg, int reqCode, int errorCode) {
        // Follows the same path as onDisplayMessage, with any exception logged instead of thrown.
        try
        {
            // The progress dialog is dismissed when there is no internet.
            SessionManagement.dismissProgressDialog();
            new ErrorHandlerCode(this,errorCode,errorMsg);
        }
        catch (Exception e)
        {
            ELog.e(TAG,"Exception in onNoInternet",e);
        }

    }

    /**
     * get the event bus subscriber
     *
     * @param data
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber data) {
    }

    /**
     * List results are not used by this screen.
     */
    @Override
    public void showArrayResult(List object, int requestCode) {

    }

    /**
     * if user forgot password
     */
    private void forgotPassword()
    {
        try
        {
            // When offline, only a toast is shown. When validation fails, no request is sent.
            if (SessionManagement.checkConnection(this))
            {
                if (validate())
                {
                    // This spinner is closed by showResult, onDisplayMessage, onNoInternet or
                    // onStop.
                    SessionManagement.showProgressDialog(ForgotPasswordActivity.this);
                    JsonObject jsonObject = new JsonObject();
                    // The username is sent exactly as typed, with no trimming.
                    jsonObject.addProperty("userName", mEmailEdt.getText().toString());
                    // This request code is what sends the reply to the FORGOT_PASSWORD case in
                    // showResult.
                    mPresenter.forgotPassword(jsonObject, Constants.FORGOT_PASSWORD, disposable);
                }
            }
            else
            {
                SessionManagement.showToast(this, getString(R.string.no_internet_connection_message));
            }
        }
        catch (Exception e)
        {
            ELog.e(TAG,"Exception in forgotPassword",e);
        }

    }

    /**
     * Success dialog popup
     */
    private void showSuccessDialog()
    {
        try
        {
            // A new dialog is built on every success, so a resend that succeeds again shows
            // another dialog and overwrites the field.
            dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.setContentView(R.layout.dialog_success_forgotpassword);
            TextView  tvMessage = dialog.findViewById(R.id.tvMessage);
            TextView tvResendEmail = dialog.findViewById(R.id.tvResendEmail);
            ImageView imgClose = dialog.findViewById(R.id.img_close);
            tvMessage.setText(getString(R.string.message_success_reset_password));
            // The resend link's colour comes from the current theme's themeSpecialColor_2
            // attribute.
            tvResendEmail.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.themeSpecialColor_2));
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try
                    {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        // These flags clear the task, so LoginScreen becomes its only activity;
                        // finish then ends this screen as well.
                        startActivity(new Intent(ForgotPasswordActivity.this, LoginScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }
                    catch (Exception e)
                    {
                        ELog.e(TAG,"Exception in showSuccessDialog close button click",e);
                    }
                }
            });
            tvResendEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sends the request again using the username currently in the field, with the
                    // same validation and connection checks.
                    forgotPassword();
                }
            });
            // Any key event dismisses the dialog and finishes the activity. Only a released back
            // key also starts LoginScreen on a cleared task. Returning false leaves the event
            // unconsumed. Inside this method, the dialog parameter shadows the field.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_UP) {
                        startActivity(new Intent(ForgotPasswordActivity.this, LoginScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                    finish();
                    return false;
                }
            });
            dialog.show();
        }
        catch (Exception e)
        {
            ELog.e(TAG,"Exception in showSuccessDialog",e);

        }

    }


    /**
     * check the editext is valid present or not
     *
     * @return
     */
    private boolean validate()
    {
        // Starts as true, and the first check that fails sets it to false and stops the loop. An
        // exception during the checks is logged and leaves the value as it stood at that point.
        boolean validate = true;
        try
        {
            List<IValidation> iValidations = new ArrayList<>();
            // The only rule is that the username field must not be empty; the 0 argument is passed
            // through as is.
            iValidations.add(new EditTextRequired(this, mEmailEdt, getString(R.string.enter_a_vaild_username),0));
            for (IValidation validation : iValidations) {
                if (!validation.invoke()) {
                    validate = false;
                    break;
                }
            }
        }
        catch (Exception e)
        {
            ELog.e(TAG,"Exception in validate",e);
        }
        return validate;
    }
}
