/*
 * Lists the threshold values set for one patient. onStart and the retry row ask the presenter for
 * them with the signed-in user's client and user IDs while a progress dialog shows, and the
 * presenter answers through the IResultView callbacks, which close the dialog. A successful
 * GET_THRESHOLDS_LIST answer ignores the returned object. Instead, loadUIContent reads the stored
 * JSON for that request and patient, parses it with Gson and chooses the list, no-data or error
 * view. Later error reports replace the screen only while nothing has been parsed yet.
 */
package com.valmetra.chronic.patient.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.ThresholdAdapter;
import com.valmetra.chronic.patient.model.ThresholdsModel;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.List;

/**
 * Class used to represent for Thresholds Screen.
 */
public class ThresholdsActivity extends BaseActivity implements View.OnClickListener, IResultView, ThresholdAdapter.IItemClickCallback {

    private final String TAG = ThresholdsActivity.class.getSimpleName();
    private ImageView mImgBack;
    private TextView mTvToolbarTitle;
    private TextView mToolbarview;
    private RecyclerView mRcyThresholds;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;
    private LinearLayout mLlError;
    private LinearLayout mLlContent;
    private LinearLayout mLlToolbar;

    /**
     * Taken from the intent, 0 when absent; used both in the request and as the key for reading
     * the stored response.
     */
    private int patientId = 0;
    /**
     * Last parsed response, null until one has been parsed; onDisplayMessage checks it before
     * showing its error.
     */
    private ThresholdsModel thresholdsModel;
    private List<ThresholdsModel.PayloadBean.UserThresholdListBean> thresholdsList;
    private Spinner mSpinnerDevices;
    private ThresholdAdapter thresholdAdapter;

    /**
     * ‘onCreate()’ method is used to create and initialize activity.
     * @param savedInstanceState saved state of the activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thresholds);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            patientId = bundle.getInt("patientId", 0);
        }
        initView();
    }

    /**
     * ‘initView()’ method is used to initialize all the views in activity
     */
    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);

        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.title_thresholds));
        mToolbarview = findViewById(R.id.toolbarview);

        mLlToolbar = findViewById(R.id.llToolbar);
        mSpinnerDevices = findViewById(R.id.spinnerDevices);

        mRcyThresholds = findViewById(R.id.rcyThresholds);
        mRcyThresholds.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        RecyclerView.ItemDecoration verticalSpaceItemDecoration = new VerticalSpaceItemDecoration(this);
        mRcyThresholds.addItemDecoration(verticalSpaceItemDecoration);
        // The adapter starts with no data and lives as long as the activity; loadUIContent only
        // replaces its data.
        thresholdAdapter = new ThresholdAdapter(this, null, this);
        mRcyThresholds.setAdapter(thresholdAdapter);

        mLlContent = findViewById(R.id.llContent);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);
    }


    /**
     * ‘onStart()’ method requests the threshold values from the web-service
     */
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen fetches the values again.
        getDataFromWebService();
    }


    /**
     * ‘onStop()’ method is triggered when the activity is no longer visible to the user. This may occur because it is
     * partially or completely overlapped by another Activity
     */
    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.llRetry:
                getDataFromWebService();
                break;
        }
    }

    @Override
    public void showResult(Object obj, int type) {
        SessionManagement.dismissProgressDialog();
        // For any other request code the callback only closes the dialog.
        if (type == Constants.ApiRequestCode.GET_THRESHOLDS_LIST) {
            loadUIContent();
        }
    }

    @Override
    public void onDisplayMessage(String message, int type, int errorCode) {
        ELog.d(TAG, "onDisplayMessage: ");
        SessionManagement.dismissProgressDialog();
        // An error replaces the screen only when no response has been parsed yet, so a failed
        // refresh keeps a list that is already shown.
        if (type == Constants.ApiRequestCode.GET_THRESHOLDS_LIST && thresholdsModel == null) {
            setInfoView(errorCode, mRcyThresholds, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
        }
    }


    @Override
    public void showArrayResult(List obj, int type) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * This method is used to get Value from web-service
     */
    private void getDataFromWebService() {
        try {
            SessionManagement.showProgressDialog(this);
            // Any exception here is only logged, and no error view is shown for it.
            mNurseGlobalPresenter.getThresholdsValue(Constants.ApiRequestCode.GET_THRESHOLDS_LIST, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), patientId);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDataFromWebService", e);
        }
    }

    /**
     * This method is used to load data
     */
    private void loadUIContent() {
        try {
            // The response is read back from local storage, keyed by request code and patientId,
            // rather than taken from showResult; the trailing zeros are passed as they stand.
            String jsonString = databaseHelper.getTransactionDetails(mContext, Constants.ApiRequestCode.GET_THRESHOLDS_LIST, patientId, 0, 0, 0);
            Gson gson = new Gson();
            // Gson gives null for null or empty JSON, which reaches the final 901 branch. A
            // response without a status throws on equalsIgnoreCase and is only logged.
            thresholdsModel = gson.fromJson(jsonString, ThresholdsModel.class);
            if (thresholdsModel != null && thresholdsModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (thresholdsModel.getPayload() != null && thresholdsModel.getPayload().getUserThresholdList() != null && thresholdsModel.getPayload().getUserThresholdList().size() > 0) {
                    setInfoViewSuccess(mRcyThresholds, mLlError);
                    thresholdsList = thresholdsModel.getPayload().getUserThresholdList();
                    thresholdAdapter.setData(thresholdsList);
                    thresholdAdapter.notifyDataSetChanged();
                } else {
                    String message =getString(R.string.nurse_no_threshold_value_set);
                    // Users with the patient role get their own no-threshold message; any other
                    // role sees the nurse wording.
                    if (SessionManagement.getUserData(this).getRoleID() == Constants.UserType.ROLE_PATIENT){
                        message =getString(R.string.no_threshold_value_set);
                    }

                    setInfoView(902, mRcyThresholds, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, message, "", false);
                }
            } else if (thresholdsModel != null && thresholdsModel.getException() != null) {
                // A server-side exception keeps its own code and message and offers retry, unlike
                // the no-data case.
                setInfoView(thresholdsModel.getException().getCode(), mRcyThresholds, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, thresholdsModel.getException().getMessage(), "", true);
            } else {
                setInfoView(901, mRcyThresholds, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, getString(R.string.server_error), "", true);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadUIContent", e);
        }
    }

    @Override
    public void onItemClick(int groupPosition, int itemPosition, int type) {

    }
}
