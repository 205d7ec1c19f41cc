/*
 * Shows a nurse the allergy list for one patient, whose id comes from the launching intent's
 * extras, with free-text search, an add button and a per-row dissociate action. Each fetch first
 * draws the transaction cached in the local database for this request code and patient, then asks
 * the presenter for fresh data. When the allergies result arrives, the cache is read again, so the
 * screen renders from the stored transaction and not from the callback object. allergyModel holds
 * the parsed cache and allergyList holds the rows handed to the adapter, which item clicks index
 * into. Fetches run on onStart, on retry, on a network-up event and after a successful dissociate.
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
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.more.model.AllergyModel;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.NurseAllergiesAdapter;
import com.valmetra.chronic.utilities.Convert;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the click listener for back, add and retry, as the presenter's result view for both
 * request codes it sends, and as the adapter's item callback.
 */
public class NurseAllergiesActivity extends BaseActivity implements View.OnClickListener, IResultView, NurseAllergiesAdapter.IItemClickCallback {


    private View toolbarview, extra_layout;
    private ImageView mImgBack, mImgSearch, mImgCancel, mImgError,mImgFabAdd;
    private EditText mEtSearch;
    private TextView mTvToolbarTitle, mTvErrorMessage, mTvErrorDetails;


    private LinearLayout mLlRetry;
    private RecyclerView mRcyAllergies;
    private LinearLayout mLlError;

    private int patientId;


    private final String TAG = NurseAllergiesActivity.class.getSimpleName();
    /**
     * Last response parsed from the local cache; it is reassigned on every loadUIContent call.
     */
    private AllergyModel allergyModel;
    /**
     * Rows currently given to the adapter, either the whole cached list or the latest search
     * result, so adapter positions index into it.
     */
    private List allergyList;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Passed unchanged to the adapter on every setData call.
     */
    private int listType = 1;
    private NurseAllergiesAdapter allergiesAdapter;


    /**
     * On reconnect it shows extra_layout, hides toolbarview and fetches again; on loss it swaps
     * the two back and leaves the list as it is.
     */
    @Subscribe
    @Override
    public void getNetworkStatus(Events.NetworkSubscriber networkStatus) {
        try {
            if (networkStatus.getNetworkStatus()) {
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

        setContentView(R.layout.activity_allergies);


        // With no extras or no key, patientId stays 0 and is still sent with every request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientId = bundle.getInt("patientId", 0);
        }


        initView();
    }

    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);
        /* Initialization of toolbar view components*/
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mImgSearch = findViewById(R.id.imgSearch);
        mEtSearch = findViewById(R.id.etSearch);
        mImgCancel = findViewById(R.id.imgCancel);

        /* Initialization of view components*/

        mRcyAllergies = findViewById(R.id.rcyAllergies);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);
        mImgFabAdd = findViewById(R.id.imgFabAdd);


        mRcyAllergies.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRcyAllergies.addItemDecoration(new VerticalSpaceItemDecoration(mContext));

        /* Work on click listeners*/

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
            public void afterTextChanged(Editable editable) {
                try {
                    String searchText = editable.toString().trim();

                    // Filtering runs only once a non-empty cached list exists; before that, typing
                    // just toggles the cancel icon.
                    if (allergyModel != null && allergyModel.getPayload() != null
                            && allergyModel.getPayload().getAllergyList() != null
                            && allergyModel.getPayload().getAllergyList().size() > 0) {


                        // An empty query restores the full cached list instead of filtering it.
                        if (searchText.equals("") || searchText.length() <= 0) {
                            allergyList = allergyModel.getPayload().getAllergyList();
                            mImgCancel.setVisibility(View.GONE);
                            allergiesAdapter.setData(listType, allergyList);
                            allergiesAdapter.notifyDataSetChanged();
                        } else {
                            allergyList = getFilterDataList(searchText);
                            mImgCancel.setVisibility(View.VISIBLE);
                            allergiesAdapter.setData(listType, allergyList);
                            allergiesAdapter.notifyDataSetChanged();
                        }
                        // Zero matches replace the list with the no-results view; any match
                        // switches back to the list.
                        if (allergyList != null && allergyList.size() > 0) {
                            setInfoViewSuccess(mRcyAllergies, mLlError);
                        } else {
                            setInfoView(902, mRcyAllergies, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                                    R.drawable.ic_no_search_result,
                                    getResources().getString(R.string.no_results_found),
                                    "", false);
                        }
                    } else {
                        if (!searchText.equals("")) {
                            mImgCancel.setVisibility(View.VISIBLE);
                        } else {
                            mImgCancel.setVisibility(View.GONE);
                        }
                    }

                } catch (
                        Exception e) {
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

        // Setting the text to empty fires afterTextChanged, which restores the full list and hides
        // this icon.
        mImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allergiesAdapter != null) {
                    mEtSearch.setText("");
                    getFilterDataList("");
                } else {
                    mEtSearch.setText("");
                }
            }
        });

    }
    /**
     * Builds a new list of cached rows in which every query word appears, case-insensitively, in
     * the allergy name, the description or the formatted modified date; the cached list itself is
     * never changed.
     */
    private List getFilterDataList(String searchText) {
        List allergyModelList = new ArrayList();
        try {
            // Query words come from Convert.storeStringAsArrayStr with a space separator, and each
            // is trimmed before comparing.
            String storeStringAsArrayStr[] = Convert.storeStringAsArrayStr(searchText, " ");

            for (int i = 0; i < allergyModel.getPayload().getAllergyList().size(); i++) {
                AllergyModel.PayloadBean.AllergyListBean allergyListBean = allergyModel.getPayload().getAllergyList().get(i);


                // The date is formatted with the full month name, time and AM/PM marker, so a word
                // such as a month name can match a row by date.
                String totalDate = DateUtils.getDateString(DateUtils.millisecondsToDate(allergyListBean.getModifiedDate()), "MMMM dd, yyyy hh:mm:ss a");

                // Every search word must match the name, description or modified date
                int count = 0;
                // The loop stops at the first word that matches none of the three fields, so count
                // reaches the word total only when all words match. For name Peanut and
                // description Skin rash, the query pea rash gives 2 of 2 and keeps the row, while
                // pea dust breaks at dust with 1 of 2 and drops it.
                for (int k = 0; k < storeStringAsArrayStr.length; k++) {
                    String trim = storeStringAsArrayStr[k].trim();
                    if ((allergyListBean.getAllergyName().toUpperCase().contains(trim.toUpperCase())) ||
                            (allergyListBean.getDescription().toUpperCase().contains(trim.toUpperCase())) ||
                            (totalDate.toUpperCase().contains(trim.toUpperCase()))) {
                        count++;
                    } else
                        break;
                }

                if (count == storeStringAsArrayStr.length) {
                    allergyModelList.add(allergyListBean);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null name or description, ends the scan and returns the
            // rows matched so far.
            e.printStackTrace();
        }

        return allergyModelList;
    }


    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(mContext.getString(R.string.allergies));
        // The adapter is rebuilt on every start with the current allergyList, which is still null
        // on the first start, before any fetch fills it.
        allergiesAdapter = new NurseAllergiesAdapter(this, allergyList, this);
        mRcyAllergies.setAdapter(allergiesAdapter);
        // Fetching on every start also refreshes the list after returning from
        // AddAllergiesActivity.
        getDataFromWebService();

    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Closes any pending progress dialog and the keyboard so they do not stay up once the
            // screen is no longer visible.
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
    public void onClick(View v) {
        // The bundle is filled only for the add action.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.imgFabAdd:
                try {
                    Intent intent = new Intent(NurseAllergiesActivity.this, AddAllergiesActivity.class);
                    // The new screen gets the same patientId, so the allergy is added for this
                    // patient.
                    bundle.putInt("patientId", patientId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.llRetry:
                getDataFromWebService();
                break;
        }
    }

    @Override
    public void showResult(Object object, int requestId) {
        SessionManagement.dismissProgressDialog();
        // The allergies result is not read from the object; the view is redrawn from the database
        // cache.
        if (requestId == Constants.ApiRequestCode.CHRONIC_PATIENT_ALLERGIES) {
            loadUIContent();
        } else if (requestId == 971) {
            // A successful dissociate fetches the list again, so the removed allergy is gone.
            AllergyModel model = (AllergyModel) object;
            if (model != null && "SUCCESS".equalsIgnoreCase(model.getStatus())) {
                SessionManagement.showToast(this, mContext.getString(R.string.allergy_dissociate_successfully));
                getDataFromWebService();
            } else if (model != null && model.getException() != null) {
                new ErrorHandlerCode(this, model.getException().getCode(), model.getException().getMessage());
            }
        }

    }

    @Override
    public void onDisplayMessage(String message, int requestId, int errStatus) {
        SessionManagement.dismissProgressDialog();


        //In case of particular error
        if (requestId == Constants.ApiRequestCode.CHRONIC_PATIENT_ALLERGIES) {
            // A failed list load replaces the list with the server-error view and the given
            // message; a failed dissociate goes to ErrorHandlerCode, leaving the list shown.
            setInfoView(errStatus, mRcyAllergies, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_server_error, message, "", true);
        } else if (requestId == 971) {
            new ErrorHandlerCode(this, errStatus, message);
        }
    }

    @Override
    public void showArrayResult(List response, int requestId) {
        // No request here expects an array result; the only step is closing the progress dialog.
        SessionManagement.dismissProgressDialog();
    }

    private void getDataFromWebService() {
        try {

            // Cached data is drawn before the request, so the screen has content while it runs or
            // if it fails.
            loadUIContent();

            SessionManagement.showProgressDialog(this);

            // Client and user ids come from the stored session, and the allergies request code
            // routes the reply to the matching branches of showResult and onDisplayMessage.
            mNurseGlobalPresenter.getAllergies(Constants.ApiRequestCode.CHRONIC_PATIENT_ALLERGIES, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), patientId);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNoInternet(String message, int errStatus, int requestId) {
        SessionManagement.dismissProgressDialog();
        loadUIContent();
        // The no-connection view appears only when the cache held nothing parsable; otherwise the
        // cached list stays visible.
        if (allergyModel == null) {
            setInfoView(600, mRcyAllergies, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), "", true);
        }
    }

    private void loadUIContent() {
        try {
            // The cache entry is keyed by the allergies request code and patientId, with the other
            // three keys at 0.
            String transactionDetails = databaseHelper.getTransactionDetails(mContext, Constants.ApiRequestCode.CHRONIC_PATIENT_ALLERGIES, patientId, 0, 0, 0);
            allergyModel = new Gson().fromJson(transactionDetails, AllergyModel.class);
            // A success status with a non-empty list shows the rows; a success status with an
            // empty list shows the no-allergies view.
            if (allergyModel != null && allergyModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (allergyModel.getPayload() != null &&
                        allergyModel.getPayload().getAllergyList() != null && allergyModel.getPayload().getAllergyList().size() > 0) {
                    setInfoViewSuccess(mRcyAllergies, mLlError);

                    allergyList = allergyModel.getPayload().getAllergyList();
                    allergiesAdapter.setData(listType, allergyList);
                    allergiesAdapter.notifyDataSetChanged();
                } else {
                    setInfoView(902, mRcyAllergies, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_data, getResources().getString(R.string.nurse_no_allergies), "", false);
                }
            } else {
                // A non-success response without an exception object leaves the current view
                // unchanged.
                if (allergyModel != null && allergyModel.getException() != null) {
                    setInfoView(allergyModel.getException().getCode(), mRcyAllergies, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, allergyModel.getException().getMessage(), "", true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onListViewItemClick(int position, int actionType) {

        try {
            // The position is checked against the shown list before it is used as an index.
            if (allergyList!=null&& position < allergyList.size()){
                // The raw list needs a cast to reach the row's allergy id.
                AllergyModel.PayloadBean.AllergyListBean allergyListBean = (AllergyModel.PayloadBean.AllergyListBean) allergyList.get(position);

                // Only action type 3 sends a request; every other action type is ignored here.
                if (actionType==3) {
                    dissociateAllergy(allergyListBean.getAllergyID());
                }
            }
        }  catch (Exception e){
            e.printStackTrace();
        }


    }

    private void dissociateAllergy(int allergyID) {
        try {
            // The connection is checked first, so without one no dialog opens and ErrorHandlerCode
            // is called with code 600 and the no-connection message.
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                // Request code 971 routes the reply to the dissociate branches of showResult and
                // onDisplayMessage.
                mNurseGlobalPresenter.dissociateAllergy(971, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), patientId, allergyID);
            } else {
                new ErrorHandlerCode(this, 600, mContext.getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
