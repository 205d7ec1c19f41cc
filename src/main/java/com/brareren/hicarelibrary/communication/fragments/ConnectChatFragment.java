/*
 * Shows the signed-in user's chat contacts in a scrolling list. It first draws on a copy of the
 * contact list cached in the database under GET_CONTACT_LIST_CHAT, then asks the presenter for a
 * fresh one. Every path that renders ends in loadlist, which rereads and parses the cached JSON
 * with Gson and either installs a new adapter or shows an empty-state panel; the network callbacks
 * never read the data they are handed. Retry, swipe-to-refresh, reconnect and update events all
 * loop back through setData or the presenter call. Search text arrives over the event bus and is
 * applied only when the stored current page is chat.
 */
package com.brareren.hicarelibrary.communication.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseFragment;
import com.brareren.hicarelibrary.communication.activities.SelectTextContactActivity;
import com.brareren.hicarelibrary.communication.adapter.ChatContactListAdapter;
import com.brareren.hicarelibrary.communication.model.ChatContactList;
import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.SharedPrefsUtils;
import com.brareren.hicarelibrary.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectChatFragment extends BaseFragment implements IResultView {

    private static final String TAG = ConnectChatFragment.class.getSimpleName();

    private RecyclerView chatList;
    /**
     * Contacts bound to the current adapter; stays null until the cache first yields a non-empty
     * list, and setData checks it to decide whether the progress view stays on.
     */
    private ArrayList<ChatContactList.PayloadBean.ContactsBean> mList = null;

    private FloatingActionButton fabAdd;
    private ChatContactListAdapter chatContactListAdapter;
    private DatabaseHelper databaseHelper;
    /**
     * Last parsed cache snapshot; every read of the database overwrites it, so it reflects the
     * cache rather than the payload of the latest network response.
     */
    private ChatContactList mData;
    /**
     * Callback the adapter uses to report filter results; it is built at the top of initView,
     * before loadlist can create an adapter, so every adapter receives it.
     */
    private ChatContactListAdapter.SearchResultInterface searchResultInterface;
    private RelativeLayout mContainer;
    private View mMessagesProgress;
    private LinearLayout mLlError;
    private LinearLayout mLlRetry;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private SwipeRefreshLayout swipeToRefreshConnectchat;

    /**
     * Builds the fragment with an empty argument bundle; no code in this class reads arguments
     * back.
     */
    public static ConnectChatFragment newInstance() {
        Bundle args = new Bundle();

        ConnectChatFragment fragment = new ConnectChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect_chat, container, false);
        initView(view);
        // Reads the cache again after initView and hands the result to setData, which redraws from
        // cache and starts a network request.
        String response = databaseHelper.getMasterData(mContext, ApiRequestCode.GET_CONTACT_LIST_CHAT);
        mData = new Gson().fromJson(response, ChatContactList.class);
        setData(mData);
        return view;
    }


    /**
     * Sticky main-thread subscriber: EventBus delivers the last NetworkSubscriber event on
     * registration as well as new ones, so a reconnection runs the retry handler as if the user
     * had tapped it. The null check covers events that arrive before initView has bound the view.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            ELog.d(TAG, "getNetworkStatus: ");
            if (event.getNetworkStatus()) {
                if (mLlRetry != null) {
                    mLlRetry.performClick();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initView(View view) {
        searchResultInterface = new ChatContactListAdapter.SearchResultInterface() {
            @Override
            public void searchList(ArrayList<ChatContactList.PayloadBean.ContactsBean> list_size) {
                // When the adapter's filter yields zero contacts, the list area is swapped for a
                // no-results panel; any match restores the list.
                if (list_size.size() == 0) {

                    // The last flag is false here, as in the other no-data panels, whereas the
                    // no-internet and server-error panels pass true.
                    setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_search_result, mContext.getString(R.string.no_results_found), "", false);
                } else {

                    setInfoViewSuccess(mContainer, mLlError);
                }
            }
        };

        chatList = view.findViewById(R.id.recyclerView);
        chatList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        chatList.addItemDecoration(new VerticalSpaceItemDecoration(mContext));

        mContainer = view.findViewById(R.id.container);
        mMessagesProgress = view.findViewById(R.id.progress_messages);
        fabAdd = view.findViewById(R.id.fabAdd);

        // Progress shows from the start and is hidden by the first loadlist call at the end of
        // this method.
        mMessagesProgress.setVisibility(View.VISIBLE);
        mImgError = view.findViewById(R.id.imgError);
        mTvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = view.findViewById(R.id.tvErrorDetails);
        mLlRetry = view.findViewById(R.id.llRetry);
        swipeToRefreshConnectchat = view.findViewById(R.id.swipeToRefreshConnectchat);
        mLlError = view.findViewById(R.id.llError);
        mLlError.setVisibility(View.GONE);


        // Retry hides the error panel, shows progress and runs setData, which rereads the cache
        // and asks the presenter again.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContainer.setVisibility(View.VISIBLE);
                mLlError.setVisibility(View.GONE);
                mMessagesProgress.setVisibility(View.VISIBLE);
                setData(mData);
            }
        });

        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SelectTextContactActivity.class);
                // This tab sends 1 under "from"; the text tab sends 2 to the same selection
                // screen.
                intent.putExtra("from", 1);
                startActivity(intent);
            }
        });

        // Assigned before the loadlist call at the end of initView, which needs it to read the
        // cache; the open callback is empty.
        databaseHelper = new DatabaseHelper(getActivity(), new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {
            }
        });

        // Pull-to-refresh posts ClearSearchView on the global bus, drops the swipe spinner at once
        // in favour of the fragment's own progress view, and requests the list with user and
        // client IDs turned into strings.
        swipeToRefreshConnectchat.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Events.ClearSearchView event = new Events.ClearSearchView(true);
                GlobalBus.getBus().post(event);
                swipeToRefreshConnectchat.setRefreshing(false);
                mMessagesProgress.setVisibility(View.VISIBLE);
                mConnectPresentor.getChatContactList(ApiRequestCode.GET_CONTACT_LIST_CHAT, disposable,
                        SessionManagement.getUserData(mContext).getUserID() + "",
                        SessionManagement.getUserData(mContext).getClientID() + "");
            }
        });
        // Shows whatever is cached as soon as the views exist.
        loadlist();
    }

    /**
     * Renders the cache, then requests fresh data; the reply arrives in showResult, onNoInternet
     * or onDisplayMessage, each of which rereads the cache. The argument is not read; the list
     * comes from the database.
     */
    private void setData(ChatContactList mData) {

        try {
            setInfoViewSuccess(mContainer, mLlError);
            loadlist();
            // With nothing cached to show, the progress view stays on while the request runs; with
            // a cached list the user sees it without a spinner.
            if (mList == null || (mList != null && mList.size() == 0)) {
                setInfoViewSuccess(mContainer, mLlError);
                mMessagesProgress.setVisibility(View.VISIBLE);
            }
            mConnectPresentor.getChatContactList(ApiRequestCode.GET_CONTACT_LIST_CHAT, disposable,
                    SessionManagement.getUserData(mContext).getUserID() + "",
                    SessionManagement.getUserData(mContext).getClientID() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the cached JSON. A null response, missing payload, null contacts or an empty list
     * shows the no-chat-history panel and returns, leaving any earlier adapter in place. Otherwise
     * a new adapter replaces the old one, so a filter applied to the old adapter is not carried
     * over.
     */
    void loadlist() {
        try {
            String response = databaseHelper.getMasterData(mContext, ApiRequestCode.GET_CONTACT_LIST_CHAT);
            mData = new Gson().fromJson(response, ChatContactList.class);
            mMessagesProgress.setVisibility(View.GONE);
            if (mData == null || mData.getPayload() == null || mData.getPayload().getContacts() == null ||
                    (mData.getPayload().getContacts() != null && mData.getPayload().getContacts().size() <= 0)) {

                setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_chat_history), "", false);
                return;
            }
            // Gson builds List fields as ArrayList by default, so the cast holds for data parsed
            // here.
            mList = (ArrayList<ChatContactList.PayloadBean.ContactsBean>) mData.getPayload().getContacts();
            chatContactListAdapter = new ChatContactListAdapter(mContext, mList, searchResultInterface);
            chatList.setAdapter(chatContactListAdapter);
            chatContactListAdapter.notifyDataSetChanged();
            setInfoViewSuccess(mContainer, mLlError);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showResult(Object data, int apiId) {
        mMessagesProgress.setVisibility(View.GONE);
        switch (apiId) {
            case ApiRequestCode.GET_CONTACT_LIST_CHAT:
                loadlist();
                break;
        }
    }

    @Override
    public void showArrayResult(List data, int apiId) {
    }

    @Override
    public void onNoInternet(String msg, int apiId, int error_code) {
        try {

            mMessagesProgress.setVisibility(View.GONE);

            String response = databaseHelper.getMasterData(mContext, ApiRequestCode.GET_CONTACT_LIST_CHAT);
            mData = new Gson().fromJson(response, ChatContactList.class);
            if (mData == null) {

                setInfoView(600, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);


            } else {
                loadlist();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDisplayMessage(String msg, int apiId, int error_code) {

        try {

            mMessagesProgress.setVisibility(View.GONE);
            String response = databaseHelper.getMasterData(mContext, ApiRequestCode.GET_CONTACT_LIST_CHAT);
            mData = new Gson().fromJson(response, ChatContactList.class);

            if (mData == null || mData.getPayload() == null || mData.getPayload().getContacts() == null) {

                setInfoView(error_code, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, msg, "", true);

            } else {
                loadlist();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any ConnectAllBadgeCount event refetches the list without reading the event; results come
     * back through showResult.
     */
    @Subscribe
    public void get(Events.ConnectAllBadgeCount update_badge) {
        mConnectPresentor.getChatContactList(ApiRequestCode.GET_CONTACT_LIST_CHAT, disposable,
                SessionManagement.getUserData(mContext).getUserID() + "",
                SessionManagement.getUserData(mContext).getClientID() + "");
    }


    /**
     * This tab and the text tab both subscribe to SearchFilterMessage; the stored "currentpage"
     * value decides which one filters, "chat" here. With no adapter yet, because nothing was
     * cached, the text is dropped.
     */
    @Subscribe
    public void getMessage(Events.SearchFilterMessage mMessage) {

        try {
            String currentPage = SharedPrefsUtils.getStringPreference(mContext, "currentpage");
            if (currentPage.equals("chat")) {
                String message = mMessage.getMessage();
                if (chatContactListAdapter != null) {
                    chatContactListAdapter.getFilter().filter(message);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An UpdateChatList event re-renders from cache and requests a fresh list.
     */
    @Subscribe
    public void getUpdateChatListCallback(Events.UpdateChatList mUpdateChatList) {
        setData(mData);
    }
}
