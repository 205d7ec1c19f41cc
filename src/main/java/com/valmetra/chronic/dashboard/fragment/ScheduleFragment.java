/*
 * Drives the Schedule screen. On each resume it asks SchedulePresenter for the month's dot counts
 * and for the list of the selected tab. The presenter answers through showResult, onDisplayMessage
 * or onNoInternet, and each answer carries the request code it was given. mSelectedDate and
 * mSelectedTab are the shared state: tab clicks and day taps change them and then call loadList,
 * and a result for a tab that is no longer selected is dropped. Payloads are flattened into one
 * time-sorted list of mixed bean types, and a tapped row is turned back into an Intent for the
 * matching details activity.
 */
package com.valmetra.chronic.dashboard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.APIService;
import com.brareren.hicarelibrary.networkhandler.remote.RetrofitClient;
import com.brareren.hicarelibrary.presentor.SchedulePresenter;
import com.brareren.hicarelibrary.schedule.activities.AppointmentDetailsActivity;
import com.brareren.hicarelibrary.schedule.activities.CreateAppointmentActivity;
import com.brareren.hicarelibrary.schedule.activities.CreateEventActivity;
import com.brareren.hicarelibrary.schedule.activities.EventDetailsActivity;
import com.brareren.hicarelibrary.schedule.activities.HomeVisitDetailsActivity;
import com.brareren.hicarelibrary.schedule.activities.VideoConsultationDetailsActivity;
import com.brareren.hicarelibrary.schedule.adapter.ScheduleAdapter1;
import com.brareren.hicarelibrary.schedule.callback.ScheduleType;
import com.brareren.hicarelibrary.schedule.model.CalendarDotModel;
import com.brareren.hicarelibrary.schedule.model.ScheduleResponse;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.ScheduleEventCalendar;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseFragment;
import com.valmetra.chronic.utilities.SessionManagement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The Schedule tab of both dashboards: the month strip with the calendarCount dots, and the
 * today / upcoming / history lists of appointments, video consultations, home visits and events.
 * A row opens its details screen; the buttons create an appointment or an event.
 */
public class ScheduleFragment extends BaseFragment implements IResultView, View.OnClickListener, ScheduleAdapter1.IScheduleClickCallback,
        ScheduleEventCalendar.OnDateSelectListener {

    private static final String TAG = ScheduleFragment.class.getSimpleName();
    /**
     * Request codes handed to the presenter and echoed back with each result. The three tab codes
     * are also the values mSelectedTab takes, so comparing a result's code with mSelectedTab tells
     * whether it belongs to the visible tab.
     */
    private static final int REQ_TODAY = 960;
    private static final int REQ_UPCOMING = 961;
    private static final int REQ_HISTORY = 962;
    /**
     * Differs from all three tab codes, so a dot result or a dot error never matches mSelectedTab.
     */
    private static final int REQ_CALENDAR_COUNT = 963;

    private SchedulePresenter mSchedulePresenter;
    private ScheduleEventCalendar mScheduleCalendar;
    private TextView mTvToday;
    private TextView mTvUpcoming;
    private TextView mTvHistory;
    private TextView mTvNoData;
    private ScheduleAdapter1 mAdapter;
    /**
     * The day selected in the strip. It starts as the current moment and is replaced by a clone on
     * every day tap.
     */
    private Calendar mSelectedDate = Calendar.getInstance();
    /**
     * Always one of REQ_TODAY, REQ_UPCOMING or REQ_HISTORY. It decides which presenter call
     * loadList makes and which list result showResult accepts.
     */
    private int mSelectedTab = REQ_TODAY;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule, container, false);
        APIService api = RetrofitClient.getClient(getActivity()).create(APIService.class);
        // The presenter keeps this fragment as its IResultView, so every request made through it
        // reports back to showResult or the message callbacks with the request code passed in.
        mSchedulePresenter = new SchedulePresenter(this, api, getActivity());
        mScheduleCalendar = view.findViewById(R.id.scheduleCalendar);
        mScheduleCalendar.setOnDateSelectedListener(this);
        mTvToday = view.findViewById(R.id.tvToday);
        mTvUpcoming = view.findViewById(R.id.tvUpcoming);
        mTvHistory = view.findViewById(R.id.tvHistory);
        mTvNoData = view.findViewById(R.id.tvNoData);
        mTvToday.setOnClickListener(this);
        mTvUpcoming.setOnClickListener(this);
        mTvHistory.setOnClickListener(this);
        view.findViewById(R.id.btnAddAppointment).setOnClickListener(this);
        view.findViewById(R.id.btnAddEvent).setOnClickListener(this);
        RecyclerView rcySchedule = view.findViewById(R.id.rcySchedule);
        rcySchedule.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty and gets rows only from showResult. This fragment is its click
        // callback and receives onItemClick.
        mAdapter = new ScheduleAdapter1(getActivity(), new ArrayList(), this);
        rcySchedule.setAdapter(mAdapter);
        return view;
    }

    /**
     * Lists and dots are fetched each time the tab shows, so what was created or changed in a
     * details screen is shown on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The two requests run independently and may return in either order; showResult tells them
        // apart by request code.
        loadCalendar();
        loadList();
    }

    /**
     * Read from the session on every request, not cached, so the ids match the user signed in at
     * call time.
     */
    private int clientId() {
        return SessionManagement.getUserData(getActivity()).getClientID();
    }

    private int userId() {
        return SessionManagement.getUserData(getActivity()).getUserID();
    }

    private void loadCalendar() {
        // Dots are requested around mSelectedDate in the device's time zone; a day tap does not
        // call this again.
        mSchedulePresenter.setDotOnCalendar(REQ_CALENDAR_COUNT, disposable, clientId(), userId(), mSelectedDate.getTimeInMillis(), DateUtils.getSystemTimeZone());
    }

    /**
     * Today is the selected day of the strip; upcoming runs from the next day on, history up to
     * now.
     */
    private void loadList() {
        String timeZone = DateUtils.getSystemTimeZone();
        // Cloned so that zeroing the time leaves mSelectedDate untouched. For a selected day at
        // 14:30, start becomes 00:00:00.000 of that day and end 23:59:59.999, the last millisecond
        // before the next midnight.
        Calendar start = (Calendar) mSelectedDate.clone();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DATE, 1);
        end.add(Calendar.MILLISECOND, -1);
        // Exactly one tab label is marked selected, the one matching mSelectedTab.
        mTvToday.setSelected(mSelectedTab == REQ_TODAY);
        mTvUpcoming.setSelected(mSelectedTab == REQ_UPCOMING);
        mTvHistory.setSelected(mSelectedTab == REQ_HISTORY);
        if (mSelectedTab == REQ_TODAY) {
            mSchedulePresenter.getTodaysScheduleList(REQ_TODAY, disposable, clientId(), userId(), true, "ALL",
                    start.getTimeInMillis() + "", end.getTimeInMillis() + "", timeZone);
        } else if (mSelectedTab == REQ_UPCOMING) {
            // The upcoming window opens at end + 1, the next midnight after the selected day. It
            // closes ten years after the current moment, not after the selected day.
            Calendar later = Calendar.getInstance();
            later.add(Calendar.YEAR, 10);
            mSchedulePresenter.getUpcomingScheduleList(REQ_UPCOMING, disposable, clientId(), userId(), false, "ALL",
                    (end.getTimeInMillis() + 1) + "", later.getTimeInMillis() + "", timeZone);
        } else {
            // History covers everything from epoch 0 up to the current time, whichever day is
            // selected.
            mSchedulePresenter.getHistoryScheduleList(REQ_HISTORY, disposable, clientId(), userId(), true, "ALL",
                    "0", System.currentTimeMillis() + "", timeZone);
        }
    }

    @Override
    public void showResult(Object result, int requestCode) {
        try {
            if (requestCode == REQ_CALENDAR_COUNT) {
                // The strip is rebuilt from day 1 of the selected month with that month's real
                // length: a 30-day month gets 30, February 28 or 29.
                Calendar first = (Calendar) mSelectedDate.clone();
                first.set(Calendar.DAY_OF_MONTH, 1);
                mScheduleCalendar.init(getActivity(), first, mSelectedDate, mSelectedDate.getActualMaximum(Calendar.DAY_OF_MONTH), (CalendarDotModel) result);
            } else if (requestCode == mSelectedTab) {
                ScheduleResponse response = (ScheduleResponse) result;
                List list = new ArrayList();
                // A null response, a status other than SUCCESS (in any letter case) or a missing
                // payload all leave the list empty, which then shows tvNoData.
                if (response != null && "SUCCESS".equalsIgnoreCase(response.getStatus()) && response.getPayload() != null) {
                    list = getScheduleList(response.getPayload());
                }
                // getScheduleList sorts oldest first, so reversing puts the latest history item at
                // the top.
                if (requestCode == REQ_HISTORY) {
                    Collections.reverse(list);
                }
                mAdapter.setData(list);
                mAdapter.notifyDataSetChanged();
                mTvNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        } catch (Exception e) {
            // Any failure above, such as a cast of an unexpected result type or a non-numeric
            // start time, is only logged, and the adapter keeps its previous rows.
            ELog.e(TAG, "Exception in showResult", e);
        }
    }

    /**
     * All kinds in one list by start time, one row per appointment slot.
     */
    private List getScheduleList(ScheduleResponse.PayloadBean payload) {
        List<Object> list = new ArrayList<>();
        if (payload.getAppointment() != null) {
            for (ScheduleResponse.PayloadBean.AppointmentBean doctor : payload.getAppointment()) {
                // Each doctor entry is split into one row per slot, copying the name,
                // specialization and user type and giving the row a single-slot list. A doctor
                // with three slots yields three rows, so startOf and onItemClick can rely on slot
                // 0.
                for (ScheduleResponse.PayloadBean.AppointmentBean.SlotListBean slot : doctor.getSlotList()) {
                    ScheduleResponse.PayloadBean.AppointmentBean row = new ScheduleResponse.PayloadBean.AppointmentBean();
                    row.setFirstName(doctor.getFirstName());
                    row.setLastName(doctor.getLastName());
                    row.setSpecialization(doctor.getSpecialization());
                    row.setUserType(doctor.getUserType());
                    row.setSlotList(Collections.singletonList(slot));
                    list.add(row);
                }
            }
        }
        // Conferences, home visits and events are added as sent, one row per item.
        if (payload.getConference() != null) list.addAll(payload.getConference());
        if (payload.getHomevisit() != null) list.addAll(payload.getHomevisit());
        if (payload.getEvents() != null) list.addAll(payload.getEvents());
        // Collections.sort is stable, so items with equal start times keep the order:
        // appointments, then conferences, home visits and events.
        Collections.sort(list, (a, b) -> Long.compare(startOf(a), startOf(b)));
        return list;
    }

    /**
     * Returns a row's start as epoch milliseconds parsed from its string field. A null start or an
     * unknown type gives 0, which sorts that row first (and last in history).
     */
    private static long startOf(Object item) {
        String start = null;
        if (item instanceof ScheduleResponse.PayloadBean.AppointmentBean) {
            start = ((ScheduleResponse.PayloadBean.AppointmentBean) item).getSlotList().get(0).getStartDateTime();
        } else if (item instanceof ScheduleResponse.PayloadBean.ConferenceBean) {
            start = ((ScheduleResponse.PayloadBean.ConferenceBean) item).getStartDateTime();
        } else if (item instanceof ScheduleResponse.PayloadBean.HomevisitBean) {
            start = ((ScheduleResponse.PayloadBean.HomevisitBean) item).getScheduleStartDateTime();
        } else if (item instanceof ScheduleResponse.PayloadBean.EventsBean) {
            start = ((ScheduleResponse.PayloadBean.EventsBean) item).getScheduleStartDateTime();
        }
        return start == null ? 0 : Long.parseLong(start);
    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {
        // Only messages for the visible tab are shown; calendar-count errors never match
        // mSelectedTab and are dropped.
        if (requestCode == mSelectedTab) {
            mTvNoData.setText(message);
            mTvNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNoInternet(String message, int requestCode, int errorCode) {
        // The presenter's message is replaced with the app's own no-internet text, then shown the
        // same way as any other message.
        onDisplayMessage(getString(R.string.no_internet_connection_message), requestCode, errorCode);
    }

    @Override
    public void onDateSelect(Calendar calendar) {
        // Cloned so that later changes the calendar makes to its own object cannot move
        // mSelectedDate. A new day always returns to the Today tab and reloads only the list; the
        // dots stay as loaded on resume.
        mSelectedDate = (Calendar) calendar.clone();
        mSelectedTab = REQ_TODAY;
        loadList();
    }

    @Override
    public void onClick(View v) {
        // Tab taps set mSelectedTab before reloading. The add buttons only open the create
        // screens, and anything created there appears through onResume on return.
        int id = v.getId();
        if (id == R.id.tvToday) {
            mSelectedTab = REQ_TODAY;
            loadList();
        } else if (id == R.id.tvUpcoming) {
            mSelectedTab = REQ_UPCOMING;
            loadList();
        } else if (id == R.id.tvHistory) {
            mSelectedTab = REQ_HISTORY;
            loadList();
        } else if (id == R.id.btnAddAppointment) {
            startActivity(new Intent(getActivity(), CreateAppointmentActivity.class));
        } else if (id == R.id.btnAddEvent) {
            startActivity(new Intent(getActivity(), CreateEventActivity.class));
        }
    }

    /** The adapter names the kind of the tapped row; this is its ScheduleType. */
    private static ScheduleType typeOf(String scheduleType) {
        // Any other string maps to EVENT. A null string makes this String switch throw
        // NullPointerException.
        switch (scheduleType) {
            case "Video Consultation":
                return ScheduleType.VIDEO_CONFERENCE;
            case "Home Visit":
                return ScheduleType.HOME_VISIT;
            case "Appointment":
                return ScheduleType.APPOINTMENT;
            default:
                return ScheduleType.EVENT;
        }
    }

    @Override
    public void onItemClick(String scheduleType, int clickAction, int position, Object scheduleObj) {
        // A video row's Join now opens its details too, where the call is joined (as on the nurse's Home tab).
        if (clickAction != ScheduleAdapter1.CLICK_LIST_ITEM && clickAction != ScheduleAdapter1.CLICK_JOIN_VIDEO_CONSULTATION) {
            // Any other click action from the adapter does nothing.
            return;
        }
        Intent intent;
        switch (typeOf(scheduleType)) {
            case APPOINTMENT:
                intent = new Intent(getActivity(), AppointmentDetailsActivity.class);
                // getScheduleList gives every appointment row exactly one slot, so slot 0 is the
                // tapped slot.
                intent.putExtra("scheduleId", ((ScheduleResponse.PayloadBean.AppointmentBean) scheduleObj).getSlotList().get(0).getCalendarEventID());
                break;
            case VIDEO_CONFERENCE:
                ScheduleResponse.PayloadBean.ConferenceBean conferenceBean = (ScheduleResponse.PayloadBean.ConferenceBean) scheduleObj;
                intent = new Intent(getActivity(), VideoConsultationDetailsActivity.class);
                // Video details get the conference id as scheduleId and the calendar event id as a
                // separate extra.
                intent.putExtra("scheduleId", conferenceBean.getConferenceID());
                intent.putExtra("calendarEventId", conferenceBean.getCalendarEventID());
                break;
            case HOME_VISIT:
                intent = new Intent(getActivity(), HomeVisitDetailsActivity.class);
                intent.putExtra("scheduleId", ((ScheduleResponse.PayloadBean.HomevisitBean) scheduleObj).getCalendarEventID());
                break;
            default:
                ScheduleResponse.PayloadBean.EventsBean eventsBean = (ScheduleResponse.PayloadBean.EventsBean) scheduleObj;
                intent = new Intent(getActivity(), EventDetailsActivity.class);
                intent.putExtra("scheduleId", eventsBean.getCalendarEventID());
                // Events also pass their calendar schedule id, under the key eventRepeatId.
                intent.putExtra("eventRepeatId", eventsBean.getCalendarScheduleID());
                break;
        }
        startActivity(intent);
    }
}
