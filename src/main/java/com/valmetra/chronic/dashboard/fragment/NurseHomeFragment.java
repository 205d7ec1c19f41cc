/*
 * Builds the nurse home screen from one dashboard reply. onStart marks the Home tab and calls
 * getDataFromWebService, which draws the cached reply through loadDashboard and then asks the
 * presenter for today's dashboard. Callbacks do not read the reply: showResult simply reruns
 * loadDashboard on the stored copy. loadDashboard fills four alert tiles and merges the schedule
 * lists into one time-sorted card list for the pager. dashboardModel tells the error callbacks
 * whether something is already drawn; tile taps open the Patients tab, and card taps open the
 * matching details screen.
 */
package com.valmetra.chronic.dashboard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.schedule.activities.AppointmentDetailsActivity;
import com.brareren.hicarelibrary.schedule.activities.EventDetailsActivity;
import com.brareren.hicarelibrary.schedule.activities.HomeVisitDetailsActivity;
import com.brareren.hicarelibrary.schedule.activities.VideoConsultationDetailsActivity;
import com.brareren.hicarelibrary.schedule.model.ScheduleResponse;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.google.gson.Gson;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseFragment;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;
import com.valmetra.chronic.dashboard.adapter.NurseDashboardOverviewAdapter;
import com.valmetra.chronic.dashboard.adapter.SchedulePagerAdapter;
import com.valmetra.chronic.dashboard.model.NurseDashboardModel;
import com.valmetra.chronic.dashboard.model.NurseDashboardOverviewModel;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.patient.fragment.NewPatientFragment;
import com.valmetra.chronic.utilities.SessionManagement;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Home tab of the nurse/doctor dashboard: the alert counts over the client's patients, each
 * opening the patients needing urgent care, and today's appointments, video consultations, home
 * visits and events as cards, each opening its details screen.
 */
public class NurseHomeFragment extends BaseFragment implements View.OnClickListener,
        NurseDashboardOverviewAdapter.IItemClickCallback, SchedulePagerAdapter.IScheduleClickCallback {

    private final String TAG = NurseHomeFragment.class.getSimpleName();
    /** NewPatientFragment's "dashboard" argument for its Needing urgent care tab. */
    private static final int TAB_NEEDING_URGENT_CARE = 1;

    private TextView mToolbarview;
    private LinearLayout mLlContent, mLlError, mLlRetry;
    private ImageView mImgError;
    private TextView mTvErrorMessage, mTvErrorDetails, mTvNoSchedule;
    private ViewPager mVpSchedule;

    /**
     * One list is shared with the adapter for its whole life; it is cleared and refilled in place
     * and never replaced, so the adapter keeps seeing it.
     */
    private final List<NurseDashboardOverviewModel> overviewList = new ArrayList<>();
    private NurseDashboardOverviewAdapter overviewAdapter;
    private SchedulePagerAdapter schedulePagerAdapter;

    /**
     * Set by every loadDashboard run, even to a failure reply; the error callbacks draw their view
     * only while it is null.
     */
    private NurseDashboardModel dashboardModel;

    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkStatus) {
        // The check skips the event while the view does not exist yet.
        if (mToolbarview != null) {
            mToolbarview.setVisibility(networkStatus.getNetworkStatus() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_nurse_home, container, false);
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

        RecyclerView rcyOverview = view.findViewById(R.id.rcyOverview);
        // Two columns, so the four tiles form a two-by-two grid.
        rcyOverview.setLayoutManager(new GridLayoutManager(mContext, 2));
        overviewAdapter = new NurseDashboardOverviewAdapter(mContext, overviewList, this);
        rcyOverview.setAdapter(overviewAdapter);

        mTvNoSchedule = view.findViewById(R.id.tvNoSchedule);
        mVpSchedule = view.findViewById(R.id.vpSchedule);
        // Starts empty; loadDashboard later gives it the sorted cards.
        schedulePagerAdapter = new SchedulePagerAdapter(mContext, null, this);
        mVpSchedule.setAdapter(schedulePagerAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // This needs a NurseDashboardActivity host; under any other activity the cast fails and is
        // logged, and the fetch below still runs.
        try {
            ((NurseDashboardActivity) Objects.requireNonNull(mContext)).setBottomNavigationViewItemChecked(R.id.navigation_home);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStart", e);
        }
        // Runs on every start, so coming back from a details screen refreshes the dashboard.
        getDataFromWebService();
    }

    /**
     * Shows the cached dashboard first, then asks for the dashboard of today (from local
     * midnight).
     */
    private void getDataFromWebService() {
        try {
            loadDashboard();
            // Truncates to today's local midnight; for example, a call at 15:42:10.500 sends the
            // millisecond of 00:00:00.000 that same day in the device's time zone.
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            // Client and user come from the session, and the time zone is sent together with the
            // midnight value.
            mNurseGlobalPresenter.getNurseDashboard(Constants.ApiRequestCode.CHRONIC_NURSE_DASHBOARD, disposable,
                    SessionManagement.getClientId(mContext), SessionManagement.getUserId(mContext),
                    DateUtils.getSystemTimeZone(), today.getTimeInMillis());
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDataFromWebService", e);
        }
    }

    @Override
    public void showResult(Object result, int requestCode) {
        SessionManagement.dismissProgressDialog();
        if (requestCode == Constants.ApiRequestCode.CHRONIC_NURSE_DASHBOARD) {
            // The reply object is ignored; the stored copy is read again instead.
            loadDashboard();
        }
    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int responseCode) {
        SessionManagement.dismissProgressDialog();
        // A failed refresh keeps a cached dashboard on screen.
        if (requestCode == Constants.ApiRequestCode.CHRONIC_NURSE_DASHBOARD && dashboardModel == null) {
            setInfoView(responseCode, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_server_error, message, "", true);
        }
    }

    @Override
    public void onNoInternet(String message, int requestCode, int responseCode) {
        // Only the dashboard request, and only when nothing is drawn, gets the offline view;
        // otherwise the cached screen stays.
        if (requestCode == Constants.ApiRequestCode.CHRONIC_NURSE_DASHBOARD && dashboardModel == null) {
            setInfoView(600, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message),
                    mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    /**
     * Draws the alert tiles and today's cards from the dashboard reply stored in the master table.
     */
    private void loadDashboard() {
        try {
            // Read by request code alone, with no date or user in the key.
            dashboardModel = new Gson().fromJson(databaseHelper.getMasterData(mContext,
                    Constants.ApiRequestCode.CHRONIC_NURSE_DASHBOARD), NurseDashboardModel.class);
            // A null read, when nothing is stored, fails this test and also skips the exception
            // branch, so the screen is left as it was.
            if (dashboardModel != null && "SUCCESS".equalsIgnoreCase(dashboardModel.getStatus()) && dashboardModel.getPayload() != null) {
                setInfoViewSuccess(mLlContent, mLlError);
                NurseDashboardModel.PayloadBean payload = dashboardModel.getPayload();
                // Cleared first, so a redraw replaces the four tiles rather than adding four more.
                overviewList.clear();
                // Tile order is fixed: vitals, medications, compliance, surveys. Each tile's tag
                // is the string resource id of its title.
                overviewList.add(getOverview(R.string.vitals, R.drawable.ic_more_vitals_readings, payload.getVitalsCountAll(), R.attr.themeSpecialColor_1));
                overviewList.add(getOverview(R.string.medications, R.drawable.ic_tobetaken, payload.getMedicationCountAll(), R.attr.themeSpecialColor_2));
                overviewList.add(getOverview(R.string.compliance, R.drawable.ic_more_compliance_goal, payload.getTotalPatientsHavingComplianceAlert(), R.attr.themeSpecialColor_3));
                overviewList.add(getOverview(R.string.surveys, R.drawable.ic_more_health_status, payload.getNumberOfPatientsWithSurveyAlert(), R.attr.themeSpecialColor_4));
                overviewAdapter.notifyDataSetChanged();

                List scheduleList = getScheduleList(payload);
                schedulePagerAdapter.setData(scheduleList);
                schedulePagerAdapter.notifyDataSetChanged();
                // Exactly one of the pager and the no-schedule text is visible.
                mVpSchedule.setVisibility(scheduleList.isEmpty() ? View.GONE : View.VISIBLE);
                mTvNoSchedule.setVisibility(scheduleList.isEmpty() ? View.VISIBLE : View.GONE);
            } else if (dashboardModel != null && dashboardModel.getException() != null) {
                setInfoView(dashboardModel.getException().getCode(), mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                        mLlRetry, R.drawable.ic_server_error, dashboardModel.getException().getMessage(), "", true);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadDashboard", e);
        }
    }

    /**
     * Builds one tile from a title resource, an icon, a count and a theme colour attribute;
     * getString resolves the title text at this moment.
     */
    private NurseDashboardOverviewModel getOverview(int title, int icon, int count, int colorAttr) {
        NurseDashboardOverviewModel overview = new NurseDashboardOverviewModel();
        overview.setTag(title);
        overview.setTitle(getString(title));
        overview.setImgIcon(icon);
        overview.setCountValue(count);
        // The colour is resolved from the current theme's attribute, so the tiles follow a theme
        // change the next time they are built.
        overview.setBgColor(Constants.setTextColorFromAttribute(mContext, colorAttr));
        return overview;
    }

    /**
     * The day's video consultations, appointments (one card per slot), home visits and events,
     * in order of their start.
     */
    private List getScheduleList(NurseDashboardModel.PayloadBean payload) {
        List<Object> scheduleList = new ArrayList<>();
        // Video consultations go in as they are; a null list adds nothing.
        if (payload.getConference() != null)
            scheduleList.addAll(payload.getConference());
        if (payload.getAppointment() != null) {
            for (ScheduleResponse.PayloadBean.AppointmentBean appointment : payload.getAppointment()) {
                // An appointment without a slot list yields no card, while one with three slots
                // yields three cards.
                if (appointment.getSlotList() == null)
                    continue;
                for (ScheduleResponse.PayloadBean.AppointmentBean.SlotListBean slot : appointment.getSlotList()) {
                    // Each copy carries the person's fields and exactly one slot, which
                    // getStartTime and onItemClick read as element 0.
                    ScheduleResponse.PayloadBean.AppointmentBean slotAppointment = new ScheduleResponse.PayloadBean.AppointmentBean();
                    slotAppointment.setUserID(appointment.getUserID());
                    slotAppointment.setClientID(appointment.getClientID());
                    slotAppointment.setOrgNodeID(appointment.getOrgNodeID());
                    slotAppointment.setFirstName(appointment.getFirstName());
                    slotAppointment.setLastName(appointment.getLastName());
                    slotAppointment.setSpecialization(appointment.getSpecialization());
                    slotAppointment.setUserType(appointment.getUserType());
                    slotAppointment.setSlotList(Collections.singletonList(slot));
                    scheduleList.add(slotAppointment);
                }
            }
        }
        if (payload.getHomevisit() != null)
            scheduleList.addAll(payload.getHomevisit());
        if (payload.getEvents() != null)
            scheduleList.addAll(payload.getEvents());
        // Collections.sort is stable, so cards with the same start keep their insertion order:
        // consultations, appointments, home visits, then events. Cards with no readable start
        // count as 0 and come first.
        Collections.sort(scheduleList, (first, second) -> Long.compare(getStartTime(first), getStartTime(second)));
        return scheduleList;
    }

    private long getStartTime(Object scheduleBean) {
        // Each card type names its start field differently; an object of any other type keeps
        // start null.
        String start = null;
        // Every appointment here was built with a single slot, so element 0 is present.
        if (scheduleBean instanceof ScheduleResponse.PayloadBean.ConferenceBean)
            start = ((ScheduleResponse.PayloadBean.ConferenceBean) scheduleBean).getStartDateTime();
        else if (scheduleBean instanceof ScheduleResponse.PayloadBean.AppointmentBean)
            start = ((ScheduleResponse.PayloadBean.AppointmentBean) scheduleBean).getSlotList().get(0).getStartDateTime();
        else if (scheduleBean instanceof ScheduleResponse.PayloadBean.HomevisitBean)
            start = ((ScheduleResponse.PayloadBean.HomevisitBean) scheduleBean).getScheduleStartDateTime();
        else if (scheduleBean instanceof ScheduleResponse.PayloadBean.EventsBean)
            start = ((ScheduleResponse.PayloadBean.EventsBean) scheduleBean).getScheduleStartDateTime();
        try {
            // Start values are numeric strings: "1500" gives 1500, while null or text that is not
            // a whole number gives 0.
            return start != null ? Long.parseLong(start) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llRetry) {
            // Retry reruns the full load: the cached copy first, then a new request.
            getDataFromWebService();
        }
    }

    /**
     * Every alert tile opens the Patients tab on the patients needing urgent care; that fragment
     * marks its tab in the bottom navigation.
     */
    @Override
    public void onAlertListViewItemClick(int position, int clickType, int clickTag) {
        try {
            // The same screen opens for every tile; position, type and tag are not read.
            NewPatientFragment fragment = new NewPatientFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("dashboard", TAB_NEEDING_URGENT_CARE);
            fragment.setArguments(bundle);
            // Swapped straight into the dashboard's container, so the navigation listener is not
            // called.
            Infrastructure.getFragmentTransaction().replace(R.id.fragmentContainer, fragment).commit();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onAlertListViewItemClick", e);
        }
    }

    /**
     * Opens the details screen of the tapped card with the ids that screen reads; the join button
     * of a video consultation opens its details too, where the call is joined.
     */
    @Override
    public void onItemClick(String clickedViewType, int clickType, int position, Object scheduleBean) {
        try {
            Intent intent = null;
            // The type string picks the screen; an unmatched string leaves intent null, and
            // nothing opens.
            switch (clickedViewType) {
                case "Appointment":
                    intent = new Intent(mContext, AppointmentDetailsActivity.class);
                    // The card's single slot supplies the calendar event id.
                    intent.putExtra("scheduleId", ((ScheduleResponse.PayloadBean.AppointmentBean) scheduleBean).getSlotList().get(0).getCalendarEventID());
                    break;
                case "Video Consultation":
                    ScheduleResponse.PayloadBean.ConferenceBean conferenceBean = (ScheduleResponse.PayloadBean.ConferenceBean) scheduleBean;
                    intent = new Intent(mContext, VideoConsultationDetailsActivity.class);
                    // For a consultation, scheduleId is the conference id, and the calendar event
                    // id travels separately.
                    intent.putExtra("scheduleId", conferenceBean.getConferenceID());
                    intent.putExtra("calendarEventId", conferenceBean.getCalendarEventID());
                    break;
                case "Home Visit":
                    intent = new Intent(mContext, HomeVisitDetailsActivity.class);
                    intent.putExtra("scheduleId", ((ScheduleResponse.PayloadBean.HomevisitBean) scheduleBean).getCalendarEventID());
                    break;
                case "Event":
                    ScheduleResponse.PayloadBean.EventsBean eventsBean = (ScheduleResponse.PayloadBean.EventsBean) scheduleBean;
                    intent = new Intent(mContext, EventDetailsActivity.class);
                    intent.putExtra("scheduleId", eventsBean.getCalendarEventID());
                    // Events also pass their calendar schedule id, as eventRepeatId.
                    intent.putExtra("eventRepeatId", eventsBean.getCalendarScheduleID());
                    break;
            }
            if (intent != null)
                startActivity(intent);
        } catch (Exception e) {
            // A bean whose class does not match its type string throws ClassCastException above;
            // it is logged instead of opening a screen.
            ELog.e(TAG, "Exception in onItemClick", e);
        }
    }
}
