/*
 * A screen that so far only sets up a toolbar with a back button, a title and an offline banner.
 * It copies clientId and patientId from the intent extras into public fields. Every presenter
 * callback only dismisses the progress dialog, and the event-bus subscriber shows or hides the
 * banner as connectivity changes.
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
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class PatientVitalsAndMedicationActivity extends BaseActivity {
    /**
     * Public so other code can read it; stays 0 when there are no extras or the "clientId" key is
     * missing.
     */
    public int clientId;
    private final String TAG = PatientVitalsAndMedicationActivity.class.getSimpleName();
    /**
     * Read from the "patientId" extra, defaulting to 0 in the same way as clientId.
     */
    public int patientId;
    private ImageView mImgBack;
    private LinearLayout mLlToolbar;
    private TextView mToolbarview;
    private TextView mTvToolbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            clientId = extras.getInt("clientId", 0);
            patientId = extras.getInt("patientId", 0);
        }
        setContentView(R.layout.activity_patient_vitals_and_medication);
        initView();
    }

    /**
     * Initialize the Component's of the Screen
     */
    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.video_consultation_details));
        mLlToolbar = findViewById(R.id.llToolbar);
        mToolbarview = findViewById(R.id.toolbarview);
        // This is only the starting state of the banner; later changes come from getNetworkStatus.
        if (!SessionManagement.checkConnection(PatientVitalsAndMedicationActivity.this)) {
            mToolbarview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes any open progress dialog so it does not stay on screen after this activity stops.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showResult(Object obj, int requestCode) {
        // Results are ignored here; only the progress dialog is dismissed.
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void showArrayResult(List arrayList, int requestCode) {
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void onDisplayMessage(String message, int code, int requestCode) {
        SessionManagement.dismissProgressDialog();
    }

    /**
     * Shows the offline banner while the network is unavailable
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
    public void onNoInternet(String requestUrl, int errorCode, int requestCode) {
        // No error is shown when there is no connection; the progress dialog is only closed.
        SessionManagement.dismissProgressDialog();
    }
}
