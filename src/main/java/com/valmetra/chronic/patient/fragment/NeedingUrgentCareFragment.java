/*
 * Shows the urgent-care tab of the patient list by rendering needing-urgent-care data stored
 * locally, requesting fresh data through the shared presenter, and re-rendering from storage when
 * the presenter answers. getDataFromWebService calls loadUIContent first, so patientModel tells
 * the later callbacks whether anything is already cached. With a cached model, the offline and
 * server-error callbacks keep the list on screen instead of showing an error page. Search events
 * for tab 1 filter the sorted patientListOrg into patientList, which the adapter shows and item
 * clicks index into.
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
import com.valmetra.chronic.patient.model.ModelNeedingUrgentCare;
import com.valmetra.chronic.utilities.Convert;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NeedingUrgentCareFragment extends BaseFragment implements View.OnClickListener, IResultView, NewPatientsAdapter.IItemClickCallback {

    private final static String TAG = NeedingUrgentCareFragment.class.getSimpleName();
    private RecyclerView mRcyPatients;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;
    private SwipeRefreshLayout swipeToRefreshpatientlist;
    private LinearLayout mLlError;
    private NewPatientsAdapter patientsAdapter;
    /**
     * Null until loadUIContent parses stored data; after that it acts as the "something is cached"
     * flag that suppresses the progress dialog and the full-page offline and error views.
     */
    private ModelNeedingUrgentCare patientModel;
    /**
     * Full sorted list from the last non-empty SUCCESS load, shared by reference with patientList
     * right after loading; empty searches restore it and getFilterDataList reads only from it.
     */
    private List<Patient> patientListOrg;
    /**
     * List currently handed to the adapter, either the full list or a filtered copy; item click
     * positions refer to it.
     */
    private List<Patient> patientList;

    /**
     * When the network returns, a simulated tap on the retry row makes onClick reload; the null
     * check covers events that arrive before initView has run.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber subscriber) {
        try {
            if (subscriber.getNetworkStatus() && mLlRetry != null) {
                mLlRetry.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on search events tagged for tab 1, this page. Non-empty text swaps in a filtered
     * copy of patientListOrg and empty text points back at the full list; an empty result shows
     * the no-results view (902) without a retry row.
     */
    @Subscribe
    public void getSearchPatientList(Events.SearchPatientList event) {
        int position = event.getTab();
        String searchText = event.getSearchPatientList();
        if (position == 1) {
            if (!searchText.equals("") && searchText.length() > 0) {
                patientList = getFilterDataList(searchText);
            } else {
                patientList = patientListOrg;
            }
            patientsAdapter.setData(patientList);
            patientsAdapter.notifyDataSetChanged();
            if (patientList != null && patientList.size() > 0) {
                setInfoViewSuccess(mRcyPatients, mLlError);
            } else {
                setInfoView(902, mRcyPatients, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_search_result, mContext.getString(R.string.no_results_found), "",false);
            }
        }
    }

    public NeedingUrgentCareFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_all_patient_list, container, false);
        // patientList must exist before initView because the adapter is built around it.
        patientList = new ArrayList<>();
        initView(view);
        getDataFromWebService();
        return view;
    }

    private void initView(View view) {
        swipeToRefreshpatientlist = view.findViewById(R.id.swipeToRefreshpatientlist);
        mRcyPatients = view.findViewById(R.id.rcyPatients);
        mRcyPatients.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mRcyPatients.addItemDecoration(new VerticalSpaceItemDecoration(mContext));
        mImgError = view.findViewById(R.id.imgError);
        mTvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = view.findViewById(R.id.tvErrorDetails);
        mLlRetry = view.findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = view.findViewById(R.id.llError);
        patientList.clear();
        swipeToRefreshpatientlist.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once; any progress is shown by the dialog in
                // getDataFromWebService instead.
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
        try {
            // Closes a progress dialog left open by an unanswered request, and hides the keyboard,
            // once the page is no longer visible.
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.llRetry) {
            getDataFromWebService();
        }
    }

    /**
     * Renders the cache first so the dialog appears only when nothing is stored, clears any error
     * view, then requests the list with client ID, user ID, device time zone and role ID, the user
     * ID being passed twice. Answers arrive through showResult, onDisplayMessage or onNoInternet.
     */
    private void getDataFromWebService() {
        loadUIContent();
        if (patientModel == null) {
            SessionManagement.showProgressDialog(mContext);
        }
        String systemTimeZone = DateUtils.getSystemTimeZone();
        try {
            setInfoViewSuccess(mRcyPatients, mLlError);
            mNurseGlobalPresenter.getNeedingUrgentCare(Constants.ApiRequestCode.GET_NEEDING_URGENT_CARE, disposable, SessionManagement.getUserData(getActivity()).getClientID(), SessionManagement.getUserData(getActivity()).getUserID(), systemTimeZone, String.valueOf(SessionManagement.getUserData(getActivity()).getRoleID()), String.valueOf(SessionManagement.getUserData(getActivity()).getUserID()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoInternet(String msgID, int requestCode, int requestSubCode) {
        // Without cached data the page becomes the no-internet view (600) with retry; with cached
        // data the stored list is simply shown again.
        if (patientModel == null){
            setInfoView(600, mRcyPatients, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), getString(R.string.no_internet_connection_sub_message), true);
        }else {
            loadUIContent();
        }
    }

    @Override
    public void showResult(Object result, int requestCode) {
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            case Constants.ApiRequestCode.GET_NEEDING_URGENT_CARE:
                loadUIContent();
                break;
        }
    }

    @Override
    public void onDisplayMessage(String msgID, int requestCode, int requestSubCode) {
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            case Constants.ApiRequestCode.GET_NEEDING_URGENT_CARE:
                if (patientModel == null) {
                    setInfoView(requestSubCode, mRcyPatients, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, msgID, "", true);
                }
                break;
        }
    }

    @Override
    public void showArrayResult(List result, int requestCode) {
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onListViewItemClick(int pos, int action) {
        try {
            Bundle bundle = new Bundle();
            if (patientList != null && patientList.size() > pos) {
                Patient patient = patientList.get(pos);
                switch (action) {
                    case 1:
                    case 2:
                        Intent intent = new Intent(mContext, NewPatientDetailActivity.class);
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
     * Picks one of four displays: SUCCESS with a non-empty list sorts and shows it; SUCCESS with a
     * missing or empty list shows no-data (902, no retry); another status carrying an exception
     * shows its code and message with retry; anything else, including a null model, shows the
     * generic server error (901) with retry.
     */
    private void loadUIContent() {
        try {
            patientModel = new Gson().fromJson(databaseHelper.getMasterData(mContext, Constants.ApiRequestCode.GET_NEEDING_URGENT_CARE), ModelNeedingUrgentCare.class);
            if (patientModel != null && patientModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (patientModel.getPayload() != null && patientModel.getPayload().getPatientsNeedUrgentCare() != null && patientModel.getPayload().getPatientsNeedUrgentCare().size() > 0) {
                    setInfoViewSuccess(mRcyPatients, mLlError);
                    patientList = getSortedList(patientModel.getPayload().getPatientsNeedUrgentCare());
                    // Both fields now reference the same sorted list, so a later empty search
                    // restores exactly what was loaded.
                    patientListOrg = patientList;
                    patientsAdapter.setData(patientList);
                    patientsAdapter.notifyDataSetChanged();
                } else {
                    setInfoView(902, mRcyPatients, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_data_available), "", false);
                }
            }else if (patientModel != null && patientModel.getException() != null) {
                setInfoView(patientModel.getException().getCode(), mRcyPatients, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, patientModel.getException().getMessage(), "", true);
            } else {
                setInfoView(901, mRcyPatients, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, mContext.getString(R.string.server_error), "", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts in place and returns the same list, or null for null input: descending by vitals
     * count, then medication count, compliance-alert count and survey-alert count, with a
     * pills-reload of "YES" winning a full tie.
     */
    private List<Patient> getSortedList(List<Patient> patientList) {
        if (patientList != null) {
            try {
                Collections.sort(patientList, new Comparator<Patient>() {
                    @Override
                    public int compare(Patient o1, Patient o2) {
                        // Each level returns -1 when o1 is larger and moves on when equal; a
                        // smaller value skips the inner branches to the final return 1. For
                        // example, vitals 2 and 2 with medication 1 against 4 falls through to 1,
                        // so o2 sorts first.
                        if (o1.getVitalsCount() > o2.getVitalsCount()){
                            return -1;
                        } else if (o1.getVitalsCount() == o2.getVitalsCount()) {
                            if (o1.getMedicationCount() > o2.getMedicationCount()){
                                return -1;
                            } else if (o1.getMedicationCount() == o2.getMedicationCount()) {
                                if (o1.getComplianceAlertCount() > o2.getComplianceAlertCount()){
                                    return -1;
                                } else if (o1.getComplianceAlertCount() == o2.getComplianceAlertCount()) {
                                    if (o1.getSurveyAlertCount() > o2.getSurveyAlertCount()){
                                        return -1;
                                    } else if (o1.getSurveyAlertCount() == o2.getSurveyAlertCount()) {
                                        // Only the exact, case-sensitive "YES" counts; when
                                        // neither or both sides have it the pair compares equal.
                                        if (o1.getPillsReload() != null && !o1.getPillsReload().equals("") && o1.getPillsReload().equals("YES") && !"YES".equals(o2.getPillsReload())) {
                                            return -1;
                                        } else if (o2.getPillsReload() != null && !o2.getPillsReload().equals("") && o2.getPillsReload().equals("YES") && !"YES".equals(o1.getPillsReload())) {
                                            return 1;
                                        } else {
                                            // A full tie with the same pills-reload status is
                                            // treated as equal.
                                            return 0;
                                        }
                                    }
                                }
                            }
                        }
                        return 1;
                    }
                });

            } catch (Exception e) {
                ELog.e(TAG, "Exception in sortList", e);
            }
        }
        return patientList;
    }

    /**
     * Returns a new list, in patientListOrg order, of patients matched by every search word. Each
     * trimmed, lowercased word must be a substring of first name, last name, MRN, org node name or
     * "first last"; nulls count as empty. For "jo sm" and John Smith, both words match, count
     * reaches 2 and the patient is kept. An exception ends the scan with the matches found so far.
     */
    private ArrayList<Patient> getFilterDataList(String searchText) {
        ArrayList<Patient> mProviderList = new ArrayList<Patient>();
        try {
            String[] storeStrAry = Convert.storeStringAsArrayStr(searchText, " ");
            for (int j = 0; j < patientListOrg.size(); j++) {
                Patient contacts = patientListOrg.get(j);
                int count = 0;
                int noOfWords = 0;
                for (int k = 0; k < storeStrAry.length; k++) {
                    String searchStr = storeStrAry[k].trim().toLowerCase();
                    String patientFullName = (contacts.getFirstName() == null ? "" : contacts.getFirstName().toLowerCase()) + " " + (contacts.getLastName() == null ? "" : contacts.getLastName().toLowerCase());
                    if ((contacts.getFirstName() == null ? "" : contacts.getFirstName().toLowerCase()).contains(searchStr) || (contacts.getLastName() == null ? "" : contacts.getLastName().toLowerCase()).contains(searchStr) || (contacts.getMRN() == null ? "" : contacts.getMRN().toLowerCase()).contains(searchStr) || (contacts.getOrgNodeName() == null ? "" : contacts.getOrgNodeName().toLowerCase()).contains(searchStr) || patientFullName.contains(searchStr)) {
                        count = count + 1;
                    }
                }
                noOfWords = storeStrAry.length;
                if (count == noOfWords) {
                    mProviderList.add(contacts);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mProviderList;
    }
}
