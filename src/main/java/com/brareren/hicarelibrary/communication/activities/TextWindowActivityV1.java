/*
 * Shows one text-message conversation with a contact passed in the launching intent, loads its
 * messages, sends new ones and adds incoming ones as they arrive. onCreate reads the contact and
 * its chain id, and onStart asks the presenter for the chain details. The success callback then
 * rebuilds the list from the locally stored transaction JSON rather than from the response object.
 * Sent messages and local broadcasts carrying notification JSON are appended to the shared
 * smsBeanList, which is then handed to the adapter again. chainId starts at zero and decides
 * whether there is anything to fetch; a successful send that returns a payload overwrites it with
 * the chain id from the server.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.communication.adapter.TextWindowAdapter;
import com.brareren.hicarelibrary.communication.model.SendTextRequest;
import com.brareren.hicarelibrary.communication.model.SendTextResponse;
import com.brareren.hicarelibrary.communication.model.SmsUserChainList;
import com.brareren.hicarelibrary.communication.model.TextContact;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.VerticalSpaceItemDecoration;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements IResultView so the presenter can return results and errors tagged with the request
 * code of the call that produced them.
 */
public class TextWindowActivityV1 extends BaseActivity implements IResultView {

    private final String TAG = TextWindowActivityV1.class.getSimpleName();
    private RecyclerView mRcyTextList;
    private TextView chatText, txt_patientHint;
    /**
     * Shown only when the contact allows sending; otherwise hidden and txt_patientHint shown
     * instead. Also hidden whenever a full error panel replaces the list.
     */
    private LinearLayout layoutSendPriviledge;

    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    /**
     * mLlRetry re-runs getDataFromWebService when tapped, and is also clicked in code when the
     * network returns.
     */
    private LinearLayout mLlRetry, mLlError, layout_send;

    // Rejects input containing surrogate characters (emoji) or other symbols
    private InputFilter filter = new InputFilter() {
        // Returning an empty string drops the whole inserted chunk if any one character matches,
        // so a paste of plain letters plus one emoji inserts nothing. Returning null keeps the
        // input as typed.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }
    };

    private ImageView mImgBack, mToolbarImage;
    private TextView mTvToolbarTitle;
    private View toolbarview;
    private TextWindowAdapter textWindowAdapter;
    /**
     * Filled from the serializable extra in onCreate. It stays null if that extra is missing or
     * the cast fails, which setSendingControl and the receiver both check for.
     */
    private TextContact textContact = null;
    /**
     * Zero means there is no conversation yet, so getDataFromWebService shows the empty state
     * instead of calling the server. It is parsed from the contact's chain id string and replaced
     * after a successful send.
     */
    private int chainId = 0;
    private SmsUserChainList smsUserChainList = null;
    /**
     * Messages currently shown. It is null until chain details load or a message is sent or
     * received, and the error paths use null to choose a full error panel over a toast.
     */
    private List<SmsUserChainList.PayloadBean.ChainBean.SmsBean> smsBeanList = null;

    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
        try {
            // When the connection comes back, the offline bar is hidden and a simulated click on
            // retry re-fetches the chain. Losing the connection only shows the bar.
            if (networkSubscriber.getNetworkStatus()) {
                toolbarview.setVisibility(View.GONE);
                if (mLlRetry != null)
                    mLlRetry.performClick();
            } else
                toolbarview.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in getNetworkStatus", ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_window);
        initView();
        try {
            // A missing extra leaves textContact null, so the next line throws. The catch only
            // logs it, and the screen carries on with no title and chainId still zero.
            textContact = (TextContact) getIntent().getSerializableExtra("messagedata");
            AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(textContact.getFirstName(),
                    textContact.getLastName());
            mToolbarImage.setImageDrawable(ValmetraTextDrawable.builder(this)
                    .round().build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));
            mTvToolbarTitle.setText(Infrastructure.getUINameWithSurnameLast(textContact.getUserTypeID(),
                    textContact.getFirstName(), textContact.getLastName()));
            // An empty or absent chain id leaves chainId at 0. A non-numeric one makes parseInt
            // throw, which is caught below with the same result.
            if (textContact.getChainID() != null && !textContact.getChainID().equals("")) {
                chainId = Integer.parseInt(textContact.getChainID());
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in handleIntent", e);
        }
        // The receiver is registered here and only unregistered in onDestroy, so notifications are
        // still applied to the list while the activity is stopped.
        IntentFilter intentFilter = new IntentFilter("smsdata");
        LocalBroadcastManager.getInstance(TextWindowActivityV1.this).registerReceiver(listener, intentFilter);
    }

    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mToolbarImage = findViewById(R.id.toolbarImage);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        toolbarview = findViewById(R.id.toolbarview);
        mRcyTextList = findViewById(R.id.smsList);
        chatText = findViewById(R.id.chatText);
        // block emoji input in the message box
        chatText.setFilters(new InputFilter[]{filter});

        layoutSendPriviledge = findViewById(R.id.layout_sendpriviledge);
        txt_patientHint = findViewById(R.id.txt_patientHint);

        layout_send = findViewById(R.id.layout_send);
        layout_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSMS();
            }
        });

        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDataFromWebService();
            }
        });
        mLlError = findViewById(R.id.llError);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Fills the list from the bottom, so a short conversation sits against the bottom edge and
        // the last items are the ones shown first.
        linearLayoutManager.setStackFromEnd(true);
        mRcyTextList.setLayoutManager(linearLayoutManager);
        mRcyTextList.addItemDecoration(new VerticalSpaceItemDecoration(this));
        // The adapter starts with null data, and every later update replaces its list through
        // setData followed by notifyDataSetChanged.
        textWindowAdapter = new TextWindowAdapter(this, null, SessionManagement.getUserData(this).getUserID());
        mRcyTextList.setAdapter(textWindowAdapter);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen fetches the chain again.
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(TextWindowActivityV1.this).unregisterReceiver(listener);
        super.onDestroy();
    }

    // Request ids: 108 = chain details, 109 = send message
    @Override
    public void showResult(Object response, int id) {
        SessionManagement.dismissProgressDialog();
        // The response object is ignored here: loadUIContent(true) reads the chain back from the
        // local transaction store and shows an error panel if that record is missing or failed.
        if (id == ApiRequestCode.GET_SMS_CHAIN_DETAILS) {
            loadUIContent(true);
        } else if (id == ApiRequestCode.SEND_SMS) {
            try {
                // A failed cast is caught and only printed. A status other than SUCCESS leaves the
                // typed text in the box so it can be sent again.
                final SendTextResponse sendTextResponse = (SendTextResponse) response;
                if (sendTextResponse != null && sendTextResponse.getStatus() != null &&
                        sendTextResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (sendTextResponse.getPayload() != null) {
                        // The sent message is appended locally instead of fetching the chain
                        // again; the input box is cleared on SUCCESS even without a payload.
                        SmsUserChainList.PayloadBean.ChainBean.SmsBean smsBean = new SmsUserChainList.PayloadBean.ChainBean.SmsBean();
                        smsBean.setAuthorID(sendTextResponse.getPayload().getUserID());
                        smsBean.setMessage(sendTextResponse.getPayload().getMessage());
                        smsBean.setCreatedDate(sendTextResponse.getPayload().getCreatedDate());
                        smsBean.setCreatedDate(System.currentTimeMillis());
                        if (smsBeanList == null)
                            smsBeanList = new ArrayList<>();
                        smsBeanList.add(smsBean);
                        setInfoViewSuccess(mRcyTextList, mLlError);
                        textWindowAdapter.setData(smsBeanList);
                        textWindowAdapter.notifyDataSetChanged();
                        // Taking the returned chain id means the first message to a contact
                        // without a chain gives later sends and retries a chain to target.
                        chainId = sendTextResponse.getPayload().getChainID();
                    }
                    chatText.setText("");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int statusCode) {
        ELog.d(TAG, "onDisplayMessage: ");
        try {
            SessionManagement.dismissProgressDialog();
            if (requestCode == ApiRequestCode.GET_SMS_CHAIN_DETAILS) {
                // With nothing listed yet, the list is replaced by a retryable error panel and
                // sending is hidden. If messages are already shown, only a toast appears so they
                // stay visible.
                if (smsBeanList == null) {
                    setInfoView(statusCode, mRcyTextList, mLlError, mImgError, mTvErrorMessage,
                            mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, message, "", true);
                    layoutSendPriviledge.setVisibility(View.GONE);
                } else {
                    SessionManagement.showToast(this, message);
                }
            } else if (requestCode == ApiRequestCode.SEND_SMS) {
                SessionManagement.showToast(this, message);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void showArrayResult(List response, int id) {
        // List results are not used; only the progress dialog is closed.
        SessionManagement.dismissProgressDialog();
    }

    private void getDataFromWebService() {
        try {
            if (chainId > 0) {
                // Shows any stored copy of the chain first, without error panels, so the screen
                // has content while the request runs or when offline.
                loadUIContent(false);
                if (SessionManagement.checkConnection(this)) {
                    SessionManagement.showProgressDialog(this);
                    mConnectPresentor.getTextChainDetails(ApiRequestCode.GET_SMS_CHAIN_DETAILS, disposable,
                            SessionManagement.getUserData(this).getClientID(),
                            SessionManagement.getUserData(this).getUserID(), chainId);
                } else {
                    if (smsBeanList == null) {
                        // Offline with nothing listed: a full no-internet panel with retry
                        // enabled, and sending is hidden.
                        setInfoView(600, mRcyTextList, mLlError, mImgError, mTvErrorMessage,
                                mTvErrorDetails, mLlRetry,
                                R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message),
                                getString(R.string.no_internet_connection_sub_message), true);
                        layoutSendPriviledge.setVisibility(View.GONE);
                    } else {
                        SessionManagement.showToast(this, getString(R.string.no_internet_connection_message));
                    }
                }
            } else {
                // With no chain, the no-data panel is shown without retry, and the user can still
                // start a conversation if the contact allows it.
                setInfoView(902, mRcyTextList, mLlError, mImgError, mTvErrorMessage,
                        mTvErrorDetails, mLlRetry,
                        R.drawable.ic_no_data, getString(R.string.no_data_available), "", false);
                setSendingControl();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null contact is treated the same as one without send permission.
     */
    private void setSendingControl() {
        try {
            if (textContact != null && textContact.isCanSendSMS()) {
                txt_patientHint.setVisibility(View.GONE);
                layoutSendPriviledge.setVisibility(View.VISIBLE);
            } else {
                layoutSendPriviledge.setVisibility(View.GONE);
                txt_patientHint.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the stored JSON for the current chainId. With showError false, as before a fetch, a
     * missing or failed record changes nothing. With true, as after a fetch, it becomes an error
     * panel with the stored exception's code and message, or a generic server error.
     */
    private void loadUIContent(boolean showError) {
        try {
            Gson gson = new Gson();
            smsUserChainList = gson.fromJson(
                    databaseHelper.getTransactionDetails(this, ApiRequestCode.GET_SMS_CHAIN_DETAILS, chainId, 0, 0, 0),
                    SmsUserChainList.class);
            if (smsUserChainList != null &&
                    smsUserChainList.getStatus() != null &&
                    smsUserChainList.getStatus().equalsIgnoreCase("SUCCESS")) {
                // Every successful load asks the server to update the unread count for this chain.
                // This includes the load from the local store that runs before each fetch.
                updateUnreadTextCount();
                if (smsUserChainList.getPayload() != null && smsUserChainList.getPayload().getChain() != null &&
                        smsUserChainList.getPayload().getChain().getSms() != null &&
                        smsUserChainList.getPayload().getChain().getSms().size() > 0) {
                    setInfoViewSuccess(mRcyTextList, mLlError);
                    // Replaces the whole list with the stored messages, so anything appended
                    // locally since the last load is kept only if the stored record contains it.
                    smsBeanList = smsUserChainList.getPayload().getChain().getSms();
                    textWindowAdapter.setData(smsBeanList);
                    textWindowAdapter.notifyDataSetChanged();
                } else {
                    // A successful record with no messages shows the no-data panel without retry.
                    setInfoView(902, mRcyTextList, mLlError, mImgError, mTvErrorMessage,
                            mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_data, getString(R.string.no_data_available), "", false);
                }
                // Runs for both the filled and the empty case, so send permission is applied after
                // any successful load.
                setSendingControl();
            } else if (showError) {
                layoutSendPriviledge.setVisibility(View.GONE);
                if (smsUserChainList != null && smsUserChainList.getException() != null
                        && smsUserChainList.getException().getMessage() != null) {
                    setInfoView(smsUserChainList.getException().getCode(), mRcyTextList, mLlError, mImgError, mTvErrorMessage,
                            mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, smsUserChainList.getException().getMessage(), "", true);
                } else {
                    setInfoView(901, mRcyTextList, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, getString(R.string.server_error), "", true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blank or whitespace-only input is ignored. No progress dialog is shown; offline, only a
     * toast appears and the text stays in the box.
     */
    void sendSMS() {
        try {
            String message = chatText.getText().toString().trim();
            if (message != null && !message.equals("")) {
                SendTextRequest sendTextRequest = new SendTextRequest();
                // Without a chain id the request carries none, and the id the server returns is
                // stored by showResult.
                if (chainId > 0)
                    sendTextRequest.setChainID(chainId + "");
                sendTextRequest.setMessage(message);
                // If textContact is null this throws, and the catch below only logs it, so nothing
                // is sent.
                sendTextRequest.setToIDs(textContact.getUserID());
                sendTextRequest.setUserID(SessionManagement.getUserData(this).getUserID());
                sendTextRequest.setMobileNumber(textContact.getMobileNumber());
                sendTextRequest.setUserName(SessionManagement.getUserData(this).getUserName());

                if (SessionManagement.checkConnection(this)) {
                    mConnectPresentor.sendTextMessage(ApiRequestCode.SEND_SMS, disposable,
                            SessionManagement.getUserData(this).getClientID(),
                            SessionManagement.getUserData(this).getUserID(), sendTextRequest);
                } else {
                    SessionManagement.showToast(this, getString(R.string.no_internet_connection_message));
                }
            }
        } catch (Exception ex) {
            ELog.e(TAG, "Exception in sendSMS", ex);
        }
    }

    /**
     * Handles local "smsdata" broadcasts whose notificationData extra is a JSON object. A missing
     * field or a non-numeric id or date throws and is logged, and that message is dropped.
     */
    private BroadcastReceiver listener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                final String notificationData = intent.getStringExtra("notificationData");
                Gson gson = new Gson();
                JsonObject inputJson = gson.fromJson(notificationData, JsonObject.class);
                // Only messages from the open contact are appended. The user id is turned into a
                // string before comparing, so a fromId of "42" matches a contact whose id is 42.
                if (textContact != null && inputJson.get("fromId").getAsString().equals("" + textContact.getUserID())) {
                    SmsUserChainList.PayloadBean.ChainBean.SmsBean smsBean = new SmsUserChainList.PayloadBean.ChainBean.SmsBean();
                    smsBean.setAuthorID(Integer.parseInt(inputJson.get("fromId").getAsString()));
                    smsBean.setMessage(inputJson.get("notificationMessage").getAsString());
                    // The date is parsed from a string into a long, so a date sent as a JSON
                    // number still works because getAsString returns its text.
                    smsBean.setCreatedDate(Long.valueOf(inputJson.get("notificationDate").getAsString()));
                    if (smsBeanList == null) {
                        smsBeanList = new ArrayList<>();
                    }
                    smsBeanList.add(smsBean);
                    setInfoViewSuccess(mRcyTextList, mLlError);
                    textWindowAdapter.setData(smsBeanList);
                    textWindowAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in BroadcastReceiver onReceive", e);
            }
        }
    };

    private void updateUnreadTextCount() {
        // Sent with the current chainId and the signed-in user's client and user ids. The caller
        // does not wait for its result, and it does not show a progress dialog.
        mConnectPresentor.updateUnreadTextCount(ApiRequestCode.REQUEST_UPDATE_UNREAD_COUNT, disposable,
                SessionManagement.getUserData(this).getClientID(),
                SessionManagement.getUserData(this).getUserID(), chainId);
    }
}
