/*
 * Runs one call through a small state machine. onCreate reads the extras, binds the views and
 * starts the connection, and every state change goes through changeState, so the stored state and
 * the status text stay in step. The Connector's callbacks move the state to connected, failed or
 * disconnected. Leaving takes two steps: a live call is first asked to disconnect, and the screen
 * closes only when onDisconnected sees Disconnecting. Network events toggle an offline bar, apart
 * from the call.
 */
package com.brareren.hicarelibrary.schedule.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.VidyoConnectorState;
import com.brareren.hicarelibrary.schedule.callback.IVideoFrameListener;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.vidyo.VidyoClient.Connector.Connector;

import org.greenrobot.eventbus.Subscribe;

/**
 * The room of a video consultation, opened by "Join now" with the room data the server issued
 * ("vidyoHost", "vidyoToken", "displayName", "roomName") and the consultation's "patientId" (0
 * when no patient attends). It connects to the room through the video service's Connector and
 * shows the connection state as the call status; a tap on the video frame opens the patient's
 * vitals and medication panel, and leaving disconnects.
 */
public class VideoConferenceRoomActivity extends BaseActivity implements View.OnClickListener, Connector.IConnect, IVideoFrameListener {

    private final String TAG = VideoConferenceRoomActivity.class.getSimpleName();
    private ImageView mImgBack;
    private TextView mTvToolbarTitle, mToolbarview, mTvDisplayName, mTvCallStatus;
    private FrameLayout mVideoFrame;
    private LinearLayout mLlLeave;
    private String vidyoHost, vidyoToken, displayName, roomName;
    private int patientId;
    private Connector mVidyoConnector;
    private VidyoConnectorState mVidyoConnectorState = VidyoConnectorState.ReadyToConnect;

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
        // initView must run before connect, because connect hands mVideoFrame to the Connector and
        // changeState writes to mTvCallStatus, and both are still null until initView binds them.
        initView();
        connect();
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
        mVideoFrame = findViewById(R.id.videoFrame);
        mVideoFrame.setOnClickListener(this);
        // The panel is about the consultation's patient, so its hint shows only when one attends.
        findViewById(R.id.tvVideoHint).setVisibility(patientId != 0 ? View.VISIBLE : View.GONE);
        mLlLeave = findViewById(R.id.llLeave);
        mLlLeave.setOnClickListener(this);
    }

    /**
     * Joins the room the server issued; the service refuses a room without host, token or name.
     */
    private void connect() {
        mVidyoConnector = new Connector(mVideoFrame, Connector.ConnectorViewStyle.VIDYO_CONNECTORVIEWSTYLE_Default, 8, "", "", 0);
        // Connecting is set before connect is called, so a callback that arrives afterwards
        // overwrites it instead of being overwritten. A false return replaces it with
        // FailureInvalidResource.
        changeState(VidyoConnectorState.Connecting);
        if (!mVidyoConnector.connect(vidyoHost, vidyoToken, displayName, roomName, this)) {
            changeState(VidyoConnectorState.FailureInvalidResource);
        }
    }

    private void changeState(VidyoConnectorState state) {
        mVidyoConnectorState = state;
        // Picks the text by the constant's position, so video_connector_states must list one
        // string per constant in declaration order. For example, the third declared constant
        // (ordinal 2) shows the array's third string, and an array shorter than the enum throws.
        mTvCallStatus.setText(getResources().getStringArray(R.array.video_connector_states)[state.ordinal()]);
    }

    /**
     * Leaves the room: a live call is disconnected first and the room closes once it is.
     */
    private void leave() {
        // Only Connected and Connecting count as live. From any other state, including
        // Disconnecting after a second tap, Failure or DisconnectedUnexpected, the screen finishes
        // at once without waiting for onDisconnected.
        if (mVidyoConnectorState == VidyoConnectorState.Connected || mVidyoConnectorState == VidyoConnectorState.Connecting) {
            changeState(VidyoConnectorState.Disconnecting);
            mVidyoConnector.disconnect();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    @Override
    protected void onDestroy() {
        if (mVidyoConnector != null) {
            // Uses the same live check as leave: a call still up is disconnected. disable runs
            // whenever a Connector was created, whether or not it ever connected.
            if (mVidyoConnectorState == VidyoConnectorState.Connected || mVidyoConnectorState == VidyoConnectorState.Connecting) {
                mVidyoConnector.disconnect();
            }
            mVidyoConnector.disable();
        }
        super.onDestroy();
    }

    @Override
    public void onSuccess() {
        changeState(VidyoConnectorState.Connected);
    }

    @Override
    public void onFailure(Connector.ConnectorFailReason reason) {
        ELog.e(TAG, "Connection failed: " + reason);
        // The reason goes only to the log, and the screen shows the generic Failure text and stays
        // open.
        changeState(VidyoConnectorState.Failure);
    }

    @Override
    public void onDisconnected(Connector.ConnectorDisconnectReason reason) {
        // Only leave sets Disconnecting, so this tells a requested hang-up, which closes the
        // screen, from a drop, which keeps it open showing DisconnectedUnexpected.
        if (mVidyoConnectorState == VidyoConnectorState.Disconnecting) {
            changeState(VidyoConnectorState.Disconnected);
            finish();
        } else {
            changeState(VidyoConnectorState.DisconnectedUnexpected);
        }
    }

    @Override
    public void onVideoFrameClicked() {
        // The side panel: consultation details, notes, latest vitals, medications and diagnosis
        // of the patient, for the signed-in user's client.
        if (patientId != 0) {
            // The panel gets two ids in a Bundle: the client id from the signed-in session's user
            // data and the consultation's patient id. With patientId 0 a tap does nothing.
            Intent intent = new Intent(this, PatientVitalsAndMedicationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt(Constants.CLIENT_ID, SessionManagement.getUserData(this).getClientID());
            bundle.putInt(Constants.PATIENT_ID, patientId);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The toolbar arrow and the leave button take the same path as the system back button, so
        // all three disconnect first while a call is live.
        if (id == R.id.imgBack || id == R.id.llLeave) {
            leave();
        } else if (id == R.id.videoFrame) {
            onVideoFrameClicked();
        }
    }
}
