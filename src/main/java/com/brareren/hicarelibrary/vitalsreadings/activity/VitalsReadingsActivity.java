/*
 * Shows a patient's vitals readings, with a duration picker and a device picker hosted above a
 * VitalsReadingFragment. onCreate reads the patient, device type and duration from the intent
 * extras before initViews builds the toolbar, the three duration tabs (7, 30 and 90 days) and the
 * device spinner. The spinner is filled from the string that databaseHelper returns for the
 * device-readings request, parsed with Gson. Selections are kept in public static fields and
 * announced to other components as events on GlobalBus. Incoming events can also change the
 * duration, refresh the device list or toggle the offline banner.
 */
package com.brareren.hicarelibrary.vitalsreadings.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.ValmetraSpinnerAdapter;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.vitalsreadings.fragment.BottomSheetFragment;
import com.brareren.hicarelibrary.vitalsreadings.fragment.VitalsReadingFragment;
import com.brareren.hicarelibrary.vitalsreadings.model.DeviceDetailModel;
import com.brareren.hicarelibrary.vitalsreadings.model.DeviceDetailModel.PayloadBean.DeviceDataBean.TableDataBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

/**
 * Every change of duration replaces the hosted fragment with a new one built from the current
 * noofdays, so noofdays must be set before callFragment runs.
 */
public class VitalsReadingsActivity extends BaseActivity {

    private final String TAG = VitalsReadingsActivity.class.getSimpleName();

    private ImageView imgBack, imgMenu1,imgMenu2;
    private FrameLayout mFrameLayout;
    private TextView tvToolbarTitle, toolbarview;
    private TabLayout tabLayout;
    private int patientId;
    private Spinner spinnerdevices;
    private int noofdays=30;
    private String patientFirstName="",patientLastName="";
    /**
     * These statics belong to the class rather than to one activity instance, so their values
     * outlive the activity and can be read elsewhere. mSelectedDeviceTypeId also keeps the last
     * spinner pick, so a rebuilt spinner reselects that device.
     */
    public static int mSelectedDeviceTypeId =-1,mSelectedUserDeviceId=-1;
    /**
     * These four lists and mSelectedDeviceDataList are filled together in setSpinnerAdapter, so
     * one spinner position indexes the same device in all of them.
     */
    private ArrayList<Integer> mDeviceId,mUserDeviceID;
    private ArrayList<String> mDevicesList,mIsVisible;
    private DeviceDetailModel patientModel;
    public static String mIsActiveDevice;
    public static String mDeviceName;
    /**
     * Holds the device type IDs from every diagnosis entry of the current patient; duplicates are
     * kept.
     */
    public static ArrayList<Integer> mPatientActiveDeviceList = new ArrayList<>();
    public static TableDataBean mSelectedDeviceData;
    public ArrayList<TableDataBean> mSelectedDeviceDataList = null;
    public static boolean isVisible;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isVisible=false;
        setContentView(R.layout.activity_vitalsreadings);

            // With no extras, noofdays stays at 30 and the device type stays at its current static
            // value. A missing "duration" extra gives 0, which selectTab later turns into 30.
            Bundle extras = getIntent().getExtras();
            if (extras!=null){
                patientId =	extras.getInt("patientId",0);
                patientFirstName=extras.getString("patientFirstName");
                patientLastName=extras.getString("patientLastName");
                mSelectedDeviceTypeId=extras.getInt("deviceTypeId",-1);
                noofdays=extras.getInt("duration",0);
            }
        initViews();
    }

    public void initViews() {
        imgBack = findViewById(R.id.imgBack);
        imgMenu1 = findViewById(R.id.imgMenu1);
        imgMenu2 = findViewById(R.id.imgMenu2);
        mFrameLayout = findViewById(R.id.mFrameLayout);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        spinnerdevices= findViewById(R.id.spinnerdevices);
        // The tabs are added in the order week, one month, three months; positions 0, 1 and 2 are
        // mapped to 7, 30 and 90 days in the tab listener and in DurationTabUpdate.
        tvToolbarTitle.setText(R.string.title_vitals_and_readings);
        tabLayout = findViewById(R.id.tab_layout);
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.week)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.month_1)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.months_3)));
        }
        Infrastructure.setFontStyle(this,this.tabLayout);
        toolbarview = findViewById(R.id.toolbarview);

        /*Show Menu Bars*/
        imgMenu1.setVisibility(View.VISIBLE);
        imgMenu1.setBackgroundResource(R.drawable.ic_open_option_menu);
        // The options menu is hidden for patient users, so only other roles can reach the
        // thresholds sheet and the patient-devices screen.
        if(SessionManagement.getUserData(this).getRoleID() == Constants.UserType.ROLE_PATIENT)
            imgMenu1.setVisibility(View.GONE);

        imgMenu2.setVisibility(View.VISIBLE);
        imgMenu2.setBackgroundResource(R.drawable.ic_chart);
        // The tag records which view is showing and starts at "READING". The icon always shows the
        // other view, the one a click switches to.
        imgMenu2.setTag("READING");
        imgMenu2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips the tag and icon and posts SelectedViewType with the new mode,
                // e.g. the first click sets "CHART" and posts "CHART".
                if(imgMenu2.getTag().toString().equalsIgnoreCase("CHART")){
                    imgMenu2.setBackgroundResource(R.drawable.ic_chart);
                    imgMenu2.setTag("READING");
                    Events.SelectedViewType mtab = new Events.SelectedViewType("READING");
                    GlobalBus.getBus().post(mtab);
                }else {
                    imgMenu2.setBackgroundResource(R.drawable.ic_readings);
                    imgMenu2.setTag("CHART");
                    Events.SelectedViewType mtab = new Events.SelectedViewType("CHART");
                    GlobalBus.getBus().post(mtab);
                }
            }
        });
        imgMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionMenu();
            }
        });

            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        // Sets the initial state of the offline banner; later changes arrive through
        // getNetworkStatus.
        if (SessionManagement.checkConnection(VitalsReadingsActivity.this)) {
            toolbarview.setVisibility(View.GONE);
        } else {
            toolbarview.setVisibility(View.VISIBLE);
        }
        // This listener is registered before selectTab runs below, so a tab change made by
        // selectTab also goes through onTabSelected.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A position outside 0 to 2 leaves noofdays unchanged; the fragment is still
                // replaced and the position is still posted.
                int tabposition=tab.getPosition();
                switch (tabposition){
                    case 0:
                        noofdays=7;
                        break;
                    case 1:
                        noofdays=30;
                        break;
                    case 2:
                        noofdays=90;
                        break;
                }
                // Posts the tab position, not the day count, as the duration of DurationTabUpdate.
                callFragment();
                Events.DurationTabUpdate mtab = new Events.DurationTabUpdate(tab.getPosition());
                GlobalBus.getBus().post(mtab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // selectTab moves the tab strip to match the incoming duration before the first fragment
        // is created and before the spinner is built for that duration.
        selectTab();
        callFragment();
        setSpinnerAdapter();
    }

    private void callFragment() {
        VitalsReadingFragment mFragment = VitalsReadingFragment.newInstance(patientId, patientFirstName, patientLastName,noofdays);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.mFrameLayout,mFragment);
        transaction.commit();
    }
    /**
     * Receives the tab position (0, 1 or 2) that another component selected. Acting only when it
     * differs from the selected tab means this activity ignores its own post from onTabSelected,
     * because by then that tab is already selected. Example: position 2 while the month tab is
     * selected sets noofdays to 90, moves to the third tab and reloads the fragment.
     */
    @Subscribe
    public void DurationTabUpdate(Events.DurationTabUpdate data) {
        try {
            Log.d(TAG, "DurationTabUpdate: "+"VitalsReadings-"+data.getDuration());
            if (data.getDuration() != tabLayout.getSelectedTabPosition()){
                if(data.getDuration()==0)
                    noofdays=7;
                else if (data.getDuration()==1)
                    noofdays=30;
                else
                    noofdays=90;
                // selectTab runs on the duration the event carries.
                selectTab();
                callFragment();
            }

        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    /**
     * Maps noofdays to a tab. 0 and 30 select the month tab and store 30; 7 selects the week tab;
     * any other value, such as 90 or 14, selects the three-month tab. If that tab was not already
     * selected, onTabSelected then rewrites noofdays to that tab's count, e.g. 14 becomes 90.
     */
    private void selectTab() {
        switch (noofdays){
            case 0:
            case 30:
                noofdays=30;
                tabLayout.selectTab(tabLayout.getTabAt(1));
                break;
            case 7:
                tabLayout.selectTab(tabLayout.getTabAt(0));
                break;
            default:
                tabLayout.selectTab(tabLayout.getTabAt(2));
                break;
        }
    }

    /**
     * Opens a small untitled, cancelable dialog with a transparent background as a pop-up menu
     * below the toolbar. It has two rows, and each row closes the dialog after acting.
     */
    private void showOptionMenu(){
        final Dialog dialog = new Dialog(VitalsReadingsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.option_menu_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The x and y offsets come from dimension resources and are measured from the top-end
        // corner set by the gravity below.
        params.x = (int) getResources().getDimension(R.dimen.app_margin);
        params.y = (int) getResources().getDimension(R.dimen.toolbar_popup_menu_top_margin);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().getAttributes().gravity =  Gravity.TOP  | Gravity.END;
        LinearLayout llViewThreshold = dialog.findViewById(R.id.llViewThreshold);
        LinearLayout llViewPatientDevices = dialog.findViewById(R.id.llViewPatientDevices);
        // The thresholds row shows BottomSheetFragment through the activity's fragment manager.
        llViewThreshold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetFragment bottomsheetfragment = new BottomSheetFragment();
                bottomsheetfragment.show(getSupportFragmentManager(), bottomsheetfragment.getTag());
                dialog.dismiss();
            }
        });
        llViewPatientDevices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The devices row opens NurseDevicesActivity for the same patient, passing only
                // patientId.
                Bundle bundle = new Bundle();
                Intent goto_nurse_dashboard = new Intent(VitalsReadingsActivity.this,NurseDevicesActivity.class);
                bundle.putInt("patientId", patientId);
                goto_nurse_dashboard.putExtras(bundle);
                startActivity(goto_nurse_dashboard);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds the device spinner when an event asks for it. Because mSelectedDeviceTypeId keeps
     * the last pick, the same device is reselected if it is still in the new data.
     */
    @Subscribe
    public void UpdateReadingList(Events.UpdateReadingList data){
        try{
            if (data.isUpdatelist()){
                setSpinnerAdapter();
            }


        }catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    /**
     * Rebuilds all parallel lists from scratch on each call, so a refresh never mixes old and new
     * devices. It reads the readings for the current patient and noofdays, fills the spinner and
     * the shared list of diagnosis device types, then wires the selection listener.
     */
    private void setSpinnerAdapter() {
        mDevicesList=new ArrayList<>();
        mDeviceId=new ArrayList<>();
        mIsVisible=new ArrayList<>();
        mUserDeviceID=new ArrayList<>();
        mSelectedDeviceDataList=new ArrayList<>();
        int selectedPosition=0;
        // The request code, the patient and the current duration select the data; the two zero
        // arguments are passed as they stand.
        String data=databaseHelper.getTransactionDetails(VitalsReadingsActivity.this, ApiRequestCode.GET_DEVICE_READINGS,patientId,0,0,noofdays);
        // Gson returns null for a null or empty string, and the null checks below then leave every
        // list empty.
        patientModel = new Gson().fromJson(data, DeviceDetailModel.class);
        if (patientModel != null && patientModel.getPayload() != null && patientModel.getPayload().getDeviceData() != null &&
                patientModel.getPayload().getDeviceData().getTableData() != null) {
            for (int i = 0; i < patientModel.getPayload().getDeviceData().getTableData().size(); i++) {
                // Devices of type 12 are not listed in the spinner
                if(patientModel.getPayload().getDeviceData().getTableData().get(i).getDeviceTypeID()!=12){
                    mDevicesList.add(patientModel.getPayload().getDeviceData().getTableData().get(i).getDeviceName());
                    mDeviceId.add(patientModel.getPayload().getDeviceData().getTableData().get(i).getDeviceTypeID());
                    // Records the spinner position of the device passed in or picked before.
                    // Example: table types [12, 3, 5] with mSelectedDeviceTypeId 5 give the list
                    // [3, 5] and position 1. If several entries share the type, the last one wins.
                    if (patientModel.getPayload().getDeviceData().getTableData().get(i).getDeviceTypeID() == mSelectedDeviceTypeId){
                        selectedPosition = mDevicesList.size() - 1;
                    }
                    mIsVisible.add(patientModel.getPayload().getDeviceData().getTableData().get(i).getDeviceActive());
                    mUserDeviceID.add(patientModel.getPayload().getDeviceData().getTableData().get(i).getUserDeviceID());
                    mSelectedDeviceDataList.add(patientModel.getPayload().getDeviceData().getTableData().get(i));
                }
            }
        }

        // The shared list is cleared once for this patient and then holds the device types of
        // every diagnosis entry.
        mPatientActiveDeviceList.clear();
        if (patientModel != null && patientModel.getPayload() != null &&
                patientModel.getPayload().getDeviceData() != null && patientModel.getPayload().getDiagnosisData() != null){

            for(int i=0;i< patientModel.getPayload().getDiagnosisData().size();i++){
                for (int j=0;j< patientModel.getPayload().getDiagnosisData().get(i).getDeviceList().size();j++){
                    mPatientActiveDeviceList.add(patientModel.getPayload().getDiagnosisData().get(i).getDeviceList().get(j).getDeviceTypeID());
                }
            }
        }

        if (spinnerdevices !=null) {
            if (mDevicesList.size()>0) {
                ArrayAdapter<String> spinnerArrayAdapter = new ValmetraSpinnerAdapter(this, R.layout.simple_spinner_item, mDevicesList);
                spinnerArrayAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                spinnerdevices.setAdapter(spinnerArrayAdapter);
                // A type ID of 0 or below, such as the default -1, falls back to the first device.
                if (mDevicesList.size()>0  && mSelectedDeviceTypeId > 0)
                    spinnerdevices.setSelection(selectedPosition);
                else
                    spinnerdevices.setSelection(0);
                spinnerdevices.setVisibility(View.VISIBLE);

            }else {
                // With no devices the spinner is hidden and manual reading entry is switched off
                // by posting false. The listener below is still attached.
                spinnerdevices.setVisibility(View.GONE);
                Events.AddPreviledgeForInsertManualReadings mInsertReading = new Events.AddPreviledgeForInsertManualReadings(false);
                GlobalBus.getBus().post(mInsertReading);
            }
            // The spinner reports the initial selection through this listener too, so the static
            // selection fields get set from the first shown device without any user action.
            spinnerdevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                    // Reads all five parallel lists at the same index, copies the chosen device
                    // into the shared static fields, then asks listeners to refresh the overview
                    // and to allow manual reading entry.
                    mSelectedDeviceTypeId = mDeviceId.get(i);
                    mIsActiveDevice = mIsVisible.get(i);
                    mDeviceName = mDevicesList.get(i);
                    mSelectedUserDeviceId = mUserDeviceID.get(i);
                    mSelectedDeviceData= mSelectedDeviceDataList.get(i);
                    Events.UpdateReadingOverviewList mUpdate = new Events.UpdateReadingOverviewList(true);
                    GlobalBus.getBus().post(mUpdate);
                    Events.AddPreviledgeForInsertManualReadings mInsertReading = new Events.AddPreviledgeForInsertManualReadings(true);
                    GlobalBus.getBus().post(mInsertReading);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

    }
    /**
     * Shows the offline banner when the posted status is false and hides it when it is true.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber data) {
        try {
            if (data.getNetworkStatus()) {
                toolbarview.setVisibility(View.GONE);
            } else {
                toolbarview.setVisibility(View.VISIBLE);
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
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
    public void onDestroy(){
        super.onDestroy();

    }

    private void setTabGravity(TabLayout tabLayout) {
        // Get the ViewGroup for the Tabs
        View tab1 = tabLayout.getChildAt(0);
        if (tab1 instanceof ViewGroup) {

            ViewGroup viewGroup = (ViewGroup) tab1;

            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                // Loop over the child Views of the ViewGroup so that we can
                // manipulate the TextViews
                ViewGroup tabViewContent = (ViewGroup) viewGroup.getChildAt(i);

                for (int j = 0, count = tabViewContent.getChildCount(); j < count; j++) {
                    View childAt = tabViewContent.getChildAt(j);
                    if (childAt instanceof TextView) {
                        // Align the text in the middle
                        ((TextView) childAt).setGravity(Gravity.CENTER);
                    }
                    /*Hide Tab ImageView*/
                    if (childAt instanceof ImageView) {
                        ((ImageView) childAt).setVisibility(View.GONE);
                    }
                }
            }

            // Re-layout the TabLayout since its views were changed
            tabLayout.requestLayout();
        }
    }
}
