/*
 * Shows one patient's demographic and contact details by reading the stored JSON for the
 * patient-info request from the local database and binding it to the views. Each start of the
 * screen first renders whatever is stored, shows a progress dialog only when nothing could be
 * parsed, then asks the presenter to fetch the patient. The success, error and no-internet
 * callbacks each dismiss the dialog and then either re-render from the database or swap in an
 * error panel. A network-restored event triggers the retry panel's click, which repeats the fetch.
 * patientInfoModel is shared state: every render overwrites it, and its null-ness decides whether
 * the progress dialog and the offline error panel appear.
 */
package com.valmetra.chronic.patient.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.model.PatientDetailModel;
import com.valmetra.chronic.patient.model.PatientInfoModel;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.valmetra.chronic.utilities.SessionManagement;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PatientInfoActivity extends BaseActivity implements View.OnClickListener, IResultView {
    private final String TAG = com.valmetra.chronic.patient.activity.PatientInfoActivity.class.getSimpleName();
    private View toolbarview;
    private ImageView mImgBack, mImgProfile, mImgError;
    private TextView mTvToolbarTitle, mTvUserName, mTvOrganization, mTvNickName, mTvGender, mTvDOB, mTvHeight,
            mTvWeight, mTvRace, mTvBloodType, mTvSmokingStatus, mTvEthnicity, mTvSSN, mTvMRN, mTvMobileNo,
            mTvOfficeNo, mTvHomeNo, mTvFaxNo, mTvEmergencyContact, mTvEmergencyName, mTvAssociatedOrganization,
            mTvAddress, mTvPrefLanguage, mTvErrorMessage, mTvErrorDetails;
    private LinearLayout mLlPatientInfo, mLlError, mLlRetry;
    /**
     * Read from the intent extras and defaulting to 0 when the extra or the whole bundle is
     * missing; used both as the database lookup key and as the request argument.
     */
    private int patientId;
    /**
     * Last parsed copy of the stored response, reassigned on every loadUIContent call; it is null
     * before the first render or when nothing is stored for this patient.
     */
    private PatientInfoModel patientInfoModel;
    private PatientDetailModel patientDetailModel;

    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
        try {
            if (networkSubscriber.getNetworkStatus()) {
                toolbarview.setVisibility(View.GONE);
                mLlRetry.performClick();

            } else {
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_info);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing id falls back to 0, which is still sent to the server and used as the
            // database key.
            patientId = bundle.getInt("patientId", 0);

            if (bundle.getSerializable("patientDetails") != null) {
                patientDetailModel = (PatientDetailModel) bundle.getSerializable("patientDetails");
                bundle.remove("patientDetails");
            }
        }

        // Must follow setContentView, otherwise every findViewById call in initView returns null.
        initView();
    }

    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mImgProfile = findViewById(R.id.imgProfile);
        mTvUserName = findViewById(R.id.tvUserName);
        mTvOrganization = findViewById(R.id.tvOrganization);
        mTvNickName = findViewById(R.id.tvNickName);
        mTvGender = findViewById(R.id.tvGender);
        mTvDOB = findViewById(R.id.tvDOB);
        mTvHeight = findViewById(R.id.tvHeight);
        mTvWeight = findViewById(R.id.tvWeight);
        mTvRace = findViewById(R.id.tvRace);
        mTvBloodType = findViewById(R.id.tvBloodType);
        mTvSmokingStatus = findViewById(R.id.tvSmokingStatus);
        mTvEthnicity = findViewById(R.id.tvEthnicity);
        mTvSSN = findViewById(R.id.tvSSN);
        mTvMRN = findViewById(R.id.tvMRN);
        mTvAddress = findViewById(R.id.tvAddress);
        mTvMobileNo = findViewById(R.id.tvMobileNo);
        mTvOfficeNo = findViewById(R.id.tvOfficeNo);
        mTvHomeNo = findViewById(R.id.tvHomeNo);
        mTvFaxNo = findViewById(R.id.tvFaxNo);
        mTvAssociatedOrganization = findViewById(R.id.tvAssociatedOrganization);
        mTvEmergencyName = findViewById(R.id.tvEmergencyName);
        mTvEmergencyContact = findViewById(R.id.tvEmergencyContact);
        mTvPrefLanguage = findViewById(R.id.tvPrefLanguage);
        mLlPatientInfo = findViewById(R.id.llPatientInfo);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        // The same listener serves getNetworkStatus, which fires this view's click
        // programmatically on reconnect.
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, so coming back from another
        // screen repeats the render-then-fetch cycle.
        mTvToolbarTitle.setText(mContext.getString(R.string.patient_info));

        //Get data from web service
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissed here so a dialog shown for a request still in flight does not stay up while
        // the screen is hidden.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow and the retry panel register this listener; any other id falls
        // through with no effect.
        switch (view.getId()) {

            case R.id.imgBack:
                finish();
                break;
            case R.id.llRetry:
                getDataFromWebService();
                break;

        }
    }

    @Override
    public void showResult(Object model, int request_code) {
        // The received model is ignored; the screen is rebuilt from the database, so the new data
        // only appears if it has been written there.
        SessionManagement.dismissProgressDialog();
        switch (request_code) {
            case Constants.ApiRequestCode.PATIENT_INFO:
                loadUIContent();
                break;
        }
    }

    @Override
    public void onDisplayMessage(String message, int request_code, int errorCode) {
        //Dismiss progress dialog
        SessionManagement.dismissProgressDialog();

        switch (request_code) {
            case Constants.ApiRequestCode.PATIENT_INFO:
                // The server's message is shown with the server-error image, and the details line
                // is left empty.
                setInfoView(errorCode, mLlPatientInfo, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_server_error, message, "", true);
                break;
        }
    }

    @Override
    public void showArrayResult(List baseModels, int requestCode) {
        // This screen makes no list request, so the only work here is closing the dialog.
        SessionManagement.dismissProgressDialog();

    }

    /**
     * Order matters: rendering stored data first lets the user see the last known details at once,
     * and that render also sets patientInfoModel, which is then checked to decide whether a
     * blocking progress dialog is needed. The request is keyed by the session's client and user
     * ids plus patientId, and any exception, such as from missing session data, is only printed.
     */
    private void getDataFromWebService() {
        try {

            //Load UI Content
            loadUIContent();

            //Show progress dialog
            if (patientInfoModel == null) {
                SessionManagement.showProgressDialog(PatientInfoActivity.this);
            }
            //Call the below method to get patient information
            mNurseGlobalPresenter.getPatientInfo(Constants.ApiRequestCode.PATIENT_INFO, disposable,
                    SessionManagement.getUserData(PatientInfoActivity.this).getClientID(),
                    SessionManagement.getUserData(PatientInfoActivity.this).getUserID(),
                    patientId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onNoInternet(String message, int request_code, int errorCode) {
        //Dismiss progress dialog
        SessionManagement.dismissProgressDialog();

        //Load UI Content
        loadUIContent();

        //Only show the error view when no cached data is available
        boolean isServerCallAvailable = (patientInfoModel == null) ? true : false;

        //Call the below method when no internet connection
        if (isServerCallAvailable) {
            // Reached only when nothing is stored, so a device that is offline but holds earlier
            // data keeps showing those details instead of the no-internet panel; 600 is the code
            // passed to setInfoView for this case.
            setInfoView(600, mLlPatientInfo, mLlError,
                    mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet,
                    mContext.getString(R.string.no_internet_connection_message),
                    mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    private void loadUIContent() {
        try {
            // The stored record is looked up by the patient-info request code and patientId, with
            // the other three keys fixed at 0.
            String jsonString = databaseHelper.getTransactionDetails(mContext, Constants.ApiRequestCode.PATIENT_INFO, patientId, 0, 0, 0);
            // Gson yields null when nothing is stored, in which case neither branch below runs and
            // the views keep their current state.
            patientInfoModel = new Gson().fromJson(jsonString, PatientInfoModel.class);

            //Check if response is success
            if (patientInfoModel != null && patientInfoModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                //Check if payload is available
                if (patientInfoModel.getPayload() != null) {
                    // Switches from the error panel back to the details panel before any field is
                    // filled in.
                    setInfoViewSuccess(mLlPatientInfo, mLlError);

                    PatientInfoModel.PayloadBean.UserDetailsBean userDetailsBean = patientInfoModel.getPayload().getUserDetails();

                    //Set profile image
                    AvatarColorArray.AvatarDetails avatarData = AvatarColorArray.GetAvatarInfo(userDetailsBean.getFirstName().trim(), userDetailsBean.getLastName().trim());
                    // The initials and background colour come from the trimmed first and last
                    // names. A null name throws here, and the catch leaves every later field with
                    // its previous text.
                    mImgProfile.setImageDrawable(ValmetraTextDrawable.builder(this)
                            .round()
                            .build(avatarData.mTextInitial, Color.parseColor(avatarData.mBackgroundColor)));
                    // Cleared so only the round text drawable is visible, not the view's
                    // background.
                    mImgProfile.setBackgroundColor(Color.TRANSPARENT);

                    //Set username
                    mTvUserName.setText(Infrastructure.getUINameWithSurnameLast(4, userDetailsBean.getFirstName(), userDetailsBean.getLastName()));

                    //Set organization data
                    mTvOrganization.setText((userDetailsBean.getOrganization() != null && !userDetailsBean.getOrganization().equals("")) ? userDetailsBean.getOrganization() : "-");

                    //Set nickname
                    if (userDetailsBean.getNickName() != null && !userDetailsBean.getNickName().equals(""))
                        mTvNickName.setText(userDetailsBean.getNickName());
                    else
                        mTvNickName.setText("-");

                    // Values matching the localized male, female or prefer-not-to-answer strings,
                    // ignoring case, are shown exactly as received; any other non-null value is
                    // replaced by the localized other string. For example, "FEMALE" is displayed
                    // as "FEMALE", while "X" shows the other text.
                    if (userDetailsBean.getGender() != null) {
                        if (userDetailsBean.getGender().equalsIgnoreCase(getString(R.string.male)))
                            mTvGender.setText(userDetailsBean.getGender());
                        else if (userDetailsBean.getGender().equalsIgnoreCase(getString(R.string.female)))
                            mTvGender.setText(userDetailsBean.getGender());
                        else if (userDetailsBean.getGender().equalsIgnoreCase(getString(R.string.Prefer_Not_To_Answer)))
                            mTvGender.setText(userDetailsBean.getGender());
                        else
                            mTvGender.setText(getString(R.string.other));
                    } else
                        mTvGender.setText("-");

                    // The birth date is stored as epoch milliseconds in a string and formatted as
                    // "MMM dd, yyyy". A non-numeric value makes parseLong throw, which skips every
                    // field after this one.
                    if (userDetailsBean.getDob() != null && !userDetailsBean.getDob().equals("")) {
                        //Convert date in millisecond to date and change the date format
                        String birthDate = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(userDetailsBean.getDob())), "MMM dd, yyyy");
                        mTvDOB.setText(birthDate);
                    } else
                        mTvDOB.setText("-");

                    //Set height and weight
                    mTvHeight.setText(userDetailsBean.getHeight() + " " + getString(R.string.inches));
                    // Unlike the surrounding fields, height and weight get no empty check and are
                    // always shown with their unit suffix.
                    mTvWeight.setText(userDetailsBean.getWeight() + " " + getString(R.string.lbs));

                    //Set race
                    mTvRace.setText((userDetailsBean.getRace() != null && !userDetailsBean.getRace().equals("")) ? "" + userDetailsBean.getRace() : "");

                    //Set blood type
                    mTvBloodType.setText((userDetailsBean.getBloodType() != null && !userDetailsBean.getBloodType().equals("")) ? userDetailsBean.getBloodType() : "-");

                    //Set smokingStatus
                    mTvSmokingStatus.setText((userDetailsBean.getSmokingStatus() != null && !userDetailsBean.getSmokingStatus().equals("")) ? userDetailsBean.getSmokingStatus() : "-");

                    //Set ethnicity
                    mTvEthnicity.setText((userDetailsBean.getEthnicity() != null && !userDetailsBean.getEthnicity().equals("")) ? userDetailsBean.getEthnicity() : "-");

                    //Set SSN
                    mTvSSN.setText((userDetailsBean.getSsn() != null && !userDetailsBean.getSsn().equals("")) ? userDetailsBean.getSsn() : "-");

                    //Set MRN
                    mTvMRN.setText((userDetailsBean.getMrn() != null && !userDetailsBean.getMrn().equals("")) ? userDetailsBean.getMrn() : "-");

                    //Set associated organization
                    mTvAssociatedOrganization.setText((userDetailsBean.getOrganization() != null && !userDetailsBean.getOrganization().equals("")) ? userDetailsBean.getOrganization() : "-");

                    //Emergency contact name
                    mTvEmergencyName.setText((userDetailsBean.getEmergencyContactName() != null && !userDetailsBean.getEmergencyContactName().equals("")) ? userDetailsBean.getEmergencyContactName() : "-");

                    //Emergency contact phone
                    mTvEmergencyContact.setText((userDetailsBean.getEmergencyContactPhone() != null && !userDetailsBean.getEmergencyContactPhone().equals("")) ? userDetailsBean.getEmergencyContactPhone() : "-");

                    //Set preferred language
                    mTvPrefLanguage.setText((userDetailsBean.getPreferredLanguage() != null && !userDetailsBean.getPreferredLanguage().equals("")) ? userDetailsBean.getPreferredLanguage() : "-");

                    //Set address
                    mTvAddress.setText((userDetailsBean.getAddress() != null && !userDetailsBean.getAddress().equals("")) ? userDetailsBean.getAddress() : "-");

                    //Set mobile number
                    mTvMobileNo.setText((userDetailsBean.getMobileNumber() != null && !userDetailsBean.getMobileNumber().equals("")) ? userDetailsBean.getMobileNumber() : "-");

                    //Set office number
                    mTvOfficeNo.setText((userDetailsBean.getOfficeNumber() != null && !userDetailsBean.getOfficeNumber().equals("")) ? userDetailsBean.getOfficeNumber() : "-");

                    //Set home number
                    mTvHomeNo.setText((userDetailsBean.getHomeNumber() != null && !userDetailsBean.getHomeNumber().equals("")) ? userDetailsBean.getHomeNumber() : "-");

                    //Set fax number
                    mTvFaxNo.setText((userDetailsBean.getFaxNumber() != null && !userDetailsBean.getFaxNumber().equals("")) ? userDetailsBean.getFaxNumber() : "-");

                } else {
                    // A success status with no payload shows the no-data panel with error code 902
                    // and no details text.
                    setInfoView(902, mLlPatientInfo, mLlError,
                            mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data,
                            mContext.getString(R.string.no_data_available), "", false);
                }
            } else if (patientInfoModel != null && patientInfoModel.getException() != null) {
                // The error code and message are taken from the response's own exception object. A
                // non-success status without an exception leaves the screen unchanged, and a null
                // status throws and is caught below.
                setInfoView(patientInfoModel.getException().getCode(), mLlPatientInfo, mLlError,
                        mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                        patientInfoModel.getException().getMessage(), "", true);
            }
        } catch (Exception exception) {
            // Any parsing or binding failure is only printed, so the screen stays in whatever
            // partly updated state it had reached.
            exception.printStackTrace();
        }
    }
}
