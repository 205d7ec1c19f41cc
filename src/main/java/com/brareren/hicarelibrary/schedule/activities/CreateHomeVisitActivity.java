/*
 * Screen for booking a home visit with a patient, or for moving an existing one when a serialized
 * visit-details extra is passed in. onCreate binds the views and fills the duration and start-time
 * spinners. In reschedule mode it also pre-fills the fields from the stored visit, then asks the
 * presenter for the patient and reminder lists, which arrive later in showResult and fill their
 * spinners. Each spinner is backed by a LinkedHashMap whose keys are the shown labels and whose
 * first key is the "select" placeholder, so position 0 means nothing is chosen. Picking a date
 * rebuilds the half-hour start slots, and start time plus duration gives the end time shown, which
 * the schedule buttons later parse back into the request.
 */
package com.brareren.hicarelibrary.schedule.activities;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.schedule.adapter.AvailabilityAdapter;
import com.brareren.hicarelibrary.schedule.model.CreateHomeVisitRequest;
import com.brareren.hicarelibrary.schedule.model.CreateHomeVisitResponse;
import com.brareren.hicarelibrary.schedule.model.HomeVisitDetailsResponse;
import com.brareren.hicarelibrary.schedule.model.PatientListResponse;
import com.brareren.hicarelibrary.schedule.model.ReminderTimeListResponse;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Handles presenter callbacks through showResult, onDisplayMessage and onNoInternet, which it
 * matches by ApiRequestCode tag. onListViewItemClick and showArrayResult do nothing here.
 */
public class CreateHomeVisitActivity extends BaseActivity implements AvailabilityAdapter.IItemClickCallback {
    private final String TAG = CreateHomeVisitActivity.class.getSimpleName();
    /**
     * A non-null value switches the screen to reschedule mode. initData, setStartTime,
     * loadPatientList, loadReminderList and rescheduleHomeVisit all read it.
     */
    private HomeVisitDetailsResponse homeVisitDetailsResponse;
    private CreateHomeVisitResponse createHomeVisitResponse;
    private ImageView mImgBack, mImgCall, mImgProfile, mImgConsultationDate, mImgError;
    private TextView mToolbarview, mTvToolbarTitle, mTvPatientName, mTvPatientAddress, mTvSchedule, mTvReSchedule, mTvConsultationDate, mTvEndTime, mTvErrorMessage, mTvErrorDetails, mTvTitleCharCount, mTvDescriptionCharCount;
    private EditText mEtTitle, mEtDescription;
    private Spinner mSpinnerPatient, mSpinnerDuration, mSpinnerStartTime, mSpinnerReminder1, mSpinnerReminder2;
    private LinearLayout mLlToolbar, mLlPatientInfo, mLlContent, mLlRetry, mLlError;
    private RelativeLayout mRlConsultationDate;
    /**
     * Holds the chosen visit day and stays null until the user picks a date or a stored start is
     * parsed. isValid rejects null, and getStartTimeList returns only the placeholder for null.
     */
    private Calendar mCalendarEventDate;
    private PatientListResponse patientListResponse;
    /**
     * Maps the patient display label to its bean, with the placeholder mapped to null. It stays
     * null until the patient list loads.
     */
    private LinkedHashMap<String, PatientListResponse.PayloadBean.PatientListBean> mPatientList;
    /**
     * Maps the reminder label to its alert ID, with the placeholder mapped to null.
     */
    private LinkedHashMap<String, Integer> mReminderList;
    /**
     * Maps the duration label to its length in milliseconds, with the placeholder mapped to 0.
     */
    private LinkedHashMap<String, Long> mDurationList;
    /**
     * Maps the "hh:mm a" slot label to its epoch milliseconds on the chosen day.
     */
    private LinkedHashMap<String, Long> mStartTimeList;
    private ReminderTimeListResponse reminderTimeListResponse;
    /**
     * Patient to preselect and lock. It stays 0 unless the intent or the stored visit supplies
     * one, and if no patient matches, the spinner is left free.
     */
    private int patientId = 0;

    // Event Bus
    @Subscribe
    @Override
    public void getNetworkStatus(Events.NetworkSubscriber subscriber) {
        try {
            // A false status shows the toolbar banner view and a true status hides it.
            if (subscriber.getNetworkStatus()) {
                mToolbarview.setVisibility(View.GONE);
            } else {
                mToolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in getNetworkStatus", ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initData runs, because initData decides between create and
        // reschedule mode from homeVisitDetailsResponse.
        if (getIntent().hasExtra("patientId")) {
            patientId = getIntent().getIntExtra("patientId", 0);
        }
        if (getIntent().hasExtra("homeVisitDetails")) {
            homeVisitDetailsResponse = (HomeVisitDetailsResponse) getIntent().getSerializableExtra("homeVisitDetails");
        }
        setContentView(R.layout.activity_create_home_visit);
        // The order matters: views must be bound before initData fills the spinners, and the
        // spinners must exist before the network results try to fill them.
        initView();
        initData();
        getDataFromWebService();
    }

    /**
     * Init components
     */
    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.add_home_visit));
        mToolbarview = findViewById(R.id.toolbarview);
        mLlToolbar = findViewById(R.id.llToolbar);
        mSpinnerPatient = findViewById(R.id.spinnerPatient);
        mImgProfile = findViewById(R.id.imgProfile);
        mTvPatientName = findViewById(R.id.tvPatientName);
        mTvPatientAddress = findViewById(R.id.tvPatientAddress);
        mImgCall = findViewById(R.id.imgCall);
        mLlPatientInfo = findViewById(R.id.llPatientInfo);
        mTvConsultationDate = findViewById(R.id.tvConsultationDate);
        mImgConsultationDate = findViewById(R.id.imgConsultationDate);
        mRlConsultationDate = findViewById(R.id.rlConsultationDate);
        mSpinnerDuration = findViewById(R.id.spinnerDuration);
        mSpinnerStartTime = findViewById(R.id.spinnerStartTime);
        mTvEndTime = findViewById(R.id.tvEndTime);
        mEtTitle = findViewById(R.id.etTitle);
        mTvTitleCharCount = findViewById(R.id.tvTitleCharCount);
        mEtDescription = findViewById(R.id.etDescription);
        mTvDescriptionCharCount = findViewById(R.id.tvDescriptionCharCount);
        mSpinnerReminder1 = findViewById(R.id.spinnerReminder1);
        mSpinnerReminder2 = findViewById(R.id.spinnerReminder2);
        mTvSchedule = findViewById(R.id.tvSchedule);
        mTvReSchedule = findViewById(R.id.tvReSchedule);
        mLlContent = findViewById(R.id.llContent);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);

        // Runs after the views are bound because it writes to the text fields and their counters.
        setMaxLength();
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTvConsultationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the "select" placeholder, so the date picker stays closed until a
                // real patient is chosen. The icon listener below applies the same rule.
                if (mSpinnerPatient.getSelectedItemPosition() <= 0) {
                    SessionManagement.showToast(CreateHomeVisitActivity.this, getString(R.string.please_select_patient));
                } else {
                    showSelectDateDialog();
                }
            }
        });
        mImgConsultationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSpinnerPatient.getSelectedItemPosition() <= 0) {
                    SessionManagement.showToast(CreateHomeVisitActivity.this, getString(R.string.please_select_patient));
                } else {
                    showSelectDateDialog();
                }
            }
        });

        mEtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the count against the 50-character cap set in setMaxLength, for example
                // "12 / 50". The two numbers must be changed together.
                String text = String.format("%s / %s", editable.length(), 50);
                mTvTitleCharCount.setText(text);
            }
        });

        mEtDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the count against the 200-character cap set in setMaxLength.
                String text = String.format("%s / %s", editable.length(), 200);
                mTvDescriptionCharCount.setText(text);
            }
        });

        mTvSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    createHomeVisit();
                }
            }
        });
        mTvReSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    rescheduleHomeVisit();
                }
            }
        });


        mImgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mSpinnerPatient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    if (position > 0) {
                        // Looks up the bean by the shown label. This also fires when
                        // loadPatientList preselects a patient, which fills the info card.
                        PatientListResponse.PayloadBean.PatientListBean patient = mPatientList.get(mSpinnerPatient.getSelectedItem().toString());
                        mLlPatientInfo.setVisibility(View.VISIBLE);
                        loadPatientInfo(patient);
                    } else {
                        mLlPatientInfo.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in patient onItemSelected", ex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mSpinnerDuration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    // The end time is set only when both duration and start time are real choices;
                    // otherwise it is cleared. For example, the 09:00 AM slot plus "90 Minutes"
                    // (5,400,000 ms) shows 10:30 AM. This listener and the start-time one mirror
                    // each other, so whichever spinner changes last recomputes the end.
                    if (position > 0) {
                        if (mSpinnerStartTime.getSelectedItemPosition() > 0) {
                            long timeDurationInMillis = mDurationList.get(mSpinnerDuration.getSelectedItem().toString());
                            long startTime = mStartTimeList.get(mSpinnerStartTime.getSelectedItem().toString());
                            long endTime = startTime + timeDurationInMillis;

                            // This label text is read back by getHomeVisitRequestData to build the
                            // event end, so its "hh:mm a" format must match the parse pattern
                            // there.
                            mTvEndTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(endTime), "hh:mm a"));
                        } else {
                            mTvEndTime.setText("");
                        }
                    } else {
                        mTvEndTime.setText("");
                    }
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in duration onItemSelected", ex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mSpinnerStartTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    // Mirror of the duration listener, so a new start time also recomputes or
                    // clears the end time.
                    if (position > 0) {
                        if (mSpinnerDuration.getSelectedItemPosition() > 0) {
                            long timeDurationInMillis = mDurationList.get(mSpinnerDuration.getSelectedItem().toString());
                            long startTime = mStartTimeList.get(mSpinnerStartTime.getSelectedItem().toString());
                            long endTime = startTime + timeDurationInMillis;

                            mTvEndTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(endTime), "hh:mm a"));
                        } else {
                            mTvEndTime.setText("");
                        }
                    } else {
                        mTvEndTime.setText("");
                    }
                } catch (Exception ex) {
                    ELog.e(TAG, "Exception in start time onItemSelected", ex);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * set maximum length for edit text
     */
    private void setMaxLength() {
        try {
            // Each field gets its own one-element filter array, which replaces any filters set
            // before.
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(50);
            mEtTitle.setFilters(filterArray);

            filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(200);
            mEtDescription.setFilters(filterArray);

            // Sets the counters once for the initial text. The watchers only update them on later
            // edits.
            String text = String.format("%s / %s", mEtTitle.getText().length(), 50);
            mTvTitleCharCount.setText(text);

            text = String.format("%s / %s", mEtDescription.getText().length(), 200);
            mTvDescriptionCharCount.setText(text);
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in setMaxLength", ex);
        }
    }

    /**
     * Init UI data
     */
    private void initData() {
        try {
            // Durations are fixed and filled first, so reschedule mode can select the stored
            // duration right away.
            mDurationList = getDurationList();
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_inside_card, new ArrayList<String>(mDurationList.keySet()));
            dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
            mSpinnerDuration.setAdapter(dataAdapter);

            // In create mode the date is still null here, so the start spinner holds only the
            // placeholder until a date is picked.
            setStartTime(false);
            if (homeVisitDetailsResponse != null) {
                mTvToolbarTitle.setText(getString(R.string.reschedule_home_visit));
                mTvReSchedule.setVisibility(View.VISIBLE);
                mTvSchedule.setVisibility(View.GONE);

                HomeVisitDetailsResponse.PayloadBean.HomevisitBean homevisitBean = homeVisitDetailsResponse.getPayload().getHomevisit();
                if (homevisitBean != null) {
                    mEtTitle.setText(homevisitBean.getCalendarEventName());
                    mEtDescription.setText(homevisitBean.getCalendarEventNotes());
                    if (homevisitBean.getScheduleStartDateTime() != null && !homevisitBean.getScheduleStartDateTime().equals("")) {
                        mCalendarEventDate = Calendar.getInstance();
                        // The stored start is an epoch-millisecond string. A non-numeric value
                        // throws NumberFormatException, which the catch below logs, and the rest
                        // of the pre-fill is skipped.
                        mCalendarEventDate.setTimeInMillis(Long.parseLong(homevisitBean.getScheduleStartDateTime()));
                        mTvConsultationDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homevisitBean.getScheduleStartDateTime())), "EEE, MMM dd, yyyy"));
                        // The stored duration is in minutes, and getDurationKey maps it to the
                        // matching label, for example 60 to "60 Minutes".
                        mSpinnerDuration.setSelection(dataAdapter.getPosition(getDurationKey(homevisitBean.getCalendarEventDuration())));
                        // Rebuilds the slots now that mCalendarEventDate holds the stored day, so
                        // the stored start time can be selected.
                        setStartTime(false);
                    }
                }
            }
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in initData", ex);
        }
    }

    private void setStartTime(boolean isUserSelect) {
        // Replacing the adapter drops any earlier start-time choice. Slots are recomputed for the
        // current mCalendarEventDate each time.
        mStartTimeList = getStartTimeList(mCalendarEventDate);
        ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_inside_card, new ArrayList<String>(mStartTimeList.keySet()));
        dataAdapter1.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
        mSpinnerStartTime.setAdapter(dataAdapter1);
        // The warning is shown only for a date the user picked. A size of 1 means only the
        // placeholder is left, for example today after the last 08:30 PM slot has passed.
        if (isUserSelect) {
            if (mStartTimeList == null || mStartTimeList.size() <= 1) {
                SessionManagement.showToast(this, getString(R.string.no_slots_available));
            }
        }
        // In reschedule mode every rebuild, including after a new date is picked, tries to
        // reselect the stored start time's "hh:mm a" label in the new day's slots.
        String scheduleStart = homeVisitDetailsResponse != null ? homeVisitDetailsResponse.getPayload().getHomevisit().getScheduleStartDateTime() : null;
        if (scheduleStart != null && !scheduleStart.equals("")) {
            int position = dataAdapter1.getPosition(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(scheduleStart)), "hh:mm a"));
            mSpinnerStartTime.setSelection(position);
        }
    }

    /**
     * api call for create home visit
     */
    private void createHomeVisit() {
        try {
            // When offline, no request is sent and the shared 600 no-connection error is shown
            // instead. The progress dialog is dismissed in showResult, onDisplayMessage or onStop.
            if (SessionManagement.checkConnection(CreateHomeVisitActivity.this)) {
                SessionManagement.showProgressDialog(CreateHomeVisitActivity.this);
                CreateHomeVisitRequest createHomeVisitRequest = getHomeVisitRequestData();
                schedulePresenter.createHomeVisit(ApiRequestCode.CREATE_HOME_VISIT, disposable, SessionManagement.getUserData(CreateHomeVisitActivity.this).getClientID(), SessionManagement.getUserData(CreateHomeVisitActivity.this).getUserID(), createHomeVisitRequest);
            } else {
                new ErrorHandlerCode(CreateHomeVisitActivity.this, 600, getString(R.string.no_internet_connection_message));
            }
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in create home visit", ex);
        }
    }

    /**
     * api call for reschedule home visit
     */
    private void rescheduleHomeVisit() {
        try {
            if (SessionManagement.checkConnection(CreateHomeVisitActivity.this)) {
                SessionManagement.showProgressDialog(CreateHomeVisitActivity.this);
                // Builds the same payload as a new visit, then adds the existing event ID.
                CreateHomeVisitRequest rescheduleHomeVisitRequest = getHomeVisitRequestData();
                if (homeVisitDetailsResponse != null) {
                    rescheduleHomeVisitRequest.setCalendarEventID(homeVisitDetailsResponse.getPayload().getHomevisit().getCalendarEventID());
                }
                schedulePresenter.rescheduleHomeVisit(ApiRequestCode.RESCHEDULE_HOME_VISIT, disposable, SessionManagement.getUserData(CreateHomeVisitActivity.this).getClientID(), SessionManagement.getUserData(CreateHomeVisitActivity.this).getUserID(), rescheduleHomeVisitRequest);
            } else {
                new ErrorHandlerCode(CreateHomeVisitActivity.this, 600, getString(R.string.no_internet_connection_message));
            }
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in create home visit", ex);
        }
    }

    private CreateHomeVisitRequest getHomeVisitRequestData() {
        // This assumes isValid has passed, meaning a patient, date, duration and start time are
        // chosen. Otherwise these lookups and the date calls fail.
        PatientListResponse.PayloadBean.PatientListBean patient = mPatientList.get(mSpinnerPatient.getSelectedItem().toString());
        CreateHomeVisitRequest createHomeVisitRequest = new CreateHomeVisitRequest();
        createHomeVisitRequest.setAttendeeID(patient.getUserID() + "");
        // The location is the address text that loadPatientInfo put on screen, not a field of the
        // bean.
        createHomeVisitRequest.setCalendarEventLocation(mTvPatientAddress.getText().toString().trim());

        // The visit day in "MMM dd, yyyy" plus the slot label, for example " 09:00 AM", is parsed
        // back with "MMM dd, yyyy hh:mm a". Reusing the day for the end holds because the latest
        // slot, 08:30 PM, plus 120 Minutes ends at 10:30 PM on the same day.
        String startDate = DateUtils.getDateString(DateUtils.millisecondsToDate(mCalendarEventDate.getTimeInMillis()), "MMM dd, yyyy") + " " + mSpinnerStartTime.getSelectedItem().toString().trim();
        String endDate = DateUtils.getDateString(DateUtils.millisecondsToDate(mCalendarEventDate.getTimeInMillis()), "MMM dd, yyyy") + " " + mTvEndTime.getText().toString().trim();

        createHomeVisitRequest.setCalendarEventStartDate(DateUtils.getDate(startDate, "MMM dd, yyyy hh:mm a").getTime() + "");
        // The start date and start time fields both get the same epoch-millisecond string.
        createHomeVisitRequest.setCalendarEventStartTime(DateUtils.getDate(startDate, "MMM dd, yyyy hh:mm a").getTime() + "");
        createHomeVisitRequest.setCalendarEventEndTime(DateUtils.getDate(endDate, "MMM dd, yyyy hh:mm a").getTime() + "");
        createHomeVisitRequest.setCalendarEventName(mEtTitle.getText().toString().trim());
        createHomeVisitRequest.setCalendarEventNotes(mEtDescription.getText().toString().trim());
        // A reminder left on the placeholder is sent as an empty string; otherwise its alert ID is
        // sent as text.
        if (mSpinnerReminder1.getSelectedItemPosition() > 0) {
            createHomeVisitRequest.setCalendarAlertID1(mReminderList.get(mSpinnerReminder1.getSelectedItem().toString()) + "");
        } else {
            createHomeVisitRequest.setCalendarAlertID1("");
        }
        if (mSpinnerReminder2.getSelectedItemPosition() > 0) {
            createHomeVisitRequest.setCalendarAlertID2(mReminderList.get(mSpinnerReminder2.getSelectedItem().toString()) + "");
        } else {
            createHomeVisitRequest.setCalendarAlertID2("");
        }
        createHomeVisitRequest.setCalendarEventType("Home Visit");
        createHomeVisitRequest.setTimeZone(DateUtils.getSystemTimeZone());
        return createHomeVisitRequest;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Closes any open progress dialog so it does not stay up after the screen is left, and
            // hides the keyboard.
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(CreateHomeVisitActivity.this);
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in onStop", ex);
        }

    }

    @Override
    public void onNoInternet(String NetworkError, int tag, int statusCode) {
        new ErrorHandlerCode(CreateHomeVisitActivity.this, 600, getString(R.string.no_internet_connection_message));
    }

    /**
     * Checks run in form order, and the first failure shows its toast and returns false. Only the
     * title is required among the text fields, while the description and both reminders are
     * optional. Any exception also counts as invalid.
     */
    private boolean isValid() {
        try {
            if (mSpinnerPatient.getSelectedItemPosition() <= 0) {
                SessionManagement.showToast(CreateHomeVisitActivity.this, getString(R.string.please_select_patient));
                return false;
            } else if (mCalendarEventDate == null) {
                SessionManagement.showToast(CreateHomeVisitActivity.this, getString(R.string.please_select_visit_date));
                return false;
            } else if (mSpinnerDuration.getSelectedItemPosition() <= 0) {
                SessionManagement.showToast(CreateHomeVisitActivity.this, getString(R.string.please_select_duration));
                return false;
            } else if (mSpinnerStartTime.getSelectedItemPosition() <= 0) {
                SessionManagement.showToast(CreateHomeVisitActivity.this, getString(R.string.please_select_start_time));
                return false;
            } else if (mEtTitle.getText().toString().trim().equals("")) {
                SessionManagement.showToast(CreateHomeVisitActivity.this, getString(R.string.please_enter_subject));
                return false;
            }
            return true;
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in validate", ex);
            return false;
        }

    }

    @Override
    public void showResult(Object object, int tag) {
        // Runs before the tag dispatch, so every result closes the progress dialog.
        SessionManagement.dismissProgressDialog();
        try {
            if (tag == ApiRequestCode.GET_PATIENT_LIST) {
                patientListResponse = (PatientListResponse) object;
                loadPatientList();
            } else if (tag == ApiRequestCode.GET_REMINDER_TIME_LIST) {
                reminderTimeListResponse = (ReminderTimeListResponse) object;
                loadReminderList();
            } else if (tag == ApiRequestCode.CREATE_HOME_VISIT) {
                createHomeVisitResponse = (CreateHomeVisitResponse) object;
                // Success is a case-insensitive "SUCCESS" status, which ends the screen. On
                // failure, the server's exception code and message are shown if present, otherwise
                // a generic 901 server error.
                if (createHomeVisitResponse != null && createHomeVisitResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    SessionManagement.showToast(CreateHomeVisitActivity.this, getString(R.string.home_visit_scheduled_successfully));
                    ELog.e(TAG, "Home Visit created");
                    finish();
                } else {
                    if (createHomeVisitResponse.getException() != null) {
                        new ErrorHandlerCode(CreateHomeVisitActivity.this, createHomeVisitResponse.getException().getCode(), createHomeVisitResponse.getException().getMessage());
                    } else {
                        new ErrorHandlerCode(CreateHomeVisitActivity.this, 901, getString(R.string.server_error));
                    }
                }
            } else if (tag == ApiRequestCode.RESCHEDULE_HOME_VISIT) {
                createHomeVisitResponse = (CreateHomeVisitResponse) object;
                if (createHomeVisitResponse != null && createHomeVisitResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    SessionManagement.showToast(CreateHomeVisitActivity.this, getString(R.string.home_visit_rescheduled_successfully));
                    ELog.e(TAG, "Home Visit rescheduled");
                    finish();
                } else {
                    if (createHomeVisitResponse.getException() != null) {
                        new ErrorHandlerCode(CreateHomeVisitActivity.this, createHomeVisitResponse.getException().getCode(), createHomeVisitResponse.getException().getMessage());
                    } else {
                        new ErrorHandlerCode(CreateHomeVisitActivity.this, 901, getString(R.string.server_error));
                    }
                }
            }
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in showResult", ex);
        }
    }

    @Override
    public void onDisplayMessage(String errorMessage, int tag, int statusCode) {
        SessionManagement.dismissProgressDialog();
        try {
            // All four request tags pass the status code and message to ErrorHandlerCode, and
            // other tags are ignored.
            if (tag == ApiRequestCode.GET_PATIENT_LIST) {
                new ErrorHandlerCode(CreateHomeVisitActivity.this, statusCode, errorMessage);
            } else if (tag == ApiRequestCode.GET_REMINDER_TIME_LIST) {
                new ErrorHandlerCode(CreateHomeVisitActivity.this, statusCode, errorMessage);
            } else if (tag == ApiRequestCode.CREATE_HOME_VISIT) {
                new ErrorHandlerCode(CreateHomeVisitActivity.this, statusCode, errorMessage);
            } else if (tag == ApiRequestCode.RESCHEDULE_HOME_VISIT) {
                new ErrorHandlerCode(CreateHomeVisitActivity.this, statusCode, errorMessage);
            }
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in onDisplayMessage", ex);
        }
    }

    @Override
    public void onListViewItemClick(int selectedPosition, int tag, long itemId) {

    }

    @Override
    public void showArrayResult(List list, int tag) {

    }

    private void getDataFromWebService() {
        // Both requests are sent back to back, and each result fills only its own spinners, so
        // they may arrive in either order.
        callGetPatientList();
        callGetReminderTimeList();
    }

    /**
     * api call for getting patient list
     */
    private void callGetPatientList() {
        try {
            if (SessionManagement.checkConnection(CreateHomeVisitActivity.this)) {
                SessionManagement.showProgressDialog(CreateHomeVisitActivity.this);
                // The session user ID is passed twice, followed by the patient role and "L", as
                // the presenter call expects.
                schedulePresenter.getPatientList(ApiRequestCode.GET_PATIENT_LIST, disposable, SessionManagement.getUserData(CreateHomeVisitActivity.this).getClientID(), SessionManagement.getUserData(CreateHomeVisitActivity.this).getUserID(), SessionManagement.getUserData(CreateHomeVisitActivity.this).getUserID(), Constants.UserType.ROLE_PATIENT, "L");
            } else {
                new ErrorHandlerCode(CreateHomeVisitActivity.this, 600, getString(R.string.no_internet_connection_message));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * api call for getting reminder list
     */
    private void callGetReminderTimeList() {
        try {
            if (SessionManagement.checkConnection(CreateHomeVisitActivity.this)) {
                SessionManagement.showProgressDialog(CreateHomeVisitActivity.this);
                schedulePresenter.getReminderTimeList(ApiRequestCode.GET_REMINDER_TIME_LIST, disposable, SessionManagement.getUserData(CreateHomeVisitActivity.this).getClientID(), SessionManagement.getUserData(CreateHomeVisitActivity.this).getUserID());
            } else {
                new ErrorHandlerCode(CreateHomeVisitActivity.this, 600, getString(R.string.no_internet_connection_message));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void loadPatientList() {
        // Does nothing unless the status is "SUCCESS" with a payload, which leaves the patient
        // spinner without an adapter.
        if (patientListResponse != null && patientListResponse.getStatus().equalsIgnoreCase("SUCCESS") && patientListResponse.getPayload() != null) {
            mPatientList = getPatientList(patientListResponse.getPayload().getPatientList());
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_inside_card, new ArrayList<String>(mPatientList.keySet()));
            dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
            mSpinnerPatient.setAdapter(dataAdapter);

            if (homeVisitDetailsResponse != null) {
                // In reschedule mode the visit's attendee replaces any patientId from the intent.
                patientId = homeVisitDetailsResponse.getPayload().getHomevisit().getAttendeeID();
            }

            String name = getPatient(patientId);
            if (name != null && !name.equals("")) {
                // Selecting the match fires the patient listener and shows the info card.
                // Disabling the spinner keeps the patient fixed. If nothing matches, the spinner
                // stays on the placeholder and stays enabled.
                mSpinnerPatient.setSelection(dataAdapter.getPosition(name));
                mSpinnerPatient.setEnabled(false);
            }
        }
    }

    private String getPatient(int patientId) {
        try {
            if (mPatientList != null && mPatientList.size() > 0) {
                // Linear scan that returns the first label whose bean has this user ID. The
                // placeholder's null value is skipped, and "" means no match or an empty map.
                for (Map.Entry<String, PatientListResponse.PayloadBean.PatientListBean> entry : mPatientList.entrySet()) {
                    PatientListResponse.PayloadBean.PatientListBean patientInfo = entry.getValue();
                    if (patientInfo != null && patientInfo.getUserID() == patientId) {
                        return entry.getKey();
                    }
                }
            }
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in getPatient", ex);
        }
        return "";
    }

    private LinkedHashMap<String, PatientListResponse.PayloadBean.PatientListBean> getPatientList(List<PatientListResponse.PayloadBean.PatientListBean> patientList) {
        LinkedHashMap<String, PatientListResponse.PayloadBean.PatientListBean> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(getString(R.string.select), null);
        if (patientList != null && patientList.size() > 0) {
            // Sorting patient list based on last name
            Collections.sort(patientList, new CreateHomeVisitActivity.SortPatientsByLastName());
            for (int i = 0; i < patientList.size(); i++) {
                // Patients whose display names coincide share one key, so the later one in sort
                // order replaces the earlier one's bean.
                linkedHashMap.put(Infrastructure.getUIName(Constants.UserType.ROLE_PATIENT, patientList.get(i).getFirstName(), patientList.get(i).getLastName()), patientList.get(i));
            }
        }
        return linkedHashMap;
    }

    private void loadReminderList() {
        if (reminderTimeListResponse != null && reminderTimeListResponse.getStatus().equalsIgnoreCase("SUCCESS") && reminderTimeListResponse.getPayload() != null) {
            // The same labels fill both reminder spinners, each through its own adapter.
            mReminderList = getReminderList(reminderTimeListResponse.getPayload().getCalendarReminderAlerts());
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_inside_card, new ArrayList<String>(mReminderList.keySet()));
            dataAdapter1.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
            mSpinnerReminder1.setAdapter(dataAdapter1);

            ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_inside_card, new ArrayList<String>(mReminderList.keySet()));
            dataAdapter2.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
            mSpinnerReminder2.setAdapter(dataAdapter2);
            if (homeVisitDetailsResponse != null) {
                // Reschedule mode preselects each reminder by matching the stored alert
                // description against the alert-name labels.
                mSpinnerReminder1.setSelection(dataAdapter1.getPosition(homeVisitDetailsResponse.getPayload().getHomevisit().getCalendarAlertID1Desc()));
                mSpinnerReminder2.setSelection(dataAdapter2.getPosition(homeVisitDetailsResponse.getPayload().getHomevisit().getCalendarAlertID2Desc()));
            }
        }
    }

    private LinkedHashMap<String, Integer> getReminderList(List<ReminderTimeListResponse.PayloadBean.CalendarReminderAlertsBean> reminderList) {
        LinkedHashMap<String, Integer> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(getString(R.string.select), null);
        if (reminderList != null && reminderList.size() > 0) {
            for (int i = 0; i < reminderList.size(); i++) {
                // Alerts with the same name share one key, and the later alert's ID wins.
                linkedHashMap.put(reminderList.get(i).getCalendarAlertName(), reminderList.get(i).getCalendarAlertID());
            }
        }
        return linkedHashMap;
    }

    private LinkedHashMap<String, Long> getDurationList() {
        LinkedHashMap<String, Long> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(getString(R.string.select), 0L);
        // For example, 30 * 60 * 1000 gives 1,800,000 ms. getDurationKey matches stored minutes
        // against these values.
        linkedHashMap.put("30 Minutes", 30 * 60 * 1000L);
        linkedHashMap.put("60 Minutes", 60 * 60 * 1000L);
        linkedHashMap.put("90 Minutes", 90 * 60 * 1000L);
        linkedHashMap.put("120 Minutes", 120 * 60 * 1000L);
        return linkedHashMap;
    }

    private LinkedHashMap<String, Long> getStartTimeList(Calendar calendar) {
        LinkedHashMap<String, Long> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put(getString(R.string.select), 0L);
        if (calendar != null) {
            // The window runs from 07:00 to 20:30 on the calendar's day, built as strings and
            // parsed so only the date part of the calendar matters.
            String startDate = DateUtils.getDateString(calendar.getTime(), "yyyy-MM-dd") + " 07:00:00";
            String endDate = DateUtils.getDateString(calendar.getTime(), "yyyy-MM-dd") + " 20:30:00";

            long startTime = DateUtils.getDate(startDate, "yyyy-MM-dd HH:mm:ss").getTime();
            long endTime = DateUtils.getDate(endDate, "yyyy-MM-dd HH:mm:ss").getTime();
            // Steps in 30-minute slots with both ends included, which gives 28 slots a day. Slots
            // at or before the current moment are skipped, so at 10:10 today the first slot
            // offered is 10:30 AM.
            while (startTime <= endTime) {
                if (startTime > System.currentTimeMillis()) {
                    // The "hh:mm a" label is the key that setStartTime and getHomeVisitRequestData
                    // rely on.
                    linkedHashMap.put(DateUtils.getDateString(DateUtils.millisecondsToDate(startTime), "hh:mm a"), startTime);
                }
                startTime = startTime + 30 * 60 * 1000;
            }

        }
        return linkedHashMap;
    }

    class SortPatientsByLastName implements Comparator<PatientListResponse.PayloadBean.PatientListBean> {
        @Override
        public int compare(PatientListResponse.PayloadBean.PatientListBean l, PatientListResponse.PayloadBean.PatientListBean r) {
            // Compares last names ignoring case, so "adams" sorts before "Baker".
            return l.getLastName().compareToIgnoreCase(r.getLastName());
        }
    }

    private void loadPatientInfo(PatientListResponse.PayloadBean.PatientListBean patient) {
        // Show the patient's name initials on a colored circle
        AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(patient.getFirstName(), patient.getLastName());
        Drawable textDrawable = ValmetraTextDrawable.builder(this)
                .round()
                .build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor));
        mImgProfile.setImageDrawable(textDrawable);

        // The name shown is the spinner label, meaning the same display name built in
        // getPatientList.
        mTvPatientName.setText(mSpinnerPatient.getSelectedItem().toString());
        String patientAddress = patient.getAddress1();
        // Address2 is appended only when it is non-blank, and the ", " separator only when
        // Address1 is non-empty. So "X" and "Y" give "X, Y", while an empty Address1 gives just
        // "Y".
        if (patient.getAddress2() != null && !patient.getAddress2().trim().equals("")) {
            patientAddress += (!patientAddress.equals("") ? ", " : "") + patient.getAddress2();
        }
        mTvPatientAddress.setText(patientAddress);
    }


    public void showSelectDateDialog() {
        try {
            Calendar calendar = Calendar.getInstance();
            if (mCalendarEventDate != null) {
                // This uses the same Calendar object, so the picker opens on the chosen day, or on
                // today when none is chosen.
                calendar = mCalendarEventDate;
            }

            DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    if (mCalendarEventDate == null) {
                        mCalendarEventDate = Calendar.getInstance();
                    }
                    // Only year, month and day change, and the time fields stay as they were. That
                    // is harmless because the slots and the request use only the date part.
                    mCalendarEventDate.set(year, month, dayOfMonth);
                    mTvConsultationDate.setText(DateUtils.getDateString(mCalendarEventDate.getTime(), "EEE, MMM dd, yyyy"));
                    setStartTime(true);
                }
            };

            DatePickerDialog dialog = new DatePickerDialog(CreateHomeVisitActivity.this, R.style.CalendarStyle, mDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // Blocks past days. A today that is already late can still yield no slots, which
            // setStartTime(true) reports.
            dialog.getDatePicker().setMinDate(System.currentTimeMillis());
            dialog.show();
            // The buttons exist only after show(), so their colors are set afterwards.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private String getDurationKey(long calendarEventDuration) {
        try {
            if (mDurationList != null && mDurationList.size() > 0) {
                for (Map.Entry<String, Long> entry : mDurationList.entrySet()) {
                    // The stored minutes are converted to milliseconds before the comparison, for
                    // example 90 to 5,400,000, which matches "90 Minutes". "" is returned when
                    // nothing matches.
                    if (entry.getValue() == calendarEventDuration * 60 * 1000) {
                        return entry.getKey();
                    }
                }
            }
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in getPatient", ex);
        }
        return "";
    }
}
