/*
 * Shows one patient's diagnoses to a nurse, with a search box, a retry path and an action that
 * removes a diagnosis from the patient. The list is always drawn from a cached response read from
 * `databaseHelper`, never straight from a network reply. `onStart` builds the adapter and calls
 * `getDataFromWebService`, which draws the cached data and then asks `mNurseGlobalPresenter` for a
 * fresh copy. The reply arrives in `showResult` or in one of the error callbacks, and each of
 * these reloads or annotates the screen. `diagnosisModel`, `diagnosisList` and `diagnosisAdapter`
 * are shared by the search watcher, the click handlers and the callbacks, so the adapter must
 * exist before any of them run.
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
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.more.model.DiagnosisModel;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.NurseDiagnosisAdapter;
import com.valmetra.chronic.utilities.Convert;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener, as the result sink for presenter requests and as the adapter's
 * item callback, so all three paths end up in the methods below.
 */
public class NurseDiagnosisActivity extends BaseActivity implements View.OnClickListener, IResultView, NurseDiagnosisAdapter.IItemClickCallback {
    private final String TAG = NurseDiagnosisActivity.class.getSimpleName();
    private View toolbarview, extra_layout;
    private ImageView mImgBack, mImgSearch, mImgCancel, mImgError, mImgFabAdd;
    private TextView mTvToolbarTitle, mTvErrorMessage, mTvErrorDetails;
    private EditText mEtSearch;
    private RecyclerView mRcyDiagnosis;
    private LinearLayout mLlError, mLlRetry;
    /**
     * Never changes from 1; it is passed to the adapter with every `setData` call.
     */
    private int listType = 1;
    /**
     * Stays 0 when the launching intent carries no `patientId`, and that 0 is then sent in every
     * request.
     */
    private int patientId;
    private DiagnosisModel diagnosisModel;
    /**
     * Holds the list the adapter currently shows, either the full payload or a search result, so
     * item positions from the adapter index into this list.
     */
    private List diagnosisList;
    private NurseDiagnosisAdapter diagnosisAdapter;

    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            // When the connection returns, the extra layout is shown, the toolbar is hidden and a
            // retry click is simulated. Through `onClick`, that click reaches
            // `getDataFromWebService` and reloads the data.
            if (event.getNetworkStatus()) {
                extra_layout.setVisibility(View.VISIBLE);
                toolbarview.setVisibility(View.GONE);
                mLlRetry.performClick();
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
        setContentView(R.layout.activity_diagnosis);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extra falls back to 0, the same as when there is no bundle at all.
            patientId = bundle.getInt("patientId", 0);
        }
        initView();
    }

    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mImgSearch = findViewById(R.id.imgSearch);
        mEtSearch = findViewById(R.id.etSearch);
        mImgCancel = findViewById(R.id.imgCancel);
        mRcyDiagnosis = findViewById(R.id.rcyDiagnosisTab);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);
        mImgFabAdd = findViewById(R.id.imgFabAdd);
        mLlRetry.setOnClickListener(this);

        mRcyDiagnosis.setLayoutManager(new LinearLayoutManager(NurseDiagnosisActivity.this, RecyclerView.VERTICAL, false));
        mRcyDiagnosis.addItemDecoration(new VerticalSpaceItemDecoration(mContext));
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
                    String searchText = s.toString().trim();
                    // Filtering only runs once a non-empty diagnosis list has loaded. Before that,
                    // typing only toggles the cancel icon.
                    if (diagnosisModel != null && diagnosisModel.getPayload() != null && diagnosisModel.getPayload().getDiagnosis() != null
                            && diagnosisModel.getPayload().getDiagnosis().size() > 0) {
                        // The text was trimmed above, so input made only of spaces counts as empty
                        // and restores the full list.
                        if (!searchText.equals("") && searchText.length() > 0) {
                            diagnosisList = getFilterDataList(searchText);
                            mImgCancel.setVisibility(View.VISIBLE);
                            diagnosisAdapter.setData(listType, diagnosisList);
                            diagnosisAdapter.notifyDataSetChanged();
                        } else {
                            // With no search text, the adapter gets the payload list itself, so
                            // `diagnosisList` and the model share the same entries again.
                            diagnosisList = diagnosisModel.getPayload().getDiagnosis();
                            mImgCancel.setVisibility(View.GONE);
                            diagnosisAdapter.setData(listType, diagnosisList);
                            diagnosisAdapter.notifyDataSetChanged();
                        }
                        if (diagnosisList != null && diagnosisList.size() > 0) {
                            setInfoViewSuccess(mRcyDiagnosis, mLlError);
                        } else {
                            // A search with no matches shows the no-results view and passes
                            // `false`, unlike the server-error views, which pass `true`.
                            setInfoView(902,  mRcyDiagnosis, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_search_result, getResources().getString(R.string.no_results_found),"",false);
                        }
                    } else {
                        if (!searchText.equals("")) {
                            mImgCancel.setVisibility(View.VISIBLE);
                        } else {
                            mImgCancel.setVisibility(View.GONE);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtSearch.requestFocus();
            }
        });

        mImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `setText("")` fires `afterTextChanged`, and that is what hides the cancel icon
                // and puts the full list back in the adapter.
                if (diagnosisAdapter != null) {
                    mEtSearch.setText("");
                    getFilterDataList("");
                } else {
                    mEtSearch.setText("");
                }
            }
        });
    }

    // Keeps entries whose name or modified date contains every space-separated search word
    private List getFilterDataList(String searchText) {
        // The search is case-insensitive. For "flu march", an entry named "Influenza" whose
        // modified month is March matches both words, so the count reaches 2, the token count, and
        // the entry is kept. Each entry is checked against the original payload, not the previous
        // result.
        List filterList = new ArrayList();
        try {
            // The tokens come from splitting the search text on single spaces, and each one is
            // trimmed again below.
            String[] searchConstraint = Convert.storeStringAsArrayStr(searchText, " ");
            for (int j = 0; j < diagnosisModel.getPayload().getDiagnosis().size(); j++) {
                DiagnosisModel.PayloadBean.DiagnosisBean allListBeans = (DiagnosisModel.PayloadBean.DiagnosisBean) diagnosisModel.getPayload().getDiagnosis().get(j);
                // The modified time is rendered with the full month name, day, year and 12-hour
                // clock with AM/PM, so words such as a month name or "PM" can match.
                String changedDate = DateUtils.getDateString(DateUtils.millisecondsToDate(allListBeans.getModifiedDate()), "MMMM dd, yyyy hh:mm:ss a");
                int constraintCount = 0;
                for (int i = 0; i < searchConstraint.length; i++) {
                    String constraint = searchConstraint[i].trim();
                    if (allListBeans.getDiagnosisName().toUpperCase().contains(constraint.toUpperCase()) ||
                            changedDate.toUpperCase().contains(constraint.toUpperCase())) {
                        constraintCount = constraintCount + 1;
                    } else {
                        // Stopping at the first word that fails leaves the count below the token
                        // total, so the entry is rejected.
                        break;
                    }
                }
                if (constraintCount == searchConstraint.length) {
                    filterList.add(allListBeans);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterList;
    }


    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(mContext.getString(R.string.diagnosis));
        // The adapter is rebuilt every time the screen becomes visible, including on return from
        // `AddDiagnosisActivity`, and a fetch follows. On the first start `diagnosisList` is still
        // null.
        diagnosisAdapter = new NurseDiagnosisAdapter(NurseDiagnosisActivity.this, diagnosisList, this);
        mRcyDiagnosis.setAdapter(diagnosisAdapter);
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Any open progress dialog is dismissed so it does not outlive the visible screen.
            SessionManagement.dismissProgressDialog();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The bundle is only filled and used in the add case.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.llRetry:
                getDataFromWebService();
                break;
            case R.id.imgFabAdd:
                Intent intent = new Intent(this, AddDiagnosisActivity.class);
                bundle.putInt("patientId", patientId);
                intent.putExtras(bundle);
                startActivity(intent);
                // The refresh is requested as the add screen opens. `onStart` requests it again
                // when this screen comes back.
                getDataFromWebService();
                break;

        }
    }

    @Override
    public void showResult(Object response, int requestCode) {
        SessionManagement.dismissProgressDialog();
        // The list response object itself is ignored, and the screen is reloaded from the database
        // cache instead.
        if (requestCode == Constants.ApiRequestCode.CHRONIC_PATIENT_DIAGNOSIS) {
            loadUIContent();
        } else if (requestCode == Constants.ApiRequestCode.CHRONIC_DISSOCIATE_DIAGNOSIS) {
            try {
                // On a successful dissociate the response is stored, but `loadUIContent` replaces
                // `diagnosisModel` straight away with the cached list response.
                if (response != null && ((DiagnosisModel) response).getStatus().equalsIgnoreCase("SUCCESS")) {
                    diagnosisModel = (DiagnosisModel) response;
                    SessionManagement.showToast(this, mContext.getString(R.string.diagnosis_dissociate_successfully));
                    loadUIContent();
                } else {
                    DiagnosisModel model = (DiagnosisModel) response;
                    if (model != null) {
                        if (model.getException() != null) {
                            // A failed dissociate that carries an exception reports its message
                            // through `ErrorHandlerCode` with code 901, and the list view is left
                            // as it was.
                            new ErrorHandlerCode(this, 901, model.getException().getMessage());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDisplayMessage(String displayMessage, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        if (requestCode == Constants.ApiRequestCode.CHRONIC_PATIENT_DIAGNOSIS) {
            // A failed list fetch replaces the list with the server-error view and passes `true`,
            // unlike the empty-list views, which pass `false`.
            setInfoView(errorCode, mRcyDiagnosis, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, displayMessage, "",true);
        } else if (requestCode == Constants.ApiRequestCode.CHRONIC_DISSOCIATE_DIAGNOSIS) {
            // Dissociate failures only raise the error handler and leave the displayed list
            // unchanged.
            new ErrorHandlerCode(this, errorCode, displayMessage);
        }
    }

    @Override
    public void showArrayResult(List responseList, int requestCode) {
        // No request made here returns an array, so this only closes the dialog.
        SessionManagement.dismissProgressDialog();

    }

    private void getDataFromWebService() {
        try {
            // The cached data is drawn before the request, so the screen shows the last stored
            // list while the network call is pending.
            loadUIContent();
            SessionManagement.showProgressDialog(NurseDiagnosisActivity.this);
            mNurseGlobalPresenter.getDiagnosis(Constants.ApiRequestCode.CHRONIC_PATIENT_DIAGNOSIS, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), patientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoInternet(String displayMessage, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        loadUIContent();
        // When offline, any cached list stays visible, and the no-internet view appears only if no
        // cached model could be parsed.
        if (diagnosisModel == null) {
            setInfoView(600, mRcyDiagnosis, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message),true);
        }
    }

    private void loadUIContent() {
        try {
            // The cached JSON is looked up by request code and patient. A null string from the
            // cache makes Gson return null, which leaves the screen untouched.
            diagnosisModel = new Gson().fromJson(databaseHelper.getTransactionDetails(mContext, Constants.ApiRequestCode.CHRONIC_PATIENT_DIAGNOSIS, patientId, 0, 0, 0), DiagnosisModel.class);
            if (diagnosisModel != null && diagnosisModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                // A successful response with a missing or empty diagnosis list shows the "no
                // diagnoses" view instead of the list.
                if (diagnosisModel.getPayload() != null && diagnosisModel.getPayload().getDiagnosis() != null && diagnosisModel.getPayload().getDiagnosis().size() > 0) {
                    setInfoViewSuccess(mRcyDiagnosis, mLlError);
                    diagnosisList = diagnosisModel.getPayload().getDiagnosis();
                    diagnosisAdapter.setData(listType, diagnosisList);
                    diagnosisAdapter.notifyDataSetChanged();
                } else {
                    setInfoView(902, mRcyDiagnosis, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, getResources().getString(R.string.nurse_no_diagnoses), "",false);
                }
            } else {
                // A non-success response with no exception object changes nothing on screen.
                if (diagnosisModel != null) {
                    if (diagnosisModel.getException() != null) {
                        setInfoView(diagnosisModel.getException().getCode(), mRcyDiagnosis, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, diagnosisModel.getException().getMessage(), "",true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListViewItemClick(int position, int type) {
        try {
            // The position must fall inside the list currently shown, which may be a filtered
            // subset.
            if (diagnosisList != null && position < diagnosisList.size()) {
                DiagnosisModel.PayloadBean.DiagnosisBean listBean = (DiagnosisModel.PayloadBean.DiagnosisBean) diagnosisList.get(position);
                // Only item action type 3 does anything here: it dissociates that diagnosis from
                // the patient. The position is looked up in the list currently shown by the adapter.
                if (type == 3) {
                    dissociateDiagnosis(listBean.getDiagnosisID());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dissociateDiagnosis(int diagnosisId) {
        try {
            // Connectivity is checked before sending. When offline no request is made and the
            // handler is given code 600 with the no-internet message.
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                mNurseGlobalPresenter.dissociateDiagnosis(Constants.ApiRequestCode.CHRONIC_DISSOCIATE_DIAGNOSIS, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), patientId, diagnosisId);
            } else {
                new ErrorHandlerCode(this, 600, mContext.getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
