/*
 * Runs a one-to-one chat screen between the logged-in user and the partner named in the launch
 * extras. onCreate calls initView, which reads the extras and builds the views, and then setData,
 * which shows the locally cached history through loadChatList and asks the presenter for fresh
 * history when a real chain id exists. Presenter results come back through showResult, keyed by
 * request code. Event-bus handlers append incoming messages and react to network changes. The
 * static toUserID and chainId are shared by every open chat screen and are restored per instance
 * in onResume and onPause.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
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

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ChatWindowActivity extends BaseActivity implements IResultView {
    private static final String TAG = ChatWindowActivity.class.getSimpleName();
    private ImageView mImgBack, mToolbarImage;
    private TextView mTvToolbarTitle;
    /**
     * Static, so shared by every instance of this screen. The bus handler compares incoming
     * messages against this id. Each screen restores its own values on resume, and onDestroy
     * resets chainId only when the closing screen was the last one resumed.
     */
    public static int toUserID = 0;
    public static String chainId = null;
    /**
     * The chat screen that most recently resumed. onPause uses it to decide whether to snapshot
     * the static ids, and onDestroy uses it to decide whether to clear chainId.
     */
    private static ChatWindowActivity sActiveChat;
    /**
     * Holds this screen's copy of toUserID and chainId, taken in onPause. mHasOwnIds stays false
     * until the first such snapshot, so the first onResume keeps the values that initView wrote.
     */
    private int mOwnToUserID;
    private String mOwnChainId;
    private boolean mHasOwnIds = false;
    private RecyclerView mChatList;
    private LinearLayout mLlContent, mLlError, mLlRetry, mSendLayout, mSendpriviledgeChatLayout;
    private ImageView mImgError, mAttachment, mSend;
    private TextView mTvErrorMessage, mTvErrorDetails;
    private EditText mChatText;
    private String firstName, lastName;
    private InputFilter filter;
    private int userTypeId;
    private int userId;
    private ChatListAdapter chatListAdapter;
    /**
     * Rebuilt from the cache by loadChatList, then appended to by the bus handler and by the send
     * result. The adapter receives it through setData after each change.
     */
    private List<ChatConversation> chatConversationList;
    /**
     * Holds the last record that loadChatList parsed from the database. setData shows the progress
     * dialog only while this is null, that is, when nothing was cached.
     */
    private ChatUserChainDetails list;
    /**
     * Set to 1 by sendMessage once a send request goes out. onDestroy posts UpdateChatList only in
     * that case.
     */
    private int mHasMessageSend = 0;
    private DatabaseHelper databaseHelper;
    /**
     * Parsed from the string extra chatUnreadCount and never changed afterwards. loadChatList
     * posts ChainIDSubscriber only when it is above zero.
     */
    private int unReadCount = 0;
    private View toolbarview;
    private boolean onDistroy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plays the entering animation pair. The back arrow plays the reversed pair, left_enter
        // and right_out.
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        setContentView(R.layout.activity_chat_window);
        // Used as the chainUserId of a sent message echoed in showResult. It matches the user id
        // passed to ChatListAdapter in setData.
        userId = SessionManagement.getUserData(ChatWindowActivity.this).getUserID();
        // initView must run first: setData relies on the views, the input filter, the database
        // helper and chainId that initView sets up.
        initView();
        setData();
    }

    @Subscribe
    public void get(Events.ChatMesssage p_chatMesssage) {
        JSONObject l_jsonObject;
        ChatConversation chatConversation;
        try {
            l_jsonObject = p_chatMesssage.getChatMessage();
            if (l_jsonObject != null) {
                if (l_jsonObject.getString("fromId")
                        .equals(String.valueOf(toUserID)) && l_jsonObject.getString("toIDs")
                        .equals(String.valueOf(SessionManagement.getUserData(ChatWindowActivity.this)
                                .getUserID()))) {
                    chatConversation = new ChatConversation();
                    chatConversation.setChainUserId(toUserID);
                    chatConversation.setChat(l_jsonObject.getString("notificationMessage"));
                    chatConversation.setChatDate(Long.parseLong(l_jsonObject.getString(
                            "notificationDate")));
                    chatConversationList.add(chatConversation);
                    // The adapter refresh and scroll are posted to the UI thread because this
                    // handler may run on another thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            chatListAdapter.setData(chatConversationList);
                            chatListAdapter.notifyDataSetChanged();
                            mChatList.scrollToPosition(chatListAdapter.getItemCount() - 1);
                        }
                    });

                    // 113: mark chat as read
                    mConnectPresentor.updateReadChat(ApiRequestCode.REQUEST_UPDATE_UNREAD_COUNT, disposable, String
                            .valueOf(SessionManagement.getUserData(ChatWindowActivity.this)
                                    .getClientID()), String.valueOf(SessionManagement.getUserData(
                            ChatWindowActivity.this).getUserID()), "" + chainId);
                }
            }
        } catch (Exception l_e) {
            ELog.e(TAG, "Exception in get ConnectAllBadgeCount", l_e);
        }
    }

    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);
        chatConversationList = new ArrayList<>();
        // Each new screen overwrites the shared static ids from its extras. onResume restores them
        // later if another chat screen changed them meanwhile.
        chainId = getIntent().getExtras().getString("chatChainId");
        firstName = getIntent().getExtras().getString("chatFirstName");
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
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end makes a short conversation sit at the bottom, next to the input
        // row.
        mLayoutManager.setStackFromEnd(true);
        mChatList.setLayoutManager(mLayoutManager);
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
        // A space is appended only to non-empty initials. For example, "Dr", "Ann" and "Lee" give
        // the title "Dr Ann Lee", and no initials give "Ann Lee".
        String initialRole = Constants.UserType.getUserRoleInitials(this.userTypeId);
        if (initialRole != null && !initialRole.equals(""))
            initialRole = initialRole + " ";
        mTvToolbarTitle.setText(initialRole + firstName + " " + lastName);
        AvatarColorArray.AvatarDetails result = AvatarColorArray.GetAvatarInfo(firstName, lastName);
        mToolbarImage.setImageDrawable(ValmetraTextDrawable.builder(ChatWindowActivity.this)
                .round().build(result.mTextInitial, Color.parseColor(result.mBackgroundColor)));
        // Must run before setData, because clickListener creates the filter that setData installs
        // on mChatText.
        clickListener();

        // loadChatList reads cached chat history through this helper. setData runs only after
        // initView returns, so the helper exists by then.
        this.databaseHelper = new DatabaseHelper(this, new DatabaseListener() {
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
            toUserID = mOwnToUserID;
            chainId = mOwnChainId;
        }
        sActiveChat = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sActiveChat == this) {
            mOwnToUserID = toUserID;
            mOwnChainId = chainId;
            mHasOwnIds = true;
        }
    }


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
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MESSAGE", chainId);
        setResult(101, returnIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDistroy = true;
        if (sActiveChat == this) {
            this.chainId = null;
            sActiveChat = null;
        }

        // Tells listeners to refresh the chat list only if a message was sent from this screen.
        if (this.mHasMessageSend == 1) {
            Events.UpdateChatList chatList = new Events.UpdateChatList(null);
            GlobalBus.getBus().post(chatList);
        }
    }

    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
        try {
            boolean value = networkSubscriber.getNetworkStatus();
            if (value) {
                toolbarview.setVisibility(View.GONE);
                if (mLlRetry != null)
                    mLlRetry.performClick();
            } else {
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    private void setData() {
        // Builds a new adapter on each call, including each retry. It installs the input filter,
        // shows the cached history, and then fetches from the server only for a real chain id.
        try {
            chatListAdapter = new ChatListAdapter(ChatWindowActivity.this, chatConversationList,
                    SessionManagement.getUserData(ChatWindowActivity.this).getUserID());
            mChatList.setAdapter(chatListAdapter);
            mChatText.setFilters(new InputFilter[]{filter});
            loadChatList();
            // loadChatList has already replaced a null chainId with "0", so a screen opened
            // without a chain skips the fetch here.
            if (chainId != null && !chainId.equals("null") && !chainId.equals("") && !chainId.equals("0")) {
                if (list == null)
                    SessionManagement.showProgressDialog(this);
                // 112: chat history
                mConnectPresentor.getChatChainDetails(ApiRequestCode.GET_CHAT_CHAIN_DETAILS, disposable, String.
                        valueOf(SessionManagement.getUserData(ChatWindowActivity.this).getClientID()),
                        String.valueOf(SessionManagement.getUserData(ChatWindowActivity.this).getUserID()),
                        chainId);

            } else {
                // There is no chain to fetch, so the content view is shown with whatever the cache
                // held, possibly nothing.
                setInfoViewSuccess(mLlContent, mLlError);
            }
        } catch (Exception l_e) {
            ELog.e(TAG, "Exception in setData", l_e);
        }
    }

    private void clickListener() {
        // Rejects input containing surrogate characters (e.g. emoji) or other symbols
        filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // Returning "" discards the whole inserted chunk as soon as one character is
                // rejected, and returning null accepts the source unchanged. Pasting "hi" followed
                // by an emoji inserts nothing, because the emoji's UTF-16 surrogate halves have
                // type SURROGATE.
                for (int i = start; i < end; i++) {

                    int type = Character.getType(source.charAt(i));

                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL)
                        return "";
                }
                return null;
            }
        };
        // Mirrors onBackPressed: it returns chainId with result code 101 and closes the screen
        // with the reversed animation.
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(R.anim.left_enter, R.anim.right_out);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("MESSAGE", chainId);
                setResult(101, returnIntent);
                finish();
            }
        });

        mSendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection, the send is skipped and a toast is shown instead.
                if (SessionManagement.checkConnection(ChatWindowActivity.this)) {
                    sendMessage();
                }else{
                    SessionManagement.showToast(ChatWindowActivity.this,getString(R.string.no_internet_connection_message));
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
        // Whitespace-only input passes isEmpty but is stopped by the trimmed check. The request
        // still carries the untrimmed text.
        if (!TextUtils.isEmpty(mChatText.getText())) {
            String mChatTrimText = mChatText.getText().toString().trim(); // This line removes leading and trailing spaces
            if (!mChatTrimText.equals("")) {
                SessionManagement.showProgressDialog(this);
                mHasMessageSend = 1;
                String mChainID = "";
                // A missing chain, whether null, "null" or "0", is sent as an empty chain id.
                if (chainId != null && !chainId.equals("null") && !chainId.equals("0")) {
                    mChainID = chainId;
                }
                SendChatRequest sendChatRequest = new SendChatRequest();
                sendChatRequest.setChainID(mChainID);
                sendChatRequest.setMessage(mChatText.getText().toString());
                sendChatRequest.setToIDs(toUserID);
                sendChatRequest.setUserID(SessionManagement.getUserData(ChatWindowActivity.this).getUserID());
                sendChatRequest.setUserName(SessionManagement.getUserData(ChatWindowActivity.this).getUserName());
                // 181: send chat message
                mConnectPresentor.sendChat(ApiRequestCode.REQUEST_SEND_CHAT, disposable, SessionManagement.getUserData(ChatWindowActivity.this).getUserID(), SessionManagement.getUserData(ChatWindowActivity.this).getClientID(), sendChatRequest);
                ELog.e(TAG, "sendMessage: " + new GsonBuilder().create().toJson(sendChatRequest));
                try {
                    // Switches to the content view right after the request is issued, without
                    // waiting for the result.
                    setInfoViewSuccess(mLlContent, mLlError);
                } catch (Exception l_Ex) {
                    ELog.e(TAG, "Exception in sendMessage", l_Ex);
                }
            }
        }
    }

    @Override
    public void showArrayResult(List p_List, int p_iAPI) {
    }

    @Override
    public void showResult(Object p_object, int p_iAPI) {
        SessionManagement.dismissProgressDialog();
        switch (p_iAPI) {
            case ApiRequestCode.GET_CHAT_CHAIN_DETAILS: // chat history
                try {
                    // The list is rebuilt from the database by loadChatList. p_object is used only
                    // for its status and chain id.
                    loadChatList();
                    ChatUserChainDetails conversationListItem = (ChatUserChainDetails) p_object;
                    if (conversationListItem != null && conversationListItem.getStatus() != null) {
                        // The chain is marked read only when the status equals "SUCCESS", ignoring
                        // case, and the chain id is positive.
                        if (conversationListItem.getStatus().equalsIgnoreCase(
                                "SUCCESS") && conversationListItem.getPayload().getChain().getChainID()>0) {
                            mConnectPresentor.updateReadChat(ApiRequestCode.REQUEST_UPDATE_UNREAD_COUNT, disposable, String
                                    .valueOf(SessionManagement.getUserData(ChatWindowActivity.this).getClientID()),
                                    String.valueOf(SessionManagement.getUserData(ChatWindowActivity
                                            .this).getUserID()), "" + conversationListItem
                                            .getPayload().getChain().getChainID());
                        }
                    }
                } catch (Exception e) {
                    ELog.e(TAG, "Exception in showResult REQUEST_CHATHISTORY", e);
                }
                break;

            case ApiRequestCode.REQUEST_UPDATE_UNREAD_COUNT: // read chat update
                ELog.d(TAG, "Update unread count ");
                break;

            case ApiRequestCode.REQUEST_SEND_CHAT: // send chat message
                ELog.d(TAG, "Update unread count ");
                // Echoes the sent message locally with the current box text, the current time and
                // userId, then clears the box on the UI thread.
                ChatConversation chatConversation = new ChatConversation();
                chatConversation.setChainUserId(userId);
                chatConversation.setChat(mChatText.getText().toString());
                chatConversation.setChatDate(System.currentTimeMillis());
                chatConversationList.add(chatConversation);
                chatListAdapter.setData(chatConversationList);
                chatListAdapter.notifyDataSetChanged();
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
    public void onDisplayMessage(String p_strMessage, int p_iAPI, int p_iStatus) {
        SessionManagement.dismissProgressDialog();
    }

    private void loadChatList() {
        try {
            // Clears the list before refilling it, so repeated calls do not duplicate the history.
            if (null == chatConversationList) {
                chatConversationList = new ArrayList<>();
            }
            chatConversationList.clear();
            if(chainId==null)
            {
                // Replaces a missing chain id with "0" so that parseInt below gets a numeric
                // value. The shared static chainId keeps this "0" afterwards.
                chainId ="0";
            }
            if (chainId != null && !chainId.equals("null")) {
                list = new Gson().fromJson(this.databaseHelper.getTransactionDetails(mContext, ApiRequestCode.GET_CHAT_CHAIN_DETAILS, Integer.parseInt(chainId), 0, 0,0),ChatUserChainDetails.class);
            } else {
                list = new Gson().fromJson(this.databaseHelper.getTransactionDetails(mContext, ApiRequestCode.GET_CHAT_CHAIN_DETAILS, 0, 0, 0, 0), ChatUserChainDetails.class);
            }

            // A missing cache record or an empty chat array leaves the list cleared and shows the
            // content view from the else branch.
            if (list != null && list.getPayload().getChain().getChat().size() > 0) {
                for (ChatUserChainDetails.PayloadBean.ChainBean.ChatBean chat : list.getPayload().getChain().getChat()) {
                    ChatConversation chatConversation = new ChatConversation();
                    chatConversation.setChainUserId(chat.getUserID());
                    chatConversation.setChat(chat.getMessage());
                    chatConversation.setChatDate(chat.getCreatedDate());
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
                // Because unReadCount is never reset, this posts on every load that finds cached
                // history, including the reload that follows a fetch result.
                if (unReadCount > 0) {
                    Events.ChainIDSubscriber chainIDSubscriber = new Events.ChainIDSubscriber(chainId);
                    GlobalBus.getBus().post(chainIDSubscriber);
                }

            }   else{
                setInfoViewSuccess(mLlContent,mLlError);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadChatList", e);
        }
    }
}
