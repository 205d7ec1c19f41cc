/*
 * Lets the user create a calendar event or, when event details arrive in the launching intent,
 * edit an existing one. onCreate binds the views and their listeners, prefills the fields from the
 * passed details, then requests the recurrence and reminder option lists. Those replies come back
 * by request code to showResult, which fills the three spinners and, in edit mode, selects the
 * stored choices. Start and end instants are built through chained date and time dialogs and kept
 * in Calendar fields. isValid checks those fields and getEventRequestData turns them into
 * epoch-millisecond strings, and submitting sends a create or edit request; the activity finishes
 * once the server reports success.
 */
package com.brareren.hicarelibrary.schedule.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.DateFormat;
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
import android.widget.TimePicker;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.schedule.adapter.AvailabilityAdapter;
import com.brareren.hicarelibrary.schedule.model.CreateEventRequest;
import com.brareren.hicarelibrary.schedule.model.CreateEventResponse;
import com.brareren.hicarelibrary.schedule.model.EventDetailsResponse;
import com.brareren.hicarelibrary.schedule.model.EventRepeatTimeListResponse;
import com.brareren.hicarelibrary.schedule.model.ReminderTimeListResponse;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the view for schedule presenter calls: replies arrive through showResult, server
 * errors through onDisplayMessage and connection loss through onNoInternet.
 */
public class CreateEventActivity extends BaseActivity implements AvailabilityAdapter.IItemClickCallback {
     private final String TAG = CreateEventActivity.class.getSimpleName();
     /**
      * Codes passed to showSelectDateDialog and showSelectTimeDialog that choose which Calendar
      * field and label a picked value goes into, and which button label and follow-up step the
      * date dialog uses.
      */
     private final int SELECT_START_DATE = 1;
     private final int SELECT_END_DATE = 2;
     private final int SELECT_REPEAT_END_DATE = 3;
     private ImageView mImgBack;
     private LinearLayout mLlToolbar;
     private TextView mToolbarview;
     private TextView mTvToolbarTitle;
     private TextView mTvEventStartDate;
     private ImageView mImgEventStartDate;
     private RelativeLayout mRlEventStartDate;
     private TextView mTvEventEndDate;
     private ImageView mImgEventEndDate;
     private RelativeLayout mRlEventEndDate;
     private Spinner mSpinnerRepeatEvent;
     private EditText mEtRepeatEventCount;
     private TextView mTvRepeatEndDate;
     private ImageView mImgRepeatEndDate;
     private RelativeLayout mRlRepeatEndDate;
     private LinearLayout mLlEndRepeatEvent;
     private EditText mEtTitle;
     private TextView mTvTitleCharCount;
     private EditText mEtDescription;
     private TextView mTvDescriptionCharCount;
     private Spinner mSpinnerReminder1;
     private Spinner mSpinnerReminder2;
     private TextView mTvCreateEvent;
     private TextView mTvUpdateEvent;
     /**
      * Non-null only in edit mode. It is set from the "eventDetails" intent extra before the views
      * are filled, and is later used to preselect spinner entries and to supply the event ID for
      * the edit request.
      */
     private EventDetailsResponse eventDetailsResponse;
     private EventRepeatTimeListResponse eventRepeatTimeListResponse;
     private ReminderTimeListResponse reminderTimeListResponse;
     private CreateEventResponse createEventResponse;
     /**
      * The chosen start instant; it stays null until a start time is picked or prefilled, and
      * isValid refuses to submit while it is null.
      */
     private Calendar mCalEventStartDate;
     /**
      * End instant. When set through the end field, the picker copies the start's date into a
      * fresh Calendar and only asks for a time, so the end lands on the start's day.
      */
     private Calendar mCalEventEndDate;
     /**
      * Last day of repetition. It is kept apart from the repeat count field: choosing a date
      * blanks the count, and typing a count nulls this field.
      */
     private Calendar mCalEventRepeatEndDate;
     /**
      * Maps each recurrence label shown in the repeat spinner to its server ID, in server order,
      * so spinner positions and map keys line up.
      */
     private LinkedHashMap<String, Integer> mEventRepeatTimeList;
     /**
      * Maps reminder labels to alert IDs; its first key is a placeholder mapped to null, which
      * both reminder spinners show at position 0.
      */
     private LinkedHashMap<String, Integer> mReminderList;
     private LinearLayout mLlContent;
     private ImageView mImgError;
     private TextView mTvErrorMessage;
     private TextView mTvErrorDetails;
     private LinearLayout mLlRetry;
     private LinearLayout mLlError;

     /**
      * Event-bus handler: toolbarview is hidden when the reported status is true and shown when it
      * is false. Any exception is logged rather than thrown.
      */
     @Override
     @Subscribe
     public void getNetworkStatus(Events.NetworkSubscriber models) {
          try {
               if (models.getNetworkStatus()) {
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
          // The extra must be read before initData runs, since its presence is what switches the
          // screen into edit mode.
          if (getIntent().hasExtra("eventDetails"))
               eventDetailsResponse = (EventDetailsResponse) getIntent().getSerializableExtra("eventDetails");
          setContentView(R.layout.activity_create_event_new);
          // initView must come first because initData writes into the views it looks up, and the
          // text watchers it attaches also react to initData's setText calls.
          initView();
          initData();
          // Spinner preselection for edit mode waits for these replies, because the spinner
          // adapters are only built in showResult.
          getDataFromWebService();
     }

     private void initView() {
          mImgBack = findViewById(R.id.imgBack);
          mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
          // Default title for create mode; initData replaces it with the edit title when details
          // were passed.
          mTvToolbarTitle.setText(getString(R.string.add_event));
          mToolbarview = findViewById(R.id.toolbarview);
          mLlToolbar = findViewById(R.id.llToolbar);

          mTvEventStartDate = findViewById(R.id.tvEventStartDate);
          mImgEventStartDate = findViewById(R.id.imgEventStartDate);
          mRlEventStartDate = findViewById(R.id.rlEventStartDate);
          mTvEventEndDate = findViewById(R.id.tvEventEndDate);
          mImgEventEndDate = findViewById(R.id.imgEventEndDate);
          mRlEventEndDate = findViewById(R.id.rlEventEndDate);
          mSpinnerRepeatEvent = findViewById(R.id.spinnerRepeatEvent);
          mEtRepeatEventCount = findViewById(R.id.etRepeatEventCount);
          mTvRepeatEndDate = findViewById(R.id.tvRepeatEndDate);
          mImgRepeatEndDate = findViewById(R.id.imgRepeatEndDate);
          mRlRepeatEndDate = findViewById(R.id.rlRepeatEndDate);
          mLlEndRepeatEvent = findViewById(R.id.llEndRepeatEvent);
          mEtTitle = findViewById(R.id.etTitle);
          mTvTitleCharCount = findViewById(R.id.tvTitleCharCount);
          mEtDescription = findViewById(R.id.etDescription);
          mTvDescriptionCharCount = findViewById(R.id.tvDescriptionCharCount);
          mSpinnerReminder1 = findViewById(R.id.spinnerReminder1);
          mSpinnerReminder2 = findViewById(R.id.spinnerReminder2);
          mTvCreateEvent = findViewById(R.id.tvCreateEvent);
          mTvUpdateEvent = findViewById(R.id.tvUpdateEvent);

          mLlContent = findViewById(R.id.llContent);
          mImgError = findViewById(R.id.imgError);
          mTvErrorMessage = findViewById(R.id.tvErrorMessage);
          mTvErrorDetails = findViewById(R.id.tvErrorDetails);
          mLlRetry = findViewById(R.id.llRetry);
          mLlError = findViewById(R.id.llError);

          // The filters and counter texts are set before any watcher is attached, so the counters
          // start at "0 / 50" and "0 / 200".
          setMaxLength();
          mImgBack.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    onBackPressed();
               }
          });
          mTvEventStartDate.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    showSelectDateDialog(SELECT_START_DATE);
               }
          });
          // The icon opens the same start picker as the text beside it.
          mImgEventStartDate.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    showSelectDateDialog(SELECT_START_DATE);
               }
          });
          mTvEventEndDate.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    // The end picker needs a start to copy its date from; without one it only
                    // shows a toast.
                    if (mCalEventStartDate != null) {
                         // A copy is made so that setting the end time does not move the start
                         // Calendar. Only a time dialog follows, so the end keeps the start's
                         // date. For example, start Mon 10:00 with a picked 11:30 gives an end of
                         // Mon 11:30, while a picked 09:00 gives an end before the start, which
                         // isValid rejects.
                         Calendar mCalendarEventEndDate = Calendar.getInstance();
                         mCalendarEventEndDate.setTime(mCalEventStartDate.getTime());
                         showSelectTimeDialog(SELECT_END_DATE, mCalendarEventEndDate);
                    } else {
                         SessionManagement.showToast(CreateEventActivity.this, getString(R.string.please_select_event_start_date));
                    }
               }
          });

          mImgEventEndDate.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    if (mCalEventStartDate != null) {
                         Calendar mCalendarEventEndDate = Calendar.getInstance();
                         mCalendarEventEndDate.setTime(mCalEventStartDate.getTime());
                         showSelectTimeDialog(SELECT_END_DATE, mCalendarEventEndDate);
                    } else {
                         SessionManagement.showToast(CreateEventActivity.this, getString(R.string.please_select_event_start_date));
                    }
               }
          });

          // Opens the repeat end date picker, which sets a date with no time step.
          mTvRepeatEndDate.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    showSelectDateDialog(SELECT_REPEAT_END_DATE);
               }
          });
          mImgRepeatEndDate.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    showSelectDateDialog(SELECT_REPEAT_END_DATE);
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
                    // Shows the current length against the 50-character filter limit, for example
                    // "12 / 50" after twelve characters.
                    String valueString = String.format("%s / %s",
                            new Object[]{Integer.valueOf(s.length()), Integer.valueOf(50)});
                    mTvTitleCharCount.setText(valueString);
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
                    // Same counter for the description, against its 200-character limit.
                    String valueString = String.format("%s / %s",
                            new Object[]{Integer.valueOf(s.length()), Integer.valueOf(200)});
                    mTvDescriptionCharCount.setText(valueString);
               }
          });
          mTvCreateEvent.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    // Validation shows a toast for the first problem it finds, and nothing is sent
                    // unless every check passes.
                    if (isValid())
                         createEvent();
               }
          });
          mTvUpdateEvent.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    // Same validation as create; the request differs only by the event ID that
                    // rescheduleEvent adds.
                    if (isValid())
                         rescheduleEvent();
               }
          });
          mLlRetry.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

               }
          });
          mEtRepeatEventCount.addTextChangedListener(new TextWatcher() {
               @Override
               public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

               }

               @Override
               public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

               }

               @Override
               public void afterTextChanged(Editable editable) {
                    // Typing a count clears any chosen repeat end date, so only one way of ending
                    // the repetition is kept. Emptying the field leaves the date alone, which lets
                    // the date picker blank this field without undoing its own choice.
                    if (editable.toString().length() > 0) {
                         mCalEventRepeatEndDate = null;
                         mTvRepeatEndDate.setText("");
                    }
               }
          });
          mSpinnerRepeatEvent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
               @Override
               public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                    try {
                         // Position 0 is the first recurrence entry and is treated as no
                         // repetition, so the end-of-repeat controls are hidden. Hiding them does
                         // not clear a count or date already entered.
                         if (pos > 0) {
                              mLlEndRepeatEvent.setVisibility(View.VISIBLE);
                         } else {
                              mLlEndRepeatEvent.setVisibility(View.GONE);
                         }
                    } catch (Exception e) {
                         ELog.e(TAG, "Exception in RepeatEvent onItemSelected", e);
                    }
               }

               @Override
               public void onNothingSelected(AdapterView<?> adapterView) {

               }
          });
     }

     private void setMaxLength() {
          // setFilters replaces each field's filter array, so each array holds only the length
          // limit. LengthFilter also trims text set in code, so a prefilled title over 50
          // characters is cut to 50.
          try {
               InputFilter[] filterArray = new InputFilter[1];
               filterArray[0] = new InputFilter.LengthFilter(50);
               mEtTitle.setFilters(filterArray);
               InputFilter[] descriptionFilterArray = new InputFilter[1];
               descriptionFilterArray[0] = new InputFilter.LengthFilter(200);
               mEtDescription.setFilters(descriptionFilterArray);
               // The counters are written once here because the watchers only fire on later
               // changes.
               String valueString = String.format("%s / %s",
                       new Object[]{Integer.valueOf(mEtTitle.getText().length()), Integer.valueOf(50)});
               mTvTitleCharCount.setText(valueString);
               valueString = String.format("%s / %s",
                       new Object[]{Integer.valueOf(mEtDescription.getText().length()), Integer.valueOf(200)});
               mTvDescriptionCharCount.setText(valueString);
          } catch (Exception e) {
               ELog.e(TAG, "Exception in setMaxLength", e);
          }
     }

     private void initData() {
          // Runs only in edit mode; create mode leaves every field empty and the create button
          // visible.
          if (eventDetailsResponse != null) {
               mTvToolbarTitle.setText(getString(R.string.edit_event));
               mTvUpdateEvent.setVisibility(View.VISIBLE);
               mTvCreateEvent.setVisibility(View.GONE);
               EventDetailsResponse.PayloadBean.EventBean eventDetails = eventDetailsResponse.getPayload().getEvent();
               // Date fields arrive as epoch-millisecond strings; a null or empty value leaves the
               // matching Calendar null, so isValid will ask for it.
               if (eventDetails.getScheduleStartDateTime() != null && !eventDetails.getScheduleStartDateTime().equals("")) {
                    mCalEventStartDate = Calendar.getInstance();
                    mCalEventStartDate.setTimeInMillis(Long.parseLong(eventDetails.getScheduleStartDateTime()));
                    mTvEventStartDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventDetails.getScheduleStartDateTime())), "EEE, MMM dd, yyyy hh:mm a"));
               }
               if (eventDetails.getScheduleEndDateTime() != null && !eventDetails.getScheduleEndDateTime().equals("")) {
                    mCalEventEndDate = Calendar.getInstance();
                    mCalEventEndDate.setTimeInMillis(Long.parseLong(eventDetails.getScheduleEndDateTime()));
                    mTvEventEndDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventDetails.getScheduleEndDateTime())), "EEE, MMM dd, yyyy hh:mm a"));
               }
               // These setText calls fire the text watchers, so the character counters update to
               // the prefilled lengths.
               mEtTitle.setText(eventDetails.getCalendarEventName());
               mEtDescription.setText(eventDetails.getCalendarEventNotes());

               // The repeat end date is shown as a date only, in the same format the repeat date
               // picker writes.
               if (eventDetails.getDateEndRepeat() != null && !eventDetails.getDateEndRepeat().equals("")) {
                    mCalEventRepeatEndDate = Calendar.getInstance();
                    mCalEventRepeatEndDate.setTimeInMillis(Long.parseLong(eventDetails.getDateEndRepeat()));
                    mTvRepeatEndDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(eventDetails.getDateEndRepeat())), "MM/dd/yyyy"));
               }
               // A non-empty count fires the count watcher, which nulls the repeat end date set
               // just above. If the details carry both, only the count remains: a date plus a
               // count of "5" leaves mCalEventRepeatEndDate null and the count field showing 5.
               if (eventDetails.getTimesEndRepeat() != null && !eventDetails.getTimesEndRepeat().equals("")) {
                    mEtRepeatEventCount.setText(eventDetails.getTimesEndRepeat());
               }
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
               // Dismisses the progress dialog and hides the keyboard whenever the activity stops,
               // so neither stays up once the screen is gone.
               SessionManagement.dismissProgressDialog();
               Infrastructure.hideSoftKeyboard(this);
          } catch (Exception e) {
               ELog.e(TAG, "Exception in onStop", e);
          }
     }

     @Override
     public void onNoInternet(String msg, int apiId, int error) {
          // Reports the missing connection with error code 600, the same code the request methods
          // use when checkConnection fails.
          new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
     }

     //API Call
     private void getDataFromWebService() {
          // Both lists are requested at once. Each reply returns through showResult under its own
          // request code and fills its own spinner, so their arrival order does not matter.
          callGetEventRepeatTimeList();
          callGetReminderTimeList();
     }

     private void callGetEventRepeatTimeList() {
          try {
               // The request is sent only when checkConnection passes; otherwise the code-600
               // error is shown and no progress dialog opens. Client and user IDs come from the
               // stored session user.
               if (SessionManagement.checkConnection(this)) {
                    // The progress dialog opened here is dismissed by showResult or
                    // onDisplayMessage when the reply arrives.
                    SessionManagement.showProgressDialog(this);
                    schedulePresenter.getEventRepeatTimeList(ApiRequestCode.GET_EVENT_REPEAT_TIME_LIST, disposable,
                            SessionManagement.getUserData(this).getClientID(),
                            SessionManagement.getUserData(this).getUserID());
               } else {
                    new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
               }
          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     private void callGetReminderTimeList() {
          try {
               // Same pattern as the repeat list, under the reminder request code.
               if (SessionManagement.checkConnection(this)) {
                    SessionManagement.showProgressDialog(this);
                    schedulePresenter.getReminderTimeList(ApiRequestCode.GET_REMINDER_TIME_LIST, disposable,
                            SessionManagement.getUserData(this).getClientID(),
                            SessionManagement.getUserData(this).getUserID());
               } else {
                    new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
               }
          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     /**
      * Checks run in a fixed order and stop at the first failure with a toast: start set, end set,
      * end after start, repeat ending chosen, title non-blank. Any exception also counts as
      * invalid.
      */
     private boolean isValid() {
          try {
               if (mCalEventStartDate == null) {
                    SessionManagement.showToast(this, getString(R.string.please_select_event_start_date));
                    return false;
               } else if (mCalEventEndDate == null) {
                    SessionManagement.showToast(this, getString(R.string.please_select_event_end_time));
                    return false;
               } else if (mCalEventStartDate != null && mCalEventEndDate != null && DateUtils.dateDifference(mCalEventEndDate.getTime(), mCalEventStartDate.getTime()) <= 0) {
                    SessionManagement.showToast(this, getString(R.string.end_date_invalid));
                    return false;
               } else if (mSpinnerRepeatEvent.getSelectedItemPosition() > 0) {
                    String repeatEventCount = mEtRepeatEventCount.getText().toString().trim();
                    if (repeatEventCount.equals("") && mCalEventRepeatEndDate == null) {
                         SessionManagement.showToast(this, getString(R.string.repeat_occurrence_invalid));
                         return false;
                    } else if (!repeatEventCount.equals("") && mCalEventRepeatEndDate != null) {
                         SessionManagement.showToast(this, getString(R.string.repeat_occurrence_invalid));
                         return false;
                    }
               }
               // The text is trimmed, so a title of only spaces counts as empty.
               if (mEtTitle.getText().toString().trim().equals("")) {
                    SessionManagement.showToast(this, getString(R.string.please_enter_subject));
                    return false;
               }
               return true;
          } catch (Exception e) {
               ELog.e(TAG, "Exception in validate", e);
               return false;
          }
     }

     private void createEvent() {
          try {
               if (SessionManagement.checkConnection(this)) {
                    SessionManagement.showProgressDialog(this);
                    // Built after the progress dialog opens; the reply arrives in showResult under
                    // CREATE_EVENT.
                    CreateEventRequest createEventRequest = getEventRequestData();
                    schedulePresenter.createEvent(ApiRequestCode.CREATE_EVENT, disposable,
                            SessionManagement.getUserData(this).getClientID(),
                            SessionManagement.getUserData(this).getUserID(), createEventRequest);
               } else {
                    new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
               }
          } catch (Exception e) {
               ELog.e(TAG, "Exception in create event", e);
          }
     }

     private void rescheduleEvent() {
          try {
               if (SessionManagement.checkConnection(this)) {
                    SessionManagement.showProgressDialog(this);
                    CreateEventRequest createEventRequest = getEventRequestData();
                    if (eventDetailsResponse != null)
                         createEventRequest.setCalendarEventID(eventDetailsResponse.getPayload().getEvent().getCalendarEventID());
                    schedulePresenter.editEvent(ApiRequestCode.EDIT_EVENT, disposable,
                            SessionManagement.getUserData(this).getClientID(),
                            SessionManagement.getUserData(this).getUserID(), createEventRequest);
               } else {
                    new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
               }
          } catch (Exception e) {
               ELog.e(TAG, "Exception in create event", e);
          }
     }

     /**
      * Assumes isValid() passed, so start and end are non-null. Start date and start time both
      * carry the same epoch milliseconds.
      */
     private CreateEventRequest getEventRequestData() {
          CreateEventRequest createEventRequest = new CreateEventRequest();
          createEventRequest.setCalendarEventStartDate("" + mCalEventStartDate.getTimeInMillis());
          createEventRequest.setCalendarEventStartTime("" + mCalEventStartDate.getTimeInMillis());
          // The end is the full end instant in milliseconds; no separate end date is sent.
          createEventRequest.setCalendarEventEndTime("" + mCalEventEndDate.getTimeInMillis());
          // The spinner shows the map's keys, so the selected label looks up its recurrence ID. A
          // label missing from the map, or a list not yet loaded, gives the string "null".
          Integer recurrenceID = mEventRepeatTimeList != null ? mEventRepeatTimeList.get(mSpinnerRepeatEvent.getSelectedItem()) : null;
          createEventRequest.setCalendarRecurrenceID("" + recurrenceID);
          // Recurrence ID 1 is sent with an empty occurrence count; any other ID sends
          // whatever the count field holds, even if it is empty because an end date was chosen
          // instead. If the spinner's key maps to null (the "none" fallback), the count is sent
          // empty as for ID 1.
          if (recurrenceID != null && recurrenceID != 1)
               createEventRequest.setTimesEndRepeat(mEtRepeatEventCount.getText().toString().trim());
          else
               createEventRequest.setTimesEndRepeat("");
          // A chosen end date is sent as its millis, which the date picker set to 23:59:59.999 on
          // the chosen day; with no date an empty string is sent.
          if (mCalEventRepeatEndDate != null)
               createEventRequest.setDateEndRepeat("" + mCalEventRepeatEndDate.getTimeInMillis());
          else
               createEventRequest.setDateEndRepeat("");
          // Location is always sent empty, while the name and notes are sent trimmed.
          createEventRequest.setCalendarEventLocation("");
          createEventRequest.setCalendarEventName(mEtTitle.getText().toString().trim());
          createEventRequest.setCalendarEventNotes(mEtDescription.getText().toString().trim());
          // Position 0 is the null-mapped placeholder, so it sends an empty alert ID. Any other
          // label is looked up in mReminderList, which exists whenever the spinner has entries
          // because its adapter was built from that map.
          if (mSpinnerReminder1.getSelectedItemPosition() > 0)
               createEventRequest.setCalendarAlertID1("" + mReminderList.get(mSpinnerReminder1.getSelectedItem().toString()));
          else
               createEventRequest.setCalendarAlertID1("");
          // The second reminder is resolved the same way and independently, so both may name the
          // same alert.
          if (mSpinnerReminder2.getSelectedItemPosition() > 0)
               createEventRequest.setCalendarAlertID2("" + mReminderList.get(mSpinnerReminder2.getSelectedItem().toString()));
          else
               createEventRequest.setCalendarAlertID2("");
          // The event type is fixed, and the device's time zone is sent along with the millisecond
          // instants.
          createEventRequest.setCalendarEventType("Event");
          createEventRequest.setTimeZone(DateUtils.getSystemTimeZone());
          return createEventRequest;
     }

     @Override
     public void showResult(Object response, int apiId) {
          // The dialog is dismissed before dispatching, for every reply, including the two list
          // loads.
          SessionManagement.dismissProgressDialog();
          try {
               // Replies are routed by the request code they were sent with; other codes are
               // ignored.
               if (apiId == ApiRequestCode.GET_EVENT_REPEAT_TIME_LIST) {
                    eventRepeatTimeListResponse = (EventRepeatTimeListResponse) response;
                    loadEventRepeatTimeList();
               } else if (apiId == ApiRequestCode.GET_REMINDER_TIME_LIST) {
                    reminderTimeListResponse = (ReminderTimeListResponse) response;
                    loadReminderList();
               } else if (apiId == ApiRequestCode.CREATE_EVENT) {
                    createEventResponse = (CreateEventResponse) response;
                    // Status is compared case-insensitively. On success a toast shows and the
                    // activity finishes, returning to the previous screen.
                    if (createEventResponse != null && createEventResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                         SessionManagement.showToast(this, getString(R.string.event_created_successfully));
                         ELog.e(TAG, "Event created");
                         finish();
                    } else {
                         // A failed reply shows the server's own error code and message when it
                         // sends one; otherwise it shows code 901 with the generic server-error
                         // text.
                         if (createEventResponse.getException() != null)
                              new ErrorHandlerCode(this, createEventResponse.getException().getCode(), createEventResponse.getException().getMessage());
                         else
                              new ErrorHandlerCode(this, 901, getString(R.string.server_error));
                    }
               } else if (apiId == ApiRequestCode.EDIT_EVENT) {
                    // Same handling as create, with the update message.
                    createEventResponse = (CreateEventResponse) response;
                    if (createEventResponse != null && createEventResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                         SessionManagement.showToast(this, getString(R.string.event_updated_successfully));
                         ELog.e(TAG, "Event updated");
                         finish();
                    } else {
                         if (createEventResponse.getException() != null)
                              new ErrorHandlerCode(this, createEventResponse.getException().getCode(), createEventResponse.getException().getMessage());
                         else
                              new ErrorHandlerCode(this, 901, getString(R.string.server_error));
                    }
               }
          } catch (Exception e) {
               ELog.e(TAG, "Exception in showResult", e);
          }
     }

     @Override
     public void onDisplayMessage(String msg, int apiId, int error) {
          // Server-reported errors for any of the four request codes go to the error handler with
          // the given code and message; for other codes only the dialog is dismissed.
          SessionManagement.dismissProgressDialog();
          if (apiId == ApiRequestCode.GET_EVENT_REPEAT_TIME_LIST) {
               new ErrorHandlerCode(this, error, msg);
          } else if (apiId == ApiRequestCode.GET_REMINDER_TIME_LIST) {
               new ErrorHandlerCode(this, error, msg);
          } else if (apiId == ApiRequestCode.CREATE_EVENT) {
               new ErrorHandlerCode(this, error, msg);
          } else if (apiId == ApiRequestCode.EDIT_EVENT) {
               new ErrorHandlerCode(this, error, msg);
          }
     }

     @Override
     public void onListViewItemClick(int pos, int itemNo, long id) {

     }

     @Override
     public void showArrayResult(List response, int apiId) {
     }

     /**
      * Opens a date picker for the field named by selectDateFor, starting at that field's current
      * value or today.
      */
     public void showSelectDateDialog(final int selectDateFor) {
          try {
               Calendar tempCalEventDate;
               String buttonName = getString(R.string.next);
               // The button reads "next" when a time dialog follows and "ok" for the repeat end
               // date, which needs no time.
               switch (selectDateFor) {
                    case SELECT_START_DATE:
                         tempCalEventDate = mCalEventStartDate;
                         buttonName = getString(R.string.next);
                         break;
                    case SELECT_END_DATE:
                         tempCalEventDate = mCalEventEndDate;
                         buttonName = getString(R.string.next);
                         break;
                    case SELECT_REPEAT_END_DATE:
                         tempCalEventDate = mCalEventRepeatEndDate;
                         buttonName = getString(R.string.ok);
                         break;
                    default:
                         tempCalEventDate = mCalEventStartDate;
                         buttonName = getString(R.string.next);
                         break;
               }
               // With no earlier value, the picker opens on the current date in a new Calendar.
               if (tempCalEventDate == null) {
                    tempCalEventDate = Calendar.getInstance();
               }
               final Calendar finalCalendarEventDate = tempCalEventDate;
               String finalButtonName = buttonName;
               DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                         // For a field that already holds a value, the stored Calendar itself is
                         // changed here, not a copy, so its new date is in place before the time
                         // is picked.
                         finalCalendarEventDate.set(year, monthOfYear, dayOfMonth);
                         switch (selectDateFor) {
                              case SELECT_START_DATE:
                                   showSelectTimeDialog(selectDateFor, finalCalendarEventDate);
                                   break;
                              case SELECT_END_DATE:
                                   showSelectTimeDialog(selectDateFor, finalCalendarEventDate);
                                   break;
                              case SELECT_REPEAT_END_DATE:
                                   // The repeat end is pushed to the last millisecond of the
                                   // chosen day, so the whole day falls on or before it; picking 3
                                   // June gives 3 June 23:59:59.999. Blanking the count keeps the
                                   // two endings apart, and since the text becomes empty the
                                   // watcher does not reset this date.
                                   mCalEventRepeatEndDate = finalCalendarEventDate;
                                   mCalEventRepeatEndDate.set(Calendar.HOUR_OF_DAY, 23);
                                   mCalEventRepeatEndDate.set(Calendar.MINUTE, 59);
                                   mCalEventRepeatEndDate.set(Calendar.SECOND, 59);
                                   mCalEventRepeatEndDate.set(Calendar.MILLISECOND, 999);
                                   mTvRepeatEndDate.setText(DateUtils.getDateString(finalCalendarEventDate.getTime(), "MM/dd/yyyy"));
                                   mEtRepeatEventCount.setText("");
                                   break;
                              default:
                                   showSelectTimeDialog(selectDateFor, finalCalendarEventDate);
                                   break;
                         }

                    }
               };
               DatePickerDialog dialog = new DatePickerDialog(this, R.style.CalendarStyle, dateListener, tempCalEventDate.get(Calendar.YEAR), tempCalEventDate.get(Calendar.MONTH), tempCalEventDate.get(Calendar.DAY_OF_MONTH));
               DatePicker datePicker = dialog.getDatePicker();
               // Days before today cannot be picked for any of the three fields.
               datePicker.setMinDate(System.currentTimeMillis());
               // The buttons exist only once the dialog has been shown, so their colour and label
               // are set after show().
               dialog.show();
               dialog.getButton(DatePickerDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
               dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
               dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).setText(finalButtonName);
          } catch (Exception e) {
               e.printStackTrace();
          }
     }

     /**
      * Sets the hour and minute on the given Calendar and stores it in the field chosen by
      * selectDateFor, so the date already on that Calendar is kept.
      */
     public void showSelectTimeDialog(final int selectDateFor, Calendar mCalendarEventDate) {
          final Calendar finalMCalendarEventDate = mCalendarEventDate;
          TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {
               @Override
               public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    finalMCalendarEventDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                    finalMCalendarEventDate.set(Calendar.MINUTE, minute);
                    switch (selectDateFor) {
                         case SELECT_START_DATE:
                              mCalEventStartDate = finalMCalendarEventDate;
                              // Seconds and milliseconds are zeroed so instants compare on whole
                              // minutes. For example, a Calendar created at 10:05:37.412 and set
                              // to 14:30 becomes 14:30:00.000.
                              mCalEventStartDate.set(Calendar.SECOND, 0);
                              mCalEventStartDate.set(Calendar.MILLISECOND, 0);
                              mTvEventStartDate.setText(DateUtils.getDateString(finalMCalendarEventDate.getTime(), "EEE, MMM dd, yyyy hh:mm a"));
                              break;
                         case SELECT_END_DATE:
                              mCalEventEndDate = finalMCalendarEventDate;
                              mCalEventEndDate.set(Calendar.SECOND, 0);
                              mCalEventEndDate.set(Calendar.MILLISECOND, 0);
                              mTvEventEndDate.setText(DateUtils.getDateString(finalMCalendarEventDate.getTime(), "EEE, MMM dd, yyyy hh:mm a"));
                              break;
                         case SELECT_REPEAT_END_DATE:
                              mCalEventRepeatEndDate = finalMCalendarEventDate;
                              mCalEventRepeatEndDate.set(Calendar.SECOND, 0);
                              mCalEventRepeatEndDate.set(Calendar.MILLISECOND, 0);
                              mTvRepeatEndDate.setText(DateUtils.getDateString(finalMCalendarEventDate.getTime(), "EEE, MMM dd, yyyy hh:mm a"));
                              mEtRepeatEventCount.setText("");
                              break;
                    }
               }
          };
          // The dialog opens at the Calendar's time, or at the current time when none was given.
          if (mCalendarEventDate == null) {
               mCalendarEventDate = Calendar.getInstance();
          }
          int hour = mCalendarEventDate.get(Calendar.HOUR_OF_DAY);
          int minute = mCalendarEventDate.get(Calendar.MINUTE);
          // Uses 24-hour mode when the device setting does.
          TimePickerDialog dialog = new TimePickerDialog(this, R.style.MyTimePickerDialogTheme, timeListener, hour, minute, DateFormat.is24HourFormat(this));
          dialog.show();
     }

     private void loadEventRepeatTimeList() {
          try {
               // The map and spinner are only built from a reply with SUCCESS status and a
               // payload; otherwise the spinner keeps its previous contents.
               if (eventRepeatTimeListResponse != null && eventRepeatTimeListResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (eventRepeatTimeListResponse.getPayload() != null) {
                         mEventRepeatTimeList = getEventRepeatTimeList(eventRepeatTimeListResponse.getPayload().getCalendarEventRecurrence());
                         // The adapter items are the map's keys in insertion order, so spinner
                         // positions match the recurrence list order.
                         ArrayAdapter timezoneAdapter = new ArrayAdapter(this, R.layout.simple_spinner_item_inside_card, new ArrayList(mEventRepeatTimeList.keySet()));
                         timezoneAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
                         mSpinnerRepeatEvent.setAdapter(timezoneAdapter);
                         // In edit mode the stored recurrence label is found by its text among
                         // those items. When the selection changes, the spinner listener shows or
                         // hides the end-of-repeat controls.
                         if (eventDetailsResponse != null)
                              mSpinnerRepeatEvent.setSelection(timezoneAdapter.getPosition(eventDetailsResponse.getPayload().getEvent().getCalendarRecurrenceDesc()));
                    }
               }
          } catch (Exception e) {
               ELog.e(TAG, "Exception in loadEventRepeatTimeList", e);
          }
     }

     private LinkedHashMap<String, Integer> getEventRepeatTimeList(List<EventRepeatTimeListResponse.PayloadBean.CalendarEventRecurrenceBean> data) {
          // LinkedHashMap keeps server order; a repeated name keeps its first position but takes
          // the later ID.
          LinkedHashMap<String, Integer> list = new LinkedHashMap<>();
          // With no entries, a single "none" label mapped to null is the only option, and
          // getEventRequestData then sends an empty occurrence count.
          if (data != null && data.size() > 0) {
               for (int i = 0; i < data.size(); i++) {
                    list.put(data.get(i).getCalendarRecurrenceName(), data.get(i).getCalendarRecurrenceID());
               }
          } else {
               //Add none option
               list.put(getString(R.string.none), null);
          }
          return list;
     }

     private void loadReminderList() {
          try {
               // Same guard as the repeat list: only a SUCCESS reply with a payload rebuilds the
               // reminder map and spinners.
               if (reminderTimeListResponse != null && reminderTimeListResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (reminderTimeListResponse.getPayload() != null) {
                         mReminderList = getReminderList(reminderTimeListResponse.getPayload().getCalendarReminderAlerts());
                         // Each reminder spinner gets its own adapter built from the same keys, so
                         // the two keep separate selections.
                         ArrayAdapter timezoneAdapter = new ArrayAdapter(this, R.layout.simple_spinner_item_inside_card, new ArrayList(mReminderList.keySet()));
                         timezoneAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
                         mSpinnerReminder1.setAdapter(timezoneAdapter);
                         ArrayAdapter timezoneAdapter2 = new ArrayAdapter(this, R.layout.simple_spinner_item_inside_card, new ArrayList(mReminderList.keySet()));
                         timezoneAdapter2.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_inside_card);
                         mSpinnerReminder2.setAdapter(timezoneAdapter2);
                         // In edit mode both stored alert labels are found by their text; each is
                         // looked up in its own adapter, and both adapters share the same order.
                         if (eventDetailsResponse != null) {
                              mSpinnerReminder1.setSelection(timezoneAdapter.getPosition(eventDetailsResponse.getPayload().getEvent().getCalendarAlertID1Desc()));
                              mSpinnerReminder2.setSelection(timezoneAdapter2.getPosition(eventDetailsResponse.getPayload().getEvent().getCalendarAlertID2Desc()));
                         }
                    }
               }
          } catch (Exception e) {
               ELog.e(TAG, "Exception in loadReminderList", e);
          }
     }

     private LinkedHashMap<String, Integer> getReminderList(List<ReminderTimeListResponse.PayloadBean.CalendarReminderAlertsBean> data) {
          LinkedHashMap<String, Integer> list = new LinkedHashMap<>();
          // The placeholder goes in first so it sits at position 0, which getEventRequestData
          // reads as no alert. A server name equal to the placeholder text would replace its null
          // with an ID while staying at position 0.
          list.put(getString(R.string.select), null);
          if (data != null && data.size() > 0) {
               for (int i = 0; i < data.size(); i++) {
                    // Server alerts follow in server order; a repeated name keeps its first
                    // position and takes the later ID.
                    list.put(data.get(i).getCalendarAlertName(), data.get(i).getCalendarAlertID());
               }
          }
          return list;
     }

}
