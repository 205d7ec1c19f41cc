/*
 * Shows the details of one scheduled video consultation and lets the user join, reschedule or
 * cancel it. The schedule and calendar event ids come from the launching intent. Each onStart asks
 * the presenter for the details, and the answer comes back through showResult or onDisplayMessage,
 * both routed by request code. loadUIContent then fills the date, time, participants, reminders,
 * attachments, notes and Join Now state from the first conference entry. Join Now first fetches
 * conference room data, then checks or requests runtime permissions, and only then opens the room
 * screen. Cancelling asks for a reason, sends a delete request and closes the screen once the
 * server reports success.
 */
package com.brareren.hicarelibrary.schedule.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.BaseResponse;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.common.LoginModel;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.schedule.adapter.AttachmentsAdapter;
import com.brareren.hicarelibrary.schedule.adapter.ConsultationNotesAdapter;
import com.brareren.hicarelibrary.schedule.adapter.ParticipantsAdapter;
import com.brareren.hicarelibrary.schedule.model.ConferenceRoom;
import com.brareren.hicarelibrary.schedule.model.EncounterAttachment;
import com.brareren.hicarelibrary.schedule.model.VideoConsultationDetailsResponse;
import com.brareren.hicarelibrary.utilities.DateUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.VerticalSpaceItemDecoration;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registered as the click callback for all three list adapters, but only the two-argument
 * attachment click with click type 1 does any work.
 */
public class VideoConsultationDetailsActivity extends BaseActivity implements ParticipantsAdapter.IItemClickCallback, AttachmentsAdapter.IItemClickCallback, ConsultationNotesAdapter.IItemClickCallback {

    /**
     * Log tag passed to ELog in every catch block that logs.
     */
    private final String TAG = VideoConsultationDetailsActivity.class.getSimpleName();
    /**
     * Read once in onCreate and used only by getVideoConferenceDetails for the user and client
     * ids; the other requests read SessionManagement again on each call.
     */
    private LoginModel loginModel;
    private TextView mToolbarview, mTvToolbarTitle, mTvDate, mTvTime, mTvTitle, mTvDescription, mTvReminder1, mTvReminder2, mTvJoinNow, mTvErrorMessage, mTvErrorDetails;
    private LinearLayout mLlContent, mLlToolbar, mLlError, mLlRetry, mLlReminders, mLlAttachments, mLlNotes, mLlParticipant;
    private ImageView mImgBack, mImgMenu1, mImgError;
    /**
     * Both stay 0 when the intent lacks the extra; both go into the details request, and
     * scheduleId is also sent with the delete request.
     */
    private int scheduleId, calendarEventId;
    private RecyclerView mRcyParticipants, mRcyAttachments, mRcyNotes;
    /**
     * Latest details answer, assigned only in showResult; loadUIContent, Join Now, reschedule,
     * cancel, patient lookup and attachment clicks all read its first conference entry.
     */
    private VideoConsultationDetailsResponse videoConsultationDetailsResponse;
    /**
     * Room answer kept here so startVideoConsultation can read it later, including after the
     * permission dialog returns through onRequestPermissionsResult.
     */
    private ConferenceRoom conferenceRoom;
    /**
     * Held as a field so showResult can dismiss the reason dialog once the delete request
     * succeeds.
     */
    private AlertDialog cancelVideoConsultationDialog;

    // for display the attachment in the details page
    private AttachmentsAdapter attachmentsAdapter;
    /**
     * Rebuilt on each successful load that has notes; only referenced when set as the notes list
     * adapter.
     */
    private ConsultationNotesAdapter consultationNotesAdapter;

    /**
     * Same four permissions that checkPermission tests; they are requested together under one
     * request code, and joining needs every one granted.
     */
    private final String[] mPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Event bus handler: shows the toolbar view while offline and hides it when connected. If an
     * event arrives before initView has set mToolbarview, the resulting exception is caught and
     * logged.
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

        // The hasExtra guards leave the field at its default 0 when the caller passes no id.
        if (getIntent().hasExtra("scheduleId")) {
            scheduleId = getIntent().getIntExtra("scheduleId", 0);
        }
        if (getIntent().hasExtra("calendarEventId")) {
            calendarEventId = getIntent().getIntExtra("calendarEventId", 0);
        }
        loginModel = SessionManagement.getUserData(this);
        // The layout must be set before initView, because every findViewById there looks in this
        // content view.
        setContentView(R.layout.activity_video_consultation_details);
        initView();
    }

    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mImgMenu1 = findViewById(R.id.imgMenu1);
        // The menu icon starts hidden and only appears after a successful load, through
        // setMenuOptionsVisibility.
        mImgMenu1.setImageResource(R.drawable.ic_menu);
        mImgMenu1.setVisibility(View.GONE);
        mToolbarview = findViewById(R.id.toolbarview);
        mLlToolbar = findViewById(R.id.llToolbar);

        mTvDate = findViewById(R.id.tvDate);
        mTvTime = findViewById(R.id.tvTime);
        mTvTitle = findViewById(R.id.tvTitle);
        mTvDescription = findViewById(R.id.tvDescription);

        mRcyParticipants = findViewById(R.id.rcyParticipants);
        mLlParticipant = findViewById(R.id.llParticipant);

        mRcyParticipants.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // Spacing between participant rows comes from the normal_margin dimension, converted from
        // float to int.
        mRcyParticipants.addItemDecoration(new VerticalSpaceItemDecoration((int) getResources().getDimension(R.dimen.normal_margin)));

        mTvReminder1 = findViewById(R.id.tvReminder1);
        mTvReminder2 = findViewById(R.id.tvReminder2);
        mLlReminders = findViewById(R.id.llReminders);

        //To attach files
        mRcyAttachments = findViewById(R.id.rcyAttachments);
        mRcyAttachments.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // Attachments and notes each get their own divider instance, both drawn with the same
        // vertical divider drawable.
        DividerItemDecoration divider = new DividerItemDecoration(this, OrientationHelper.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.dr_vertical_recyclerview_divider));
        mRcyAttachments.addItemDecoration(divider);
        mLlAttachments = findViewById(R.id.llAttachments);

        //to attach notes
        mRcyNotes = findViewById(R.id.rcyNotes);
        mRcyNotes.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        DividerItemDecoration divider2 = new DividerItemDecoration(this, OrientationHelper.VERTICAL);
        divider2.setDrawable(ContextCompat.getDrawable(this, R.drawable.dr_vertical_recyclerview_divider));
        mRcyNotes.addItemDecoration(divider2);
        mLlNotes = findViewById(R.id.llNotes);

        mTvJoinNow = findViewById(R.id.tvJoinNow);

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
        mImgMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionMenu();
            }
        });
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the same details request that onStart makes.
                getDataFromWebService();
            }
        });
        mTvJoinNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Join Now does not open the room directly; it first asks for room data, and
                // showResult continues the flow.
                getVideoConferenceDetails();
            }
        });
    }

    /**
     * The role check runs after the visibility is set, so patients never see the menu, whatever
     * isVisible says. A failure such as missing session data is caught and printed.
     */
    private void setMenuOptionsVisibility(boolean isVisible) {
        try {
            if (isVisible) {
                mImgMenu1.setVisibility(View.VISIBLE);
            } else {
                mImgMenu1.setVisibility(View.GONE);
            }
            //hide the menu button for users with role 4
            if (SessionManagement.getUserData(this).getRoleID() == Constants.UserType.ROLE_PATIENT) {
                mImgMenu1.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so coming back from the reschedule screen
        // reloads fresh details; the menu stays hidden until that reload succeeds.
        mTvToolbarTitle.setText(getString(R.string.video_consultation_details));
        setMenuOptionsVisibility(false);
        getDataFromWebService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Dismisses any progress dialog left by an in-flight request so it does not stay up
            // after the screen is no longer visible.
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(this);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStop", e);
        }
    }

    @Override
    public void onNoInternet(String from, int requestCode, int showMessage) {
        // Any request that finds no connection is reported through code 600 with the no-internet
        // message.
        new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));
    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int type) {
        // The progress dialog is dismissed first for every request code, before the failure is
        // routed.
        SessionManagement.dismissProgressDialog();
        try {
            if (requestCode == ApiRequestCode.GET_VIDEO_CONSULTATION_DETAILS) {
                // Only a details failure replaces the content with the server error view and its
                // retry option; room and delete failures just show a message and keep the loaded
                // details on screen.
                setInfoView(type, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, getString(R.string.server_error), "", true);
                setMenuOptionsVisibility(false);
            } else if (requestCode == ApiRequestCode.GET_VIDEO_CONSULTATION_ROOM_DETAILS) {
                new ErrorHandlerCode(this, type, message);
            } else if (requestCode == ApiRequestCode.DELETE_VIDEO_CONSULTATION) {
                new ErrorHandlerCode(this, type, message);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onDisplayMessage", e);
        }
    }

    @Override
    public void showResult(Object object, int requestCode) {
        SessionManagement.dismissProgressDialog();
        try {
            if (requestCode == ApiRequestCode.GET_VIDEO_CONSULTATION_DETAILS) {
                videoConsultationDetailsResponse = (VideoConsultationDetailsResponse) object;
                loadUIContent();
            } else if (requestCode == ApiRequestCode.GET_VIDEO_CONSULTATION_ROOM_DETAILS) {
                conferenceRoom = (ConferenceRoom) object;
                // Status matching is case-insensitive. A success with a null payload does nothing
                // further, and the progress dialog has already been dismissed.
                if (conferenceRoom.getStatus() != null && conferenceRoom.getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (conferenceRoom.getPayload() != null) {
                        // When permissions are missing, the join continues in
                        // onRequestPermissionsResult rather than here.
                        if (checkPermission()) {
                            startVideoConsultation();
                        } else {
                            requestPermission(Constants.UserPermissionRequest.PERMISSION_REQUEST_CODE_CAMERA);
                        }
                    }
                } else {
                    // A non-success room answer shows the server's own code and message, and shows
                    // nothing when the answer carries no exception message.
                    if (conferenceRoom != null && conferenceRoom.getException() != null && conferenceRoom.getException().getMessage() != null) {
                        new ErrorHandlerCode(this, conferenceRoom.getException().getCode(), conferenceRoom.getException().getMessage());
                    }
                }
            } else if (requestCode == ApiRequestCode.DELETE_VIDEO_CONSULTATION) {
                // On success the reason dialog is closed before finish so it does not outlive the
                // activity. On failure the server's message is used when present, otherwise code
                // 901 with the generic server error.
                BaseResponse baseResponse = (BaseResponse) object;
                if (baseResponse != null) {
                    if (baseResponse.getStatus() != null && baseResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                        if (cancelVideoConsultationDialog != null) {
                            cancelVideoConsultationDialog.dismiss();
                        }
                        finish();
                    } else {
                        if (baseResponse.getException() != null && baseResponse.getException().getMessage() != null) {
                            new ErrorHandlerCode(this, baseResponse.getException().getCode(), baseResponse.getException().getMessage());
                        } else {
                            new ErrorHandlerCode(this, 901, getString(R.string.server_error));
                        }
                    }
                } else {
                    new ErrorHandlerCode(this, 901, getString(R.string.server_error));
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showResult", e);
        }
    }

    /**
     * None of this screen's requests return a list, so this callback is left empty.
     */
    @Override
    public void showArrayResult(List object, int requestCode) {

    }

    /**
     * Sends client id, user id, both intent ids, the type "VIDEO" and the device time zone. The
     * answer arrives through showResult or onDisplayMessage. Offline, the no-internet info view
     * with retry is shown and no request is made.
     */
    private void getDataFromWebService() {
        try {
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                schedulePresenter.getVideoConsultationDetails(ApiRequestCode.GET_VIDEO_CONSULTATION_DETAILS, disposable, SessionManagement.getUserData(this).getClientID(), SessionManagement.getUserData(this).getUserID(), scheduleId, calendarEventId, "VIDEO", DateUtils.getSystemTimeZone());
            } else {
                setInfoView(600, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message), getString(R.string.no_internet_connection_sub_message), true);
                setMenuOptionsVisibility(false);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDataFromWebService", e);
        }
    }

    /**
     * Three outcomes: success with at least one conference fills the content, success with no
     * conferences shows the no-data view without retry, and anything else shows a server error
     * view with retry. Only entry 0 of the conference list is ever displayed.
     */
    private void loadUIContent() {
        try {
            if (videoConsultationDetailsResponse != null && videoConsultationDetailsResponse.getStatus() != null && videoConsultationDetailsResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (videoConsultationDetailsResponse.getPayload() != null && videoConsultationDetailsResponse.getPayload().getConference() != null && videoConsultationDetailsResponse.getPayload().getConference().size() > 0) {
                    setMenuOptionsVisibility(true);
                    VideoConsultationDetailsResponse.PayloadBean.ConferenceBean mVideoConsultation = videoConsultationDetailsResponse.getPayload().getConference().get(0);
                    if (mVideoConsultation != null) {
                        if (mVideoConsultation.getStartDateTime() != null) {
                            // Start and end are strings of epoch milliseconds; a non-numeric value
                            // makes Long.parseLong throw, and the outer catch leaves the screen
                            // partly filled.
                            mTvDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(mVideoConsultation.getStartDateTime())), "MMM dd, yyyy"));
                            String time = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(mVideoConsultation.getStartDateTime())), "hh:mm a");
                            if (mVideoConsultation.getEndDateTime() != null && !mVideoConsultation.getEndDateTime().equals("")) {
                                // The end time is appended only when present. For example, 10:00
                                // AM and 10:30 AM give "10:00 AM - 10:30 AM".
                                time = time + (time.equals("") ? "" : " - ") + DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(mVideoConsultation.getEndDateTime())), "hh:mm a");
                                // An event whose end has passed hides the menu again, even though
                                // setMenuOptionsVisibility(true) ran above, so past consultations
                                // cannot be rescheduled or cancelled.
                                if (Long.parseLong(mVideoConsultation.getEndDateTime()) < System.currentTimeMillis()) {
                                    mImgMenu1.setVisibility(View.GONE);
                                }
                            }
                            mTvTime.setText(time);
                        }
                        mTvTitle.setText(mVideoConsultation.getTitle());
                        mTvDescription.setText(mVideoConsultation.getNote());

                        // The participants section is hidden entirely when the attendee list is
                        // null or empty.
                        if (mVideoConsultation.getAttendees() != null && mVideoConsultation.getAttendees().size() > 0) {
                            mLlParticipant.setVisibility(View.VISIBLE);
                            ParticipantsAdapter participantsAdapter = new ParticipantsAdapter(this, mVideoConsultation.getAttendees(), this);
                            mRcyParticipants.setAdapter(participantsAdapter);
                        } else {
                            mLlParticipant.setVisibility(View.GONE);
                        }

                        if (mVideoConsultation.getCalendarAlertID1Desc() != null && !mVideoConsultation.getCalendarAlertID1Desc().equals("")) {
                            mTvReminder1.setVisibility(View.VISIBLE);
                            mTvReminder1.setText(mVideoConsultation.getCalendarAlertID1Desc());
                        } else {
                            mTvReminder1.setVisibility(View.GONE);
                        }

                        if (mVideoConsultation.getCalendarAlertID2Desc() != null && !mVideoConsultation.getCalendarAlertID2Desc().equals("")) {
                            mTvReminder2.setVisibility(View.VISIBLE);
                            mTvReminder2.setText(mVideoConsultation.getCalendarAlertID2Desc());
                        } else {
                            mTvReminder2.setVisibility(View.GONE);
                        }
                        // The reminders container is hidden only when both reminder lines are
                        // hidden; one non-empty description keeps it visible.
                        if (mTvReminder1.getVisibility() == View.GONE && mTvReminder2.getVisibility() == View.GONE) {
                            mLlReminders.setVisibility(View.GONE);
                        } else {
                            mLlReminders.setVisibility(View.VISIBLE);
                        }

                        if (mVideoConsultation.getAttachmentList() != null && mVideoConsultation.getAttachmentList().size() > 0) {
                            mLlAttachments.setVisibility(View.VISIBLE);
                            // The adapter shares the entry's attachment list, so the position
                            // passed to onListViewItemClick indexes that same list.
                            attachmentsAdapter = new AttachmentsAdapter(this, mVideoConsultation.getAttachmentList(), this);
                            mRcyAttachments.setAdapter(attachmentsAdapter);
                        } else {
                            mLlAttachments.setVisibility(View.GONE);
                        }


                        if (mVideoConsultation.getNoteList() != null && mVideoConsultation.getNoteList().size() > 0) {
                            mLlNotes.setVisibility(View.VISIBLE);
                            consultationNotesAdapter = new ConsultationNotesAdapter(this, mVideoConsultation.getNoteList(), this);
                            mRcyNotes.setAdapter(consultationNotesAdapter);
                        } else {
                            mLlNotes.setVisibility(View.GONE);
                        }

                        // The first pass checks in order: ended hides the button, already started
                        // enables it, starting within the buffer enables it, and later shows it
                        // disabled. setActionButton then runs and sets the final visibility, and
                        // also the enabled state whenever the end is still ahead.
                        if (mVideoConsultation.getStartDateTime() != null && mVideoConsultation.getEndDateTime() != null) {
                            if (DateUtils.dateDifference(DateUtils.millisecondsToDate(Long.parseLong(mVideoConsultation.getEndDateTime())), new Date()) <= 0) {
                                mTvJoinNow.setVisibility(View.GONE);
                                mTvJoinNow.setEnabled(false);
                            } else if (DateUtils.dateDifference(DateUtils.millisecondsToDate(Long.parseLong(mVideoConsultation.getStartDateTime())), new Date()) <= 0) {
                                mTvJoinNow.setVisibility(View.VISIBLE);
                                mTvJoinNow.setEnabled(true);
                            } else if (DateUtils.dateDifference(new Date(), DateUtils.millisecondsToDate(Long.parseLong(mVideoConsultation.getStartDateTime()))) <= Infrastructure.VIDEO_CONSULTATION_BUFFER_TIME) {
                                mTvJoinNow.setVisibility(View.VISIBLE);
                                mTvJoinNow.setEnabled(true);
                            } else {
                                mTvJoinNow.setVisibility(View.VISIBLE);
                                mTvJoinNow.setEnabled(false);
                            }

                            setActionButton(mVideoConsultation, mTvJoinNow);
                        } else {
                            mTvJoinNow.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Passing false as the last argument here, unlike the error cases, means a
                    // retry is not offered for empty data.
                    setInfoView(902, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, getString(R.string.no_data_available), "", false);
                    setMenuOptionsVisibility(false);
                }
            } else {
                // A server exception with a message shows that code and message; otherwise code
                // 901 with the generic server error string is used.
                if (videoConsultationDetailsResponse != null && videoConsultationDetailsResponse.getException() != null && videoConsultationDetailsResponse.getException().getMessage() != null) {
                    setInfoView(videoConsultationDetailsResponse.getException().getCode(), mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, videoConsultationDetailsResponse.getException().getMessage(), "", true);
                } else {
                    setInfoView(901, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, getString(R.string.server_error), "", true);
                }
                setMenuOptionsVisibility(false);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadUIContent", e);
        }
    }

    /*
     * Method to check whether JoinNow button should be displayed or enabled, based on the consultation start and end time.
     * */
    private void setActionButton(VideoConsultationDetailsResponse.PayloadBean.ConferenceBean rowData, View actionButton) {
        // Works in epoch milliseconds with the seconds cleared from both times. If the end is
        // still ahead, the button is visible and is enabled once start minus now is at most the
        // buffer. If the end has passed, the button is hidden.
        try {
            if (rowData.getStartDateTime() != null && rowData.getEndDateTime() != null) {
                Date startDate = DateUtils.millisecondsToDate(Long.parseLong(rowData.getStartDateTime()));
                Date endDate = DateUtils.millisecondsToDate(Long.parseLong(rowData.getEndDateTime()));

                // Clearing seconds compares whole minutes: a start of 10:05:40 becomes 10:05:00,
                // so at 10:00:00 the gap is 300000 ms, and the button is enabled only if the
                // buffer is at least that.
                long mGetFullStartDate = DateUtils.setSeconds(startDate, 0).getTime();
                long mGetFullEndDate = DateUtils.setSeconds(endDate, 0).getTime();
                long mCurrentDate = System.currentTimeMillis();

                if (mGetFullEndDate > mCurrentDate) {
                    actionButton.setVisibility(View.VISIBLE);
                    // Once the start has passed, start minus now is negative and always within the
                    // buffer, so the button stays enabled until the end.
                    if ((mGetFullStartDate - mCurrentDate) <= Infrastructure.VIDEO_CONSULTATION_BUFFER_TIME) {
                        if (mGetFullStartDate < mCurrentDate) {
                            actionButton.setEnabled(true);
                        } else {
                            actionButton.setEnabled(true);
                        }
                    } else {
                        actionButton.setEnabled(false);
                    }
                } else {
                    actionButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to create/start the video conference
     */
    private void getVideoConferenceDetails() {
        // Needs a non-zero user id and a connection. The ids are sent as strings built by
        // concatenating with "", using the conference id of entry 0. If details have not loaded
        // yet, the resulting exception is caught and logged.
        try {
            if (SessionManagement.getUserData(this).getUserID() != 0 && SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                schedulePresenter.conferenceRoom(ApiRequestCode.GET_VIDEO_CONSULTATION_ROOM_DETAILS, disposable, loginModel.getUserID() + "", loginModel.getClientID() + "", videoConsultationDetailsResponse.getPayload().getConference().get(0).getConferenceID() + "");
            } else {
                new ErrorHandlerCode(this, 600, getString(R.string.no_internet_perform_action));
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getVideoConferenceDetails", e);
        }
    }

    private boolean checkPermission() {
        // Below API 23 permissions are granted at install time, so the check passes. From API 23
        // on, all four must be granted.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ||
                ((ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermission(int type) {
        // The type argument is used as the request code, which onRequestPermissionsResult matches
        // against.
        ActivityCompat.requestPermissions(this, mPermissions, type);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == Constants.UserPermissionRequest.PERMISSION_REQUEST_CODE_CAMERA) {
            // Every requested permission in mPermissions must be granted.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                // Uses the conferenceRoom kept from the room answer that triggered the permission
                // request.
                startVideoConsultation();
            } else {
                SessionManagement.showToast(this, getString(R.string.permission_denied_not_able_to_start_video_consultation));
            }
        }
    }


    /**
     * Start the video consultation with particular patient.
     */
    private void startVideoConsultation() {
        try {
            // The patient id comes from entry 0's attendees and is 0 when no attendee has the
            // patient role.
            int mPatientId = getPatientId(videoConsultationDetailsResponse.getPayload().getConference().get(0).getAttendees());
            // Host, token, display name and room name are copied from the room payload; a null
            // payload or missing details ends in the catch.
            startActivity(new Intent(VideoConsultationDetailsActivity.this, VideoConferenceRoomActivity.class)
                    .putExtra("vidyoHost", conferenceRoom.getPayload().getVidyoHost())
                    .putExtra("vidyoToken", conferenceRoom.getPayload().getVidyoToken())
                    .putExtra("displayName", conferenceRoom.getPayload().getDisplayName())
                    .putExtra("patientId", mPatientId)
                    .putExtra("roomName", conferenceRoom.getPayload().getRoomName()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fetch the appointed patient Id.
     *
     * @param attendees : Attendees contains all the participants(doctor & patient) information
     * @return patientID
     */

    private int getPatientId(List<VideoConsultationDetailsResponse.PayloadBean.ConferenceBean.AttendeesBean> attendees) {
        // Returns the user id of the first non-null attendee whose user type equals the patient
        // role constant, and 0 for a null list, an empty list or no match.
        if (attendees != null && attendees.size() > 0) {
            for (int i = 0; i < attendees.size(); i++) {
                //check for patient user type. Patient user Type ID = 4
                if (attendees.get(i) != null) {
                    if (attendees.get(i).getUserTypeID() == Constants.UserType.ROLE_PATIENT) {
                        return attendees.get(i).getUserID();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Method to show the option menu like reschedule and cancel
     */
    private void showOptionMenu() {
        // Builds a small untitled popup with a transparent background, anchored top-end by the
        // gravity set just before show, and offset by the app_margin and
        // toolbar_popup_menu_top_margin dimensions.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_menu_video_consultation);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        // With top-end gravity, x is measured from the end edge and y from the top edge.
        wmlp.x = (int) getResources().getDimension(R.dimen.app_margin);   //x position
        wmlp.y = (int) getResources().getDimension(R.dimen.toolbar_popup_menu_top_margin);   //y position
        dialog.getWindow().setAttributes(wmlp);

        LinearLayout llReschedule = dialog.findViewById(R.id.llReschedule);
        dialog.findViewById(R.id.viewDiv1);
        LinearLayout llCancelVideoConsultation = dialog.findViewById(R.id.llCancelVideoConsultation);

        llReschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(VideoConsultationDetailsActivity.this, CreateVideoConsultationActivity.class);
                    // The whole details response goes to the edit screen under request code 101;
                    // since onStart refetches, the updated details appear when this screen is
                    // shown again.
                    intent.putExtra("consultationDetails", videoConsultationDetailsResponse);
                    startActivityForResult(intent, 101);//Update video consultation details
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }

        });
        llCancelVideoConsultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reason dialog, then closes this menu.
                confirmCancelVideoConsultation();
                dialog.dismiss();
            }
        });
        dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.END;
        dialog.show();
    }

    /**
     * Method is used to confirm the cancel the video consultation and update the cancellation reason.
     */
    private void confirmCancelVideoConsultation() {
        // The created dialog is stored in cancelVideoConsultationDialog so the delete answer can
        // close it. The confirmation text is filled with the start date and time only when the
        // details loaded successfully with a start value; otherwise the layout's own text stays.
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.dialog_cancel_video_consultation, null);
            dialogBuilder.setView(dialogView);

            cancelVideoConsultationDialog = dialogBuilder.create();

            cancelVideoConsultationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView tvConfirmationMessage = dialogView.findViewById(R.id.tv_confirmation_message);
            if (videoConsultationDetailsResponse != null && videoConsultationDetailsResponse.getStatus() != null && videoConsultationDetailsResponse.getStatus().equalsIgnoreCase("SUCCESS") && videoConsultationDetailsResponse.getPayload() != null && videoConsultationDetailsResponse.getPayload().getConference() != null && videoConsultationDetailsResponse.getPayload().getConference().size() > 0) {
                VideoConsultationDetailsResponse.PayloadBean.ConferenceBean mConference = videoConsultationDetailsResponse.getPayload().getConference().get(0);
                if (mConference != null && mConference.getStartDateTime() != null && !mConference.getStartDateTime().equals("")) {
                    tvConfirmationMessage.setText(String.format(getString(R.string.cancel_the_video_consultation_confirm_message), DateUtils.getDate(Long.parseLong(mConference.getStartDateTime()), "MMM dd, yyyy"), DateUtils.getDate(Long.parseLong(mConference.getStartDateTime()), "hh:mm a")));
                }
            }

            TextView tvSave = dialogView.findViewById(R.id.tvSave);
            TextView tvCancel = dialogView.findViewById(R.id.tvCancel);

            EditText etReason = dialogView.findViewById(R.id.etReason);

            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The reason is trimmed, so text made only of spaces is rejected with a
                        // field error and nothing is sent.
                        String content = etReason.getText().toString().trim();
                        if (!content.equals("")) {
                            etReason.setError(null);
                            if (SessionManagement.checkConnection(VideoConsultationDetailsActivity.this)) {
                                SessionManagement.showProgressDialog(VideoConsultationDetailsActivity.this);
                                // Sends the calendar event id taken from conference entry 0, not
                                // the intent's calendarEventId, plus scheduleId, the user name and
                                // the reason. The dialog stays open until showResult reports
                                // success.
                                schedulePresenter.deleteVideoConsultation(ApiRequestCode.DELETE_VIDEO_CONSULTATION, disposable, SessionManagement.getUserData(VideoConsultationDetailsActivity.this).getClientID(), SessionManagement.getUserData(VideoConsultationDetailsActivity.this).getUserID(), videoConsultationDetailsResponse.getPayload().getConference().get(0).getCalendarEventID(), scheduleId, SessionManagement.getUserData(VideoConsultationDetailsActivity.this).getUserName(), content);
                            } else {
                                new ErrorHandlerCode(VideoConsultationDetailsActivity.this, 600, getString(R.string.no_internet_connection_message));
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
                public void onClick(View view) {
                    // Closes the dialog without sending anything.
                    cancelVideoConsultationDialog.dismiss();
                }
            });

            cancelVideoConsultationDialog.show();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in confirmCancelVideoConsultation", e);
        }
    }

    /**
     * Clicks reported without a click type do nothing on this screen.
     */
    @Override
    public void onListViewItemClick(int position) {
    }

    /**
     * To show the attachment details like title, description and preview the attachment
     */
    @Override
    public void onListViewItemClick(int position, int clickType) {

        // Acts only for click type 1. The position is bounds-checked against entry 0's attachment
        // list, and the chosen attachment is passed as a Serializable extra to
        // AttachmentDetailsActivity. Other click types and out-of-range positions are ignored.
        try{
            if(videoConsultationDetailsResponse != null && videoConsultationDetailsResponse.getPayload() != null
                    && videoConsultationDetailsResponse.getPayload().getConference() != null
                    && videoConsultationDetailsResponse.getPayload().getConference().size() > 0
                    && videoConsultationDetailsResponse.getPayload().getConference().get(0) != null){

                Bundle bundle = new Bundle();
                if (clickType == 1) {
                    if (videoConsultationDetailsResponse.getPayload().getConference().get(0).getAttachmentList() != null && position < videoConsultationDetailsResponse.getPayload().getConference().get(0).getAttachmentList().size() ) {
                        EncounterAttachment attachment = videoConsultationDetailsResponse.getPayload().getConference().get(0).getAttachmentList().get(position);
                        Intent intent = new Intent(this, AttachmentDetailsActivity.class);
                        bundle.putSerializable("attachmentDetails", attachment);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }

        }catch (Exception e){
            ELog.e(TAG, "Exception in onListViewItemClick", e);

        }
    }
}
