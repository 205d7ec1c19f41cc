/*
 * Shows the details of one encounter attachment passed in through the launching Intent, and lets
 * the user download its file or open the calendar event it belongs to. onCreate reads the
 * serialized attachment and binds the views and click handlers. onStart then fills those views
 * from the attachment each time the screen becomes visible. Downloading first checks write-storage
 * permission; if it is missing, permission is requested and onRequestPermissionsResult repeats the
 * URL check before downloading. A network-status event switches between two toolbar views.
 */
package com.brareren.hicarelibrary.schedule.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.schedule.model.EncounterAttachment;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AttachmentDetailsActivity extends BaseActivity {
    private final String TAG = AttachmentDetailsActivity.class.getSimpleName();
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so that
     * only this screen's storage request triggers the deferred download.
     */
    private static final int PERMISSION_REQUEST_WRITE_STORAGE = 9901;
    private ImageView mImgBack;
    private TextView mTvToolbarTitle;
    private TextView mToolbarView;
    private LinearLayout mLlToolbar;
    private View extra_layout;

    private TextView mTvAttachmentType, mTvAttachmentDescription, mTvAddedDate,
            mTvAddedBy, mTvAttachmentStatus;

    private LinearLayout mLlOverview;

    private TextView mTvReason, mTvInactivatedDate, mTvInactivatedBy;

    private LinearLayout mLlInactivationDetails;

    private TextView mTvViewEncounterDetails, mTvDownload;

    private LinearLayout mLlContent;

    /**
     * Set only in onCreate from the "attachmentDetails" extra and null when that extra is missing;
     * every later step reads from this single object.
     */
    private EncounterAttachment attachmentBean;

    /**
     * Online shows extra_layout and hides the plain toolbar view; offline does the reverse. If the
     * event arrives before initView has bound the views, the resulting exception is only printed.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
        try {
            boolean isOnline = networkSubscriber.getNetworkStatus();
            if (isOnline) {
                extra_layout.setVisibility(View.VISIBLE);
                mToolbarView.setVisibility(View.GONE);
            } else {
                extra_layout.setVisibility(View.GONE);
                mToolbarView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attachment_details);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getSerializable("attachmentDetails") != null) {
                ELog.d(TAG, "ATTACHMENT_DETAILS not null");
                // The extra must be an EncounterAttachment; any other Serializable stored under
                // this key throws ClassCastException here.
                attachmentBean = (EncounterAttachment) bundle.getSerializable("attachmentDetails");
                bundle.remove("attachmentDetails");
            }
        }

        // Must follow setContentView, because every findViewById in initView looks in that layout.
        initView();
    }

    private void initView() {

        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.attachment_details));
        mToolbarView = findViewById(R.id.toolbarview);
        mLlToolbar = findViewById(R.id.llToolbar);
        extra_layout = findViewById(R.id.extra_layout);

        mTvAttachmentType = findViewById(R.id.tvAttachmentType);
        mTvAttachmentDescription = findViewById(R.id.tvAttachmentDescription);
        mTvAddedDate = findViewById(R.id.tvAddedDate);
        mTvAddedBy = findViewById(R.id.tvAddedBy);
        mTvAttachmentStatus = findViewById(R.id.tvAttachmentStatus);
        mLlOverview = findViewById(R.id.llOverview);
        mTvReason = findViewById(R.id.tvReason);
        mTvInactivatedDate = findViewById(R.id.tvInactivatedDate);
        mTvInactivatedBy = findViewById(R.id.tvInactivatedBy);
        mLlInactivationDetails = findViewById(R.id.llInactivationDetails);
        mTvViewEncounterDetails = findViewById(R.id.tvViewEncounterDetails);
        mTvDownload = findViewById(R.id.tvDownload);
        mLlContent = findViewById(R.id.llContent);

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTvViewEncounterDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEncounterDetail();
            }
        });

        mTvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    // Empty and null URLs both count as no file. With permission, the download
                    // starts at once. Otherwise the click only asks for permission, and the
                    // download happens in onRequestPermissionsResult without a second click.
                    if (attachmentBean != null && attachmentBean.getFileSecureURL() != null
                            && !attachmentBean.getFileSecureURL().equals(""))
                    {
                        if (!checkPermission()) {
                            requestPermission();
                        } else {
                            Infrastructure.downloadFile(AttachmentDetailsActivity.this, attachmentBean.getFileName(), attachmentBean.getFileSecureURL());
                        }
                    } else {
                        SessionManagement.showToast(AttachmentDetailsActivity.this, getString(R.string.download_failed_description));
                    }
                } catch (Exception e) {
                    // Any failure in the download path is logged and reported with the same toast
                    // as a missing URL.
                    ELog.e(TAG, "Exception in Summary click", e);
                    SessionManagement.showToast(AttachmentDetailsActivity.this, getString(R.string.download_failed_description));
                }
            }
        });

    }

    /**
     * Views are refilled on every onStart rather than once in onCreate, so returning from an
     * encounter screen rebinds the same attachment data.
     */
    @Override
    public void onStart() {
        super.onStart();

        loadUIContent();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Result callbacks from the BaseActivity request flow only close the progress dialog; this
     * screen shows nothing from responses.
     */
    @Override
    public void showResult(Object object, int requestFunction) {
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onNoInternet(String error, int requestFunction, int responseFunction) {

    }

    @Override
    public void onDisplayMessage(String message, int responseCode, int requestFunction) {
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void showArrayResult(List object, int requestFunction) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * Only checks connectivity and shows a toast when offline; it makes no request itself.
     */
    private void getDataFromWebService() {
        try {
            if (!SessionManagement.checkConnection(this)) {
                SessionManagement.showToast(this, getString(R.string.no_internet_connection_message));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs top to bottom inside one try. If a step throws, the fields after it keep their layout
     * defaults. For example, a non-numeric uploaded date throws NumberFormatException, which
     * leaves the added-by, status, inactivation and button fields unset.
     */
    private void loadUIContent() {
        try {
            if (attachmentBean != null) {
                mTvAttachmentType.setText(attachmentBean.getAttachmentType());
                mTvAttachmentDescription.setText(attachmentBean.getComment());

                // The stored date is a numeric string such as "1700000000000", parsed to long and
                // formatted as month, day, year and 12-hour time with AM/PM.
                if (attachmentBean.getUploadedDate() != null)
                    mTvAddedDate.setText(DateUtils.getDate(Long.parseLong(attachmentBean.getUploadedDate()), "MMM dd, yyyy hh:mm a"));

                String addedBy = Infrastructure.getUINameWithSurnameLast(Constants.UserType.getUserRoleId(attachmentBean.getUploadedByUserType()), attachmentBean.getUploadedByUserFirstName(), attachmentBean.getUploadedByUserLastName());
                mTvAddedBy.setText(addedBy);

                // Only "YES", in any letter case, counts as active; every other value, "NO"
                // included, shows inactivated. A null value throws here.
                if (attachmentBean.getActive().equalsIgnoreCase("YES")) {
                    mTvAttachmentStatus.setText(getString(R.string.active));
                } else {
                    mTvAttachmentStatus.setText(getString(R.string.inactivated));
                }

                // An inactivating user id above zero decides whether the reason, date and user
                // block appears. The active flag is not consulted, so both are read separately.
                if (attachmentBean.getInactivatedByUserID() > 0) {
                    mLlInactivationDetails.setVisibility(View.VISIBLE);
                    mTvReason.setText(attachmentBean.getInactivatedComment());

                    if (attachmentBean.getInactivatedDate() != null)
                        mTvInactivatedDate.setText(DateUtils.getDate(Long.parseLong(attachmentBean.getInactivatedDate()), "MMM dd, yyyy hh:mm a"));

                    String inactivatedBy = Infrastructure.getUINameWithSurnameLast(Constants.UserType.getUserRoleId(attachmentBean.getInactivatedByUserType()), attachmentBean.getInactivatedByUserFirstName(), attachmentBean.getInactivatedByUserLastName());
                    mTvInactivatedBy.setText(inactivatedBy);
                } else {
                    mLlInactivationDetails.setVisibility(View.GONE);
                }

                // The link to the encounter appears only for a positive event id, so
                // openEncounterDetail is reachable only when there is an event to open.
                if (attachmentBean.getCalenderEventID() > 0) {
                    mTvViewEncounterDetails.setVisibility(View.VISIBLE);
                } else {
                    mTvViewEncounterDetails.setVisibility(View.GONE);
                }

                // Uses the same non-null, non-empty URL test as the download click handler, so the
                // button is hidden whenever a click would only show the failure toast.
                if (attachmentBean.getFileSecureURL() != null && !attachmentBean.getFileSecureURL().equals("")) {
                    mTvDownload.setVisibility(View.VISIBLE);
                } else {
                    mTvDownload.setVisibility(View.GONE);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Chooses the detail screen from the attachment's event type string. Types other than the
     * three listed fall through and nothing opens. A null event type makes the string switch
     * throw, and the catch only prints it.
     */
    private void openEncounterDetail() {

        try {
            String eventType = attachmentBean.getEventType();

            switch (eventType) {
                case "APPOINTMENT":

                    Intent appointmentDetails = new Intent(AttachmentDetailsActivity.this, AppointmentDetailsActivity.class);
                    // Each target screen receives the calendar event id under the key
                    // "scheduleId".
                    appointmentDetails.putExtra("scheduleId", attachmentBean.getCalenderEventID());
                    startActivity(appointmentDetails);
                    break;

                case "HOME_VISIT":
                    Intent homeVisitDetails = new Intent(AttachmentDetailsActivity.this, HomeVisitDetailsActivity.class);
                    homeVisitDetails.putExtra("scheduleId", attachmentBean.getCalenderEventID());
                    startActivity(homeVisitDetails);
                    break;

                case "VIDEO_CONSULTATION":
                    Intent videoConsultationDetails = new Intent(AttachmentDetailsActivity.this, VideoConsultationDetailsActivity.class);
                    videoConsultationDetails.putExtra("scheduleId", attachmentBean.getCalenderEventID());
                    // The video consultation screen also gets the same id under "calendarEventId".
                    videoConsultationDetails.putExtra("calendarEventId", attachmentBean.getCalenderEventID());
                    startActivity(videoConsultationDetails);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean checkPermission() {
        // Below API 23 (M), runtime permissions don't exist and install-time grants apply, so the
        // check short-circuits to true without querying.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ActivityCompat.checkSelfPermission(AttachmentDetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(AttachmentDetailsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_STORAGE);
    }

    /**
     * Ignores callbacks for other request codes. Only one permission is requested, so checking the
     * first grant result is enough. An empty result array, which Android delivers when the request
     * is interrupted, is treated as a denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_WRITE_STORAGE) {
            try {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The attachment is checked again because this callback is separate from the
                    // click that requested permission, and a missing URL still produces the
                    // download-failed toast.
                    if (attachmentBean != null && attachmentBean.getFileSecureURL() != null
                            && !attachmentBean.getFileSecureURL().equals(""))
                        Infrastructure.downloadFile(AttachmentDetailsActivity.this, attachmentBean.getFileName(), attachmentBean.getFileSecureURL());
                    else
                        SessionManagement.showToast(AttachmentDetailsActivity.this, getString(R.string.download_failed_description));

                } else {
                    SessionManagement.showToast(AttachmentDetailsActivity.this, getString(R.string.permission_denied));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
