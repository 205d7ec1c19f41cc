/*
 * Shows one patient's detail screen: a header with avatar, name, birth date, organization, MRN and
 * a colored health-score ring; contact actions for email, chat, SMS and phone; a list of patient
 * sections with critical counts; and a floating button that opens a panel for creating visits.
 * Each time the activity starts, getDataFromWebService first draws whatever is already stored
 * locally for the patient, then asks the inherited presenter for the patient details and the
 * critical counts. The result callbacks ignore their payload and re-read the stored transaction
 * for that request code, so one rendering path serves both cached and fresh data. The shared field
 * patientDetailModel decides whether a progress dialog appears and whether error views may replace
 * the content.
 */
package com.valmetra.chronic.patient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.communication.activities.ChatWindowActivity;
import com.brareren.hicarelibrary.communication.activities.EmailListActivity;
import com.brareren.hicarelibrary.communication.activities.TextWindowActivityV1;
import com.brareren.hicarelibrary.communication.model.ConnectAllContact;
import com.brareren.hicarelibrary.communication.model.TextContact;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.schedule.activities.CreateAppointmentActivity;
import com.brareren.hicarelibrary.schedule.activities.CreateHomeVisitActivity;
import com.brareren.hicarelibrary.schedule.activities.CreateVideoConsultationActivity;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;
import com.brareren.hicarelibrary.vitalsreadings.activity.VitalsReadingsActivity;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants.ApiRequestCode;
import com.valmetra.chronic.common.Constants.UserType;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.ListOptionAdapter;
import com.valmetra.chronic.patient.model.CriticalCountModel;
import com.valmetra.chronic.patient.model.ListOptionModel;
import com.valmetra.chronic.patient.model.PatientDetailModel;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;
import com.valmetra.chronic.view.RoundImageView;
import com.vaibhavlakhera.circularprogressview.CircularProgressView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener, as the network result callback for both requests, and as the
 * item-click callback of the options list. The patientId read from the launch extras is the key
 * for every request, cached lookup and launched screen.
 */
public class NewPatientDetailActivity extends BaseActivity implements View.OnClickListener, IResultView, ListOptionAdapter.IItemClickCallback {
    /**
     * Log tag used by every ELog call in this activity.
     */
    private final String TAG = NewPatientDetailActivity.class.getSimpleName();
    private RecyclerView mRcyOptions;
    private LinearLayout mLlSMS, mLlCall, mLlEmail, mLlChat;
    private ImageView mImgError, mImgBack;
    private TextView mTvErrorMessage, mTvToolbarTitle, mToolbarview,
            mTvErrorDetails, mTvPatientName, mTvDOB, mTvOrgName, mTvMRN, mTvHealthScoreTitle, mTvHealthScore;
    private LinearLayout mLlError, mLlRetry, mLlToolbar, mLlPatientDetails, mLlHealthScore;
    private RoundImageView mImgProfile;
    private ListOptionAdapter listOptionAdapter;
    /**
     * Last patient-detail response parsed from local storage; null means nothing usable is cached
     * yet, which turns on the progress dialog and lets error views replace the details.
     */
    private PatientDetailModel patientDetailModel;
    /**
     * Last critical-count response parsed from storage, used only to fill the badge counts on the
     * options list.
     */
    private CriticalCountModel criticalCountModel;
    /**
     * Stays 0 when the launch intent has no "patientId" extra, and that 0 is then sent to the
     * server and to every child screen.
     */
    private int patientId = 0;
    private LinearLayout mLlCreateDialogNurse, mLlNurseAppointment, mLlNurseHomeVisit, mLlNurseVideoConsultation;
    private FloatingActionButton mFabAdd;
    private View mViewDivNurseHomeVisit;
    private CircularProgressView mProgressHealthScore;
    private final int PERMISSION_REQUEST_CODE_MAKE_CALL = 9999;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_patient_details);
        // Extras can be null when the activity is started without any, so the id is read only when
        // they exist.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            patientId = extra.getInt("patientId", 0);
        }
        // Views are only wired here; data loading waits for onStart so it also reruns when the
        // user comes back from a child screen.
        initView();
    }

    /**
     * Receives network-change events through the event bus. Regaining connectivity hides the
     * offline banner and programmatically clicks Retry, which goes through onClick into
     * getDataFromWebService; losing connectivity only shows the banner.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkStatus) {
        try {


            if (networkStatus.getNetworkStatus()) {
                mToolbarview.setVisibility(View.GONE);
                (mLlRetry).performClick();
            } else {
                mToolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }

    }

    /**
     * Looks up every view and attaches this activity as the click listener; onClick tells sources
     * apart by view id, so a clickable view added here also needs a case there.
     */
    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.patient_details));
        mToolbarview = findViewById(R.id.toolbarview);
        mLlToolbar = findViewById(R.id.llToolbar);
        mTvHealthScoreTitle = findViewById(R.id.tvHealthScoreTitle);
        mTvHealthScore = findViewById(R.id.tvHealthScore);
        mLlHealthScore = findViewById(R.id.llHealthScore);
        mProgressHealthScore = findViewById(R.id.progressHealthScore);

        mImgProfile = (com.valmetra.chronic.view.RoundImageView) findViewById(R.id.imgProfile);
        mTvPatientName = findViewById(R.id.tvPatientName);
        mTvDOB = findViewById(R.id.tvDOB);
        mTvOrgName = findViewById(R.id.tvOrgName);
        mTvMRN = findViewById(R.id.tvMRN);
        mLlEmail = findViewById(R.id.llEmail);
        mLlEmail.setOnClickListener(this);
        mLlChat = findViewById(R.id.llChat);
        mLlChat.setOnClickListener(this);
        mLlSMS = findViewById(R.id.llSMS);
        mLlSMS.setOnClickListener(this);
        mLlCall = findViewById(R.id.llCall);
        mLlCall.setOnClickListener(this);

        mRcyOptions = findViewById(R.id.rcyOptions);
        mRcyOptions.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRcyOptions.addItemDecoration(new VerticalSpaceItemDecoration(this));
        // The adapter starts with a null list as a placeholder; loadCriticalCount later swaps in a
        // new adapter built from getOptionList.
        listOptionAdapter = new ListOptionAdapter(this, null, this);
        mRcyOptions.setAdapter(listOptionAdapter);

        mLlPatientDetails = findViewById(R.id.llPatientDetails);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);

        //nurse
        mLlNurseVideoConsultation = findViewById(R.id.llNurseVideoConsultation);
        mLlNurseVideoConsultation.setOnClickListener(this);
        mLlNurseAppointment = findViewById(R.id.llNurseAppointment);
        mLlNurseAppointment.setOnClickListener(this);
        mViewDivNurseHomeVisit = findViewById(R.id.viewDivNurseHomeVisit);
        mLlNurseHomeVisit = findViewById(R.id.llNurseHomeVisit);
        mLlNurseHomeVisit.setOnClickListener(this);
        mLlCreateDialogNurse = findViewById(R.id.llCreateDialogNurse);
        mLlCreateDialogNurse.setOnClickListener(this);
        mFabAdd = findViewById(R.id.fabAdd);
        mFabAdd.setOnClickListener(this);

        // Doctors never get the home-visit entry; it is hidden here and hidden again, with its
        // divider, every time the create panel opens.
        if (SessionManagement.getUserData(this).getRoleID() == UserType.ROLE_DOCTOR) {
            mLlNurseHomeVisit.setVisibility(View.GONE);
        }

    }

    /**
     * Runs on every return to the foreground, so details and counts are refreshed after a child
     * screen closes.
     */
    @Override
    public void onStart() {
        super.onStart();
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops any progress dialog still showing so it does not stay up while the activity is
        // hidden with a request in flight.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches all taps by view id; the contact actions do nothing until a detail payload has
     * been parsed, since they read every value from patientDetailModel.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.fabAdd:
                try {
                    // The floating button toggles the create panel. Closing works offline, but
                    // opening needs a connection because every entry launches a creation screen.
                    if (mLlCreateDialogNurse.getVisibility() == View.VISIBLE) {
                        mLlCreateDialogNurse.setVisibility(View.GONE);
                    } else {
                        if (SessionManagement.checkConnection(this)) {
                            mLlCreateDialogNurse.setVisibility(View.VISIBLE);
                            if (SessionManagement.getUserData(this).getRoleID() == UserType.ROLE_DOCTOR) {
                                mLlNurseHomeVisit.setVisibility(View.GONE);
                                mViewDivNurseHomeVisit.setVisibility(View.GONE);
                            }
                        } else {
                            SessionManagement.showToast(this, getString(R.string.no_internet_perform_action));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.llEmail:
                // Builds the contact bean the email screen expects from the cached user details,
                // joining first and last name with one space as the display name.
                if (patientDetailModel != null && patientDetailModel.getPayload() != null) {
                    ConnectAllContact.PayloadBean.DataBean dataBean = new ConnectAllContact.PayloadBean.DataBean();
                    dataBean.setUserID(patientDetailModel.getPayload().getUserDetails().getPatientID());
                    dataBean.setFirstName(patientDetailModel.getPayload().getUserDetails().getFirstName());
                    dataBean.setLastName(patientDetailModel.getPayload().getUserDetails().getLastName());
                    dataBean.setName(patientDetailModel.getPayload().getUserDetails().getFirstName() + " " + patientDetailModel.getPayload().getUserDetails().getLastName());
                    Intent intent1 = new Intent(this, EmailListActivity.class).putExtra("messagedata", dataBean);
                    startActivity(intent1);
                }
                break;
            case R.id.llChat:
                if (patientDetailModel != null && patientDetailModel.getPayload() != null) {
                    intent = new Intent(this, ChatWindowActivity.class);
                    // The chat screen gets the chain id and unread count from the payload's chat
                    // details, plus the patient's identity.
                    intent.putExtra("chatChainId", patientDetailModel.getPayload().getChatDetail().getChainId());
                    intent.putExtra("chatUnreadCount", patientDetailModel.getPayload().getChatDetail().getUnreadCount());
                    intent.putExtra("chatUserId", patientDetailModel.getPayload().getUserDetails().getPatientID());
                    intent.putExtra("chatFirstName", patientDetailModel.getPayload().getUserDetails().getFirstName());
                    intent.putExtra("chatLastName", patientDetailModel.getPayload().getUserDetails().getLastName());
                    startActivity(intent);
                }

                break;
            case R.id.llSMS:
                if (patientDetailModel != null && patientDetailModel.getPayload() != null) {
                    TextContact textContact = new TextContact();
                    // SMS uses its own chain id from the payload's SMS details and passes the
                    // canSendSMS flag so the text screen can apply it.
                    textContact.setChainID(patientDetailModel.getPayload().getSmsDetail().getChainId());
                    textContact.setFirstName(patientDetailModel.getPayload().getUserDetails().getFirstName());
                    textContact.setLastName(patientDetailModel.getPayload().getUserDetails().getLastName());
                    textContact.setUserID(patientDetailModel.getPayload().getUserDetails().getPatientID());
                    textContact.setMobileNumber(patientDetailModel.getPayload().getUserDetails().getMobileNumber());
                    textContact.setCanSendSMS(patientDetailModel.getPayload().getUserDetails().isCanSendSMS());
                    Intent intent2 = new Intent(this, TextWindowActivityV1.class).putExtra("messagedata", textContact);
                    startActivity(intent2);
                }

                break;
            case R.id.llCall:
                // Each check has its own message: no user details gives a fixed text, an empty or
                // null number gives the missing-number toast, and a device without telephony gets
                // the unsupported toast. ACTION_DIAL only opens the dialer with the number filled
                // in, so no call permission is needed.
                if (patientDetailModel != null && patientDetailModel.getPayload() != null && patientDetailModel.getPayload().getUserDetails() != null) {
                    if (patientDetailModel.getPayload().getUserDetails().getMobileNumber() != null && !patientDetailModel.getPayload().getUserDetails().getMobileNumber().equals("")) {
                        if (Constants.isTelephonyEnabled(this)) {

                            Intent intent1 = new Intent(Intent.ACTION_DIAL);
                            intent1.setData(Uri.parse("tel:" + patientDetailModel.getPayload().getUserDetails().getMobileNumber()));
                            startActivity(intent1);
                        } else {
                            SessionManagement.showToast(this, getString(R.string.telephony_not_supported));
                        }
                    } else {
                        SessionManagement.showToast(this, getString(R.string.Phone_number_does_not_exist));
                    }
                } else {
                    SessionManagement.showToast(this, "Patient details not available.");
                }

                break;
            case R.id.llRetry:
                // Retry simply reruns the full load; the network-event handler reuses this path
                // through performClick.
                getDataFromWebService();
                break;

            case R.id.llNurseVideoConsultation:
                // Each create entry passes the same patientId and closes the panel, so it is
                // collapsed when the user returns.
                intent = new Intent(this, CreateVideoConsultationActivity.class);
                intent.putExtra("patientId", patientId);
                startActivity(intent);
                mLlCreateDialogNurse.setVisibility(View.GONE);
                break;

            case R.id.llNurseAppointment:
                intent = new Intent(this, CreateAppointmentActivity.class);
                intent.putExtra("patientId", patientId);
                startActivity(intent);
                mLlCreateDialogNurse.setVisibility(View.GONE);
                break;

            case R.id.llCreateDialogNurse:
                // Tapping the panel itself, outside any entry, dismisses it.
                mLlCreateDialogNurse.setVisibility(View.GONE);
                break;

            case R.id.llNurseHomeVisit:
                intent = new Intent(this, CreateHomeVisitActivity.class);
                intent.putExtra("patientId", patientId);
                startActivity(intent);
                mLlCreateDialogNurse.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Both requests end here, so the progress dialog is dismissed by whichever response comes back
     * first. The result object is not read; each branch re-renders from the stored transaction for
     * its request code.
     */
    @Override
    public void showResult(Object result, int requestCode) {
        SessionManagement.dismissProgressDialog();
        // 903: patient details, 935: critical counts
        if (requestCode == ApiRequestCode.PATIENT_DETAILS) {
            loadUIContent();
        } else if (requestCode == ApiRequestCode.GETPATIENTDETAILCRITLCALCOUNT) {
            loadCriticalCount();
        } else if (requestCode == 920) {
            try {
                if (patientDetailModel != null) {
                    if (patientDetailModel.getStatus() == null || !patientDetailModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                        SessionManagement.showToast(this, getString(R.string.server_error));
                    }
                } else {
                    SessionManagement.showToast(this, getString(R.string.server_error));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * No list-shaped response is handled by this screen; the only work is clearing the dialog.
     */
    @Override
    public void showArrayResult(List result, int requestCode) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * Offline failure for the details first re-renders from storage; the no-internet view with
     * Retry enabled replaces the content only when nothing was parsed, so cached details stay on
     * screen.
     */
    @Override
    public void onNoInternet(String errorMessage, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        if (requestCode == ApiRequestCode.PATIENT_DETAILS) {
            loadUIContent();
            if (patientDetailModel == null) {
                setInfoView(600, mLlPatientDetails, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                        mLlRetry, R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message),
                        getString(R.string.no_internet_connection_sub_message), true);
            }
        } else if (requestCode == ApiRequestCode.GETPATIENTDETAILCRITLCALCOUNT) {
            // critical count failures are ignored
        } else if (requestCode == 920) {
            // Error handling for request 920 is left to ErrorHandlerCode, which gets the raw code
            // and message.
            new ErrorHandlerCode(this, errorCode, errorMessage);
        }
    }

    /**
     * A server-reported failure for the details shows the server-error view with the server's
     * message, but only when no cached details exist; otherwise the stale data stays visible.
     */
    @Override
    public void onDisplayMessage(String errorMessage, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        if (requestCode == ApiRequestCode.PATIENT_DETAILS) {
            if (patientDetailModel == null) {
                setInfoView(errorCode, mLlPatientDetails, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                        mLlRetry, R.drawable.ic_server_error, errorMessage,
                        "", true);
            }
        } else if (requestCode == ApiRequestCode.GETPATIENTDETAILCRITLCALCOUNT) {
            // critical count failures are ignored
        } else if (requestCode == 920) {
            new ErrorHandlerCode(this, errorCode, errorMessage);
        }
    }

    /**
     * Renders cached data before requesting so the screen fills at once; the blocking dialog is
     * shown only when nothing is cached, so later refreshes run silently. Both requests carry the
     * session's client id and the device time zone.
     */
    private void getDataFromWebService() {
        try {
            loadUIContent();
            if (patientDetailModel == null) {
                SessionManagement.showProgressDialog(this);
            }
            String timeZone = DateUtils.getSystemTimeZone();


            // mNurseGlobalPresenter and disposable are inherited fields; results come back
            // asynchronously through the IResultView callbacks above.
            mNurseGlobalPresenter.getPatientDetail(ApiRequestCode.PATIENT_DETAILS,
                    disposable, SessionManagement.getUserData(this).getClientID(),
                    SessionManagement.getUserData(this).getUserID(), patientId, timeZone);
            mNurseGlobalPresenter.getPatientDetailCriticalCount(ApiRequestCode.GETPATIENTDETAILCRITLCALCOUNT, disposable,
                    SessionManagement.getUserData(this).getClientID(), patientId, timeZone);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDataFromWebService", e);
        }

    }

    /**
     * Replaces the whole adapter with a fresh one instead of updating the old one; called both
     * from loadUIContent and when the count response arrives.
     */
    private void loadCriticalCount() {
        try {
            List<ListOptionModel> optionModelList = this.getOptionList();
            listOptionAdapter = new ListOptionAdapter(this, optionModelList, this);
            mRcyOptions.setAdapter(listOptionAdapter);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadCriticalCount", e);
        }
    }

    /**
     * Builds the nine fixed section entries, keyed by their title resource id, which
     * onOptionItemClick uses to choose the target screen. Counts are added only from a stored
     * count response whose status is "SUCCESS" with a payload: vitals gets vitalCount, medications
     * gets medicationCount and surveys gets alertCount. Any exception returns the empty list
     * created above, since the full list is assigned only at the end.
     */
    private List<ListOptionModel> getOptionList() {
        List<ListOptionModel> optionsList = new ArrayList<>();
        try {
            ListOptionModel overview = new ListOptionModel(R.string.title_overview, 0, getString(R.string.title_overview),
                    0, true);
            ListOptionModel vitalAndReading = new ListOptionModel(R.string.title_vitals_and_readings, 0, getString(R.string.title_vitals_and_readings),
                    0, true);
            ListOptionModel medications = new ListOptionModel(R.string.title_medications, 0, getString(R.string.title_medications),
                    0, true);
            ListOptionModel surveys = new ListOptionModel(R.string.title_surveys, 0, getString(R.string.title_surveys),
                    0, true);
            ListOptionModel notes = new ListOptionModel(R.string.title_notes, 0, getString(R.string.title_notes),
                    0, true);
            ListOptionModel encounter = new ListOptionModel(R.string.title_encounter, 0, getString(R.string.title_encounter),
                    0, true);

            ListOptionModel myHealthRecords = new ListOptionModel(R.string.title_my_health_records, 0, getString(R.string.title_my_health_records),
                    0, true);
            ListOptionModel patientInfo = new ListOptionModel(R.string.title_patient_info, 0, getString(R.string.title_patient_info),
                    0, true);
            ListOptionModel morePatient = new ListOptionModel(R.string.title_more, 0, getString(R.string.title_more),
                    0, true);

            String transactionDetails = databaseHelper.getTransactionDetails(this, ApiRequestCode.GETPATIENTDETAILCRITLCALCOUNT, patientId, 0,
                    0, 0);
            // Gson returns null for a null stored string, so a patient with no cached counts
            // simply gets the list without badges.
            criticalCountModel = new Gson().fromJson(transactionDetails, CriticalCountModel.class);
            if (criticalCountModel != null && criticalCountModel.getStatus() != null &&
                    criticalCountModel.getStatus().equalsIgnoreCase("SUCCESS") && criticalCountModel.getPayload() != null) {
                vitalAndReading.setCountValue(criticalCountModel.getPayload().getVitalCount());
                medications.setCountValue(criticalCountModel.getPayload().getMedicationCount());
                surveys.setCountValue(criticalCountModel.getPayload().getAlertCount());
            }
            // Arrays.asList gives a fixed-size list, so the adapter cannot add or remove entries
            // from it.
            optionsList = Arrays.asList(overview, vitalAndReading, medications,
                    surveys, notes, encounter, myHealthRecords, patientInfo, morePatient);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getOptionList", e);
        }
        return optionsList;
    }

    /**
     * Refreshes the options list, then parses the stored detail response. There are three
     * outcomes: "SUCCESS" with a payload fills the header; "SUCCESS" without a payload shows the
     * no-data view without Retry; any other status with an exception shows that exception's code
     * and message with Retry. A non-success response without an exception leaves the screen as it
     * was.
     */
    private void loadUIContent() {
        try {
            loadCriticalCount();
            String transactionDetails = databaseHelper.getTransactionDetails(this, ApiRequestCode.PATIENT_DETAILS, patientId, 0,
                    0, 0);
            patientDetailModel = new Gson().fromJson(transactionDetails, PatientDetailModel.class);
            if (patientDetailModel != null && patientDetailModel.getStatus() != null &&
                    patientDetailModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (patientDetailModel.getPayload() != null) {
                    setInfoViewSuccess(mLlPatientDetails, mLlError);
                    // The score is rounded to the nearest whole number first, so 84.6 becomes 85
                    // and lands in the very-good band. The bands are 95 and up, 85 to 94, 75 to
                    // 84, 60 to 74, and below 60; each colors the ring and the score strip from a
                    // theme attribute, and both texts always use the toolbar text color.
                    int health_score = Integer.parseInt(String.valueOf(Math.round(patientDetailModel.getPayload().getHealthScore())));
                    if (health_score >= 95) {
                        mProgressHealthScore.setProgressColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textExcellent));
                        mLlHealthScore.setBackgroundColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textExcellent));
                        mTvHealthScoreTitle.setTextColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textToolbarColor));
                        mTvHealthScore.setTextColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textToolbarColor));
                    } else if (health_score >= 85) {
                        mProgressHealthScore.setProgressColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textVeryGood));
                        mLlHealthScore.setBackgroundColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textVeryGood));
                        mTvHealthScoreTitle.setTextColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textToolbarColor));
                        mTvHealthScore.setTextColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textToolbarColor));
                    } else if (health_score >= 75) {
                        mProgressHealthScore.setProgressColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textGood));
                        mLlHealthScore.setBackgroundColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textGood));
                        mTvHealthScoreTitle.setTextColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textToolbarColor));
                        mTvHealthScore.setTextColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textToolbarColor));
                    } else if (health_score >= 60) {
                        mProgressHealthScore.setProgressColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textFair));
                        mLlHealthScore.setBackgroundColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textFair));
                        mTvHealthScoreTitle.setTextColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textToolbarColor));
                        mTvHealthScore.setTextColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textToolbarColor));
                    } else {
                        mProgressHealthScore.setProgressColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textPoor));
                        mLlHealthScore.setBackgroundColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textPoor));
                        mTvHealthScoreTitle.setTextColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textToolbarColor));
                        mTvHealthScore.setTextColor(com.valmetra.chronic.common.Constants.setTextColorFromAttribute(this, R.attr.textToolbarColor));
                    }

                    // The rounded value drives both the ring and the number shown beside it, so
                    // the two always agree.
                    mProgressHealthScore.setProgress(health_score, false);
                    mTvHealthScore.setText("" + health_score);
                    PatientDetailModel.PayloadBean.UserDetailsBean userDetailsBean = patientDetailModel.getPayload().getUserDetails();
                    if (userDetailsBean != null) {
                        AvatarColorArray.AvatarDetails avatarDetails = null;
                        // A non-empty URL is loaded through Glide at 50 by 50 with a placeholder
                        // while loading; DiskCacheStrategy.ALL keeps both the original and the
                        // resized image on disk.
                        if (userDetailsBean.getProfileImageURL() != null && !userDetailsBean.getProfileImageURL().equals("")) {
                            Glide.with(this)
                                    .load(userDetailsBean.getProfileImageURL().trim())
                                    .dontAnimate()
                                    .override(50, 50)
                                    .placeholder(R.drawable.ic_my_profile)
                                    .disallowHardwareConfig()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontTransform()
                                    .into(mImgProfile);

                        } else {
                            // Without a URL, an initials avatar is drawn in a color chosen from
                            // the names; both names are trimmed here, so both must be non-null on
                            // this path.
                            avatarDetails = AvatarColorArray.GetAvatarInfo(userDetailsBean.getFirstName().trim(),
                                    userDetailsBean.getLastName().trim());

                            mImgProfile.setImageDrawable(ValmetraTextDrawable.builder(this).round().build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));
                            // A background color of 0 is fully transparent, so only the round text
                            // drawable shows.
                            mImgProfile.setBackgroundColor(0);
                        }
                        mTvPatientName.setText(Infrastructure.getUINameWithSurnameLast(4,
                                userDetailsBean.getFirstName(), userDetailsBean.getLastName()));
                        mTvOrgName.setText(userDetailsBean.getOrganization());
                        mTvMRN.setText(userDetailsBean.getMRN());
                        if (userDetailsBean.getDob() != null && !userDetailsBean.getDob().equals("")) {
                            // The birth date is stored as epoch milliseconds in a string and shown
                            // as "MMM dd, yyyy", for example "Jan 01, 1980". A non-numeric value
                            // throws, and the outer catch logs it.
                            long dobMillis = Long.parseLong(userDetailsBean.getDob());
                            String dob = DateUtils.getDateString(DateUtils.millisecondsToDate(dobMillis), "MMM dd, yyyy");
                            mTvDOB.setText(dob);

                        } else {
                            mTvDOB.setText("");

                        }
                    }
                } else {
                    // A success status with no payload is a no-data case, so Retry is turned off
                    // by the last argument.
                    setInfoView(902, mLlPatientDetails, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                            mLlRetry, R.drawable.ic_no_data, getString(R.string.no_data_available),
                            "", false);
                }
            } else {
                if (patientDetailModel != null && patientDetailModel.getException() != null) {
                    setInfoView(patientDetailModel.getException().getCode(), mLlPatientDetails, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                            mLlRetry, R.drawable.ic_server_error, patientDetailModel.getException().getMessage(),
                            "", true);
                }
            }


        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadUIContent", e);

        }
    }


    /**
     * Only category 1 maps titles to screens; any other category, or an unmapped title, leaves
     * intent null and nothing opens. Each screen gets the patient id, the session client id, the
     * whole detail model as a Serializable and both names. Reading the names needs a parsed
     * payload with user details; without one the exception is logged and nothing starts.
     */
    @Override
    public void onOptionItemClick(int position, int categoryType, int titleId) {
        try {
            Intent intent = null;
            Bundle mBundle = new Bundle();
            if (categoryType == 1) {
                switch (titleId) {
                    case R.string.title_vitals_and_readings:
                        intent = new Intent(this, VitalsReadingsActivity.class);
                        break;
                    case R.string.title_medications:
                        intent = new Intent(this, MedicationsActivityV2.class);
                        break;
                    case R.string.title_surveys:
                        intent = new Intent(this, NurseSurveyActivity1.class);
                        break;
                    case R.string.title_notes:
                        intent = new Intent(this, NotesActivity.class);
                        break;
                    case R.string.title_encounter:
                        intent = new Intent(this, EncounterActivity.class);
                        break;
                    case R.string.title_my_health_records:
                        intent = new Intent(this, HealthRecordsActivity.class);
                        break;
                    case R.string.title_patient_info:
                        intent = new Intent(this, PatientInfoActivity.class);
                        break;
                    case R.string.title_more:
                        intent = new Intent(this, MoreActivity.class);
                        break;
                    case R.string.title_overview:
                        intent = new Intent(this, OverviewActivity.class);
                        break;
                }
            }

            if (intent != null) {
                mBundle.putInt("patientId", patientId);
                mBundle.putInt("clientId", SessionManagement.getClientId(this));
                mBundle.putSerializable("patientDetails", patientDetailModel);
                mBundle.putString("patientFirstName", patientDetailModel.getPayload().getUserDetails().getFirstName());
                mBundle.putString("patientLastName", patientDetailModel.getPayload().getUserDetails().getLastName());
                intent.putExtras(mBundle);
                startActivity(intent);
            }


        } catch (Exception e) {
            ELog.e(TAG, "Exception in onOptionItemClick", e);
        }
    }

    /**
     * Permission results are not acted on; the call action uses ACTION_DIAL, which needs no
     * runtime permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
