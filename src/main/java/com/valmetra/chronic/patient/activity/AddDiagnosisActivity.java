/*
 * Lets a nurse pick one diagnosis for one patient and link it to that patient. On every start,
 * getDataFromWebService asks the presenter for the diagnoses still available. The answer comes
 * back through showResult, which keeps it in diagnosisModel and draws it with showList. Each edit
 * of the search field runs showList again against that stored response, with no new request.
 * Tapping the associate action on a row sends associateDiagnosis for the row shown at that
 * position. A success response closes the screen; a failure shows a dialog.
 */
package com.valmetra.chronic.patient.activity;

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

import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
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
 * Lists the diagnoses that can still be given to one patient (searchable) and associates the one
 * the nurse picks; on success it closes, and NurseDiagnosisActivity reloads its list on start.
 */
public class AddDiagnosisActivity extends BaseActivity implements View.OnClickListener, IResultView, NurseDiagnosisAdapter.IItemClickCallback {
    private final String TAG = AddDiagnosisActivity.class.getSimpleName();
    /**
     * The two request codes route each presenter callback (showResult, onDisplayMessage,
     * onNoInternet) to the branch for the list load or for the association.
     */
    private static final int REQUEST_AVAILABLE_DIAGNOSIS = Constants.ApiRequestCode.CHRONIC_PATIENT_AVAILABLE_DIAGNOSIS;
    private static final int REQUEST_ASSOCIATE_DIAGNOSIS = Constants.ApiRequestCode.CHRONIC_ASSOCIATE_DIAGNOSIS;

    private View toolbarview, extra_layout;
    private ImageView mImgBack, mImgSearch, mImgCancel, mImgError;
    private TextView mTvToolbarTitle, mTvErrorMessage, mTvErrorDetails;
    private EditText mEtSearch;
    private RecyclerView mRcyDiagnosis;
    private LinearLayout mLlError, mLlRetry;

    /**
     * Taken from the launching intent; it stays 0 when the intent has no extras, and that 0 is
     * sent with both requests.
     */
    private int patientId;
    /**
     * The last available-diagnosis response, even a failed one. showList filters it locally, and
     * onNoInternet uses it being non-null to keep a list already shown instead of replacing it
     * with the offline state.
     */
    private DiagnosisModel diagnosisModel;
    /**
     * The exact list last handed to the adapter, all rows or the filtered ones, so an adapter
     * position indexes the row the user sees. It is null until the first successful showList.
     */
    private List diagnosisList;
    private NurseDiagnosisAdapter diagnosisAdapter;

    /**
     * When the network comes back, this swaps the toolbar for extra_layout and fires the retry
     * click, which reloads the list through onClick. Losing the network reverses the swap. The
     * try/catch guards event delivery.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            if (event.getNetworkStatus()) {
                extra_layout.setVisibility(View.VISIBLE);
                toolbarview.setVisibility(View.GONE);
                mLlRetry.performClick();
            } else {
                extra_layout.setVisibility(View.GONE);
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_diagnosis);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to 0 when the extra is absent.
            patientId = bundle.getInt(Constants.PATIENT_ID, 0);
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
        mRcyDiagnosis = findViewById(R.id.rcyDiagnosis);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);

        mRcyDiagnosis.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRcyDiagnosis.addItemDecoration(new VerticalSpaceItemDecoration(mContext));
        // diagnosisList is still null here; rows arrive later through setData in showList.
        diagnosisAdapter = new NurseDiagnosisAdapter(this, diagnosisList, this);
        mRcyDiagnosis.setAdapter(diagnosisAdapter);

        mImgBack.setOnClickListener(this);
        mLlRetry.setOnClickListener(this);
        mImgSearch.setOnClickListener(this);
        mImgCancel.setOnClickListener(this);

        // Only afterTextChanged matters. It trims the text, shows the clear icon only for
        // non-blank input, and re-filters the stored response; before the first response, showList
        // returns without doing anything.
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchText = s.toString().trim();
                mImgCancel.setVisibility(searchText.equals("") ? View.GONE : View.VISIBLE);
                showList(searchText);
            }
        });
    }

    /**
     * Reloads on every start, not only on create, so the list is fetched again whenever the screen
     * comes back into view.
     */
    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(getString(R.string.add_diagnosis));
        getDataFromWebService();
    }

    /**
     * A request still running when the screen stops would otherwise leave its progress dialog up.
     * Hiding the soft keyboard follows the search field losing its screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStop", e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.llRetry:
                getDataFromWebService();
                break;
            case R.id.imgSearch:
                mEtSearch.requestFocus();
                break;
            case R.id.imgCancel:
                mEtSearch.setText("");
                break;
        }
    }

    /**
     * Unlike associateDiagnosis, this does not check connectivity first; offline results arrive
     * through onNoInternet instead.
     */
    private void getDataFromWebService() {
        try {
            SessionManagement.showProgressDialog(this);
            mNurseGlobalPresenter.getAvailableDiagnosis(REQUEST_AVAILABLE_DIAGNOSIS, disposable,
                    SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), patientId);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDataFromWebService", e);
        }
    }

    /**
     * Checks connectivity before showing the progress dialog. Offline, it shows the same 600-code
     * dialog that onNoInternet uses for this request and sends nothing.
     */
    private void associateDiagnosis(int diagnosisId) {
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                mNurseGlobalPresenter.associateDiagnosis(REQUEST_ASSOCIATE_DIAGNOSIS, disposable,
                        SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), patientId, diagnosisId);
            } else {
                new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in associateDiagnosis", e);
        }
    }

    /**
     * The progress dialog is closed first, whatever the outcome. The request code then decides
     * whether the response is the list or the association result; any other code is ignored.
     */
    @Override
    public void showResult(Object response, int requestCode) {
        SessionManagement.dismissProgressDialog();
        try {
            if (requestCode == REQUEST_AVAILABLE_DIAGNOSIS) {
                // The response replaces the stored one even when it failed, so a later search
                // filters only a successful payload.
                diagnosisModel = (DiagnosisModel) response;
                if (diagnosisModel != null && "SUCCESS".equalsIgnoreCase(diagnosisModel.getStatus())) {
                    // Re-applying the current search text means a reload after a retry or a
                    // network event keeps the user's filter instead of showing every row.
                    showList(mEtSearch.getText().toString().trim());
                } else if (diagnosisModel != null && diagnosisModel.getException() != null) {
                    // An error returned in the body is shown in place of the list with its own
                    // code and message. A null model or a response with neither status nor error
                    // falls to the generic 901 state.
                    setInfoView(diagnosisModel.getException().getCode(), mRcyDiagnosis, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, diagnosisModel.getException().getMessage(), "", true);
                } else {
                    setInfoView(901, mRcyDiagnosis, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, getString(R.string.server_error), "", true);
                }
            } else if (requestCode == REQUEST_ASSOCIATE_DIAGNOSIS) {
                // Success closes the screen with a toast. Failures keep the screen open and show a
                // dialog, so the list and the search stay as they were.
                DiagnosisModel model = (DiagnosisModel) response;
                if (model != null && "SUCCESS".equalsIgnoreCase(model.getStatus())) {
                    SessionManagement.showToast(this, getString(R.string.diagnosis_associated_successfully));
                    finish();
                } else if (model != null && model.getException() != null) {
                    new ErrorHandlerCode(this, model.getException().getCode(), model.getException().getMessage());
                } else {
                    new ErrorHandlerCode(this, 901, getString(R.string.server_error));
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showResult", e);
        }
    }

    /**
     * Shows the diagnoses of the last successful response that match every space-separated word
     * of the search text (in the name or the modified date), or the matching empty state.
     */
    private void showList(String searchText) {
        // Nothing has loaded yet, or the payload is missing: the current view is left unchanged.
        if (diagnosisModel == null || diagnosisModel.getPayload() == null) {
            return;
        }
        List<DiagnosisModel.PayloadBean.DiagnosisBean> all = diagnosisModel.getPayload().getDiagnosis();
        // No diagnosis left to add at all, which is different from a search with no hits below;
        // this state uses a no-data image.
        if (all == null || all.isEmpty()) {
            setInfoView(902, mRcyDiagnosis, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_data, getString(R.string.no_diagnosis_available), "", false);
            return;
        }
        // Blank text shows the full list as returned; otherwise a new filtered list is built, so
        // the stored response is never changed.
        diagnosisList = searchText.equals("") ? all : getFilterDataList(all, searchText);
        diagnosisAdapter.setData(NurseDiagnosisAdapter.LIST_ALL, diagnosisList);
        diagnosisAdapter.notifyDataSetChanged();
        // A search that matches nothing keeps the empty adapter and shows the no-results state in
        // place of the list.
        if (diagnosisList.size() > 0) {
            setInfoViewSuccess(mRcyDiagnosis, mLlError);
        } else {
            setInfoView(902, mRcyDiagnosis, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_search_result, getString(R.string.no_results_found), "", false);
        }
    }

    /**
     * Keeps a diagnosis only if every search word appears in its upper-cased name or its formatted
     * modified date. For example, "fever jan" keeps "Viral fever" modified in January, because
     * "FEVER" is in the name and "JAN" is in "JANUARY". "fever x" drops it: the loop stops at "X"
     * with matched 1, not 2.
     */
    private List getFilterDataList(List<DiagnosisModel.PayloadBean.DiagnosisBean> all, String searchText) {
        List filterList = new ArrayList();
        String[] words = Convert.storeStringAsArrayStr(searchText, " ");
        for (DiagnosisModel.PayloadBean.DiagnosisBean bean : all) {
            // A null name becomes "", so such rows can still match on their date.
            String name = bean.getDiagnosisName() != null ? bean.getDiagnosisName().toUpperCase() : "";
            // The date is formatted with the full month name and a 12-hour clock before
            // upper-casing, so words such as a month name or "PM" can match.
            String date = DateUtils.getDateString(DateUtils.millisecondsToDate(bean.getModifiedDate()), "MMMM dd, yyyy hh:mm:ss a").toUpperCase();
            int matched = 0;
            for (String word : words) {
                String w = word.trim().toUpperCase();
                // Both sides are upper-cased, so the match ignores case. An empty word, if the
                // split yields one, matches every row, because every string contains "".
                if (name.contains(w) || date.contains(w)) {
                    matched++;
                } else {
                    // Stopping at the first missing word only saves work; the count check below is
                    // what excludes the row.
                    break;
                }
            }
            if (matched == words.length) {
                filterList.add(bean);
            }
        }
        return filterList;
    }

    /**
     * A failed list load replaces the list with an error state that shows the message. A failed
     * association only shows a dialog, so the list stays.
     */
    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        if (requestCode == REQUEST_AVAILABLE_DIAGNOSIS) {
            setInfoView(errorCode, mRcyDiagnosis, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_server_error, message, "", true);
        } else if (requestCode == REQUEST_ASSOCIATE_DIAGNOSIS) {
            new ErrorHandlerCode(this, errorCode, message);
        }
    }

    @Override
    public void onNoInternet(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        // The offline state replaces the list only when no response has been stored yet; otherwise
        // the earlier list stays visible.
        if (requestCode == REQUEST_AVAILABLE_DIAGNOSIS && diagnosisModel == null) {
            setInfoView(600, mRcyDiagnosis, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message),
                    getString(R.string.no_internet_connection_sub_message), true);
        } else if (requestCode == REQUEST_ASSOCIATE_DIAGNOSIS) {
            new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
        }
    }

    /**
     * Nothing is done with the list here beyond closing the progress dialog.
     */
    @Override
    public void showArrayResult(List result, int requestCode) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * Action 2 (associate) adds the tapped diagnosis, looked up in the list as shown, to the
     * patient. Other actions do nothing on this screen.
     */
    @Override
    public void onListViewItemClick(int position, int type) {
        // The bounds check guards against a stale position after the list was re-filtered. The
        // cast holds because diagnosisList is only ever filled with DiagnosisBean rows.
        if (type == NurseDiagnosisAdapter.CLICK_ASSOCIATE && diagnosisList != null && position < diagnosisList.size()) {
            DiagnosisModel.PayloadBean.DiagnosisBean bean = (DiagnosisModel.PayloadBean.DiagnosisBean) diagnosisList.get(position);
            associateDiagnosis(bean.getDiagnosisID());
        }
    }
}
