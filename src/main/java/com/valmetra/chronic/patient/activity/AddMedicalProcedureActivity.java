/*
 * Lets a nurse attach one medical procedure to a patient. On each start and each reconnect it
 * requests the client's procedures, strips those already stored for this patient in the local
 * database, and shows the rest in a RecyclerView. Typing in the search box narrows that list in
 * memory without a new request. Tapping an item with action type 2 sends an association request
 * under code 974, and a success response closes the screen. medicalProcedureModel keeps the last
 * fetched response and medicalProcedureList the list currently shown, and both the filter and the
 * click handler depend on these two.
 */
package com.valmetra.chronic.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.more.model.MedicalProcedure;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.NurseMedicalProcedureAdapter;
import com.valmetra.chronic.utilities.Convert;
import com.valmetra.chronic.utilities.SessionManagement;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for picking medical procedures for one patient: it loads the client's procedures the
 * patient does not have yet, filters them locally as the user types, and associates the one tapped
 * with the patient and closes; NurseMedicalProcedureActivity reloads its list on start.
 */
public class AddMedicalProcedureActivity extends BaseActivity implements View.OnClickListener, IResultView, NurseMedicalProcedureAdapter.IItemClickCallback {
    private final String TAG = AddMedicalProcedureActivity.class.getSimpleName();
    /*Toolbar*/
    private ImageView mImgBack;
    private TextView mTvToolbarTitle;


    private LinearLayout mLlError;
    private TextView mTvErrorMessage, mTvErrorDetails;
    private ImageView mImgError, mImgSearch, mImgCancel, mImgFabAdd;
    private EditText mEtSearch;
    private RecyclerView mRcyMedicalProcedure;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout mLlRetry;

    /*Extras*/
    private int patientId;
    /*Extra*/


    private View toolbarview;
    /**
     * Shown while online, with toolbarview hidden; getNetworkStatus swaps the two when
     * connectivity changes.
     */
    private View extra_layout;
    /*Adapter*/
    private NurseMedicalProcedureAdapter medicalProcedureAdapter;
    /**
     * Raw list of MedicalProceduresBean items currently handed to the adapter: the full fetched
     * list, or the filter result while the search box has text. It starts null, so the adapter
     * built in the first onStart receives null until a response arrives.
     */
    private List medicalProcedureList;
    /**
     * Passed unchanged with every setData call; nothing in this class changes it.
     */
    private int listType = 2;
    /*Adapter*/

    private MedicalProcedure medicalProcedureModel;

    /**
     * When connectivity returns, the list is fetched again, so the screen refreshes without any
     * user action; going offline only swaps the header views.
     */
    @Subscribe
    @Override
    public void getNetworkStatus(Events.NetworkSubscriber _response) {
        try {
            if (_response.getNetworkStatus()) {
                extra_layout.setVisibility(View.VISIBLE);
                toolbarview.setVisibility(View.GONE);
                getDataFromWebService();
            } else {
                extra_layout.setVisibility(View.GONE);
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_procedure);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extra leaves patientId at 0, and that value is then used both as the key
            // for the stored patient list and in the association request.
            patientId = bundle.getInt("patientId", 0);
        }
        initView();
    }

    private void initView() {
        /*Toolbar*/
        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);


        mImgSearch = findViewById(R.id.imgSearch);
        mEtSearch = findViewById(R.id.etSearch);
        mImgCancel = findViewById(R.id.imgCancel);
        mRcyMedicalProcedure = findViewById(R.id.rcyMedicalProcedure);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);
        mImgFabAdd = findViewById(R.id.imgFabAdd);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRcyMedicalProcedure.setLayoutManager(linearLayoutManager);

        /*Add onclick listener*/
        mImgBack.setOnClickListener(this);
        mImgFabAdd.setOnClickListener(this);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String value = s.toString().trim();
                    // With no loaded procedures, any typing just shows the no-data panel, so the
                    // filter never runs against a null model.
                    if (medicalProcedureModel != null && medicalProcedureModel.getPayload() != null && medicalProcedureModel.getPayload().getMedicalProcedures() != null && medicalProcedureModel.getPayload().getMedicalProcedures().size() > 0) {
                        if (!value.equals("") && value.length() > 0) {
                            // Replacing medicalProcedureList, and not only the adapter data, keeps
                            // click positions in onListViewItemClick aligned with the rows on
                            // screen.
                            medicalProcedureList = getFilterDataList(value);

                            mImgCancel.setVisibility(View.VISIBLE);
                            medicalProcedureAdapter.setData(listType, medicalProcedureList);
                            medicalProcedureAdapter.notifyDataSetChanged();
                        } else {
                            // Clearing the text restores the full fetched list, which
                            // removePatientProcedures has already trimmed.
                            medicalProcedureList = medicalProcedureModel.getPayload().getMedicalProcedures();

                            mImgCancel.setVisibility(View.GONE);
                            medicalProcedureAdapter.setData(listType, medicalProcedureList);
                            medicalProcedureAdapter.notifyDataSetChanged();
                        }
                        // An empty filter result shows the no-search-result image, which differs
                        // from the no-data image used when nothing was fetched.
                        if (medicalProcedureList != null && medicalProcedureList.size() > 0) {
                            mRcyMedicalProcedure.setVisibility(View.VISIBLE);
                            mLlError.setVisibility(View.GONE);
                        } else {
                            mRcyMedicalProcedure.setVisibility(View.GONE);
                            mLlError.setVisibility(View.VISIBLE);
                            mImgError.setImageResource(R.drawable.ic_no_search_result);
                            mTvErrorMessage.setText(mContext.getString(R.string.no_record_available));
                        }
                    } else {
                        mRcyMedicalProcedure.setVisibility(View.GONE);
                        mLlError.setVisibility(View.VISIBLE);
                        mImgError.setImageResource(R.drawable.ic_no_data);
                        mTvErrorMessage.setText(mContext.getString(R.string.no_data_available));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearch.requestFocus();
            }
        });
        mImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which restores the full list and
                // hides this button.
                mEtSearch.setText("");
                getFilterDataList("");
            }
        });
    }


    /**
     * Keeps a procedure only when every space-separated term from Convert.storeStringAsArrayStr
     * appears, ignoring case, in its CPT code or its CPT description. The inner loop stops at the
     * first term that misses, so count reaches filterArray.length only on a full match. For "knee
     * scan", an item described "MRI SCAN OF KNEE" matches both terms and is kept, while "KNEE
     * X-RAY" stops at count 1 of 2 and is dropped. Any exception ends the scan and returns the
     * items gathered up to that point.
     */
    private List getFilterDataList(String value) {
        List filterData = new ArrayList();
        try {
            int count;
            String[] filterArray = Convert.storeStringAsArrayStr(value, " ");
            for (int i = 0; i < medicalProcedureModel.getPayload().getMedicalProcedures().size(); i++) {
                count = 0;
                MedicalProcedure.PayloadBean.MedicalProceduresBean model = (MedicalProcedure.PayloadBean.MedicalProceduresBean) medicalProcedureModel.getPayload().getMedicalProcedures().get(i);
                for (int j = 0; j < filterArray.length; j++) {
                    String filter = filterArray[j].trim();
                    if (model.getCptCode().toUpperCase().contains(filter.toUpperCase()) || model.getCptDescription().toUpperCase().contains(filter.toUpperCase())) {
                        count = count + 1;
                    } else {
                        break;
                    }
                }
                if (count == filterArray.length) {
                    filterData.add(model);
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getFilterDataList", e);
        }
        return filterData;
    }

    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(mContext.getString(R.string.add_medical_procedures));
        mImgFabAdd.setVisibility(View.GONE);
        // The adapter is rebuilt on every start with whatever list is held, and the fresh fetch
        // below then replaces that list through loadUIContent.
        medicalProcedureAdapter = new NurseMedicalProcedureAdapter(this, medicalProcedureList, this);
        mRcyMedicalProcedure.setAdapter(medicalProcedureAdapter);
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Dismissing here keeps a progress dialog from outliving the screen when it stops
            // before a response arrives.
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgFabAdd:
                try {
                    Intent intent = new Intent(this, AddDiagnosisActivity.class);
                    bundle.putInt("patientId", patientId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every response path dismisses the progress dialog first, because both requests show one.
     */
    @Override
    public void showResult(Object responseData, int SERVICE_TYPE) {
        SessionManagement.dismissProgressDialog();
        switch (SERVICE_TYPE) {
            case Constants.ApiRequestCode.CHRONIC_PATIENT_MEDICAL_PROCEDURE:
                medicalProcedureModel = (MedicalProcedure) responseData;
                // The patient's procedures must be removed before loadUIContent hands the list to
                // the adapter. Both methods work on the same list object, so the removal carries
                // through to medicalProcedureList.
                removePatientProcedures();
                loadUIContent();
                break;
            // 974 is the request code that associateMedicalProcedure sends. A SUCCESS status
            // closes the screen, while a server exception or a null response goes to
            // ErrorHandlerCode.
            case 974:
                MedicalProcedure model = (MedicalProcedure) responseData;
                if (model != null && "SUCCESS".equalsIgnoreCase(model.getStatus())) {
                    SessionManagement.showToast(this, mContext.getString(R.string.medical_procedure_associated_successfully));
                    finish();
                } else if (model != null && model.getException() != null) {
                    new ErrorHandlerCode(this, model.getException().getCode(), model.getException().getMessage());
                } else {
                    new ErrorHandlerCode(this, 901, mContext.getString(R.string.server_error));
                }
                break;

        }
    }

    /**
     * Drops from the loaded list the procedures the patient already has, as the patient's list
     * stored under request 913 for this patient holds them.
     */
    private void removePatientProcedures() {
        try {
            // The patient's list comes from the local database rather than a request: it is the
            // JSON stored under the same request code, keyed by patientId, with the other three
            // keys 0. If nothing usable is stored, the null checks below return early and every
            // fetched procedure stays listed.
            MedicalProcedure patientModel = new Gson().fromJson(databaseHelper.getTransactionDetails(mContext, Constants.ApiRequestCode.CHRONIC_PATIENT_MEDICAL_PROCEDURE, patientId, 0, 0, 0), MedicalProcedure.class);
            if (medicalProcedureModel == null || medicalProcedureModel.getPayload() == null || medicalProcedureModel.getPayload().getMedicalProcedures() == null
                    || patientModel == null || patientModel.getPayload() == null || patientModel.getPayload().getMedicalProcedures() == null) {
                return;
            }
            // A set gives constant-time lookups and collapses duplicate IDs in the stored list.
            Set<Integer> patientProcedureIds = new HashSet<>();
            for (MedicalProcedure.PayloadBean.MedicalProceduresBean bean : patientModel.getPayload().getMedicalProcedures()) {
                patientProcedureIds.add(bean.getProcedureID());
            }
            // Removing through the iterator edits the fetched list in place without a
            // ConcurrentModificationException. For example, stored IDs {4, 9} and fetched IDs [2,
            // 4, 7, 9] leave [2, 7].
            Iterator<MedicalProcedure.PayloadBean.MedicalProceduresBean> all = medicalProcedureModel.getPayload().getMedicalProcedures().iterator();
            while (all.hasNext()) {
                if (patientProcedureIds.contains(all.next().getProcedureID())) {
                    all.remove();
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in removePatientProcedures", e);
        }
    }

    @Override
    public void showArrayResult(List _response, int SERVICE_TYPE) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * Shows the progress dialog before the request; showResult or onDisplayMessage dismisses it
     * when the answer for this request code arrives.
     */
    private void getDataFromWebService() {
        try {
            SessionManagement.showProgressDialog(this);
            // Named with the nurse's own id, the request answers the client's procedures rather than
            // the patient's (and is stored under the nurse's id, not the patient's list).
            mNurseGlobalPresenter.getMedicalProcetures(Constants.ApiRequestCode.CHRONIC_PATIENT_MEDICAL_PROCEDURE, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), SessionManagement.getUserData(this).getUserID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadUIContent() {
        try {
            // There are three outcomes: SUCCESS with items fills the list, SUCCESS with no items
            // shows no-data, and any other status shows the server-error message.
            if (medicalProcedureModel != null && medicalProcedureModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (medicalProcedureModel.getPayload() != null && medicalProcedureModel.getPayload().getMedicalProcedures() != null && medicalProcedureModel.getPayload().getMedicalProcedures().size() > 0) {
                    mLlError.setVisibility(View.GONE);
                    mRcyMedicalProcedure.setVisibility(View.VISIBLE);
                    // From here on, medicalProcedureList and the model's list are the same object
                    // until a search replaces it.
                    this.medicalProcedureList = medicalProcedureModel.getPayload().getMedicalProcedures();
                    medicalProcedureAdapter.setData(listType, this.medicalProcedureList);
                    medicalProcedureAdapter.notifyDataSetChanged();
                } else {
                    mRcyMedicalProcedure.setVisibility(View.GONE);
                    mLlError.setVisibility(View.VISIBLE);
                    mImgError.setImageResource(R.drawable.ic_no_data);
                    mTvErrorMessage.setText(mContext.getString(R.string.no_data_available));
                }
            } else {
                mRcyMedicalProcedure.setVisibility(View.GONE);
                mLlError.setVisibility(View.VISIBLE);
                mImgError.setImageResource(R.drawable.ic_no_data);
                mTvErrorMessage.setText(mContext.getString(R.string.server_error));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A failed fetch shows the error panel in place of the list. A failed association leaves the
     * list as it is and passes the code and message to ErrorHandlerCode.
     */
    @Override
    public void onDisplayMessage(String message, int SERVICE_TYPE, int errorCode) {
        SessionManagement.dismissProgressDialog();
        switch (SERVICE_TYPE) {
            case Constants.ApiRequestCode.CHRONIC_PATIENT_MEDICAL_PROCEDURE:
                try {
                    mRcyMedicalProcedure.setVisibility(View.GONE);
                    mLlError.setVisibility(View.VISIBLE);
                    mImgError.setImageResource(R.drawable.ic_no_data);
                    mTvErrorMessage.setText(mContext.getString(R.string.server_error));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 974:
                new ErrorHandlerCode(this, errorCode, message);
                break;

        }
    }

    /**
     * Looks up the tapped item by position in the list currently shown and checks the bounds before
     * using it. Only actionType 2 leads to an association.
     */
    @Override
    public void onListViewItemClick(int pos, int actionType) {
        try {
            if (medicalProcedureList != null) {
                if (pos < medicalProcedureList.size()) {
                    // pos must index medicalProcedureList, which matches the adapter rows because
                    // the search handler always updates the two together.
                    MedicalProcedure.PayloadBean.MedicalProceduresBean model = (MedicalProcedure.PayloadBean.MedicalProceduresBean) medicalProcedureList.get(pos);
                    if (actionType == 2) {
                        associateMedicalProcedure(model.getProcedureID());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connectivity is checked before the request. When offline, no dialog is shown and
     * ErrorHandlerCode reports the no-internet message instead. When online, the answer comes back
     * through showResult or onDisplayMessage under code 974.
     */
    private void associateMedicalProcedure(int procedureID) {
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                mNurseGlobalPresenter.associateMedicalProcedure(974, disposable, SessionManagement.getUserData(this).getClientID(),
                        SessionManagement.getUserData(this).getUserID(), patientId, procedureID);
            } else {
                new ErrorHandlerCode(this, 600, mContext.getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
