/*
 * Shows one patient's vital scores per device type over a period. onCreate reads the patient id
 * and the day count, then getDataFromWebService draws the stored copy and asks the presenter to
 * refresh it. Every reply path rereads the store through loadUIContent instead of using the reply
 * object. The vitalScore field, set there, tells the error handlers whether anything is already on
 * screen, and a network-restored event repeats the fetch.
 */
package com.valmetra.chronic.dashboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.vitalsreadings.activity.VitalsReadingsActivity;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.VitalScoreAdapter;
import com.valmetra.chronic.patient.model.VitalScore;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Opened from the "Vitals score" tile of the health status screen with the "patientId" and
 * "duration" (days) extras: shows the overall vital score of that period and the score of each
 * device type. Tapping a device opens its readings for the same patient and period.
 */
public class DeviceWiseVitalScoreActivity extends BaseActivity implements View.OnClickListener, IResultView, VitalScoreAdapter.IItemClickCallback {

    private final String TAG = DeviceWiseVitalScoreActivity.class.getSimpleName();
    /**
     * One code serves three roles: it tags the presenter request, it is matched in the result
     * callbacks, and it is the key of the stored reply that loadUIContent reads.
     */
    private static final int GET_VITAL_SCORE = 960;
    private ImageView mImgBack, mImgError;
    private TextView mTvToolbarTitle, mToolbarview, mTvOverallVitalScore, mTvErrorMessage, mTvErrorDetails, mTvRetry;
    private LinearLayout mLlContent, mLlError, mLlRetry;
    private RecyclerView mRcyVitalScore;
    private VitalScoreAdapter vitalScoreAdapter;
    private VitalScore vitalScore;
    /**
     * Without extras the id stays 0 and the period stays 7 days; with extras, missing keys fall
     * back to the same two values.
     */
    private int patientId, noOfDays = 7;

    @Subscribe
    @Override
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            // Coming back online hides the offline bar and fetches again; going offline only shows
            // the bar.
            if (event.getNetworkStatus()) {
                mToolbarview.setVisibility(View.GONE);
                getDataFromWebService();
            } else {
                mToolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_wise_vital_score);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientId = bundle.getInt(Constants.PATIENT_ID, 0);
            noOfDays = bundle.getInt(Constants.DURATION, 7);
        }
        initView();
        getDataFromWebService();
    }

    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.vitals_score));
        mToolbarview = findViewById(R.id.toolbarview);

        mLlContent = findViewById(R.id.llContent);
        mTvOverallVitalScore = findViewById(R.id.tvOverallVitalScore);
        mRcyVitalScore = findViewById(R.id.rcyVitalScore);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlError = findViewById(R.id.llError);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mTvRetry = findViewById(R.id.tvRetry);
        mTvRetry.setText(getString(R.string.try_again));

        mRcyVitalScore.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRcyVitalScore.addItemDecoration(new VerticalSpaceItemDecoration(this));
        // Built with no rows; loadUIContent hands it the device list once a stored reply has one.
        vitalScoreAdapter = new VitalScoreAdapter(this, null, this);
        mRcyVitalScore.setAdapter(vitalScoreAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The progress dialog is closed when the screen stops being visible, whether or not the
        // request has answered.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.llRetry:
                // Retry runs the same path as the first load: the stored copy first, then a new
                // request.
                getDataFromWebService();
                break;
        }
    }

    /**
     * Shows the stored scores of this patient and period, then fetches them again.
     */
    private void getDataFromWebService() {
        try {
            // Drawing the stored copy first gives the screen content while the request runs.
            loadUIContent();
            SessionManagement.showProgressDialog(this);
            // The client id comes from the signed-in user's session, and the device's time zone is
            // sent along with the patient and period.
            mPresenter.getVitalScoreAsPerTheDevice(GET_VITAL_SCORE, disposable,
                    SessionManagement.getUserData(this).getClientID(), patientId, noOfDays, DateUtils.getSystemTimeZone());
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDataFromWebService", e);
        }
    }

    @Override
    public void showResult(Object result, int requestCode) {
        SessionManagement.dismissProgressDialog();
        if (requestCode == GET_VITAL_SCORE) {
            // The result object itself is ignored; the screen is redrawn from the stored reply.
            loadUIContent();
        }
    }

    @Override
    public void showArrayResult(List result, int requestCode) {
        // This screen makes no array request, so this callback only closes the dialog.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        // A failed refresh keeps stored scores on screen.
        if (requestCode == GET_VITAL_SCORE && vitalScore == null) {
            setInfoView(errorCode, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_server_error, message, "", true);
        }
    }

    @Override
    public void onNoInternet(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        // Unlike onDisplayMessage, this rereads the store and does not check the request code, so
        // the offline view shows for any request whenever nothing could be read.
        loadUIContent();
        if (vitalScore == null) {
            setInfoView(600, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message),
                    getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    /**
     * Reads the stored response for this patient and period (the presenter stores it under the
     * patient id and the day count).
     */
    private void loadUIContent() {
        try {
            // Keyed by request code, patient id and day count; the two zeros are the remaining key
            // parts, left at 0 here.
            String transactionDetails = databaseHelper.getTransactionDetails(mContext, GET_VITAL_SCORE, patientId, 0, 0, noOfDays);
            // Gson gives null for a null string, so vitalScore stays null when nothing is stored;
            // neither branch below then runs, and the screen is left as it was.
            vitalScore = new Gson().fromJson(transactionDetails, VitalScore.class);
            // A stored failure reply still makes vitalScore non-null, so the error callbacks then
            // leave that reply's message on screen.
            if (vitalScore != null && "SUCCESS".equalsIgnoreCase(vitalScore.getStatus())) {
                VitalScore.PayloadBean payload = vitalScore.getPayload();
                if (payload != null && payload.getDeviceWiseVitalScore() != null && payload.getDeviceWiseVitalScore().size() > 0) {
                    setInfoViewSuccess(mLlContent, mLlError);
                    // A missing overall score shows as "-" while the device rows still show.
                    mTvOverallVitalScore.setText(payload.getOverAllVitalScore() == null ? "-" : String.valueOf(payload.getOverAllVitalScore()));
                    vitalScoreAdapter.setData(payload.getDeviceWiseVitalScore());
                    vitalScoreAdapter.notifyDataSetChanged();
                } else {
                    // A successful reply with no device rows gets the no-data view; its last flag
                    // is false, while the error views pass true.
                    setInfoView(902, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_data, getString(R.string.no_vital_scores), "", false);
                }
            } else if (vitalScore != null && vitalScore.getException() != null) {
                // A failed reply that carries an exception shows the server's own code and
                // message.
                setInfoView(vitalScore.getException().getCode(), mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_server_error, vitalScore.getException().getMessage(), "", true);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadUIContent", e);
        }
    }

    /**
     * Opens the readings of the tapped device type for the same patient and period.
     */
    @Override
    public void onItemClick(int position, int type, VitalScore.PayloadBean.DeviceWiseVitalScoreBean payloadBean) {
        Intent intent = new Intent(this, VitalsReadingsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.PATIENT_ID, patientId);
        // The tapped row's device type decides which readings open; the patient and the period are
        // passed on unchanged.
        bundle.putInt(Constants.DEVICE_TYPE_ID, payloadBean.getDeviceTypeID());
        bundle.putInt(Constants.DURATION, noOfDays);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
