/*
 * Lets a user enter one manual vitals reading for a device and send it to the server. onCreate
 * copies the device type, the selected device record and the threshold data from static fields of
 * VitalsReadingsActivity and ReadingFragment, so those screens must have set them before this one
 * starts. visibility() then shows only the input rows that type uses and labels their units. The
 * date label opens a date picker followed by a time picker, and the result is stored in
 * selectedDate; submitting needs that date, a network connection and a passing isValid().
 * addManualReading hands a one-element JSON array to the inherited presenter, and showResult or
 * onDisplayMessage closes the progress dialog and reports the outcome, clearing the form on
 * success.
 */
package com.brareren.hicarelibrary.vitalsreadings.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.DigitsInputFilter;
import com.brareren.hicarelibrary.common.model.ThresholdDataBean;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.vitalsreadings.fragment.ReadingFragment;
import com.brareren.hicarelibrary.vitalsreadings.fragment.VitalsReadingFragment;
import com.brareren.hicarelibrary.vitalsreadings.model.DeviceDetailModel;
import com.brareren.hicarelibrary.vitalsreadings.model.InsertManualReadingModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements IResultView so the inherited presenter can deliver the insert response to showResult,
 * or an error to onDisplayMessage; both act only when the request code is
 * ApiRequestCode.INSERT_MANUAL_READING.
 */
public class AddManualReadingsActivity extends BaseActivity implements IResultView {
    /**
     * Log tag, used when a chosen time is rejected for not being in the past.
     */
    private final String TAG = AddManualReadingsActivity.class.getSimpleName();
    private LinearLayout mLlToolbar;
    private ImageView mImgBack;
    private TextView mTvToolbarTitle;
    private ImageView mImgMenu2;
    private ImageView mImgMenu1;
    private TextView toolbarview;
    private TextView mTvreadingunit1, mTvreadingtitle1, mTvreadingunit2, mTvreadingtitle2;
    private TextView mTvreadingunit3, mTvreadingtitle3, mTvreadingunit4, mTvreadingtitle4, mTvreadingunit5, mTvreadingtitle5, mTvreadingunit6, mTvreadingtitle6, mTvreadingunit7, mTvreadingtitle7, mTvreadingunit8, mTvreadingtitle8, mTvreadingunit9, mTvreadingtitle9, mTvreadingunit10, mTvreadingtitle10, mTvreadingunit11, mTvreadingtitle11, mTvreadingunit12, mTvreadingtitle12;
    /**
     * The twelve rows are parallel by index: row n is layout mLlvaln holding title
     * mTvreadingtitlen, input mEdtValuen and unit mTvreadingunitn, and input n is sent as property
     * valn.
     */
    private LinearLayout mLlval1, mLlval2, mLlval3, mLlval4, mLlval5, mLlval6, mLlval7, mLlval8, mLlval9, mLlval10, mLlval11, mLlval12;
    private EditText mEdtValue1, mEdtValue2, mEdtValue3, mEdtValue4, mEdtValue5, mEdtValue6, mEdtValue7, mEdtValue8, mEdtValue9, mEdtValue10, mEdtValue11, mEdtValue12;
    private Button mBtnAddmanualreading;

    /**
     * Device type number copied from VitalsReadingsActivity; it alone decides which rows
     * visibility() shows and which fields isValid() requires.
     */
    private int mDeviceTypeId;
    /**
     * Public and static, so it is shared with any class that reads it and outlives this activity;
     * every onCreate overwrites it, and it supplies the device identifiers for the request body.
     */
    public static DeviceDetailModel.PayloadBean.DeviceDataBean.TableDataBean mSelectedDeviceData;
    private int mSelectedUserDeviceId;
    /**
     * Threshold info whose parameter list supplies the unit labels; a null value, or a list whose
     * size fails the check for the device type, leaves the unit labels as the layout set them.
     */
    private ThresholdDataBean mThresholdData = null;
    private TextView mTxtDevicename;
    private TextView tvDate;
    /**
     * Stays null until the time picker accepts a moment before now; the submit handler refuses to
     * send while it is null, and it returns to null after a rejected time or a successful insert.
     */
    private Date selectedDate;

    /**
     * Get Formatted date and time
     *
     * @param highDate Date required to format
     * @return String date
     */
    public static String getDate(Date highDate) {
        // Locale.US keeps the weekday and month abbreviations and the AM/PM marker in English
        // whatever the device locale; the pattern gives abbreviated weekday, abbreviated month,
        // unpadded day, four-digit year and a 12-hour time with seconds. A new formatter is built
        // on each call.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE, MMM d, yyyy hh:mm:ss a", Locale.US);
        return formatter.format(highDate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_manual_rading);
        // State comes from static fields set by other screens, not from intent extras, so these
        // reads depend on those screens having filled them first.
        mDeviceTypeId = VitalsReadingsActivity.mSelectedDeviceTypeId;
        mSelectedDeviceData = VitalsReadingsActivity.mSelectedDeviceData;
        // Loaded before initViews because visibility(), which initViews calls, reads the threshold
        // units.
        mThresholdData = ReadingFragment.mThresholdData;
        initViews();
    }

    /**
     * method to initialize views
     */
    public void initViews() {

        mLlToolbar = findViewById(R.id.llToolbar);
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mImgMenu2 = findViewById(R.id.imgMenu2);
        mImgMenu1 = findViewById(R.id.imgMenu1);
        mTxtDevicename = findViewById(R.id.txt_devicename);

        mLlval1 = findViewById(R.id.llval1);
        mTvreadingtitle1 = findViewById(R.id.tvreadingtitle1);
        mEdtValue1 = findViewById(R.id.edt_value1);
        mTvreadingunit1 = findViewById(R.id.tvreadingunit1);

        mLlval2 = findViewById(R.id.llval2);
        mTvreadingtitle2 = findViewById(R.id.tvreadingtitle2);
        mEdtValue2 = findViewById(R.id.edt_value2);
        mTvreadingunit2 = findViewById(R.id.tvreadingunit2);

        mLlval3 = findViewById(R.id.llval3);
        mTvreadingtitle3 = findViewById(R.id.tvreadingtitle3);
        mEdtValue3 = findViewById(R.id.edt_value3);
        mTvreadingunit3 = findViewById(R.id.tvreadingunit3);

        mLlval4 = findViewById(R.id.llval4);
        mTvreadingtitle4 = findViewById(R.id.tvreadingtitle4);
        mEdtValue4 = findViewById(R.id.edt_value4);
        mTvreadingunit4 = findViewById(R.id.tvreadingunit4);
        
        mLlval5 = findViewById(R.id.llval5);
        mTvreadingtitle5 = findViewById(R.id.tvreadingtitle5);
        mEdtValue5 = findViewById(R.id.edt_value5);
        mTvreadingunit5 = findViewById(R.id.tvreadingunit5);

        mLlval6 = findViewById(R.id.llval6);
        mTvreadingtitle6 = findViewById(R.id.tvreadingtitle6);
        mEdtValue6 = findViewById(R.id.edt_value6);
        mTvreadingunit6 = findViewById(R.id.tvreadingunit6);

        mLlval7 = findViewById(R.id.llval7);
        mTvreadingtitle7 = findViewById(R.id.tvreadingtitle7);
        mEdtValue7 = findViewById(R.id.edt_value7);
        mTvreadingunit7 = findViewById(R.id.tvreadingunit7);

        mLlval8 = findViewById(R.id.llval8);
        mTvreadingtitle8 = findViewById(R.id.tvreadingtitle8);
        mEdtValue8 = findViewById(R.id.edt_value8);
        mTvreadingunit8 = findViewById(R.id.tvreadingunit8);

        mLlval9 = findViewById(R.id.llval9);
        mTvreadingtitle9 = findViewById(R.id.tvreadingtitle9);
        mEdtValue9 = findViewById(R.id.edt_value9);
        mTvreadingunit9 = findViewById(R.id.tvreadingunit9);

        mLlval10 = findViewById(R.id.llval10);
        mTvreadingtitle10 = findViewById(R.id.tvreadingtitle10);
        mEdtValue10 = findViewById(R.id.edt_value10);
        mTvreadingunit10 = findViewById(R.id.tvreadingunit10);

        mLlval11 = findViewById(R.id.llval11);
        mTvreadingtitle11 = findViewById(R.id.tvreadingtitle11);
        mEdtValue11 = findViewById(R.id.edt_value11);
        mTvreadingunit11 = findViewById(R.id.tvreadingunit11);

        mLlval12 = findViewById(R.id.llval12);
        mTvreadingtitle12 = findViewById(R.id.tvreadingtitle12);
        mEdtValue12 = findViewById(R.id.edt_value12);
        mTvreadingunit12 = findViewById(R.id.tvreadingunit12);
        // Banner view that getNetworkStatus shows or hides as connectivity changes.
        toolbarview = findViewById(R.id.toolbarview);
        tvDate = findViewById(R.id.tvDate);
        // The form always starts with no date, so the user must pick one before any submit can go
        // through.
        selectedDate = null;
        tvDate.setText("");

        // All views above must be bound first, because each of these three methods dereferences
        // them.
        visibility();
        clickListener();
        setDigitFilter();
    }

    /**
     * method to set only 3 digits number in edit text
     */
    private void setDigitFilter() {
        // Every field gets the same DigitsInputFilter built from 3, 2 and 999.0; setFilters
        // replaces any filters the layout declared on that field.
        mEdtValue1.setFilters(new InputFilter[]{new DigitsInputFilter(3, 2, 999.0)});
        mEdtValue2.setFilters(new InputFilter[]{new DigitsInputFilter(3, 2, 999.0)});
        mEdtValue3.setFilters(new InputFilter[]{new DigitsInputFilter(3, 2, 999.0)});
        mEdtValue4.setFilters(new InputFilter[]{new DigitsInputFilter(3, 2, 999.0)});
        mEdtValue5.setFilters(new InputFilter[]{new DigitsInputFilter(3, 2, 999.0)});
        mEdtValue6.setFilters(new InputFilter[]{new DigitsInputFilter(3, 2, 999.0)});
        mEdtValue7.setFilters(new InputFilter[]{new DigitsInputFilter(3, 2, 999.0)});
        mEdtValue8.setFilters(new InputFilter[]{new DigitsInputFilter(3, 2, 999.0)});
        mEdtValue9.setFilters(new InputFilter[]{new DigitsInputFilter(3, 2, 999.0)});
        mEdtValue10.setFilters(new InputFilter[]{new DigitsInputFilter(3, 2, 999.0)});
        mEdtValue11.setFilters(new InputFilter[]{new DigitsInputFilter(3, 2, 999.0)});
        mEdtValue12.setFilters(new InputFilter[]{new DigitsInputFilter(3, 2, 999.0)});

    }

    /**
     * This method is used to set the click Listener on the views
     */
    private void clickListener() {
        // Checks run in a fixed order: connection, then date, then required values. The user sees
        // only the first failing message, and nothing is sent unless all three pass.
        findViewById(R.id.btnAddmanualreading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection is checked on each click, so a connection lost after the screen
                // opened still blocks the send.
                if (SessionManagement.checkConnection(AddManualReadingsActivity.this)) {
                    if (selectedDate != null) {
                        if (isValid()) {
                            // The progress dialog is shown before the request and closed in
                            // showResult or onDisplayMessage, so every response path must reach
                            // one of those callbacks.
                            SessionManagement.showProgressDialog(AddManualReadingsActivity.this);
                            addManualReading();
                        } else {
                            SessionManagement.showToast(AddManualReadingsActivity.this, getString(R.string.please_enter_value));
                        }
                    } else {
                        SessionManagement.showToast(AddManualReadingsActivity.this, getString(R.string.please_select_date));
                    }

                } else {
                    SessionManagement.showToast(AddManualReadingsActivity.this, getString(R.string.no_internet_connection_message));
                }

            }

            // Builds one reading object as the request body; the device identifiers come from the
            // static mSelectedDeviceData, so it must be non-null by the time this runs.
            private void addManualReading() {
                JsonArray jsonArray = new JsonArray();
                JsonObject jsonObject = new JsonObject();
                // The reading's userID is the patient id held by VitalsReadingFragment, while
                // clientID and the creator and modifier names come from the stored session user
                // data.
                jsonObject.addProperty("clientID", SessionManagement.getUserData(AddManualReadingsActivity.this).getClientID());
                jsonObject.addProperty("userID", VitalsReadingFragment.patientId);
                jsonObject.addProperty("userDeviceID", mSelectedDeviceData.getUserDeviceID());
                // A null device type or serial number is sent as an empty string, so these
                // properties hold a string rather than JSON null.
                jsonObject.addProperty("deviceType",
                        mSelectedDeviceData.getDeviceType() == null ? "" : mSelectedDeviceData.getDeviceType());
                jsonObject.addProperty("deviceTypeID", mSelectedDeviceData.getDeviceTypeID());
                jsonObject.addProperty("deviceModelID", mSelectedDeviceData.getDeviceModelID());
                jsonObject.addProperty("serialNumber", mSelectedDeviceData.getSerialNumber() == null ? ""
                        : mSelectedDeviceData.getSerialNumber());
                // The same epoch milliseconds go into the reading, posting, created and modified
                // times, so all four carry the user-chosen moment, not the moment of sending.
                jsonObject.addProperty("readingDateTime", selectedDate.getTime());
                jsonObject.addProperty("postingDateTime", selectedDate.getTime());
                jsonObject.addProperty("createdByUserName",
                        SessionManagement.getUserData(AddManualReadingsActivity.this).getUserName());
                jsonObject.addProperty("createdDate", selectedDate.getTime());
                jsonObject.addProperty("modifiedByUserName",
                        SessionManagement.getUserData(AddManualReadingsActivity.this).getUserName());
                jsonObject.addProperty("modifiedDate", selectedDate.getTime());
                // Fixed markers: the reading is always sent as not alerted and as manually
                // entered.
                jsonObject.addProperty("alerted", "NO");
                jsonObject.addProperty("readingSource", "MANUAL");
                // All twelve values are always sent, and empty fields, including hidden rows the
                // type does not use, go as "". For example, type 2 with 72 and 98 typed sends val1
                // "72", val2 "98" and val3 to val12 as "".
                jsonObject.addProperty("val1", TextUtils.isEmpty(mEdtValue1.getText()) ? "" : mEdtValue1.getText().toString());
                jsonObject.addProperty("val2", TextUtils.isEmpty(mEdtValue2.getText()) ? "" : mEdtValue2.getText().toString());
                jsonObject.addProperty("val3", TextUtils.isEmpty(mEdtValue3.getText()) ? "" : mEdtValue3.getText().toString());
                jsonObject.addProperty("val4", TextUtils.isEmpty(mEdtValue4.getText()) ? "" : mEdtValue4.getText().toString());
                jsonObject.addProperty("val5", TextUtils.isEmpty(mEdtValue5.getText()) ? "" : mEdtValue5.getText().toString());
                jsonObject.addProperty("val6", TextUtils.isEmpty(mEdtValue6.getText()) ? "" : mEdtValue6.getText().toString());
                jsonObject.addProperty("val7", TextUtils.isEmpty(mEdtValue7.getText()) ? "" : mEdtValue7.getText().toString());
                jsonObject.addProperty("val8", TextUtils.isEmpty(mEdtValue8.getText()) ? "" : mEdtValue8.getText().toString());
                jsonObject.addProperty("val9", TextUtils.isEmpty(mEdtValue9.getText()) ? "" : mEdtValue9.getText().toString());
                jsonObject.addProperty("val10", TextUtils.isEmpty(mEdtValue10.getText()) ? "" : mEdtValue10.getText().toString());
                jsonObject.addProperty("val11", TextUtils.isEmpty(mEdtValue11.getText()) ? "" : mEdtValue11.getText().toString());
                jsonObject.addProperty("val12", TextUtils.isEmpty(mEdtValue12.getText()) ? "" : mEdtValue12.getText().toString());
                // The body is an array holding exactly one reading object.
                jsonArray.add(jsonObject);
                // The client ID and user device ID are also passed apart from the body. The
                // request code lets showResult and onDisplayMessage recognise the response, and
                // the inherited disposable is handed over with the call.
                mGlobalPresenter.insertManualReading(ApiRequestCode.INSERT_MANUAL_READING, disposable, SessionManagement.getUserData(AddManualReadingsActivity.this).getClientID(), mSelectedDeviceData.getUserDeviceID(), jsonArray);
            }
        });
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the inherited back handling directly from inside the anonymous listener.
                AddManualReadingsActivity.super.onBackPressed();
            }
        });
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Snapshot of now, used both as the picker's starting date and as its upper limit.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int date) {
                        try {
                            Calendar currentCalendar = Calendar.getInstance();
                            currentCalendar.set(year, month, date);
                            // Choosing a date stores nothing yet; selectedDate is set only once
                            // the following time picker accepts a time.
                            getTimeDialog(year, month, date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Calendar months are zero-based, the same convention DatePickerDialog uses, so
                // the month passes through unchanged and comes back the same way to onDateSet.
                DatePickerDialog dialog = new DatePickerDialog(AddManualReadingsActivity.this, R.style.CalendarStyle, mDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
                // Days after today cannot be picked, but today stays selectable, so a future time
                // on today is caught later in onTimeSet.
                dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                dialog.show();
                // Button colours are set after show() because the dialog creates its buttons only
                // when shown; getButton called earlier returns null.
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            }
        });
    }

    /**
     * method to clear all edit text view.
     */
    private void clearEditText() {
        // Clears only the values. The caller resets the date separately, and row visibility,
        // titles and units stay as set.
        mEdtValue1.setText("");
        mEdtValue2.setText("");
        mEdtValue3.setText("");
        mEdtValue4.setText("");
        mEdtValue5.setText("");
        mEdtValue6.setText("");
        mEdtValue7.setText("");
        mEdtValue8.setText("");
        mEdtValue9.setText("");
        mEdtValue10.setText("");
        mEdtValue11.setText("");
        mEdtValue12.setText("");
    }

    /**
     * method to get the time
     *
     * @param year  selected year
     * @param month selected month
     * @param date  selected date
     * @throws ParseException exception is parsing
     */
    private void getTimeDialog(int year, int month, int date) throws ParseException {
        // This calendar starts the picker at the current hour and minute and is later reused to
        // build selectedDate, so its seconds and milliseconds are those of the moment the dialog
        // opened.
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int selectedMinute) {
                // calendar2 holds the chosen date and time but keeps the seconds and milliseconds
                // of the moment the listener ran.
                Calendar calendar2 = Calendar.getInstance();
                calendar2.set(Calendar.YEAR, year);
                calendar2.set(Calendar.MONTH, month);
                calendar2.set(Calendar.DAY_OF_MONTH, date);
                calendar2.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar2.set(Calendar.MINUTE, selectedMinute);

                Calendar calendar1 = Calendar.getInstance();
                // A moment equal to or later than now is rejected. For example, at 14:30, choosing
                // today at 14:45 puts calendar2 after calendar1 and clears the date. Choosing
                // 14:30 normally passes, because calendar2 was read just before calendar1 and both
                // share that minute.
                if (calendar2.getTimeInMillis() >= calendar1.getTimeInMillis()) {
                    //it's after current
                    ELog.d(TAG, "After current");
                    // Clearing both the label and selectedDate keeps them in step, so the submit
                    // button asks for a date again.
                    tvDate.setText("");
                    selectedDate = null;
                    SessionManagement.showToast(AddManualReadingsActivity.this, getString(R.string.msg_invalid_time));
                } else {
                    // set(year, month, date, hour, minute) leaves seconds and milliseconds
                    // unchanged, so selectedDate can differ from calendar2 in those parts.
                    mcurrentTime.set(year, month, date, hourOfDay, selectedMinute);
                    selectedDate = mcurrentTime.getTime();
                    String formattedDate = getDate(selectedDate);
                    tvDate.setText(formattedDate);
                }
            }
        };
        // The picker shows a 24-hour or 12-hour clock to match the device setting; the listener
        // receives hourOfDay as 0 to 23 either way.
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.MyTimePickerDialogTheme, mTimeSetListener, hour, minute, DateFormat.is24HourFormat(this));
        timePickerDialog.show();
    }

    /**
     * method to if the entered value is  valid
     *
     * @return boolean true if enter value is correct otherwise false
     */
    boolean isValid() {
        // Each branch checks only the fields its type shows: 1, 3, 5 and 6 need value 1; 2 needs
        // values 1 and 2; 4, 7, 8 and 9 need values 1 to 3; 11 needs all twelve. Any other type
        // number falls to the final else and is always invalid, so submit then only shows the
        // enter-value message.
        if (mDeviceTypeId == 4) {
            // TextUtils.isEmpty catches null or zero-length text, and the trim test catches text
            // that is only whitespace. A field holding two spaces passes the first test but fails
            // the second, so the method returns false.
            if (TextUtils.isEmpty(mEdtValue1.getText()) || TextUtils.isEmpty(mEdtValue2.getText()) || TextUtils.isEmpty(mEdtValue3.getText()) ||
                    mEdtValue1.getText().toString().trim().equals("") || mEdtValue2.getText().toString().trim().equals("") || mEdtValue3.getText().toString().trim().equals("")) {
                return false;
            }
        } else if (mDeviceTypeId == 1) {
            if (TextUtils.isEmpty(mEdtValue1.getText()) || mEdtValue1.getText().toString().trim().equals("")) {
                return false;
            }
        } else if (mDeviceTypeId == 5) {
            if (TextUtils.isEmpty(mEdtValue1.getText()) || mEdtValue1.getText().toString().trim().equals("")) {
                return false;
            }
        } else if (mDeviceTypeId == 3) {
            if (TextUtils.isEmpty(mEdtValue1.getText()) || mEdtValue1.getText().toString().trim().equals("")) {
                return false;
            }
        } else if (mDeviceTypeId == 7 || mDeviceTypeId == 8) {
            if (TextUtils.isEmpty(mEdtValue1.getText()) || TextUtils.isEmpty(mEdtValue2.getText()) || TextUtils.isEmpty(mEdtValue3.getText()) ||
                    mEdtValue1.getText().toString().trim().equals("") || mEdtValue2.getText().toString().trim().equals("") || mEdtValue3.getText().toString().trim().equals("")) {
                return false;
            }
        } else if (mDeviceTypeId == 2) {
            if (TextUtils.isEmpty(mEdtValue1.getText()) || TextUtils.isEmpty(mEdtValue2.getText()) ||
                    mEdtValue1.getText().toString().trim().equals("") || mEdtValue2.getText().toString().trim().equals("")) {
                return false;
            }
        } else if (mDeviceTypeId == 6) {
            if (TextUtils.isEmpty(mEdtValue1.getText()) || mEdtValue1.getText().toString().trim().equals("")) {
                return false;
            }
        } else if (mDeviceTypeId == 9) {
            if (TextUtils.isEmpty(mEdtValue1.getText()) || TextUtils.isEmpty(mEdtValue2.getText()) || TextUtils.isEmpty(mEdtValue3.getText()) ||
                    mEdtValue1.getText().toString().trim().equals("") || mEdtValue2.getText().toString().trim().equals("") || mEdtValue3.getText().toString().trim().equals("")) {
                return false;
            }
        } else if (mDeviceTypeId == 11) {
            // Type 11 requires every one of the twelve fields, matching visibility(), which shows
            // all twelve rows for that type.
            if (TextUtils.isEmpty(mEdtValue1.getText()) || TextUtils.isEmpty(mEdtValue2.getText()) || TextUtils.isEmpty(mEdtValue3.getText()) ||
                    TextUtils.isEmpty(mEdtValue4.getText()) || TextUtils.isEmpty(mEdtValue5.getText()) ||
                    TextUtils.isEmpty(mEdtValue6.getText()) || TextUtils.isEmpty(mEdtValue7.getText()) ||
                    TextUtils.isEmpty(mEdtValue8.getText()) || TextUtils.isEmpty(mEdtValue9.getText()) ||
                    TextUtils.isEmpty(mEdtValue10.getText()) || TextUtils.isEmpty(mEdtValue11.getText()) || TextUtils.isEmpty(mEdtValue12.getText()) ||
                    mEdtValue1.getText().toString().trim().equals("") || mEdtValue2.getText().toString().trim().equals("") || mEdtValue3.getText().toString().trim().equals("") ||
                    mEdtValue4.getText().toString().trim().equals("") || mEdtValue5.getText().toString().trim().equals("") ||
                    mEdtValue6.getText().toString().trim().equals("") || mEdtValue7.getText().toString().trim().equals("") ||
                    mEdtValue8.getText().toString().trim().equals("") || mEdtValue9.getText().toString().trim().equals("") ||
                    mEdtValue10.getText().toString().trim().equals("") || mEdtValue11.getText().toString().trim().equals("") || mEdtValue12.getText().toString().trim().equals("")) {
                return false;
            }
        } else {
            return false;
        }
        // Reached only by a known type whose required fields all hold non-blank text; the numbers
        // themselves are not range-checked here.
        return true;
    }

    /**
     * method to set visibility of the views according to device type
     **/
    void visibility() {
        // Rows are only ever made visible here, never hidden, so rows not listed for a type keep
        // the visibility the layout gives them.
        mTxtDevicename.setText(VitalsReadingsActivity.mDeviceName);
        // Titles come from string resources, and units come from the threshold parameters in list
        // order: parameter 0 labels row 1, parameter 1 labels row 2, and so on.
        if (mDeviceTypeId == 4) {
            mLlval1.setVisibility(View.VISIBLE);
            mLlval2.setVisibility(View.VISIBLE);
            mLlval3.setVisibility(View.VISIBLE);
            mTvreadingtitle1.setText(getString(R.string.systolic));
            mTvreadingtitle2.setText(getString(R.string.diastolic));
            mTvreadingtitle3.setText(getString(R.string.pulserate));
            // Units are filled only when there are exactly three parameters; a list of two or four
            // leaves all three unit labels untouched.
            if (mThresholdData != null && mThresholdData.getParameters() != null && mThresholdData.getParameters().size() == 3) {
                mTvreadingunit1.setText(mThresholdData.getParameters().get(0).getParameterUnit());
                mTvreadingunit2.setText(mThresholdData.getParameters().get(1).getParameterUnit());
                mTvreadingunit3.setText(mThresholdData.getParameters().get(2).getParameterUnit());
            }
        } else if (mDeviceTypeId == 1) {
            mLlval1.setVisibility(View.VISIBLE);
            mTvreadingtitle1.setText(getString(R.string.thermometer));
            if (mThresholdData != null && mThresholdData.getParameters() != null && mThresholdData.getParameters().size() == 1) {
                mTvreadingunit1.setText(mThresholdData.getParameters().get(0).getParameterUnit());
            }
        } else if (mDeviceTypeId == 5) {
            mLlval1.setVisibility(View.VISIBLE);
            mTvreadingtitle1.setText(getString(R.string.weight));
            if (mThresholdData != null && mThresholdData.getParameters() != null && mThresholdData.getParameters().size() == 1) {
                mTvreadingunit1.setText(mThresholdData.getParameters().get(0).getParameterUnit());
            }
        } else if (mDeviceTypeId == 3) {
            mLlval1.setVisibility(View.VISIBLE);
            mTvreadingtitle1.setText(getString(R.string.glucose));
            if (mThresholdData != null && mThresholdData.getParameters() != null && mThresholdData.getParameters().size() == 1) {
                mTvreadingunit1.setText(mThresholdData.getParameters().get(0).getParameterUnit());
            }
        } else if (mDeviceTypeId == 7 || mDeviceTypeId == 8) {
            mLlval1.setVisibility(View.VISIBLE);
            mLlval2.setVisibility(View.VISIBLE);
            mLlval3.setVisibility(View.VISIBLE);
            mTvreadingtitle1.setText(getString(R.string.stpetaken));
            mTvreadingtitle2.setText(getString(R.string.distancecovered));
            mTvreadingtitle3.setText(getString(R.string.caloriesburned));
            // This check, unlike the other multi-row types, accepts three or more parameters and
            // uses the first three, so any extra entries are ignored.
            if (mThresholdData != null && mThresholdData.getParameters() != null && mThresholdData.getParameters().size() >= 3) {
                mTvreadingunit1.setText(mThresholdData.getParameters().get(0).getParameterUnit());
                mTvreadingunit2.setText(mThresholdData.getParameters().get(1).getParameterUnit());
                mTvreadingunit3.setText(mThresholdData.getParameters().get(2).getParameterUnit());
            }
        } else if (mDeviceTypeId == 2) {
            mLlval1.setVisibility(View.VISIBLE);
            mLlval2.setVisibility(View.VISIBLE);
            mTvreadingtitle1.setText(getString(R.string.pulserate));
            mTvreadingtitle2.setText(getString(R.string.oxygen));
            // Both units are set only when there are exactly two parameters, in list order for
            // pulse rate then oxygen.
            if (mThresholdData != null && mThresholdData.getParameters() != null && mThresholdData.getParameters().size() == 2) {
                mTvreadingunit1.setText(mThresholdData.getParameters().get(0).getParameterUnit());
                mTvreadingunit2.setText(mThresholdData.getParameters().get(1).getParameterUnit());
            }
        } else if (mDeviceTypeId == 6) {
            mLlval1.setVisibility(View.VISIBLE);
            mTvreadingtitle1.setText(getString(R.string.ecg));
            if (mThresholdData != null && mThresholdData.getParameters() != null && mThresholdData.getParameters().size() == 1) {
                mTvreadingunit1.setText(mThresholdData.getParameters().get(0).getParameterUnit());
            }
        } else if (mDeviceTypeId == 9) {
            mLlval1.setVisibility(View.VISIBLE);
            mLlval2.setVisibility(View.VISIBLE);
            mLlval3.setVisibility(View.VISIBLE);
            mTvreadingtitle1.setText(getString(R.string.fev1));
            mTvreadingtitle2.setText(getString(R.string.fvc));
            mTvreadingtitle3.setText(getString(R.string.fev1fvc));
            if (mThresholdData != null && mThresholdData.getParameters() != null && mThresholdData.getParameters().size() == 3) {
                mTvreadingunit1.setText(mThresholdData.getParameters().get(0).getParameterUnit());
                mTvreadingunit2.setText(mThresholdData.getParameters().get(1).getParameterUnit());
                mTvreadingunit3.setText(mThresholdData.getParameters().get(2).getParameterUnit());
            }
        } else if (mDeviceTypeId == 11) {
            mLlval1.setVisibility(View.VISIBLE);
            mLlval2.setVisibility(View.VISIBLE);
            mLlval3.setVisibility(View.VISIBLE);
            mLlval4.setVisibility(View.VISIBLE);
            mLlval5.setVisibility(View.VISIBLE);
            mLlval6.setVisibility(View.VISIBLE);
            mLlval7.setVisibility(View.VISIBLE);
            mLlval8.setVisibility(View.VISIBLE);
            mLlval9.setVisibility(View.VISIBLE);
            mLlval10.setVisibility(View.VISIBLE);
            mLlval11.setVisibility(View.VISIBLE);
            mLlval12.setVisibility(View.VISIBLE);
            mTvreadingtitle1.setText(getString(R.string.lf1));
            mTvreadingtitle2.setText(getString(R.string.lf2));
            mTvreadingtitle3.setText(getString(R.string.lf3));
            mTvreadingtitle4.setText(getString(R.string.lf4));
            mTvreadingtitle5.setText(getString(R.string.lf5));
            mTvreadingtitle6.setText(getString(R.string.lf6));
            mTvreadingtitle7.setText(getString(R.string.rf1));
            mTvreadingtitle8.setText(getString(R.string.rf2));
            mTvreadingtitle9.setText(getString(R.string.rf3));
            mTvreadingtitle10.setText(getString(R.string.rf4));
            mTvreadingtitle11.setText(getString(R.string.rf5));
            mTvreadingtitle12.setText(getString(R.string.rf6));
            // All twelve rows share the unit of parameter 0, so a single parameter is enough and
            // any further ones are ignored.
            if (mThresholdData != null && mThresholdData.getParameters() != null && mThresholdData.getParameters().size() > 0) {
                mTvreadingunit1.setText(mThresholdData.getParameters().get(0).getParameterUnit());
                mTvreadingunit2.setText(mThresholdData.getParameters().get(0).getParameterUnit());
                mTvreadingunit3.setText(mThresholdData.getParameters().get(0).getParameterUnit());
                mTvreadingunit4.setText(mThresholdData.getParameters().get(0).getParameterUnit());
                mTvreadingunit5.setText(mThresholdData.getParameters().get(0).getParameterUnit());
                mTvreadingunit6.setText(mThresholdData.getParameters().get(0).getParameterUnit());
                mTvreadingunit7.setText(mThresholdData.getParameters().get(0).getParameterUnit());
                mTvreadingunit8.setText(mThresholdData.getParameters().get(0).getParameterUnit());
                mTvreadingunit9.setText(mThresholdData.getParameters().get(0).getParameterUnit());
                mTvreadingunit10.setText(mThresholdData.getParameters().get(0).getParameterUnit());
                mTvreadingunit11.setText(mThresholdData.getParameters().get(0).getParameterUnit());
                mTvreadingunit12.setText(mThresholdData.getParameters().get(0).getParameterUnit());
            }
        }
    }

    /**
     * This method is a callback method which will show data on the views according to request code
     *
     * @param data        data received from server
     * @param requestCode code of request
     */
    @Override
    public void showResult(Object data, int requestCode) {
        // The progress dialog is dismissed before the request code is checked, so it closes for
        // any response delivered here.
        SessionManagement.dismissProgressDialog();
        if (requestCode == ApiRequestCode.INSERT_MANUAL_READING) {
            InsertManualReadingModel insertManualReadingModel = (InsertManualReadingModel) data;
            // Success means a non-null payload with at least one device reading; a null model, for
            // example, fails the first condition and reaches the error toast. An empty list also
            // counts as failure even though the call returned.
            if (insertManualReadingModel != null && insertManualReadingModel.getPayload() != null && insertManualReadingModel.getPayload().getDeviceReadings() != null
                    && insertManualReadingModel.getPayload().getDeviceReadings().size() > 0) {
                SessionManagement.showToast(this, "Reading added successfully");
                // After success the form is reset for another entry: the date is cleared and the
                // values emptied, while the activity stays open.
                tvDate.setText("");
                selectedDate = null;
                // Posts an UpdateReadingOverviewList event carrying true on the global bus, so any
                // subscriber can react to the new reading.
                Events.UpdateReadingOverviewList event = new Events.UpdateReadingOverviewList(true);
                GlobalBus.getBus().post(event);
                clearEditText();
            } else {
                SessionManagement.showToast(AddManualReadingsActivity.this, getString(R.string.somethingwentwrong));
            }
        }
    }

    /**
     * This method is a callback method which will show message on the views according to request code
     *
     * @param message     Error message received from server
     * @param requestCode code of request
     * @param errorCode   error code of data received from server
     */
    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {
        // The server's error text is shown as given, and only for the insert request, while the
        // dialog is closed for every request code.
        SessionManagement.dismissProgressDialog();
        if (requestCode == ApiRequestCode.INSERT_MANUAL_READING) {
            SessionManagement.showToast(AddManualReadingsActivity.this, message);
        }
    }

    @Subscribe
    @Override
    public void getNetworkStatus(Events.NetworkSubscriber network) {
        try {
            // The banner is hidden when the status is true and shown otherwise; exceptions are
            // caught and printed, so they do not propagate out of this handler.
            if (network.getNetworkStatus()) {
                toolbarview.setVisibility(View.GONE);
            } else {
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The toolbar title is set on every start, not only when the activity is created.
        mTvToolbarTitle.setText(R.string.insert_manual_reading);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
