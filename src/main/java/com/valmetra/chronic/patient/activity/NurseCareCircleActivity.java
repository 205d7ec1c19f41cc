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
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.dashboard.model.CareCircleModel;
import com.valmetra.chronic.dashboard.model.GetCareCircleResponse;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.NurseCareCircleAdapter;
import com.valmetra.chronic.utilities.Convert;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * This is called for view
 * Care Circle Screen details
 * Activity class
 */
public class NurseCareCircleActivity extends BaseActivity implements View.OnClickListener, IResultView, NurseCareCircleAdapter.IItemClickCallback {

    private final String TAG = NurseCareCircleActivity.class.getSimpleName();
    private LinearLayoutManager linearLayoutManager;
    private GetCareCircleResponse getCareCircleResponse;
    private View toolbarview, extra_layout;
    private ImageView mImgBack, mImgError, mImgSearch, mImgCancel;
    private TextView mTvToolbarTitle, mTvErrorMessage, mTvErrorDetails;
    private LinearLayout mLlError, mLlRetry, mLlToolbar;
    private EditText mEtSearch;
    private RecyclerView mRcyCareCircle;
    private NurseCareCircleAdapter careCircleAdapter;

    private int patientId;
    private List careCircleList;
    private List careCircleListOrg;


    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
        try {
            // When the network comes back, this refetches; the else branch shows the toolbar view
            // and hides the extra layout.
            if (networkSubscriber.getNetworkStatus()) {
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

    /**
     * Overridden super class method which would be triggered when the
     * activity
     * is getting initialized.
     * <p>
     * This is used along with inflating the views , initializing some of the
     * layout to perform some operations.
     *
     * @param savedInstanceState - bundle which contains the state and
     *                           other members of a class.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_circle);

        Bundle gotBundle = getIntent().getExtras();
        if (gotBundle != null) {
            // Without a "patientId" extra, the id stays 0 and that value is used for both the
            // cache lookup and the service call.
            patientId = gotBundle.getInt("patientId", 0);
        }
        initView();
    }

    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mRcyCareCircle = findViewById(R.id.rcyCareCircle);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);
        mRcyCareCircle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRcyCareCircle.addItemDecoration(new VerticalSpaceItemDecoration(mContext));

        mImgBack.setOnClickListener(this);

        mLlToolbar = findViewById(R.id.llToolbar);
        mImgSearch = findViewById(R.id.imgSearch);
        mEtSearch = findViewById(R.id.etSearch);
        mImgCancel = findViewById(R.id.imgCancel);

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
                    String name = s.toString().trim();

                    // Filtering needs the full list. Until data has loaded, typing only toggles
                    // the cancel icon and leaves the list alone.
                    if (careCircleListOrg != null && careCircleListOrg.size() > 0) {
                        // The text is trimmed, so input made only of spaces restores the full
                        // list.
                        if (name.equals("") || name.length() <= 0) {
                            careCircleList = careCircleListOrg;
                            mImgCancel.setVisibility(View.GONE);
                            careCircleAdapter.setData(careCircleList);
                            careCircleAdapter.notifyDataSetChanged();

                        } else {
                            careCircleList = getFilterDataList(name);
                            mImgCancel.setVisibility(View.VISIBLE);
                            careCircleAdapter.setData(careCircleList);
                            careCircleAdapter.notifyDataSetChanged();
                        }

                        if (careCircleList != null && careCircleList.size() > 0) {
                            setInfoViewSuccess(mRcyCareCircle, mLlError);
                        } else {
                            // 902 is the error code passed for the empty state; the final false is
                            // passed to setInfoView here and for the empty-data state at 345,
                            // while the error states at 268, 314 and 348 pass true.
                            setInfoView(902, mRcyCareCircle, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_search_result, getResources().getString(R.string.no_results_found), "", false);
                        }

                    } else {
                        if (!name.equals("")) {
                            mImgCancel.setVisibility(View.VISIBLE);
                        } else {
                            mImgCancel.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        mImgSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mEtSearch.requestFocus();
            }
        });

        mImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearch.setText("");
                // The returned list is discarded. Clearing the text already triggers
                // afterTextChanged, which restores the full list.
                getFilterDataList("");
            }
        });

    }

    /**
     * Sets the toolbar title, attaches a fresh adapter
     * and loads the care circle data.
     */
    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(getString(R.string.title_care_circles));
        // A new adapter is attached on each start and starts with no data. The following load
        // fills it from the cache, or from the service when nothing is cached.
        careCircleAdapter = new NurseCareCircleAdapter(this, null, this);
        mRcyCareCircle.setAdapter(careCircleAdapter);
        getDataFromWebService();
    }

    /**
     * Dismisses any progress dialog still showing.
     */
    @Override
    public void onStop() {
        super.onStop();
        SessionManagement.dismissProgressDialog();
    }

    /**
     * Overridden method used for onDestroy operations
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * on click listener used to
     * perform the logic when user interact in this screen.
     *
     * @param view - used to get the view
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.llRetry:
                getDataFromWebService();
                break;

        }
    }

    /**
     * Called with a successful service result; reloads the
     * screen content for the care circle request.
     *
     * @param item        - result object from the service
     * @param requestCode - integer value used to perform
     *                    the specific tasks based on request code
     */
    @Override
    public void showResult(Object item, int requestCode) {
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {

            // The result object is not used. The screen is rebuilt from the local database, so the
            // response for 904 must already be stored there when this is called.
            case Constants.ApiRequestCode.CHRONIC_CARE_CIRCLE:
                loadUIContent();
                break;

        }
    }

    /**
     * onDisplayMessage is used to get the message and code to from API call
     * message used to display to user the string got from Webservice.
     *
     * @param message     - used to display the string got from web service
     * @param requestCode - response code from web service (failed request code)
     * @param errorCode   - response error code from web service
     */
    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            case Constants.ApiRequestCode.CHRONIC_CARE_CIRCLE:
                setInfoView(errorCode, mRcyCareCircle, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
                break;
        }
    }

    /**
     * showArrayResult is used to get the list value from the fetched service response
     *
     * @param items       - Array list with values from service call
     * @param requestCode - Integer value used to perform the specific
     *                    tasks based on request code
     */
    @Override
    public void showArrayResult(List items, int requestCode) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * Used for calling the web method to get Specific data from
     * web services and handle the service based events related to that.
     */
    private void getDataFromWebService() {
        // Shows cached content first, then refreshes it from the service. The progress dialog
        // shows only when no cached response could be parsed.
        loadUIContent();
        try {
            if (getCareCircleResponse == null) {
                SessionManagement.showProgressDialog(this);
            }
            mNurseGlobalPresenter.getCareCircle(Constants.ApiRequestCode.CHRONIC_CARE_CIRCLE, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(),patientId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * onNoInternet - is used to identify error code and message from the no internet case.
     *
     * @param message    - used to display the no internet connection message to user.
     * @param requestId  - identifies request based on its id
     * @param event_code - code used to identify while displaying messages
     */
    @Override
    public void onNoInternet(String message, int requestId, int event_code) {
        SessionManagement.dismissProgressDialog();
        loadUIContent();
        // The no-internet error screen appears only when there is no cached response. When cached
        // data exists, it stays on screen.
        if (getCareCircleResponse == null) {
            setInfoView(600, mRcyCareCircle, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
    }


    /**
     * Loads the stored care circle response from the local database
     * and shows it, or the matching empty/error state.
     */
    private void loadUIContent() {
        try {
            Gson gson = new Gson();
            // below method used to handle the GetCareCircleResponse details.
            getCareCircleResponse = gson.fromJson(databaseHelper.getTransactionDetails(mContext, Constants.ApiRequestCode.CHRONIC_CARE_CIRCLE,patientId,0,0,0), GetCareCircleResponse.class);
            if (getCareCircleResponse != null) {
                if (getCareCircleResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (careCircleList == null)
                        careCircleList = new ArrayList<>();
                    // When careCircleList still points to the list returned by the last filter,
                    // this clear and refill replace the filtered results with the full set.
                    // careCircleListOrg then points to that refilled list.
                    careCircleList.clear();

                    if (getCareCircleResponse != null && getCareCircleResponse.getPayload() != null && getCareCircleResponse.getPayload().getActivecaretakers() != null && getCareCircleResponse.getPayload().getActivecaretakers().size() > 0)
                        for (GetCareCircleResponse.PayloadBean.ActivecaretakersBean mpAppointId : getCareCircleResponse.getPayload().getActivecaretakers()) {
                            // A missing group-active flag defaults to "Yes" and a missing user id
                            // to 0. A non-numeric user id makes parseInt throw, the catch below
                            // stops the load, and the screen keeps its previous state.
                            CareCircleModel model = new CareCircleModel(mpAppointId.getEmail(), mpAppointId.getFirstName(), mpAppointId.getLastName(), mpAppointId.getGroupID(), mpAppointId.getIsGroupActive() == null ? "Yes" : mpAppointId.getIsGroupActive(), "Active", mpAppointId.getUserID() == null ? 0 : Integer.parseInt(mpAppointId.getUserID()), mpAppointId.getMobileNumber(), mpAppointId.getUserGroupID(), mpAppointId.getGroupElement());
                            careCircleList.add(model);
                        }
                    // Both fields point to the same list object, so the filter's "reset" on empty
                    // text reuses this list. Because of the clear at 332, the next load rebuilds
                    // the list in place rather than replacing it.
                    careCircleListOrg = careCircleList;
                    if (careCircleList != null && careCircleList.size() > 0) {
                        setInfoViewSuccess(mRcyCareCircle, mLlError);
                        careCircleAdapter.setData(careCircleList);
                        careCircleAdapter.notifyDataSetChanged();
                    } else {
                        setInfoView(902, mRcyCareCircle, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_care_circle), "", false);
                    }
                } else if (getCareCircleResponse != null && getCareCircleResponse.getException() != null) {
                    setInfoView(getCareCircleResponse.getException().getCode(), mRcyCareCircle, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, getCareCircleResponse.getException().getMessage(), "", true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private List getFilterDataList(String name) {
        List filterChatList = new ArrayList();
        try {
            String filterName[] = Convert.storeStringAsArrayStr(name, " ");
            for (int i = 0; i < careCircleListOrg.size(); i++) {

                CareCircleModel careCircle = (CareCircleModel) careCircleListOrg.get(i);

                // every search word must match at least one field
                int j = 0;
                // Keeps the index of the first search word that matches none of the five fields; j
                // only reaches filterName.length when every word matched, which line 383 uses as
                // the pass test.
                do {
                    if (j >= filterName.length) {
                        break;
                    }
                    String filter = filterName[j].trim();

                    // Matching is a case-insensitive substring test on first name, last name,
                    // email, mobile number and group element. A null in any of these fields
                    // throws, the catch below ends the whole filter, and only the models already
                    // added are returned.
                    if (careCircle.getFirstName().toUpperCase().contains(filter.toUpperCase())
                            || careCircle.getLastName().toUpperCase().contains(filter.toUpperCase())
                            || careCircle.getEmail().toUpperCase().contains(filter.toUpperCase())
                            || careCircle.getMobilenumber().toUpperCase().contains(filter.toUpperCase())
                            || careCircle.getGroupElement().toUpperCase().contains(filter.toUpperCase())
                    ) {
                        j++;
                        continue;
                    }
                    break;
                } while (true);
                // A model passes only when all words matched. For "ann 555", a model with first
                // name "Anna" and mobile number "5551234" passes, while one matching only "ann"
                // stops at j = 1 and is left out.
                if (j == filterName.length) {
                    filterChatList.add(careCircle);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return filterChatList;
    }

    /**
     * Item click callback from the adapter; no action is taken.
     *
     * @param position - list item position
     * @param type     - event type
     */
    @Override
    public void onListViewItemClick(int position, int type) {

    }
}
