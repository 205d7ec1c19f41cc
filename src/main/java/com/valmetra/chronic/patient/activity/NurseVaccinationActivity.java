/*
 * Shows one patient's vaccinations in a searchable list and lets staff open the add screen or
 * dissociate an entry. The list is always drawn from the locally stored response, which
 * loadOfflineData parses into mData. getDataFromWebService first draws that cached copy, then asks
 * the presenter for fresh data, and showResult reloads the store once the list request completes.
 * Search text filters mData's list into vaccinationList, which is both what the adapter shows and
 * what item clicks index into. The adapter must exist, which onStart ensures, before any load
 * runs, because loading pushes rows straight into it.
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
import com.valmetra.chronic.more.model.VaccinationModel;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.adapter.NurseVaccinationAdapter;
import com.valmetra.chronic.utilities.Convert;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NurseVaccinationActivity extends BaseActivity implements View.OnClickListener, IResultView, NurseVaccinationAdapter.IItemClickCallback {

    private final String TAG = NurseVaccinationActivity.class.getSimpleName();
    private ImageView mImgBack;
    private TextView mTvToolbarTitle;
    private ImageView mImgSearch;
    private EditText mEtSearch;
    private ImageView mImgCancel, mImgError;
    private LinearLayout mLlError;
    private RecyclerView mRcyVaccination;
    private TextView mTvErrorMessage, mTvErrorDetails;
    private LinearLayout mLlRetry;
    private NurseVaccinationAdapter vaccinationAdapter;
    private VaccinationModel mData;
    /**
     * The rows currently shown: either the full cached list or the result of the last search
     * filter.
     */
    private List vaccinationList;
    /**
     * Passed unchanged with every setData call to the adapter.
     */
    private int listType = 1;

    /**
     * Comes from the "patientId" extra, default 0, and is replaced by the logged-in user's ID when
     * that user has the patient role.
     */
    private int patientId;
    private View extra_layout;
    private View toolbarview;

    /**
     * Handles network-change events: when the connection returns it hides the offline banner and
     * replays the retry button, which refetches the list through onClick.
     */
    @Subscribe
    @Override
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {

        try {

            if (networkSubscriber.getNetworkStatus()) {

                extra_layout.setVisibility(View.VISIBLE);
                toolbarview.setVisibility(View.GONE);

                // performClick goes through onClick's llRetry case, so this is the same path as a
                // manual retry.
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
        setContentView(R.layout.activity_vaccination);

        Bundle bundle = this.getIntent().getExtras();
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
        mImgCancel.setOnClickListener(this);

        mRcyVaccination = findViewById(R.id.rcyVaccination);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);

        // Uses a vertical, non-reversed linear layout.
        mRcyVaccination.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRcyVaccination.addItemDecoration(new VerticalSpaceItemDecoration(mContext));
        mImgBack.setOnClickListener(this);
        findViewById(R.id.imgFabAdd).setOnClickListener(this);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Filtering runs only after data is loaded and non-empty; otherwise only the clear
            // icon is toggled so the user can still wipe the field.
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String searchString = s.toString().trim();

                    if (mData != null && mData.getPayload() != null && mData.getPayload().getVaccinationList() != null &&
                            mData.getPayload().getVaccinationList().size() > 0) {
                        // A non-empty query swaps in the filtered rows; clearing the field
                        // restores the full cached list.
                        if (!searchString.equals("") && searchString.length() > 0) {
                            vaccinationList = getFilterDataList(searchString);
                            mImgCancel.setVisibility(View.VISIBLE);
                            vaccinationAdapter.setData(listType, vaccinationList);
                            vaccinationAdapter.notifyDataSetChanged();
                        } else {
                            vaccinationList = mData.getPayload().getVaccinationList();
                            mImgCancel.setVisibility(View.GONE);
                            vaccinationAdapter.setData(listType, vaccinationList);
                            vaccinationAdapter.notifyDataSetChanged();
                        }

                        if (vaccinationList != null && vaccinationList.size() > 0) {
                            setInfoViewSuccess(mRcyVaccination, mLlError);
                        } else {
                            // Shows a no-results view without a retry button, which is the last
                            // argument.
                            setInfoView(902, mRcyVaccination, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_search_result, getResources().getString(R.string.no_results_found), "", false);
                        }
                    } else {
                        if (!searchString.equals("")) {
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

        // Replaces the listener set on this view earlier in initView, so taps on the clear icon
        // run this block. Clearing the text fires afterTextChanged, which restores the full list.
        mImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vaccinationAdapter != null) {
                    mEtSearch.setText("");
                    getFilterDataList("");
                } else
                    mEtSearch.setText("");
            }
        });
    }

    /**
     * Keeps a row only if every space-separated query term appears, ignoring case, in its CPT
     * code, CPT description, CVX short description or its modified date formatted as "MMMM dd,
     * yyyy hh:mm:ss a". For the query "flu shot", a row whose description is "Flu vaccine" matches
     * "flu" (counter 1), fails "shot" and breaks, so 1 != 2 and the row is dropped. If any field
     * throws, for example because it is null, the rows gathered so far are returned.
     */
    private List getFilterDataList(String query) {
        List filterData = new ArrayList();
        try {
            String[] separateQuery = Convert.storeStringAsArrayStr(query, " ");

            for (int i = 0; i < mData.getPayload().getVaccinationList().size(); i++) {
                VaccinationModel.PayloadBean.VaccinationListBean rowData = (VaccinationModel.PayloadBean.VaccinationListBean) mData.getPayload().getVaccinationList().get(i);
                int counter = 0;
                // The loop breaks at the first term that matches no field, so counter reaches the
                // term count only when all terms match.
                for (int index = 0; index < separateQuery.length; index++) {

                    String searchString = separateQuery[index].trim();

                    String recordedDate = DateUtils.getDateString(DateUtils.millisecondsToDate(rowData.getModifiedDate()), "MMMM dd, yyyy hh:mm:ss a");
                    if (rowData.getCptCode().toUpperCase().contains(searchString.toUpperCase()) ||
                            rowData.getCptDescription().toUpperCase().contains(searchString.toUpperCase()) ||
                            rowData.getCvxShortDescription().toUpperCase().contains(searchString.toUpperCase()) ||
                            recordedDate.toUpperCase().contains(searchString.toUpperCase())) {
                        counter++;
                    } else {
                        break;
                    }
                }
                if (counter == separateQuery.length) {
                    filterData.add(rowData);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return filterData;
    }

    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(mContext.getString(R.string.vaccinations));
        // The adapter is rebuilt on every start before the fetch below, because loadOfflineData
        // writes rows into it.
        vaccinationAdapter = new NurseVaccinationAdapter(this, vaccinationList, this);
        mRcyVaccination.setAdapter(vaccinationAdapter);
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();

        try {
            // Dismisses any progress dialog left open by a request that has not answered before
            // the screen leaves view.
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
        Bundle mBundle = new Bundle();
        switch (view.getId()) {
            case R.id.imgBack:
                Infrastructure.hideSoftKeyboard(this);
                finish();
                break;
            case R.id.imgFabAdd:
                // The add screen receives the same patientId this list is filtered by.
                Intent addIntent = new Intent(this, AddVaccinationActivity.class);
                mBundle.putInt("patientId", patientId);
                addIntent.putExtras(mBundle);
                startActivity(addIntent);
                break;
            case R.id.llRetry:
                getDataFromWebService();
                break;
            case R.id.imgCancel:
                mEtSearch.setText("");
                getFilterDataList("");
                break;
        }
    }

    @Override
    public void showResult(Object mObject, int requestCode) {
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            // The response object is not read here. The list is re-read from the local store, so
            // the cached copy is what gets shown.
            case Constants.ApiRequestCode.CHRONIC_PATIENT_VACCINATION:
                loadOfflineData();
                break;
            case 973:
                // A successful dissociate fetches the list again, so the removed vaccination is gone.
                VaccinationModel model = (VaccinationModel) mObject;
                if (model != null && "SUCCESS".equalsIgnoreCase(model.getStatus())) {
                    SessionManagement.showToast(this, mContext.getString(R.string.vaccination_dissociate_successfully));
                    getDataFromWebService();
                } else if (model != null && model.getException() != null) {
                    new ErrorHandlerCode(this, model.getException().getCode(), model.getException().getMessage());
                }
                break;
        }
    }

    @Override
    public void onDisplayMessage(String mMessage, int mType, int mCode) {
        SessionManagement.dismissProgressDialog();
        switch (mType) {
            case Constants.ApiRequestCode.CHRONIC_PATIENT_VACCINATION:
                // Server errors for the list use the passed code and message and show a retry
                // button, whose last argument is true.
                setInfoView(mCode, mRcyVaccination, mLlError, mImgError, mTvErrorMessage,
                        mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, mMessage, "", true);
                break;
            case 973:
                // Dissociate failures are handed to ErrorHandlerCode instead of replacing the
                // list.
                new ErrorHandlerCode(this, mCode, mMessage);
                break;
        }
    }

    @Override
    public void showArrayResult(List mList, int requestCode) {
        SessionManagement.dismissProgressDialog();

    }

    /*
     * Get Data FROM Server
     * */
    private void getDataFromWebService() {
        try {
            // For patient users, patientId is set to their own user ID before the cache lookup, so
            // the cache key and request refer to the same patient.
            if (SessionManagement.getUserData(this).getRoleID() == Constants.UserType.ROLE_PATIENT) {
                patientId = SessionManagement.getUserData(this).getUserID();
            }
            loadOfflineData();
            // The progress dialog appears only when no cached response exists. With a cached copy,
            // the stale list stays visible while the refresh runs.
            if (mData == null) {
                SessionManagement.showProgressDialog(this);
            }


            // Patient users request their own user ID as the patient. Other roles request the
            // patientId from the intent.
            if (SessionManagement.getUserData(this).getRoleID() == Constants.UserType.ROLE_PATIENT) {

                mNurseGlobalPresenter.getVaccination(Constants.ApiRequestCode.CHRONIC_PATIENT_VACCINATION, disposable,
                        SessionManagement.getUserData(this).getClientID(),
                        SessionManagement.getUserData(this).getUserID(),
                        SessionManagement.getUserData(this).getUserID());

            } else {

                mNurseGlobalPresenter.getVaccination(Constants.ApiRequestCode.CHRONIC_PATIENT_VACCINATION, disposable,
                        SessionManagement.getUserData(this).getClientID(),
                        SessionManagement.getUserData(this).getUserID(),
                        patientId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoInternet(String mMessage, int mRequestCode, int mErrorCode) {

        SessionManagement.dismissProgressDialog();

        /* Load offline data if it exists */
        loadOfflineData();


        // The no-internet view (code 600, with retry) appears only when nothing was cached.
        // Otherwise the cached list set by loadOfflineData stays on screen.
        if (mData == null) {
            setInfoView(600, mRcyVaccination, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    /*
     * Load offline data if it exists
     * */
    private void loadOfflineData() {
        try {
            // Gson returns null for a null JSON string, so a missing cache entry leaves mData
            // null, which callers check to decide on the progress dialog and the offline view.
            mData = new Gson().fromJson(databaseHelper.getTransactionDetails(mContext, Constants.ApiRequestCode.CHRONIC_PATIENT_VACCINATION, patientId, 0, 0, 0), VaccinationModel.class);
            // Three outcomes: SUCCESS with rows fills the list; SUCCESS with no rows shows a
            // no-vaccinations view without retry; a non-success response carrying an exception
            // shows its code and message with retry.
            if (mData != null && mData.getStatus() != null && mData.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (mData.getPayload() != null && mData.getPayload().getVaccinationList() != null && mData.getPayload().getVaccinationList().size() > 0) {
                    setInfoViewSuccess(mRcyVaccination, mLlError);
                    vaccinationList = mData.getPayload().getVaccinationList();
                    vaccinationAdapter.setData(listType, vaccinationList);
                    vaccinationAdapter.notifyDataSetChanged();
                } else {
                    setInfoView(902, mRcyVaccination, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, getResources().getString(R.string.nurse_no_vaccinations), "", false);
                }
            } else if (mData != null && mData.getException() != null) {
                setInfoView(mData.getException().getCode(), mRcyVaccination, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, mData.getException().getMessage(), "", true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListViewItemClick(int position, int menuID) {
        // The position is checked against the list the adapter shows, which may be the filtered one.
        if (vaccinationList != null && position < vaccinationList.size()) {
            VaccinationModel.PayloadBean.VaccinationListBean rowData = (VaccinationModel.PayloadBean.VaccinationListBean) vaccinationList.get(position);
            // Only the dissociate menu action is handled; other menu IDs are ignored.
            if (menuID == NurseVaccinationAdapter.CLICK_DISSOCIATE) {
                dissociateVaccination(rowData.getVaccinationID());
            }
        }
    }

    /**
     * Sends request code 973, which showResult and onDisplayMessage route to their dissociate
     * branches. Without a connection it shows the 600 no-internet error and sends nothing.
     */
    private void dissociateVaccination(int vaccinationId) {
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                mNurseGlobalPresenter.dissociateVaccination(973, disposable, SessionManagement.getUserData(this).getClientID(),
                        SessionManagement.getUserData(this).getUserID(), patientId, vaccinationId);
            } else {
                new ErrorHandlerCode(this, 600, mContext.getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The keyboard is hidden after the default back handling, the same cleanup the back icon
        // does before finish.
        Infrastructure.hideSoftKeyboard(this);
    }

}
