/*
 * Shows one patient's health records as a grid of five category tiles, and each tile opens that
 * category's detail screen for the same patient. The patient id is read from the launching intent
 * in onCreate. On every start the grid is drawn at once with whatever counts are already stored.
 * Then, if a connection exists, a progress dialog is shown and the presenter is asked for the
 * count of each category. The reply reaches showResult, which stores the count model and rebuilds
 * the grid so the counts appear. Tile clicks are routed by the string resource id kept as each
 * tile's tag.
 */
package com.valmetra.chronic.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.GridItemDecoration;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.more.medicalrecord.LabReportsActivity;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.GridOptionAdapter;
import com.valmetra.chronic.patient.model.GridOptionModel;
import com.valmetra.chronic.patient.model.HealthRecordsCountModel;
import com.valmetra.chronic.utilities.SessionManagement;

import java.util.Arrays;
import java.util.List;

public class HealthRecordsActivity extends BaseActivity implements View.OnClickListener, IResultView, GridOptionAdapter.IItemClickCallback {
    //1 *********** Initializing Variables **************
    private final String TAG = HealthRecordsActivity.class.getSimpleName();
    private ImageView mImgBack;
    private TextView mTvToolbarTitle;
    private LinearLayout mLlToolbar;
    private TextView mToolbarview;
    private RecyclerView mRcyOption;
    private LinearLayout mLlContent;
    /**
     * Stays 0 when the intent has no extras or no "patientId" key, and is passed unchanged to the
     * count request and to every detail screen.
     */
    private int patientId = 0;
    private GridOptionAdapter gridOptionAdapter;
    /**
     * Null until the first count reply arrives, then kept across stop and start, so a later
     * onStart redraws with the last counts before the new request returns.
     */
    private HealthRecordsCountModel healthRecordsCountModel;

    //2 *********** Activity Life Cycle Methods **************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_health_records);
        Bundle intentData = getIntent().getExtras();
        if (intentData != null) {
            // getInt falls back to the given default of 0 when the key is absent.
            patientId = intentData.getInt("patientId", 0);
        }
        initView();
    }

    //3 ********** Initialisation Methpds
    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);

        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.title_my_health_records));

        mLlToolbar = findViewById(R.id.llToolbar);
        mToolbarview = findViewById(R.id.toolbarview);

        mRcyOption = findViewById(R.id.rcyOption);
        // Three columns, so the five tiles fill a row of 3 and then a row of 2.
        mRcyOption.setLayoutManager(new GridLayoutManager(this, 3));
        // Uses the same column count of 3 as the layout manager, with the normal_margin dimension
        // as tile spacing.
        mRcyOption.addItemDecoration(new GridItemDecoration(getResources().getDimensionPixelSize(R.dimen.normal_margin), 3));

        mLlContent = findViewById(R.id.llContent);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including the return from a detail screen, so the counts are
        // fetched again after the user leaves a category.
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void showResult(Object response, int id) {
        // The dialog is dismissed for any request id, even one the switch below does not handle.
        SessionManagement.dismissProgressDialog();
        switch (id) {
            // health records section count
            case Constants.ApiRequestCode.GET_HEALTH_RECORDS_SECTION_COUNT: {
                // The cast expects the presenter to deliver a HealthRecordsCountModel for this
                // request code; the rebuild that follows is what puts the counts on the tiles.
                healthRecordsCountModel = (HealthRecordsCountModel) response;
                loadUIContent();
                break;
            }
        }
    }

    @Override
    public void onDisplayMessage(String message, int messageCode, int statusCode) {
        ELog.d(TAG, "onDisplayMessage: ");
        // The stored count model is left as it was, so after a failed request the grid keeps
        // showing its earlier counts, or none.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void showArrayResult(List response, int id) {
        // No request in this screen is handled here; the only effect is closing the dialog.
        SessionManagement.dismissProgressDialog();

    }

    private void getDataFromWebService() {
        try {
            // The grid is drawn before the network check, so it is visible while the request runs
            // and also when offline, where no dialog is shown and no request is made.
            loadUIContent();
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                // Sends the client id from the stored user data, the patient id and the device
                // time zone; the reply comes back through showResult or onDisplayMessage.
                mNurseGlobalPresenter.getHealthRecordsSectionCount(Constants.ApiRequestCode.GET_HEALTH_RECORDS_SECTION_COUNT, disposable, SessionManagement.getUserData(this).getClientID(), patientId, DateUtils.getSystemTimeZone());
            }
        } catch (Exception ex) {
            // Exceptions are logged and not rethrown, so the screen stays open with the grid
            // already drawn above.
            ELog.e(TAG, "Exception in getDataFromWebService", ex);
        }
    }

    private void loadUIContent() {
        List<GridOptionModel> patientOverviewModelList = getOverviewDetails();
        // A new adapter is built on every call instead of the old one being updated, which
        // replaces every tile.
        gridOptionAdapter = new GridOptionAdapter(this, patientOverviewModelList, this);
        mRcyOption.setAdapter(gridOptionAdapter);
    }

    private List<GridOptionModel> getOverviewDetails() {
        GridOptionModel gridOptionModel = new GridOptionModel();
        // The tag is the string resource id that onOptionItemClick switches on, so changing it
        // here without changing the matching case stops that tile from navigating.
        gridOptionModel.setTag(R.string.title_diagnoses);
        gridOptionModel.setImgIcon(R.drawable.ic_health_record_diagnoses);
        gridOptionModel.setBgColor(Constants.setTextColorFromAttribute(this, R.attr.themeDiagnosesBg));
        gridOptionModel.setTextColor(Constants.setTextColorFromAttribute(this,R.attr.textDiagnosesColor));
        gridOptionModel.setTitle(getString(R.string.title_diagnoses));

        GridOptionModel gridOptionModel1 = new GridOptionModel();
        gridOptionModel1.setTag(R.string.title_vaccinations);
        gridOptionModel1.setImgIcon(R.drawable.ic_health_record_vaccinations);
        gridOptionModel1.setBgColor(Constants.setTextColorFromAttribute(this, R.attr.themeVaccinationsBg));
        gridOptionModel1.setTextColor(Constants.setTextColorFromAttribute(this,R.attr.textVaccinationsColor));
        gridOptionModel1.setTitle(getString(R.string.title_vaccinations));

        GridOptionModel gridOptionModel2 = new GridOptionModel();
        gridOptionModel2.setTag(R.string.title_allergies);
        gridOptionModel2.setImgIcon(R.drawable.ic_health_record_allergies);
        gridOptionModel2.setBgColor(Constants.setTextColorFromAttribute(this, R.attr.themeAllergiesBg));
        gridOptionModel2.setTextColor(Constants.setTextColorFromAttribute(this,R.attr.textAllergiesColor));
        gridOptionModel2.setTitle(getString(R.string.title_allergies));

        GridOptionModel gridOptionModel3 = new GridOptionModel();
        gridOptionModel3.setTag(R.string.title_procedures);
        gridOptionModel3.setImgIcon(R.drawable.ic_health_record_procedures);
        gridOptionModel3.setBgColor(Constants.setTextColorFromAttribute(this, R.attr.themeProceduresBg));
        gridOptionModel3.setTextColor(Constants.setTextColorFromAttribute(this,R.attr.textProceduresColor));
        gridOptionModel3.setTitle(getString(R.string.title_procedures));

        GridOptionModel gridOptionModel4 = new GridOptionModel();
        gridOptionModel4.setTag(R.string.title_lab_reports);
        gridOptionModel4.setImgIcon(R.drawable.ic_health_record_lab_reports);
        gridOptionModel4.setBgColor(Constants.setTextColorFromAttribute(this, R.attr.themeLabReportsBg));
        gridOptionModel4.setTextColor(Constants.setTextColorFromAttribute(this,R.attr.textLabReportsColor));
        gridOptionModel4.setTitle(getString(R.string.title_lab_reports));

        // Counts are set only when a model is stored, its status is "SUCCESS" in any letter case
        // and its payload is present; otherwise no count is set on any tile.
        if (healthRecordsCountModel != null && healthRecordsCountModel.getStatus() != null && healthRecordsCountModel.getStatus().equalsIgnoreCase("SUCCESS") && healthRecordsCountModel.getPayload() != null) {
            gridOptionModel.setCountValue(healthRecordsCountModel.getPayload().getDiagnosesCount());
            gridOptionModel1.setCountValue(healthRecordsCountModel.getPayload().getVaccinationsCount());
            gridOptionModel2.setCountValue(healthRecordsCountModel.getPayload().getAllergiesCount());
            gridOptionModel3.setCountValue(healthRecordsCountModel.getPayload().getMedicalProceduresCount());
            gridOptionModel4.setCountValue(healthRecordsCountModel.getPayload().getLabReportsCount());
        }

        // This order is the grid order: diagnoses, vaccinations and allergies in the first row,
        // procedures and lab reports in the second; the returned list has a fixed size.
        return Arrays.asList(gridOptionModel, gridOptionModel1, gridOptionModel2, gridOptionModel3, gridOptionModel4);
    }

    @Override
    public void onOptionItemClick(int position, int itemId, int tag) {
        try {
            Bundle extras = new Bundle();
            // Only an itemId of 1 navigates; for any other value the click does nothing.
            if (itemId == 1) {
                switch (tag) {
                    // Each case starts its own screen with the same "patientId" extra, so a new
                    // category needs a tile built in getOverviewDetails and a case here keyed on
                    // the same tag.
                    case R.string.title_diagnoses: {
                        Intent intent = new Intent(this, NurseDiagnosisActivity.class);
                        extras.putInt("patientId", patientId);
                        intent.putExtras(extras);
                        startActivity(intent);
                        break;
                    }
                    case R.string.title_vaccinations: {
                        Intent intent = new Intent(this, NurseVaccinationActivity.class);
                        extras.putInt("patientId", patientId);
                        intent.putExtras(extras);
                        startActivity(intent);
                        break;
                    }
                    case R.string.title_allergies: {
                        Intent intent = new Intent(this, NurseAllergiesActivity.class);
                        extras.putInt("patientId", patientId);
                        intent.putExtras(extras);
                        startActivity(intent);
                        break;
                    }

                    case R.string.title_procedures: {
                        Intent intent = new Intent(this, NurseMedicalProcedureActivity.class);
                        extras.putInt("patientId", patientId);
                        intent.putExtras(extras);
                        startActivity(intent);
                        break;
                    }

                    case R.string.title_lab_reports: {
                        // Lab reports open a screen from the medical record package, still keyed
                        // by the same "patientId" extra.
                        Intent intent = new Intent(this, LabReportsActivity.class);
                        extras.putInt("patientId", patientId);
                        intent.putExtras(extras);
                        startActivity(intent);
                        break;
                    }

                }

            }
        } catch (Exception ex) {
            // A failure while starting a screen is logged and swallowed, leaving the user on this
            // grid.
            ELog.e(TAG, "Exception in onOptionItemClick", ex);
        }
    }
}
