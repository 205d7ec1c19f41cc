/*
 * Shows a patient's active care plans in a searchable list, drawing them from a stored JSON
 * response parsed with Gson. onCreate reads the patient id and binds the views; onStart creates
 * the adapter and calls getDataFromWebService, which first draws whatever is stored and then asks
 * the presenter for fresh data. The presenter reports back through showResult, onDisplayMessage or
 * onNoInternet, and each of them redraws from storage or shows an error view. carePlanModel holds
 * the last parsed response and carePlanList holds the rows currently shown. The search box narrows
 * carePlanList in place, and network events trigger a refetch.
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
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.NurseCarePlanAdapter;
import com.valmetra.chronic.patient.model.CarePlanModel;
import com.valmetra.chronic.utilities.Convert;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NurseCarePlanActivity extends BaseActivity implements View.OnClickListener, IResultView, NurseCarePlanAdapter.IItemClickCallback {
    private final String TAG = NurseCarePlanActivity.class.getSimpleName();
    private View toolbarview;
    private View extra_layout;
    private ImageView mImgBack;
    private TextView mTvToolbarTitle;
    private ImageView mImgSearch;
    private EditText mEtSearch;
    private ImageView mImgCancel;
    private RecyclerView mRcyCarePlan;
    private ImageView mImgError;
    private TextView mTvErrorMessage, mTvErrorDetails;
    private LinearLayout mLlRetry;
    private LinearLayout mLlError;
    private ImageView mImgFabAdd;
    /**
     * Last parsed stored response; null until a parse yields an object. The error handlers show
     * their error view only while it is null, so data already on screen is kept.
     */
    private CarePlanModel carePlanModel;
    private NurseCarePlanAdapter carePlanAdapter;
    /**
     * Rows given to the adapter: either the full active list or a search result.
     * onListViewItemClick indexes into this same list, so a position matches what is shown.
     */
    private List<CarePlanModel.PayloadBean.CarePlanListBean> carePlanList;
    /**
     * Never reassigned here; passed unchanged to every setData call.
     */
    private int listType = 1;
    LinearLayoutManager linearLayoutManager;
    /**
     * Keys both the stored response and the request; stays 0 when the intent has no extras or no
     * "patientId" entry.
     */
    private int patientId;


    /**
     * Retrieves Network status from onNetworkStatus Events.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber subscriber) {
        try {
            // When connected, extra_layout is shown, toolbarview is hidden and the data is fetched
            // again; otherwise the two views are swapped back.
            if (subscriber.getNetworkStatus()) {
                extra_layout.setVisibility(View.VISIBLE);
                toolbarview.setVisibility(View.GONE);
                getDataFromWebService();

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
        setContentView(R.layout.activity_care_plan);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientId = bundle.getInt("patientId", 0);
        }
        // Only binds views here; the adapter is created later, in onStart.
        initView();
    }

    /**
     * Initialize all views and bind action to views
     */
    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mImgSearch = findViewById(R.id.imgSearch);
        mEtSearch = findViewById(R.id.etSearch);
        mImgCancel = findViewById(R.id.imgCancel);
        mRcyCarePlan = findViewById(R.id.rcyCarePlan);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);
        mImgFabAdd = findViewById(R.id.imgFabAdd);
        // Vertical, non-reversed list.
        mRcyCarePlan.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRcyCarePlan.addItemDecoration(new VerticalSpaceItemDecoration(this));
        mImgBack.setOnClickListener(this);
        mImgFabAdd.setOnClickListener(this);
        mEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Trimmed, so a query of only spaces counts as empty and restores the full
                    // list.
                    String str = editable.toString().trim();
                    // Filtering runs only when the stored response has a non-empty active list;
                    // otherwise only the cancel icon follows the text.
                    if (carePlanModel != null && carePlanModel.getPayload() != null && carePlanModel.getPayload().getActiveCarePlanList() != null
                            && carePlanModel.getPayload().getActiveCarePlanList().size() > 0) {
                        // A non-empty query shows the filtered rows; an empty one puts back the
                        // full active list, and both show the cancel icon only while there is
                        // text.
                        if (!str.equals("") && str.length() > 0) {
                            carePlanList = getFilterDataList(str);
                            mImgCancel.setVisibility(View.VISIBLE);
                            carePlanAdapter.setData(listType, carePlanList);
                            carePlanAdapter.notifyDataSetChanged();
                        } else {
                            carePlanList = carePlanModel.getPayload().getActiveCarePlanList();
                            mImgCancel.setVisibility(View.GONE);
                            carePlanAdapter.setData(listType, carePlanList);
                            carePlanAdapter.notifyDataSetChanged();
                        }
                        // An empty result shows the no-results view with code 902 and no retry;
                        // for example, the query "xyz" that matches no plan leaves an empty list.
                        if (carePlanList != null && carePlanList.size() > 0) {
                            setInfoViewSuccess(mRcyCarePlan, mLlError);
                        } else {
                            setInfoView(902, mRcyCarePlan, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_search_result,
                                    getResources().getString(R.string.no_results_found), "", false);
                        }
                    } else {
                        if (!str.equals("")) {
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
            public void onClick(View v) {
                // Only focuses the field; typing then drives the watcher above.
                mEtSearch.requestFocus();
            }
        });
        mImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (carePlanAdapter != null) {
                    // Clearing the text fires afterTextChanged, which restores the full list and
                    // hides this icon.
                    mEtSearch.setText("");
                    getFilterDataList("");
                } else {
                    mEtSearch.setText("");
                }
            }
        });
    }

    /**
     * Keeps the care plans whose name, start date or end date contains every space-separated search word.
     */
    private List getFilterDataList(String str) {
        List filteredEmrDetailList = new ArrayList<>();
        try {
            // strArr holds the query's words; each one must be found somewhere in a plan for it to
            // be kept.
            String[] strArr = Convert.storeStringAsArrayStr(str, " ");
            for (int i = 0; i < carePlanModel.getPayload().getActiveCarePlanList().size(); i++) {
                // Starts true and is cleared at the first word that matches nothing, which also
                // breaks the word loop.
                boolean isExist = true;
                CarePlanModel.PayloadBean.CarePlanListBean carePlanListBean = (CarePlanModel.PayloadBean.CarePlanListBean) carePlanModel.getPayload().getActiveCarePlanList().get(i);
                // Long.parseLong throws if the modified date string is not numeric. The catch
                // below then ends the whole scan, so only the plans matched before that entry are
                // returned. A null or non-numeric start or end date is searched as blank.
                Date date1 = DateUtils.millisecondsToDate(Long.parseLong(carePlanListBean.getModifiedDate()));
                String modifiedDate = DateUtils.getDateString(date1, "MMMM dd, yyyy hh:mm:ss a");

                // Dates are formatted as month name, day, year and time, so words such as "march"
                // or "2021" can match them.
                String startDate;
                try {
                    Date date2 = DateUtils.millisecondsToDate(Long.parseLong(carePlanListBean.getStartDate()));
                    startDate = DateUtils.getDateString(date2, "MMMM dd, yyyy hh:mm:ss a");
                } catch (NumberFormatException e) {
                    startDate = "";
                }

                String endDate;
                try {
                    Date date3 = DateUtils.millisecondsToDate(Long.parseLong(carePlanListBean.getEndDate()));
                    endDate = DateUtils.getDateString(date3, "MMMM dd, yyyy hh:mm:ss a");
                } catch (NumberFormatException e) {
                    endDate = "";
                }

                // Counts matched words; a plan is added only when every word matched.
                int count = 0;

                for (int k = 0; k < strArr.length; k++) {
                    String str1 = strArr[k].trim();
                    // Both sides are upper-cased, giving a case-insensitive substring test.
                    // Example: query "diabetes march" keeps a plan named "Diabetes Care" that
                    // starts in March, but not one whose name and dates hold no "march".
                    if (carePlanListBean.getCarePlanName().toUpperCase().contains(str1.toUpperCase())
                            || startDate.toUpperCase().contains(str1.toUpperCase())
                            || endDate.toUpperCase().contains(str1.toUpperCase())) {
                        count = count + 1;
                    } else {
                        isExist = false;
                        break;
                    }
                }

                if (isExist && count == strArr.length) {
                    filteredEmrDetailList.add(carePlanListBean);
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getFilterDataList", e);
        }
        // Never null; an exception yields the rows matched before it.
        return filteredEmrDetailList;
    }

    @Override
    public void onStart() {
        // The adapter is created before getDataFromWebService because loadUIContent calls setData
        // on it. This runs on every start, so returning to the screen reloads the data.
        super.onStart();
        mTvToolbarTitle.setText(getString(R.string.title_care_plan));
        carePlanAdapter = new NurseCarePlanAdapter(this, carePlanList, this);
        mRcyCarePlan.setAdapter(carePlanAdapter);
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Closes a progress dialog still open from a pending request and hides the keyboard
            // when the screen leaves view.
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStop", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; retry repeats the stored-data load and the request.
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.llRetry:
                getDataFromWebService();
                break;
        }
    }

    /**
     * Get Success Results in asynchronous way
     *
     * @param responseModel - Response data from the service
     * @param requestCode   - Request Code for the matching request
     */
    @Override
    public void showResult(Object responseModel, int requestCode) {
        // On care plan success the screen is redrawn from the stored response via loadUIContent,
        // not from responseModel.
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            case Constants.ApiRequestCode.GET_CARE_PLANS:
                loadUIContent();
                break;
        }
    }

    /**
     * On error, app throws Error Code and Error Message. Make call to display based on having data or not.
     *
     * @param message   - the error message from the webserver
     * @param requestID - Request ID for the matching request
     * @param errorCode - Error Code for each service
     */
    @Override
    public void onDisplayMessage(String message, int requestID, int errorCode) {
        SessionManagement.dismissProgressDialog();
        if (requestID == Constants.ApiRequestCode.GET_CARE_PLANS) {
             // The server message replaces the list only when nothing was parsed; otherwise the
             // stored rows stay on screen.
             if (carePlanModel == null) {
                setInfoView(errorCode, mRcyCarePlan, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_server_error, message, "", true);
            }
        }
    }

    /**
     * Get Success Results for Array Objects
     *
     * @param responseObj - Array object from the service
     * @param requestID   - Request Code for the matching request
     */
    @Override
    public void showArrayResult(List responseObj, int requestID) {
        // Only closes the dialog; array results are not used on this screen.
        SessionManagement.dismissProgressDialog();
    }

    /**
     * Get data from the web service. Show Dialog
     */
    private void getDataFromWebService() {
        try {
            // Stored data is drawn first so the list is not blank while the request runs; the
            // outcome arrives later through the result callbacks.
            loadUIContent();
            SessionManagement.showProgressDialog(NurseCarePlanActivity.this);
            // The request sends the session's client and user IDs together with patientId, under
            // the same request code that loadUIContent reads.
            mNurseGlobalPresenter.getCarePlans(Constants.ApiRequestCode.GET_CARE_PLANS, disposable, SessionManagement.getUserData(this).getClientID(),
                    SessionManagement.getUserData(this).getUserID(), patientId);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDataFromWebService", e);
        }
    }

    /**
     * Show Retry
     *
     * @param noInternet - Error Information
     */
    @Override
    public void onNoInternet(String noInternet, int requestID, int errorCode) {
        SessionManagement.dismissProgressDialog();
        // Stored data is reloaded; the no-internet view (code 600, with retry) appears only if
        // that still left no parsed model.
        if (requestID == Constants.ApiRequestCode.GET_CARE_PLANS) {
            loadUIContent();
            if (carePlanModel == null) {
                setInfoView(600, mRcyCarePlan, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message), "", true);
            }
        }
    }

    /**
     * Load Data from cache
     */
    private void loadUIContent() {
        try {
            // The stored response is looked up by request code and patientId, with the other three
            // arguments 0.
            String response = databaseHelper.getTransactionDetails(this, Constants.ApiRequestCode.GET_CARE_PLANS, patientId, 0, 0, 0);
            Gson gson = new Gson();
            // Gson returns null for a null string, which leads to the generic server-error branch
            // below.
            carePlanModel = gson.fromJson(response, CarePlanModel.class);
            // A status other than SUCCESS falls through to the exception or server-error branches.
            if (carePlanModel != null && carePlanModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                if ((carePlanModel.getPayload() != null) && (carePlanModel.getPayload().getActiveCarePlanList() != null
                        && carePlanModel.getPayload().getActiveCarePlanList().size() > 0)) {
                    // The success view is set before the rows, so the list is visible when the
                    // adapter is refreshed.
                    setInfoViewSuccess(mRcyCarePlan, mLlError);
                    carePlanList = carePlanModel.getPayload().getActiveCarePlanList();
                    carePlanAdapter.setData(listType, carePlanList);
                    carePlanAdapter.notifyDataSetChanged();
                } else {
                    String messageStr = getString(R.string.nurse_no_care_plans);
                    // Patients see the no_care_plans text and every other role sees
                    // nurse_no_care_plans, both with code 902 and no retry.
                    if (SessionManagement.getUserData(this).getRoleID() == Constants.UserType.ROLE_PATIENT) {
                        messageStr = getString(R.string.no_care_plans);
                    }
                    setInfoView(902, mRcyCarePlan, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_data, messageStr, "", false);
                }
            } else if (carePlanModel != null && carePlanModel.getException() != null) {
                // Shows the code and message carried in the stored response's exception, with
                // retry enabled.
                setInfoView(carePlanModel.getException().getCode(), mRcyCarePlan, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_server_error, carePlanModel.getException().getMessage(), "", true);
            } else {
                // Covers a null model and a non-success status without an exception: code 901,
                // server error text, with retry.
                setInfoView(901, mRcyCarePlan, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_server_error, getString(R.string.server_error), "", true);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadUIContent", e);
        }
    }

    @Override
    public void onListViewItemClick(int position, int subPosition) {
        try {
            // The position is checked against carePlanList, which after a search is the filtered
            // list the adapter was given.
            if (carePlanList != null && position < carePlanList.size()) {
                CarePlanModel.PayloadBean.CarePlanListBean carePlanListBean = carePlanList.get(position);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onListViewItemClick", e);
        }
    }

}
