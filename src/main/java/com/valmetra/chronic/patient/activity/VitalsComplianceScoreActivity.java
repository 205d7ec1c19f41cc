/*
 * Shows one patient's vitals and compliance scores over 7, 30 or 90 days, and a calendar that
 * colours each day by its most severe status for one device type. The tabs set noOfDays and the
 * spinner sets the device type; both lead to requests through mNurseGlobalPresenter. Replies come
 * back through the IResultView callbacks, which do not use the passed result. Instead they re-read
 * stored JSON from databaseHelper, keyed by request code, patient, device type and day count.
 * Offline, the same stored JSON is read directly, and the retry error view appears only when
 * nothing is stored; the device list must load before any calendar request.
 */
package com.valmetra.chronic.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.model.DeviceTypeModel;
import com.valmetra.chronic.patient.model.PatientOverViewModel;
import com.valmetra.chronic.patient.model.VitalsComplianceCalendarDataModel;
import com.valmetra.chronic.utilities.SessionManagement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import sun.bob.mcalendarview.MCalendarView;
import sun.bob.mcalendarview.MarkStyle;
import sun.bob.mcalendarview.vo.DateData;

/**
 * Acts as the click listener for the back and retry views and as the IResultView that receives the
 * presenter's success, error and no-connection callbacks.
 */
public class VitalsComplianceScoreActivity extends BaseActivity implements View.OnClickListener, IResultView {

    private final String TAG = VitalsComplianceScoreActivity.class.getSimpleName();
    private PatientOverViewModel patientOverViewModel;
    private TextView mToolbarview, mTvToolbarTitle, mTvVitalsScore, mTvComplianceScore, mTvErrorMessage, mTvErrorDetails;
    private LinearLayout mLlToolbar;
    private ImageView mImgBack, mImgError;
    private LinearLayout mLlContent, mLlError, mLlRetry, mLlHealthStatus;
    /**
     * noOfDays is the day span sent with each request and used as part of the storage key; 7, 30
     * and 90 match the three tabs. selectedDeviceTypeId stays 0 until a real device is picked in
     * the spinner.
     */
    private int patientId, selectedDeviceTypeId = 0, noOfDays = 7;
    private TabLayout mTabs;
    private MCalendarView mCalendarView;
    /**
     * These model fields hold the last JSON read from storage; the error callbacks test them for
     * null to decide whether any stored content exists for that request.
     */
    private VitalsComplianceCalendarDataModel vitalsComplianceCalendarDataModel;
    /**
     * Keyed by each device's UI name, in server order, so the keys can feed the spinner directly
     * and the selected label maps back to its device.
     */
    private LinkedHashMap<String, DeviceTypeModel.PayloadBean.DevicetypesBean> mDeviceList;
    private Spinner mSpinnerDevices;
    /**
     * Null means no device is selected, which makes getDataFromWebService fetch device types
     * instead of calendar data.
     */
    private DeviceTypeModel.PayloadBean.DevicetypesBean deviceTypesBean = null;
    private DeviceTypeModel deviceTypeModel;
    private MarkStyle markStyleNormalText, markStyleMissedText, markStyleNoDataText, markStyleNormal, markStyleMissed, markStyleAlert, markStyleAlertText,
            markStyleNoData, markStyleWarning, markStyleWarningText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // noOfDays must be read from the extras before initView, because initView builds the
        // calendar range from it; the views must exist before the requests and tab selection
        // below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vitals_compliance_score);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras, patientId stays 0 and noOfDays keeps its default of 7.
            patientId = bundle.getInt("patientId", 0);
            noOfDays = bundle.getInt("duration", 7);
        }
        initView();
        getDeviceTypes();
        setDefaultTabSelection();
    }

    @Override
    public void onBackPressed() {
        // Returns the current span under the same "duration" key read in onCreate, so a tab change
        // made here goes back to the calling screen.
        Intent intent=new Intent();
        intent.putExtra("duration",noOfDays);
        setResult(RESULT_OK,intent);
        super.onBackPressed();
        finish();
    }

    /**
     * Selecting tab 1 or 2 fires onTabSelected, which runs updateScore and so rebuilds the
     * calendar and loads all data for that span.
     */
    private void setDefaultTabSelection() {
        try {
            switch (noOfDays) {
                case 7:
                    // The first tab added is already selected, so selecting it again counts as a
                    // reselect and does not reach updateScore; the health status is requested here
                    // and the calendar load comes from getDeviceTypes.
                    mTabs.selectTab(mTabs.getTabAt(0));
                    getHealthStatus();
                    break;
                case 30:
                    mTabs.selectTab(mTabs.getTabAt(1));
                    break;
                case 90:
                    mTabs.selectTab(mTabs.getTabAt(2));
                    break;
                // Any other incoming duration also lands on the first tab, and noOfDays keeps the
                // passed value.
                default:
                    mTabs.selectTab(mTabs.getTabAt(0));
                    break;
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in setDefaultTabSelection", e);
        }
    }

    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            // Once the connection returns, the offline bar is hidden and both the device list and
            // the screen data are requested again.
            if (event.getNetworkStatus()) {
                mToolbarview.setVisibility(View.GONE);
                getDeviceTypes();
                getDataFromWebService();
            } else {
                mToolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    /**
     * Binds the views, builds the three span tabs, and wires the tab and spinner listeners before
     * the calendar is set up.
     */
    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(VitalsComplianceScoreActivity.this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.vitals_and_compliance_score));
        mToolbarview = findViewById(R.id.toolbarview);
        mLlToolbar = findViewById(R.id.llToolbar);
        mTabs = findViewById(R.id.tabs);
        mSpinnerDevices = findViewById(R.id.spinnerDevices);
        mTvVitalsScore = findViewById(R.id.tvVitalsScore);
        mTvComplianceScore = findViewById(R.id.tvComplianceScore);
        mCalendarView = findViewById(R.id.calendarView);

        mLlHealthStatus = findViewById(R.id.llHealthStatus);
        mLlContent = findViewById(R.id.llContent);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);
        if (mTabs != null) {
            // Tabs are added in the order week, one month, three months; updateScore relies on
            // positions 0, 1 and 2 matching 7, 30 and 90 days.
            mTabs.removeAllTabs();
            mTabs.addTab(mTabs.newTab().setText(getString(R.string.week)));
            mTabs.addTab(mTabs.newTab().setText(getString(R.string.month_1)));
            mTabs.addTab(mTabs.newTab().setText(getString(R.string.months_3)));
        }
        // Applied after the tabs exist so the style reaches each tab.
        Infrastructure.setFontStyle(this, mTabs);
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateScore(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The spinner reports a selection once an adapter is set, which is how the first device's
        // calendar data gets requested after the device list loads.
        mSpinnerDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (mDeviceList != null) {
                        // The selected label is looked up in mDeviceList; the placeholder entry
                        // maps to null, so choosing it sends no calendar request.
                        deviceTypesBean = mDeviceList.get(mSpinnerDevices.getSelectedItem().toString());
                        if (deviceTypesBean != null) {
                            selectedDeviceTypeId = deviceTypesBean.getDeviceTypeID();
                            getVitalsComplianceCalendarData();
                        }
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in patient onItemSelected", e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        initCalendar();
    }

    /**
     * Sets the visible date range to end today at 23:59:59.999 and start noOfDays days before the
     * current moment. It also rebuilds the day mark styles, so it runs again on every span change.
     */
    private void initCalendar() {
        mCalendarView.hasTitle(true, Constants.setTextColorFromAttribute(this, R.attr.textHeaderColor));
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.HOUR_OF_DAY, 23);
        endDate.set(Calendar.MINUTE, 59);
        endDate.set(Calendar.SECOND, 59);
        endDate.set(Calendar.MILLISECOND, 999);
        Calendar startDate = Calendar.getInstance();
        // For example, with noOfDays 30 on the 31st at 10:00, the range starts on the 1st at
        // 10:00.
        startDate.add(Calendar.DATE, -noOfDays);
        mCalendarView.setDateRange(this, startDate, endDate);
        mCalendarView.setDateCell(R.layout.item_date_cell);
        // Asks for the adapter's last position so the view opens at the end of the range, near
        // today, rather than at its start.
        mCalendarView.setCurrentItem(mCalendarView.getAdapter().getCount());

        // 1 = background mark, 5 = text mark
        markStyleNormal = new MarkStyle(1, Constants.setTextColorFromAttribute(this, R.attr.themeSpecialColor_4));
        markStyleNormalText = new MarkStyle(5, Constants.setTextColorFromAttribute(this, R.attr.textOverSpecialColor));
        markStyleWarning = new MarkStyle(1, Constants.setTextColorFromAttribute(this, R.attr.themeSpecialColor_1));
        markStyleWarningText = new MarkStyle(5, Constants.setTextColorFromAttribute(this, R.attr.textOverSpecialColor));
        markStyleAlert = new MarkStyle(1, Constants.setTextColorFromAttribute(this, R.attr.themeSpecialColor_3));
        markStyleAlertText = new MarkStyle(5, Constants.setTextColorFromAttribute(this, R.attr.textOverSpecialColor));
        // Missed and No Data days get a transparent background, so only their text colour differs
        // from unmarked days.
        markStyleMissed = new MarkStyle(1, getResources().getColor(R.color.transparent));
        markStyleMissedText = new MarkStyle(5, Constants.setTextColorFromAttribute(this, R.attr.textHeaderColor));
        markStyleNoData = new MarkStyle(1, getResources().getColor(R.color.transparent));
        markStyleNoDataText = new MarkStyle(5, Constants.setTextColorFromAttribute(this, R.attr.textHeaderColor));
    }

    /**
     * Maps tab position 0, 1, 2 to 7, 30 or 90 days; any other position leaves noOfDays as it was.
     * The calendar range is rebuilt before the reload, so marks are drawn against the new range.
     */
    private void updateScore(int position) {
        switch (position) {
            case 0:
                noOfDays = 7;
                break;
            case 1:
                noOfDays = 30;
                break;
            case 2:
                noOfDays = 90;
                break;
        }
        initCalendar();
        getDataFromWebService();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Closes any progress dialog left open by a pending request, so it does not outlive
            // the visible screen.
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
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.llRetry:
                // Retry repeats the full load: stored content first, then the health status
                // request and then the calendar or device-list request.
                getDataFromWebService();
                break;
        }
    }


    @Override
    public void showResult(Object result, int requestID) {
        SessionManagement.dismissProgressDialog();
        setInfoViewSuccess(mLlContent, mLlError);
        switch (requestID) {
            case Constants.ApiRequestCode.PATIENTOVERVIEW:
                // Health status and calendar replies both go through loadUIContent, which redraws
                // the score panel and the calendar together.
                loadUIContent();
                break;
            case Constants.ApiRequestCode.GET_DEVICE_TYPES:
                // Filling the spinner here triggers the calendar request for the first device
                // through the spinner listener.
                loadDeviceTypeList();
                break;
            case Constants.ApiRequestCode.GET_VITALS_COMPLIANCE_CALENDAR_DATA:
                loadUIContent();
                break;
        }
    }

    @Override
    public void onDisplayMessage(String message, int requestID, int errorCode) {
        SessionManagement.dismissProgressDialog();
        switch (requestID) {
            case Constants.ApiRequestCode.PATIENTOVERVIEW:

                if (patientOverViewModel == null) {
                    new ErrorHandlerCode(this, errorCode, message);
                }
                break;
            case Constants.ApiRequestCode.GET_DEVICE_TYPES:
                if (deviceTypeModel == null) {
                    new ErrorHandlerCode(this, errorCode, message);
                }
                break;
            case Constants.ApiRequestCode.GET_VITALS_COMPLIANCE_CALENDAR_DATA:
                if (vitalsComplianceCalendarDataModel == null) {
                    new ErrorHandlerCode(this, errorCode, message);
                }
                break;
        }

    }

    @Override
    public void showArrayResult(List result, int requestID) {
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onNoInternet(String message, int requestID, int errorCode) {
        SessionManagement.dismissProgressDialog();
        // Content is redrawn from storage first, so the null checks below see the latest stored
        // state for the current span and device.
        loadUIContent();
        switch (requestID) {
            case Constants.ApiRequestCode.PATIENTOVERVIEW:

                if (patientOverViewModel == null) {
                    new ErrorHandlerCode(this, errorCode, message);
                }
                break;
            case Constants.ApiRequestCode.GET_DEVICE_TYPES:
                if (deviceTypeModel == null) {
                    new ErrorHandlerCode(this, errorCode, message);
                }
                break;
            case Constants.ApiRequestCode.GET_VITALS_COMPLIANCE_CALENDAR_DATA:
                if (vitalsComplianceCalendarDataModel == null) {
                    new ErrorHandlerCode(this, errorCode, message);
                }
                break;
        }
    }

    /**
     * Runs loadUIContent first so stored data appears at once while fresh requests are sent. The
     * health status is always requested next. Calendar data is requested only when a device is
     * selected; otherwise the device list is fetched and its spinner selection requests the
     * calendar.
     */
    private void getDataFromWebService() {
        try {
            loadUIContent();
            getHealthStatus();
            if (deviceTypesBean != null) {
                getVitalsComplianceCalendarData();
            } else {
                getDeviceTypes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to call get health status web service
     */
    private void getHealthStatus() {
        // Online, the overview is requested with the client id, patient, system time zone and day
        // span. Offline, the stored overview for the same patient and span is read instead.
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                String timeZone = DateUtils.getSystemTimeZone();
                mNurseGlobalPresenter.getPatientOverView(Constants.ApiRequestCode.PATIENTOVERVIEW, disposable, SessionManagement.getUserData(this).getClientID(), patientId, timeZone, noOfDays);
            } else {

                // Gson returns null when nothing is stored, which sends the screen to the
                // no-connection error view with retry.
                patientOverViewModel = new Gson().fromJson(databaseHelper.getTransactionDetails(this, Constants.ApiRequestCode.PATIENTOVERVIEW, patientId, 0, 0, noOfDays), PatientOverViewModel.class);

                if (patientOverViewModel == null) {
                    setInfoView(600,
                            mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_internet,
                            getString(R.string.no_internet_connection_message),
                            getString(R.string.no_internet_connection_sub_message),
                            true);
                } else {
                    setInfoViewSuccess(mLlContent, mLlError);
                    // The offline success path redraws the calendar from storage.
                    loadVitalsComplianceCalendarData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to call get device types web service
     */
    private void getDeviceTypes() {
        // The device list is stored per patient with device type and day span both 0, so one
        // stored list serves all three tabs.
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                mNurseGlobalPresenter.getDeviceTypes(Constants.ApiRequestCode.GET_DEVICE_TYPES, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), patientId);
            } else {
                deviceTypeModel = new Gson().fromJson(databaseHelper.getTransactionDetails(this, Constants.ApiRequestCode.GET_DEVICE_TYPES, patientId, 0, 0, 0), DeviceTypeModel.class);
                if (deviceTypeModel == null) {
                    setInfoView(600,
                            mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_internet,
                            getString(R.string.no_internet_connection_message),
                            getString(R.string.no_internet_connection_sub_message),
                            true);
                } else {
                    setInfoViewSuccess(mLlContent, mLlError);
                    // Offline, the spinner is filled from storage, and its selection then leads to
                    // an offline calendar read.
                    loadDeviceTypeList();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to call get vitals and compliance score calendar data web service
     */
    private void getVitalsComplianceCalendarData() {
        // The request and the storage key both include selectedDeviceTypeId and noOfDays, so each
        // device and span pair is fetched and stored on its own.
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                String timeZone = DateUtils.getSystemTimeZone();
                mNurseGlobalPresenter.getVitalsComplianceCalendarData(Constants.ApiRequestCode.GET_VITALS_COMPLIANCE_CALENDAR_DATA, disposable,
                        SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(),
                        patientId, selectedDeviceTypeId, timeZone, noOfDays);
            } else {
                vitalsComplianceCalendarDataModel = new Gson().fromJson(databaseHelper.getTransactionDetails(this, Constants.ApiRequestCode.GET_VITALS_COMPLIANCE_CALENDAR_DATA, patientId, selectedDeviceTypeId, 0, noOfDays), VitalsComplianceCalendarDataModel.class);
                if (vitalsComplianceCalendarDataModel == null) {
                    setInfoView(600,
                            mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_internet,
                            getString(R.string.no_internet_connection_message),
                            getString(R.string.no_internet_connection_sub_message),
                            true);
                } else {
                    setInfoViewSuccess(mLlContent, mLlError);
                    // Redraws the calendar marks from the stored data just found.
                    loadVitalsComplianceCalendarData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to update UI with offline content
     */
    private void loadUIContent() {
        // Redraws both the score panel and the calendar from storage for the current patient, span
        // and device.
        loadHealthStatus();
        loadVitalsComplianceCalendarData();
    }

    /**
     * method to update the UI with health status offline data
     */
    private void loadHealthStatus() {
        try {
            // Reads the stored overview for this patient and span; a null model or a status other
            // than SUCCESS hides the score panel.
            patientOverViewModel = new Gson().fromJson(databaseHelper.getTransactionDetails(this, Constants.ApiRequestCode.PATIENTOVERVIEW, patientId, 0, 0, noOfDays), PatientOverViewModel.class);
            if (patientOverViewModel != null && patientOverViewModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (patientOverViewModel.getPayload() != null && patientOverViewModel.getPayload().getHealthStatus() != null) {
                    mLlHealthStatus.setVisibility(View.VISIBLE);
                    //vitals
                    int vitalsScore = patientOverViewModel.getPayload().getHealthStatus().getVitals();
                    // Score bands: 95 and up is excellent, 85 to 94 very good, 75 to 84 good, 60
                    // to 74 fair, and below 60 poor. For example, 84 fails the 95 and 85 tests and
                    // passes 75, so it shows in the good colour.
                    if (vitalsScore >= 95) {
                        mTvVitalsScore.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textExcellent));
                    } else if (vitalsScore >= 85) {
                        mTvVitalsScore.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textVeryGood));
                    } else if (vitalsScore >= 75) {
                        mTvVitalsScore.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textGood));
                    } else if (vitalsScore >= 60) {
                        mTvVitalsScore.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textFair));
                    } else {
                        mTvVitalsScore.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textPoor));
                    }
                    // The int is turned into a string because TextView.setText(int) would treat
                    // the number as a resource id.
                    mTvVitalsScore.setText("" + vitalsScore);

                    //compliance
                    int complianceScore = patientOverViewModel.getPayload().getHealthStatus().getCompliance();
                    if (complianceScore >= 95) {
                        mTvComplianceScore.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textExcellent));
                    } else if (complianceScore >= 85) {
                        mTvComplianceScore.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textVeryGood));
                    } else if (complianceScore >= 75) {
                        mTvComplianceScore.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textGood));
                    } else if (complianceScore >= 60) {
                        mTvComplianceScore.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textFair));
                    } else {
                        mTvComplianceScore.setTextColor(Constants.setTextColorFromAttribute(this, R.attr.textPoor));
                    }
                    mTvComplianceScore.setText("" + complianceScore);
                } else {
                    mLlHealthStatus.setVisibility(View.GONE);
                }
            } else {
                mLlHealthStatus.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to update the UI with device types offline data
     */
    private void loadDeviceTypeList() {
        try {
            // Re-reads the stored list rather than using the reply, with the same patient-only key
            // as getDeviceTypes.
            deviceTypeModel = new Gson().fromJson(databaseHelper.getTransactionDetails(this, Constants.ApiRequestCode.GET_DEVICE_TYPES, patientId, 0, 0, 0), DeviceTypeModel.class);
            if (deviceTypeModel != null && deviceTypeModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (deviceTypeModel.getPayload() != null && deviceTypeModel.getPayload().getDevicetypes() != null && deviceTypeModel.getPayload().getDevicetypes().size() > 0) {
                    mDeviceList = getDeviceList(deviceTypeModel.getPayload().getDevicetypes());
                    // Setting a new adapter resets the spinner to its first entry, which is the
                    // first device in server order.
                    ArrayAdapter<String> mDeviceAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, new ArrayList<>(mDeviceList.keySet()));
                    mDeviceAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    mSpinnerDevices.setAdapter(mDeviceAdapter);
                } else {
                    // With no devices, the spinner holds only the placeholder, so no device can be
                    // chosen and no calendar request follows.
                    mDeviceList = getDeviceList(null);
                    ArrayAdapter<String> mDeviceAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, new ArrayList<>(mDeviceList.keySet()));
                    mDeviceAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                    mSpinnerDevices.setAdapter(mDeviceAdapter);
                }
            } else {
                mDeviceList = getDeviceList(null);
                ArrayAdapter<String> mDeviceAdapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, new ArrayList<>(mDeviceList.keySet()));
                mDeviceAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
                mSpinnerDevices.setAdapter(mDeviceAdapter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an insertion-ordered map from UI name to device. If the list is null, empty, or
     * yields no entries, it falls back to a single placeholder entry mapped to null.
     */
    private LinkedHashMap<String, DeviceTypeModel.PayloadBean.DevicetypesBean> getDeviceList(List<DeviceTypeModel.PayloadBean.DevicetypesBean> devices) {
        LinkedHashMap<String, DeviceTypeModel.PayloadBean.DevicetypesBean> mDeviceList = new LinkedHashMap<>();
        try {
            if (devices != null && devices.size() > 0) {
                for (int i = 0; i < devices.size(); i++) {
                    // Devices sharing a UI name collapse into one entry: the later device replaces
                    // the value, while the entry keeps the spot of the first one.
                    mDeviceList.put(devices.get(i).getDeviceTypeUIName(), devices.get(i));
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDeviceList", e);
        }
        // Guarantees at least one spinner entry, so the adapter never receives an empty list.
        if (mDeviceList.size() <= 0) {
            mDeviceList.put(getString(R.string.select), null);
        }
        return mDeviceList;
    }

    /**
     * method to update the UI with vitals and compliance score calendar offline data
     */
    private void loadVitalsComplianceCalendarData() {
        try {
            // Clears earlier marks first so days from a previous device or span are not left
            // coloured.
            mCalendarView.unMarkAll();
            HashMap<String, VitalsComplianceCalendarDataModel.PayloadBean.ComplianceVitalScoreCalendarDataBean> hashMap = new HashMap<>();
            // Reads the stored data for the current patient, device type and span; if nothing is
            // stored, the map stays empty and the calendar is left unmarked.
            vitalsComplianceCalendarDataModel = new Gson().fromJson(databaseHelper.getTransactionDetails(this, Constants.ApiRequestCode.GET_VITALS_COMPLIANCE_CALENDAR_DATA, patientId, selectedDeviceTypeId, 0, noOfDays), VitalsComplianceCalendarDataModel.class);
            if (vitalsComplianceCalendarDataModel != null && vitalsComplianceCalendarDataModel.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (vitalsComplianceCalendarDataModel.getPayload() != null && vitalsComplianceCalendarDataModel.getPayload().getComplianceVitalScoreCalendarData() != null && vitalsComplianceCalendarDataModel.getPayload().getComplianceVitalScoreCalendarData().size() > 0) {
                    // Entries are grouped by calendar day. For example, entries on the same day
                    // with statuses Normal, Alert and then Missed store Normal, then Alert
                    // replaces it, and Missed is ignored because Alert is already stored, so the
                    // day is drawn as Alert.
                    for (int j = 0; j < vitalsComplianceCalendarDataModel.getPayload().getComplianceVitalScoreCalendarData().size(); j++) {
                        VitalsComplianceCalendarDataModel.PayloadBean.ComplianceVitalScoreCalendarDataBean complianceVitalScoreCalendarDataBean = vitalsComplianceCalendarDataModel.getPayload().getComplianceVitalScoreCalendarData().get(j);
                        // The date time is a string of epoch milliseconds, turned into a
                        // yyyy-MM-dd day key so several readings on one day share one slot.
                        String date = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(complianceVitalScoreCalendarDataBean.getDateTime())), "yyyy-MM-dd");

                        // A null status becomes an empty string because a switch on a null String
                        // throws; empty or unknown statuses match no case and are not stored.
                        if (complianceVitalScoreCalendarDataBean.getStatus() == null) {
                            complianceVitalScoreCalendarDataBean.setStatus("");
                        }
                        // keep the most severe status per day: Alert > Warning > Normal > Missed > No Data
                        switch (complianceVitalScoreCalendarDataBean.getStatus()) {
                            // Alert is the top severity, so it always replaces whatever is stored
                            // for the day.
                            case "Alert":
                                hashMap.put(date, complianceVitalScoreCalendarDataBean);
                                break;
                            case "Warning":
                                // The stored status is compared ignoring case, while the switch
                                // itself matches the exact spelling.
                                if (hashMap.containsKey(date)) {
                                    VitalsComplianceCalendarDataModel.PayloadBean.ComplianceVitalScoreCalendarDataBean complianceVitalScoreCalendarDataBean1 = hashMap.get(date);
                                    if (!complianceVitalScoreCalendarDataBean1.getStatus().equalsIgnoreCase("Alert")) {
                                        hashMap.put(date, complianceVitalScoreCalendarDataBean);
                                    }
                                } else {
                                    hashMap.put(date, complianceVitalScoreCalendarDataBean);
                                }
                                break;
                            case "Normal":
                                if (hashMap.containsKey(date)) {
                                    VitalsComplianceCalendarDataModel.PayloadBean.ComplianceVitalScoreCalendarDataBean complianceVitalScoreCalendarDataBean1 = hashMap.get(date);
                                    if (!complianceVitalScoreCalendarDataBean1.getStatus().equalsIgnoreCase("Warning") && !complianceVitalScoreCalendarDataBean1.getStatus().equalsIgnoreCase("Alert")) {
                                        hashMap.put(date, complianceVitalScoreCalendarDataBean);
                                    }
                                } else {
                                    hashMap.put(date, complianceVitalScoreCalendarDataBean);
                                }
                                break;
                            case "Missed":
                                if (hashMap.containsKey(date)) {
                                    VitalsComplianceCalendarDataModel.PayloadBean.ComplianceVitalScoreCalendarDataBean complianceVitalScoreCalendarDataBean1 = hashMap.get(date);
                                    if (!complianceVitalScoreCalendarDataBean1.getStatus().equalsIgnoreCase("Warning") && !complianceVitalScoreCalendarDataBean1.getStatus().equalsIgnoreCase("Alert") && !complianceVitalScoreCalendarDataBean1.getStatus().equalsIgnoreCase("Normal")) {
                                        hashMap.put(date, complianceVitalScoreCalendarDataBean);
                                    }
                                } else {
                                    hashMap.put(date, complianceVitalScoreCalendarDataBean);
                                }
                                break;
                            case "No Data":
                                if (hashMap.containsKey(date)) {
                                    VitalsComplianceCalendarDataModel.PayloadBean.ComplianceVitalScoreCalendarDataBean complianceVitalScoreCalendarDataBean1 = hashMap.get(date);
                                    if (!complianceVitalScoreCalendarDataBean1.getStatus().equalsIgnoreCase("Warning") && !complianceVitalScoreCalendarDataBean1.getStatus().equalsIgnoreCase("Alert") && !complianceVitalScoreCalendarDataBean1.getStatus().equalsIgnoreCase("Normal") && !complianceVitalScoreCalendarDataBean1.getStatus().equalsIgnoreCase("Missed")) {
                                        hashMap.put(date, complianceVitalScoreCalendarDataBean);
                                    }
                                } else {
                                    hashMap.put(date, complianceVitalScoreCalendarDataBean);
                                }
                                break;
                        }
                    }
                }
            }
            // Each stored day is marked once, using the style for its winning status.
            if (hashMap.size() > 0) {
                for (Map.Entry<String, VitalsComplianceCalendarDataModel.PayloadBean.ComplianceVitalScoreCalendarDataBean> values : hashMap.entrySet()
                ) {
                    VitalsComplianceCalendarDataModel.PayloadBean.ComplianceVitalScoreCalendarDataBean complianceVitalScoreCalendarDataBean = values.getValue();
                    // Year, month and day come from the kept entry's own timestamp, formatted the
                    // same way as the day key.
                    int year = Integer.parseInt(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(complianceVitalScoreCalendarDataBean.getDateTime())), "yyyy"));
                    int month = Integer.parseInt(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(complianceVitalScoreCalendarDataBean.getDateTime())), "MM"));
                    // The "MM" format yields months 1 to 12, and that value is passed to DateData
                    // as is.
                    int day = Integer.parseInt(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(complianceVitalScoreCalendarDataBean.getDateTime())), "dd"));
                    switch (complianceVitalScoreCalendarDataBean.getStatus()) {
                        case "Alert":
                            mCalendarView.markDate(new DateData(year, month, day).setMarkStyle(markStyleAlert));
                            break;
                        case "Normal":
                            mCalendarView.markDate(new DateData(year, month, day).setMarkStyle(markStyleNormal));
                            break;
                        case "Warning":
                            mCalendarView.markDate(new DateData(year, month, day).setMarkStyle(markStyleWarning));
                            break;
                        case "Missed":
                            mCalendarView.markDate(new DateData(year, month, day).setMarkStyle(markStyleMissed));
                            break;
                        case "No Data":
                            mCalendarView.markDate(new DateData(year, month, day).setMarkStyle(markStyleNoData));
                            break;
                        // Unmatched statuses are never stored in the map, so this branch leaves a
                        // day unmarked.
                        default:
                            break;
                    }
                }
                // Redraws the calendar so the new marks appear.
                mCalendarView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
