package com.brareren.hicarelibrary.communication.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.communication.adapter.ChatListAdapter;
import com.brareren.hicarelibrary.communication.model.ChatConversation;
import com.brareren.hicarelibrary.communication.model.ChatUserChainDetails;
import com.brareren.hicarelibrary.communication.model.SendChatRequest;
import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.valmetra.chronic.utilities.AvatarColorArray;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.VerticalSpaceItemDecoration;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.Subscribe;

/**
 * Chat screen for one chain with one other user. The chain id and recipient id are static, so they
 * are shared by every instance and read outside this class; onDestroy of the most recently
 * created instance resets chainId to null.
 */
public class ChatWindowActivityV1 extends BaseActivity implements IResultView {
    private static final String TAG = ChatWindowActivityV1.class.getSimpleName();

    private ImageView mAttachment, mToolbarImage, mImgBack, mSend, mImgError;
    private int mHasMessageSend = 0;
    private DatabaseHelper databaseHelper;
    private int unReadCount = 0;

    private EditText mChatText;
    private RecyclerView mChatList;
    private List<ChatConversation> chatConversationList;
    private ChatListAdapter chatListAdapter;
    private InputFilter filter;
    private OkHttpClient client;
    public static String chainId = null;
    public static int toUserID = 0;
    private static ChatWindowActivityV1 sActiveInstance = null;
    private String mOwnChainId;
    private int mOwnToUserID;
    private boolean mHasOwnIds = false;

    private static final int NORMAL_CLOSURE_STATUS = 1000;


    private LinearLayout mLlContent;
    private LinearLayout mLlRetry;
    private LinearLayout mLlError;
    private TextView mTvErrorMessage, mTvErrorDetails;
    private String firstName;
    private String lastName;
    private TextView mTvToolbarTitle;
    private LinearLayout mSendpriviledgeChatLayout, mSendLayout;
    private View toolbarview;
    private int userId;

    private boolean onDistroy = false;

    private int userTypeId;

    private ChatUserChainDetails list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        setContentView(R.layout.activity_chat_window);
        userId = SessionManagement.getUserData(this).getUserID();

        initView();

        setData();
    }

    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);
        chatConversationList = new ArrayList<>();
        // getExtras() is dereferenced directly, so starting this screen without extras fails here.
        chainId = getIntent().getExtras().getString("chatChainId");
        sActiveInstance = this;
        firstName = getIntent().getExtras().getString("chatFirstName");

        // Integer.parseInt throws if the "chatUnreadCount" extra is missing or not numeric, and
        // onCreate does not catch that. Callers must pass it as a numeric string, not an int.
        unReadCount = Integer.parseInt(getIntent().getExtras().getString("chatUnreadCount"));

        if (firstName != null)
            firstName = firstName.trim();
        lastName = getIntent().getExtras().getString("chatLastName");
        if (lastName != null)
            lastName = lastName.trim();
        toUserID = getIntent().getExtras().getInt("chatUserId", 0);
        userTypeId = getIntent().getExtras().getInt("userTypeId", 0);
        mImgBack = findViewById(R.id.imgBack);
        mToolbarImage = findViewById(R.id.toolbarImage);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mChatList = findViewById(R.id.chatList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        // Stacking from the end keeps the newest messages at the bottom, next to the input field.
        layoutManager.setStackFromEnd(true);
        mChatList.setLayoutManager(layoutManager);
        mChatList.addItemDecoration(new VerticalSpaceItemDecoration(mContext));

        mLlContent = findViewById(R.id.llContent);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);

        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);

        mAttachment = findViewById(R.id.attachment);
        mChatText = findViewById(R.id.chatText);
        mSend = findViewById(R.id.send);
        mSendLayout = findViewById(R.id.layout_send);
        mSendpriviledgeChatLayout = findViewById(R.id.layout_sendpriviledge_chat);
        String userRoleInitials = Constants.UserType.getUserRoleInitials(userTypeId);
        // The trailing space separates the role initials from the name. If there are no initials,
        // the role is null, and string concatenation prints "null" into the title.
        if (userRoleInitials != null && !userRoleInitials.equals(""))
            userRoleInitials = userRoleInitials + " ";

        mTvToolbarTitle.setText(userRoleInitials + firstName + " " + lastName);
        AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(firstName, lastName);
        mToolbarImage.setImageDrawable(ValmetraTextDrawable.builder(this).round().build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));
        clickListener();
        databaseHelper = new DatabaseHelper(this, new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHasOwnIds) {
            chainId = mOwnChainId;
            toUserID = mOwnToUserID;
        }
        sActiveInstance = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sActiveInstance == this) {
            mOwnChainId = chainId;
            mOwnToUserID = toUserID;
            mHasOwnIds = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            SessionManagement.dismissProgressDialog();

            Infrastructure.hideSoftKeyboard(ChatWindowActivityV1.this);
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStop", e);
        }
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", chainId);
        // Result code 101 and the "MESSAGE" extra carry the chain id back to the caller. The back
        // button below returns the same result, so both exits behave alike.
        setResult(101, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDistroy = true;
        if (sActiveInstance == this) {
            chainId = null;
            sActiveInstance = null;
        }
        // The chat list elsewhere is asked to refresh only if at least one send was attempted on
        // this screen.
        if (mHasMessageSend == 1) {
            Events.UpdateChatList chatListUpdate = new Events.UpdateChatList(null);
            GlobalBus.getBus().post(chatListUpdate);
        }
    }

    @Subscribe
    @Override
    public void getNetworkStatus(Events.NetworkSubscriber subscriber) {
        try {
            boolean mStatus = subscriber.getNetworkStatus();
            if (mStatus) {
                toolbarview.setVisibility(View.GONE);
                if (mLlRetry != null) {
                    // When the network comes back, the retry button is clicked in code, which
                    // reruns setData and reloads the chain.
                    mLlRetry.performClick();
                }
            } else {
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    private void setData() {
        try {
            chatListAdapter = new ChatListAdapter(this, chatConversationList, SessionManagement.getUserData(this).getUserID());
            mChatList.setAdapter(chatListAdapter);
            // The filter is created in clickListener, which initView calls before setData, so it
            // is not null here.
            mChatText.setFilters(new InputFilter[]{filter});
            loadChatList();

            // A chain id of null, the text "null", empty or "0" means there is no chain yet, so no
            // chain details are requested and the content view is shown right away.
            if (chainId == null || (chainId != null && (chainId.equals("null") || chainId.equals("") || chainId.equals("0")))) {
                setInfoViewSuccess(mLlContent, mLlError);
            } else {

                // The progress dialog is shown only when nothing was cached for this chain. When
                // cached messages are on screen, the refresh runs without blocking the user.
                if (list == null)
                    SessionManagement.showProgressDialog(this);
                // Request code 112 routes the reply to the 112 branch of showResult, which reloads
                // the cache and then marks the chain read.
                mConnectPresentor.getChatChainDetails(ApiRequestCode.GET_CHAT_CHAIN_DETAILS, disposable, String.valueOf(SessionManagement.getUserData(this).getClientID()),
                        String.valueOf(SessionManagement.getUserData(this).getUserID()), chainId);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in setData", e);
        }
    }

    private void clickListener() {
        // Rejects input containing surrogate characters or other symbols (e.g. emoji)
        filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source,
                                       int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        return "";
                    }
                }
                return null;
            }
        };

        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(R.anim.left_enter, R.anim.right_out);
                Intent intent = new Intent();
                intent.putExtra("MESSAGE", chainId);
                setResult(101, intent);
                finish();
            }
        });


        mSendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionManagement.checkConnection(ChatWindowActivityV1.this)) {
                    SessionManagement.showProgressDialog(ChatWindowActivityV1.this);
                    sendMessage();
                } else {
                    SessionManagement.showToast(ChatWindowActivityV1.this, getString(R.string.no_internet_connection_message));
                }
            }
        });

        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setData();
            }
        });

    }


    public void sendMessage() {
        // Whitespace-only text is ignored. The message is sent untrimmed, and the progress dialog
        // shown by the click handler is dismissed in this case.
        if (!mChatText.getText().toString().trim().isEmpty()) {
            mHasMessageSend = 1;
            // Unlike setData, an empty chain id passes through unchanged here. "null" and "0" are
            // sent as "", which lets the server start a new chain.
            String check_chainId = chainId != null && !chainId.equals("null") && !chainId.equals("0") ? chainId : "";
            SendChatRequest SendChatRequest = new SendChatRequest();
            SendChatRequest.setChainID(check_chainId);
            SendChatRequest.setMessage(mChatText.getText().toString());
            SendChatRequest.setToIDs(toUserID);
            SendChatRequest.setUserID(SessionManagement.getUserData(this).getUserID());
            SendChatRequest.setUserName(SessionManagement.getUserData(this).getUserName());
            // Request code 181 makes showResult append the text that is still in the input field
            // as a local message. The field must not be cleared before that reply arrives.
            mConnectPresentor.sendChat(ApiRequestCode.REQUEST_SEND_CHAT, disposable, SessionManagement.getUserData(this).getUserID(), SessionManagement.getUserData(this).getClientID(), SendChatRequest);
            ELog.e(TAG, "sendMessage: " + new GsonBuilder().create().toJson(SendChatRequest));
            try {
                setInfoViewSuccess(mLlContent, mLlError);
            } catch (Exception e) {
                ELog.e(TAG, "Exception in sendMessage", e);
            }
        } else {
            SessionManagement.dismissProgressDialog();
        }
    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
    }

    @Override
    public void showResult(Object object, int requestCode) {
        SessionManagement.dismissProgressDialog();
        switch (requestCode) {
            case ApiRequestCode.GET_CHAT_CHAIN_DETAILS:
                try {
                    loadChatList();
                    ChatUserChainDetails chatUserChainDetails = (ChatUserChainDetails) object;
                    if (chatUserChainDetails != null && chatUserChainDetails.getStatus() != null && chatUserChainDetails.getStatus().equalsIgnoreCase("SUCCESS")) {
                        // The unread count is reset only for a real chain id above zero. Request
                        // code 113 only logs the outcome.
                        if (chatUserChainDetails.getPayload().getChain().getChainID() > 0) {
                            mConnectPresentor.updateUnreadcount(ApiRequestCode.REQUEST_UPDATE_UNREAD_COUNT, disposable, String.valueOf(SessionManagement.getUserData(this).getUserID()), "" + chatUserChainDetails.getPayload().getChain().getChainID());
                        }
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in showResult REQUEST_CHATHISTORY", e);
                }
                break;
            case ApiRequestCode.REQUEST_UPDATE_UNREAD_COUNT:
                ELog.d(TAG, "Update unread count ");
                break;
            case ApiRequestCode.REQUEST_SEND_CHAT:
                ELog.d(TAG, "Update unread count ");
                ChatConversation chatConversation = new ChatConversation();
                chatConversation.setChainUserId(userId);
                // The message is rebuilt from the current input text, not from the request.
                // Anything typed while the send was in flight would be shown in its place.
                chatConversation.setChat(mChatText.getText().toString());
                chatConversation.setChatDate(System.currentTimeMillis());
                chatConversationList.add(chatConversation);
                chatListAdapter.setData(chatConversationList);
                chatListAdapter.notifyDataSetChanged();
                // The list is refreshed a second time on the UI thread. That same block scrolls to
                // the newest message and clears the input once the send has completed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatListAdapter.setData(chatConversationList);
                        chatListAdapter.notifyDataSetChanged();
                        mChatList.scrollToPosition(chatListAdapter.getItemCount() - 1);
                        mChatText.getText().clear();
                    }
                });

                break;
        }
    }

    @Override
    public void showArrayResult(List arrayList, int requestCode) {

    }

    /**
     * Rebuilds the conversation from the cached 112 response for this chain. The in-memory list is
     * always cleared first, so messages that were only added locally are dropped until the server
     * data includes them.
     */
    private void loadChatList() {
        try {
            if (chatConversationList == null)
                chatConversationList = new ArrayList<>();
            chatConversationList.clear();
            // A null chain id is turned into "0" here, so later null checks on chainId never see
            // null. The id must be numeric, or parseInt throws and the load is abandoned.
            if (chainId == null)
                chainId = "0";
            if (chainId != null && !chainId.equals("null")) {
                list = new Gson().fromJson(databaseHelper.getTransactionDetails(mContext, ApiRequestCode.GET_CHAT_CHAIN_DETAILS, Integer.parseInt(chainId), 0, 0, 0), ChatUserChainDetails.class);
            } else {
                list = new Gson().fromJson(databaseHelper.getTransactionDetails(mContext, ApiRequestCode.GET_CHAT_CHAIN_DETAILS, 0, 0, 0, 0), ChatUserChainDetails.class);
            }

            // A cached response without a payload or chain throws here. The catch below then
            // leaves the list empty and the content view unchanged.
            if (list != null && list.getPayload().getChain().getChat().size() > 0) {
                for (ChatUserChainDetails.PayloadBean.ChainBean.ChatBean chatBean : list.getPayload().getChain().getChat()) {
                    ChatConversation chatConversation = new ChatConversation();
                    chatConversation.setChainUserId(chatBean.getUserID());
                    chatConversation.setChat(chatBean.getMessage());
                    chatConversation.setChatDate(chatBean.getCreatedDate());
                    chatConversationList.add(chatConversation);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chatListAdapter.setData(chatConversationList);
                        chatListAdapter.notifyDataSetChanged();
                        mChatList.scrollToPosition(chatListAdapter.getItemCount() - 1);
                    }
                });
                setInfoViewSuccess(mLlContent, mLlError);
                // Other screens are notified that this chain was read only if it had unread
                // messages when it was opened.
                if (unReadCount > 0) {
                    Events.ChainIDSubscriber chainIdEvent = new Events.ChainIDSubscriber(chainId);
                    GlobalBus.getBus().post(chainIdEvent);
                }
            } else {
                setInfoViewSuccess(mLlContent, mLlError);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadChatList", e);
        }
    }
}
