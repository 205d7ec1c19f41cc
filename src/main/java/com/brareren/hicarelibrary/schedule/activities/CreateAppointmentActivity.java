/*
 * Drives a screen for booking a new appointment, or rescheduling an existing one when an
 * "appointmentDetails" extra is passed, by filling spinners with patients, practitioners,
 * locations and reminder times from server responses. Presenter results come back through
 * showResult, which stores each response and calls a load method that rebuilds the matching
 * spinner. Choices cascade through spinner listeners: a patient fetches that patient's
 * practitioners, a practitioner fills the location spinner, and a location fetches one month of
 * slots. A date dialog followed by a time-slot dialog sets selectedSlot and
 * selectedAppointmentDate. Once isValid passes, getAppointmentRequestData builds the create or
 * reschedule request.
 */
package com.brareren.hicarelibrary.schedule.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.schedule.adapter.AvailabilityAdapter;
import com.brareren.hicarelibrary.schedule.model.AppointmentDetailsResponse;
import com.brareren.hicarelibrary.schedule.model.AppointmentSlotsResponse;
import com.brareren.hicarelibrary.schedule.model.ContactListResponse;
import com.brareren.hicarelibrary.schedule.model.CreateAppointmentRequest;
import com.brareren.hicarelibrary.schedule.model.CreateAppointmentResponse;
import com.brareren.hicarelibrary.schedule.model.DoctorListByPatientResponse;
import com.brareren.hicarelibrary.schedule.model.DoctorListResponse;
import com.brareren.hicarelibrary.schedule.model.PatientListResponse;
import com.brareren.hicarelibrary.schedule.model.ReminderTimeListResponse;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the adapter's item-click callback and as the presenter's result sink through the
 * BaseActivity overrides; all state below is shared between the spinner listeners, the two dialogs
 * and the response handlers.
 */
public class CreateAppointmentActivity extends BaseActivity implements AvailabilityAdapter.IItemClickCallback {
    private final String TAG = CreateAppointmentActivity.class.getSimpleName();

    /**
     * Stays false until the practitioner spinner first takes a real selection, so the old location
     * and slot of an appointment being rescheduled are restored only once; any later practitioner
     * change starts the date and slot from scratch.
     */
    private boolean isRescheduleDataLoad = false;

    private PatientListResponse patientListResponse;
    private DoctorListResponse doctorListResponse;
    private DoctorListByPatientResponse doctorListByPatientResponse;
    private ContactListResponse contactListResponse;
    private ReminderTimeListResponse reminderTimeListResponse;
    private AppointmentSlotsResponse appointmentSlotsResponse;
    private CreateAppointmentResponse createAppointmentResponse;
    private AppointmentDetailsResponse appointmentDetailsResponse;

    /**
     * Each of these maps is keyed by the exact text its spinner shows and starts with a "select"
     * placeholder mapped to null, so a spinner position maps back to a bean through
     * getSelectedItem().toString(). Names that collide keep the first position but the last bean.
     */
    private LinkedHashMap<String, DoctorListResponse.PayloadBean.DoctorsListBean> mDoctorList;
    private LinkedHashMap<String, DoctorListResponse.PayloadBean.DoctorsListBean.UserOrgNodeListBean> mOrgList;
    private LinkedHashMap<String, ContactListResponse.PayloadBean.ContactsBean> mPatientList;
    /**
     * Maps a reminder's display name to its alert ID; getAppointmentRequestData sends the ID as a
     * string, or an empty string when position 0 (the placeholder) is chosen.
     */
    private LinkedHashMap<String, Integer> mReminderList;
    /**
     * Keyed by the "MMM dd, yyyy" text of a day, and holding only slots that start after the
     * moment the response was processed; the date dialog looks up its chosen day with that same
     * pattern.
     */
    private LinkedHashMap<String, List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean>> mAppointmentSLot;

    /**
     * These three hold the current choice: selectedDoctor is replaced whenever the practitioner
     * spinner picks someone new, while selectedSlot and selectedAppointmentDate are set together
     * by the time dialog, or by the delayed restore in reschedule mode, and cleared whenever
     * practitioner or location changes.
     */
    private DoctorListResponse.PayloadBean.DoctorsListBean selectedDoctor;
    private AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean selectedSlot;
    private Calendar selectedAppointmentDate;

    private Spinner mSpinnerPatient, mSpinnerDoctor, mSpinnerLocation, mSpinnerReminder1, mSpinnerReminder2;
    private ImageView mImgConsultationDate, mImgError, mImgBack;
    private RelativeLayout mRlConsultationDate;
    private LinearLayout mLlConsultationFor, mLlContent, mLlError, mLlRetry, mLlToolbar;
    private CalendarView mCalendarView;
    private EditText mEtTitle, mEtDescription;
    private TextView mTvTitleCharCount, mTvDescriptionCharCount, mTvConsultationDate, mTvManageDoctorSlots,
            mTvSchedule, mTvReSchedule, mTvErrorDetails, mTvErrorMessage, mTvToolbarTitle, mToolbarview;

    private List<String> mSelectedParticipantList;
    /**
     * Markers for days with a bookable slot; the list is handed to the calendar by reference and
     * only appended to by setCalendarEvents, so it is cleared only when the practitioner or
     * location changes.
     */
    private List<EventDay> events = new ArrayList<>();
    /**
     * Both IDs start at 0 and may come from intent extras; loadPatientList and loadDoctorList use
     * them to preselect and lock a spinner, after first overriding them from the appointment being
     * rescheduled or from the signed-in user's own role.
     */
    private int patientId = 0;
    private int doctorId = 0;

    /**
     * Receives network-state events from the event bus and uses mToolbarview as an offline banner:
     * hidden while connected, shown otherwise.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            if (event.getNetworkStatus()) {
                mToolbarview.setVisibility(View.GONE);
            } else {
                mToolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is set, because initData and the first web calls
        // decide between booking and rescheduling by whether appointmentDetailsResponse is set.
        if (getIntent().hasExtra("patientId"))
            this.patientId = getIntent().getIntExtra("patientId", 0);

        if (getIntent().hasExtra("doctorId"))
            this.doctorId = getIntent().getIntExtra("doctorId", 0);

        if (getIntent().hasExtra("appointmentDetails")) {
            appointmentDetailsResponse = (AppointmentDetailsResponse) getIntent().getSerializableExtra("appointmentDetails");
        }

        // Order matters: initView must find the views and install the listeners before initData
        // writes into them, and the spinners need their placeholder adapters before any network
        // response can replace them.
        setContentView(R.layout.activity_create_appointment_new);
        initView();
        initData();

        // Sends the first requests; each result arrives later in showResult.
        getDataFromWebService();
    }

    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.add_appointment));
        mToolbarview = findViewById(R.id.toolbarview);
        mLlToolbar = findViewById(R.id.llToolbar);

        mSpinnerPatient = findViewById(R.id.spinnerPatient);
        mLlConsultationFor = findViewById(R.id.llConsultationFor);
        mSpinnerDoctor = findViewById(R.id.spinnerDoctor);
        mTvManageDoctorSlots = findViewById(R.id.tvManageDoctorSlots);
        mSpinnerLocation = findViewById(R.id.spinnerLocation);
        mImgConsultationDate = findViewById(R.id.imgConsultationDate);
        mTvConsultationDate = findViewById(R.id.tvConsultationDate);
        mRlConsultationDate = findViewById(R.id.rlConsultationDate);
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


        // Sets the length caps and the initial counters before the text watchers are attached, so
        // the counters show "0 / 50" and "0 / 200" even before the user types.
        setMaxLength();

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The click listener here is empty, so tapping manage-slots does nothing.
        mTvManageDoctorSlots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mTvConsultationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the date picker needs both a practitioner and a location, since slots
                // are fetched per practitioner and per location; position 0 is the placeholder,
                // hence the "<= 0" test.
                if (mSpinnerDoctor.getSelectedItemPosition() <= 0) {
                    SessionManagement.showToast(CreateAppointmentActivity.this, getString(R.string.please_select_practitioner));
                } else if (mSpinnerLocation.getSelectedItemPosition() <= 0) {
                    SessionManagement.showToast(CreateAppointmentActivity.this, getString(R.string.please_select_location));
                } else {
                    showSelectDateDialog();
                }
            }
        });
        mImgConsultationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpinnerDoctor.getSelectedItemPosition() <= 0) {
                    SessionManagement.showToast(CreateAppointmentActivity.this, getString(R.string.please_select_practitioner));
                } else if (mSpinnerLocation.getSelectedItemPosition() <= 0) {
                    SessionManagement.showToast(CreateAppointmentActivity.this, getString(R.string.please_select_location));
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
                // Shows typed length against the same 50 cap set by the LengthFilter, e.g. 12
                // characters gives "12 / 50"; the filter stops input at 50, so the count cannot go
                // past it.
                String charCount = String.format("%s / %s", editable.length(), 50);
                mTvTitleCharCount.setText(charCount);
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
                // Same counter for the description against its 200-character cap, e.g. "0 / 200"
                // when empty.
                String charCount = String.format("%s / %s", editable.length(), 200);
                mTvDescriptionCharCount.setText(charCount);
            }
        });

        mTvSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons share the same validation; which one is visible depends on the mode
                // chosen in initData.
                if (isValid())
                    createAppointment();
            }
        });

        mTvReSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid())
                    rescheduleAppointment();
            }
        });

        mSpinnerPatient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Position 0 is the "select" placeholder and is ignored; a real patient
                    // triggers a fetch of that contact's practitioners, whose result replaces the
                    // practitioner spinner through loadDoctorList.
                    if (i > 0) {
                        ContactListResponse.PayloadBean.ContactsBean selectedPatient =
                                mPatientList.get(mSpinnerPatient.getSelectedItem().toString());
                        if (selectedPatient != null) {
                            callGetDoctorListByPatient(selectedPatient.getId());
                        }
                    }

                } catch (Exception e) {
                    ELog.e(TAG, "Exception in patient onItemSelected", e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mSpinnerDoctor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    if (i > 0) {
                        // The slot and date are reset only when the chosen practitioner's user ID
                        // differs from the one already held, so reselecting the same person keeps
                        // the current slot.
                        if (selectedDoctor == null || (selectedDoctor.getUserID() !=
                                mDoctorList.get(mSpinnerDoctor.getSelectedItem().toString()).getUserID())) {
                            selectedSlot = null;
                            selectedAppointmentDate = null;
                            events.clear();
                            mTvConsultationDate.setText("");

                            selectedDoctor =
                                    mDoctorList.get(mSpinnerDoctor.getSelectedItem().toString());

                            // Each practitioner carries their own org-node list, so the location
                            // spinner is rebuilt from the new practitioner's locations with the
                            // placeholder first.
                            mOrgList = getOrgList(selectedDoctor.getUserOrgNodeList());
                            final ArrayAdapter orgSpinnerAdapter = new ArrayAdapter(CreateAppointmentActivity.this, R.layout.simple_spinner_item_inside_card, new ArrayList<>(mOrgList.keySet()));
                            orgSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
                            mSpinnerLocation.setAdapter(orgSpinnerAdapter);

                            // Rescheduling only: on the first real practitioner selection, the old
                            // location is preselected by its display name, which fires the
                            // location listener and its slot fetch.
                            if (appointmentDetailsResponse != null && !isRescheduleDataLoad) {
                                mSpinnerLocation.setSelection(orgSpinnerAdapter.getPosition(appointmentDetailsResponse.getPayload().getPractitionerLocation()));

                                // Restore the existing slot once the location selection has been applied
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Rebuilds a slot bean from the first entry of the
                                            // appointment's slot array and its start and end
                                            // times; the location listener clears selectedSlot and
                                            // the date text when it fires, so this must run after
                                            // it or the restored values would be wiped.
                                            selectedSlot = new AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean();
                                            selectedSlot.setAppointmentSlotID(appointmentDetailsResponse.getPayload().getSlotArray().get(0).getSlotID());
                                            selectedSlot.setOrgNodeID(appointmentDetailsResponse.getPayload().getSlotArray().get(0).getOrgNodeID());
                                            selectedSlot.setStartDateTime(appointmentDetailsResponse.getPayload().getCalendarEventStartDate());
                                            selectedSlot.setEndDateTime(appointmentDetailsResponse.getPayload().getCalendarEventEndDate());

                                            // The start date is parsed as epoch milliseconds; an
                                            // empty or null value leaves selectedAppointmentDate
                                            // null and the date text blank, so isValid still
                                            // passes on the restored slot, but
                                            // getAppointmentRequestData reads
                                            // selectedAppointmentDate.
                                            if (appointmentDetailsResponse.getPayload().getCalendarEventStartDate() != null && !appointmentDetailsResponse.getPayload().getCalendarEventStartDate().equals("")) {
                                                selectedAppointmentDate = Calendar.getInstance();
                                                selectedAppointmentDate.setTimeInMillis(Long.parseLong(appointmentDetailsResponse.getPayload().getCalendarEventStartDate()));

                                                // Builds the same "EEE, MMM dd, yyyy hh:mm a" text
                                                // that the time dialog writes, so a restored
                                                // appointment looks the same as a newly picked one.
                                                String selectedDate = String.format("%s %s", DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(appointmentDetailsResponse.getPayload().getCalendarEventStartDate())), "EEE, MMM dd, yyyy"),
                                                        DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(appointmentDetailsResponse.getPayload().getCalendarEventStartDate())), "hh:mm a"));
                                                mTvConsultationDate.setText(selectedDate);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 500);
                            }

                        }
                        // Set for any real practitioner selection, so even a change to a different
                        // practitioner after the first one stops the reschedule restore from
                        // running again.
                        isRescheduleDataLoad = true;
                    } else {
                        // Going back to the placeholder clears the slot and date and leaves the
                        // location spinner with only its placeholder.
                        selectedSlot = null;
                        selectedAppointmentDate = null;
                        events.clear();
                        mTvConsultationDate.setText("");
                        mOrgList = getOrgList(null);
                        final ArrayAdapter orgSpinnerAdapter = new ArrayAdapter(CreateAppointmentActivity.this, R.layout.simple_spinner_item_inside_card, new ArrayList<>(mOrgList.keySet()));
                        orgSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
                        mSpinnerLocation.setAdapter(orgSpinnerAdapter);
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in patient onItemSelected", e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mSpinnerLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Every location change, even back to the placeholder, throws away the chosen
                    // slot and day markers, because slots belong to one location.
                    selectedSlot = null;
                    selectedAppointmentDate = null;
                    events.clear();
                    mTvConsultationDate.setText("");
                    // Fetches the current month's slots for the new location; the calendar's page
                    // listeners fetch other months later.
                    if (i > 0) {
                        callGetAppointmentSlots(new java.util.Date());
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in patient onItemSelected", e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        try {
            // Placeholder-only adapters, so each spinner has a position 0 and the "<= 0" checks
            // work before any response has arrived.
            mPatientList = getPatientList(null);
            ArrayAdapter spinnerAdapter = new ArrayAdapter(this, R.layout.simple_spinner_item_inside_card, new ArrayList<>(mPatientList.keySet()));
            spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
            mSpinnerPatient.setAdapter(spinnerAdapter);

            mDoctorList = getDoctorList(null);
            ArrayAdapter doctorSpinnerAdapter = new ArrayAdapter(this, R.layout.simple_spinner_item_inside_card, new ArrayList<>(mDoctorList.keySet()));
            doctorSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
            mSpinnerDoctor.setAdapter(doctorSpinnerAdapter);

            mOrgList = getOrgList(null);
            ArrayAdapter orgSpinnerAdapter = new ArrayAdapter(this, R.layout.simple_spinner_item_inside_card, new ArrayList<>(mOrgList.keySet()));
            orgSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
            mSpinnerLocation.setAdapter(orgSpinnerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        try {
            // A patient books for themselves: the consultation-for section is hidden and patientId
            // becomes the signed-in user's ID, which loadPatientList then uses to preselect.
            if (SessionManagement.getUserData(this).getRoleID() == Constants.UserType.ROLE_PATIENT) {
                mLlConsultationFor.setVisibility(View.GONE);
                patientId = SessionManagement.getUserData(this).getUserID();
            } else
                mLlConsultationFor.setVisibility(View.VISIBLE);

            // Reschedule mode swaps the action buttons and prefills title and notes; the title
            // text set here updates the counter through its watcher.
            if (appointmentDetailsResponse != null) {
                mTvToolbarTitle.setText(getString(R.string.reschedule_appointment));
                mTvReSchedule.setVisibility(View.VISIBLE);
                mTvSchedule.setVisibility(View.GONE);

                AppointmentDetailsResponse.PayloadBean appointmentDetails = appointmentDetailsResponse.getPayload();
                if (appointmentDetails != null) {
                    mEtTitle.setText(appointmentDetails.getCalendarEventName());
                    mEtDescription.setText(appointmentDetails.getCalendarEventNotes());
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in initData", e);
        }
    }

    private void setMaxLength() {
        try {
            // Each LengthFilter replaces any filters already on the field with a single cap: 50
            // for the title, 200 for the description.
            InputFilter[] titlefilterfilters = new InputFilter[1];
            titlefilterfilters[0] = new InputFilter.LengthFilter(50);
            mEtTitle.setFilters(titlefilterfilters);

            InputFilter[] descriptionFilters = new InputFilter[1];
            descriptionFilters[0] = new InputFilter.LengthFilter(200);
            mEtDescription.setFilters(descriptionFilters);

            String charCount = String.format("%s / %s", mEtTitle.getText().length(), 50);
            mTvTitleCharCount.setText(charCount);
            String charCount2 = String.format("%s / %s", mEtDescription.getText().length(), 200);
            mTvDescriptionCharCount.setText(charCount2);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in setMaxLength", e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Any pending progress dialog is dismissed and the keyboard hidden when the screen
            // leaves view, so neither is left behind over another screen.
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStop", e);
        }
    }

    @Override
    public void onListViewItemClick(int itemPosition, int pos, long id) {

    }

    @Override
    public void onNoInternet(String str, int req, int prev) {
        // Code 600 is the no-connection code used throughout this screen with the same message.
        new ErrorHandlerCode(this, 600,
                getString(R.string.no_internet_connection_message));
    }

    private boolean isValid() {
        try {
            // Checks run in form order and stop at the first failure with a toast; the patient
            // check is skipped for patient users, whose spinner is hidden.
            if (mSpinnerPatient.getSelectedItemPosition() <= 0 && SessionManagement.getUserData(this).getRoleID() != Constants.UserType.ROLE_PATIENT) {
                SessionManagement.showToast(this, getString(R.string.please_select_patient));
                return false;
            } else if (mSpinnerDoctor.getSelectedItemPosition() <= 0) {
                SessionManagement.showToast(this, getString(R.string.please_select_practitioner));
                return false;
            } else if (mSpinnerLocation.getSelectedItemPosition() <= 0) {
                SessionManagement.showToast(this, getString(R.string.please_select_location));
                return false;
            } else if (selectedSlot == null) {
                SessionManagement.showToast(this, getString(R.string.please_select_appointment_slot));
                return false;
            } else if (mEtTitle.getText().toString().trim().equals("")) {
                SessionManagement.showToast(this, getString(R.string.please_enter_subject));
                return false;
            }

        } catch (Exception e) {
            ELog.e(TAG, "Exception in validate", e);
            // Any exception during validation counts as invalid, so no request is sent.
            return false;
        }

        return true;
    }

    private void createAppointment() {
        try {
            // The request is built before the progress dialog is shown; the result returns through
            // showResult under CREATE_APPOINTMENT.
            if (SessionManagement.checkConnection(this)) {
                CreateAppointmentRequest createAppointmentRequest = getAppointmentRequestData();
                SessionManagement.showProgressDialog(this);
                schedulePresenter.createAppointment(ApiRequestCode.CREATE_APPOINTMENT, disposable,
                        SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), createAppointmentRequest);
            } else {
                new ErrorHandlerCode(this, 600,
                        getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in create appointment", e);
        }
    }

    private void rescheduleAppointment() {
        try {
            if (SessionManagement.checkConnection(this)) {
                CreateAppointmentRequest createAppointmentRequest = getAppointmentRequestData();
                SessionManagement.showProgressDialog(this);
                // Besides the shared request body, rescheduling sets the calendar event ID on the
                // request and also passes it as its own presenter argument.
                if (appointmentDetailsResponse != null) {
                    createAppointmentRequest.setCalendarEventID(appointmentDetailsResponse.getPayload().getCalendarEventID());
                }
                schedulePresenter.rescheduleAppointment(ApiRequestCode.RESCHEDULE_APPOINTMENT, disposable,
                        SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(),
                        appointmentDetailsResponse.getPayload().getCalendarEventID(), createAppointmentRequest);
            } else {
                new ErrorHandlerCode(this, 600,
                        getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in reschedule appointment", e);
        }
    }

    private CreateAppointmentRequest getAppointmentRequestData() {
        CreateAppointmentRequest createAppointmentRequest = new CreateAppointmentRequest();

        // The patient comes from the spinner when one is chosen; otherwise a patient user is
        // recorded as both patient and attendee, with the attendee ID as a string.
        if (mPatientList != null && mSpinnerPatient.getSelectedItemPosition() > 0) {
            ContactListResponse.PayloadBean.ContactsBean selectedPatient =
                    mPatientList.get(mSpinnerPatient.getSelectedItem().toString());

            createAppointmentRequest.setPatientID(selectedPatient.getUserID());
            createAppointmentRequest.setAttendeeID("" + selectedPatient.getUserID());
        } else if (SessionManagement.getUserData(this).getRoleID() == Constants.UserType.ROLE_PATIENT) {
            createAppointmentRequest.setPatientID(SessionManagement.getUserData(this).getUserID());
            createAppointmentRequest.setAttendeeID(SessionManagement.getUserData(this).getUserID() + "");
        }

        if (mDoctorList != null) {
            // The practitioner is read again from the spinner text, so the request uses what is on
            // screen even if selectedDoctor was set earlier.
            selectedDoctor = mDoctorList.get(mSpinnerDoctor.getSelectedItem().toString());
        }

        createAppointmentRequest.setDoctorID(selectedDoctor.getUserID());
        createAppointmentRequest.setUserID(SessionManagement.getUserData(this).getUserID());
        createAppointmentRequest.setUserName(SessionManagement.getUserData(this).getUserName());

        createAppointmentRequest.setCreatedByUserName(SessionManagement.getUserData(this).getUserName());
        createAppointmentRequest.setModifiedByUserName(SessionManagement.getUserData(this).getUserName());

        // A reminder at position 0 (the placeholder) sends an empty string; otherwise the alert ID
        // mapped from the shown name is sent as a string.
        if (mSpinnerReminder1.getSelectedItemPosition() > 0) {
            createAppointmentRequest.setCalendarAlertID1(
                    "" + String.valueOf(mReminderList.get(mSpinnerReminder1.getSelectedItem().toString())));
        } else {
            createAppointmentRequest.setCalendarAlertID1("");
        }

        if (mSpinnerReminder2.getSelectedItemPosition() > 0) {
            createAppointmentRequest.setCalendarAlertID2(
                    "" + String.valueOf(mReminderList.get(mSpinnerReminder2.getSelectedItem().toString())));
        } else {
            createAppointmentRequest.setCalendarAlertID2("");
        }

        // The day comes from selectedAppointmentDate and the clock times from the slot, both
        // formatted to text; the end uses the same day as the start.
        String sDate = DateUtils.getDateString(DateUtils.millisecondsToDate(selectedAppointmentDate.getTimeInMillis()), "MMM dd, yyyy");
        String sTime = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(selectedSlot.getStartDateTime())), "hh:mm a");

        String eTime = DateUtils.getDateString(DateUtils.millisecondsToDate(selectedAppointmentDate.getTimeInMillis()), "MMM dd, yyyy");

        String sTimeEnd = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(selectedSlot.getEndDateTime())), "hh:mm a");

        // Joining gives text like "<MMM dd, yyyy> 10:30 AM", which is parsed back to milliseconds
        // with the matching pattern; seconds and milliseconds in the slot times are lost because
        // the pattern stops at minutes.
        String startDate = sDate + " " + sTime;
        String endDate = eTime + " " + sTimeEnd;

        // Start date and start time both receive the same millisecond value, and the end time the
        // parsed end value, all as strings.
        createAppointmentRequest.setCalendarEventStartDate(DateUtils.getDate(startDate, "MMM dd, yyyy hh:mm a").getTime() + "");
        createAppointmentRequest.setCalendarEventStartTime(DateUtils.getDate(startDate, "MMM dd, yyyy hh:mm a").getTime() + "");
        createAppointmentRequest.setCalendarEventEndTime("" + DateUtils.getDate(endDate, "MMM dd, yyyy hh:mm a").getTime());
        createAppointmentRequest.setCalendarEventLocation(mSpinnerLocation.getSelectedItem().toString());

        createAppointmentRequest.setCalendarEventName(mEtTitle.getText().toString().trim());
        createAppointmentRequest.setCalendarEventNotes(mEtDescription.getText().toString().trim());
        createAppointmentRequest.setCalendarEventType("Appointment");

        // The device's time zone is sent with the request, as it is with the slot and practitioner
        // requests.
        createAppointmentRequest.setTimeZone(DateUtils.getSystemTimeZone());

        // Exactly one slot ID is sent, taken from selectedSlot.
        ArrayList<Integer> trackerDateTimeList = new ArrayList<>();
        trackerDateTimeList.add(selectedSlot.getAppointmentSlotID());

        createAppointmentRequest.setSlotIDArr(trackerDateTimeList);

        return createAppointmentRequest;
    }

    @Override
    public void showResult(Object response, int requestCode) {
        // The progress dialog is dismissed before dispatch, whichever request code arrives.
        SessionManagement.dismissProgressDialog();
        try {
            if (requestCode == ApiRequestCode.GET_PATIENT_LIST) {
                patientListResponse = (PatientListResponse) response;
                loadPatientList();
            } else if (requestCode == ApiRequestCode.GET_DOCTOR_LIST_BY_PATIENT) {
                doctorListByPatientResponse = (DoctorListByPatientResponse) response;
                loadDoctorList();
            } else if (requestCode == ApiRequestCode.GET_DOCTOR_LIST) {
                doctorListResponse = (DoctorListResponse) response;
                loadDoctorList();
            } else if (requestCode == ApiRequestCode.GET_CONTACT_LIST) {
                contactListResponse = (ContactListResponse) response;
                loadPatientList();
            } else if (requestCode == ApiRequestCode.GET_REMINDER_TIME_LIST) {
                reminderTimeListResponse = (ReminderTimeListResponse) response;
                loadReminderList();
            } else if (requestCode == ApiRequestCode.GET_APPOINTMENT_SLOTS) {
                appointmentSlotsResponse = (AppointmentSlotsResponse) response;
                loadAppointmentSlot();
            } else if (requestCode == ApiRequestCode.CREATE_APPOINTMENT) {
                createAppointmentResponse = (CreateAppointmentResponse) response;
                // A "SUCCESS" status, compared without case, closes the screen after a toast;
                // otherwise the server's exception code and message are shown, and code 901 with a
                // generic server error when there is no exception.
                if (createAppointmentResponse != null && createAppointmentResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    SessionManagement.showToast(this, getString(R.string.appointment_scheduled_successfully));
                    ELog.e(TAG, "Appointment created");
                    finish();
                } else if (createAppointmentResponse.getException() != null) {
                    new ErrorHandlerCode(this, createAppointmentResponse.getException().getCode(),
                            createAppointmentResponse.getException().getMessage());
                } else {
                    new ErrorHandlerCode(this, 901,
                            getString(R.string.server_error));
                }
            } else if (requestCode == ApiRequestCode.RESCHEDULE_APPOINTMENT) {
                // Handled like creation, with its own success message.
                createAppointmentResponse = (CreateAppointmentResponse) response;
                if (createAppointmentResponse != null && createAppointmentResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    SessionManagement.showToast(this, getString(R.string.appointment_rescheduled_successfully));
                    ELog.e(TAG, "Appointment rescheduled");
                    finish();
                } else if (createAppointmentResponse.getException() != null) {
                    new ErrorHandlerCode(this, createAppointmentResponse.getException().getCode(),
                            createAppointmentResponse.getException().getMessage());
                } else {
                    new ErrorHandlerCode(this, 901,
                            getString(R.string.server_error));
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showResult", e);
        }
    }

    @Override
    public void showArrayResult(List response, int requestCode) {

    }

    @Override
    public void onDisplayMessage(String str, int prevRequest, int code) {
        // For each of the eight request codes this screen sends, the server's code and message go
        // to ErrorHandlerCode; any other code only dismisses the progress dialog.
        SessionManagement.dismissProgressDialog();
        try {
            if (prevRequest == ApiRequestCode.GET_PATIENT_LIST) {
                new ErrorHandlerCode(this, code, str);
            } else if (prevRequest == ApiRequestCode.GET_DOCTOR_LIST_BY_PATIENT) {
                new ErrorHandlerCode(this, code, str);
            } else if (prevRequest == ApiRequestCode.GET_DOCTOR_LIST) {
                new ErrorHandlerCode(this, code, str);
            } else if (prevRequest == ApiRequestCode.GET_CONTACT_LIST) {
                new ErrorHandlerCode(this, code, str);
            } else if (prevRequest == ApiRequestCode.GET_REMINDER_TIME_LIST) {
                new ErrorHandlerCode(this, code, str);
            } else if (prevRequest == ApiRequestCode.GET_APPOINTMENT_SLOTS) {
                new ErrorHandlerCode(this, code, str);
            } else if (prevRequest == ApiRequestCode.CREATE_APPOINTMENT) {
                new ErrorHandlerCode(this, code, str);
            } else if (prevRequest == ApiRequestCode.RESCHEDULE_APPOINTMENT) {
                new ErrorHandlerCode(this, code, str);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onDisplayMessage", e);
        }
    }

    public void showSelectDateDialog() {
        try {
            // Builds a title-less, non-cancelable dialog stretched to full width; it closes only
            // through Cancel or a Next that finds a bookable slot.
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_select_date);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(params);
            final TextView tvYear, tvDate;
            tvYear = dialog.findViewById(R.id.tvYear);
            tvDate = dialog.findViewById(R.id.tvDate);

            final CalendarView calendarView = dialog.findViewById(R.id.calendarView);
            // Kept in a field so that setCalendarEvents can push new day markers into this
            // calendar when a month's slots arrive while the dialog is open.
            mCalendarView = calendarView;
            initCalendarView(tvYear, tvDate, calendarView);

            TextView tvCancel = dialog.findViewById(R.id.tvCancel);
            TextView tvNext = dialog.findViewById(R.id.tvNext);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            tvNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Formats the picked day with the same "MMM dd, yyyy" pattern used as the keys
                    // in mAppointmentSLot; a null map or a day with no key gives null, which
                    // isSlotAvailable treats as no slots.
                    String selectedDate = DateUtils.getDateString(calendarView.getFirstSelectedDate().getTime(), "MMM dd, yyyy");
                    List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean> mSelectedTimeSlotList =
                            mAppointmentSLot != null ? mAppointmentSLot.get(selectedDate) : null;
                    // The dialog closes and the time dialog opens only when the day has at least
                    // one unbooked future slot; otherwise a toast keeps the user here.
                    if (isSlotAvailable(mSelectedTimeSlotList)) {
                        dialog.dismiss();
                        showSelectTimeDialog(calendarView.getFirstSelectedDate(), mSelectedTimeSlotList);
                    } else {
                        SessionManagement.showToast(CreateAppointmentActivity.this, getString(R.string.no_slots_available));
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showSelectDateDialog", e);
        }
    }

    private boolean isSlotAvailable(List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean> mSelectedTimeSlotList) {
        // Returns true at the first slot that is unbooked and has a non-empty start time later
        // than now; null, empty, all-booked or all-past lists give false. For example, slots
        // [booked 10:00, free 11:00 already past, free 15:00 in the future] return true at the
        // third.
        if (mSelectedTimeSlotList != null && mSelectedTimeSlotList.size() > 0) {
            for (int i = 0; i < mSelectedTimeSlotList.size(); i++) {
                if (!mSelectedTimeSlotList.get(i).isBooked()) {
                    if (mSelectedTimeSlotList.get(i).getStartDateTime() != null && !mSelectedTimeSlotList.get(i).getStartDateTime().equals("")) {
                        // Start times are epoch milliseconds held as strings, compared with the
                        // current clock.
                        if (Long.parseLong(mSelectedTimeSlotList.get(i).getStartDateTime()) > System.currentTimeMillis()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private void initCalendarView(final TextView tvYear, final TextView tvDate, final CalendarView mCalendarView) {
        try {
            // A tapped day becomes the calendar's selection and the header shows its year and
            // "EEE, MMM dd" text; a day outside the allowed range raises OutOfDateRangeException,
            // which is only logged.
            mCalendarView.setOnDayClickListener(new OnDayClickListener() {
                @Override
                public void onDayClick(EventDay eventDay) {
                    try {
                        mCalendarView.setDate(eventDay.getCalendar());
                        tvYear.setText("" + eventDay.getCalendar().get(Calendar.YEAR));
                        tvDate.setText(DateUtils.getDateString(eventDay.getCalendar().getTime(), "EEE, MMM dd"));
                    } catch (OutOfDateRangeException e) {
                        ELog.e(TAG, "OutOfDateRangeException in onDayClick", e);
                    }
                }
            });

            // Paging forward or back fetches slots for the month now shown; loadAppointmentSlot
            // then appends that month's markers to events.
            mCalendarView.setOnForwardPageChangeListener(new OnCalendarPageChangeListener() {
                @Override
                public void onChange() {
                    Calendar currentCalendar = mCalendarView.getCurrentPageDate();
                    callGetAppointmentSlots(currentCalendar.getTime());
                }
            });
            mCalendarView.setOnPreviousPageChangeListener(new OnCalendarPageChangeListener() {
                @Override
                public void onChange() {
                    Calendar currentCalendar = mCalendarView.getCurrentPageDate();
                    callGetAppointmentSlots(currentCalendar.getTime());
                }
            });

            Calendar calendar = Calendar.getInstance();
            tvYear.setText("" + calendar.get(Calendar.YEAR));
            tvDate.setText(DateUtils.getDateString(calendar.getTime(), "EEE, MMM dd"));

            // The minimum date is one day before now, which sets where the calendar's allowed
            // range begins.
            calendar.add(Calendar.DATE, -1);
            mCalendarView.setMinimumDate(calendar);
            // Passes the shared events list, so days already found bookable are marked when the
            // dialog opens.
            mCalendarView.setEvents(events);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in initCalendarView", e);
        }
    }

    public void showSelectTimeDialog(final Calendar selectedDate, List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean> mSelectedTimeSlotList) {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_select_time_slot);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);

            RecyclerView rcyAvailability = dialog.findViewById(R.id.rcyAvailability);
            // Slots are shown three per row; the adapter receives the picked day and that day's
            // slots and tracks which one is selected, while this activity serves as its click
            // callback.
            rcyAvailability.setLayoutManager(new GridLayoutManager(this, 3));
            final AvailabilityAdapter availabilityAdapter = new AvailabilityAdapter(this, selectedDate, mSelectedTimeSlotList,
                    this);
            rcyAvailability.setAdapter(availabilityAdapter);
            availabilityAdapter.notifyDataSetChanged();

            TextView tvCancel = dialog.findViewById(R.id.tvCancel);
            TextView tvSave = dialog.findViewById(R.id.tvSave);

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Save reads the adapter's current choice; with none picked a toast asks for a
                    // time slot and the dialog stays open.
                    selectedSlot = availabilityAdapter.getSelectedSlot();

                    if (selectedSlot != null) {
                        // The day comes from the calendar and the time text from the slot's start
                        // milliseconds; these are the two values isValid and
                        // getAppointmentRequestData depend on.
                        selectedAppointmentDate = selectedDate;

                        String consultationDate = String.format("%s %s", DateUtils.getDateString(selectedDate.getTime(), "EEE, MMM dd, yyyy"),
                                DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(selectedSlot.getStartDateTime())), "hh:mm a"));
                        mTvConsultationDate.setText(consultationDate);
                        dialog.dismiss();
                    } else {
                        SessionManagement.showToast(CreateAppointmentActivity.this, getString(R.string.please_select_time_slot));
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showSelectTimeDialog", e);
        }
    }

    private void getDataFromWebService() {
        // The three requests are sent together without waiting on each other; each shows the
        // progress dialog and each result returns through showResult under its own request code.
        callGetContactList();
        // The first practitioner request uses the signed-in user's own ID; selecting a patient
        // later sends the same request for that patient's ID.
        callGetDoctorListByPatient(SessionManagement.getUserData(this).getUserID());
        callGetReminderTimeList();
    }

    private void callGetPatientList() {
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                // Requests the patient list for patient-role users, passing the signed-in user's
                // ID twice and the string "L".
                schedulePresenter.getPatientList(ApiRequestCode.GET_PATIENT_LIST, disposable,
                        SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(),
                        SessionManagement.getUserData(this).getUserID(), Constants.UserType.ROLE_PATIENT, "L");
            } else {
                new ErrorHandlerCode(this, 600,
                        getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in callGetPatientList", e);
        }
    }

    private void callGetDoctorListByPatient(int patientID) {
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                schedulePresenter.getDoctorListByPatient(ApiRequestCode.GET_DOCTOR_LIST_BY_PATIENT,
                        disposable, SessionManagement.getUserData(this).getClientID(),
                        SessionManagement.getUserData(this).getUserID(), patientID, Constants.UserType.ROLE_DOCTOR, DateUtils.getSystemTimeZone());
            } else {
                new ErrorHandlerCode(this, 600,
                        getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in callGetDoctorList", e);
        }
    }

    private void callGetDoctorList() {
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                schedulePresenter.getDoctorList(ApiRequestCode.GET_DOCTOR_LIST, disposable,
                        SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID());
            } else {
                new ErrorHandlerCode(this, 600,
                        getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in callGetDoctorList", e);
        }
    }

    private void callGetContactList() {
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                // In reschedule mode the contact request also carries the calendar event ID;
                // otherwise it carries only client and user IDs.
                if (appointmentDetailsResponse != null && appointmentDetailsResponse.getPayload() != null) {
                    schedulePresenter.getContactList(ApiRequestCode.GET_CONTACT_LIST, disposable, SessionManagement.getUserData(this).getClientID(),
                            SessionManagement.getUserData(this).getUserID(), appointmentDetailsResponse.getPayload().getCalendarEventID());
                } else {
                    schedulePresenter.getContactList(ApiRequestCode.GET_CONTACT_LIST, disposable, SessionManagement.getUserData(this).getClientID(),
                            SessionManagement.getUserData(this).getUserID());
                }
            } else {
                new ErrorHandlerCode(this, 600,
                        getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in callGetContactList", e);
        }
    }

    private void callGetReminderTimeList() {
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                schedulePresenter.getReminderTimeList(ApiRequestCode.GET_REMINDER_TIME_LIST,
                        disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID());
            } else {
                new ErrorHandlerCode(this, 600,
                        getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in callGetReminderTimeList", e);
        }
    }

    private void callGetAppointmentSlots(java.util.Date selectedDate) {
        try {
            // The location comes from the shown spinner text through mOrgList; the client ID sent
            // for slots is the chosen practitioner's, not the signed-in user's.
            DoctorListResponse.PayloadBean.DoctorsListBean.UserOrgNodeListBean selectedOrg =
                    mOrgList.get(mSpinnerLocation.getSelectedItem().toString());

            int orgNodeID = selectedOrg.getOrgNodeID();

            // The fetch covers the whole month containing the given date, sent as first-day and
            // last-day milliseconds in string form; no progress dialog is shown for this call.
            Calendar startCal = DateUtils.getFirstDayOfTheMonth(selectedDate);
            Calendar endCal = DateUtils.getLastDayOfTheMonth(selectedDate);

            if (SessionManagement.checkConnection(this)) {
                schedulePresenter.getAppointmentSlots(ApiRequestCode.GET_APPOINTMENT_SLOTS,
                        disposable, selectedDoctor.getClientID(),
                        selectedDoctor.getUserID(), DateUtils.getSystemTimeZone(), startCal.getTimeInMillis() + "",
                        endCal.getTimeInMillis() + "", orgNodeID + "");
            } else {
                new ErrorHandlerCode(this, 600,
                        getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in callGetAppointmentSlots", e);
        }
    }

    /**
     * Sorts ascending by last name ignoring case; Collections.sort is stable, so equal last names
     * keep their server order. The same holds for the two comparators below.
     */
    class SortPatientsByLastName implements Comparator<PatientListResponse.PayloadBean.PatientListBean> {
        @Override
        public int compare(PatientListResponse.PayloadBean.PatientListBean a,
                           PatientListResponse.PayloadBean.PatientListBean b) {
            //ascending order
            return a.getLastName().compareToIgnoreCase(b.getLastName());
        }
    }

    class SortDoctorsByLastName implements Comparator<DoctorListResponse.PayloadBean.DoctorsListBean> {
        @Override
        public int compare(DoctorListResponse.PayloadBean.DoctorsListBean a,
                           DoctorListResponse.PayloadBean.DoctorsListBean b) {
            //ascending order
            return a.getLastName().compareToIgnoreCase(b.getLastName());
        }
    }

    class SortContactsByLastName implements Comparator<ContactListResponse.PayloadBean.ContactsBean> {
        @Override
        public int compare(ContactListResponse.PayloadBean.ContactsBean a,
                           ContactListResponse.PayloadBean.ContactsBean b) {
            //ascending order
            return a.getLastName().compareToIgnoreCase(b.getLastName());
        }
    }

    private void loadPatientList() {
        try {
            // Only a "SUCCESS" response with a payload replaces the patient spinner; any other
            // response leaves the placeholder-only list in place.
            if (contactListResponse != null && contactListResponse.getStatus().equalsIgnoreCase("SUCCESS") &&
                    contactListResponse.getPayload() != null) {
                mPatientList = getPatientList(contactListResponse.getPayload().getContacts());
                ArrayAdapter spinnerAdapter = new ArrayAdapter(this, R.layout.simple_spinner_item_inside_card, new ArrayList<>(mPatientList.keySet()));
                spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
                mSpinnerPatient.setAdapter(spinnerAdapter);

                // When rescheduling, the appointment's patient overrides any patientId from extras
                // or from the user's role.
                if (appointmentDetailsResponse != null) {
                    patientId = appointmentDetailsResponse.getPayload().getPatientID();
                }
                String patientName = getPatient(patientId);

                if (patientName != null && !patientName.equals("")) {
                    // Selecting the found name fires the patient listener, which fetches that
                    // patient's practitioners; the spinner is then locked so the patient cannot be
                    // changed. With no match, "" is returned and the spinner stays editable.
                    mSpinnerPatient.setSelection(spinnerAdapter.getPosition(patientName));
                    mSpinnerPatient.setEnabled(false);
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadPatientList", e);
        }
    }

    private String getPatient(int patientId) {
        try {
            // Linear scan in display order returning the first name whose contact's user ID
            // matches; the placeholder's null value is skipped, and "" comes back when nothing
            // matches.
            if (mPatientList != null && mPatientList.size() > 0) {
                for (Map.Entry<String, ContactListResponse.PayloadBean.ContactsBean> patient : mPatientList.entrySet()) {
                    if (patient != null && patient.getValue() != null && patient.getValue().getUserID() == patientId) {
                        return patient.getKey();
                    }
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getPatient", e);
        }
        return "";
    }

    private LinkedHashMap<String, ContactListResponse.PayloadBean.ContactsBean> getPatientList(List<ContactListResponse.PayloadBean.ContactsBean> contactsBeanList) {
        LinkedHashMap<String, ContactListResponse.PayloadBean.ContactsBean> mPatientList = new LinkedHashMap<>();
        // The placeholder goes in first so it always takes position 0 in the spinner built from
        // keySet.
        mPatientList.put(getString(R.string.select), null);
        if (contactsBeanList != null) {
            try {
                if (contactsBeanList.size() > 0) {
                    // Sorting is done in place on the list passed in, so the response's own
                    // contact list is reordered too.
                    Collections.sort(contactsBeanList, new SortContactsByLastName()); // sort list by lastname

                    for (int i = 0; i < contactsBeanList.size(); i++) {
                        // Only contacts whose user type is the patient role are offered; each is
                        // keyed by the display name built by Infrastructure.getUIName.
                        if (contactsBeanList.get(i).getUserTypeID() == Constants.UserType.ROLE_PATIENT) {
                            mPatientList.put(Infrastructure.getUIName(Constants.UserType.ROLE_PATIENT, contactsBeanList.get(i).getFirstName(),
                                    contactsBeanList.get(i).getLastName()), contactsBeanList.get(i));
                        }
                    }
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in getContactList", e);
            }
        }
        return mPatientList;
    }

    private void loadDoctorList() {
        try {
            List<DoctorListResponse.PayloadBean.DoctorsListBean> mDoctorsList = new ArrayList<>();
            // Practitioners from the general list and from the by-patient list are merged into one
            // list; when neither has a "SUCCESS" payload the list is empty and the spinner keeps
            // its current adapter.
            if (doctorListResponse != null && doctorListResponse.getStatus().equalsIgnoreCase("SUCCESS") &&
                    doctorListResponse.getPayload() != null) {
                mDoctorsList.addAll(doctorListResponse.getPayload().getDoctorsList());
            }
            if (doctorListByPatientResponse != null && doctorListByPatientResponse.getStatus().equalsIgnoreCase("SUCCESS") &&
                    doctorListByPatientResponse.getPayload() != null) {
                mDoctorsList.addAll(doctorListByPatientResponse.getPayload());
            }

            // The merged list is rebuilt on every practitioner response, so a later response
            // replaces the adapter and resets its selection.
            if (mDoctorsList.size() > 0) {
                mDoctorList = getDoctorList(mDoctorsList);
                ArrayAdapter doctorSpinnerAdapter = new ArrayAdapter(this, R.layout.simple_spinner_item_inside_card, new ArrayList<>(mDoctorList.keySet()));
                doctorSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
                mSpinnerDoctor.setAdapter(doctorSpinnerAdapter);

                if (appointmentDetailsResponse != null) {
                    doctorId = appointmentDetailsResponse.getPayload().getDoctorID();
                }
                // A signed-in practitioner always books as themselves, overriding both the intent
                // extra and the ID from the appointment being rescheduled.
                if (SessionManagement.getUserData(this).getRoleID() == Constants.UserType.ROLE_DOCTOR) {
                    doctorId = SessionManagement.getUserData(this).getUserID();
                }
                String doctorName = getDoctor(doctorId);

                // Selecting a found name fires the practitioner listener, which builds the
                // location list; the spinner is then locked.
                if (doctorName != null && !doctorName.equals("")) {
                    mSpinnerDoctor.setSelection(doctorSpinnerAdapter.getPosition(doctorName));
                    mSpinnerDoctor.setEnabled(false);
                }

            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadDoctorList", e);
        }
    }

    private String getDoctor(int doctorId) {
        try {
            if (mDoctorList != null && mDoctorList.size() > 0) {
                for (Map.Entry<String, DoctorListResponse.PayloadBean.DoctorsListBean> doctor : mDoctorList.entrySet()) {
                    if (doctor != null && doctor.getValue() != null && doctor.getValue().getUserID() == doctorId) {
                        return doctor.getKey();
                    }
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDoctor", e);
        }
        return "";
    }

    private LinkedHashMap<String, DoctorListResponse.PayloadBean.DoctorsListBean> getDoctorList(List<DoctorListResponse.PayloadBean.DoctorsListBean> listBeanList) {
        LinkedHashMap<String, DoctorListResponse.PayloadBean.DoctorsListBean> mDoctorList = new LinkedHashMap<>();
        // Placeholder first, then practitioners by last name; one person in both merged lists
        // gives the same display key, so the entry keeps its first position and holds the later
        // bean.
        mDoctorList.put(getString(R.string.select), null);
        if (listBeanList != null) {
            try {
                if (listBeanList.size() > 0) {
                    Collections.sort(listBeanList, new SortDoctorsByLastName()); // sort list by lastname

                    for (int i = 0; i < listBeanList.size(); i++) {
                        // Unlike the patient list, no role filter is applied here; the display
                        // name is built with each entry's own user type.
                        mDoctorList.put(Infrastructure.getUIName(listBeanList.get(i).getUserTypeID(),
                                listBeanList.get(i).getFirstName(), listBeanList.get(i).getLastName()), listBeanList.get(i));
                    }
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in getDoctorList", e);
            }
        }
        return mDoctorList;
    }

    private LinkedHashMap<String, DoctorListResponse.PayloadBean.DoctorsListBean.UserOrgNodeListBean> getOrgList(List<DoctorListResponse.PayloadBean.DoctorsListBean.UserOrgNodeListBean> userOrgNodeListBeans) {
        LinkedHashMap<String, DoctorListResponse.PayloadBean.DoctorsListBean.UserOrgNodeListBean> mOrgList = new LinkedHashMap<>();
        // Locations are keyed by org node name in server order; two nodes with the same name
        // collapse into one entry holding the later node.
        mOrgList.put(getString(R.string.select), null);
        if (userOrgNodeListBeans != null) {
            try {
                if (userOrgNodeListBeans.size() > 0) {
                    for (int i = 0; i < userOrgNodeListBeans.size(); i++) {
                        mOrgList.put(userOrgNodeListBeans.get(i).getOrgNodeName(), userOrgNodeListBeans.get(i));
                    }
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in getOrgList", e);
            }
        }
        return mOrgList;
    }

    private void loadReminderList() {
        try {
            if (reminderTimeListResponse != null && reminderTimeListResponse.getStatus().equalsIgnoreCase("SUCCESS") &&
                    reminderTimeListResponse.getPayload() != null) {
                mReminderList = getReminderList(reminderTimeListResponse.getPayload().getCalendarReminderAlerts());
                ArrayAdapter spinnerAdapter1 = new ArrayAdapter(this, R.layout.simple_spinner_item_inside_card, new ArrayList<>(mReminderList.keySet()));
                spinnerAdapter1.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
                mSpinnerReminder1.setAdapter(spinnerAdapter1);

                ArrayAdapter spinnerAdapter2 = new ArrayAdapter(this, R.layout.simple_spinner_item_inside_card, new ArrayList<>(mReminderList.keySet()));
                spinnerAdapter2.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
                mSpinnerReminder2.setAdapter(spinnerAdapter2);

                // In reschedule mode both reminder spinners are preselected by the description
                // text of the old alerts, matched against the shown names.
                if (appointmentDetailsResponse != null) {
                    mSpinnerReminder1.setSelection(spinnerAdapter1.getPosition(appointmentDetailsResponse.getPayload().getCalendarAlertID1Desc()));
                    mSpinnerReminder2.setSelection(spinnerAdapter2.getPosition(appointmentDetailsResponse.getPayload().getCalendarAlertID2Desc()));
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadReminderList", e);
        }
    }

    private LinkedHashMap<String, Integer> getReminderList(List<ReminderTimeListResponse.PayloadBean.CalendarReminderAlertsBean> reminderAlertsBeans) {
        LinkedHashMap<String, Integer> mReminderList = new LinkedHashMap<>();
        // The placeholder maps to null; getAppointmentRequestData never reads it because it checks
        // the spinner position first.
        mReminderList.put(getString(R.string.select), null);
        if (reminderAlertsBeans != null) {
            try {
                if (reminderAlertsBeans.size() > 0) {
                    for (int i = 0; i < reminderAlertsBeans.size(); i++) {
                        mReminderList.put(reminderAlertsBeans.get(i).getCalendarAlertName(), reminderAlertsBeans.get(i).getCalendarAlertID());
                    }
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in getReminderList", e);
            }
        }
        return mReminderList;
    }

    private void loadAppointmentSlot() {
        try {
            if (appointmentSlotsResponse != null && appointmentSlotsResponse.getStatus().equalsIgnoreCase("SUCCESS") &&
                    appointmentSlotsResponse.getPayload() != null) {
                mAppointmentSLot = getAppointmentSlot(appointmentSlotsResponse.getPayload().getAppointmentSlotList());
                setCalendarEvents(mAppointmentSLot);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadAppointmentSlot", e);
        }
    }

    private void setCalendarEvents(LinkedHashMap<String, List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean>> appointmentSlots) {
        try {
            // The day keys are walked in map order; the placeholder key's null list fails
            // isSlotAvailable, so it never becomes a marker.
            if (appointmentSlots != null && appointmentSlots.size() > 0) {
                List<String> keyList = new ArrayList<>(appointmentSlots.keySet());
                for (int i = 0; i < keyList.size(); i++) {
                    // A day is marked only if it still has an unbooked future slot; its key text
                    // is parsed back to a date at midnight for the marker.
                    if (isSlotAvailable(appointmentSlots.get(keyList.get(i)))) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(DateUtils.getDate(keyList.get(i), "MMM dd, yyyy"));
                        events.add(new EventDay(calendar, R.drawable.dr_circle_special_color_4));
                    }
                }
            }

            // The calendar is only present after the date dialog has opened once; without it the
            // markers stay in events for the next dialog.
            if (mCalendarView != null) {
                mCalendarView.setEvents(events);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in setCalendarEvents", e);
        }
    }

    // Groups future slots by day, keyed by "MMM dd, yyyy"
    private LinkedHashMap<String, List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean>> getAppointmentSlot(List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean> appointmentSlotList) {
        // The placeholder key goes in first, mapped to null; the date dialog's lookup and
        // setCalendarEvents both handle that null.
        LinkedHashMap<String, List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean>> mAppointmentSlots = new LinkedHashMap<>();
        mAppointmentSlots.put(getString(R.string.select), null);
        try {
            List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean> mTempAppointmentSlots = new ArrayList<>();
            if (appointmentSlotList != null && appointmentSlotList.size() > 0) {
                for (int i = 0; i < appointmentSlotList.size(); i++) {
                    // Slots with an empty or null start, or a start not later than now, are
                    // dropped.
                    if (appointmentSlotList.get(i).getStartDateTime() != null && !appointmentSlotList.get(i).getStartDateTime().equals("")) {
                        if (Long.parseLong(appointmentSlotList.get(i).getStartDateTime()) > System.currentTimeMillis()) {
                            // Slots are grouped in runs of consecutive entries sharing a day: when
                            // the incoming slot's day differs from the current run's first slot,
                            // the run is stored under that day and a new run starts. For example,
                            // future slots at 9:00 and 10:00 on one day and 9:00 the next give a
                            // two-slot list and then a one-slot list.
                            if (mTempAppointmentSlots.size() > 0) {
                                String mTempDate =
                                        DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(mTempAppointmentSlots.get(0).getStartDateTime())), "MMM dd, yyyy");
                                String mDate =
                                        DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(appointmentSlotList.get(i).getStartDateTime())), "MMM dd, yyyy");
                                // If a day's slots come in more than one run, put replaces the
                                // earlier run with the later one under the same key.
                                if (!mTempDate.equals(mDate)) {
                                    mAppointmentSlots.put(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(mTempAppointmentSlots.get(0).getStartDateTime())), "MMM dd, yyyy"), mTempAppointmentSlots);
                                    mTempAppointmentSlots = new ArrayList<>();
                                }
                            }
                            mTempAppointmentSlots.add(appointmentSlotList.get(i));
                        }
                    }
                }

                // The last run is never closed by a day change inside the loop, so it is stored
                // here.
                if (mTempAppointmentSlots.size() > 0) {
                    mAppointmentSlots.put(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(mTempAppointmentSlots.get(0).getStartDateTime())), "MMM dd, yyyy"), mTempAppointmentSlots);
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getAppointmentSlot", e);
        }
        return mAppointmentSlots;

    }

    public AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean getByIndex(LinkedHashMap<String, AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean> mAppointmentSlot, int index) {
        // Returns the value at the given insertion position; any exception from an index outside
        // the map is left to the caller.
        return (AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean) mAppointmentSlot.values().toArray()[index];
    }
}
