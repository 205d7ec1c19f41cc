package com.brareren.hicarelibrary.schedule.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import org.greenrobot.eventbus.Subscribe;

/**
 * The room of a video consultation, opened by "Join now" with the room data the server issued
 * ("vidyoHost", "vidyoToken", "displayName", "roomName") and the consultation's "patientId" (0
 * when no patient attends). The video-call service runs on the device and is not part of this
 * app, so the room shows its details and whether they are complete, opens the patient's vitals
 * and medication panel, and leaves.
 */
public class VideoConferenceRoomActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = VideoConferenceRoomActivity.class.getSimpleName();
    private ImageView mImgBack;
    private TextView mTvToolbarTitle, mToolbarview, mTvDisplayName, mTvCallStatus;
    private LinearLayout mLlPatientDetails, mLlLeave;
    private String vidyoHost, vidyoToken, displayName, roomName;
    private int patientId;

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
        setContentView(R.layout.activity_video_conference_room);
        Intent intent = getIntent();
        vidyoHost = intent.getStringExtra(Constants.VIDYO_HOST);
        vidyoToken = intent.getStringExtra(Constants.VIDYO_TOKEN);
        displayName = intent.getStringExtra(Constants.DISPLAY_NAME);
        roomName = intent.getStringExtra(Constants.ROOM_NAME);
        patientId = intent.getIntExtra(Constants.PATIENT_ID, 0);
        initView();
    }

    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(roomName);
        mToolbarview = findViewById(R.id.toolbarview);
        if (!SessionManagement.checkConnection(this)) {
            mToolbarview.setVisibility(View.VISIBLE);
        }
        mTvDisplayName = findViewById(R.id.tvDisplayName);
        mTvDisplayName.setText(getString(R.string.video_room_joined_as, displayName));
        mTvCallStatus = findViewById(R.id.tvCallStatus);
        mTvCallStatus.setText(isRoomDataComplete() ? getString(R.string.video_room_call_unavailable)
                : getString(R.string.video_room_details_missing));

        mLlPatientDetails = findViewById(R.id.llPatientDetails);
        mLlPatientDetails.setOnClickListener(this);
        // The panel is about the consultation's patient, so it is offered only when one attends.
        mLlPatientDetails.setVisibility(patientId != 0 ? View.VISIBLE : View.GONE);
        mLlLeave = findViewById(R.id.llLeave);
        mLlLeave.setOnClickListener(this);
    }

    /**
     * A call needs the host, the token and the room name the server issued.
     */
    private boolean isRoomDataComplete() {
        return vidyoHost != null && !vidyoHost.equals("")
                && vidyoToken != null && !vidyoToken.equals("")
                && roomName != null && !roomName.equals("");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.imgBack || id == R.id.llLeave) {
            finish();
        } else if (id == R.id.llPatientDetails) {
            // The side panel: consultation details, notes, latest vitals, medications and
            // diagnosis of the patient, for the signed-in user's client.
            Intent intent = new Intent(this, PatientVitalsAndMedicationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(Constants.CLIENT_ID, SessionManagement.getUserData(this).getClientID());
            bundle.putInt(Constants.PATIENT_ID, patientId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
