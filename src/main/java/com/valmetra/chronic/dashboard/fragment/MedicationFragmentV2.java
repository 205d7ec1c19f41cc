/*
 * Shows a patient's medication schedule in two tabs, Upcoming and History, each backed by its own
 * RecyclerView, adapter and parsed response model. Each fetch first renders whatever response is
 * stored locally for the selected tab, then asks the presenter for fresh data. When a result
 * arrives, the fragment re-renders from that store. Raw prescriptions are flattened into one
 * MedScheduleList per distinct slot start time. Upcoming slots are sorted oldest first and History
 * slots newest first. Calendar events scroll the visible list to a chosen day, and "taken" clicks
 * are sent through a second presenter, after which both lists reload.
 */
package com.valmetra.chronic.dashboard.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.common.SuccessMessageResponse;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseFragment;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.common.PillStatus;
import com.valmetra.chronic.dashboard.adapter.PatientMedicationAdapterV2;
import com.valmetra.chronic.dashboard.model.MedScheduleList;
import com.valmetra.chronic.dashboard.model.MedicationTakenRequest;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.patient.model.MedicationList;
import com.valmetra.chronic.patient.model.MedicationModelV2;
import com.valmetra.chronic.patient.model.MedicationTimings;
import com.valmetra.chronic.patient.model.PrescriptionList;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Uses inherited members that are not declared here: mContext, databaseHelper, disposable,
 * mNurseGlobalPresenter, mPresenter, setInfoView and setInfoViewSuccess.
 */
public class MedicationFragmentV2 extends BaseFragment implements IResultView, View.OnClickListener, PatientMedicationAdapterV2.IItemClickCallback {
    private final String TAG = MedicationFragmentV2.class.getSimpleName();
    /**
     * The two values selectedType can take. updateType maps tab position 0 to UPCOMING and
     * position 1 to HISTORY.
     */
    private final String UPCOMING = "UPCOMING";
    private final String HISTORY = "HISTORY";
    private RecyclerView mRcyMedicationUpcoming;
    private RecyclerView mRcyMedicationHistory;
    /**
     * Each model stays null until a response for its tab has been parsed. onDisplayMessage uses
     * that null to choose between a full-screen error and a dialog.
     */
    private MedicationModelV2 medicationModelUpcoming, medicationModelHistory;
    /**
     * Raw lists whose elements are MedScheduleList. The upcoming list is ordered by ascending
     * start time and the history list by descending start time, and gotoSelectedDateIndex depends
     * on both orders.
     */
    private List medicationUpcomingList, medicationHistoryList;
    private PatientMedicationAdapterV2 medicationAdapterUpcoming, medicationAdapterHistory;
    private SwipeRefreshLayout mSwipeToRefreshMedication;
    private TabLayout mTabs;
    /**
     * The default is HISTORY, which matches the tab initView marks as selected. The first load
     * therefore fetches history.
     */
    private String selectedType = HISTORY;
    private LinearLayout mLlContent, mLlError;
    private TextView mTvErrorMessage, mTvErrorDetails, mTextClock;
    private ImageView mImgError;
    private LinearLayout mLlRetry;
    /**
     * Window in days passed both to the network requests and to the local store lookup.
     */
    private int noOfDays = 90;

    /**
     * When connectivity returns, this replays the retry button click. That goes through onClick
     * and reloads the selected tab with a progress dialog.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkState) {
        try {
            if (networkState.getNetworkStatus()) {
                mLlRetry.performClick();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * EventBus calls every subscriber method for a posted event type. Each
     * MedicationCalendarSubscriber event therefore reaches both this method and getCalendarView,
     * in no guaranteed order.
     */
    @Subscribe
    public void getSelectedDate(Events.MedicationCalendarSubscriber eventBus) {
        try {
            Log.e(TAG, "Selected Date = " + eventBus.getSelectedDate());
            gotoSelectedDateIndex(eventBus.getSelectedDate());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Limits the calendar to the range the selected tab covers and marks the days that have slots.
     * For History, that range runs from 90 days ago up to now. For Upcoming, it runs from now up
     * to 90 days ahead.
     */
    @Subscribe
    public void getCalendarView(Events.MedicationCalendarSubscriber eventBus) {
        try {
            CalendarView calendarView = eventBus.getCalendarView();
            if (selectedType.equalsIgnoreCase(HISTORY)) {
                calendarView.setMaximumDate(Calendar.getInstance());
                Calendar prevMonth = Calendar.getInstance();
                // Uses the literal 90, the same value noOfDays starts with, so the selectable
                // range matches the requested window only while noOfDays stays 90.
                prevMonth.add(Calendar.DAY_OF_MONTH, -90);
                calendarView.setMinimumDate(prevMonth);
                setCalendarEvents(calendarView, medicationHistoryList);
            } else {
                calendarView.setMinimumDate(Calendar.getInstance());
                Calendar nextMonth = Calendar.getInstance();
                nextMonth.add(Calendar.DAY_OF_MONTH, 90);
                calendarView.setMaximumDate(nextMonth);
                setCalendarEvents(calendarView, medicationUpcomingList);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getCalendarView", e);
        }
    }

    /**
     * Builds one EventDay per MedScheduleList from its start time. A day with three slots gets
     * three events on the same date. A null or empty list clears all events.
     */
    private void setCalendarEvents(CalendarView calendarView, List medicationList) {
        try {
            List<EventDay> events = new ArrayList<>();
            if (medicationList != null && medicationList.size() > 0) {
                for (int i = 0; i < medicationList.size(); i++) {
                    MedScheduleList medicationSchedule = (MedScheduleList) medicationList.get(i);
                    if (medicationSchedule != null) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(DateUtils.millisecondsToDate(medicationSchedule.getStartTime()));
                        // The calendar keeps the slot's full time of day, and only the date is
                        // used for the marker.
                        events.add(new EventDay(calendar, R.drawable.dr_circle_special_color_1));
                    }
                }
            }

            if (calendarView != null) {
                calendarView.setEvents(events);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in setCalendarEvents", e);
        }
    }

    /**
     * Scrolls the visible list to the first slot that falls on or next to the chosen day, relying
     * on the sort order each list was built with. Nothing scrolls when no slot matches or the list
     * is empty.
     */
    private void gotoSelectedDateIndex(long selectedDate) {
        try {
            if (selectedType.equalsIgnoreCase(HISTORY)) {
                Calendar selectedCal = Calendar.getInstance();
                selectedCal.setTimeInMillis(selectedDate);
                // Moves the cutoff to 23:59:59.999 on the selected day. In the newest-first
                // history list, the first entry below the cutoff is the latest slot on that day,
                // or the most recent one before it.
                selectedCal.set(Calendar.HOUR_OF_DAY, 23);
                selectedCal.set(Calendar.MINUTE, 59);
                selectedCal.set(Calendar.SECOND, 59);
                selectedCal.set(Calendar.MILLISECOND, 999);
                long selectedDateEndTimeMills = selectedCal.getTimeInMillis();

                if (medicationHistoryList != null && medicationHistoryList.size() > 0) {
                    for (int i = 0; i < medicationHistoryList.size(); i++) {
                        // Example: history holds 21:00 tomorrow, 20:00 today and 08:00 today. With
                        // today selected, the cutoff is today 23:59:59.999 and the loop stops at
                        // index 1, the 20:00 slot.
                        if (((MedScheduleList) medicationHistoryList.get(i)).getStartTime() < selectedDateEndTimeMills) {
                            mRcyMedicationHistory.scrollToPosition(i);
                            break;
                        }
                    }
                }
            } else {
                if (medicationUpcomingList != null && medicationUpcomingList.size() > 0) {
                    for (int i = 0; i < medicationUpcomingList.size(); i++) {
                        // The upcoming list is oldest first, so this finds the first slot strictly
                        // after the selected timestamp. The comparison uses the raw timestamp, not
                        // the start of that day.
                        if (((MedScheduleList) medicationUpcomingList.get(i)).getStartTime() > selectedDate) {
                            mRcyMedicationUpcoming.scrollToPosition(i);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in gotoSelectedDateIndex", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_medication_v1, container, false);
        initView(view);
        return view;
    }

    /**
     * Wires views, tabs, adapters and listeners. It runs once per created view, before onStart
     * triggers the first fetch.
     */
    private void initView(View view) {
        mTabs = view.findViewById(R.id.tabs);
        mRcyMedicationUpcoming = view.findViewById(R.id.rcyMedicationUpcoming);
        // Each RecyclerView gets its own LinearLayoutManager because RecyclerView rejects a layout
        // manager that is already attached to another one.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRcyMedicationUpcoming.setLayoutManager(mLayoutManager);
        mRcyMedicationUpcoming.addItemDecoration(new VerticalSpaceItemDecoration(mContext));

        mRcyMedicationHistory = view.findViewById(R.id.rcyMedicationHistory);
        RecyclerView.LayoutManager mLayoutManagerHistory = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRcyMedicationHistory.setLayoutManager(mLayoutManagerHistory);
        mRcyMedicationHistory.addItemDecoration(new VerticalSpaceItemDecoration(mContext));

        mLlContent = view.findViewById(R.id.llContent);
        mImgError = view.findViewById(R.id.imgError);
        mTvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = view.findViewById(R.id.tvErrorDetails);
        mLlRetry = view.findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = view.findViewById(R.id.llError);

        mSwipeToRefreshMedication = view.findViewById(R.id.swipeToRefreshMedication);
        if (mTabs != null) {
            mTabs.removeAllTabs();
            // TabLayout selects the first tab added to an empty layout, so Upcoming starts
            // selected until the next line may select History instead.
            mTabs.addTab(mTabs.newTab().setText(mContext.getString(R.string.upcoming)));
            // The tab shown selected is the one selectedType loads; the listener is not added yet.
            mTabs.addTab(mTabs.newTab().setText(mContext.getString(R.string.history)), selectedType.equals(HISTORY));
        }

        Infrastructure.setFontStyle(mContext, mTabs);
        // Switching tabs updates selectedType and fetches that tab's data. Reselecting the current
        // tab does nothing.
        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateType(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Both adapters start with no data. loadUIContent fills them through setData once a
        // successful response has slots.
        medicationAdapterUpcoming = new PatientMedicationAdapterV2(mContext, null, this);
        mRcyMedicationUpcoming.setAdapter(medicationAdapterUpcoming);

        medicationAdapterHistory = new PatientMedicationAdapterV2(mContext, null, this);
        mRcyMedicationHistory.setAdapter(medicationAdapterHistory);

        mTextClock = view.findViewById(R.id.textClock);
        // Every change to this view's text triggers a background fetch without a progress dialog,
        // so the list is refreshed silently.
        mTextClock.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    getDataFromWebService(true);
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in afterTextChanged", e);
                }
            }
        });

        mSwipeToRefreshMedication.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once. The foreground fetch below shows the
                // progress dialog instead.
                mSwipeToRefreshMedication.setRefreshing(false);
                getDataFromWebService(false);
            }
        });
    }

    /**
     * Loads the selected tab each time the fragment becomes visible, so returning to the screen
     * refreshes it.
     */
    @Override
    public void onStart() {
        super.onStart();
        getDataFromWebService(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses any dialog a request left open, since its result may arrive after the fragment
        // is no longer shown.
        try {
            SessionManagement.dismissProgressDialog();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStop", e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Dispatches on the request code. Both medication codes store the model and then call
     * loadUIContent, which renders the currently selected tab.
     */
    @Override
    public void showResult(Object mObject, int what) {
        SessionManagement.dismissProgressDialog();
        try {
            if (what == Constants.ApiRequestCode.GET_MEDICATION_FOR_UPCOMING) {
                medicationModelUpcoming = (MedicationModelV2) mObject;
                // loadUIContent re-reads the stored response for the selected tab and overwrites
                // the model, so the rendered data comes from the local store rather than from
                // mObject.
                loadUIContent();
            } else if (what == Constants.ApiRequestCode.GET_MEDICATION_FOR_HISTORY) {
                medicationModelHistory = (MedicationModelV2) mObject;
                loadUIContent();
            } else if (what == ApiRequestCode.MEDICATION_SUBMIT) {
                try {
                    SuccessMessageResponse successMessageRes = (SuccessMessageResponse) mObject;
                    if (successMessageRes != null) {
                        // The status match ignores case. A success reloads the selected tab, so
                        // the marked slot shows its new state.
                        if (successMessageRes.getStatus() != null && successMessageRes.getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (successMessageRes.getPayload().getMessage() != null) {
                                SessionManagement.showToast(mContext, successMessageRes.getPayload().getMessage());
                            }
                            getDataFromWebService(false);
                        } else if (successMessageRes.getException() != null && successMessageRes.getException().getMessage() != null) {

                            // Failures are reported through ErrorHandlerCode with the code 901.
                            // The server's exception message is preferred, and the generic
                            // server_error text is used otherwise.
                            new ErrorHandlerCode(mContext, 901, successMessageRes.getException().getMessage());

                        } else {
                            String message = mContext.getString(R.string.server_error);

                            new ErrorHandlerCode(mContext, 901, message);

                        }

                    } else {
                        String message = mContext.getString(R.string.server_error);
                        new ErrorHandlerCode(mContext, 901, message);

                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in showResult GET_NOTIFICATION_COUNT", e);
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showResult" + e);
        }
    }

    /**
     * Handles error responses. A tab that has never been parsed gets the full-screen error view
     * with its retry button. A tab that already has data keeps showing it, and only the currently
     * selected tab raises an error dialog.
     */
    @Override
    public void onDisplayMessage(String string, int what, final int code) {
        SessionManagement.dismissProgressDialog();
        try {
            if (what == Constants.ApiRequestCode.GET_MEDICATION_FOR_UPCOMING) {
                if (medicationModelUpcoming == null) {
                    setInfoView(code, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, string, "", true);
                } else if (selectedType.equals(UPCOMING)) {
                    // A refresh failure for the tab not on screen is silently dropped here.
                    new ErrorHandlerCode(mContext, code, string);
                }

            } else if (what == Constants.ApiRequestCode.GET_MEDICATION_FOR_HISTORY) {
                if (medicationModelHistory == null) {
                    setInfoView(code, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, string, "", true);
                } else if (selectedType.equals(HISTORY)) {
                    new ErrorHandlerCode(mContext, code, string);
                }
            } else if (what == ApiRequestCode.MEDICATION_SUBMIT) {
                new ErrorHandlerCode(mContext, code, string);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onDisplayMessage" + e);
        }
    }

    /**
     * All three request codes are reported the same way. Any other code only dismisses the
     * progress dialog.
     */
    @Override
    public void onNoInternet(String string, int what, int code) {
        SessionManagement.dismissProgressDialog();
        if (what == Constants.ApiRequestCode.GET_MEDICATION_FOR_UPCOMING) {
            new ErrorHandlerCode(mContext, code, string);
        } else if (what == Constants.ApiRequestCode.GET_MEDICATION_FOR_HISTORY) {
            new ErrorHandlerCode(mContext, code, string);
        } else if (what == ApiRequestCode.MEDICATION_SUBMIT) {
            new ErrorHandlerCode(mContext, code, string);
        }
    }

    /**
     * Positions other than 0 and 1 fall back to UPCOMING.
     */
    private void updateType(int tabAt) {
        switch (tabAt) {
            case 0:
                selectedType = UPCOMING;
                break;

            case 1:
                selectedType = HISTORY;
                break;

            default:
                selectedType = UPCOMING;
        }

        // Fetches with the progress dialog, because the user switched tabs.
        getDataFromWebService(false);
    }

    /**
     * isBackgroundUpdate only controls whether the progress dialog is shown. The request itself is
     * the same either way.
     */
    private void getDataFromWebService(boolean isBackgroundUpdate) {
        try {
            // Renders the stored response first, so the tab shows its last known data, or an error
            // or empty state, while the request is running.
            loadUIContent();
            switch (selectedType) {
                case UPCOMING:
                    getUpcomingMedicationList(isBackgroundUpdate);
                    break;

                case HISTORY:
                    getHistoryMedicationList(isBackgroundUpdate);
                    break;

                default:
                    getUpcomingMedicationList(isBackgroundUpdate);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the upcoming schedule under its own request code, so showResult and the error
     * callbacks can tell it apart from the history request.
     */
    private void getUpcomingMedicationList(boolean isBackgroundUpdate) {
        try {/*Medication upcoming list*/
            if (!isBackgroundUpdate) {
                SessionManagement.showProgressDialog(mContext);
            }
            // The history request below passes the same arguments, apart from the request code, so
            // only that code separates the two.
            mNurseGlobalPresenter.getMedicationV2(Constants.ApiRequestCode.GET_MEDICATION_FOR_UPCOMING, disposable, SessionManagement.getClientId(mContext),
                    SessionManagement.getUserId(mContext), SessionManagement.getUserId(mContext),
                    "YES", noOfDays);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getUpcomingMedicationList", e);
        }
    }

    private void getHistoryMedicationList(boolean isBackgroundUpdate) {
        try {
            if (!isBackgroundUpdate) {
                SessionManagement.showProgressDialog(mContext);
            }
            mNurseGlobalPresenter.getMedicationV2(Constants.ApiRequestCode.GET_MEDICATION_FOR_HISTORY, disposable, SessionManagement.getClientId(mContext),
                    SessionManagement.getUserId(mContext), SessionManagement.getUserId(mContext),
                    "YES", noOfDays);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getHistoryMedicationList", e);
        }
    }

    /**
     * Reads the stored response for the selected tab, parses it with Gson and shows one of four
     * states. These are the list, the no-medications view, the response's own exception, or a
     * generic server error. Gson returns null for a null string, which leads to the generic server
     * error branch.
     */
    private void loadUIContent() {
        try {
            if (selectedType.equalsIgnoreCase(HISTORY)) {
                //load History
                Gson gson = new Gson();
                // The lookup is keyed by request code, user id and noOfDays. It must use the same
                // code the matching request used.
                String responseValue = databaseHelper.getTransactionDetails(mContext, Constants.ApiRequestCode.GET_MEDICATION_FOR_HISTORY,
                        SessionManagement.getUserId(mContext), 0, 0, noOfDays);
                // Replaces the model on every call, even when the store has nothing. A null result
                // here makes later error callbacks for this tab show the full-screen error again.
                medicationModelHistory = gson.fromJson(responseValue, MedicationModelV2.class);

                // The status match ignores case. Any other status falls through to the exception
                // or generic error branches below.
                if (medicationModelHistory != null && medicationModelHistory.getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (medicationModelHistory.getPayload() != null) {
                        medicationHistoryList = getMedicationList(medicationModelHistory.getPayload().getPrescriptionList());

                        if (medicationHistoryList != null && medicationHistoryList.size() > 0) {
                            //populate list
                            setInfoViewSuccess(mLlContent, mLlError);

                            // Only one RecyclerView is visible at a time, and the other is hidden
                            // rather than cleared.
                            mRcyMedicationUpcoming.setVisibility(View.GONE);
                            mRcyMedicationHistory.setVisibility(View.VISIBLE);

                            medicationAdapterHistory.setData(medicationHistoryList);
                            medicationAdapterHistory.notifyDataSetChanged();
                        } else {
                            // The empty state passes code 902, the no-medication image and false
                            // as the last argument. The error states below pass true there.
                            setInfoView(902, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                                    mLlRetry, R.drawable.ic_no_medication, getResources().getString(R.string.no_medications), "", false);
                        }
                    } else {
                        setInfoView(902, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                                mLlRetry, R.drawable.ic_no_medication, getResources().getString(R.string.no_medications), "", false);
                    }
                } else if (medicationModelHistory != null && medicationModelHistory.getException() != null) {
                    // Shows the code and message the response carries, with the server error
                    // image.
                    setInfoView(medicationModelHistory.getException().getCode(), mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                            mLlRetry, R.drawable.ic_server_error, medicationModelHistory.getException().getMessage(), "", true);
                } else {
                    setInfoView(901, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                            mLlRetry, R.drawable.ic_server_error, getResources().getString(R.string.server_error), "", true);
                }
            } else {
                //load Upcoming
                Gson gson = new Gson();
                // Mirrors the history branch using the upcoming request code, model, list and
                // adapter.
                String responseValue = databaseHelper.getTransactionDetails(mContext, Constants.ApiRequestCode.GET_MEDICATION_FOR_UPCOMING,
                        SessionManagement.getUserId(mContext), 0, 0, noOfDays);
                medicationModelUpcoming = gson.fromJson(responseValue, MedicationModelV2.class);
                if (medicationModelUpcoming != null && medicationModelUpcoming.getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (medicationModelUpcoming.getPayload() != null) {
                        medicationUpcomingList = getMedicationList(medicationModelUpcoming.getPayload().getPrescriptionList());
                        if (medicationUpcomingList != null && medicationUpcomingList.size() > 0) {
                            //populate list
                            setInfoViewSuccess(mLlContent, mLlError);

                            mRcyMedicationUpcoming.setVisibility(View.VISIBLE);
                            mRcyMedicationHistory.setVisibility(View.GONE);

                            medicationAdapterUpcoming.setData(medicationUpcomingList);
                            medicationAdapterUpcoming.notifyDataSetChanged();
                        } else {
                            setInfoView(902, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                                    mLlRetry, R.drawable.ic_no_medication, getResources().getString(R.string.no_medications), "", false);
                        }
                    } else {
                        setInfoView(902, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                                mLlRetry, R.drawable.ic_no_medication, getResources().getString(R.string.no_medications), "", false);
                    }
                } else if (medicationModelUpcoming != null && medicationModelUpcoming.getException() != null) {
                    setInfoView(medicationModelUpcoming.getException().getCode(), mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                            mLlRetry, R.drawable.ic_server_error, medicationModelUpcoming.getException().getMessage(), "", true);
                } else {
                    setInfoView(901, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails,
                            mLlRetry, R.drawable.ic_server_error, getResources().getString(R.string.server_error), "", true);
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadUIContent", e);
        }
    }

    /**
     * Flattens prescriptions, then medications, then timings into one MedScheduleList per distinct
     * slot start time. Null entries and empty inner lists are skipped. A null or empty input
     * returns an empty list without sorting.
     */
    private List getMedicationList(List<PrescriptionList> prescriptionList) {
        List medicationScheduleList = new ArrayList();
        if (prescriptionList != null && prescriptionList.size() > 0) {
            for (int i = 0; i < prescriptionList.size(); i++) {
                PrescriptionList prescriptionListObj = prescriptionList.get(i);
                if (prescriptionListObj != null && prescriptionListObj.getMedicationList() != null && prescriptionListObj.getMedicationList().size() > 0) {
                    for (int j = 0; j < prescriptionListObj.getMedicationList().size(); j++) {
                        MedicationList medicationListObj = (MedicationList) prescriptionListObj.getMedicationList().get(j);
                        if (medicationListObj != null && medicationListObj.getMedicationTimings() != null && medicationListObj.getMedicationTimings().size() > 0) {
                            for (int k = 0; k < medicationListObj.getMedicationTimings().size(); k++) {
                                MedicationTimings medicationTiming = (MedicationTimings) medicationListObj.getMedicationTimings().get(k);
                                if (medicationTiming != null) {
                                    // The slot time must match this exact pattern, and its parsed
                                    // instant becomes the grouping key.
                                    Date slotStartTimeDate = DateUtils.getDate(medicationTiming.getSlotStartTime(), "yyyy-MM-dd HH:mm:ss");
                                    long slotStartTimeMills = slotStartTimeDate.getTime();

                                    // Grouping matches exact milliseconds, so timings one second
                                    // apart form separate slots. Example: two timings at 08:00:00
                                    // and one at 20:00:00 on the same day yield two entries, with
                                    // two details and one detail.
                                    int isExist = getTimeSlotIndex(medicationScheduleList, slotStartTimeMills);
                                    if (isExist >= 0) {
                                        // Builds a new list from the existing details plus this
                                        // timing and sets it back, instead of appending to the
                                        // list the slot returned.
                                        List medicationTimingslist = new ArrayList();
                                        //existing time slot
                                        medicationTimingslist.addAll(((MedScheduleList) medicationScheduleList.get(isExist)).getTimeSlotDetails());
                                        medicationTimingslist.add(medicationTiming);
                                        ((MedScheduleList) medicationScheduleList.get(isExist)).setTimeSlotDetails(medicationTimingslist);
                                    } else {
                                        List medicationTimingslist = new ArrayList();
                                        medicationTimingslist.add(medicationTiming);
                                        //new time slot
                                        MedScheduleList medicationSchedule = new MedScheduleList();
                                        medicationSchedule.setStartTime(slotStartTimeMills);
                                        // The label keeps only the time of day in 12-hour form,
                                        // for example 20:00:00 becomes 08:00:00 PM.
                                        medicationSchedule.setStartTimeStr(DateUtils.getDateString(DateUtils.millisecondsToDate(slotStartTimeMills), "hh:mm:ss a"));
                                        medicationSchedule.setTimeSlotDetails(medicationTimingslist);
                                        medicationScheduleList.add(medicationSchedule);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // sorting
            Collections.sort(medicationScheduleList, new SortByMedicationDate());
            // Reads selectedType at call time. loadUIContent calls this while that value still
            // names the tab being built, so history ends up newest first.
            if (selectedType.equalsIgnoreCase(HISTORY)) {
                Collections.reverse(medicationScheduleList);
            }
        }

        return medicationScheduleList;
    }

    /**
     * Linear scan by exact start time. It returns the first matching index, or -1 when the list is
     * null, empty or has no match.
     */
    private int getTimeSlotIndex(List medicationScheduleList, long slotStartTimeMills) {
        if (medicationScheduleList != null && medicationScheduleList.size() > 0) {
            for (int i = 0; i < medicationScheduleList.size(); i++) {
                MedScheduleList medicationSchedule = (MedScheduleList) medicationScheduleList.get(i);
                if (slotStartTimeMills == medicationSchedule.getStartTime()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Only the retry button is registered with this listener. A retry fetches the selected tab
     * with the progress dialog.
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.llRetry) {
            getDataFromWebService(false);
        }
    }

    /**
     * View id 2 submits every timing in the slot that is not yet TAKEN. Other ids are ignored. Any
     * exception while building or sending the request shows the try-again toast.
     */
    @Override
    public void onMedicationListViewItemClick(int viewId, MedScheduleList medicationSchedule) {
        switch (viewId) {
            case 2:
                try {
                    submitMedicationTaken(getMedicationTakenObject(medicationSchedule));
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in onViewPagerItemClick CLICK_MARK_ALL_AS_TAKEN", e);
                    SessionManagement.showToast(mContext, mContext.getString(R.string.try_again));
                }
                break;
        }
    }

    /**
     * View id 12 submits the single timing. Other ids are ignored.
     */
    @Override
    public void onMedicationListViewItemClick(int viewId, MedicationTimings medicationTiming) {

        switch (viewId) {
            case 12:
                try {
                    submitMedicationTaken(getMedicationTakenObject(medicationTiming));
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in onViewPagerItemClick CLICK_MARK_AS_TAKEN", e);
                    SessionManagement.showToast(mContext, mContext.getString(R.string.try_again));
                }
                break;
        }
    }

    private void submitMedicationTaken(MedicationTakenRequest medicationTakenObject) {
        try {
            // Checks connectivity before sending. Offline, it only shows a toast and does not
            // retry later.
            if (SessionManagement.checkConnection(getActivity())) {
                SessionManagement.showProgressDialog(getActivity());
                // Sent through mPresenter rather than mNurseGlobalPresenter. The response arrives
                // in showResult under MEDICATION_SUBMIT, with the device time zone.
                mPresenter.markMedicationTaken(ApiRequestCode.MEDICATION_SUBMIT, disposable,
                        SessionManagement.getUserData(getActivity()).getClientID(), SessionManagement.getUserData(getActivity()).getUserID(), medicationTakenObject,
                        DateUtils.getSystemTimeZone());
            } else {
                SessionManagement.showToast(getActivity(), getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            SessionManagement.showToast(mContext, mContext.getString(R.string.try_again));
        }
    }

    /**
     * Collects a log entry for each timing in the slot whose status is null or anything other than
     * TAKEN. A null or empty slot returns a request with no fields set.
     */
    private MedicationTakenRequest getMedicationTakenObject(MedScheduleList medicationSchedule) {
        MedicationTakenRequest medicationTakenObject = new MedicationTakenRequest();

        if (medicationSchedule != null && medicationSchedule.getTimeSlotDetails() != null && medicationSchedule.getTimeSlotDetails().size() > 0) {
            List<MedicationTakenRequest.UpdateLogs> updateLogs = new ArrayList<>();

            for (int i = 0; i < medicationSchedule.getTimeSlotDetails().size(); i++) {

                // PillStatus.valueOf throws IllegalArgumentException for a status string that is
                // not an enum constant name. The caller's catch turns that into the try-again
                // toast.
                if (((MedicationTimings) medicationSchedule.getTimeSlotDetails().get(i)).getStatus() == null ||
                        PillStatus.valueOf(((MedicationTimings) medicationSchedule.getTimeSlotDetails().get(i)).getStatus()) != PillStatus.TAKEN) {
                    MedicationTakenRequest.UpdateLogs logs = new MedicationTakenRequest.UpdateLogs();
                    logs.setUserMedicationInputLogID(((MedicationTimings) medicationSchedule.getTimeSlotDetails().get(i)).getUserMedicationInputLogID());
                    logs.setUserPrescriptionID(((MedicationTimings) medicationSchedule.getTimeSlotDetails().get(i)).getUserPrescriptionID());

                    updateLogs.add(logs);
                }
            }

            medicationTakenObject.setUpdateLogs(updateLogs);
            // Client and user ids come from the first timing, whether or not that timing was
            // included in the logs.
            medicationTakenObject.setClientID(((MedicationTimings) medicationSchedule.getTimeSlotDetails().get(0)).getClientID());
            medicationTakenObject.setUserID(((MedicationTimings) medicationSchedule.getTimeSlotDetails().get(0)).getUserID());
            medicationTakenObject.setAckSrcSystem("MOBILEANDROID");
            // Every log is sent with the TAKEN value.
            medicationTakenObject.setUpdateStatus(PillStatus.TAKEN.getValue());
            medicationTakenObject.setModifiedByUserName(SessionManagement.getUserData(mContext).getUserName());
        }

        return medicationTakenObject;
    }

    /**
     * Builds a request with exactly one log entry, for the given timing. Unlike the slot version,
     * it sends the timing even if it is already TAKEN, and a null timing throws.
     */
    private MedicationTakenRequest getMedicationTakenObject(MedicationTimings medicationTiming) {
        MedicationTakenRequest medicationTakenObject = new MedicationTakenRequest();

        medicationTakenObject.setClientID(medicationTiming.getClientID());
        medicationTakenObject.setUserID(medicationTiming.getUserID());
        medicationTakenObject.setAckSrcSystem("MOBILEANDROID");
        medicationTakenObject.setUpdateStatus(PillStatus.TAKEN.getValue());
        medicationTakenObject.setModifiedByUserName(SessionManagement.getUserData(mContext).getUserName());

        List<MedicationTakenRequest.UpdateLogs> updateLogs = new ArrayList<>();
        MedicationTakenRequest.UpdateLogs logs = new MedicationTakenRequest.UpdateLogs();
        logs.setUserMedicationInputLogID(medicationTiming.getUserMedicationInputLogID());
        logs.setUserPrescriptionID(medicationTiming.getUserPrescriptionID());
        updateLogs.add(logs);

        medicationTakenObject.setUpdateLogs(updateLogs);

        return medicationTakenObject;
    }

    /**
     * Does nothing, so any list-shaped result delivered here is dropped.
     */
    @Override
    public void showArrayResult(List listObject, int what) {

    }

    /**
     * Orders slots by ascending start time. History lists are reversed after this sort.
     */
    class SortByMedicationDate implements Comparator<MedScheduleList> {
        @Override
        public int compare(MedScheduleList o1, MedScheduleList o2) {
            // Long.compare is used because subtracting two millisecond values could overflow an
            // int result.
            return Long.compare(o1.getStartTime(), o2.getStartTime());
        }
    }
}
