/*
 * Shows the outcome of a check-in or check-out scan, with a status message, an icon and, on
 * success, the patient's name. `onCreate` reads the `patientName` and `checkInFlag` extras and
 * binds the views in `initView`. `onStart` then calls `loadUIContent`, which maps the flag to a
 * message and icon. Network events show or hide a toolbar banner, and the result callbacks only
 * dismiss the shared progress dialog.
 */
package com.brareren.hicarelibrary.schedule.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CheckInResultActivity extends BaseActivity {

    /**
     * Tag used for every log call in this activity.
     */
    private final String TAG = CheckInResultActivity.class.getSimpleName();
    private ImageView mImgBack;
    private TextView mTvToolbarTitle;
    private ImageView mImgMenu1;
    private TextView mToolbarview;
    private LinearLayout mLlToolbar;
    private ImageView mImgStatus;
    private TextView mTvPatientName;
    private TextView mTvStatus;
    private TextView mTvGoBack;
    /**
     * Stays empty when the extra is missing, so `loadUIContent` falls to its default branch and
     * shows the invalid QR message.
     */
    private String flag = "";
    private String patientName = "";

    /**
     * A true status hides the banner and false shows it. If an event arrives before `initView` has
     * bound `mToolbarview`, the resulting exception is caught and logged.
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
        setContentView(R.layout.activity_checkin_result);

        // Extras can be null when the activity is started without them, and the fields then keep
        // their empty defaults. The two-argument `getString` also returns "" for a missing or null
        // value, so `flag` is never null.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientName = bundle.getString("patientName", "");
            flag = bundle.getString("checkInFlag", "");
        }
        // Must follow `setContentView`, since `findViewById` searches only the inflated layout.
        initView();
    }

    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mImgMenu1 = findViewById(R.id.imgMenu1);
        mToolbarview = findViewById(R.id.toolbarview);
        mLlToolbar = findViewById(R.id.llToolbar);
        mImgStatus = findViewById(R.id.imgStatus);
        mTvPatientName = findViewById(R.id.tvPatientName);
        mTvStatus = findViewById(R.id.tvStatus);
        mTvGoBack = findViewById(R.id.tvGoBack);

        // The menu icon has no role on this screen.
        mImgMenu1.setVisibility(View.GONE);

        // The toolbar back arrow and the go-back text both finish through `onBackPressed`, so they
        // behave identically.
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTvGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The status is rebuilt each time the activity becomes visible. The views are already bound
     * because `onCreate` runs first.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadUIContent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears any leftover progress dialog and keyboard when leaving. A failure in either is
        // logged rather than thrown.
        try {
            SessionManagement.dismissProgressDialog();
            Infrastructure.hideSoftKeyboard(CheckInResultActivity.this);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStop", e);
        }
    }

    @Override
    public void onNoInternet(String strMsg, int strCode, int requestCodes) {
        // Builds an `ErrorHandlerCode` with code 600 and the no-internet message.
        final ErrorHandlerCode errorHandlerCode = new ErrorHandlerCode(CheckInResultActivity.this, 600,
                getString(R.string.no_internet_connection_message));
    }

    @Override
    public void showArrayResult(List tParams, int requestCode) {
    }

    @Override
    public void showResult(Object tParam, int requestCode) {
        // Any request result only closes the progress dialog; the screen content does not change.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onDisplayMessage(String strMsg, int strCode, int requestCode) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * Matching is exact and case-sensitive. For example, "check in" gives the check-in message,
     * the name and the success icon, while "Check In" or "" falls to default and looks the same as
     * "Invalid QR".
     */
    private void loadUIContent() {
        try {
            String status;
            // The name is set even for failure cases, where the view is then hidden.
            mTvPatientName.setText(patientName);
            switch (flag) {
                case "check in":
                    status = getString(R.string.status_check_in_message);
                    mTvPatientName.setVisibility(View.VISIBLE);
                    mImgStatus.setImageResource(R.drawable.ic_qr_scan_success);
                    break;
                case "check out":
                    status = getString(R.string.status_check_out_message);
                    mTvPatientName.setVisibility(View.VISIBLE);
                    mImgStatus.setImageResource(R.drawable.ic_qr_scan_success);
                    break;
                case "Invalid Schedule":
                    status = getString(R.string.status_invalid_schedule_message);
                    mTvPatientName.setVisibility(View.GONE);
                    mImgStatus.setImageResource(R.drawable.ic_qr_scan_failed);
                    break;
                case "Invalid Patient":
                    status = getString(R.string.status_invalid_patient_message);
                    mTvPatientName.setVisibility(View.GONE);
                    mImgStatus.setImageResource(R.drawable.ic_qr_scan_failed);
                    break;
                case "Invalid QR":
                    status = getString(R.string.status_invalid_qr_message);
                    mTvPatientName.setVisibility(View.GONE);
                    mImgStatus.setImageResource(R.drawable.ic_qr_scan_failed);
                    break;
                // Any unrecognised flag is treated as an invalid QR scan.
                default:
                    status = getString(R.string.status_invalid_qr_message);
                    mTvPatientName.setVisibility(View.GONE);
                    mImgStatus.setImageResource(R.drawable.ic_qr_scan_failed);
                    break;
            }
            mTvStatus.setText(status);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadUIContent", e);
        }
    }
}
