/*
 * Shows a patient's vitals readings in one of two layouts, a chart or a table, picked by the
 * static isVisible flag in VitalsReadingsActivity. Each time the view is created, callAPI checks
 * the cached device readings to decide whether a progress dialog is needed, then asks the
 * presenter for fresh data. The reply comes back through showResult or onDisplayMessage, and both
 * close that dialog; a reply with a payload is passed on as an UpdateReadingList event on the
 * global bus. Two EventBus handlers let other screens trigger a refetch or switch the layout, and
 * the switch is written back to the shared activity flag.
 */
package com.brareren.hicarelibrary.vitalsreadings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseFragment;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.vitalsreadings.activity.VitalsReadingsActivity;
import com.brareren.hicarelibrary.vitalsreadings.model.DeviceDetailModel;

import org.greenrobot.eventbus.Subscribe;

public class VitalsReadingFragment extends BaseFragment implements IResultView {
    private LinearLayout layout_reading_fragment,layout_graph_fragment;
    private final String TAG = VitalsReadingFragment.class.getSimpleName();
    private String patientFirstName="",patientLastName="";
    /**
     * Static, so every instance shares them and other classes can read them by class name; each
     * onCreate overwrites them with that instance's arguments.
     */
    public static int noOfDays,patientId;
    /**
     * Per-instance copies that callAPI uses, so this fragment's cache lookup and request keep its
     * own patient and day count even if another instance later rewrites the statics.
     */
    private int mNoOfDays, mPatientId;

    /**
     * Packs the values under the keys "patientId", "patientFirstName", "patientLastName" and
     * "duration", which must match the keys onCreate reads; arguments set this way are kept when
     * the system recreates the fragment.
     */
    public static VitalsReadingFragment newInstance(int patientId,String patientFirstName, String patientLastName,int duration) {

        VitalsReadingFragment fragment = new VitalsReadingFragment();
        Bundle args = new Bundle();
        args.putInt("patientId", patientId);
        args.putString("patientFirstName", patientFirstName);
        args.putString("patientLastName", patientLastName);
        args.putInt("duration", duration);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Get back arguments

        Bundle args = getArguments();
        // Without arguments, the fields keep their defaults: both ids stay 0 and the names stay
        // "". A missing int key also reads as 0.
        if (args != null) {
            patientId = args.getInt("patientId", 0);
            patientFirstName = args.getString("patientFirstName");
            patientLastName = args.getString("patientLastName");
            noOfDays = args.getInt("duration", 0);
            mPatientId = patientId;
            mNoOfDays = noOfDays;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fr_vitals_reading, container, false);
        layout_reading_fragment = v.findViewById(R.id.layout_reading_fragment);
        layout_graph_fragment = v.findViewById(R.id.layout_graph_fragment);
        // The layout follows the activity flag at creation time: true shows the chart and hides
        // the table, and false does the reverse.
        if ((VitalsReadingsActivity.isVisible)) {
            layout_graph_fragment.setVisibility(View.VISIBLE);
            layout_reading_fragment.setVisibility(View.GONE);
        } else {
            layout_graph_fragment.setVisibility(View.GONE);
            layout_reading_fragment.setVisibility(View.VISIBLE);
            
        }
        // Runs on every view creation, including when the fragment comes back from the back stack,
        // so the data is requested again each time.
        callAPI();
        return v;
    }

    /**
     * Does nothing when there is no connection or no device type is selected
     * (mSelectedDeviceTypeId is 0). Otherwise it parses the cached JSON for the same request code,
     * patient and day count into a DeviceDetailModel, then sends the request with the client id,
     * the patient, today's date string and the day count.
     */
    private void callAPI() {
        if (SessionManagement.checkConnection(getActivity())) {
            if (VitalsReadingsActivity.mSelectedDeviceTypeId != 0) {

                DeviceDetailModel list = null;
                Gson gson = new Gson();
                String json = databaseHelper.getTransactionDetails(getActivity(), ApiRequestCode.GET_DEVICE_READINGS, mPatientId, 0, 0, mNoOfDays);
                list = gson.fromJson(json, DeviceDetailModel.class);
                // Only show the progress dialog when nothing is cached yet
                if (list == null || list.getPayload() == null || list.getPayload() == null || list.getPayload().getDeviceData() == null || list.getPayload().getDeviceData().getTableData() == null || list.getPayload().getDeviceData().getTableData().size() == 0) {
                    SessionManagement.showProgressDialog(getActivity());
                }
                String todayDate = DateUtils.getSystemTimeZone();
                mGlobalPresenter.getDeviceData(ApiRequestCode.GET_DEVICE_READINGS, disposable, SessionManagement.getClientId(getActivity()), mPatientId, todayDate, mNoOfDays);
            }
        }
    }


    /**
     * Refetches only when the event asks for it, but always applies the layout again from the
     * activity flag. If the event arrives before onCreateView, the layout fields are null, and the
     * resulting exception is printed and swallowed.
     */
    @Subscribe
    public void UpdateVitalReadingList(Events.UpdateVitalReadingList data) {
        try {
            if (data.isUpdatelist()) {
                callAPI();
            }
            if ((VitalsReadingsActivity.isVisible)) {
                layout_graph_fragment.setVisibility(View.VISIBLE);
                layout_reading_fragment.setVisibility(View.GONE);
            } else {
                layout_graph_fragment.setVisibility(View.GONE);
                layout_reading_fragment.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * "CHART" in any letter case selects the chart, and any other value selects the table. The
     * choice is stored in the activity's static flag, so a later onCreateView or
     * UpdateVitalReadingList event keeps it.
     */
    @Subscribe
    public void SelectedViewType(Events.SelectedViewType type) {
        try {
            if (type.selectedViewType().equalsIgnoreCase("CHART")) {
                VitalsReadingsActivity.isVisible = true;
                layout_graph_fragment.setVisibility(View.VISIBLE);
                layout_reading_fragment.setVisibility(View.GONE);
            } else {
                VitalsReadingsActivity.isVisible = false;
                layout_graph_fragment.setVisibility(View.GONE);
                layout_reading_fragment.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The progress dialog is closed before the request code is checked, so any reply closes it. A
     * payload that is not a DeviceDetailModel fails the cast and is logged through ELog. Only a
     * non-null payload posts UpdateReadingList(true).
     */
    @Override
    public void showResult(Object result, int requestCode) {
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            case ApiRequestCode.GET_DEVICE_READINGS:
                try {
                    DeviceDetailModel list = null;
                    list = (DeviceDetailModel) result;

                    if (list != null && list.getPayload() != null) {
                        Events.UpdateReadingList mReadingListData = new Events.UpdateReadingList(true);
                        GlobalBus.getBus().post(mReadingListData);
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in showResult GET_DEVICE_READINGS", e);
                }
                break;
        }

    }

    @Override
    public void onDisplayMessage(String message, int errorType, int reqCode) {
        // Only closes the progress dialog; the message itself is not shown.
        SessionManagement.dismissProgressDialog();

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
