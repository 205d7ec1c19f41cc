/*
 * Sends a care circle invitation by email. On creation, it fetches the caregiver types and keeps
 * the ID of the "Family" type. Sending requires the terms checkbox to be ticked and a valid email
 * address. The request goes to the presenter with the stored type ID. A successful response shows
 * a confirmation and returns to the care circle list.
 */
package com.valmetra.chronic.more.activites;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.dashboard.model.AddUserResponse;
import com.valmetra.chronic.dashboard.model.CareGiverType;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.Validate;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CareCircleInviteActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = CareCircleInviteActivity.class.getSimpleName();

    private LinearLayout mLlToolbar, mContactHeaderAreaShow;
    private ImageView mBackImg;
    private TextView mAddNewUserTxt, mEmailTxt, mTvToolbarTitle;
    private EditText edt_email;
    private ImageView img_back;
    /**
     * Stays 0 until the caregiver-type response supplies the "Family" ID. An invite sent before
     * that response carries 0.
     */
    private int careGiverTypeId;
    private View toolbarview;

    private CheckBox careTerm;

    @Subscribe
    @Override
    public void getNetworkStatus(final Events.NetworkSubscriber event) {
        try {
            if (event.getNetworkStatus()) {
                toolbarview.setVisibility(View.GONE);
            } else {
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_care_circle);
        initView();
    }

    private CareGiverType CareGiverlist;

    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);
        mLlToolbar = findViewById(R.id.llToolbar);
        mLlToolbar.setBackgroundResource(R.color.transparent);
        mContactHeaderAreaShow = findViewById(R.id.show_contact_headerArea);
        mEmailTxt = findViewById(R.id.tvEmail);
        img_back = findViewById(R.id.imgBack);
        careTerm = findViewById(R.id.careTerm);
        edt_email = findViewById(R.id.edt_email);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.care_circle));
        mEmailTxt.setOnClickListener(this);
        img_back.setOnClickListener(this);

        // The caregiver types are requested only if a connection exists when the screen is
        // created. They are not requested again later.
        if (SessionManagement.checkConnection(CareCircleInviteActivity.this)) {
            mPresenter.getCareGiverType(Constants.CARE_GIVERTYPE, disposable, "PTCaregiverType");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Unticks the terms box each time the screen resumes, so the user must accept again
            // before each send.
            careTerm.setChecked(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvEmail:
                // Sending is blocked with a validation toast until the terms box is ticked.
                if (careTerm.isChecked()) {
                    inviteUser();
                } else {
                    SessionManagement.showToast(this, getResources().getString(R.string.care_circle_validation));
                }
                break;
            case R.id.imgBack:
                finish();
                break;
        }
    }

    @Override
    public void showResult(final Object object, int mWhichApi) {
        SessionManagement.dismissProgressDialog();
        if (mWhichApi == Constants.ADD_CARE_CIRCLE) {
            try {
                AddUserResponse addUserResponse = (AddUserResponse) object;
                if (addUserResponse != null) {
                    if (addUserResponse.getStatus() != null && addUserResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (addUserResponse.getPayload() != null) {
                            SessionManagement.showToast(mContext, getString(R.string.email_sent));
                            // CLEAR_TOP reuses the existing list screen if it is already in the
                            // task and removes this screen above it. The list then reloads in its
                            // onStart.
                            Intent intent = new Intent(this, CareCircleActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // A non-SUCCESS response shows an error only when it carries an exception
                        // with a message. A SUCCESS response with no payload does nothing visible.
                        if (addUserResponse.getException() != null && addUserResponse.getException().getMessage() != null) {
                            new ErrorHandlerCode(mContext, addUserResponse.getException().getCode(), addUserResponse.getException().getMessage());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mWhichApi == Constants.CARE_GIVERTYPE) {
            try {
                CareGiverlist = (CareGiverType) object;
                if (CareGiverlist != null && CareGiverlist.getPayload() != null) {
                    if (CareGiverlist.getStatus().equalsIgnoreCase("SUCCESS")) {
                        // The invite is always sent with the "Family" caregiver type
                        List<CareGiverType.PayloadBean.GroupListBean> mArrayList = CareGiverlist.getPayload().getGroupList();
                        for (CareGiverType.PayloadBean.GroupListBean temp : mArrayList) {
                            if (temp.getGroupElement().equals("Family")) {
                                // If no entry is named "Family", the ID keeps its previous value.
                                careGiverTypeId = temp.getGroupListID();
                                break;
                            }
                        }
                    }
                } else {
                    // Reached when the response has no payload, and only then is its exception
                    // shown.
                    if (CareGiverlist.getException() != null && CareGiverlist.getException().getMessage() != null) {
                        new ErrorHandlerCode(mContext, CareGiverlist.getException().getCode(), CareGiverlist.getException().getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDisplayMessage(String message, int mWhichApi, int mCode) {
        try {
            SessionManagement.dismissProgressDialog();
            if (mWhichApi == Constants.ADD_CARE_CIRCLE) {
                new ErrorHandlerCode(mContext, mCode, message);
            } else if (mWhichApi == Constants.CARE_GIVERTYPE) {
                new ErrorHandlerCode(mContext, mCode, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void inviteUser() {
        try {
            // Without a connection, this method returns without any message to the user.
            if (SessionManagement.checkConnection(mContext)) {
                String mEmail = edt_email.getText().toString().trim();
                // The check uses the trimmed text. An empty or invalid address shows a toast and
                // sends nothing.
                if (mEmail.equals("") || !Validate.isValidEmailId(mEmail)) {
                    SessionManagement.showToast(mContext, getString(R.string.enter_a_vaild_email_address));
                } else {
                    SessionManagement.showProgressDialog(CareCircleInviteActivity.this);
                    JsonObject jsonObject = new JsonObject();
                    // The name and mobile number are sent empty. Only the type ID and the email
                    // are filled in.
                    jsonObject.addProperty("careTakerType", careGiverTypeId);
                    jsonObject.addProperty("fullName", "");
                    jsonObject.addProperty("mobileNumber", "");
                    jsonObject.addProperty("email", edt_email.getText().toString());
                    // The client ID is sent, followed by the user ID in two parameters.
                    mPresenter.addCircle(Constants.ADD_CARE_CIRCLE, disposable, "" + SessionManagement.getUserData(mContext).getClientID(), "" + SessionManagement.getUserData(mContext).getUserID(), "" + SessionManagement.getUserData(mContext).getUserID(), jsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
