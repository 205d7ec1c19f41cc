/*
 * Lists the user's text-message contacts, keeping one adapter for the fragment's life and
 * refilling it from the contacts response cached in the database under
 * GET_TEXT_CONTACTS_WITH_CHAIN_ID. Each start, retry or pull-to-refresh goes through
 * getDataFromWebService, which first renders the cache and then asks the presenter for fresh
 * contacts; the success callback rereads the cache rather than using the data it receives. Error
 * panels appear only when no cached response exists, so an older list stays on screen through
 * network and server failures. Tapping a contact opens the message window, and search text from
 * the event bus filters the adapter when the current page is sms.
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
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.communication.activities.SelectTextContactActivity;
import com.brareren.hicarelibrary.communication.activities.TextWindowActivityV1;
import com.brareren.hicarelibrary.communication.adapter.TextListAdapter;
import com.brareren.hicarelibrary.communication.model.TextContact;
import com.brareren.hicarelibrary.communication.model.TextContactsResponse;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.SharedPrefsUtils;
import com.brareren.hicarelibrary.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives row taps from TextListAdapter through ItemClickCallbackInterface.
 */
public class ConnectTextFragment extends BaseFragment implements IResultView, TextListAdapter.ItemClickCallbackInterface{

    private final String TAG = ConnectTextFragment.class.getSimpleName();
    private LinearLayout mLlError;
    private View mMessagesProgress;
    private ImageView mImgError;
    private LinearLayout mLlRetry;
    private RelativeLayout mContainer;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private FloatingActionButton mFabAdd;
    private RecyclerView mRcyTextList;
    private TextListAdapter textListAdapter;
    private SwipeRefreshLayout swipeToRefreshConnectsms;
    private TextListAdapter.SearchResultInterface searchResultInterface;
    /**
     * Contacts last handed to the adapter from the cache.
     */
    private List<TextContact> textContactList;
    /**
     * Last cache snapshot; null means nothing parsed from the cache, which is what decides whether
     * progress and error panels show.
     */
    private TextContactsResponse textContactsResponse;


    public static ConnectTextFragment newInstance() {
        Bundle args = new Bundle();
        ConnectTextFragment fragment = new ConnectTextFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sticky main-thread subscriber: the last NetworkSubscriber event is delivered on registration
     * too, so a reconnection runs the retry handler; the null check covers events before the views
     * are bound.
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


    @Nullable
    @Override
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect_sms, container, false);

        // Built before initView because initView passes it to the adapter constructor; built
        // afterwards, the adapter would hold null. A null or empty filter result shows the
        // no-results panel, any match restores the list.
        searchResultInterface = new TextListAdapter.SearchResultInterface() {
            @Override
            public void searchList(List<TextContact> list_size) {
                if (list_size != null && list_size.size() > 0)
                    setInfoViewSuccess(mContainer, mLlError);
                else

                 setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_search_result, mContext.getString(R.string.no_results_found), "", false);

            }
        };
        initView(view);
        return view;
    }

    private void initView(View view) {

        mRcyTextList = view.findViewById(R.id.recyclerView);
        mRcyTextList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRcyTextList.addItemDecoration(new VerticalSpaceItemDecoration(mContext));

        // The adapter starts with no data and loadUIContent refills it through setData, so the
        // filter and click callbacks stay bound across reloads.
        textListAdapter = new TextListAdapter(mContext, null, searchResultInterface, this);
        mRcyTextList.setAdapter(textListAdapter);

        mContainer = view.findViewById(R.id.container);
        mMessagesProgress = view.findViewById(R.id.progress_messages);
        mMessagesProgress.setVisibility(View.VISIBLE);
        mImgError = view.findViewById(R.id.imgError);
        swipeToRefreshConnectsms = view.findViewById(R.id.swipeToRefreshConnectsms);
        mTvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = view.findViewById(R.id.tvErrorDetails);
        mLlRetry = view.findViewById(R.id.llRetry);
        mLlError = view.findViewById(R.id.llError);
        mLlError.setVisibility(View.GONE);
        mFabAdd = view.findViewById(R.id.fabAdd);

        if (SessionManagement.getUserData(mContext).getRoleID() == Constants.UserType.ROLE_PATIENT)
            mFabAdd.setVisibility(View.VISIBLE);
        else
            mFabAdd.setVisibility(View.VISIBLE);

        mFabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SelectTextContactActivity.class);
                // This tab sends 2 under "from"; the chat tab sends 1 to the same selection
                // screen.
                intent.putExtra("from", 2);
                startActivity(intent);
            }
        });

        // Retry hides the error panel, shows progress and refetches, which first redraws from
        // cache.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMessagesProgress.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.VISIBLE);
                mLlError.setVisibility(View.GONE);
                getDataFromWebService();
            }
        });

        swipeToRefreshConnectsms.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once and the fragment's own progress view takes
                // over; ClearSearchView goes out on the global bus before the refetch.
                swipeToRefreshConnectsms.setRefreshing(false);
                mMessagesProgress.setVisibility(View.VISIBLE);

                Events.ClearSearchView event = new Events.ClearSearchView(true);
                GlobalBus.getBus().post(event);
                getDataFromWebService();
            }
        });
    }

    /**
     * Fetching here rather than in onCreateView repeats the request each time the fragment starts
     * again, for example after returning from the message window.
     */
    @Override
    public void onStart() {
        super.onStart();
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Shows cached contacts first. loadUIContent always hides progress, so the null check turns it
     * back on only when the cache gave no response. The presenter receives client ID before user
     * ID, plus the flag "yes".
     */
    private void getDataFromWebService() {

        try {
            loadUIContent();

            if (textContactsResponse == null)
                mMessagesProgress.setVisibility(View.VISIBLE);

            mConnectPresentor.getTextContacts(ApiRequestCode.GET_TEXT_CONTACTS_WITH_CHAIN_ID, disposable,
                    SessionManagement.getUserData(mContext).getClientID(), SessionManagement.getUserData(mContext).getUserID(), "yes");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline with a cached response, the list stays as it is and only the progress view is
     * hidden; without one, the no-internet panel shows with the true flag.
     */
    @Override
    public void onNoInternet(String msg, int apiId, int error_code) {
        try {
            mMessagesProgress.setVisibility(View.GONE);

            if (textContactsResponse == null)

             setInfoView(600, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);


        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Filters only when the stored "currentpage" is "sms"; the chat tab handles "chat" from the
     * same event.
     */
    @Subscribe
    public void getMessage(Events.SearchFilterMessage mMessage) {
        try {
            String currentPage = SharedPrefsUtils.getStringPreference(mContext, "currentpage");
            if (currentPage.equals("sms")) {
                String message = mMessage.getMessage();
                if (textListAdapter != null) {
                    textListAdapter.getFilter().filter(message);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The data argument is not used; the screen is rebuilt from the cache.
     */
    @Override
    public void showResult(Object data,  int apiId) {
        mMessagesProgress.setVisibility(View.GONE);
        try {
            switch (apiId) {
                case ApiRequestCode.GET_TEXT_CONTACTS_WITH_CHAIN_ID:
                    loadUIContent();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showArrayResult(List data,  int apiId) {
        mMessagesProgress.setVisibility(View.GONE);
    }

    /**
     * Only a GET_TEXT_CONTACTS_WITH_CHAIN_ID failure with no cached response shows msg and
     * error_code; with a cache the current list stays.
     */
    @Override
    public void onDisplayMessage(String msg, int apiId, int error_code) {

        try {

            mMessagesProgress.setVisibility(View.GONE);

            switch (apiId) {
                case ApiRequestCode.GET_TEXT_CONTACTS_WITH_CHAIN_ID:
                    if (textContactsResponse == null)

                       setInfoView(error_code, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, msg, "", true);

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides progress and parses the cache. Only a non-null response whose status equals SUCCESS in
     * any letter case changes the screen: a missing payload, null list or empty list shows the
     * no-text-history panel, otherwise the adapter gets the new list. Any other status leaves the
     * view as it was.
     */
    private void loadUIContent() {

        try {

            mMessagesProgress.setVisibility(View.GONE);
            String response = databaseHelper.getMasterData(mContext, ApiRequestCode.GET_TEXT_CONTACTS_WITH_CHAIN_ID);
            textContactsResponse = new Gson().fromJson(response, TextContactsResponse.class);
            if (textContactsResponse != null && textContactsResponse.getStatus() != null) {
                // The inner catch means a failure while rendering still leaves
                // textContactsResponse set, so later error callbacks treat the cache as present.
                try {
                    if (textContactsResponse.getStatus().equalsIgnoreCase("SUCCESS")) {

                        if (textContactsResponse.getPayload() == null || textContactsResponse.getPayload().getTextContacts() == null ||
                                (textContactsResponse.getPayload() != null && textContactsResponse.getPayload().getTextContacts() != null
                                        && textContactsResponse.getPayload().getTextContacts().size() <= 0)) {

                           setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_text_history), "", false);

                        } else {

                            textContactList = textContactsResponse.getPayload().getTextContacts();

                            textListAdapter.setData(textContactList);
                            textListAdapter.notifyDataSetChanged();
                            setInfoViewSuccess(mContainer, mLlError);

                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Keeps contacts whose chain ID is neither null nor empty, in their original order; null or
     * empty input yields a new empty list, never null.
     */
    private List<TextContact> getTextContactList(List<TextContact> textdata) {

        List<TextContact> textlist = new ArrayList<>();
        if (textdata != null && textdata.size() > 0) {
            for (int i = 0; i < textdata.size(); i++) {
                if (textdata.get(i).getChainID() != null && !textdata.get(i).getChainID().equals("")) {
                    textlist.add(textdata.get(i));
                }
            }
        }
        return textlist;
    }

    /**
     * Null taps are ignored. putExtra with an object needs TextContact to be Serializable or
     * Parcelable; the window reads it under "messagedata".
     */
    @Override
    public void onItemClick(TextContact textContact) {
        if(textContact!=null) {
            try {
                Intent intent = new Intent(mContext, TextWindowActivityV1.class);
                intent.putExtra("messagedata", textContact);
                startActivity(intent);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
