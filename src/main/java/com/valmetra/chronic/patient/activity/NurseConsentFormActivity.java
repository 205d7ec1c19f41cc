/*
 * Shows a nurse the consent forms of one patient, with a word search over them. onStart creates
 * the adapter and calls getDataFromWebService, which first fills the list from the locally stored
 * transaction for this request code and patient, then asks the presenter for fresh data. The
 * presenter callbacks re-run loadUIContent or show an error panel, and reconnecting triggers a
 * retry. consentFormModel holds the last parsed stored response, and consentFormList holds what
 * the adapter currently shows, either the full list or a filtered one.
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

import com.google.gson.Gson;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.more.model.ConsentFormModel;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.NurseConsentFormAdapter;
import com.valmetra.chronic.utilities.Convert;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NurseConsentFormActivity extends BaseActivity implements View.OnClickListener, IResultView, NurseConsentFormAdapter.IItemClickCallback {

    private final String TAG = NurseConsentFormActivity.class.getSimpleName();
    private ImageView mImgBack, mImgError, mImgSearch, mImgCancel;
    private View toolbarview, extra_layout;
    private EditText mEtSearch;

    private TextView mTvToolbarTitle, mTvErrorMessage, mTvErrorDetails;

    private RecyclerView mRcyConsentForm;

    private LinearLayout mLlError, mLlRetry;

    /**
     * Defaults to 0 when the intent has no extras or no "patientId" key; it keys both the stored
     * transaction lookup and the request.
     */
    private int patientId;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Stays null until loadUIContent parses a stored response; getDataFromWebService shows the
     * progress dialog only while it is null.
     */
    private ConsentFormModel consentFormModel;
    private NurseConsentFormAdapter consentFormAdapter;
    /**
     * Raw list shared with the adapter; it is null when onStart first builds the adapter, and
     * later holds either every consent or the search result.
     */
    private List consentFormList;

    @Subscribe
    @Override
    public void getNetworkStatus(Events.NetworkSubscriber subscriber) {
        try {
            if (subscriber.getNetworkStatus()) {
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
        setContentView(R.layout.activity_consent_form);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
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

        mRcyConsentForm = findViewById(R.id.rcyConsentForm);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        // Retry clicks are handled by this activity's onClick, the same path a reconnect event
        // uses through performClick.
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);

        mRcyConsentForm.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRcyConsentForm.addItemDecoration(new VerticalSpaceItemDecoration(mContext));

        mImgBack.setOnClickListener(this);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String searchText = editable.toString().trim();
                    // Filtering runs only when stored data has at least one consent; otherwise
                    // typing just toggles the cancel icon.
                    if (consentFormModel != null && consentFormModel.getPayload() != null && consentFormModel.getPayload().getAllEconsents() != null && consentFormModel.getPayload().getAllEconsents().size() > 0) {
                        if (!searchText.equals("") && searchText.length() > 0) {
                            // Non-empty text replaces the shown list with a fresh filtered list,
                            // while empty text restores the full payload list.
                            consentFormList = getFilterDataList(searchText);
                            mImgCancel.setVisibility(View.VISIBLE);
                            consentFormAdapter.setData(consentFormList);
                            consentFormAdapter.notifyDataSetChanged();
                        } else {
                            consentFormList = consentFormModel.getPayload().getAllEconsents();
                            mImgCancel.setVisibility(View.GONE);
                            consentFormAdapter.setData(consentFormList);
                            consentFormAdapter.notifyDataSetChanged();
                        }

                        // An empty filter result shows the 902 "no results" panel with the retry
                        // flag false, without touching consentFormModel.
                        if (consentFormList != null && consentFormList.size() > 0) {
                            setInfoViewSuccess(mRcyConsentForm, mLlError);
                        } else {
                            setInfoView(902, mRcyConsentForm, mLlError, mImgError, mTvErrorMessage,
                                    mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, getResources().getString(R.string.no_results_found), "", false);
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

                // Clearing the text fires afterTextChanged, which restores the full list and hides
                // the cancel icon.
                if (consentFormAdapter != null) {
                    mEtSearch.setText("");
                    getFilterDataList("");
                } else {
                    mEtSearch.setText("");
                }
            }
        });
    }

    /**
     * Splits the search on spaces and keeps a consent only if every word appears,
     * case-insensitively, in its document name or its formatted status date. For example, "flu
     * march" keeps "Flu Vaccine" updated in March (iCount reaches 2) but drops the same form
     * updated in April, because the loop breaks on the second word with iCount 1. Any exception
     * stops the scan and returns the matches collected so far.
     */
    private List getFilterDataList(String searchText) {
        List newFilterList = new ArrayList<>();
        try {
            String strSearchArray[] = Convert.storeStringAsArrayStr(searchText, " ");
            for (int i = 0; i < consentFormModel.getPayload().getAllEconsents().size(); i++) {
                int iCount = 0;
                ConsentFormModel.PayloadBean.AllEconsentsBean consentFormBean = (ConsentFormModel.PayloadBean.AllEconsentsBean) consentFormModel.getPayload().getAllEconsents().get(i);
                // statusUpdateDate is read as epoch milliseconds, so a null or non-numeric value
                // throws here and ends the whole filter.
                String strDate = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(consentFormBean.getStatusUpdateDate())), "MMMM dd, yyyy hh:mm:ss a");
                // every search word must match the document name or the formatted date
                for (int j = 0; j < strSearchArray.length; j++) {
                    String strToSearch = strSearchArray[j].trim();
                    if (consentFormBean.getEconsentDocumentName().toUpperCase().contains(strToSearch.toUpperCase()) || strDate.toUpperCase().contains(strToSearch.toUpperCase())) {
                        iCount++;
                    } else {
                        break;
                    }
                }
                // iCount equals the word count only when the inner loop never broke, meaning every
                // word matched.
                if (iCount == strSearchArray.length) {
                    newFilterList.add(consentFormBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newFilterList;
    }

    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(mContext.getString(R.string.title_consent_forms));
        // A new adapter is built on every start from the current list, so the next loadUIContent
        // call must push the full list into it with setData.
        consentFormAdapter = new NurseConsentFormAdapter(NurseConsentFormActivity.this, consentFormList, this);
        mRcyConsentForm.setAdapter(consentFormAdapter);
        // Each start reloads the stored data and sends a fresh request.
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // The progress dialog and soft keyboard are dismissed when the screen stops, so
            // neither outlives it.
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(NurseConsentFormActivity.this);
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

        // Back closes the screen, and retry re-runs the cached load followed by the network
        // request.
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
    public void showResult(Object result, int requestCode) {
        SessionManagement.dismissProgressDialog();
        // The result object is not used; the list is re-read from the local store through
        // loadUIContent.
        if (requestCode == Constants.ApiRequestCode.CHRONIC_PATIENT_CONSENT_FORM) {
            loadUIContent();
        }
    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        if (requestCode == Constants.ApiRequestCode.CHRONIC_PATIENT_CONSENT_FORM) {
            // Server errors for this request show the server-error panel with the given code and
            // message and with retry enabled.
            setInfoView(errorCode, mRcyConsentForm, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_server_error, message, "", true);
        }
    }

    @Override
    public void showArrayResult(List elements, int requestCode) {
        // Array results only clear the progress dialog.
        SessionManagement.dismissProgressDialog();
    }

    private void getDataFromWebService() {
        try {
            // Stored data is shown first, so a cached list is visible while the request is in
            // flight.
            loadUIContent();
            // The progress dialog appears only when nothing was cached, so the cached view is not
            // covered.
            if (consentFormModel == null) {
                SessionManagement.showProgressDialog(NurseConsentFormActivity.this);
            }
            mNurseGlobalPresenter.getConsentForms(Constants.ApiRequestCode.CHRONIC_PATIENT_CONSENT_FORM, disposable, SessionManagement.getUserData(NurseConsentFormActivity.this).getClientID(),
                    SessionManagement.getUserData(NurseConsentFormActivity.this).getUserID(), patientId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoInternet(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        loadUIContent();
        // Offline with no cached model shows the 600 no-internet panel; with a cached model the
        // existing list stays.
        if (consentFormModel == null) {
            setInfoView(600, mRcyConsentForm, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    private void loadUIContent() {
        try {
            // Looks up the stored JSON by request code and patientId, passing 0 for the other
            // three keys, and overwrites consentFormModel on every call.
            consentFormModel = new Gson().fromJson(databaseHelper.getTransactionDetails(mContext, Constants.ApiRequestCode.CHRONIC_PATIENT_CONSENT_FORM, patientId, 0, 0, 0), ConsentFormModel.class);
            // The status is compared case-insensitively against "SUCCESS"; any exception in
            // parsing or access is caught and leaves the view unchanged.
            if (consentFormModel != null && consentFormModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (consentFormModel.getPayload() != null && consentFormModel.getPayload().getAllEconsents() != null && consentFormModel.getPayload().getAllEconsents().size() > 0) {
                    setInfoViewSuccess(mRcyConsentForm, mLlError);
                    // The full list replaces any filtered list even if search text is still typed
                    // in the box.
                    consentFormList = consentFormModel.getPayload().getAllEconsents();
                    consentFormAdapter.setData(consentFormList);
                    consentFormAdapter.notifyDataSetChanged();
                } else {
                    // A successful response with no consents shows the 902 "no consent form" panel
                    // without retry.
                    setInfoView(902, mRcyConsentForm, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_data, getResources().getString(R.string.nurse_no_consent_form), "", false);
                }
            } else if (consentFormModel != null && consentFormModel.getException() != null) {
                setInfoView(consentFormModel.getException().getCode(), mRcyConsentForm, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_server_error, consentFormModel.getException().getMessage(), "", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListViewItemClick(int position, int subPosition) {
        // Checks position against the full payload list before get, so an index beyond that list
        // is ignored.
        if (consentFormModel != null && consentFormModel.getPayload() != null && consentFormModel.getPayload().getAllEconsents() != null
                && position < consentFormModel.getPayload().getAllEconsents().size()) {
            ConsentFormModel.PayloadBean.AllEconsentsBean consentFormBean = (ConsentFormModel.PayloadBean.AllEconsentsBean) consentFormModel.getPayload().getAllEconsents().get(position);
        }
    }
}
