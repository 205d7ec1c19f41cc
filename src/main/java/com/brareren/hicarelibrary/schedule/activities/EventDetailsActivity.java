/*
 * Shows the details of one scheduled event fetched from a web service and lets the user edit or
 * delete it. onCreate reads the schedule and repeat ids from the intent and binds the views. Each
 * onStart then requests the details through the presenter. Replies come back through showResult,
 * onDisplayMessage or onNoInternet, told apart by ApiRequestCode, and loadUIContent fills the
 * screen from the stored eventDetailsResponse. That same response is later handed to the edit
 * screen and used to resolve attachment clicks. Deleting goes through a confirmation dialog that
 * asks for a reason, and a successful DELETE_EVENT reply closes the screen.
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
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.schedule.adapter.AttachmentsAdapter;
import com.brareren.hicarelibrary.schedule.model.EncounterAttachment;
import com.brareren.hicarelibrary.schedule.model.EventDetailsResponse;
import com.brareren.hicarelibrary.utilities.DateUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the attachments adapter's click callback, so row clicks in the attachment list arrive at
 * onListViewItemClick.
 */
public class EventDetailsActivity extends BaseActivity implements AttachmentsAdapter.IItemClickCallback {

    private final String TAG = EventDetailsActivity.class.getSimpleName();
    private ImageView mImgBack;
    private TextView mTvToolbarTitle;
    private ImageView mImgMenu1;
    private TextView mToolbarview;
    private LinearLayout mLlToolbar;
    private TextView mTvDate;
    private TextView mTvTime;
    private TextView mTvTitle;
    private TextView mTvDescription;
    private TextView mTvRepeatEventType;
    private TextView mTvRepeatEndDate;
    private LinearLayout mLlRepeatEventEnd;
    private TextView mTvReminder1;
    private TextView mTvReminder2;
    private LinearLayout mLlReminders;
    private RecyclerView mRcyAttachments;
    private LinearLayout mLlAttachments;
    private LinearLayout mLlContent;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;
    private LinearLayout mLlError;
    /**
     * Stays 0 when the "scheduleId" extra is absent, and is sent with both the details request and
     * the delete request.
     */
    private int scheduleId;
    /**
     * Filled from the "eventRepeatId" extra and sent only with the details request.
     */
    private int repeatEventId;
    /**
     * Null until the first GET_EVENT_DETAILS reply, then replaced on every reload; the edit menu
     * and attachment clicks read whatever is stored here.
     */
    private EventDetailsResponse eventDetailsResponse;
    /**
     * Kept in a field so that a successful delete reply in showResult can dismiss it; each call to
     * confirmDeleteEvent replaces it.
     */
    private AlertDialog deleteEventDialog;
    private AttachmentsAdapter attachmentsAdapter;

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
        // The hasExtra checks leave each id at its default 0 when the caller did not supply it.
        if (getIntent().hasExtra("scheduleId")) {
            scheduleId = getIntent().getIntExtra("scheduleId", 0);
        }
        if (getIntent().hasExtra("eventRepeatId")) {
            repeatEventId = getIntent().getIntExtra("eventRepeatId", 0);
        }
        // The layout must be set before initView, because every findViewById call there depends on
        // it.
        setContentView(R.layout.activity_event_details_new);
        initView();
    }

    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mImgMenu1 = findViewById(R.id.imgMenu1);
        // The menu icon starts visible; loadUIContent hides it for past events and for repeats
        // limited by a count or an end date.
        mImgMenu1.setImageResource(R.drawable.ic_menu);
        mImgMenu1.setVisibility(View.VISIBLE);
        mToolbarview = findViewById(R.id.toolbarview);
        mLlToolbar = findViewById(R.id.llToolbar);
        mTvDate = findViewById(R.id.tvDate);
        mTvTime = findViewById(R.id.tvTime);
        mTvTitle = findViewById(R.id.tvTitle);
        mTvDescription = findViewById(R.id.tvDescription);
        mTvRepeatEventType = findViewById(R.id.tvRepeatEventType);
        mTvRepeatEndDate = findViewById(R.id.tvRepeatEndDate);
        mLlRepeatEventEnd = findViewById(R.id.llRepeatEventEnd);
        mTvReminder1 = findViewById(R.id.tvReminder1);
        mTvReminder2 = findViewById(R.id.tvReminder2);
        mLlReminders = findViewById(R.id.llReminders);
        mRcyAttachments = findViewById(R.id.rcyAttachments);
        mLlAttachments = findViewById(R.id.llAttachments);
        // Attachments are laid out as a vertical list, with the divider drawable placed between
        // rows.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(EventDetailsActivity.this,
                LinearLayoutManager.VERTICAL, false);
        mRcyAttachments.setLayoutManager(mLayoutManager);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(EventDetailsActivity.this, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable
                (ContextCompat.getDrawable(EventDetailsActivity.this, R.drawable.dr_vertical_recyclerview_divider));
        mRcyAttachments.addItemDecoration(dividerItemDecoration);
        mLlContent = findViewById(R.id.llContent);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mImgMenu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOptionMenu();
            }
        });
        // Retry repeats the same request, and takes the offline branch again if there is still no
        // connection.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDataFromWebService();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(getString(R.string.event_details));
        getDataFromWebService();
    }

    @Override
    protected void onStop() {
        // Closes any open progress dialog and the soft keyboard when the screen is no longer
        // visible, so neither is left behind.
        super.onStop();
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(EventDetailsActivity.this);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStop", e);
        }
    }

    @Override
    public void onNoInternet(String requestUrl, int errorCode, int requestCode) {
        // Uses code 600 with the no-internet message, the same pairing used by the offline
        // branches elsewhere in this class.
        new ErrorHandlerCode(EventDetailsActivity.this, 600,
                getString(R.string.no_internet_connection_message));

    }

    @SuppressWarnings("unchecked")
    @Override
    public void showResult(Object Obj, int requestCode) {
        // The progress dialog is dismissed before the request code is checked, so it closes for
        // every reply, including an unrecognised one.
        SessionManagement.dismissProgressDialog();
        try {
            if (requestCode == ApiRequestCode.GET_EVENT_DETAILS) {
                // The cast assumes the presenter delivers an EventDetailsResponse for this request
                // code; a failed cast is caught and logged, and the screen is left unchanged.
                eventDetailsResponse = (EventDetailsResponse) Obj;
                loadUIContent();
            } else if (requestCode == ApiRequestCode.DELETE_EVENT) {
                BaseResponse deleteEventResponse = (BaseResponse) Obj;
                // A delete counts as successful only when status equals "SUCCESS", ignoring case.
                // The dialog is then dismissed and the activity finished. Otherwise the server's
                // exception code and message are shown, or the generic server error with code 901.
                if (deleteEventResponse.getStatus() != null &&
                        deleteEventResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (deleteEventDialog != null) {
                        deleteEventDialog.dismiss();
                    }
                    finish();
                } else if (deleteEventResponse != null && deleteEventResponse.getException() != null
                        && deleteEventResponse.getException().getMessage() != null) {
                    new ErrorHandlerCode(mContext,
                            deleteEventResponse.getException().getCode(), deleteEventResponse.getException().getMessage());
                } else {
                    new ErrorHandlerCode(mContext, 901, getString(R.string.server_error));
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showResult", e);
        }
    }

    @Override
    public void onDisplayMessage(String errorMEssage, int requestCode, int errorCode) {
        // Both branches pass the message and error code to ErrorHandlerCode, differing only in the
        // context given. Any other request code only dismisses the progress dialog.
        SessionManagement.dismissProgressDialog();
        try {
            if (requestCode == ApiRequestCode.GET_EVENT_DETAILS) {
                new ErrorHandlerCode(EventDetailsActivity.this, errorCode, errorMEssage);
            } else if (requestCode == ApiRequestCode.DELETE_EVENT) {
                new ErrorHandlerCode(mContext, errorCode, errorMEssage);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onDisplayMessage", e);
        }
    }

    /**
     * When online, shows a progress dialog and asks for the event by client id, user id,
     * scheduleId, repeatEventId, the type "EVENT" and the device time zone; the reply comes back
     * through showResult or onDisplayMessage. When offline, the content area is swapped for the
     * no-internet info view and no request is made.
     */
    private void getDataFromWebService() {
        try {
            if (SessionManagement.checkConnection(EventDetailsActivity.this)) {
                SessionManagement.showProgressDialog(EventDetailsActivity.this);
                schedulePresenter.getEventDetails(ApiRequestCode.GET_EVENT_DETAILS, disposable, SessionManagement.getUserData(EventDetailsActivity.this).getClientID(),
                        SessionManagement.getUserData(EventDetailsActivity.this).getUserID(), scheduleId,
                        repeatEventId, "EVENT", DateUtils.getSystemTimeZone());
            } else {
                setInfoView(600, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet,
                        mContext.getString(R.string.no_internet_connection_message),
                        mContext.getString(R.string.no_internet_connection_sub_message),
                        true);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getDataFromWebService", e);
        }
    }

    /**
     * Chooses one of three outcomes. A "SUCCESS" status with an event fills the content views. A
     * "SUCCESS" status without a payload or event shows the no-data view with code 902. Any other
     * status shows the server's exception code and message, or the generic server error with code
     * 901.
     */
    private void loadUIContent() {
        try {
            if (eventDetailsResponse != null && eventDetailsResponse.getStatus() != null
                    && eventDetailsResponse.getStatus().equalsIgnoreCase("SUCCESS")) {

                if (eventDetailsResponse.getPayload() != null && eventDetailsResponse.getPayload().getEvent() != null) {
                    EventDetailsResponse.PayloadBean.EventBean eventBean = eventDetailsResponse.getPayload().getEvent();
                    if (eventBean != null) {
                        if (eventBean.getScheduleStartDateTime() != null) {
                            // Start and end are epoch milliseconds held as strings. A value that
                            // is not numeric makes Long.parseLong throw, and the outer catch then
                            // leaves the later views unfilled.
                            mTvDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(
                                    Long.parseLong(eventBean.getScheduleStartDateTime())), "MMM dd, yyyy"));
                            String time = DateUtils.getDateString(DateUtils.millisecondsToDate
                                    (Long.parseLong(eventBean.getScheduleStartDateTime())), "hh:mm a");
                            if (eventBean.getScheduleEndDateTime() != null && !eventBean.getScheduleEndDateTime().equals("")) {
                                // The separator is added only when the start time is non-empty.
                                // For example, "09:00 AM" and an end time of "10:30 AM" give
                                // "09:00 AM - 10:30 AM"; without an end time only "09:00 AM" is
                                // shown.
                                time = time + (time.equals("") ? "" : " - ") + DateUtils.getDateString(DateUtils.millisecondsToDate
                                        (Long.parseLong(eventBean.getScheduleEndDateTime())), "hh:mm a");
                                // An event that has already ended can no longer be edited or deleted
                                if (Long.parseLong(eventBean.getScheduleEndDateTime()) < System.currentTimeMillis()) {
                                    mImgMenu1.setVisibility(View.GONE);
                                }
                            }
                            mTvTime.setText(time);
                        }
                        mTvTitle.setText(eventBean.getCalendarEventName());
                        mTvDescription.setText(eventBean.getCalendarEventNotes());
                        mTvRepeatEventType.setText(eventBean.getCalendarRecurrenceDesc());
                        // A count limit takes precedence over an end date when both are present.
                        // Either limit hides the menu, and the else branch makes it visible again
                        // unless the past-event check above applies to this event.
                        if (eventBean.getTimesEndRepeat() != null && !eventBean.getTimesEndRepeat().equals("")) {
                            mLlRepeatEventEnd.setVisibility(View.VISIBLE);
                            // A count limit is shown as the number followed by the localised
                            // "times" string, for example "5 times".
                            mTvRepeatEndDate.setText(eventBean.getTimesEndRepeat() + " " + getString(R.string.times));
                            mImgMenu1.setVisibility(View.GONE);
                        } else  if (eventBean.getDateEndRepeat() != null && !eventBean.getDateEndRepeat().equals("")) {
                            mLlRepeatEventEnd.setVisibility(View.VISIBLE);
                            mTvRepeatEndDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(
                                    Long.parseLong(eventBean.getDateEndRepeat())), "MMM dd, yyyy"));
                            mImgMenu1.setVisibility(View.GONE);
                        } else {
                            mLlRepeatEventEnd.setVisibility(View.GONE);
                            if (!(eventBean.getScheduleStartDateTime() != null && eventBean.getScheduleEndDateTime() != null
                                    && !eventBean.getScheduleEndDateTime().equals("")
                                    && Long.parseLong(eventBean.getScheduleEndDateTime()) < System.currentTimeMillis())) {
                                mImgMenu1.setVisibility(View.VISIBLE);
                            }
                        }
                        // Each reminder row is shown only when its description is non-empty, and
                        // the reminders section itself is hidden when both rows are hidden.
                        if (eventBean.getCalendarAlertID1Desc() != null && !eventBean.getCalendarAlertID1Desc().equals("")) {
                            mTvReminder1.setVisibility(View.VISIBLE);
                            mTvReminder1.setText(eventBean.getCalendarAlertID1Desc());
                        } else {
                            mTvReminder1.setVisibility(View.GONE);
                        }
                        if (eventBean.getCalendarAlertID2Desc() != null && !eventBean.getCalendarAlertID2Desc().equals("")) {
                            mTvReminder2.setVisibility(View.VISIBLE);
                            mTvReminder2.setText(eventBean.getCalendarAlertID2Desc());
                        } else {
                            mTvReminder2.setVisibility(View.GONE);
                        }
                        if (mTvReminder1.getVisibility() == View.GONE && mTvReminder2.getVisibility() == View.GONE) {
                            mLlReminders.setVisibility(View.GONE);
                        } else {
                            mLlReminders.setVisibility(View.VISIBLE);
                        }
                        // A new adapter is built on every load, wrapping the response's own
                        // attachment list, which onListViewItemClick later indexes by position.
                        if (eventBean.getAttachmentList() != null && eventBean.getAttachmentList().size() > 0) {
                            mLlAttachments.setVisibility(View.VISIBLE);
                            attachmentsAdapter = new AttachmentsAdapter(EventDetailsActivity.
                                    this, eventBean.getAttachmentList(), EventDetailsActivity.this);
                            mRcyAttachments.setAdapter(attachmentsAdapter);
                        } else {
                            mLlAttachments.setVisibility(View.GONE);
                        }
                    }
                } else {
                    setInfoView(902, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data,
                            getString(R.string.no_data_available), "", false);
                }
            } else {
                if (eventDetailsResponse != null && eventDetailsResponse.getException() != null &&
                        eventDetailsResponse.getException().getMessage() != null) {
                    setInfoView(eventDetailsResponse.getException().getCode(), mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                            eventDetailsResponse.getException().getMessage(), "", true);
                } else {
                    setInfoView(901, mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error,
                            getString(R.string.server_error), "", true);
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadUIContent", e);
        }
    }

    /**
     * Builds a borderless dialog with a transparent background as a popup menu. It is pinned to
     * the top-end corner and offset by the app margin and the toolbar popup margin. The gravity is
     * set on the window attributes before show so that it applies when the dialog opens.
     */
    private void showOptionMenu() {
        final Dialog dialogMenu = new Dialog(EventDetailsActivity.this);
        dialogMenu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogMenu.setCancelable(true);
        dialogMenu.setContentView(R.layout.dialog_menu_event);
        dialogMenu.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = dialogMenu.getWindow().getAttributes();
        layoutParams.x = (int) getResources().getDimension(R.dimen.app_margin);
        layoutParams.y = (int) getResources().getDimension(R.dimen.toolbar_popup_menu_top_margin);
        dialogMenu.getWindow().setAttributes(layoutParams);
        LinearLayout llEdit = dialogMenu.findViewById(R.id.llEdit);
        LinearLayout llDelete = dialogMenu.findViewById(R.id.llDelete);
        llEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EventDetailsActivity.this, CreateEventActivity.class);
                // The entire response is passed to CreateEventActivity with request code 101; it
                // is null if the menu is tapped before any details have loaded.
                intent.putExtra("eventDetails", eventDetailsResponse);
                startActivityForResult(intent, 101);
                dialogMenu.dismiss();
            }
        });
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDeleteEvent();
                dialogMenu.dismiss();
            }
        });
        dialogMenu.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.END;
        dialogMenu.show();
    }

    /**
     * The delete dialog stays open after Save is tapped. It is dismissed only on a successful
     * reply in showResult, so after a failure the user can try again with the reason still typed.
     */
    private void confirmDeleteEvent() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EventDetailsActivity.this);
            LayoutInflater inflater = (LayoutInflater) EventDetailsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.dialog_delete_event, null);
            alertDialogBuilder.setView(dialogView);
            deleteEventDialog = alertDialogBuilder.create();
            deleteEventDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tvSave = dialogView.findViewById(R.id.tvSave);
            TextView tvCancel = dialogView.findViewById(R.id.tvCancel);
            EditText etReason = dialogView.findViewById(R.id.etReason);
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String reason = etReason.getText().toString().trim();
                        // The reason is trimmed first, so input made only of spaces counts as
                        // empty and shows the field error instead of sending a request.
                        if (!reason.equals("")) {
                            etReason.setError(null);
                            if (SessionManagement.checkConnection(EventDetailsActivity.this)) {
                                SessionManagement.showProgressDialog(EventDetailsActivity.this);
                                // The delete request names the event by scheduleId alone, together
                                // with the user's name and the reason entered.
                                schedulePresenter.deleteEvent(ApiRequestCode.DELETE_EVENT, disposable,
                                        SessionManagement.getUserData(EventDetailsActivity.this).getClientID(),
                                        SessionManagement.getUserData(EventDetailsActivity.this).getUserID(),
                                        scheduleId, SessionManagement.getUserData(EventDetailsActivity.this).getUserName(), reason);
                            } else {
                                // When offline, an error is shown and the dialog remains open.
                                new ErrorHandlerCode(EventDetailsActivity.this, 600,
                                        getString(R.string.no_internet_connection_message));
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
                    deleteEventDialog.dismiss();
                }
            });
            deleteEventDialog.show();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in confirmCancelVideoConsultation", e);
        }
    }

    @Override
    public void onListViewItemClick(int position, int action) {
        // The position indexes the same attachment list the adapter was built from. Only action 1
        // opens AttachmentDetailsActivity, with the attachment stored under "attachmentDetails";
        // other actions do nothing. An out-of-range position throws and is logged.
        try {
            if (eventDetailsResponse != null && eventDetailsResponse.getPayload() != null && eventDetailsResponse.
                    getPayload().getEvent() != null && eventDetailsResponse.getPayload().getEvent().getAttachmentList() != null &&
                    eventDetailsResponse.getPayload().getEvent().getAttachmentList().size() > 0) {
                EncounterAttachment encounterAttachment = eventDetailsResponse.getPayload().getEvent().
                        getAttachmentList().get(position);
                Bundle bundle = new Bundle();
                if (action == 1) {
                    Intent intent = new Intent(EventDetailsActivity.this, AttachmentDetailsActivity.class);
                    bundle.putSerializable("attachmentDetails", encounterAttachment);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onListViewItemClick", e);
        }
    }

    @Override
    public void showArrayResult(List objList, int requestCode) {

    }
}
