/*
 * Shows one appointment, chosen by the "scheduleId" intent extra, and lets the user reschedule or
 * cancel it. Each time the screen becomes visible, onStart requests the details. The answer comes
 * back through showResult or onDisplayMessage, which branch on the request code. The fetched
 * response is kept in one field and read by the renderer, the reschedule intent, the cancel
 * confirmation and attachment clicks. Cancelling requires a reason, sends a delete request and
 * closes the screen once the server reports success. Network status events show or hide an offline
 * strip in the toolbar.
 */
package com.brareren.hicarelibrary.schedule.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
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
import com.brareren.hicarelibrary.schedule.model.AppointmentDetailsResponse;
import com.brareren.hicarelibrary.schedule.model.EncounterAttachment;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.DateUtils;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AppointmentDetailsActivity extends BaseActivity implements AttachmentsAdapter.IItemClickCallback {
    /**
     * Tag used by every ELog call below, so all log lines from this screen share one label.
     */
    private final  String TAG = AppointmentDetailsActivity.class.getSimpleName();
    private ImageView mImgBack,mImgMenu1;
    private TextView mToolbarview;
    private TextView mTvToolbarTitle;
    private LinearLayout mLlToolbar;
    private TextView mTvDate, mTvTime;
    private TextView mTvTitle, mTvDescription;
    private ImageView mImgDoctor;
    private TextView mTvDoctorName, mTvDoctorType, mTvAddress;
    private ImageView mImgPatient;
    private TextView mTvPatientName, mTvPatientType;
    private TextView mTvReminder1, mTvReminder2;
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
     * Stays 0 when the intent carries no "scheduleId" extra. Both the details request and the
     * delete request send it.
     */
    private int scheduleId;
    /**
     * Holds the latest details response. Until the first successful fetch it is null, and the
     * cancel dialog and attachment clicks check for that before reading it.
     */
    private AppointmentDetailsResponse appointmentDetailsResponse;
    private AttachmentsAdapter attachmentsAdapter;
    /**
     * Holds the most recently built confirmation dialog, so showResult can close it after a
     * successful delete.
     */
    private AlertDialog cancelAppointmentDialog;


    /**
     * Event handler for network changes: when the event reports a connection, the offline strip is
     * hidden; otherwise it is shown. Exceptions are only logged.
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
    
    /**
     * The extra is read before the layout is inflated, but it is only used later, when onStart
     * issues the request. setContentView must run before initView, because every findViewById call
     * there needs the inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("scheduleId")) {
            scheduleId = getIntent().getIntExtra("scheduleId", 0);
        }
        setContentView(R.layout.activity_appointment_details_new);
        initView();
    }

    /**
     * Looks up all views and wires the back, menu and retry buttons. The menu icon starts visible
     * and may be hidden later by loadAppointmentDetails.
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

        mImgDoctor = findViewById(R.id.imgDoctor);
        mTvDoctorName = findViewById(R.id.tvDoctorName);
        mTvDoctorType = findViewById(R.id.tvDoctorType);
        mTvAddress = findViewById(R.id.tvAddress);

        mImgPatient = findViewById(R.id.imgPatient);
        mTvPatientName = findViewById(R.id.tvPatientName);
        mTvPatientType = findViewById(R.id.tvPatientType);
        mTvReminder1 = findViewById(R.id.tvReminder1);
        mTvReminder2 = findViewById(R.id.tvReminder2);
        mLlReminders = findViewById(R.id.llReminders);

        mRcyAttachments = findViewById(R.id.rcyAttachments);
        mLlAttachments = findViewById(R.id.llAttachments);
        {
            mRcyAttachments.setLayoutManager(new LinearLayoutManager(AppointmentDetailsActivity.this, LinearLayoutManager.VERTICAL, false));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                    LinearLayoutManager.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.dr_vertical_recyclerview_divider));
            mRcyAttachments.addItemDecoration(dividerItemDecoration);
        }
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
        
        // Retry repeats the same fetch, including its connectivity check.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromWebService();
            }
        });
    }

    /**
     * The fetch runs on every start, not only on creation. This includes returning from the
     * reschedule screen, so edited data is reloaded.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(getString(R.string.appointment_details));
        getDataFromWebService();
    }

    /**
     * Closes any progress dialog still open from a pending request and hides the keyboard when the
     * screen is covered or left. Failures are only logged.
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
    public void showArrayResult(List mArrayData, int requestCode) {

    }

    /**
     * The incoming message and codes are ignored. The same fixed code and standard text are always
     * shown.
     */
    @Override
    public void onNoInternet(String strMsg, int requestCode, int responseCode) {
        // 600: no internet connection
        new ErrorHandlerCode(this, 600,
                getString(R.string.no_internet_connection_message));

    }

    /**
     * The progress dialog is dismissed before the branching, so it closes for both request types
     * even if the handling below throws. mData is cast according to the request code; a type that
     * does not match throws, and the exception is only logged.
     */
    @Override
    public void showResult(Object mData, int requestCode) {
        SessionManagement.dismissProgressDialog();
        try {
            // 161: appointment details request, 166: delete appointment request
            if (requestCode == ApiRequestCode.GET_APPOINTMENT_DETAILS) {
                appointmentDetailsResponse = (AppointmentDetailsResponse) mData;
                loadAppointmentDetails();
            } else if (requestCode == ApiRequestCode.DELETE_APPOINTMENT) {
                // A status of "SUCCESS", compared case-insensitively, counts as a completed
                // delete.
                BaseResponse mBasePayloadResponse = (BaseResponse) mData;
                if (mBasePayloadResponse.getStatus() != null && mBasePayloadResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    // The confirmation dialog is closed before finish(), so its window is not left
                    // attached when the activity is destroyed.
                    if (cancelAppointmentDialog != null) {
                        cancelAppointmentDialog.dismiss();
                    }
                    finish();
                } else {
                    // The server's own error code and message are used when the response carries
                    // them; otherwise code 901 with the generic server error string is shown.
                    if (mBasePayloadResponse != null && mBasePayloadResponse.getException() != null && mBasePayloadResponse.getException().getMessage() != null) {
                        new ErrorHandlerCode(mContext, mBasePayloadResponse.getException().getCode(), mBasePayloadResponse.getException().getMessage());
                    } else {
                        new ErrorHandlerCode(mContext, 901, getString(R.string.server_error));
                    }
                }
            }
        }catch (Exception e){
            ELog.e(TAG,"Exception in showResult",e);
        }
    }

    /**
     * A failed details fetch replaces the content with the error panel, passing the retry layout
     * and a final flag of true, as the other fetch failures do. A failed delete only shows an
     * error through ErrorHandlerCode and leaves the confirmation dialog open.
     */
    @Override
    public void onDisplayMessage(String strMsg, int requestCode, int responseCode) {
        SessionManagement.dismissProgressDialog();
        try {
            if (requestCode == ApiRequestCode.GET_APPOINTMENT_DETAILS) {
                setInfoView(responseCode,mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, strMsg, "", true);

            } else if (requestCode == ApiRequestCode.DELETE_APPOINTMENT) {
                new ErrorHandlerCode(mContext, responseCode, strMsg);
            }
        }catch (Exception e){
            ELog.e(TAG,"Exception in onDisplayMessage",e);
        }
    }

    /**
     * Connectivity is checked before the spinner is shown. When offline, no request is sent and
     * the no-internet panel appears instead. Client and user IDs are read from the stored session
     * on every call.
     */
    private void getDataFromWebService() {
        try {
            if (SessionManagement.checkConnection(AppointmentDetailsActivity.this)) {
                SessionManagement.showProgressDialog(this);
                schedulePresenter.getAppointmentDetails(ApiRequestCode.GET_APPOINTMENT_DETAILS, disposable, SessionManagement.getUserData(AppointmentDetailsActivity.this).getClientID(), SessionManagement.getUserData(AppointmentDetailsActivity.this).getUserID(), scheduleId);
            } else {
                setInfoView(600,mLlContent,mLlError,mImgError,mTvErrorMessage,mTvErrorDetails,mLlRetry,R.drawable.ic_no_internet,mContext.getString(R.string.no_internet_connection_message),mContext.getString(R.string.no_internet_connection_sub_message),true);
            }
        }catch (Exception e){
            ELog.e(TAG,"Exception in getDataFromWebService",e);
        }
    }

    /**
     * Fills the screen only when the response status is "SUCCESS" (case-insensitive) and a payload
     * exists. A missing payload shows the no-data panel; any other status shows the server-error
     * panel.
     */
    private void loadAppointmentDetails() {
        try {

            if (appointmentDetailsResponse != null && appointmentDetailsResponse.getStatus() != null && appointmentDetailsResponse.getStatus().equalsIgnoreCase("SUCCESS")){
                if (appointmentDetailsResponse.getPayload() != null){
                    AppointmentDetailsResponse.PayloadBean appointmentDetails =  appointmentDetailsResponse.getPayload();
                    // Start and end values are epoch milliseconds stored as strings and parsed
                    // with Long.parseLong. A non-numeric value throws and is caught below, and the
                    // fields after it stay unfilled.
                    if (appointmentDetails.getCalendarEventStartDate() != null){

                        mTvDate.setText(DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(appointmentDetails.getCalendarEventStartDate())),"MMM dd, yyyy"));

                        // The time range is built from the start time, plus the end time when one
                        // is present. For example, a start at 09:30 and an end at 10:00 give
                        // "09:30 AM - 10:00 AM", while a missing end leaves "09:30 AM".
                        String strTime = DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(appointmentDetails.getCalendarEventStartDate())),"hh:mm a");

                        if (appointmentDetails.getCalendarEventEndDate() != null && !appointmentDetails.getCalendarEventEndDate().equals("")){
                            // The " - " separator is added only when the start text is non-empty;
                            // otherwise the end time alone is shown.
                            strTime += ((strTime.equals("")) ? "" : " - ") + DateUtils.getDateString(DateUtils.millisecondsToDate(Long.parseLong(appointmentDetails.getCalendarEventEndDate())),"hh:mm a");

                            // Past appointments can no longer be rescheduled or cancelled
                            if (Long.parseLong(appointmentDetails.getCalendarEventEndDate()) < (System.currentTimeMillis())){
                                // Only this method hides the menu; here it is made visible only in
                                // initView.
                                mImgMenu1.setVisibility(View.GONE);
                            }
                        }

                        mTvTime.setText(strTime);

                    }

                    mTvTitle.setText(appointmentDetails.getCalendarEventName());

                    mTvDescription.setText(appointmentDetails.getCalendarEventNotes());

                    // The avatar initial and background color come from the practitioner's name.
                    // Color.parseColor throws on a malformed color string, and that exception ends
                    // up in the catch below.
                    AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(appointmentDetails.getPractitionerName());
                    mImgDoctor.setImageDrawable(ValmetraTextDrawable.builder(mContext)
                            .round()
                            .build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));

                    // 3: doctor role, 4: patient role
                    mTvDoctorName.setText(String.format("%s %s", Constants.UserType.getUserRoleInitials(Constants.UserType.ROLE_DOCTOR), appointmentDetails.getPractitionerName()));
                    // The role label is wrapped in parentheses and shown beside the name.
                    mTvDoctorType.setText(String.format("(%s)", Constants.UserType.getUserRole(Constants.UserType.ROLE_DOCTOR)));

                    mTvAddress.setText(appointmentDetails.getPractitionerLocation());


                    // The avatar variable is reused for the patient, with the initial and color
                    // taken from the patient's name.
                    avatarDetails = AvatarColorArray.GetAvatarInfo(appointmentDetails.getPatientName());
                    mImgPatient.setImageDrawable(ValmetraTextDrawable.builder(mContext)
                            .round()
                            .build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));

                    mTvPatientName.setText(String.format("%s", appointmentDetails.getPatientName()));
                    mTvPatientType.setText(String.format("(%s)", Constants.UserType.getUserRole(Constants.UserType.ROLE_PATIENT)));

                    // A reminder row is shown only when its description is non-null and non-empty;
                    // otherwise it is hidden.
                    if (appointmentDetails.getCalendarAlertID1Desc() != null && !appointmentDetails.getCalendarAlertID1Desc().equals("")){
                        mTvReminder1.setVisibility(View.VISIBLE);
                        mTvReminder1.setText(appointmentDetails.getCalendarAlertID1Desc());
                    }else {
                        mTvReminder1.setVisibility(View.GONE);
                    }
                    if (appointmentDetails.getCalendarAlertID2Desc() != null && !appointmentDetails.getCalendarAlertID2Desc().equals("")){
                        mTvReminder2.setVisibility(View.VISIBLE);
                        mTvReminder2.setText(appointmentDetails.getCalendarAlertID2Desc());
                    }else {
                        mTvReminder2.setVisibility(View.GONE);
                    }
                    // The reminders container is hidden only when both rows are hidden. For
                    // example, a first reminder of "" and a second of null hide the whole section.
                    if (mTvReminder1.getVisibility() == View.GONE && mTvReminder2.getVisibility() == View.GONE){
                        mLlReminders.setVisibility(View.GONE);
                    }else {
                        mLlReminders.setVisibility(View.VISIBLE);
                    }

                    // Each load builds a new adapter over the payload's attachment list, replacing
                    // the old one. onListViewItemClick indexes into that same list, so clicked
                    // positions match.
                    if (appointmentDetails.getAttachmentList() != null && appointmentDetails.getAttachmentList().size() > 0){
                        mLlAttachments.setVisibility(View.VISIBLE);
                        attachmentsAdapter = new AttachmentsAdapter(AppointmentDetailsActivity.this, appointmentDetails.getAttachmentList(), this);
                        mRcyAttachments.setAdapter(attachmentsAdapter);
                    }else{
                        mLlAttachments.setVisibility(View.GONE);
                    }
                }else{
                    // The final flag is false here, unlike the failure cases, which pass true.
                    setInfoView(902,mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, getString(R.string.no_data_available), "", false);
                }
                    }else{
                if (appointmentDetailsResponse != null && appointmentDetailsResponse.getException()!= null && appointmentDetailsResponse.getException().getMessage() != null){
                    setInfoView(appointmentDetailsResponse.getException().getCode(),mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, appointmentDetailsResponse.getException().getMessage(), "", true);
                }else{
                    setInfoView(901,mLlContent, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, getString(R.string.server_error), "", true);
                }
            }
        }catch (Exception e){
            ELog.e(TAG,"Exception in loadPatientList",e);
        }
    }
    
    /**
     * Builds a fresh untitled popup for each tap. The transparent window background lets the
     * layout's own shape show.
     */
    private void showOptionMenu() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_menu_appointment);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Offsets from the dimension resources place the popup relative to the top-end gravity set
        // just before show().
        params.x = (int) getResources().getDimension(R.dimen.app_margin);
        params.y = (int) getResources().getDimension(R.dimen.toolbar_popup_menu_top_margin);
        dialog.getWindow().setAttributes(params);

        final LinearLayout mLlReschedule, mLlCancelAppointment;

        mLlReschedule = dialog.findViewById(R.id.llReschedule);
        mLlCancelAppointment = dialog.findViewById(R.id.llCancelAppointment);


        mLlReschedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole details response is passed under "appointmentDetails", with request
                // code 101.
                Intent intent = new Intent(AppointmentDetailsActivity.this, CreateAppointmentActivity.class);
                intent.putExtra("appointmentDetails",appointmentDetailsResponse);
                startActivityForResult(intent, 101);
                dialog.dismiss();
            }
        });

        // The popup is dismissed right after the confirmation dialog is opened, so only the
        // confirmation stays on screen.
        mLlCancelAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmCancelAppointment();
                dialog.dismiss();
            }
        });

        dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.END;

        dialog.show();
    }

    /**
     * Builds a new confirmation dialog on each call and stores it in cancelAppointmentDialog. The
     * delete result handler closes it on success.
     */
    private void confirmCancelAppointment(){
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(AppointmentDetailsActivity.this);
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.dialog_cancel_appointment, null);
            dialogBuilder.setView(dialogView);

            cancelAppointmentDialog = dialogBuilder.create();
            cancelAppointmentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView mTvCancelConfirmeMessage = dialogView.findViewById(R.id.tv_confirmation_message);

            // The message gets the appointment's date and time only when details have loaded with
            // a non-empty start value; otherwise the layout's default text remains.
            if (appointmentDetailsResponse != null && appointmentDetailsResponse.getStatus() != null && appointmentDetailsResponse.getStatus().equalsIgnoreCase("SUCCESS") && appointmentDetailsResponse.getPayload() != null){
                AppointmentDetailsResponse.PayloadBean appointmentDetails = appointmentDetailsResponse.getPayload();
                if (appointmentDetails != null && appointmentDetails.getCalendarEventStartDate() != null && !appointmentDetails.getCalendarEventStartDate().equals("")){
                    mTvCancelConfirmeMessage.setText(String.format(getString(R.string.cancel_the_appointment_confirm_message),DateUtils.getDate(Long.parseLong(appointmentDetails.getCalendarEventStartDate()),"MMM dd, yyyy"),DateUtils.getDate(Long.parseLong(appointmentDetails.getCalendarEventStartDate()),"hh:mm a")));
                }
            }

            final TextView mSave = dialogView.findViewById(R.id.tvSave);
            final TextView mCancel = dialogView.findViewById(R.id.tvCancel);
            final EditText etReason = dialogView.findViewById(R.id.etReason);
            mSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The reason is trimmed, so input of only spaces counts as empty and shows
                        // the field error instead of sending a request.
                        String strReason = etReason.getText().toString().trim();
                        if (!strReason.equals("")) {
                            etReason.setError(null);
                            // The dialog stays open while the request runs. showResult closes it
                            // only on success, so after a failure the user can edit the reason and
                            // try again.
                            if (SessionManagement.checkConnection(AppointmentDetailsActivity.this)) {
                                SessionManagement.showProgressDialog(AppointmentDetailsActivity.this);
                                // The delete request sends the session's client ID, user ID and
                                // user name along with scheduleId and the typed reason.
                                schedulePresenter.deleteAppointment(ApiRequestCode.DELETE_APPOINTMENT, disposable, SessionManagement.getUserData(AppointmentDetailsActivity.this).getClientID(), SessionManagement.getUserData(AppointmentDetailsActivity.this).getUserID(), scheduleId, SessionManagement.getUserData(AppointmentDetailsActivity.this).getUserName(), strReason);
                            } else {
                                new ErrorHandlerCode(AppointmentDetailsActivity.this, 600,
                                        getString(R.string.no_internet_connection_message));
                            }
                        }else{
                            etReason.setError(getString(R.string.please_enter_reason_for_cancellation));
                        }
                    } catch (Exception e) {
                        ELog.e(TAG, "Exception in delete confirmation positive.", e);
                    }
                }
            });

            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes only the dialog; no request is sent.
                    cancelAppointmentDialog.dismiss();
                }
            });

            cancelAppointmentDialog.show();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in confirmCancelVideoConsultation", e);
        }

    }

    /**
     * Handles a tap in the attachments list. A position outside the list throws, and the exception
     * is only logged.
     */
    @Override
    public void onListViewItemClick(int position, int action) {
        try{

            if (appointmentDetailsResponse != null && appointmentDetailsResponse.getPayload() != null && appointmentDetailsResponse.getPayload().getAttachmentList() != null && appointmentDetailsResponse.getPayload().getAttachmentList().size() > 0) {


                // The list entry is cast to EncounterAttachment and passed through a Bundle with
                // putSerializable.
                EncounterAttachment mEncounterAttachment = (EncounterAttachment) appointmentDetailsResponse.getPayload().getAttachmentList().get(position);

                Bundle mData = new Bundle();

                // 1: view attachment
                if (action == 1) {
                    Intent i = new Intent(this, AttachmentDetailsActivity.class);
                    mData.putSerializable("attachmentDetails", mEncounterAttachment);
                    i.putExtras(mData);
                    startActivity(i);
                }
            }
        }catch (Exception e){
            ELog.e(TAG,"Exception in onListViewItemClick",e);
        }
    }
    
}
