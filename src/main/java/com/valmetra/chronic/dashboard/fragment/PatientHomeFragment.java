package com.valmetra.chronic.dashboard.fragment;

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
import androidx.viewpager.widget.ViewPager;

import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.common.SuccessMessageResponse;
import com.brareren.hicarelibrary.communication.model.UnreadCount;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.vitalsreadings.activity.VitalsReadingsActivity;
import com.google.gson.Gson;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.app.ChronicApplication;
import com.valmetra.chronic.auth.model.LoginModel;
import com.valmetra.chronic.common.BaseFragment;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.common.PillStatus;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.dashboard.adapter.DashboardLatestCommunicationAdapter;
import com.valmetra.chronic.dashboard.adapter.DashboardPillDetailsAdapter;
import com.valmetra.chronic.dashboard.adapter.MedicationPagerAdapter;
import com.valmetra.chronic.dashboard.adapter.PatientDashboardDeviceReadingAdapter;
import com.valmetra.chronic.dashboard.adapter.SurveyPagerAdapter;
import com.valmetra.chronic.dashboard.model.DashboardLatestCommunicationModel;
import com.valmetra.chronic.dashboard.model.GetUserDashboardModel;
import com.valmetra.chronic.dashboard.model.MedScheduleList;
import com.valmetra.chronic.dashboard.model.MedicationTakenRequest;
import com.valmetra.chronic.dashboard.model.PatientDashboardDeviceReadingModel;
import com.valmetra.chronic.dashboard.model.PatientMedicationModelV2;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.more.activites.SurveyQuestionActivity;
import com.valmetra.chronic.more.model.SurveyListModel;
import com.valmetra.chronic.patient.model.MedicationTimings;
import com.valmetra.chronic.utilities.SessionManagement;

import org.greenrobot.eventbus.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Home tab of the patient dashboard: the latest reading of each linked device, today's pills by
 * time slot, the pending surveys and the unread message counts.
 */
public class PatientHomeFragment extends BaseFragment implements View.OnClickListener,
        PatientDashboardDeviceReadingAdapter.IItemClickCallback, MedicationPagerAdapter.IItemClickCallback,
        SurveyPagerAdapter.IItemClickCallback, DashboardLatestCommunicationAdapter.IItemClickCallback {

    private final String TAG = PatientHomeFragment.class.getSimpleName();
    private static final int GET_UNREAD_COUNT = 940;
    private static final int MARK_MEDICATION_TAKEN = ApiRequestCode.MEDICATION_SUBMIT;

    private TextView mToolbarview;
    private LinearLayout mLlContent, mLlError, mLlRetry;
    private ImageView mImgError;
    private TextView mTvErrorMessage, mTvErrorDetails;
    private TextView mTvNoReadings, mTvNoMedication, mTvNoSurvey, mTvMessageCount;
    private RecyclerView mRcyDeviceReadings, mRcyLatestCommunication;
    private ViewPager mVpMedication, mVpSurvey;

    private PatientDashboardDeviceReadingAdapter deviceReadingAdapter;
    private MedicationPagerAdapter medicationPagerAdapter;
    private SurveyPagerAdapter surveyPagerAdapter;

    private GetUserDashboardModel dashboardModel;
    private PatientMedicationModelV2 medicationModel;
    private List<SurveyListModel.PayloadBean.SurveyListBean> surveyList;

    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkStatus) {
        if (mToolbarview != null) {
            mToolbarview.setVisibility(networkStatus.getNetworkStatus() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_patient_home, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ((ImageView) view.findViewById(R.id.imgToolbarHome)).setImageResource(R.drawable.ic_home);
        ((TextView) view.findViewById(R.id.tvToolbarTitle)).setText(R.string.title_home);
        mToolbarview = view.findViewById(R.id.toolbarview);

        mLlContent = view.findViewById(R.id.llContent);
        mLlError = view.findViewById(R.id.llError);
        mImgError = view.findViewById(R.id.imgError);
        mTvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = view.findViewById(R.id.tvErrorDetails);
        mLlRetry = view.findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);

        mTvNoReadings = view.findViewById(R.id.tvNoReadings);
        mRcyDeviceReadings = view.findViewById(R.id.rcyDeviceReadings);
        mRcyDeviceReadings.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        deviceReadingAdapter = new PatientDashboardDeviceReadingAdapter(mContext, null, this);
        mRcyDeviceReadings.setAdapter(deviceReadingAdapter);

        mTvNoMedication = view.findViewById(R.id.tvNoMedication);
        mVpMedication = view.findViewById(R.id.vpMedication);
        medicationPagerAdapter = new MedicationPagerAdapter(mContext, null, this);
        mVpMedication.setAdapter(medicationPagerAdapter);

        mTvNoSurvey = view.findViewById(R.id.tvNoSurvey);
        mVpSurvey = view.findViewById(R.id.vpSurvey);
        surveyPagerAdapter = new SurveyPagerAdapter(mContext, null, this);
        mVpSurvey.setAdapter(surveyPagerAdapter);

        mTvMessageCount = view.findViewById(R.id.tvMessageCount);
        ChronicApplication.messageCountBadge = mTvMessageCount;
        mRcyLatestCommunication = view.findViewById(R.id.rcyLatestCommunication);
        mRcyLatestCommunication.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            ((PatientDashboardActivity) Objects.requireNonNull(mContext)).setBottomNavigationViewItemChecked(R.id.navigation_home);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStart", e);
        }
        getDataFromWebService();
    }

    /**
     * Shows the cached dashboard first, then asks for the dashboard, today's pills and the unread
     * counts; each reply redraws its own section.
     */
    private void getDataFromWebService() {
        try {
            loadDashboard();
            int clientId = SessionManagement.getClientId(mContext);
            int userId = SessionManagement.getUserId(mContext);
            mPresenter.getUserDataAndHealthData(Constants.ApiRequestCode.GET_PATIENT_DASHBOARD_DATA, disposable,
                    clientId, userId, "30", null, DateUtils.getSystemTimeZone());
            mPresenter.getMedicationForDayV2(Constants.ApiRequestCode.GET_MEDICATION_FOR_DAY, disposable, clientId, userId);
            mPresenter.getUnreadCount(GET_UNREAD_COUNT, disposable, clientId, userId);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDataFromWebService", e);
        }
    }

    @Override
    public void showResult(Object result, int requestCode) {
        SessionManagement.dismissProgressDialog();
        try {
            switch (requestCode) {
                case Constants.ApiRequestCode.GET_PATIENT_DASHBOARD_DATA:
                    loadDashboard();
                    break;
                case Constants.ApiRequestCode.GET_MEDICATION_FOR_DAY:
                    loadMedication((PatientMedicationModelV2) result);
                    break;
                case GET_UNREAD_COUNT:
                    loadCommunication((UnreadCount) result);
                    break;
                case MARK_MEDICATION_TAKEN:
                    SuccessMessageResponse response = (SuccessMessageResponse) result;
                    if (response != null && "SUCCESS".equalsIgnoreCase(response.getStatus())) {
                        mPresenter.getMedicationForDayV2(Constants.ApiRequestCode.GET_MEDICATION_FOR_DAY, disposable,
                                SessionManagement.getClientId(mContext), SessionManagement.getUserId(mContext));
                    } else if (response != null && response.getException() != null) {
                        new ErrorHandlerCode(mContext, response.getException().getCode(), response.getException().getMessage());
                    } else {
                        new ErrorHandlerCode(mContext, 901, mContext.getString(R.string.server_error));
                    }
                    break;
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showResult", e);
        }
    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int responseCode) {
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            case Constants.ApiRequestCode.GET_PATIENT_DASHBOARD_DATA:
                // A failed refresh keeps a cached dashboard on screen.
                if (dashboardModel == null)
                    setInfoView(responseCode, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, message, "", true);
                break;
            case Constants.ApiRequestCode.GET_MEDICATION_FOR_DAY:
                if (medicationModel == null)
                    showNoMedication(mContext.getString(R.string.server_error));
                break;
            case MARK_MEDICATION_TAKEN:
                new ErrorHandlerCode(mContext, responseCode, message);
                break;
        }
    }

    @Override
    public void onNoInternet(String message, int requestCode, int responseCode) {
        switch (requestCode) {
            case Constants.ApiRequestCode.GET_PATIENT_DASHBOARD_DATA:
                if (dashboardModel == null)
                    setInfoView(600, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message),
                            mContext.getString(R.string.no_internet_connection_sub_message), true);
                break;
            case MARK_MEDICATION_TAKEN:
                new ErrorHandlerCode(mContext, responseCode, message);
                break;
        }
    }

    /**
     * Draws the vitals tiles and the pending surveys from the dashboard reply stored in the master
     * table, and keeps the linked devices in Constants.mLinkedDevicesBeanList.
     */
    private void loadDashboard() {
        try {
            dashboardModel = new Gson().fromJson(databaseHelper.getMasterData(mContext,
                    Constants.ApiRequestCode.GET_PATIENT_DASHBOARD_DATA), GetUserDashboardModel.class);
            if (dashboardModel != null && "SUCCESS".equalsIgnoreCase(dashboardModel.getStatus()) && dashboardModel.getPayload() != null) {
                setInfoViewSuccess(mLlContent, mLlError);
                Constants.mLinkedDevicesBeanList.clear();
                if (dashboardModel.getPayload().getLinkedDevices() != null)
                    Constants.mLinkedDevicesBeanList.addAll(dashboardModel.getPayload().getLinkedDevices());
                List<PatientDashboardDeviceReadingModel> readings = getDeviceReadingList(Constants.mLinkedDevicesBeanList);
                deviceReadingAdapter.setData(readings);
                deviceReadingAdapter.notifyDataSetChanged();
                mTvNoReadings.setVisibility(readings.isEmpty() ? View.VISIBLE : View.GONE);

                surveyList = dashboardModel.getPayload().getSurveyList();
                surveyPagerAdapter.setData(surveyList);
                surveyPagerAdapter.notifyDataSetChanged();
                boolean hasSurvey = surveyList != null && surveyList.size() > 0;
                mVpSurvey.setVisibility(hasSurvey ? View.VISIBLE : View.GONE);
                mTvNoSurvey.setVisibility(hasSurvey ? View.GONE : View.VISIBLE);
            } else if (dashboardModel != null && dashboardModel.getException() != null) {
                setInfoView(dashboardModel.getException().getCode(), mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                        mLlRetry, R.drawable.ic_server_error, dashboardModel.getException().getMessage(), "", true);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadDashboard", e);
        }
    }

    /**
     * One tile per linked device that has a reading: the value (two values as "first/second"),
     * rated against the device's first threshold parameter.
     */
    private List<PatientDashboardDeviceReadingModel> getDeviceReadingList(List<GetUserDashboardModel.PayloadBean.LinkedDevicesBean> devices) {
        List<PatientDashboardDeviceReadingModel> readings = new ArrayList<>();
        DecimalFormat format = new DecimalFormat("0.#");
        for (GetUserDashboardModel.PayloadBean.LinkedDevicesBean device : devices) {
            if (device == null || device.getReadingDateTime() == 0)
                continue;
            PatientDashboardDeviceReadingModel reading = new PatientDashboardDeviceReadingModel();
            reading.setDeviceId(device.getDeviceTypeID());
            reading.setDeviceName(device.getDeviceName());
            String value = format.format(device.getVal1());
            if (device.getVal2() > 0)
                value += "/" + format.format(device.getVal2());
            reading.setDeviceReadingValue(value);
            reading.setDeviceReadingUnit(device.getReadingUnit());
            reading.setDeviceReadingDateTime(device.getReadingDateTime());
            reading.setThresholdData(device.getThresholdData());
            reading.setReadingStatus(Infrastructure.getReadingThresholdStatus(device.getVal1(), device.getThresholdData(), 0));
            reading.setImgIcon(getDeviceIcon(device.getDeviceTypeID()));
            reading.setBgColor(Constants.setTextColorFromAttribute(mContext, R.attr.themeCardBg));
            reading.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textHeaderColor));
            readings.add(reading);
        }
        return readings;
    }

    private int getDeviceIcon(int deviceTypeID) {
        switch (deviceTypeID) {
            case 1:
                return R.drawable.img_thermometer;
            case 2:
                return R.drawable.ic_pulseoximeter_device;
            case 3:
                return R.drawable.img_gluco_meter_device;
            case 4:
                return R.drawable.ic_bp_monitor_device;
            case 5:
                return R.drawable.img_weight_scale_device;
            default:
                return R.drawable.ic_more_vitals_readings;
        }
    }

    private void loadMedication(PatientMedicationModelV2 model) {
        medicationModel = model;
        if (model != null && "SUCCESS".equalsIgnoreCase(model.getStatus()) && model.getPayload() != null
                && model.getPayload().getMedScheduleList() != null && model.getPayload().getMedScheduleList().size() > 0) {
            medicationPagerAdapter.setData(model.getPayload().getMedScheduleList());
            medicationPagerAdapter.notifyDataSetChanged();
            mVpMedication.setVisibility(View.VISIBLE);
            mTvNoMedication.setVisibility(View.GONE);
        } else if (model != null && model.getException() != null && model.getException().getMessage() != null) {
            showNoMedication(model.getException().getMessage());
        } else {
            showNoMedication(mContext.getString(R.string.no_pills_today));
        }
    }

    private void showNoMedication(String message) {
        mVpMedication.setVisibility(View.GONE);
        mTvNoMedication.setText(message);
        mTvNoMedication.setVisibility(View.VISIBLE);
    }

    /**
     * One row per kind of unread communication; the section's badge shows their total.
     */
    private void loadCommunication(UnreadCount unreadCount) {
        if (unreadCount == null || !"SUCCESS".equalsIgnoreCase(unreadCount.getStatus()) || unreadCount.getPayload() == null)
            return;
        UnreadCount.PayloadBean counts = unreadCount.getPayload();
        List<DashboardLatestCommunicationModel> communicationList = new ArrayList<>();
        communicationList.add(getCommunication(R.string.communication_messages, R.drawable.ic_dashboard_message, counts.getUnreadMessageCount(), R.attr.themeSpecialColor_1));
        communicationList.add(getCommunication(R.string.communication_chats, R.drawable.ic_dashboard_chat, counts.getUnreadChatCount(), R.attr.themeSpecialColor_2));
        communicationList.add(getCommunication(R.string.communication_texts, R.drawable.ic_dashboard_text, counts.getUnreadSmsCount(), R.attr.themeSpecialColor_3));
        communicationList.add(getCommunication(R.string.communication_missed_calls, R.drawable.ic_dashboard_call, counts.getMissedCallCount(), R.attr.themeSpecialColor_4));
        mRcyLatestCommunication.setAdapter(new DashboardLatestCommunicationAdapter(mContext, communicationList, this));
        loadNotificationCount(mTvMessageCount, counts.getUnreadMessageCount() + counts.getUnreadChatCount()
                + counts.getUnreadSmsCount() + counts.getMissedCallCount());
    }

    private DashboardLatestCommunicationModel getCommunication(int title, int icon, int count, int colorAttr) {
        DashboardLatestCommunicationModel communication = new DashboardLatestCommunicationModel();
        communication.setTag(title);
        communication.setTitle(getString(title));
        communication.setImgIcon(icon);
        communication.setCountValue(count);
        communication.setBgColor(Constants.setTextColorFromAttribute(mContext, colorAttr));
        return communication;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llRetry) {
            getDataFromWebService();
        }
    }

    @Override
    public void onDeviceReadingListViewItemClick(int position, int clickType, PatientDashboardDeviceReadingModel deviceReadingModel) {
        try {
            LoginModel loginModel = SessionManagement.getUserData(mContext);
            Intent intent = new Intent(mContext, VitalsReadingsActivity.class);
            intent.putExtra(Constants.PATIENT_ID, SessionManagement.getUserId(mContext));
            intent.putExtra(Constants.PATIENT_FIRST_NAME, loginModel.getFirstName());
            intent.putExtra(Constants.PATIENT_LAST_NAME, loginModel.getLastName());
            intent.putExtra(Constants.DEVICE_TYPE_ID, deviceReadingModel.getDeviceId());
            startActivity(intent);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onDeviceReadingListViewItemClick", e);
        }
    }

    @Override
    public void onSurveyListViewItemClick(int itemPosition, int clickType) {
        if (surveyList != null && surveyList.size() > itemPosition) {
            startActivity(new Intent(mContext, SurveyQuestionActivity.class).putExtra(Constants.SURVEY_DATA, surveyList.get(itemPosition)));
        }
    }

    @Override
    public void onCommunicationListViewItemClick(int position, int where, int tag) {
        // A row opens the dashboard's Connect tab on its page: E-mail, Chat, Text or Calls.
        ConnectFragment.sPage = Arrays.asList(R.string.communication_messages, R.string.communication_chats,
                R.string.communication_texts, R.string.communication_missed_calls).indexOf(tag) + 1;
        Infrastructure.bottomNavigationView.setSelectedItemId(Infrastructure.MENU_ID_COMMUNICATION);
    }

    @Override
    public void onViewPagerItemClick(int clickType, MedScheduleList rowTime) {
        if (clickType == MedicationPagerAdapter.CLICK_MARK_ALL_AS_TAKEN && rowTime != null && rowTime.getTimeSlotDetails() != null) {
            List<MedicationTimings> doses = new ArrayList<>();
            for (MedicationTimings dose : rowTime.getTimeSlotDetails()) {
                if (!PillStatus.TAKEN.getValue().equals(dose.getStatus()))
                    doses.add(dose);
            }
            submitMedicationTaken(doses);
        }
    }

    @Override
    public void onViewPagerItemClick(int clickType, MedicationTimings rowPill) {
        if (clickType == DashboardPillDetailsAdapter.CLICK_MARK_AS_TAKEN && rowPill != null) {
            List<MedicationTimings> doses = new ArrayList<>();
            doses.add(rowPill);
            submitMedicationTaken(doses);
        }
    }

    /**
     * Posts the doses as taken; the reply reloads today's pills.
     */
    private void submitMedicationTaken(List<MedicationTimings> doses) {
        if (doses.isEmpty())
            return;
        MedicationTakenRequest request = new MedicationTakenRequest();
        request.setClientID(doses.get(0).getClientID());
        request.setUserID(doses.get(0).getUserID());
        request.setAckSrcSystem(Constants.MEDICATION_ACK_SRC);
        request.setUpdateStatus(PillStatus.TAKEN.getValue());
        request.setModifiedByUserName(SessionManagement.getUserData(mContext).getUserName());
        List<MedicationTakenRequest.UpdateLogs> updateLogs = new ArrayList<>();
        for (MedicationTimings dose : doses) {
            MedicationTakenRequest.UpdateLogs log = new MedicationTakenRequest.UpdateLogs();
            log.setUserMedicationInputLogID(dose.getUserMedicationInputLogID());
            log.setUserPrescriptionID(dose.getUserPrescriptionID());
            updateLogs.add(log);
        }
        request.setUpdateLogs(updateLogs);
        mPresenter.markMedicationTaken(MARK_MEDICATION_TAKEN, disposable, SessionManagement.getClientId(mContext),
                SessionManagement.getUserId(mContext), request, DateUtils.getSystemTimeZone());
    }
}
