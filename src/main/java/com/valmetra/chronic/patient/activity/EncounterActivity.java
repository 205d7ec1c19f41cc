/*
 * Shows one patient's upcoming encounters in a single list, built from video conferences,
 * appointment slots and home visits, newest start time first. Each load first draws whatever
 * schedule JSON is cached in the local database, then asks SchedulePresenter for fresh data
 * running up to ten years ahead. The presenter reports back through the IResultView callbacks with
 * the GET_ENCOUNTER_LIST request code. A successful reply does not use its data argument; it
 * re-reads the cache, so the list changes only after the cached entry does. Network events from
 * the event bus and the retry button run the same load, and taps on list rows open a details
 * screen for that schedule type.
 */
package com.valmetra.chronic.patient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.APIService;
import com.brareren.hicarelibrary.networkhandler.remote.RetrofitClient;
import com.brareren.hicarelibrary.presentor.SchedulePresenter;
import com.brareren.hicarelibrary.schedule.activities.AppointmentDetailsActivity;
import com.brareren.hicarelibrary.schedule.activities.HomeVisitDetailsActivity;
import com.brareren.hicarelibrary.schedule.activities.VideoConsultationDetailsActivity;
import com.brareren.hicarelibrary.schedule.model.ScheduleResponse;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.patient.adapter.EncounterAdapter;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Takes on three roles: click listener for the back and retry views, the adapter's row-tap
 * callback, and IResultView so the presenter can report results, errors and loss of connectivity.
 */
public class EncounterActivity extends BaseActivity implements View.OnClickListener, EncounterAdapter.IScheduleClickCallback, IResultView {

    /*************************************************************************
     *  Initialize data members
     ************************************************************************/
    private final String TAG = EncounterActivity.class.getSimpleName();
    private ImageView mImgBack, mImgError, mImgMenu1, mImgMenu2;
    private TextView mTvToolbarTitle, mToolbarview, mTvErrorMessage, mTvErrorDetails;
    private LinearLayout mLlContent, mLlToolbar, mLlError, mLlRetry;
    private RecyclerView mRcyEncounter;
    /**
     * Raw list mixing ConferenceBean, single-slot AppointmentBean and HomevisitBean objects. It is
     * null until the first cached load succeeds, and it is also what onStart hands to a new
     * adapter.
     */
    private List encounterList;
    private EncounterAdapter encounterAdapter;
    private SchedulePresenter schedulePresenter;
    /**
     * Last response parsed from the cache. Null means nothing usable is cached, and that decides
     * whether a load shows the progress dialog and whether a lost connection replaces the screen
     * with the offline view.
     */
    private ScheduleResponse scheduleResponse;
    /**
     * Read from the "patientId" extra and left at 0 when there are no extras. It is sent with the
     * request and used to filter appointment slots.
     */
    private int patientId;


    /*****************************************************************************************
     * Called when the network status changes: hides the offline banner and reloads
     * data when connected, shows the banner when disconnected
     ****************************************************************************************/
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber subscriber) {
        try {
            // On reconnect, hide the offline banner and reload, so a screen opened offline fills
            // itself in without a retry tap.
            if (subscriber.getNetworkStatus()) {
                mToolbarview.setVisibility(View.GONE);
                getDataFromWebService();
            } else {
                mToolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encounter);
        // getExtras() returns null when the launching intent carried no extras, so the guard keeps
        // patientId at its default of 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientId = bundle.getInt("patientId", 0);
        }
        initView();
    }

    /***************************************************************************
     *  Bind views, set up the presenter and clickListeners
     *************************************************************************/
    private void initView() {
        // The presenter gets this activity both as its context and as the IResultView that
        // receives every callback below.
        APIService api = RetrofitClient.getClient(this).create(APIService.class);
        schedulePresenter = new SchedulePresenter(EncounterActivity.this, api, this);

        mToolbarview = findViewById(R.id.toolbarview);
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mRcyEncounter = findViewById(R.id.rcyEncounter);
        mRcyEncounter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Adds vertical spacing between encounter rows.
        mRcyEncounter.addItemDecoration(new VerticalSpaceItemDecoration(this));
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        // Both the retry view and the back image are routed to onClick, which tells them apart by
        // view ID.
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);


        mImgBack.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(getString(R.string.encounter));
        // A new adapter is built on every start with whatever encounterList holds, which is null
        // on the first start. getDataFromWebService then fills it from the cache and refreshes it
        // from the server.
        encounterAdapter = new EncounterAdapter(this, encounterList, this);
        mRcyEncounter.setAdapter(encounterAdapter);
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Dismissing here keeps a progress dialog from a request still in flight from
            // outliving the visible screen.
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
    public void onClick(View v) {
        int i = v.getId();
        // Back closes the screen; retry repeats the cache-then-server load.
        if (i == R.id.imgBack) {
            onBackPressed();
        } else if (i == R.id.llRetry) {
            getDataFromWebService();
        }
    }

    @Override
    public void showResult(Object data, int flag) {
        SessionManagement.dismissProgressDialog();
        // Results for other request codes are ignored. For this one the UI is rebuilt from the
        // cached store rather than from the data argument.
        if (flag == Constants.ApiRequestCode.GET_ENCOUNTER_LIST) {
            loadUIContent();
        }
    }


    @Override
    public void onDisplayMessage(String message, int flag, int error_flag) {
        SessionManagement.dismissProgressDialog();
        if (flag == Constants.ApiRequestCode.GET_ENCOUNTER_LIST) {
            // The trailing true makes the retry view available on the server-error screen, unlike
            // the no-data case in loadUIContent.
            setInfoView(error_flag, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
        }
    }

    @Override
    public void showArrayResult(List list, int flag) {
        // List-style results are not used here; the handler only closes the dialog that a load may
        // have opened.
        SessionManagement.dismissProgressDialog();

    }


    /* *************************************************************************
     *  Show cached data and request the upcoming schedules from the server
     * ************************************************************************/
    private void getDataFromWebService() {
        try {
            // Drawing cached data first means a returning user sees the list before the network
            // answers.
            loadUIContent();
            // The blocking dialog appears only when there is no cached response. With a cache, the
            // existing list stays visible while it refreshes.
            if (scheduleResponse == null) {
                SessionManagement.showProgressDialog(this);
            }
            // The device time zone is sent with the request alongside the end time computed below.
            String timezoneDetails = DateUtils.getSystemTimeZone();
            Calendar calendar = Calendar.getInstance();

            //add ten years to get data up to ten years ahead
            calendar.add(Calendar.YEAR,10);
            //set to last millisec of the day
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            // Together with the ten-year add, this gives the last millisecond of the same calendar
            // day ten years on. For example, a call at 09:15 yields 23:59:59.999 on that date ten
            // years later. On a leap day, Calendar.add clamps to 28 February.
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            calendar.set(Calendar.MILLISECOND, 999);
            // The end time goes as a decimal millisecond string via concatenation with "". The
            // client ID comes from the stored session user. The outcome arrives in showResult,
            // onDisplayMessage or onNoInternet under GET_ENCOUNTER_LIST.
            schedulePresenter.getUpcomingScheduleList(Constants.ApiRequestCode.GET_ENCOUNTER_LIST, disposable, SessionManagement.getUserData(EncounterActivity.this).getClientID(), patientId,
                    true, "ALL", "0", calendar.getTimeInMillis() + "", timezoneDetails);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoInternet(String message, int flag, int error_code) {
        // Cached content is drawn first, so the offline error replaces the screen only when
        // nothing is cached; otherwise the stale list stays on show.
        SessionManagement.dismissProgressDialog();
        loadUIContent();
        if (scheduleResponse == null) {
            setInfoView(600, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message), "", true);
        }
    }

    /*******************************************************************************
     * Load cached data from the database and update the UI
     *******************************************************************************/
    private void loadUIContent() {
        try {
            // Cached JSON is stored under the same request code as the network call, which is how
            // showResult picks up fresh data. Gson returns null for null input, and that case
            // falls through to the generic server error below.
            String servicelineMasterResponse = databaseHelper.getMasterData(this, Constants.ApiRequestCode.GET_ENCOUNTER_LIST);
            Gson gson = new Gson();
            scheduleResponse = gson.fromJson(servicelineMasterResponse, ScheduleResponse.class);
            // The status match ignores case. A successful response can still end in the no-data
            // view if its payload is missing or every schedule is filtered out.
            if (scheduleResponse != null && scheduleResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (scheduleResponse.getPayload() != null) {
                    // prepare a combined list of all the schedules
                    encounterList = getScheduleList(scheduleResponse);
                    // A non-empty list switches to the content view and pushes the list into the
                    // adapter. An empty one shows the no-data view with retry disabled (false).
                    if (encounterList != null && encounterList.size() > 0) {
                        setInfoViewSuccess(mLlContent, mLlError);
                        encounterAdapter.setData(encounterList);
                        encounterAdapter.notifyDataSetChanged();
                    } else {
                        setInfoView(902, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, getResources().getString(R.string.no_data_available), "", false);
                    }
                } else {
                    setInfoView(902, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, getResources().getString(R.string.no_data_available), "", false);
                }
            } else if (scheduleResponse != null && scheduleResponse.getException() != null) {
                setInfoView(scheduleResponse.getException().getCode(), mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, scheduleResponse.getException().getMessage(), "", true);
            } else {
                // Covers an empty cache as well as a failed status with no exception object, using
                // the fixed code 901 and the generic server-error text.
                setInfoView(901, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, getString(R.string.server_error), "", true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Concatenates conferences as they are, appointments split into one bean per matching slot,
     * and home visits as they are, then sorts the lot. EventsBean items are never added here,
     * although the comparator can handle them. If an exception occurs, whatever was gathered so
     * far is still sorted and returned.
     */
    private List getScheduleList(ScheduleResponse schedulerResponse) {
        ArrayList allList = new ArrayList();
        try {
            if (schedulerResponse.getPayload() != null) {
                if (schedulerResponse.getPayload().getConference() != null) {
                    allList.addAll(schedulerResponse.getPayload().getConference());
                }
                if (schedulerResponse.getPayload().getAppointment() != null) {
                    List slotedAppointment = getAppointments(schedulerResponse.getPayload().getAppointment());
                    if (slotedAppointment != null && slotedAppointment.size() > 0) {
                        allList.addAll(slotedAppointment);
                    }
                }
                if (schedulerResponse.getPayload().getHomevisit() != null) {
                    allList.addAll(schedulerResponse.getPayload().getHomevisit());
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getScheduleList", e);
        }

        return sortList(allList);
    }

    /**
     * Flattens each appointment with N slots into up to N new single-slot beans, copying the
     * header fields listed below. A slot is kept when the appointment's user ID or that slot's
     * patient ID equals patientId. Example: slots with patient IDs [p, x, p] under another user
     * give two beans, but all three are kept when the appointment's user ID is p.
     */
    private List getAppointments(List<ScheduleResponse.PayloadBean.AppointmentBean> appointment) {
        List allList = new ArrayList();
        try {
            if (appointment != null && appointment.size() > 0) {
                for (int i = 0; i < appointment.size(); i++) {
                    if (appointment.get(i).getSlotList() != null && appointment.get(i).getSlotList().size() > 0) {
                        for (int j = 0; j < appointment.get(i).getSlotList().size(); j++) {
                            ScheduleResponse.PayloadBean.AppointmentBean appointmentBean = new ScheduleResponse.PayloadBean.AppointmentBean();
                            if (appointment.get(i).getUserID() == patientId ||
                                    appointment.get(i).getSlotList().get(j).getPatientID() == patientId) {

                                appointmentBean.setUserID(appointment.get(i).getUserID());
                                appointmentBean.setClientID(appointment.get(i).getClientID());
                                appointmentBean.setOrgNodeID(appointment.get(i).getOrgNodeID());
                                appointmentBean.setFirstName(appointment.get(i).getFirstName());
                                appointmentBean.setLastName(appointment.get(i).getLastName());
                                appointmentBean.setSpecialization(appointment.get(i).getSpecialization());
                                appointmentBean.setUserType(appointment.get(i).getUserType());
                                // A one-element slot list lets the comparator and onItemClick
                                // treat get(0) as this bean's slot.
                                List<ScheduleResponse.PayloadBean.AppointmentBean.SlotListBean> slotList = new ArrayList<>();
                                slotList.add(appointment.get(i).getSlotList().get(j));
                                appointmentBean.setSlotList(slotList);
                                allList.add(appointmentBean);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getAppointments", e);
        }
        return allList;
    }

    /**
     * Sorts in place by start time, latest first, and returns the same list object. Example: start
     * times 100, 300 and 200 come out as 300, 200, 100. Exceptions are logged and the list is
     * returned as it stands.
     */
    private ArrayList sortList(ArrayList allList) {
        try {
            if (allList != null) {
                // sort the schedules by start time, latest first
                Collections.sort(allList, new Comparator<Object>() {
                    public int compare(Object o1, Object o2) {
                        // An item with no start time, an empty one, or an unrecognised type keeps
                        // 0 and so sinks to the end of the descending order.
                        long startDateTime1 = 0, startDateTime2 = 0;
                        // Conferences and appointments read getStartDateTime (appointments from
                        // their first and only slot), while home visits and events read
                        // getScheduleStartDateTime. Each is parsed as a millisecond count.
                        if (o1 instanceof ScheduleResponse.PayloadBean.ConferenceBean) {
                            ScheduleResponse.PayloadBean.ConferenceBean conference = (ScheduleResponse.PayloadBean.ConferenceBean) o1;
                            if (conference != null) {
                                if ((conference.getStartDateTime() != null) && (!conference.getStartDateTime().equals(""))) {
                                    startDateTime1 = Long.parseLong(conference.getStartDateTime());
                                }
                            }
                        } else if (o1 instanceof ScheduleResponse.PayloadBean.AppointmentBean) {
                            ScheduleResponse.PayloadBean.AppointmentBean appointmentBean = (ScheduleResponse.PayloadBean.AppointmentBean) o1;
                            if (appointmentBean != null) {
                                if (appointmentBean.getSlotList() != null && appointmentBean.getSlotList().size() > 0) {
                                    if ((appointmentBean.getSlotList().get(0).getStartDateTime() != null) && (!appointmentBean.getSlotList().get(0).getStartDateTime().equals(""))) {
                                        startDateTime1 = Long.parseLong(appointmentBean.getSlotList().get(0).getStartDateTime());
                                    }
                                }
                            }
                        } else if (o1 instanceof ScheduleResponse.PayloadBean.HomevisitBean) {
                            ScheduleResponse.PayloadBean.HomevisitBean homevisitBean = (ScheduleResponse.PayloadBean.HomevisitBean) o1;
                            if (homevisitBean != null) {
                                if ((homevisitBean.getScheduleStartDateTime() != null) && (!homevisitBean.getScheduleStartDateTime().equals(""))) {
                                    startDateTime1 = Long.parseLong(homevisitBean.getScheduleStartDateTime());
                                }
                            }
                        } else if (o1 instanceof ScheduleResponse.PayloadBean.EventsBean) {
                            ScheduleResponse.PayloadBean.EventsBean eventsBean = (ScheduleResponse.PayloadBean.EventsBean) o1;
                            if (eventsBean != null) {
                                if ((eventsBean.getScheduleStartDateTime() != null) && (!eventsBean.getScheduleStartDateTime().equals(""))) {
                                    startDateTime1 = Long.parseLong(eventsBean.getScheduleStartDateTime());
                                }
                            }
                        }

                        // The same per-type extraction, applied to the second item.
                        if (o2 instanceof ScheduleResponse.PayloadBean.ConferenceBean) {
                            ScheduleResponse.PayloadBean.ConferenceBean conference = (ScheduleResponse.PayloadBean.ConferenceBean) o2;
                            if (conference != null) {
                                if ((conference.getStartDateTime() != null) && (!conference.getStartDateTime().equals(""))) {
                                    startDateTime2 = Long.parseLong(conference.getStartDateTime());
                                }
                            }
                        } else if (o2 instanceof ScheduleResponse.PayloadBean.AppointmentBean) {
                            ScheduleResponse.PayloadBean.AppointmentBean appointmentBean = (ScheduleResponse.PayloadBean.AppointmentBean) o2;
                            if (appointmentBean != null) {
                                if (appointmentBean.getSlotList() != null && appointmentBean.getSlotList().size() > 0) {
                                    if ((appointmentBean.getSlotList().get(0).getStartDateTime() != null) && (!appointmentBean.getSlotList().get(0).getStartDateTime().equals(""))) {
                                        startDateTime2 = Long.parseLong(appointmentBean.getSlotList().get(0).getStartDateTime());
                                    }
                                }
                            }
                        } else if (o2 instanceof ScheduleResponse.PayloadBean.HomevisitBean) {
                            ScheduleResponse.PayloadBean.HomevisitBean homevisitBean = (ScheduleResponse.PayloadBean.HomevisitBean) o2;
                            if (homevisitBean != null) {
                                if ((homevisitBean.getScheduleStartDateTime() != null) && (!homevisitBean.getScheduleStartDateTime().equals(""))) {
                                    startDateTime2 = Long.parseLong(homevisitBean.getScheduleStartDateTime());
                                }
                            }
                        } else if (o2 instanceof ScheduleResponse.PayloadBean.EventsBean) {
                            ScheduleResponse.PayloadBean.EventsBean eventsBean = (ScheduleResponse.PayloadBean.EventsBean) o2;
                            if (eventsBean != null) {
                                if ((eventsBean.getScheduleStartDateTime() != null) && (!eventsBean.getScheduleStartDateTime().equals(""))) {
                                    startDateTime2 = Long.parseLong(eventsBean.getScheduleStartDateTime());
                                }
                            }
                        }

                        // Never returns 0: an equal pair compares as 1, so the second item is
                        // placed first.
                        return startDateTime1 > startDateTime2 ? -1 : 1;
                    }
                });
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in sortList", e);
        }
        return allList;
    }


    @Override
    public void onItemClick(String scheduleType, int action, int position, Object object) {
        // Each case matches the schedule-type string the adapter passes. Only action 1 opens a
        // details screen; other actions and unknown type strings do nothing.
        switch (scheduleType) {
            case "Home Visit":
                if (action == 1) {
                    ScheduleResponse.PayloadBean.HomevisitBean homevisitBean = (ScheduleResponse.PayloadBean.HomevisitBean) object;
                    Intent appHome = new Intent(EncounterActivity.this, HomeVisitDetailsActivity.class);
                    // For a home visit, its calendar event ID is passed as "scheduleId".
                    appHome.putExtra("scheduleId", homevisitBean.getCalendarEventID());
                    startActivity(appHome);
                }
                break;
            case "Video Consultation":

                // This cast runs before the action check, so for this type it happens for every
                // action value.
                ScheduleResponse.PayloadBean.ConferenceBean conferenceBean = (ScheduleResponse.PayloadBean.ConferenceBean) object;

                if (action == 1) {
                    Intent n = new Intent(EncounterActivity.this, VideoConsultationDetailsActivity.class);
                    // The conference ID is sent as "scheduleId" and the calendar event ID under
                    // its own key.
                    n.putExtra("scheduleId", conferenceBean.getConferenceID());
                    n.putExtra("calendarEventId", conferenceBean.getCalendarEventID());
                    startActivity(n);
                }
                break;
            case "Appointment":
                if (action == 1) {
                    ScheduleResponse.PayloadBean.AppointmentBean appointmentBean = (ScheduleResponse.PayloadBean.AppointmentBean) object;
                    Intent appIntent = new Intent(EncounterActivity.this, AppointmentDetailsActivity.class);
                    // getAppointments left exactly one slot in the list, so that slot's calendar
                    // event ID identifies the appointment.
                    appIntent.putExtra("scheduleId", appointmentBean.getSlotList().get(0).getCalendarEventID());
                    startActivity(appIntent);
                }

                break;
        }

    }


}
