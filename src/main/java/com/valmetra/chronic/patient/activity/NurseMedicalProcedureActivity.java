/*
 * Shows a nurse the list of a patient's medical procedures, with search, add and dissociate
 * actions. getDataFromWebService first draws whatever loadUIContent parses from
 * databaseHelper.getTransactionDetails, then asks the presenter to fetch the list. When that
 * request succeeds, showResult calls loadUIContent again instead of reading resultObj.
 * medicalProcedureModel keeps the full parsed payload, while medicalProcedureList keeps what the
 * adapter currently shows: either every procedure or a filtered subset. The adapter's action 3
 * sends a dissociate request, and a successful reply triggers a fresh fetch.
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
import com.valmetra.chronic.more.model.MedicalProcedure;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.NurseMedicalProcedureAdapter;
import com.valmetra.chronic.utilities.Convert;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NurseMedicalProcedureActivity extends BaseActivity implements View.OnClickListener,
        IResultView, NurseMedicalProcedureAdapter.IItemClickCallback {

    private final String TAG = NurseMedicalProcedureActivity.class.getSimpleName();
    /**
     * Parsed result of the stored transaction. It is null until loadUIContent parses something,
     * and the search box filters against its payload.
     */
    private MedicalProcedure medicalProcedureModel;
    private ImageView mImgBack, mImgError, mImgSearch, mImgCancel, mImgFabAdd;
    private TextView mTvToolbarTitle, mTvErrorMessage, mTvErrorDetails;
    private EditText mEtSearch;
    private RecyclerView mRcyMedicalProcedure;
    private LinearLayout mLlRetry, mLlError;
    private View toolbarview, extra_layout;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Raw list handed to the adapter, holding either the full payload or a search result.
     * onListViewItemClick indexes into it, so positions line up with the rows on screen.
     */
    private List medicalProcedureList;
    private NurseMedicalProcedureAdapter medicalProcedureAdapter;
    /**
     * Passed to every adapter setData call and never changed in this class.
     */
    private int listType = 1;
    /**
     * Read from the "patientId" extra, and stays 0 when there are no extras. It keys the cache
     * lookup, the fetch, the dissociate request and the add screen.
     */
    private int patientId;

    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber result) {
        try {
            if (result.getNetworkStatus()) {
                extra_layout.setVisibility(View.VISIBLE);
                toolbarview.setVisibility(View.GONE);
                // performClick goes through onClick's llRetry case, so this event runs
                // getDataFromWebService again.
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
        setContentView(R.layout.activity_medical_procedure);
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
        mRcyMedicalProcedure = findViewById(R.id.rcyMedicalProcedure);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);
        mImgFabAdd = findViewById(R.id.imgFabAdd);

        // Items stack top to bottom; VerticalSpaceItemDecoration adds the spacing between rows.
        mRcyMedicalProcedure.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRcyMedicalProcedure.addItemDecoration(new VerticalSpaceItemDecoration(mContext));

        mImgBack.setOnClickListener(this);
        mImgFabAdd.setOnClickListener(this);

        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String _searchStr = s.toString().trim();
                    if (medicalProcedureModel != null && medicalProcedureModel.getPayload() != null && medicalProcedureModel.getPayload().getMedicalProcedures() != null && medicalProcedureModel.getPayload().getMedicalProcedures().size() > 0) {
                        if (!_searchStr.equals("") && _searchStr.length() > 0) {
                            medicalProcedureList = getFilterDataList(_searchStr);
                            mImgCancel.setVisibility(View.VISIBLE);

                            medicalProcedureAdapter.setData(listType, medicalProcedureList);
                            medicalProcedureAdapter.notifyDataSetChanged();

                        } else {
                            medicalProcedureList = medicalProcedureModel.getPayload().getMedicalProcedures();
                            mImgCancel.setVisibility(View.GONE);

                            medicalProcedureAdapter.setData(listType, medicalProcedureList);
                            medicalProcedureAdapter.notifyDataSetChanged();

                        }

                        // If a search matches nothing, the list is replaced by the no-results view
                        // with retry turned off (the last argument false).
                        if (medicalProcedureList != null && medicalProcedureList.size() > 0)
                            setInfoViewSuccess(mRcyMedicalProcedure, mLlError);
                        else
                            setInfoView(902, mRcyMedicalProcedure, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                                    R.drawable.ic_no_search_result, getResources().getString(R.string.no_results_found), "", false);
                    } else {
                        // With no procedures loaded there is nothing to filter, so only the cancel
                        // icon follows the text.
                        if (!_searchStr.equals(""))mImgCancel.setVisibility(View.VISIBLE);
                        else mImgCancel.setVisibility(View.GONE);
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
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged with an empty string, and that is what
                // restores the full list.
                mEtSearch.setText("");
                getFilterDataList("");
            }
        });

    }

    /**
     * Splits the text on spaces with Convert.storeStringAsArrayStr and tests each word, ignoring
     * case, against the code, the description and the formatted date. For example, "99 visit"
     * keeps a procedure with code "99213" and description "Office visit", since the count reaches
     * 2 out of 2. If the description lacks "visit", the inner loop breaks at the second word with
     * a count of 1, and the procedure is dropped. Any exception stops the scan and returns the
     * matches gathered so far; a null model gives an empty list.
     */
    private List getFilterDataList(String text) {
        List filteredList = new ArrayList();

        try {
            String[] edt_array = Convert.storeStringAsArrayStr(text, " ");

            for (int i = 0; i < medicalProcedureModel.getPayload().getMedicalProcedures().size(); i++) {
                MedicalProcedure.PayloadBean.MedicalProceduresBean element = medicalProcedureModel.getPayload().getMedicalProcedures().get(i);

                // The created date in milliseconds is formatted with a spelled-out month and a
                // 12-hour time, so a search word can match part of that text.
                String date = DateUtils.getDateString(DateUtils.millisecondsToDate(element.getCreatedDate()), "MMMM dd, yyyy hh:mm:ss a");

                // every search word must match the code, the description or the date
                int count = 0;
                for (int j = 0; j < edt_array.length; j++) {

                    String _searchStr = edt_array[j].trim();
                    if (element.getCptCode().toUpperCase().contains(_searchStr.toUpperCase()) || element.getCptDescription().toUpperCase().contains(_searchStr.toUpperCase()) || date.toUpperCase().contains(_searchStr.toUpperCase())) {
                        count++;
                    } else break;
                }
                // Because the inner loop breaks at the first miss, count equals the word count
                // only when every word matched.
                if (count == edt_array.length)
                    filteredList.add(element);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return filteredList;
    }

    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(mContext.getString(R.string.title_procedures));

        // The adapter must exist before getDataFromWebService, because loadUIContent calls setData
        // on it. A new adapter is built with the current list on each start.
        medicalProcedureAdapter = new NurseMedicalProcedureAdapter(this, medicalProcedureList, this);
        mRcyMedicalProcedure.setAdapter(medicalProcedureAdapter);

        getDataFromWebService();

    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Closes any progress dialog opened by a fetch or a dissociate while the screen is no
            // longer visible.
            SessionManagement.dismissProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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
            case R.id.imgFabAdd:
                Intent intent = new Intent(this, AddMedicalProcedureActivity.class);
                Bundle bundle=new Bundle();
                // Uses the same "patientId" key that onCreate reads, so the add screen receives
                // the same patient.
                bundle.putInt("patientId",patientId);
                intent.putExtras(bundle);
                startActivity(intent);
                // This fetch is sent as soon as the add screen is started; onStart sends another
                // one when this screen comes back.
                getDataFromWebService();
                break;

            default:

        }
    }

    @Override
    public void showResult(Object resultObj, int requestCode) {
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            case Constants.ApiRequestCode.CHRONIC_PATIENT_MEDICAL_PROCEDURE:
                loadUIContent();
                break;
            case 975:
                // A successful dissociate fetches the list again, so the removed procedure is gone.
                MedicalProcedure model = (MedicalProcedure) resultObj;
                // The status is compared ignoring case. If the model is null, or it reports
                // neither success nor an exception, nothing happens beyond closing the dialog.
                if (model != null && "SUCCESS".equalsIgnoreCase(model.getStatus())) {
                    SessionManagement.showToast(this, mContext.getString(R.string.medical_procedure_dissociate_successfully));
                    getDataFromWebService();
                } else if (model != null && model.getException() != null) {
                    new ErrorHandlerCode(this, model.getException().getCode(), model.getException().getMessage());
                }
                break;

        }
    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int code) {
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            case Constants.ApiRequestCode.CHRONIC_PATIENT_MEDICAL_PROCEDURE:
                // A failed list request replaces the list with the server-error view, with retry
                // enabled and the given code and message.
                setInfoView(code, mRcyMedicalProcedure, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_server_error, message, "", true);
                break;
            case 975:
                // A failed dissociate goes to ErrorHandlerCode with its code and message.
                new ErrorHandlerCode(this, code, message);
                break;

        }
    }


    @Override
    public void showArrayResult(List arrayResultObj, int requestCode) {
        // No array request is made here, so this only closes the dialog.
        SessionManagement.dismissProgressDialog();
    }

    private void getDataFromWebService() {
        // The stored copy is drawn before the request is sent, so any earlier data is visible
        // while the request runs. The client and user IDs come from the session user data.
        try {
            loadUIContent();
            SessionManagement.showProgressDialog(this);
            mNurseGlobalPresenter.getMedicalProcetures(Constants.ApiRequestCode.CHRONIC_PATIENT_MEDICAL_PROCEDURE, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), patientId);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onNoInternet(String message, int requestCode, int code) {
        SessionManagement.dismissProgressDialog();
        // The stored copy is reloaded first. The no-internet view, with retry, appears only when
        // that leaves medicalProcedureModel null, so cached data stays on screen when it exists.
        loadUIContent();
        switch (requestCode) {
            default:
                if (medicalProcedureModel == null)
                    setInfoView(600, mRcyMedicalProcedure, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
                break;
        }
    }


    private void loadUIContent() {
        // Parses the stored JSON into medicalProcedureModel, which has three outcomes. A
        // successful status with procedures fills the adapter. A successful status with none shows
        // the empty view without retry. Any other status that carries an exception shows that
        // exception's code and message. A null status throws inside the try, and the view is left
        // as it was.
        try {

            Gson gsonManager = new Gson();
            medicalProcedureModel = gsonManager.fromJson(databaseHelper.getTransactionDetails(mContext, Constants.ApiRequestCode.CHRONIC_PATIENT_MEDICAL_PROCEDURE, patientId, 0, 0, 0), MedicalProcedure.class);

            if (medicalProcedureModel != null && medicalProcedureModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (medicalProcedureModel.getPayload() != null && medicalProcedureModel.getPayload().getMedicalProcedures() != null && medicalProcedureModel.getPayload().getMedicalProcedures().size() > 0) {

                    setInfoViewSuccess(mRcyMedicalProcedure, mLlError);

                    medicalProcedureList = medicalProcedureModel.getPayload().getMedicalProcedures();

                    medicalProcedureAdapter.setData(listType, medicalProcedureList);
                    medicalProcedureAdapter.notifyDataSetChanged();

                } else
                    setInfoView(902, mRcyMedicalProcedure, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_data, getResources().getString(R.string.nurse_no_medical_procedures), "", false);
            } else {
                if (medicalProcedureModel != null && medicalProcedureModel.getException() != null)
                    setInfoView(medicalProcedureModel.getException().getCode(), mRcyMedicalProcedure, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, medicalProcedureModel.getException().getMessage(), "", true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListViewItemClick(int poistion, int action) {
        try {
            // The position is checked against the size of the list the adapter was last given before get is called.
            if (medicalProcedureList != null && poistion < medicalProcedureList.size()) {
                MedicalProcedure.PayloadBean.MedicalProceduresBean element = (MedicalProcedure.PayloadBean.MedicalProceduresBean) medicalProcedureList.get(poistion);
                switch (action) {

                    case 3:
                        dissociateMedicalProcedure(element.getProcedureID());
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dissociateMedicalProcedure(int procedureID) {
        // The connection is checked before anything else. When offline, code 600 and the
        // no-internet message go straight to ErrorHandlerCode and no request is sent. When online,
        // request code 975 sends the reply to the matching cases in showResult and
        // onDisplayMessage.
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                mNurseGlobalPresenter.dissociateMedicalProcedure(975, disposable, SessionManagement.getUserData(this).getClientID(),
                        SessionManagement.getUserData(this).getUserID(), patientId, procedureID);
            } else {
                new ErrorHandlerCode(this, 600, mContext.getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
