/*
 * Shows a patient's "More" menu as a three-column grid of option tiles, each with an icon, themed
 * colours and, once loaded, a count. Every onStart first builds the grid without fresh counts,
 * then, if online, asks the presenter for the section counts. The response arrives in showResult,
 * which stores it in moreSectionCountModel and rebuilds the grid so the counts appear. Tapping a
 * tile reaches onOptionItemClick, which opens the matching screen and passes the patientId
 * received from the launching intent.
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

import com.brareren.hicarelibrary.schedule.activities.AttachmentsActivity;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.GridItemDecoration;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.more.activites.InvoiceActivity;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.GridOptionAdapter;
import com.valmetra.chronic.patient.model.GridOptionModel;
import com.valmetra.chronic.patient.model.MoreSectionCountModel;
import com.valmetra.chronic.utilities.SessionManagement;

import java.util.Arrays;
import java.util.List;

public class MoreActivity extends BaseActivity implements View.OnClickListener, IResultView, GridOptionAdapter.IItemClickCallback {

    private final String TAG = MoreActivity.class.getSimpleName();
    private LinearLayout mLlToolbar;
    private TextView mToolbarview;
    private ImageView mImgBack;
    private TextView mTvToolbarTitle;
    private RecyclerView mRcyOption;
    /**
     * Stays 0 when the intent has no extras or no "patientId" key; whatever value it holds is sent
     * to the count request and to every screen opened from the grid.
     */
    private int patientId=0;
    /**
     * Replaced by a new adapter on every loadUIContent call rather than updated in place.
     */
    private GridOptionAdapter gridOptionAdapter;
    private LinearLayout mLlContent;
    /**
     * Last count response; null until the first GET_PATIENT_MORE_SECTION_COUNT result arrives, and
     * read by getOverviewDetails on each rebuild.
     */
    private MoreSectionCountModel moreSectionCountModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_more);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Read only here in onCreate, so patientId stays fixed for the life of this activity
            // instance.
            patientId = bundle.getInt("patientId", 0);
        }
        initView();
    }

    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.more));
        mLlToolbar = findViewById(R.id.llToolbar);
        mToolbarview = findViewById(R.id.toolbarview);
        mRcyOption = findViewById(R.id.rcyOption);
        // The span of 3 here and the 3 passed to GridItemDecoration must match, or the spacing
        // will not line up with the columns.
        mRcyOption.setLayoutManager(new GridLayoutManager(this, 3));
        mRcyOption.addItemDecoration(new GridItemDecoration(getResources().getDimensionPixelSize(R.dimen.normal_margin), 3));
        mLlContent = findViewById(R.id.llContent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Running the fetch in onStart rather than onCreate reloads the counts each time the user
        // comes back from a screen opened from this grid.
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
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;

        }

    }

    /**
     * Each of the three result callbacks dismisses the progress dialog shown in
     * getDataFromWebService, so the dialog closes on success, on a message or error, and on an
     * array result.
     */
    @Override
    public void showResult(Object arg, int requestCode) {
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            case Constants.ApiRequestCode.GET_PATIENT_MORE_SECTION_COUNT:
                // The cast assumes the presenter delivers a MoreSectionCountModel for this request
                // code; loadUIContent then rebuilds the tiles with the counts.
                moreSectionCountModel = (MoreSectionCountModel) arg;
                loadUIContent();
                break;
        }
    }

    @Override
    public void onDisplayMessage(String arg, int statusCode, int requestCode) {
        ELog.d(TAG, "onDisplayMessage: ");
        // No grid rebuild happens here, so the tiles keep whatever counts they last showed.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void showArrayResult(List arg, int requestCode) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * Fills the grid straight away so the screen is never empty while the request runs, then
     * starts the network call. When checkConnection fails, no request is sent and no dialog is
     * shown. The grid then keeps the counts from any earlier response, or shows none if there was
     * none.
     */
    private void getDataFromWebService() {
        try {
            loadUIContent();
            if (SessionManagement.checkConnection(MoreActivity.this)) {
                SessionManagement.showProgressDialog(MoreActivity.this);
                // mNurseGlobalPresenter and disposable are not declared in this class; they come
                // from BaseActivity. The client ID comes from the stored user data, and the device
                // time zone is sent along with the patientId.
                mNurseGlobalPresenter.getPatientMoreSectionCount(Constants.ApiRequestCode.GET_PATIENT_MORE_SECTION_COUNT, disposable, SessionManagement.getUserData(this).getClientID(), patientId, DateUtils.getSystemTimeZone());
            }
        } catch (Exception ee) {
            // Catches failures such as getUserData returning no user. The failure is only logged,
            // so the grid built just above stays on screen.
            ELog.e(TAG, "Exception in getDataFromWebService", ee);
        }
    }

    /**
     * Builds a fresh option list and a new adapter on every call, so counts from the latest
     * moreSectionCountModel show without the adapter tracking changes.
     */
    private void loadUIContent() {
        List<GridOptionModel> optionList = getOverviewDetails();
        gridOptionAdapter = new GridOptionAdapter(MoreActivity.this, optionList, this);
        mRcyOption.setAdapter(gridOptionAdapter);
    }

    /**
     * Builds one GridOptionModel per option. Its tag is the same string resource id as its title,
     * and onOptionItemClick switches on that id. Colours are read from theme attributes, so each
     * tile follows the current theme. Only some of the built options reach the returned list.
     */
    private List<GridOptionModel> getOverviewDetails() {
        GridOptionModel gridCarePlan = new GridOptionModel();
        gridCarePlan.setTag(R.string.title_care_plan);
        gridCarePlan.setImgIcon(R.drawable.ic_more_care_plan);
        gridCarePlan.setBgColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.themeCarePlanBg));
        gridCarePlan.setTextColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.textCarePlanColor));
        gridCarePlan.setTitle(getString(R.string.title_care_plan));

        GridOptionModel gridConsentForm = new GridOptionModel();
        gridConsentForm.setTag(R.string.title_consent_forms);
        gridConsentForm.setImgIcon(R.drawable.ic_more_consent_form);
        gridConsentForm.setBgColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.themeConsentFormBg));
        gridConsentForm.setTextColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.textConsentFormColor));
        gridConsentForm.setTitle(getString(R.string.title_consent_forms));

        GridOptionModel gridInvoice = new GridOptionModel();
        gridInvoice.setTag(R.string.title_invoices);
        gridInvoice.setImgIcon(R.drawable.ic_more_invoices);
        gridInvoice.setBgColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.themeInvoicesBg));
        gridInvoice.setTextColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.textInvoicesColor));
        gridInvoice.setTitle(getString(R.string.title_invoices));

        GridOptionModel gridPatientAlertsSetup = new GridOptionModel();
        gridPatientAlertsSetup.setTag(R.string.title_patient_alerts_setup);
        gridPatientAlertsSetup.setImgIcon(R.drawable.ic_more_patient_alerts_setup);
        gridPatientAlertsSetup.setBgColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.themePatientAlertsSetupBg));
        gridPatientAlertsSetup.setTextColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.textPatientAlertsSetupColor));
        gridPatientAlertsSetup.setTitle(getString(R.string.title_patient_alerts_setup));

        GridOptionModel gridReloadPills = new GridOptionModel();
        gridReloadPills.setTag(R.string.title_reload_pills_history);
        gridReloadPills.setImgIcon(R.drawable.ic_more_reload_pills_history);
        gridReloadPills.setBgColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.themeReloadPillsHistoryBg));
        gridReloadPills.setTextColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.textReloadPillsHistoryColor));
        gridReloadPills.setTitle(getString(R.string.title_reload_pills_history));

        GridOptionModel gridManagePatientRules = new GridOptionModel();
        gridManagePatientRules.setTag(R.string.title_manage_patient_rules);
        gridManagePatientRules.setImgIcon(R.drawable.ic_more_manage_patient_rules);
        gridManagePatientRules.setBgColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.themePatientRulesBg));
        gridManagePatientRules.setTextColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.textPatientRulesColor));
        gridManagePatientRules.setTitle(getString(R.string.title_manage_patient_rules));

        GridOptionModel gridThreshold = new GridOptionModel();
        gridThreshold.setTag(R.string.title_thresholds);
        gridThreshold.setImgIcon(R.drawable.ic_more_thresholds);
        gridThreshold.setBgColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.themeThresholdsBg));
        gridThreshold.setTextColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.textThresholdsColor));
        gridThreshold.setTitle(getString(R.string.title_thresholds));

        GridOptionModel gridCareCircles = new GridOptionModel();
        gridCareCircles.setTag(R.string.title_care_circles);
        gridCareCircles.setImgIcon(R.drawable.ic_more_care_circle);
        gridCareCircles.setBgColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.themeCareCirclesBg));
        gridCareCircles.setTextColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.textCareCirclesColor));
        gridCareCircles.setTitle(getString(R.string.title_care_circles));

        GridOptionModel gridPrograms = new GridOptionModel();
        gridPrograms.setTag(R.string.title_programs);
        gridPrograms.setImgIcon(R.drawable.ic_more_care_circle);
        gridPrograms.setBgColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.themeProgramsBg));
        gridPrograms.setTextColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.textProgramsColor));
        gridPrograms.setTitle(getString(R.string.title_programs));

        GridOptionModel gridAttachments = new GridOptionModel();
        gridAttachments.setTag(R.string.title_attachments);
        gridAttachments.setImgIcon(R.drawable.ic_more_attachments);
        gridAttachments.setBgColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.themeAttachmentsBg));
        gridAttachments.setTextColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.textAttachmentsColor));
        gridAttachments.setTitle(getString(R.string.title_attachments));

        GridOptionModel gridCompliance = new GridOptionModel();
        gridCompliance.setTag(R.string.title_compliance_and_goals);
        gridCompliance.setImgIcon(R.drawable.ic_more_compliance_goal);
        gridCompliance.setBgColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.themeComplianceGoalBg));
        gridCompliance.setTextColor(Constants.setTextColorFromAttribute(MoreActivity.this, R.attr.textComplianceGoalColor));
        gridCompliance.setTitle(getString(R.string.title_compliance_and_goals));

        // Counts are applied only when a response exists, its status equals "SUCCESS" ignoring
        // case (so "success" also passes), and its payload is present. Otherwise every tile keeps
        // the count value GridOptionModel starts with.
        if(moreSectionCountModel!=null&&moreSectionCountModel.getStatus()!=null&&moreSectionCountModel.getStatus().equalsIgnoreCase("SUCCESS")&&moreSectionCountModel.getPayload()!=null){
            gridCarePlan.setCountValue(moreSectionCountModel.getPayload().getCarePlans());
            gridConsentForm.setCountValue(moreSectionCountModel.getPayload().getConsentForms());
            gridInvoice.setCountValue(moreSectionCountModel.getPayload().getInvoices());
            gridPatientAlertsSetup.setCountValue(moreSectionCountModel.getPayload().getNumberOfUserAlerts());
            gridReloadPills.setCountValue(moreSectionCountModel.getPayload().getReloadPillsCount());
            gridManagePatientRules.setCountValue(moreSectionCountModel.getPayload().getNumberOfUserRule());

            gridThreshold.setCountValue(moreSectionCountModel.getPayload().getNumberOfThresholds());
            gridCareCircles.setCountValue(moreSectionCountModel.getPayload().getNumberOfPeopleInCarCircle());
            gridPrograms.setCountValue(moreSectionCountModel.getPayload().getNumberOfPrograms());
            // The compliance-and-goals tile gets no count in this block.
            gridAttachments.setCountValue(moreSectionCountModel.getPayload().getNumberOfAttachments());
        }

        // Only these options are shown in the grid
        return Arrays.asList(gridCarePlan, gridConsentForm, gridInvoice, gridThreshold, gridCareCircles, gridAttachments, gridCompliance);
    }

    /**
     * Only calls whose from equals 1 are handled; any other value does nothing. selectedVal is
     * matched against the string resource ids set as tags in getOverviewDetails, so a new tile
     * needs a case here that uses its tag.
     */
    @Override
    public void onOptionItemClick(int position, int from, int selectedVal) {
        switch (from) {
            case 1: {
                try {
                    // One Bundle is shared by all cases; this is fine because only one case runs
                    // per click, and each case puts patientId under the key "patientId".
                    Bundle bundle = new Bundle();
                    switch (selectedVal) {
                        case R.string.title_care_plan:
                            Intent schedules1 = new Intent(this, NurseCarePlanActivity.class);
                            bundle.putInt("patientId",patientId);
                            schedules1.putExtras(bundle);
                            startActivity(schedules1);
                            break;
                        case R.string.title_consent_forms:
                            // This case and the care circles case have their own try-catch with a
                            // specific log message; the other cases fall back to the outer catch.
                            try {
                                Intent consentForm = new Intent(this, NurseConsentFormActivity.class);
                                bundle.putInt("patientId",patientId);
                                consentForm.putExtras(bundle);
                                startActivity(consentForm);
                            } catch (Exception e) {
                                ELog.e(TAG, "Exception in Consent Form Click", e);
                            }
                            break;
                        case R.string.title_invoices:
                            Intent invoice = new Intent(this, InvoiceActivity.class);
                            bundle.putInt("patientId",patientId);
                            invoice.putExtras(bundle);
                            startActivity(invoice);
                            break;
                        case R.string.title_patient_alerts_setup:

                            break;

                        case R.string.title_reload_pills_history:

                            break;
                        case R.string.title_manage_patient_rules:

                            break;
                        case R.string.title_thresholds:
                           Intent patientThresholds = new Intent(this, ThresholdsActivity.class);
                           bundle.putInt("patientId",patientId);
                           patientThresholds.putExtras(bundle);
                           startActivity(patientThresholds);
                            break;
                        case R.string.title_care_circles:
                            try {
                                Intent careCircle = new Intent(this, NurseCareCircleActivity.class);
                                bundle.putInt("patientId",patientId);
                                careCircle.putExtras(bundle);
                                startActivity(careCircle);
                            } catch (Exception e) {
                                ELog.e(TAG, "Exception in Care Circles Click", e);
                            }
                            break;
                        case R.string.title_programs:

                            break;
                        case R.string.title_attachments:
                            Intent attachmentIntent = new Intent(this, AttachmentsActivity.class);
                            bundle.putInt("patientId",patientId);
                            attachmentIntent.putExtras(bundle);
                            startActivity(attachmentIntent);
                            break;
                        case R.string.title_compliance_and_goals:
                            Intent complianceAndGoalIntent = new Intent(this, ComplianceAndGoalsActivity.class);
                            bundle.putInt("patientId",patientId);
                            complianceAndGoalIntent.putExtras(bundle);
                            startActivity(complianceAndGoalIntent);
                            break;
                    }
                } catch (Exception e) {
                    // Any error while building the intent or starting the activity is logged and
                    // the user stays on this screen.
                    ELog.e(TAG, "Exception in onOptionItemClick", e);
                }
                break;
            }
        }
    }
}
