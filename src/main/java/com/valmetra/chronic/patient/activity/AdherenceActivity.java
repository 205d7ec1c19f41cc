/*
 * Shows one patient's medication adherence for a chosen period: a colour-banded circular score,
 * taken and missed counts, and a list of prescriptions. onCreate reads the patient id and initView
 * wires the views and period tabs. onStart attaches the list adapter and calls
 * getDataFromWebService, which first paints whatever is stored locally and then asks the presenter
 * for the adherence score and the medication list. Results come back through the IResultView
 * callbacks; on success the screen re-reads stored data through loadUIContent. The fields noOfDays
 * and patientId key both the requests and the local lookups, and the two model fields hold the
 * latest loaded data that list clicks read from.
 */
package com.valmetra.chronic.patient.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.PrescriptionAdapter;
import com.valmetra.chronic.patient.model.MedicationModel;
import com.valmetra.chronic.patient.model.MedicationStatisticsModel;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;
import com.vaibhavlakhera.circularprogressview.CircularProgressView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AdherenceActivity extends BaseActivity implements View.OnClickListener, IResultView,
        PrescriptionAdapter.IItemClickCallback {
    /**
     * Class-name tag kept for logging; nothing in this activity reads it.
     */
    private final String TAG = AdherenceActivity.class.getSimpleName();

    //UI
    private View toolbarview, extra_layout;
    private ImageView mImgBack, mImgError;
    private TextView mTvToolbarTitle, mTvTaken, mTvMissed, mTvErrorDetails, mTvErrorMessage;
    private LinearLayout mLlToolbar, mLlRetry, mLlError;
    private RecyclerView mRcyPrescription;
    private TabLayout mTabs;
    private CircularProgressView mProgressView;

    private PrescriptionAdapter prescriptionAdapter;
    /**
     * noOfDays starts at 7 so it matches tab 0 ("week") before any tab is touched; patientId stays
     * 0 unless the launching intent supplies one.
     */
    private int noOfDays = 7, patientId;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Both models are replaced on every loadUIContent call and become null when the local store
     * has nothing for the current patient and period.
     */
    private MedicationModel medicationModel;
    private MedicationStatisticsModel medicationStatisticsModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adherence);
        // Extras are optional: with no bundle, or no "patientId" key, patientId keeps the default
        // 0 and all requests are made for id 0.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            patientId = extra.getInt("patientId", 0);
        }
        // initView must run before onStart, because onStart and the network handlers use the views
        // found here.
        initView();
    }

    /*
     * @Do Network function, it checks whether internetis available or not
     * @param nw gives the network status
     * @return nothing to return
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber nw) {
        try {
            // Back online: toolbarview is hidden and both requests are sent again for the current
            // period; offline it is only shown, with no data reload.
            if (nw.getNetworkStatus()) {
                toolbarview.setVisibility(View.GONE);
                getDataFromWebService();

            } else {
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A failure here, such as a view not found yet, is only printed so the event bus
            // subscriber never throws.
            e.printStackTrace();
        }

    }

    /*
     * @Do initialised all the Views here
     * @param no need to pass any param
     * @return nothing to return
     */
    private void initView() {
        //defining and initializing view
        toolbarview = findViewById(R.id.toolbarview);
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTabs = findViewById(R.id.tabs);
        mProgressView = findViewById(R.id.progressView);
        mTvTaken = findViewById(R.id.tvTaken);
        mTvMissed = findViewById(R.id.tvMissed);
        mRcyPrescription = findViewById(R.id.rcyPrescription);
        mLlToolbar = findViewById(R.id.llToolbar);

        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);

        // Vertical, non-reversed list; the decoration adds the spacing between prescription rows.
        mRcyPrescription.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRcyPrescription.addItemDecoration(new VerticalSpaceItemDecoration(mContext));

        // The three tabs are built in a fixed order, and updateScore relies on it: position 0 is
        // the week, 1 one month, 2 three months.
        if (mTabs != null) {
            mTabs.removeAllTabs();
            mTabs.addTab(mTabs.newTab().setText(mContext.getString(R.string.week)));
            mTabs.addTab(mTabs.newTab().setText(mContext.getString(R.string.month_1)));
            mTabs.addTab(mTabs.newTab().setText(mContext.getString(R.string.months_3)));
        }

        Infrastructure.setFontStyle(this, mTabs);

        // Only a new selection triggers a reload; reselecting the current tab does nothing, so the
        // data is not fetched twice for the same period.
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {


            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateScore(tab.getPosition());


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Maps the tab position to a period in days and reloads, e.g. position 1 sets noOfDays to 30
     * before both requests go out. An unknown position keeps the previous noOfDays but still
     * reloads.
     */
    private void updateScore(int position) {
        switch (position) {
            case 0:
                noOfDays = 7;
                break;
            case 1:
                noOfDays = 30;
                break;
            case 2:
                noOfDays = 90;
                break;
        }
        getDataFromWebService();
    }

    /*
     * @Do Its calling after the perform oncreate method, we can update the UI
     * @param no need to pass any param
     * @return nothing to return
     */
    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(mContext.getString(R.string.adherence));
        // The adapter is created here, before getDataFromWebService, because loadUIContent calls
        // setData on it; medicationModel may still be null at this point and is filled in later
        // through setData.
        prescriptionAdapter = new PrescriptionAdapter(this, medicationModel, this);
        mRcyPrescription.setAdapter(prescriptionAdapter);
        // Runs on every start, including a return from PillDetailsActivity, so the figures are
        // refreshed each time the screen becomes visible.
        getDataFromWebService();
    }

    /*
     * @Do on stop we can do the remove operation
     * @param no need to pass any param
     * @return nothing to return
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            // The progress dialog and soft keyboard are cleared when the screen is hidden, so
            // neither stays behind over the next screen.
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Only the back arrow is registered with this listener, so any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
        }
    }


    /*
     * @Do define the showResult for the received result data
     * @param result gives the result as object format
     * @param requestCode gives the requestCode based on the request
     * @return nothing to return
     */
    @Override
    public void showResult(Object result, int requestCode) {
        // The result object is not read: both request codes re-read the local store through
        // loadUIContent, so the screen shows the stored data for the current patient and noOfDays.
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            case Constants.ApiRequestCode.CHRONIC_PATIENT_ADHERENCE:
                loadUIContent();
                break;
            case Constants.ApiRequestCode.CHRONIC_PATIENT_MEDICATION:
                loadUIContent();
                break;
        }


    }

    /*
     * @Do define the onDisplay message
     * @param result gives the message value
     * @param requestCode gives the requestCode based on the request
     * @return nothing to return
     */
    @Override
    public void onDisplayMessage(String result, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        // Both known request codes pass the error code and message to ErrorHandlerCode, which is
        // constructed only for that effect; other codes just close the progress dialog.
        switch (requestCode) {
            case Constants.ApiRequestCode.CHRONIC_PATIENT_ADHERENCE:
                new ErrorHandlerCode(this, errorCode, result);
                break;
            case Constants.ApiRequestCode.CHRONIC_PATIENT_MEDICATION:
                new ErrorHandlerCode(this, errorCode, result);
                break;
        }


    }

    /*
     * @Do define the showArrayResult
     * @param result gives the result values
     * @param requestCode gives the requestCode based on the request
     * @return nothing to return
     */

    @Override
    public void showArrayResult(List result, int requestCode) {
        // Neither request handled here uses the array callback, so it only closes the progress
        // dialog.
        SessionManagement.dismissProgressDialog();
    }

    /*
     * @Do define the onNoInternet, shows the stored content and an offline message
     * @param result offline message
     * @param requestCode gives the requestCode based on the request
     * @return nothing to return
     */

    @Override
    public void onNoInternet(String result, int requestCode, int statusCode) {
        SessionManagement.dismissProgressDialog();
        // Stored content is shown first, so data kept from an earlier load stays visible offline.
        loadUIContent();

        // Each null model gives its own toast, so with neither score nor medication stored the
        // offline message appears twice.
        if (medicationStatisticsModel == null) {
            SessionManagement.showToast(AdherenceActivity.this, getString(R.string.no_internet_connection_message));
        }
        if (medicationModel == null) {
            SessionManagement.showToast(AdherenceActivity.this, getString(R.string.no_internet_connection_message));
        }

    }


    /*
     * @Do we can keep all the external method to call api require value  here
     * @param no param need to pass
     * @return nothing to return
     */
    private void getDataFromWebService() {
        try {
            // Cached data is drawn before the two requests are sent, so the screen fills at once
            // and is redrawn when each response arrives.
            loadUIContent();
            getAdherenceScore();
            getMedication();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * @Do Description of the method getAdherenceScore
     * @param no param need to pass
     * @return nothing to return
     */
    private void getAdherenceScore() {
        try {
            // Both request methods show the progress dialog, and each response callback dismisses
            // it.
            SessionManagement.showProgressDialog(AdherenceActivity.this);
            // The adherence request is keyed by the session's client and user ids, the patient and
            // noOfDays, the same period used to read it back in loadUIContent.
            mNurseGlobalPresenter.getAdherence(Constants.ApiRequestCode.CHRONIC_PATIENT_ADHERENCE, disposable, SessionManagement.getUserData(AdherenceActivity.this).getClientID(), SessionManagement.getUserData(AdherenceActivity.this).getUserID(), patientId, noOfDays);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * @Do Description of the method getMedication
     * @param no param need to pass
     * @return nothing to return
     */
    private void getMedication() {
        try {
            SessionManagement.showProgressDialog(AdherenceActivity.this);
            // The medication request also carries the device time zone from DateUtils, which the
            // adherence request does not.
            String convertedTimeZone = DateUtils.getSystemTimeZone();
            mNurseGlobalPresenter.getMedication(Constants.ApiRequestCode.CHRONIC_PATIENT_MEDICATION, disposable, SessionManagement.getUserData(AdherenceActivity.this).getClientID(), SessionManagement.getUserData(AdherenceActivity.this).getUserID(), patientId, convertedTimeZone, noOfDays);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /*
     * @Do Description of the method loadUIContent
     * @param no param need to pass
     * @return nothing to return
     */
    private void loadUIContent() {
        try {
            // Each model is read from the local store by request code, patient and period, the
            // same keys the requests above use, and parsed with Gson. Missing stored data gives a
            // null model rather than an exception.
            medicationStatisticsModel = new Gson().
                    fromJson(databaseHelper.getTransactionDetails(mContext, Constants.ApiRequestCode.CHRONIC_PATIENT_ADHERENCE, patientId, 0, 0, noOfDays), MedicationStatisticsModel.class);

            medicationModel = new Gson().
                    fromJson(databaseHelper.getTransactionDetails(mContext, Constants.ApiRequestCode.CHRONIC_PATIENT_MEDICATION, patientId, 0, 0, noOfDays), MedicationModel.class);


            if (medicationStatisticsModel != null) {
                if (medicationStatisticsModel.getPayload() != null) {

                    double score = medicationStatisticsModel.getPayload().getMedicationScore();

                    // Math.round returns a long, and the string round trip turns it into an int.
                    // Example: a score of 84.6 rounds to 85 and falls in the very good band; 94.5
                    // rounds to 95, which is excellent.
                    int adherenceScore = Integer.parseInt(String.valueOf(Math.round(score)));

                    // Colour bands by whole-number score: 95 and up excellent, 85 to 94 very good,
                    // 75 to 84 good, 60 to 74 fair, below 60 poor. Each band's colour is read from
                    // a theme attribute.
                    if (adherenceScore >= 95) {
                        mProgressView.setProgressColor(Constants.setTextColorFromAttribute(this, R.attr.textExcellent));
                    } else if (adherenceScore >= 85 && adherenceScore < 95) {
                        mProgressView.setProgressColor(Constants.setTextColorFromAttribute(this, R.attr.textVeryGood));
                    } else if (adherenceScore >= 75 && adherenceScore < 85) {
                        mProgressView.setProgressColor(Constants.setTextColorFromAttribute(this, R.attr.textGood));
                    } else if (adherenceScore >= 60 && adherenceScore < 75) {
                        mProgressView.setProgressColor(Constants.setTextColorFromAttribute(this, R.attr.textFair));
                    } else if (adherenceScore < 60) {
                        mProgressView.setProgressColor(Constants.setTextColorFromAttribute(this, R.attr.textPoor));
                    }
                    // The rounded score is drawn without animation, next to the taken count and
                    // the pending-or-missed count from the same payload.
                    mProgressView.setProgress(adherenceScore, false);
                    mTvTaken.setText(medicationStatisticsModel.getPayload().getTakenCount() + "");
                    mTvMissed.setText(medicationStatisticsModel.getPayload().getPendingMissedAckCount() + "");
                }
            }

            // The list is shown only when there is at least one prescription; a null model, a null
            // payload, a null list or an empty list all lead to the empty state.
            if (medicationModel != null && medicationModel.getPayload() != null
                    && medicationModel.getPayload().getPrescriptions() != null && medicationModel.getPayload().getPrescriptions().size() > 0) {
                setInfoViewSuccess(mRcyPrescription, mLlError);
                prescriptionAdapter.setData(medicationModel);
                prescriptionAdapter.notifyDataSetChanged();
            } else {
                // The list is hidden and the error area shows the no-medication image and message,
                // with empty details text.
                setInfoView(902, mRcyPrescription, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_medication, mContext.getString(R.string.nurse_no_medication_available_message), "", false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /*
     * @Do  which position of the prescription,  catches value for the particular position
     * @param position gives the arraylist position
     * @param subposition for Sub arraylist position
     * @return nothing to return
     */
    @Override
    public void onListViewItemClick(int position, int subPosition, int action) {
        try {

            // The position is checked against the current list, because medicationModel may have
            // been replaced by a reload since the row was drawn.
            if (medicationModel != null && medicationModel.getPayload() != null && medicationModel.getPayload().getPrescriptions() != null && position < medicationModel.getPayload().getPrescriptions().size()) {

                MedicationModel.PayloadBean.PrescriptionsBean prescriptionsBean = (MedicationModel.PayloadBean.PrescriptionsBean) medicationModel.getPayload().getPrescriptions().get(position);

                if (prescriptionsBean != null) {
                    Intent intent;
                    Bundle bundle = new Bundle();
                    // Only action 1 opens the pill details, passing the patient id and the
                    // selected prescription as a Serializable under "PrescriptionDetails"; other
                    // actions are ignored.
                    switch (action) {
                        case 1:

                            intent = new Intent(this, PillDetailsActivity.class);
                            bundle.putInt("patientId", patientId);
                            bundle.putSerializable("PrescriptionDetails", prescriptionsBean);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a modal dialog that asks for a reason before inactivating the given prescription; it
     * cannot be dismissed by back or an outside touch, only by its two buttons.
     */
    private void showInactivateMedicationDialog(int prescriptionID) {

        final Dialog dialog = new Dialog(AdherenceActivity.this);
        dialog.setContentView(R.layout.dialog_inactivate_prescription);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        final RadioGroup rgReason = dialog.findViewById(R.id.rgReason);
        final EditText etReason = dialog.findViewById(R.id.etReason);
        TextView yesButton = dialog.findViewById(R.id.tvYes);
        TextView noButton = dialog.findViewById(R.id.tvNo);

        // The free-text reason field is enabled only while "other" is checked; any preset reason,
        // or no selection, disables it.
        rgReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbDoctorRequest:
                        etReason.setEnabled(false);
                        break;
                    case R.id.rbEndDuration:
                        etReason.setEnabled(false);
                        break;

                    case R.id.rbMedicationClose:
                        etReason.setEnabled(false);
                        break;

                    case R.id.rbOther:
                        etReason.setEnabled(true);
                        break;

                    default:
                        etReason.setEnabled(false);
                        break;
                }
            }
        });


        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    String value = "";

                    // An id of -1 means no reason is checked; a toast is shown and the dialog
                    // stays open.
                    if (rgReason.getCheckedRadioButtonId() == -1) {
                        SessionManagement.showToast(AdherenceActivity.this, getString(R.string.inactivate_medication));
                        return;
                    } else if (rgReason.getCheckedRadioButtonId() == R.id.rbOther) {
                        // For "other" the typed text is trimmed, so input made only of spaces
                        // counts as empty and is rejected with a toast.
                        value = etReason.getText().toString().trim();
                        if (value == null || value.equals("")) {
                            SessionManagement.showToast(AdherenceActivity.this, getString(R.string.valid_reason));
                            return;
                        }
                    } else {
                        // For a preset reason, the checked radio button's own label becomes the
                        // reason text.
                        value = ((RadioButton) dialog.findViewById(rgReason.getCheckedRadioButtonId())).getText().toString().trim();
                    }

                    // The dialog closes only after a reason passes the checks, and only then is
                    // inactivateMedication called with the prescription id.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    inactivateMedication(prescriptionID);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // Not cancelable, so the yes and no buttons are the only ways to close the dialog.
        dialog.setCancelable(false);
        dialog.show();
    }


    private void inactivateMedication(int prescriptionID) {
    }

}
