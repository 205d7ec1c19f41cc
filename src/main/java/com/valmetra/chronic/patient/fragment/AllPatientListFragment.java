/*
 * Shows the signed-in user's chronic patients, read from locally stored master data, and keeps
 * them in step with the server and with search events. getDataFromWebService first redraws from
 * the store, then asks the presenter for fresh data, and showResult redraws from the store again
 * without using the returned value. patientModel holds the last parsed store content; while it is
 * null there is nothing cached, so failures show full-screen errors and a progress dialog is
 * shown. patientListOrg is the full sorted list and patientList is what the adapter currently
 * shows, either that same list or a filtered copy.
 */
package com.valmetra.chronic.patient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseFragment;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.common.model.Patient;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.activity.NewPatientDetailActivity;
import com.valmetra.chronic.patient.adapter.NewPatientsAdapter;
import com.valmetra.chronic.patient.model.PatientModel;
import com.valmetra.chronic.utilities.Convert;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AllPatientListFragment extends BaseFragment implements View.OnClickListener, IResultView, NewPatientsAdapter.IItemClickCallback {

    private final static String TAG = AllPatientListFragment.class.getSimpleName();
    /**
     * Null until loadUIContent parses stored data; the network callbacks use it to choose between
     * an error screen and keeping the cached list.
     */
    private PatientModel patientModel;
    private RecyclerView mRcyPatients;
    /**
     * The list the adapter is showing, so adapter positions index into it; after a search it is a
     * filtered copy of patientListOrg.
     */
    private List<Patient> patientList;
    private NewPatientsAdapter patientsAdapter;
    /**
     * Full sorted list from the last successful load, kept so that clearing a search can restore
     * it.
     */
    private List<Patient> patientListOrg;
    private ImageView mImgError;
    private LinearLayout mLlError, mLlRetry;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private SwipeRefreshLayout swipeToRefreshpatientlist;


    /**
     * When the network comes back, a click on the retry view is simulated, which runs onClick and
     * so reloads; the null check covers events that arrive before initView has run.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
        try {
            if (networkSubscriber.getNetworkStatus() && mLlRetry != null) {
                mLlRetry.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only searches for tab 0 are handled. Empty text restores the full list, and other text
     * filters it. If nothing has been loaded yet, patientListOrg is null, so clearing a search
     * leaves a null list and the no-results view appears.
     */
    @Subscribe
    public void getSearchPatientList(Events.SearchPatientList searchPatientList) {

        int tab = searchPatientList.getTab();
        String searchText = searchPatientList.getSearchPatientList();
        if (tab == 0) {
            if (!searchText.equals("") && searchText.length() > 0)
                patientList = getFilterDataList(searchText);
            else
                patientList = patientListOrg;
            patientsAdapter.setData(patientList);
            patientsAdapter.notifyDataSetChanged();

            if (patientList != null && patientList.size() > 0) {
                setInfoViewSuccess(mRcyPatients, mLlError);
            } else
                setInfoView(902, mRcyPatients, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_search_result, mContext.getString(R.string.no_results_found), "", false);

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_all_patient_list, container, false);
        // This is created before initView because the adapter is built around this initial empty
        // list.
        patientList = new ArrayList<>();
        initView(view);
        // A fetch starts every time the view is created, not just once per fragment.
        getDataFromWebService();
        return view;
    }

    /**
     * initialise the objects
     *
     * @param view object of view
     */
    private void initView(View view) {
        swipeToRefreshpatientlist = view.findViewById(R.id.swipeToRefreshpatientlist);
        mRcyPatients = view.findViewById(R.id.rcyPatients);
        mRcyPatients.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRcyPatients.addItemDecoration(new VerticalSpaceItemDecoration(mContext));
        mImgError = view.findViewById(R.id.imgError);
        mTvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = view.findViewById(R.id.tvErrorDetails);
        mLlRetry = view.findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = view.findViewById(R.id.llError);
        // The spinner is stopped at once because progress is shown by the dialog or by the cached
        // list, not by the swipe indicator.
        swipeToRefreshpatientlist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeToRefreshpatientlist.setRefreshing(false);
                getDataFromWebService();
            }
        });

        patientsAdapter = new NewPatientsAdapter(mContext, patientList, this);
        mRcyPatients.setAdapter(patientsAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
        // This is wrapped because the dialog may already be gone or the activity detached.
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(getActivity());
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
        int id = view.getId();
        // The retry view is the only click target registered with this listener.
        if (id == R.id.llRetry) {
            getDataFromWebService();
        }
    }

    /**
     * this method is used to call the API
     */
    private void getDataFromWebService() {
        // Cached data is drawn first, so the user sees a list while the request runs. This also
        // sets patientModel, which the next line tests.
        loadUIContent(); // load and refresh with locally stored data.
        if (patientModel == null)
            SessionManagement.showProgressDialog(mContext);
        String timeZone = DateUtils.getSystemTimeZone();
        try {
            // This hides any error view, including one loadUIContent may have just shown, while
            // the request is pending.
            setInfoViewSuccess(mRcyPatients, mLlError);
            mNurseGlobalPresenter.getPatients(Constants.ApiRequestCode.CHRONIC_PATIENTS, disposable, SessionManagement.getUserData(getActivity()).getClientID(), SessionManagement.getUserData(getActivity()).getUserID(), timeZone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoInternet(String resultValue, int requestType, int apiMethodType) {
        // With nothing cached, the no-internet view with retry is shown; otherwise the cached list
        // stays.
        if (patientModel == null)
            setInfoView(600, mRcyPatients, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), getString(R.string.no_internet_connection_sub_message), true);
        else
            loadUIContent();
    }

    @Override
    public void showResult(Object resultValue, int requestType) {
        SessionManagement.dismissProgressDialog();
        switch (requestType) {
            case Constants.ApiRequestCode.CHRONIC_PATIENTS:
                // The returned value is ignored and the list is rebuilt from the store.
                loadUIContent();
                break;
        }
    }

    @Override
    public void onDisplayMessage(String resultValue, int requestType, int apiMethodType) {
        SessionManagement.dismissProgressDialog();
        switch (requestType) {
            case Constants.ApiRequestCode.CHRONIC_PATIENTS:
                // A server message replaces the list only when there is no cached model; otherwise
                // the stale list stays and the message is dropped.
                if (patientModel == null)
                    setInfoView(apiMethodType, mRcyPatients, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, resultValue, "", true);
                break;
        }
    }

    @Override
    public void showArrayResult(List resultValues, int requestType) {
        // No array result is expected here; only the dialog is dismissed.
        SessionManagement.dismissProgressDialog();

    }

    @Override
    public void onListViewItemClick(int selectedItemPosition, int selectedButtonAction) {
        try {
            Intent intent;
            Bundle bundle = new Bundle();
            // The bounds check against the displayed list keeps a stale position from a list that
            // has since changed from throwing.
            if (patientList != null && patientList.size() > selectedItemPosition) {
                Patient patient = patientList.get(selectedItemPosition);
                // Actions 1 and 2 both open the patient detail screen with the patient's ID and
                // the serialized patient; any other action does nothing.
                switch (selectedButtonAction) {
                    case 1:
                    case 2:
                        intent = new Intent(mContext, NewPatientDetailActivity.class);
                        bundle.putInt("patientId", patient.getUserID());
                        bundle.putSerializable("patientDetails", patient);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        break;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to Load UI Content
     */
    private void loadUIContent() {
        try {
            // If the stored text is empty or missing, Gson gives null here, which leads to the
            // generic server-error branch below.
            patientModel = new Gson().fromJson(databaseHelper.getMasterData(mContext, Constants.ApiRequestCode.CHRONIC_PATIENTS), PatientModel.class);
            // A null status throws here and is caught and logged below, leaving the previous views
            // unchanged.
            if (patientModel != null && patientModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (patientModel.getPayload() != null && patientModel.getPayload().getPatientList() != null && patientModel.getPayload().getPatientList().size() > 0) {
                    setInfoViewSuccess(mRcyPatients, mLlError);
                    // Sorting is done in place, so patientListOrg, patientList and the model's
                    // payload are all the same list object.
                    patientListOrg = getSortedList(patientModel.getPayload().getPatientList());
                    patientList = patientListOrg;
                    patientsAdapter.setData(patientList);
                    patientsAdapter.notifyDataSetChanged();
                } else {
                    // With an empty list, the no-data view is shown without a retry option.
                    setInfoView(902, mRcyPatients, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);
                }
            } else {
                // When the stored status is not SUCCESS, the server's own message is shown when
                // there is one, and a generic server-error text otherwise. The error code comes
                // from the stored exception when there is one, and is 902 otherwise.
                if (patientModel != null && patientModel.getException() != null && patientModel.getException().getMessage() != null)
                    setInfoView(patientModel.getException().getCode(), mRcyPatients, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, patientModel.getException().getMessage(), "", true);
                else
                    setInfoView(patientModel != null && patientModel.getException() != null ? patientModel.getException().getCode() : 902, mRcyPatients, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, mContext.getString(R.string.server_error), "", true);
            }
        } catch (Exception e) {
                ELog.e(TAG, "Exception in loadUIContent", e);
            }
        }


        /**
         * this method used to sort patient list
         *
         * @param patientList patient list
         * @return sorted patient list
         */
        private List<Patient> getSortedList (List < Patient > patientList){
            try {
                if (patientList != null) {
                    // Sorting is descending by vitals count, then survey alert count, then
                    // medication count. For example, vitals 3 comes before vitals 1, and with
                    // equal vitals, 2 survey alerts come before 0.
                    Collections.sort(patientList, new Comparator<Patient>() {
                        @Override
                        public int compare(Patient o1, Patient o2) {

                            if (o1.getVitalsCount() > o2.getVitalsCount())
                                return -1;
                            else if (o1.getVitalsCount() == o2.getVitalsCount()) {
                                if (o1.getSurveyAlertCount() > o2.getSurveyAlertCount())
                                    return -1;
                                else if (o1.getSurveyAlertCount() == o2.getSurveyAlertCount()) {
                                    if (o1.getMedicationCount() > o2.getMedicationCount())
                                        return -1;
                                    else if (o1.getMedicationCount() == o2.getMedicationCount())
                                        return 0;
                                }
                            }
                            // This is reached when o1 ranks lower on the first count that differs,
                            // which puts o1 after o2.
                            return 1;
                        }
                    });
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in sortList", e);
            }
            // The same list instance is returned, not a copy, and null stays null.
            return patientList;
        }

        /**
         * A patient matches when every search word matches at least one of these: first name, last
         * name, MRN, org node name, or "first last". Case is ignored. For example, "jo sm" matches
         * John Smith, because "jo" is in the first name and "sm" is in the last name, giving a
         * count of 2 out of 2.
         */
        private ArrayList<Patient> getFilterDataList (String searchText){
            ArrayList<Patient> matches = new ArrayList<Patient>();
            try {
                String[] search = Convert.storeStringAsArrayStr(searchText, " ");
                // If nothing has been loaded, patientListOrg is null; the exception is caught and
                // an empty list is returned.
                for (int i = 0; i < patientListOrg.size(); i++) {
                    Patient patient = patientListOrg.get(i);
                    int count = 0;
                    for (int j = 0; j < search.length; j++) {
                        String searchKey = search[j].trim().toLowerCase();
                        String name = (patient.getFirstName() == null ? "" : patient.getFirstName().toLowerCase()) + " " +
                                (patient.getLastName() == null ? "" : patient.getLastName().toLowerCase());
                        if ((patient.getFirstName() == null ? "" : patient.getFirstName().toLowerCase()).contains(searchKey)
                                || (patient.getLastName() == null ? "" : patient.getLastName().toLowerCase()).contains(searchKey)
                                || (patient.getMRN() == null ? "" : patient.getMRN().toLowerCase()).contains(searchKey)
                                || (patient.getOrgNodeName() == null ? "" : patient.getOrgNodeName().toLowerCase()).contains(searchKey)
                                || name.contains(searchKey)) {
                            count = count + 1;
                        }
                    }
                    // This requires every search word to match, so a single word that misses
                    // anywhere excludes the patient.
                    if (count == search.length) {
                        matches.add(patient);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return matches;
        }
    }
