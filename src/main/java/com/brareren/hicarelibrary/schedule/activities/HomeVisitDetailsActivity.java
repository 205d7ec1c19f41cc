/*
 * Shows one scheduled home visit, chosen by the scheduleId extra, and lets the user check in or
 * out, reschedule, cancel the visit or open its attachments. Each onStart shows one progress
 * dialog and fires two requests: visit details and nurse check-in status. Both replies arrive in
 * showResult, which stores each in its field and calls loadUIContent to redraw the whole screen
 * from whatever has been stored so far. Failures reach onDisplayMessage or the error branches of
 * loadUIContent, which hand the content and error layouts to setInfoView. Cancelling runs from the
 * menu dialog to a confirmation dialog that needs a reason, then to a delete request; a SUCCESS
 * reply closes the activity.
 */
package com.brareren.hicarelibrary.schedule.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.BaseResponse;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.schedule.adapter.AttachmentsAdapter;
import com.brareren.hicarelibrary.schedule.model.EncounterAttachment;
import com.brareren.hicarelibrary.schedule.model.HomeVisitDetailsResponse;
import com.brareren.hicarelibrary.schedule.model.NurseCheckInStatusResponse;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.DateUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the attachment adapter's click callback so taps on attachment rows reach
 * onListViewItemClick. The network results come back through the overridden BaseActivity hooks
 * showResult, onDisplayMessage and onNoInternet.
 */
public class HomeVisitDetailsActivity extends BaseActivity implements AttachmentsAdapter.IItemClickCallback {
    /**
     * Tag used by every ELog call in this class's catch blocks.
     */
    private final String TAG = HomeVisitDetailsActivity.class.getSimpleName();

    /**
     * mLlContent and mLlError are passed as a pair to setInfoView and setInfoViewSuccess. The
     * other containers are shown or hidden by loadUIContent.
     */
    private LinearLayout mLlToolbar, mLlError, mLlContent, mLlReminders, mLlAttachments, mLlCheckOutTime,
            mLlCheckInDetails, mLlCheckInStatus, mLlRetry;
    private ImageView mImgPatient, mImgMenu1, mImgBack, mImgError;
    /**
     * mToolbarview is the view getNetworkStatus shows while the reported network status is false.
     * The other text views receive visit, reminder, check-in and error text.
     */
    private TextView mToolbarview, mTvDate, mTvTime, mTvTitle, mTvDescription, mTvAddress, mTvToolbarTitle, mTvCheckIn,
            mTvCheckOut, mTvReminder1, mTvReminder2, mTvPatientName, mTvPatientType, mTvCheckInTime, mTvCheckOutTime,
            mTvErrorMessage, mTvErrorDetails;
    private RecyclerView mRcyAttachments;

    /**
     * Comes from the launching intent and stays 0 when the extra is absent. The detail, check-in
     * status and delete requests all send it.
     */
    private int scheduleId;
    /**
     * Null until the first GET_HOME_VISIT_DETAILS result is stored. The check-in and check-out
     * handlers, reschedule, the cancel message and attachment taps all read from it.
     */
    private HomeVisitDetailsResponse homeVisitDetailsResponse;
    /**
     * loadUIContent shows the check-in section only when this is non-null with status SUCCESS and
     * the user has the nurse role.
     */
    private NurseCheckInStatusResponse nurseCheckInStatusResponse;
    /**
     * Kept as a field so showResult can dismiss this dialog once the delete request succeeds.
     */
    private AlertDialog cancelHomeVisitDialog;
    /**
     * Rebuilt each time loadUIContent finds a non-empty attachment list.
     */
    private AttachmentsAdapter attachmentsAdapter;

    /**
     * Receives network change events from the event bus. While connected the view is hidden, and
     * while disconnected it is shown. Any exception is only logged.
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
        // Without the extra, scheduleId keeps its default of 0 and that value is sent to the
        // server.
        if (getIntent().hasExtra("scheduleId"))
            scheduleId = getIntent().getIntExtra("scheduleId", 0);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_home_visit_details);
        initView();
    }

    /**
     * Binds all views, configures the attachment list and wires the click handlers. It must run
     * before onStart, because the toolbar title and getDataFromWebService use these fields.
     */
    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mImgMenu1 = findViewById(R.id.imgMenu1);
        mImgMenu1.setImageResource(R.drawable.ic_menu);
        mImgMenu1.setVisibility(View.VISIBLE);
        mToolbarview = findViewById(R.id.toolbarview);
        mLlToolbar = findViewById(R.id.llToolbar);
        mTvDate = findViewById(R.id.tvDate);
        mTvTime = findViewById(R.id.tvTime);
        mTvTitle = findViewById(R.id.tvTitle);
        mTvDescription = findViewById(R.id.tvDescription);
        mImgPatient = findViewById(R.id.imgPatient);
        mTvPatientName = findViewById(R.id.tvPatientName);
        mTvPatientType = findViewById(R.id.tvPatientType);
        mTvAddress = findViewById(R.id.tvAddress);
        mTvReminder1 = findViewById(R.id.tvReminder1);
        mTvReminder2 = findViewById(R.id.tvReminder2);
        mLlReminders = findViewById(R.id.llReminders);
        mRcyAttachments = findViewById(R.id.rcyAttachments);
        mLlAttachments = findViewById(R.id.llAttachments);
        mRcyAttachments.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Orientation 1 is DividerItemDecoration's vertical constant, so a custom divider drawable
        // goes between stacked attachment rows.
        DividerItemDecoration itemDecorator = new DividerItemDecoration(this, 1);
        itemDecorator.setDrawable(ContextCompat.getDrawable(this, R.drawable.dr_vertical_recyclerview_divider));
        mRcyAttachments.addItemDecoration(itemDecorator);
        mTvCheckInTime = findViewById(R.id.tvCheckInTime);
        mTvCheckOutTime = findViewById(R.id.tvCheckOutTime);
        mLlCheckOutTime = findViewById(R.id.llCheckOutTime);
        mLlCheckInStatus = findViewById(R.id.llCheckInStatus);
        mTvCheckIn = findViewById(R.id.tvCheckIn);
        mTvCheckOut = findViewById(R.id.tvCheckOut);
        mLlCheckInDetails = findViewById(R.id.llCheckInDetails);
        mLlContent = findViewById(R.id.llContent);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Opens the barcode scanner for a check-in. It passes the attendee id as patientId, the
        // calendar event id as scheduleId, the start time parsed from its millisecond string as a
        // long, and checkInFlag "check in". Any exception is only printed.
        mTvCheckIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(HomeVisitDetailsActivity.this, BarcodeScannerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("patientId", homeVisitDetailsResponse.getPayload().getHomevisit().getAttendeeID());
                    bundle.putInt("scheduleId", homeVisitDetailsResponse.getPayload().getHomevisit().getCalendarEventID());
                    bundle.putLong("startTime", Long.parseLong(homeVisitDetailsResponse.getPayload().getHomevisit().getScheduleStartDateTime()));
                    bundle.putString("checkInFlag", "check in");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // Builds the same extras as the check-in handler; the only difference is checkInFlag
        // "check out".
        mTvCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(HomeVisitDetailsActivity.this, BarcodeScannerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("patientId", homeVisitDetailsResponse.getPayload().getHomevisit().getAttendeeID());
                    bundle.putInt("scheduleId", homeVisitDetailsResponse.getPayload().getHomevisit().getCalendarEventID());
                    bundle.putLong("startTime", Long.parseLong(homeVisitDetailsResponse.getPayload().getHomevisit().getScheduleStartDateTime()));
                    bundle.putString("checkInFlag", "check out");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // The menu icon opens the reschedule and cancel options. loadUIContent hides it for visits
        // that have ended.
        mImgMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionMenu();
            }
        });

        // Retry reruns getDataFromWebService, which fetches both the details and the check-in
        // status again.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromWebService();
            }
        });
    }

    /**
     * Runs every time the screen becomes visible. After returning from the scanner, the reschedule
     * screen or an attachment, the visit and check-in status are fetched again, so the screen
     * reflects any change.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(getString(R.string.home_visit_details));
        getDataFromWebService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Dismisses the shared progress dialog and the keyboard when the screen leaves view,
            // so a dialog shown for a pending request is not left up.
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStop", e);
        }
    }

    /**
     * Ignores the given message, tag and flag. It always reports the standard no-internet message
     * with code 600 through ErrorHandlerCode.
     */
    @Override
    public void onNoInternet(String message, int tag_no_intrnt, int flag) {
        new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
    }

    /**
     * Dispatches on apiFlag. Both fetch replies are stored and both call loadUIContent, which
     * reads both fields, so the screen is drawn once per reply and the later draw sees both. For a
     * delete, a SUCCESS status in any letter case closes the confirmation dialog and finishes the
     * activity. Otherwise ErrorHandlerCode gets the server exception's code and message, or code
     * 901 with the generic server error.
     */
    @Override
    public void showResult(Object mCommonPojo, int apiFlag) {
        // Only one progress dialog was shown for the two requests, so whichever reply arrives
        // first hides it.
        SessionManagement.dismissProgressDialog();
        try {
            if (apiFlag == ApiRequestCode.GET_HOME_VISIT_DETAILS) {
                homeVisitDetailsResponse = (HomeVisitDetailsResponse) mCommonPojo;
                loadUIContent();
            } else if (apiFlag == ApiRequestCode.GET_NURSE_CHECK_IN_STATUS) {
                nurseCheckInStatusResponse = (NurseCheckInStatusResponse) mCommonPojo;
                loadUIContent();
            } else if (apiFlag == ApiRequestCode.DELETE_HOME_VISIT) {
                BaseResponse baseResponse = (BaseResponse) mCommonPojo;
                if (baseResponse.getStatus() != null && baseResponse.getStatus().
                        equalsIgnoreCase("SUCCESS")) {
                    if (cancelHomeVisitDialog != null)
                        cancelHomeVisitDialog.dismiss();
                    finish();
                } else {
                    if (baseResponse != null && baseResponse.getException() != null &&
                            baseResponse.getException().getMessage() != null) {
                        new ErrorHandlerCode(this, baseResponse.getException().getCode(),
                                baseResponse.getException().getMessage());
                    } else {
                        new ErrorHandlerCode(this, 901,
                                getString(R.string.server_error));
                    }
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showResult", e);
        }
    }

    @Override
    public void showArrayResult(List mCommonPojoArray, int apiFlag) {

    }

    /**
     * A failed detail request replaces the content with the server-error layout. A failed delete
     * goes to ErrorHandlerCode with the given code and message. A failed check-in status request
     * matches neither branch, so the screen keeps what loadUIContent last drew.
     */
    @Override
    public void onDisplayMessage(String msg, int apiFlag, int errorCode) {
        SessionManagement.dismissProgressDialog();
        try {
            if (apiFlag == ApiRequestCode.GET_HOME_VISIT_DETAILS) {
                setInfoView(errorCode, mLlContent, mLlError, mImgError, mTvErrorMessage,
                        mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, getString(R.string.server_error),
                        "", true);
            } else if (apiFlag == ApiRequestCode.DELETE_HOME_VISIT) {
                new ErrorHandlerCode(this, errorCode, msg);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onDisplayMessage", e);
        }
    }

    /**
     * When online, shows one progress dialog and sends two requests for the same scheduleId with
     * the session user's client and user ids. The detail request also sends type "HOME" and the
     * device time zone; the second request is for check-in status. When offline, no request is
     * made and setInfoView shows the no-internet message and sub-message with code 600.
     */
    private void getDataFromWebService() {
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                schedulePresenter.getHomeVisitDetails(ApiRequestCode.GET_HOME_VISIT_DETAILS, disposable,
                        SessionManagement.getUserData(this).getClientID(),
                        SessionManagement.getUserData(this).getUserID(), scheduleId, "HOME",
                        DateUtils.getSystemTimeZone());
                schedulePresenter.getCheckInStatus(ApiRequestCode.GET_NURSE_CHECK_IN_STATUS, disposable,
                        SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), scheduleId);
            } else {
                setInfoView(600, mLlContent, mLlError, mImgError, mTvErrorMessage,
                        mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message),
                        getString(R.string.no_internet_connection_sub_message), true);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDataFromWebService", e);
        }
    }

    /**
     * Rebuilds the screen from the two stored replies. Content appears only for a SUCCESS detail
     * reply. A SUCCESS reply without a home visit shows the no-data layout. A non-success or
     * missing reply shows the server's exception message, or the generic server error with code
     * 901. Any exception while parsing times or binding views is logged, and the views already
     * filled stay as they are.
     */
    private void loadUIContent() {
        try {
            if (homeVisitDetailsResponse != null && homeVisitDetailsResponse.getStatus() != null &&
                    homeVisitDetailsResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                // The content layout is made visible before its fields are filled.
                setInfoViewSuccess(mLlContent, mLlError);
                if (homeVisitDetailsResponse.getPayload() != null && homeVisitDetailsResponse.getPayload().getHomevisit() != null) {
                    HomeVisitDetailsResponse.PayloadBean.HomevisitBean homeVisit = homeVisitDetailsResponse.getPayload().getHomevisit();
                    if (homeVisit != null) {
                        if (homeVisit.getScheduleStartDateTime() != null) {
                            // Start and end times arrive as epoch-millisecond strings. The date
                            // line uses MMM dd, yyyy and the time line uses hh:mm a.
                            mTvDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homeVisit.getScheduleStartDateTime())), "MMM dd, yyyy"));
                            String dateTime = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homeVisit.getScheduleStartDateTime())), "hh:mm a");
                            if (homeVisit.getScheduleEndDateTime() != null && !homeVisit.getScheduleEndDateTime().equals("")) {
                                // When an end time exists, the line becomes the start and end
                                // times joined by " - ", such as "09:00 AM - 10:30 AM". The empty
                                // check only prevents a leading separator.
                                dateTime = dateTime + (dateTime.equals("") ? "" : " - ")
                                        + DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(homeVisit.getScheduleEndDateTime())), "hh:mm a");
                                // The menu is hidden once the visit has already ended
                                if (Long.parseLong(homeVisit.getScheduleEndDateTime()) < System.currentTimeMillis())
                                    mImgMenu1.setVisibility(View.GONE);
                            }
                            mTvTime.setText(dateTime);
                        }
                        // Title, notes and address are set straight from the reply without null
                        // checks.
                        mTvTitle.setText(homeVisit.getCalendarEventName());
                        mTvDescription.setText(homeVisit.getCalendarEventNotes());

                        // The avatar initial and background colour come from the attendee name.
                        // Color.parseColor throws on a string it cannot parse, and that would skip
                        // every later step of this method.
                        AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(homeVisit.getAttendeeName());
                        mImgPatient.setImageDrawable(ValmetraTextDrawable.builder(HomeVisitDetailsActivity.this).round()
                                .build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));

                        // With the "%s" format, a null attendee name is shown as the text "null"
                        // rather than an empty view.
                        mTvPatientName.setText(String.format("%s", homeVisit.getAttendeeName()));
                        mTvAddress.setText(homeVisit.getCalendarEventLocation());

                        if (homeVisit.getCalendarAlertID1Desc() != null && !homeVisit.getCalendarAlertID1Desc().equals("")) {
                            mTvReminder1.setVisibility(View.VISIBLE);
                            mTvReminder1.setText(homeVisit.getCalendarAlertID1Desc());
                        } else {
                            mTvReminder1.setVisibility(View.GONE);
                        }

                        if (homeVisit.getCalendarAlertID2Desc() != null && !homeVisit.getCalendarAlertID2Desc().equals("")) {
                            mTvReminder2.setVisibility(View.VISIBLE);
                            mTvReminder2.setText(homeVisit.getCalendarAlertID2Desc());
                        } else {
                            mTvReminder2.setVisibility(View.GONE);
                        }

                        // Each reminder row shows only for a non-empty description. The reminders
                        // block hides only when both rows are hidden. For example, one empty and
                        // one filled description leaves the block visible with a single row.
                        if (mTvReminder1.getVisibility() == View.GONE && mTvReminder2.getVisibility() == View.GONE) {
                            mLlReminders.setVisibility(View.GONE);
                        } else {
                            mLlReminders.setVisibility(View.VISIBLE);
                        }

                        // The adapter gets the visit's own list and this activity as callback, so
                        // the index it reports maps straight into getAttachmentList.
                        if (homeVisit.getAttachmentList() != null && homeVisit.getAttachmentList().size() > 0) {
                            mLlAttachments.setVisibility(View.VISIBLE);
                            attachmentsAdapter = new AttachmentsAdapter(HomeVisitDetailsActivity.this,
                                    homeVisit.getAttachmentList(), this);
                            mRcyAttachments.setAdapter(attachmentsAdapter);
                        } else {
                            mLlAttachments.setVisibility(View.GONE);
                        }
                        // Check-in details are shown only for role 6
                        if (SessionManagement.getUserData(this).getRoleID() == Constants.UserType.ROLE_NURSE) {
                            // With a SUCCESS status reply there are four cases. No payload, data
                            // or status shows the check-in button. CHECKIN shows the check-out
                            // button and the check-in time. CHECKOUT hides both buttons and shows
                            // both times. Any other value behaves like no status. In every case
                            // both buttons are hidden when DateUtils.isToday says the visit's
                            // start is not today, so the scanner can be opened from here only on
                            // the visit day.
                            if (nurseCheckInStatusResponse != null && nurseCheckInStatusResponse.getStatus() != null &&
                                    nurseCheckInStatusResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                                if (nurseCheckInStatusResponse.getPayload() == null || nurseCheckInStatusResponse.getPayload()
                                        .getDataBean() == null || nurseCheckInStatusResponse.getPayload()
                                        .getDataBean().getStatus() == null) {
                                    mLlCheckInDetails.setVisibility(View.VISIBLE);
                                    mLlCheckInStatus.setVisibility(View.GONE);
                                    mTvCheckIn.setVisibility(View.VISIBLE);
                                    mTvCheckOut.setVisibility(View.GONE);
                                    // Example: for a visit that has no status yet and starts on
                                    // another day, the section is visible but both buttons and the
                                    // status block are hidden.
                                    if (!DateUtils.isToday(DateUtils.millisecondsToDate(Long.parseLong(homeVisit.getScheduleStartDateTime())))) {
                                        mTvCheckOut.setVisibility(View.GONE);
                                        mTvCheckIn.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (nurseCheckInStatusResponse.getPayload().getDataBean().getStatus().equalsIgnoreCase("CHECKIN")) {
                                        mTvCheckOut.setVisibility(View.VISIBLE);
                                        mTvCheckIn.setVisibility(View.GONE);

                                        mLlCheckInDetails.setVisibility(View.VISIBLE);
                                        mLlCheckInStatus.setVisibility(View.VISIBLE);
                                        mLlCheckOutTime.setVisibility(View.GONE);

                                        // The time is written only when present. An empty value
                                        // keeps the text from an earlier draw or the layout's
                                        // default.
                                        if (nurseCheckInStatusResponse.getPayload().getDataBean().getCheckInDateTime() != null && !nurseCheckInStatusResponse.getPayload().getDataBean().getCheckInDateTime().equals("")) {
                                            mTvCheckInTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(nurseCheckInStatusResponse.getPayload().getDataBean().getCheckInDateTime())), "MMMM dd, yyyy hh:mm a"));
                                        }
                                        if (!DateUtils.isToday(DateUtils.millisecondsToDate(Long.parseLong(homeVisit.getScheduleStartDateTime())))) {
                                            mTvCheckOut.setVisibility(View.GONE);
                                            mTvCheckIn.setVisibility(View.GONE);
                                        }

                                    } else if (nurseCheckInStatusResponse.getPayload().getDataBean().getStatus().equalsIgnoreCase("CHECKOUT")) {
                                        mTvCheckOut.setVisibility(View.GONE);
                                        mTvCheckIn.setVisibility(View.GONE);

                                        mLlCheckInDetails.setVisibility(View.VISIBLE);
                                        mLlCheckInStatus.setVisibility(View.VISIBLE);
                                        // Unlike CHECKIN, this case shows the check-out time row
                                        // as well.
                                        mLlCheckOutTime.setVisibility(View.VISIBLE);
                                        if (nurseCheckInStatusResponse.getPayload().getDataBean().getCheckInDateTime() != null && !nurseCheckInStatusResponse.getPayload().getDataBean().getCheckInDateTime().equals("")) {
                                            mTvCheckInTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(nurseCheckInStatusResponse.getPayload().getDataBean().getCheckInDateTime())), "MMMM dd, yyyy hh:mm a"));
                                        }
                                        if (nurseCheckInStatusResponse.getPayload().getDataBean().getCheckOutDateTime() != null && !nurseCheckInStatusResponse.getPayload().getDataBean().getCheckOutDateTime().equals("")) {
                                            mTvCheckOutTime.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(nurseCheckInStatusResponse.getPayload().getDataBean().getCheckOutDateTime())), "MMMM dd, yyyy hh:mm a"));
                                        }

                                        if (!DateUtils.isToday(DateUtils.millisecondsToDate(Long.parseLong(homeVisit.getScheduleStartDateTime())))) {
                                            mTvCheckOut.setVisibility(View.GONE);
                                            mTvCheckIn.setVisibility(View.GONE);
                                        }
                                    } else {
                                        mLlCheckInDetails.setVisibility(View.VISIBLE);
                                        mLlCheckInStatus.setVisibility(View.GONE);
                                        mTvCheckIn.setVisibility(View.VISIBLE);
                                        mTvCheckOut.setVisibility(View.GONE);
                                        if (!DateUtils.isToday(DateUtils.millisecondsToDate(Long.parseLong(homeVisit.getScheduleStartDateTime())))) {
                                            mTvCheckOut.setVisibility(View.GONE);
                                            mTvCheckIn.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                // For a nurse, the whole check-in section stays hidden until a
                                // SUCCESS status reply has been stored.
                                mLlCheckInDetails.setVisibility(View.GONE);
                            }
                        } else {
                            // Users with any other role never see the check-in section.
                            mLlCheckInDetails.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Passes code 902 with the no-data image and false as the last argument, where
                    // the server-error and offline paths pass true.
                    setInfoView(902, mLlContent, mLlError, mImgError,
                            mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, getString(R.string.no_data_available),
                            "", false);
                }
            } else {
                if (homeVisitDetailsResponse != null && homeVisitDetailsResponse.getException() != null &&
                        homeVisitDetailsResponse.getException().getMessage() != null) {
                    // The server's own code and message are used only when the exception has a
                    // message; otherwise the fallback below applies.
                    setInfoView(homeVisitDetailsResponse.getException().getCode(), mLlContent, mLlError, mImgError,
                            mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                            homeVisitDetailsResponse.getException().getMessage(), "", true);
                } else {
                    setInfoView(901, mLlContent, mLlError, mImgError,
                            mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, getString(R.string.server_error),
                            "", true);
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadUIContent", e);
        }
    }

    /**
     * Builds a title-less, cancelable menu dialog with a transparent background. Its window
     * offsets come from the app_margin and toolbar_popup_menu_top_margin dimensions, and its
     * gravity is END|TOP. The two rows start rescheduling or cancelling, and each closes the menu
     * afterwards.
     */
    private void showOptionMenu() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_menu_home_visit);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.x = (int) getResources().getDimension(R.dimen.app_margin);
        wmlp.y = (int) getResources().getDimension(R.dimen.toolbar_popup_menu_top_margin);
        dialog.getWindow().setAttributes(wmlp);

        LinearLayout llReSchedule = dialog.findViewById(R.id.llReschedule);
        LinearLayout llCancelHomeVisit = dialog.findViewById(R.id.llCancelHomeVisit);

        llReSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the whole stored detail reply to the edit screen with request code 101.
                // For this putExtra overload to compile, the reply type must be Serializable or
                // Parcelable. onStart fetches again when this screen returns.
                Intent intent = new Intent(HomeVisitDetailsActivity.this, CreateHomeVisitActivity.class);
                intent.putExtra("homeVisitDetails", homeVisitDetailsResponse);
                startActivityForResult(intent, 101);
                dialog.dismiss();
            }
        });

        llCancelHomeVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the confirmation dialog, then closes the menu.
                confirmCancelVideoConsultation();
                dialog.dismiss();
            }
        });

        WindowManager.LayoutParams wmlpDialog = dialog.getWindow().getAttributes();
        wmlpDialog.gravity = Gravity.END | Gravity.TOP;
        dialog.show();
    }

    /**
     * Builds the cancel confirmation dialog with a required reason field. The message gets the
     * visit's date and time only when a SUCCESS detail reply with a start time is stored;
     * otherwise the layout's own text stays. Save does not dismiss the dialog; it stays open until
     * showResult sees a SUCCESS delete reply.
     */
    private void confirmCancelVideoConsultation() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.dialog_cancel_home_visit, null);
            alertDialogBuilder.setView(view);
            // Assigned to the field before show, so showResult dismisses this exact instance.
            cancelHomeVisitDialog = alertDialogBuilder.create();
            cancelHomeVisitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tvConfirmationMessage = view.findViewById(R.id.tv_confirmation_message);

            if (homeVisitDetailsResponse != null && homeVisitDetailsResponse.getStatus() != null &&
                    homeVisitDetailsResponse.getStatus().equalsIgnoreCase("SUCCESS") &&
                    homeVisitDetailsResponse.getPayload() != null && homeVisitDetailsResponse.getPayload().getHomevisit() != null) {
                HomeVisitDetailsResponse.PayloadBean.HomevisitBean homeVisit = homeVisitDetailsResponse.getPayload().getHomevisit();
                if (homeVisit != null && homeVisit.getScheduleStartDateTime() != null && !homeVisit.getScheduleStartDateTime().equals("")) {
                    // The format string receives two arguments: the start date as MMM dd, yyyy and
                    // the start time as hh:mm a, both taken from the same millisecond value.
                    tvConfirmationMessage.setText(String.format(getString(R.string.cancel_the_home_visit_confirm_message), DateUtils.getDate(Long.parseLong(homeVisit.getScheduleStartDateTime()), "MMM dd, yyyy"), DateUtils.getDate(Long.parseLong(homeVisit.getScheduleStartDateTime()), "hh:mm a")));
                }
            }

            TextView tvSave = view.findViewById(R.id.tvSave);
            TextView tvCancel = view.findViewById(R.id.tvCancel);
            EditText etReason = view.findViewById(R.id.etReason);

            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The reason is trimmed, so input made only of spaces counts as empty and
                        // gets the field error instead of a request.
                        String reason = etReason.getText().toString().trim();
                        if (!reason.equals("")) {
                            etReason.setError(null);
                            if (SessionManagement.checkConnection(HomeVisitDetailsActivity.this)) {
                                SessionManagement.showProgressDialog(HomeVisitDetailsActivity.this);
                                // Deletes by scheduleId and sends the session user's name and the
                                // reason. The reply arrives in showResult or onDisplayMessage
                                // under DELETE_HOME_VISIT.
                                schedulePresenter.deleteHomeVisit(ApiRequestCode.DELETE_HOME_VISIT, disposable,
                                        SessionManagement.getUserData(HomeVisitDetailsActivity.this).getClientID(),
                                        SessionManagement.getUserData(HomeVisitDetailsActivity.this).getUserID(),
                                        scheduleId,
                                        SessionManagement.getUserData(HomeVisitDetailsActivity.this).getUserName(), reason);
                            } else {
                                // When offline, nothing is sent and the dialog stays open for
                                // another try.
                                new ErrorHandlerCode(HomeVisitDetailsActivity.this,
                                        600, getString(R.string.no_internet_connection_message));
                            }
                        } else {
                            etReason.setError(getString(R.string.please_enter_reason_for_cancellation));
                        }
                    } catch (Exception e) {
                        ELog.e(TAG, "Exception in delete confirmation positive.", e);
                    }
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog; no request is made.
                    cancelHomeVisitDialog.dismiss();
                }
            });
            cancelHomeVisitDialog.show();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in confirmCancelVideoConsultation", e);
        }
    }

    /**
     * Opens the tapped attachment's details only when from is 1; any other value does nothing. The
     * index is used directly on the stored attachment list, so an out-of-range index throws and is
     * logged.
     */
    @Override
    public void onListViewItemClick(int index, int from) {
        try {
            if (homeVisitDetailsResponse != null && homeVisitDetailsResponse.getPayload() != null && homeVisitDetailsResponse.getPayload().getHomevisit() != null &&
                    homeVisitDetailsResponse.getPayload().getHomevisit().getAttachmentList() != null && homeVisitDetailsResponse.getPayload().getHomevisit().getAttachmentList().size() > 0) {
                EncounterAttachment encounterAttachment = homeVisitDetailsResponse.getPayload().getHomevisit().getAttachmentList().get(index);
                Bundle bundle = new Bundle();
                if (from == 1) {
                    Intent intent = new Intent(this, AttachmentDetailsActivity.class);
                    // The attachment travels as a Serializable extra under the key
                    // "attachmentDetails".
                    bundle.putSerializable("attachmentDetails", encounterAttachment);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onListViewItemClick", e);
        }
    }
}
