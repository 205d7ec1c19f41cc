/*
 * Lets a user schedule a new video consultation, or reschedule an existing one, by choosing a
 * patient, a practitioner, a free time slot, extra participants, a title, a note and up to two
 * reminders. onCreate reads the intent extras, initView wires the widgets and fills each spinner
 * with a "select"-only list, initData pre-fills the form in reschedule mode, and
 * getDataFromWebService starts the contact, doctor and reminder requests. Each response comes back
 * through showResult, keyed by request code, and rebuilds a LinkedHashMap from display text to
 * bean. The spinners, the participant dropdown and the request builder all look beans up by that
 * same display text. Picking a practitioner fetches that month's slots, which feed the date dialog
 * and then the time dialog; Schedule or Reschedule validates the form and posts the request built
 * from the shared selection fields.
 */
package com.brareren.hicarelibrary.schedule.activities;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.schedule.adapter.AvailabilityAdapter;
import com.brareren.hicarelibrary.schedule.model.AppointmentSlotsResponse;
import com.brareren.hicarelibrary.schedule.model.ContactListResponse;
import com.brareren.hicarelibrary.schedule.model.CreateVideoConsultationRequest;
import com.brareren.hicarelibrary.schedule.model.CreateVideoConsultationResponse;
import com.brareren.hicarelibrary.schedule.model.DoctorListByPatientResponse;
import com.brareren.hicarelibrary.schedule.model.DoctorListResponse;
import com.brareren.hicarelibrary.schedule.model.PatientListResponse;
import com.brareren.hicarelibrary.schedule.model.ReminderTimeListResponse;
import com.brareren.hicarelibrary.schedule.model.VideoConsultationDetailsResponse;
import com.brareren.hicarelibrary.utilities.Convert;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * Passed to AvailabilityAdapter as its item click callback when the time dialog is built. The
 * chosen slot is read back from the adapter with getSelectedSlot when Save is pressed.
 */
public class CreateVideoConsultationActivity extends BaseActivity implements AvailabilityAdapter.IItemClickCallback {

    private final String TAG = CreateVideoConsultationActivity.class.getSimpleName();

    private LinearLayout mLlToolbar, mLlContent, mLlError, mLlRetry;
    private ImageView mImgBack,mImgError, mImgConsultationDate;
    private TextView mToolbarview, mTvToolbarTitle, mTvManageDoctorSlots, mTvConsultationDate,mTvErrorMessage,mTvErrorDetails,
            mTvTitleCharCount, mTvDescriptionCharCount, mTvReSchedule, mTvSchedule;
    private EditText mEtTitle, mEtDescription;
    private Spinner mSpinnerPatient, mSpinnerDoctor, mSpinnerReminder1, mSpinnerReminder2;
    private RelativeLayout mRlConsultationDate;
    private CalendarView mCalendarView;
    private ChipGroup mChipGroupParticipants;
    private AutoCompleteTextView mEtParticipants;
    /**
     * Zero means no preselection. patientId comes from the intent extra or, in reschedule mode,
     * from the attendee with participant type 1. doctorId comes from the attendee with participant
     * type 2, or from the logged-in user when that user has the doctor role. getPatient and
     * getDoctor turn these ids back into spinner keys.
     */
    private int patientId = 0, doctorId = 0;
    /**
     * selectedDoctor is the bean behind the practitioner spinner and supplies the client and user
     * ids for slot requests. selectedSlot and selectedAppointmentDate must both be set before
     * getVideoConsultationRequestData runs, because it combines the day from one with the time of
     * day from the other. isValid checks only selectedSlot.
     */
    private DoctorListResponse.PayloadBean.DoctorsListBean selectedDoctor;
    private AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean selectedSlot;
    private Calendar selectedAppointmentDate;
    /**
     * Calendar markers for days that have a free future slot. setCalendarEvents only appends to
     * this list, so markers build up as the user pages through months, and the list is cleared
     * only when a different practitioner is chosen.
     */
    private List<EventDay> events = new ArrayList<>();
    /**
     * Each map is keyed by the exact text shown in its spinner or dropdown, and its first entry is
     * the "select" string mapped to null. Spinner position 0 therefore means nothing has been
     * chosen, and any text lookup must use the same formatting that built the keys.
     */
    private LinkedHashMap<String, ContactListResponse.PayloadBean.ContactsBean> mPatientList, mContactList;
    private LinkedHashMap<String, DoctorListResponse.PayloadBean.DoctorsListBean> mDoctorList;
    /**
     * Reminder display name mapped to the alert ID sent in the request; "select" maps to null.
     */
    private LinkedHashMap<String, Integer> mReminderList;
    /**
     * Day string in "MMM dd, yyyy" form mapped to the future slots on that day, as built by
     * getAppointmentSlot. The date dialog looks up the tapped day with the same format.
     */
    private LinkedHashMap<String, List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean>> mAppointmentSLot;
    private PatientListResponse patientListResponse;
    private DoctorListResponse doctorListResponse;
    private DoctorListByPatientResponse doctorListByPatientResponse;
    private ContactListResponse contactListResponse;
    private ReminderTimeListResponse reminderTimeListResponse;
    private AppointmentSlotsResponse appointmentSlotsResponse;
    private CreateVideoConsultationResponse createVideoConsultationResponse;
    private VideoConsultationDetailsResponse videoConsultationDetailsResponse;
    /**
     * Display texts of the chosen participants, in the same order as the chips in
     * mChipGroupParticipants. removeParticipant relies on entry i of this list and child i of the
     * chip group describing the same person. The list stays null until the first chip is added.
     */
    private List<String> mSelectedParticipantList;

    /**
     * EventBus subscriber for connectivity changes: the offline banner view is hidden when the
     * network is available and shown when it is not.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber events) {
        try {
            if (events.getNetworkStatus()) {
                mToolbarview.setVisibility(View.GONE);
            } else {
                mToolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    /**
     * The extras are read before initView and initData run, because initData, the spinner
     * listeners and the load methods all branch on whether videoConsultationDetailsResponse is
     * set. A "consultationDetails" extra puts the screen into reschedule mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getIntent().hasExtra("patientId")){
            patientId = getIntent().getIntExtra("patientId",0);
        }
        if(getIntent().hasExtra("consultationDetails")){
            videoConsultationDetailsResponse = (VideoConsultationDetailsResponse) getIntent().getSerializableExtra("consultationDetails");
        }
        setContentView(R.layout.activity_create_video_consultation);

        /* This method the initializing all the view's */
        initView();

        /* This method the getting data from calling activity */
        initData();

        /* This method is the getting data from Web service */
        getDataFromWebService();
    }


    /**
     * Finds every view, attaches the listeners and seeds the patient and doctor spinners. It must
     * finish before initData and the web calls, since those write into these views.
     */
    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.add_video_consultation));
        mToolbarview = findViewById(R.id.toolbarview);
        mLlToolbar = findViewById(R.id.llToolbar);
        mSpinnerPatient = findViewById(R.id.spinnerPatient);
        mSpinnerDoctor = findViewById(R.id.spinnerDoctor);
        mTvManageDoctorSlots = findViewById(R.id.tvManageDoctorSlots);
        mImgConsultationDate = findViewById(R.id.imgConsultationDate);
        mTvConsultationDate = findViewById(R.id.tvConsultationDate);
        mRlConsultationDate = findViewById(R.id.rlConsultationDate);
        mChipGroupParticipants = findViewById(R.id.chipGroupParticipants);
        mEtParticipants = findViewById(R.id.etParticipants);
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

        // Needs the title and description fields and their counters already found, because it sets
        // the filters and writes the starting counts.
        setMaxLength();


        // A threshold of 1 together with showDropDown on touch lets a tap open the whole contact
        // list before anything is typed. Returning false lets the normal touch handling, such as
        // placing the cursor, still run.
        mEtParticipants.setThreshold(1);
        mEtParticipants.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    mEtParticipants.showDropDown();
                    mEtParticipants.requestFocus();
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in onTouch", e);
                }
                return false;
            }
        });
        // The position refers to the adapter's current, possibly filtered, list, and
        // addParticipantChip reads the item from that same adapter, so the two agree. The field is
        // cleared afterwards so the next search starts empty.
        mEtParticipants.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                try {
                    addParticipantChip(position);
                    mEtParticipants.setText("");
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in initView Diagnosis click", e);
                }
            }
        });

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Tapping the manage-slots text does nothing.
        mTvManageDoctorSlots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The date dialog needs slots fetched for selectedDoctor, so it opens only after a
        // practitioner other than the "select" entry is chosen; otherwise the user sees a toast.
        mTvConsultationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpinnerDoctor.getSelectedItemPosition() > 0) {
                    showSelectDateDialog();
                } else {
                    SessionManagement.showToast(CreateVideoConsultationActivity.this, getString(R.string.please_select_practitioner));
                }
            }
        });

        mImgConsultationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpinnerDoctor.getSelectedItemPosition() > 0) {
                    showSelectDateDialog();
                } else {
                    SessionManagement.showToast(CreateVideoConsultationActivity.this, getString(R.string.please_select_practitioner));
                }
            }
        });

        mEtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against the 50-character limit set in setMaxLength;
                // typing "Hello" shows "5 / 50".
                String count = String.format("%s / %s", s.length(), 50);
                mTvTitleCharCount.setText(count);
            }
        });

        mEtDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same counter for the description, against its 200-character limit; 12 characters
                // show "12 / 200".
                String count = String.format("%s / %s", s.length(), 200);
                mTvDescriptionCharCount.setText(count);
            }
        });

        // Only one of Schedule and Reschedule is visible, chosen by initData. Both run isValid
        // first, so nothing is sent while a required field is missing.
        mTvSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    createVideoConsultation();
                }
            }
        });

        mTvReSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    rescheduleVideoConsultation();
                }
            }
        });

        // Position 0 is the "select" placeholder and is ignored. Any other choice looks up the
        // patient bean by its display text and asks for that patient's doctors; the response
        // replaces the practitioner spinner through loadDoctorList.
        mSpinnerPatient.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    try {
                        ContactListResponse.PayloadBean.ContactsBean patient = mPatientList.get(mSpinnerPatient.getSelectedItem().toString());
                        if (patient != null) {
                            callGetDoctorListByPatient(patient.getId());
                        }
                    } catch (Exception e) {
                        ELog.e(TAG, "Exception in patient onItemSelected", e);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mSpinnerDoctor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {
                    if (position > 0) {
                        // Clears the slot, the date, the calendar markers and the date text when
                        // no practitioner was held before or the newly chosen one has a different
                        // user id. Re-selecting the same practitioner, as happens when the adapter
                        // is rebuilt, keeps the chosen slot. For example, picking a slot with
                        // doctor A and then switching to doctor B clears that slot.
                        if (selectedDoctor == null || (mDoctorList != null && (selectedDoctor.getUserID() != mDoctorList.get(mSpinnerDoctor.getSelectedItem().toString()).getUserID()))) {
                            selectedSlot = null;
                            selectedAppointmentDate = null;
                            events.clear();
                            mTvConsultationDate.setText("");
                        }
                        selectedDoctor = mDoctorList.get(mSpinnerDoctor.getSelectedItem().toString());
                        // Starts the slot fetch for the month containing today; paging the
                        // calendar later fetches other months.
                        callGetAppointmentSlots(new Date());
                        try {
                            // The practitioner cannot also be an extra participant, so the first
                            // chip whose contact has the same user id is removed. The loop stops
                            // after that one removal.
                            if (mSelectedParticipantList != null && mSelectedParticipantList.size() > 0 && mContactList != null && mContactList.size() > 0) {
                                for (int i = 0; i < mSelectedParticipantList.size(); i++) {
                                    ContactListResponse.PayloadBean.ContactsBean contact = mContactList.get(mSelectedParticipantList.get(i));
                                    if (contact.getUserID() == selectedDoctor.getUserID()) {
                                        removeParticipant(i);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ELog.e(TAG, "Exception while removing user from other participant", e);
                        }
                    }
                    // In reschedule mode, when the chosen practitioner is the original one,
                    // selectedSlot and the date are rebuilt from the first slot and the start and
                    // end times of the stored conference. isValid then passes without the user
                    // opening the date and time dialogs again. The start time is an
                    // epoch-millisecond string.
                    if (videoConsultationDetailsResponse != null && selectedDoctor.getUserID() == doctorId) {
                        selectedSlot = new AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean();
                        selectedSlot.setAppointmentSlotID(videoConsultationDetailsResponse.getPayload().getConference().get(0).getSlotArray().get(0).getSlotID());
                        selectedSlot.setOrgNodeID(videoConsultationDetailsResponse.getPayload().getConference().get(0).getSlotArray().get(0).getOrgNodeID());
                        selectedSlot.setStartDateTime(videoConsultationDetailsResponse.getPayload().getConference().get(0).getStartDateTime());
                        selectedSlot.setEndDateTime(videoConsultationDetailsResponse.getPayload().getConference().get(0).getEndDateTime());
                        if (videoConsultationDetailsResponse.getPayload().getConference().get(0).getStartDateTime() != null && !videoConsultationDetailsResponse.getPayload().getConference().get(0).getStartDateTime().equals("")) {
                            selectedAppointmentDate = Calendar.getInstance();
                            selectedAppointmentDate.setTimeInMillis(Long.parseLong(videoConsultationDetailsResponse.getPayload().getConference().get(0).getStartDateTime()));
                            String appointmentDate = String.format("%s %s", DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(videoConsultationDetailsResponse.getPayload().getConference().get(0).getStartDateTime())), "EEE, MMM dd, yyyy"), DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(videoConsultationDetailsResponse.getPayload().getConference().get(0).getStartDateTime())), "hh:mm a"));
                            mTvConsultationDate.setText(appointmentDate);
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

        // Each spinner starts with only the "select" entry so getSelectedItem and the position
        // checks work before any response arrives. loadPatientList and loadDoctorList later
        // replace these adapters.
        try {
            mPatientList = getPatientList(null);
            ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.simple_spinner_item_inside_card, new ArrayList(mPatientList.keySet()));
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
            mSpinnerPatient.setAdapter(adapter);

            mDoctorList = getDoctorList(null);
            ArrayAdapter<String> adapterDoctor = new ArrayAdapter(this, R.layout.simple_spinner_item_inside_card, new ArrayList(mDoctorList.keySet()));
            adapterDoctor.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
            mSpinnerDoctor.setAdapter(adapterDoctor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only in reschedule mode: it switches the title and visible button and pre-fills the
     * date text, title and note. The patient, practitioner, reminders and participants are
     * restored later, when their lists arrive in showResult.
     */
    private void initData() {

        if (videoConsultationDetailsResponse != null) {
            mTvToolbarTitle.setText(getString(R.string.reschedule_video_consultation));
            mTvReSchedule.setVisibility(View.VISIBLE);
            mTvSchedule.setVisibility(View.GONE);

            // Like every other use of the details in this activity, only the first conference in
            // the payload is read.
            VideoConsultationDetailsResponse.PayloadBean.ConferenceBean conference = videoConsultationDetailsResponse.getPayload().getConference().get(0);

            if (conference != null) {
                if (conference.getStartDateTime() != null && !conference.getStartDateTime().equals("")) {
                    selectedAppointmentDate = Calendar.getInstance();
                    selectedAppointmentDate.setTimeInMillis(Long.parseLong(conference.getStartDateTime()));
                    String appointmentDate = String.format("%s %s", DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conference.getStartDateTime())), "EEE, MMM dd, yyyy"), DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(conference.getStartDateTime())), "hh:mm a"));
                    mTvConsultationDate.setText(appointmentDate);
                }
                mEtTitle.setText(conference.getTitle());
                mEtDescription.setText(conference.getNote());
            }
        }
    }

    /**
     * Caps the title at 50 and the description at 200 characters. The counters are written here
     * because the text watchers fire only on later edits, so an empty field shows "0 / 50".
     */
    private void setMaxLength() {
        InputFilter[] titleFilter = new InputFilter[1];
        titleFilter[0] = new InputFilter.LengthFilter(50);
        mEtTitle.setFilters(titleFilter);
        InputFilter[] descriptionFilter = new InputFilter[1];
        descriptionFilter[0] = new InputFilter.LengthFilter(200);
        mEtDescription.setFilters(descriptionFilter);
        String titleCount = String.format("%s / %s", mEtTitle.getText().length(), 50);
        mTvTitleCharCount.setText(titleCount);
        String descriptionCount = String.format("%s / %s", mEtDescription.getText().length(), 200);
        mTvDescriptionCharCount.setText(descriptionCount);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Closes any open progress dialog and the soft keyboard when the screen leaves the foreground,
     * so neither is left behind if a request is still pending.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStop", e);
        }
    }

    @Override
    public void showArrayResult(List list, int requestID) {
    }

    /**
     * Uses the same code 600 and no-internet message that each request method uses when its
     * connection check fails.
     */
    @Override
    public void onNoInternet(String message, int requestID, int errorType) {
        ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
    }

    @Override
    public void onListViewItemClick(int viewId, int position, long itemId) {

    }

    /**
     * Adds a chip only when the position lies inside the adapter, the contact is not the chosen
     * practitioner, and the text is not already selected. The chip is styled from the chip theme,
     * the themeChipBg attribute and a font asset. It is added to the chip group and its text
     * appended to mSelectedParticipantList in the same step, which keeps the two aligned by index.
     * Any failure in these checks or in the styling is caught and logged, and no chip is added.
     */
    private void addParticipantChip(int position) {
        try {
            if (mEtParticipants != null && mEtParticipants.getAdapter() != null && mEtParticipants.getAdapter().getCount() > position && (selectedDoctor == null || mContactList.get(mEtParticipants.getAdapter().getItem(position).toString()).getUserID() != selectedDoctor.getUserID()) && (mSelectedParticipantList == null || !mSelectedParticipantList.contains(mEtParticipants.getAdapter().getItem(position).toString()))) {

                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this, R.style.materialChipTheme);
                final Chip chip = new Chip(contextThemeWrapper);
                chip.setText(mEtParticipants.getAdapter().getItem(position).toString());
                chip.setCloseIconVisible(true);
                chip.setEllipsize(TextUtils.TruncateAt.END);
                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(R.attr.themeChipBg, typedValue, true);
                chip.setChipBackgroundColorResource(typedValue.resourceId);
                chip.setTextAppearanceResource(R.style.chipTextAppearance);
                Typeface typeface = Typeface.createFromAsset(getAssets(), "avenir_medium.otf");
                chip.setTypeface(typeface);
                chip.setOnCloseIconClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (mSelectedParticipantList != null) {
                                // The index is looked up when the close icon is pressed, not
                                // stored when the chip is made, because removing earlier chips
                                // shifts every later chip's position.
                                int index = mChipGroupParticipants.indexOfChild(chip);
                                removeParticipant(index);
                            }
                        } catch (Exception e) {
                            ELog.e(TAG, "Exception in addDiagnosisChip Chip Close click", e);
                        }
                    }
                });
                mChipGroupParticipants.addView(chip);
                mChipGroupParticipants.setVisibility(View.VISIBLE);
                if (mSelectedParticipantList == null) {
                    mSelectedParticipantList = new ArrayList<>();
                }
                mSelectedParticipantList.add(mEtParticipants.getAdapter().getItem(position).toString());
            }

        } catch (Exception e) {
            ELog.e(TAG, "Exception in addDiagnosisChip", e);
        }
    }

    /**
     * Removes the same index from the list and from the chip group so they stay aligned; an index
     * past the end of the list changes nothing. The group is hidden once no participants remain.
     */
    private void removeParticipant(int index) {
        try {
            if (mSelectedParticipantList != null && mSelectedParticipantList.size() > index) {
                mSelectedParticipantList.remove(index);
                mChipGroupParticipants.removeViewAt(index);
            }
            if (mSelectedParticipantList == null || mSelectedParticipantList.size() <= 0) {
                mChipGroupParticipants.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in removeParticipant", e);
        }
    }

    /**
     * Checks patient, practitioner, slot and title in that order, and the first one that fails
     * shows its toast and returns false. The description, participants and reminders are optional.
     * A title of spaces counts as empty, and any exception is logged and treated as invalid.
     */
    private boolean isValid() {

        try {

            if (mSpinnerPatient.getSelectedItemPosition() <= 0) {
                SessionManagement.showToast(CreateVideoConsultationActivity.this, getString(R.string.please_select_patient));
                return false;
            }

            if (mSpinnerDoctor.getSelectedItemPosition() <= 0) {
                SessionManagement.showToast(CreateVideoConsultationActivity.this, getString(R.string.please_select_practitioner));
                return false;
            }

            if (selectedSlot == null) {
                SessionManagement.showToast(CreateVideoConsultationActivity.this, getString(R.string.please_select_appointment_slot));
                return false;
            }

            if (mEtTitle.getText().toString().trim().equals("")) {
                SessionManagement.showToast(CreateVideoConsultationActivity.this, getString(R.string.please_enter_subject));
                return false;
            }

        } catch (Exception e) {
            ELog.e(TAG, "Exception in validate", e);
            return false;
        }
        return true;
    }

    /**
     * The request is built before the progress dialog is shown, so a failure while building it is
     * logged without leaving a dialog open. The server's answer arrives later in showResult or
     * onDisplayMessage.
     */
    private void createVideoConsultation() {
        try {

            if (SessionManagement.checkConnection(this)) {

                CreateVideoConsultationRequest request = getVideoConsultationRequestData();
                SessionManagement.showProgressDialog(this);

                schedulePresenter.createVideoConsultationV2(ApiRequestCode.CREATE_VIDEO_CONSULTATION_V2, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), request);


            } else {
                ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in create Video Consultation", e);
        }
    }

    /**
     * Sends the same request as a new booking, plus the calendar event ID of the stored conference
     * so the server knows which event to change.
     */
    private void rescheduleVideoConsultation() {
        try {

            if (SessionManagement.checkConnection(this)) {

                CreateVideoConsultationRequest request = getVideoConsultationRequestData();
                if (videoConsultationDetailsResponse != null) {
                    request.setCalendarEventID(videoConsultationDetailsResponse.getPayload().getConference().get(0).getCalendarEventID());
                }

                SessionManagement.showProgressDialog(this);

                schedulePresenter.rescheduleVideoConsultation(ApiRequestCode.CREATE_VIDEO_CONSULTATION_V2, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), request);


            } else {
                ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in create Video Consultation", e);
        }
    }

    /**
     * Reads both beans through the spinners' current texts, so it relies on isValid having ruled
     * out the null "select" entries. The practitioner's user id fills both UserID and DoctorID,
     * and the patient's fills both PatientID and AttendeeID. The three user-name fields all take
     * the logged-in user's name.
     */
    private CreateVideoConsultationRequest getVideoConsultationRequestData() {
        ContactListResponse.PayloadBean.ContactsBean patient = mPatientList.get(mSpinnerPatient.getSelectedItem().toString());
        DoctorListResponse.PayloadBean.DoctorsListBean doctor = mDoctorList.get(mSpinnerDoctor.getSelectedItem().toString());

        CreateVideoConsultationRequest request = new CreateVideoConsultationRequest();
        request.setUserID(doctor.getUserID());
        request.setCalendarEventIcon("");
        request.setCalendarEventColor("");
        request.setCalendarEventLocation("");
        request.setAppointmentReson("");
        request.setPatientID(patient.getUserID());
        request.setAttendeeID(patient.getUserID());
        request.setUserName(SessionManagement.getUserData(this).getUserName());
        request.setCreatedByUserName(SessionManagement.getUserData(this).getUserName());
        request.setModifiedByUserName(SessionManagement.getUserData(this).getUserName());
        request.setDoctorID(doctor.getUserID());

        // ToIDs is a comma-separated list of participant user ids, with the logged-in user
        // appended unless already among them. Participants 12 and 34 with a logged-in user 7 give
        // "12,34,7"; participants 7 and 12 give "7,12". Texts no longer found in mContactList are
        // skipped.
        String toIDs = "";
        List<Integer> participantIdList = new ArrayList<>();
        if (mSelectedParticipantList != null && mContactList != null) {
            for (int i = 0; i < mSelectedParticipantList.size(); i++) {
                ContactListResponse.PayloadBean.ContactsBean contact = mContactList.get(mSelectedParticipantList.get(i));
                if (contact != null) {
                    participantIdList.add(contact.getUserID());
                    toIDs += (toIDs.equals("") ? "" : ",") + contact.getUserID();
                }
            }
        }
        if (!participantIdList.contains(SessionManagement.getUserData(this).getUserID())) {
            toIDs += (toIDs.equals("") ? "" : ",") + SessionManagement.getUserData(this).getUserID();
        }
        request.setToIDs(toIDs);

        // A reminder left on "select" sends an empty string; otherwise its alert ID is sent as
        // text, so ID 3 becomes "3".
        if (mSpinnerReminder1.getSelectedItemPosition() > 0) {
            request.setCalendarAlertID1(mReminderList.get(mSpinnerReminder1.getSelectedItem().toString()) + "");
        } else {
            request.setCalendarAlertID1("");
        }
        if (mSpinnerReminder2.getSelectedItemPosition() > 0) {
            request.setCalendarAlertID2(mReminderList.get(mSpinnerReminder2.getSelectedItem().toString()) + "");
        } else {
            request.setCalendarAlertID2("");
        }

        // The day comes from selectedAppointmentDate and the time of day from the slot's epoch
        // millis. They are joined into "MMM dd, yyyy hh:mm a" text and parsed back to epoch millis
        // below. Because the text holds only hours and minutes, any seconds in the slot times are
        // dropped.
        String startDateTime = DateUtils.getDateString(DateUtils.millisecondsToDate(selectedAppointmentDate.getTimeInMillis()), "MMM dd, yyyy") + " " + DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(selectedSlot.getStartDateTime())), "hh:mm a");
        String endDateTime = DateUtils.getDateString(DateUtils.millisecondsToDate(selectedAppointmentDate.getTimeInMillis()), "MMM dd, yyyy") + " " + DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(selectedSlot.getEndDateTime())), "hh:mm a");

        // Start date and start time are sent as the same millisecond value; only the end time
        // differs.
        request.setCalendarEventStartDate(DateUtils.getDate(startDateTime, "MMM dd, yyyy hh:mm a").getTime() + "");
        request.setCalendarEventStartTime(DateUtils.getDate(startDateTime, "MMM dd, yyyy hh:mm a").getTime() + "");
        request.setCalendarEventEndTime(DateUtils.getDate(endDateTime, "MMM dd, yyyy hh:mm a").getTime() + "");
        request.setCalendarEventName(mEtTitle.getText().toString().trim());
        request.setCalendarEventNotes(mEtDescription.getText().toString().trim());
        request.setCalendarEventType("Video Consultation");
        request.setTimeZone(DateUtils.getSystemTimeZone());

        // The request always carries exactly one slot ID, taken from selectedSlot.
        ArrayList<Integer> selectedSlotList = new ArrayList<>();
        selectedSlotList.add(selectedSlot.getAppointmentSlotID());
        request.setSlotIDArr(selectedSlotList);

        return request;
    }

    /**
     * Every response first dismisses the progress dialog and then is handled by request code. A
     * contact list feeds both the patient spinner and the participant dropdown, because patients
     * are contacts with the patient type. Both kinds of doctor list go to loadDoctorList, which
     * merges whichever of the two responses is stored.
     */
    @Override
    public void showResult(Object result, int requestID) {
        SessionManagement.dismissProgressDialog();
        try {
            if (requestID == ApiRequestCode.GET_PATIENT_LIST) {
                patientListResponse = (PatientListResponse) result;
                loadPatientList();
            } else if (requestID == ApiRequestCode.GET_DOCTOR_LIST_BY_PATIENT) {
                doctorListByPatientResponse = (DoctorListByPatientResponse) result;
                loadDoctorList();
            } else if (requestID == ApiRequestCode.GET_DOCTOR_LIST) {
                doctorListResponse = (DoctorListResponse) result;
                loadDoctorList();
            } else if (requestID == ApiRequestCode.GET_CONTACT_LIST) {
                contactListResponse = (ContactListResponse) result;
                loadPatientList();
                loadContactList();
            } else if (requestID == ApiRequestCode.GET_REMINDER_TIME_LIST) {
                reminderTimeListResponse = (ReminderTimeListResponse) result;
                loadReminderList();
            } else if (requestID == ApiRequestCode.GET_APPOINTMENT_SLOTS) {
                appointmentSlotsResponse = (AppointmentSlotsResponse) result;
                loadAppointmentSlot();
            } else if (requestID == ApiRequestCode.CREATE_VIDEO_CONSULTATION_V2) {
                createVideoConsultationResponse = (CreateVideoConsultationResponse) result;
                // The status is compared without case. On success a toast is shown and the
                // activity finishes. Otherwise the server's exception code and message are passed
                // to ErrorHandlerCode, or code 901 with the generic server error text when there
                // is no exception.
                if (createVideoConsultationResponse != null && createVideoConsultationResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    SessionManagement.showToast(this, getString(R.string.video_consultation_rescheduled_successfully));
                    ELog.e(TAG, getString(R.string.video_consultation_rescheduled_successfully));
                    finish();
                } else if (createVideoConsultationResponse.getException() != null) {
                    ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, createVideoConsultationResponse.getException().getCode(), createVideoConsultationResponse.getException().getMessage());
                } else {
                    ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, 901, getString(R.string.server_error));
                }
            } else if (requestID == ApiRequestCode.RESCHEDULE_VIDEO_CONSULTATION) {
                createVideoConsultationResponse = (CreateVideoConsultationResponse) result;
                if (createVideoConsultationResponse != null && createVideoConsultationResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    SessionManagement.showToast(this, getString(R.string.video_consultation_rescheduled_successfully));
                    ELog.e(TAG, "Video Consultation rescheduled");
                    finish();
                } else if (createVideoConsultationResponse.getException() != null) {
                    ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, createVideoConsultationResponse.getException().getCode(), createVideoConsultationResponse.getException().getMessage());
                } else {
                    ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, 901, getString(R.string.server_error));
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showResult", e);
        }
    }

    /**
     * Dismisses the progress dialog and, for each known request code, passes the server's error
     * code and message to ErrorHandlerCode. A request code not listed here only dismisses the
     * dialog.
     */
    @Override
    public void onDisplayMessage(String message, int requestID, int errorCode) {
        SessionManagement.dismissProgressDialog();
        try {
            if (requestID == ApiRequestCode.GET_PATIENT_LIST) {
                ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, errorCode, message);
            } else if (requestID == ApiRequestCode.GET_DOCTOR_LIST_BY_PATIENT) {
                ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, errorCode, message);
            } else if (requestID == ApiRequestCode.GET_DOCTOR_LIST) {
                ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, errorCode, message);
            } else if (requestID == ApiRequestCode.GET_CONTACT_LIST) {
                ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, errorCode, message);
            } else if (requestID == ApiRequestCode.GET_REMINDER_TIME_LIST) {
                ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, errorCode, message);
            } else if (requestID == ApiRequestCode.GET_APPOINTMENT_SLOTS) {
                ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, errorCode, message);
            } else if (requestID == ApiRequestCode.CREATE_VIDEO_CONSULTATION_V2) {
                ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, errorCode, message);
            } else if (requestID == ApiRequestCode.RESCHEDULE_VIDEO_CONSULTATION) {
                ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, errorCode, message);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onDisplayMessage", e);
        }
    }

    /**
     * Opens a dialog without a title that can only be closed with its buttons. The calendar is
     * kept in mCalendarView so that slot responses arriving while the dialog is open can still
     * update its markers.
     */
    public void showSelectDateDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_select_date);

            // Set dialog width match parent
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            // -1 and -2 are the platform values for MATCH_PARENT and WRAP_CONTENT, so the dialog
            // fills the width and fits its content in height.
            layoutParams.width = -1;
            layoutParams.height = -2;
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);

            TextView tvYear = dialog.findViewById(R.id.tvYear);
            TextView tvDate = dialog.findViewById(R.id.tvDate);

            mCalendarView = dialog.findViewById(R.id.calendarView);
            initCalendarView(tvYear, tvDate, mCalendarView);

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
                    // The tapped day is formatted as "MMM dd, yyyy", the same form used for keys
                    // in getAppointmentSlot. A day with no entry, or a null map, gives a null list
                    // and the no-slots toast.
                    List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean> list = mAppointmentSLot != null
                            ? mAppointmentSLot.get(DateUtils.getDateString(mCalendarView.getFirstSelectedDate().getTime(), "MMM dd, yyyy")) : null;
                    if (isSlotAvailable(list)) {
                        dialog.dismiss();
                        showSelectTimeDialog(mCalendarView.getFirstSelectedDate(), list);
                    } else {
                        SessionManagement.showToast(CreateVideoConsultationActivity.this, getString(R.string.no_slots_available));
                    }
                }
            });

            dialog.show();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showSelectDateDialog", e);
        }
    }

    /**
     * Returns true as soon as one slot is unbooked, has a non-empty start time and starts after
     * the current time. For example, a list of one booked future slot and one free past slot gives
     * false, and adding a free future slot makes it true. A null or empty list gives false.
     */
    private boolean isSlotAvailable(List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean> list) {

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isBooked() && list.get(i).getStartDateTime() != null && !list.get(i).getStartDateTime().equals("") && Long.parseLong(list.get(i).getStartDateTime()) > System.currentTimeMillis()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Wires the calendar in the date dialog. A tapped day becomes the selection and is shown in
     * the header as the year and "EEE, MMM dd". Turning to another month fetches slots for that
     * month, and those responses add further markers through setCalendarEvents.
     */
    private void initCalendarView(final TextView tvYear, final TextView tvDate, final CalendarView mCalendarView) {

        try {


            mCalendarView.setOnDayClickListener(new OnDayClickListener() {
                @Override
                public void onDayClick(EventDay eventDay) {
                    try {

                        //Clicked day

                        mCalendarView.setDate(eventDay.getCalendar());
                        tvYear.setText("" + eventDay.getCalendar().get(Calendar.YEAR));
                        tvDate.setText(DateUtils.getDateString(eventDay.getCalendar().getTime(), "EEE, MMM dd"));

                    } catch (OutOfDateRangeException e) {
                        ELog.e(TAG, "OutOfDateRangeException in onDayClick", e);
                    }


                }
            });

            mCalendarView.setOnForwardPageChangeListener(new OnCalendarPageChangeListener() {
                @Override
                public void onChange() {
                    // getCurrentPageDate falls in the newly shown month, and
                    // callGetAppointmentSlots widens it to that month's first and last days.
                    Calendar calendar = mCalendarView.getCurrentPageDate();
                    callGetAppointmentSlots(calendar.getTime());
                }
            });

            mCalendarView.setOnPreviousPageChangeListener(new OnCalendarPageChangeListener() {
                @Override
                public void onChange() {
                    Calendar calendar = mCalendarView.getCurrentPageDate();
                    callGetAppointmentSlots(calendar.getTime());
                }
            });

            // The header starts on today's year and date until a day is tapped.
            Calendar calendar = Calendar.getInstance();
            tvYear.setText("" + calendar.get(Calendar.YEAR));
            tvDate.setText(DateUtils.getDateString(calendar.getTime(), "EEE, MMM dd"));

            // The minimum date is set to this time yesterday, so earlier days fall outside the
            // calendar's range.
            calendar.add(Calendar.DATE, -1);
            mCalendarView.setMinimumDate(calendar);
            mCalendarView.setEvents(events);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in initCalendarView", e);
        }
    }


    /**
     * Shows the chosen day's slots in a three-column grid. Save copies the adapter's selected slot
     * into selectedSlot and the day into selectedAppointmentDate, then shows them as "EEE, MMM dd,
     * yyyy hh:mm a", with the day from the calendar and the time from the slot's start. With
     * nothing selected, Save shows a toast and keeps the dialog open.
     */
    public void showSelectTimeDialog(final Calendar calendar, final List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean> list) {


        try {
            final Dialog dialog = new Dialog(CreateVideoConsultationActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_select_time_slot);
            // Set dialog width match parent
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = -1;
            layoutParams.height = -2;
            dialog.getWindow().setAttributes(layoutParams);

            RecyclerView mRcyAvailability = dialog.findViewById(R.id.rcyAvailability);
            mRcyAvailability.setLayoutManager(new GridLayoutManager(this, 3));
            final com.brareren.hicarelibrary.schedule.adapter.AvailabilityAdapter mAvailabilityAdapter = new com.brareren.hicarelibrary.schedule.adapter.AvailabilityAdapter(this, calendar, list, this);

            mRcyAvailability.setAdapter(mAvailabilityAdapter);
            mAvailabilityAdapter.notifyDataSetChanged();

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
                    selectedSlot = mAvailabilityAdapter.getSelectedSlot();
                    if (selectedSlot != null) {
                        selectedAppointmentDate = calendar;
                        String appointmentDate = String.format("%s %s", DateUtils.getDateString(calendar.getTime(), "EEE, MMM dd, yyyy"), DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(selectedSlot.getStartDateTime())), "hh:mm a"));
                        mTvConsultationDate.setText(appointmentDate);
                        dialog.dismiss();
                    } else {
                        SessionManagement.showToast(CreateVideoConsultationActivity.this, getString(R.string.please_select_time_slot));
                    }
                }
            });

            dialog.show();

        } catch (Exception e) {
            ELog.e(TAG, "Exception in showSelectTimeDialog", e);
        }

    }

    /**
     * Starts three requests at once, and each shows the progress dialog; the first response
     * dismisses it. The doctor list is requested with the logged-in user's id in the patient-id
     * position.
     */
    private void getDataFromWebService() {
        callGetContactList();
        callGetDoctorListByPatient(SessionManagement.getUserData(this).getUserID());
        callGetReminderTimeList();
    }

    /**
     * Requests the patient list for the logged-in user with the patient role and the "L" argument.
     * The response is stored in patientListResponse by showResult.
     */
    private void callGetPatientList() {
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                schedulePresenter.getPatientList(ApiRequestCode.GET_PATIENT_LIST, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), SessionManagement.getUserData(this).getUserID(), Constants.UserType.ROLE_PATIENT, "L");

            } else {
                ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in callGetPatientList", e);
        }
    }

    /**
     * Asks for the doctors linked to the given patient id, sending the device's time zone. The
     * response is handled by loadDoctorList.
     */
    private void callGetDoctorListByPatient(int patientID) {
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                schedulePresenter.getDoctorListByPatient(ApiRequestCode.GET_DOCTOR_LIST_BY_PATIENT, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), patientID, Constants.UserType.ROLE_DOCTOR, DateUtils.getSystemTimeZone());

            } else {
                ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in callGetDoctorList", e);
        }
    }

    /**
     * Requests the client's doctor list; showResult stores it in doctorListResponse, and
     * loadDoctorList merges it with the by-patient list.
     */
    private void callGetDoctorList() {
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                schedulePresenter.getDoctorList(ApiRequestCode.GET_DOCTOR_LIST, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID());

            } else {
                ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in callGetDoctorList", e);
        }
    }

    /**
     * In reschedule mode the calendar event ID of the first conference is sent as well. Each level
     * of the details is null-checked, so details without a conference fall back to the plain
     * request.
     */
    private void callGetContactList() {
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                if (videoConsultationDetailsResponse != null && videoConsultationDetailsResponse.getPayload() != null && videoConsultationDetailsResponse.getPayload().getConference() != null && videoConsultationDetailsResponse.getPayload().getConference().size() > 0 && videoConsultationDetailsResponse.getPayload().getConference().get(0) != null) {
                    schedulePresenter.getContactList(ApiRequestCode.GET_CONTACT_LIST, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), videoConsultationDetailsResponse.getPayload().getConference().get(0).getCalendarEventID());

                } else {
                    schedulePresenter.getContactList(ApiRequestCode.GET_CONTACT_LIST, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID());

                }
            } else {
                ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in callGetContactList", e);
        }
    }

    private void callGetReminderTimeList() {
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                schedulePresenter.getReminderTimeList(ApiRequestCode.GET_REMINDER_TIME_LIST, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID());

            } else {
                ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in callGetReminderTimeList", e);
        }
    }

    /**
     * Asks for the chosen practitioner's slots from the first to the last day of the month
     * containing the date, with both bounds sent as epoch-millisecond strings. Unlike the other
     * requests it shows no progress dialog. It needs selectedDoctor to be set, which holds because
     * it is called only after a practitioner is picked.
     */
    private void callGetAppointmentSlots(Date date) {
        try {

            Calendar fromDate = DateUtils.getFirstDayOfTheMonth(date);
            Calendar toDate = DateUtils.getLastDayOfTheMonth(date);

            if (SessionManagement.checkConnection(this)) {
                schedulePresenter.getAppointmentSlots(ApiRequestCode.GET_APPOINTMENT_SLOTS, disposable, selectedDoctor.getClientID(), selectedDoctor.getUserID(), DateUtils.getSystemTimeZone(), fromDate.getTimeInMillis() + "", toDate.getTimeInMillis() + "", null);

            } else {
                ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in callGetAppointmentSlots", e);
        }
    }

    /**
     * Rebuilds the patient spinner from the contact list. In reschedule mode patientId is replaced
     * by the first attendee with participant type 1. When that id matches a patient, the spinner
     * is set to it and locked. The selection fires the patient listener, which then fetches that
     * patient's doctors.
     */
    private void loadPatientList() {
        try {
            if (contactListResponse != null && contactListResponse.getStatus().equalsIgnoreCase("SUCCESS") && contactListResponse.getPayload() != null) {
                mPatientList = getPatientList(contactListResponse.getPayload().getContacts());

                ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.simple_spinner_item_inside_card, new ArrayList(mPatientList.keySet()));
                adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
                mSpinnerPatient.setAdapter(adapter);


                if (videoConsultationDetailsResponse != null && videoConsultationDetailsResponse.getPayload().getConference().get(0).getAttendees() != null) {

                    for (int i = 0; i < videoConsultationDetailsResponse.getPayload().getConference().get(0).getAttendees().size(); i++) {
                        if (videoConsultationDetailsResponse.getPayload().getConference().get(0).getAttendees().get(i).getParticipantType() == 1) {
                            patientId = videoConsultationDetailsResponse.getPayload().getConference().get(0).getAttendees().get(i).getUserID();
                            break;
                        }
                    }
                }
                // getPatient returns an empty string when no patient matches, and then the spinner
                // keeps "select" and stays enabled.
                String patient = getPatient(patientId);
                if (patient != null && !patient.equals("")) {
                    mSpinnerPatient.setSelection(adapter.getPosition(patient));
                    mSpinnerPatient.setEnabled(false);
                }

            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadPatientList", e);
        }
    }

    /**
     * Scans the map in insertion order and returns the display key of the first patient with the
     * given user id. The "select" entry's null value is skipped, and no match gives an empty
     * string.
     */
    private String getPatient(int patientId) {
        try {
            if (mPatientList != null && mPatientList.size() > 0) {
                Iterator it = mPatientList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    ContactListResponse.PayloadBean.ContactsBean patient = (ContactListResponse.PayloadBean.ContactsBean) pair.getValue();
                    if (patient != null && patient.getUserID() == patientId) {
                        return pair.getKey().toString();
                    }
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getPatient", e);
        }

        return "";
    }

    /**
     * Merges the general doctor list and the by-patient list, whichever are stored, into one map.
     * When two beans produce the same display text, the later bean replaces the earlier one but
     * the key keeps its first position. The spinner is preselected with the original practitioner
     * in reschedule mode, or with the logged-in user when that user is a doctor. It is locked for
     * a doctor user and always in reschedule mode.
     */
    private void loadDoctorList() {
        try {
            List<DoctorListResponse.PayloadBean.DoctorsListBean> doctorList = new ArrayList<>();
            if (doctorListResponse != null && doctorListResponse.getStatus().equalsIgnoreCase("SUCCESS") && doctorListResponse.getPayload() != null) {
                doctorList.addAll(doctorListResponse.getPayload().getDoctorsList());
            }
            if (doctorListByPatientResponse != null && doctorListByPatientResponse.getStatus().equalsIgnoreCase("SUCCESS") && doctorListByPatientResponse.getPayload() != null) {
                doctorList.addAll(doctorListByPatientResponse.getPayload());
            }
            if (doctorList != null && doctorList.size() > 0) {
                mDoctorList = getDoctorList(doctorList);

                ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.simple_spinner_item_inside_card, new ArrayList(mDoctorList.keySet()));
                adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
                mSpinnerDoctor.setAdapter(adapter);

                if (videoConsultationDetailsResponse != null) {
                    for (int i = 0; i < videoConsultationDetailsResponse.getPayload().getConference().get(0).getAttendees().size(); i++) {
                        if (videoConsultationDetailsResponse.getPayload().getConference().get(0).getAttendees().get(i).getParticipantType() == 2) {
                            doctorId = videoConsultationDetailsResponse.getPayload().getConference().get(0).getAttendees().get(i).getUserID();
                            break;
                        }
                    }
                } else if (SessionManagement.getUserData(this).getRoleID() == Constants.UserType.ROLE_DOCTOR) {
                    doctorId = SessionManagement.getUserData(this).getUserID();
                }
                String doctor = getDoctor(doctorId);
                if (doctor != null && !doctor.equals("")) {
                    mSpinnerDoctor.setSelection(adapter.getPosition(doctor));

                    if (SessionManagement.getUserData(this).getRoleID() == Constants.UserType.ROLE_DOCTOR) {
                        mSpinnerDoctor.setEnabled(false);
                    }

                }
                if (videoConsultationDetailsResponse != null) {
                    mSpinnerDoctor.setEnabled(false);
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadDoctorList", e);
        }
    }

    /**
     * Same scan as getPatient over the practitioner map: the display key of the first doctor with
     * that user id, or an empty string.
     */
    private String getDoctor(int doctorId) {
        try {
            if (mDoctorList != null && mDoctorList.size() > 0) {
                Iterator it = mDoctorList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    DoctorListResponse.PayloadBean.DoctorsListBean doctor = (DoctorListResponse.PayloadBean.DoctorsListBean) pair.getValue();
                    if (doctor != null && doctor.getUserID() == doctorId) {
                        return pair.getKey().toString();
                    }
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getPatient", e);
        }

        return "";
    }


    /**
     * Sorts the given list in place by last name, then keys each doctor by
     * Infrastructure.getUIName. A user type of zero or less falls back to the doctor role for that
     * name. The "select" placeholder is inserted first, so it stays at position 0.
     */
    private LinkedHashMap<String, DoctorListResponse.PayloadBean.DoctorsListBean> getDoctorList(List<DoctorListResponse.PayloadBean.DoctorsListBean> list) {

        LinkedHashMap<String, DoctorListResponse.PayloadBean.DoctorsListBean> doctorList = new LinkedHashMap<>();
        doctorList.put(getString(R.string.select), null);
        try {
            if (list != null && list.size() > 0) {
                Collections.sort(list, new SortDoctorsByLastName());
                for (int i = 0; i < list.size(); i++) {
                    int userTypeID = Constants.UserType.ROLE_DOCTOR;
                    if (list.get(i).getUserTypeID() > 0) {
                        userTypeID = list.get(i).getUserTypeID();
                    }
                    doctorList.put(Infrastructure.getUIName(userTypeID, list.get(i).getFirstName(), list.get(i).getLastName()), list.get(i));
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDoctorList", e);
        }

        return doctorList;
    }

    /**
     * Orders by last name without regard to case, so "adams" comes before "Baker". Equal last
     * names leave the sort order to Collections.sort, which is stable.
     */
    class SortDoctorsByLastName implements Comparator<DoctorListResponse.PayloadBean.DoctorsListBean> {

        @Override
        public int compare(DoctorListResponse.PayloadBean.DoctorsListBean o1, DoctorListResponse.PayloadBean.DoctorsListBean o2) {
            return o1.getLastName().compareToIgnoreCase(o2.getLastName());
        }
    }

    /**
     * Rebuilds the participant dropdown. Its adapter disables and greys out contacts that are
     * already chosen or that are the current practitioner, matching the rules in
     * addParticipantChip. In reschedule mode each stored attendee's text is rebuilt in the same
     * format as getContactList and added as a chip.
     */
    private void loadContactList() {
        try {
            if (contactListResponse != null && contactListResponse.getStatus().equalsIgnoreCase("SUCCESS") && contactListResponse.getPayload() != null) {
                mContactList = getContactList(contactListResponse.getPayload().getContacts());

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_auto_complete_textview_item, new ArrayList<>(mContactList.keySet())) {
                    @Override
                    public boolean isEnabled(int position) {
                        try {
                            ContactListResponse.PayloadBean.ContactsBean contact = mContactList.get(getItem(position));
                            // Returns false for texts already selected or for the practitioner's
                            // contact, so the dropdown will not let them be picked again.
                            if ((mSelectedParticipantList != null && mSelectedParticipantList.contains(getItem(position))) || (contact.getUserID() == selectedDoctor.getUserID())) {
                                return false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView textView = (TextView) view;
                        try {
                            ContactListResponse.PayloadBean.ContactsBean contact = mContactList.get(getItem(position));
                            if ((mSelectedParticipantList != null && mSelectedParticipantList.contains(getItem(position))) || (contact.getUserID() == selectedDoctor.getUserID())) {
                                // Set the disabled text color
                                textView.setTextColor(Constants.setTextColorFromAttribute(CreateVideoConsultationActivity.this, R.attr.textEditTextHintColor));
                            } else {
                                // Set normal text color
                                textView.setTextColor(Constants.setTextColorFromAttribute(CreateVideoConsultationActivity.this, R.attr.textEditTextColor));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return view;
                    }
                };

                adapter.setDropDownViewResource(R.layout.simple_auto_complete_textview_item);
                mEtParticipants.setAdapter(adapter);


                if (videoConsultationDetailsResponse != null) {

                    for (int i = 0; i < videoConsultationDetailsResponse.getPayload().getConference().get(0).getAttendees().size(); i++) {
                        VideoConsultationDetailsResponse.PayloadBean.ConferenceBean.AttendeesBean participant = videoConsultationDetailsResponse.getPayload().getConference().get(0).getAttendees().get(i);
                        String displayText = String.format("%s, %s (%s)", Convert.getInitialLatterCaps(participant.getLastName()), Convert.getInitialLatterCaps(participant.getFirstName()), Constants.UserType.getUserRole(participant.getUserTypeID()));
                        // A position above 0 skips both the "select" placeholder at 0 and texts
                        // that getPosition cannot find, which give -1.
                        if (adapter.getPosition(displayText) > 0) {
                            addParticipantChip(adapter.getPosition(displayText));
                        }
                    }
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadContactList", e);
        }
    }

    /**
     * Keeps contacts that are not patients, super administrators or client administrators and are
     * not the logged-in user, matched by id. Each is keyed as "Lastname, Firstname (Role)". The
     * input list is sorted in place first, so the keys follow last-name order.
     */
    private LinkedHashMap<String, ContactListResponse.PayloadBean.ContactsBean> getContactList(List<ContactListResponse.PayloadBean.ContactsBean> list) {

        LinkedHashMap<String, ContactListResponse.PayloadBean.ContactsBean> contactList = new LinkedHashMap<>();
        contactList.put(getString(R.string.select), null);
        try {
            if (list != null && list.size() > 0) {
                Collections.sort(list, new SortContactsByLastName());
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUserTypeID() != Constants.UserType.ROLE_PATIENT && list.get(i).getUserTypeID() != Constants.UserType.ROLE_SUPERADMINISTRATOR && list.get(i).getUserTypeID() != Constants.UserType.ROLE_CLIENTADMINISTRATOR && list.get(i).getId() != SessionManagement.getUserData(this).getUserID()) {
                        String displayText = String.format("%s, %s (%s)", Convert.getInitialLatterCaps(list.get(i).getLastName()), Convert.getInitialLatterCaps(list.get(i).getFirstName()), Constants.UserType.getUserRole(list.get(i).getUserTypeID()));
                        contactList.put(displayText, list.get(i));
                    }
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getContactList", e);
        }

        return contactList;
    }

    /**
     * Same case-insensitive last-name order, used for both the contact map and the patient map.
     */
    class SortContactsByLastName implements Comparator<ContactListResponse.PayloadBean.ContactsBean> {

        @Override
        public int compare(ContactListResponse.PayloadBean.ContactsBean o1, ContactListResponse.PayloadBean.ContactsBean o2) {
            return o1.getLastName().compareToIgnoreCase(o2.getLastName());
        }
    }

    /**
     * Keeps only contacts with the patient type, keyed by Infrastructure.getUIName and sorted by
     * last name, after the "select" entry.
     */
    private LinkedHashMap<String, ContactListResponse.PayloadBean.ContactsBean> getPatientList(List<ContactListResponse.PayloadBean.ContactsBean> list) {
        LinkedHashMap<String, ContactListResponse.PayloadBean.ContactsBean> patientList = new LinkedHashMap<>();
        patientList.put(getString(R.string.select), null);
        try {
            if (list != null && list.size() > 0) {
                Collections.sort(list, new SortContactsByLastName());
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUserTypeID() == Constants.UserType.ROLE_PATIENT) {
                        patientList.put(Infrastructure.getUIName(list.get(i).getUserTypeID(), list.get(i).getFirstName(), list.get(i).getLastName()), list.get(i));
                    }
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getContactList", e);
        }

        return patientList;
    }

    /**
     * Same case-insensitive last-name order for beans from the patient list response.
     */
    class SortPatientsByLastName implements Comparator<PatientListResponse.PayloadBean.PatientListBean> {

        @Override
        public int compare(PatientListResponse.PayloadBean.PatientListBean o1, PatientListResponse.PayloadBean.PatientListBean o2) {
            return o1.getLastName().compareToIgnoreCase(o2.getLastName());
        }
    }

    /**
     * Each reminder spinner gets its own adapter over the same keys so they can be set
     * independently. The pre-selection in reschedule mode uses the second adapter for both, which
     * works because both adapters list the keys in the same order. Matching is by the stored alert
     * descriptions.
     */
    private void loadReminderList() {
        try {
            if (reminderTimeListResponse != null && reminderTimeListResponse.getStatus().equalsIgnoreCase("SUCCESS") && reminderTimeListResponse.getPayload() != null) {
                mReminderList = getReminderList(reminderTimeListResponse.getPayload().getCalendarReminderAlerts());

                ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.simple_spinner_item_inside_card, new ArrayList(mReminderList.keySet()));
                adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
                mSpinnerReminder1.setAdapter(adapter);

                adapter = new ArrayAdapter(this, R.layout.simple_spinner_item_inside_card, new ArrayList(mReminderList.keySet()));
                adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
                mSpinnerReminder2.setAdapter(adapter);

                if (videoConsultationDetailsResponse != null) {
                    mSpinnerReminder1.setSelection(adapter.getPosition(videoConsultationDetailsResponse.getPayload().getConference().get(0).getCalendarAlertID1Desc()));
                    mSpinnerReminder2.setSelection(adapter.getPosition(videoConsultationDetailsResponse.getPayload().getConference().get(0).getCalendarAlertID2Desc()));
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadReminderList", e);
        }
    }

    /**
     * Maps each alert name to its ID in server order after "select"; if a name repeats, the later
     * ID replaces the earlier one.
     */
    private LinkedHashMap<String, Integer> getReminderList(List<ReminderTimeListResponse.PayloadBean.CalendarReminderAlertsBean> list) {
        LinkedHashMap<String, Integer> reminderList = new LinkedHashMap<>();
        reminderList.put(getString(R.string.select), null);
        try {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {

                    reminderList.put(list.get(i).getCalendarAlertName(), list.get(i).getCalendarAlertID());

                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getReminderList", e);
        }

        return reminderList;
    }


    /**
     * Replaces the day-to-slots map with the latest response and adds markers for it. Markers from
     * earlier responses remain in events.
     */
    private void loadAppointmentSlot() {

        try {

            if (appointmentSlotsResponse != null && appointmentSlotsResponse.getStatus().equalsIgnoreCase("SUCCESS") && appointmentSlotsResponse.getPayload() != null) {
                mAppointmentSLot = getAppointmentSlot(appointmentSlotsResponse.getPayload().getAppointmentSlotList());
                setCalendarEvents(mAppointmentSLot);
            }

        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadAppointmentSlot", e);
        }
    }

    /**
     * Adds a marker for each day key whose slots include a free future one. The "select" key's
     * null list fails isSlotAvailable, so it is skipped before any date parsing. The calendar is
     * updated only when the date dialog has created it; otherwise events is applied when the
     * dialog opens.
     */
    private void setCalendarEvents(LinkedHashMap<String, List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean>> mAppointmentSLot) {
        try {

            if (mAppointmentSLot != null && mAppointmentSLot.size() > 0) {

                List<String> keySet = new ArrayList<>(mAppointmentSLot.keySet());

                for (int i = 0; i < keySet.size(); i++) {
                    if (isSlotAvailable(mAppointmentSLot.get(keySet.get(i)))) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(DateUtils.getDate(keySet.get(i), "MMM dd, yyyy"));
                        events.add(new EventDay(calendar, R.drawable.dr_circle_special_color_4));
                    }
                }
            }
            if (mCalendarView != null) {
                mCalendarView.setEvents(events);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in setCalendarEvents", e);
        }
    }


    /**
     * Walks the slots in server order and keeps only those starting after now, starting a new
     * group whenever the day text changes. Slots on A 09:00, A 10:00 and B 09:00 give {select:
     * null, A: two slots, B: one slot}. If a day's slots appear in two separate runs, the later
     * run replaces the earlier one under the same key. Slots with missing start times are left
     * out.
     */
    private LinkedHashMap<String, List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean>> getAppointmentSlot(List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean> list) {

        LinkedHashMap<String, List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean>> appointmentList = new LinkedHashMap<>();
        appointmentList.put(getString(R.string.select), null);

        try {
            List<AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean> tempList = new ArrayList<>();
            if (list != null && list.size() > 0) {

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getStartDateTime() != null && !list.get(i).getStartDateTime().equals("") && Long.parseLong(list.get(i).getStartDateTime()) > System.currentTimeMillis()) {
                        if (tempList.size() > 0) {
                            if (!(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(tempList.get(0).getStartDateTime())), "MMM dd, yyyy").equals(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(list.get(i).getStartDateTime())), "MMM dd, yyyy")))) {
                                appointmentList.put(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(tempList.get(0).getStartDateTime())), "MMM dd, yyyy"), tempList);
                                tempList = new ArrayList<>();
                            }
                        }
                        tempList.add(list.get(i));
                    }
                }

                if (tempList.size() > 0) {
                    appointmentList.put(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(tempList.get(0).getStartDateTime())), "MMM dd, yyyy"), tempList);
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getAppointmentSlot", e);
        }

        return appointmentList;
    }

    /**
     * Returns the value at the given insertion position; an index outside the map's size throws
     * ArrayIndexOutOfBoundsException.
     */
    public AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean getByIndex(LinkedHashMap<String, AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean> map, int index) {
        return (AppointmentSlotsResponse.PayloadBean.AppointmentSlotListBean) map.values().toArray()[index];
    }
}
