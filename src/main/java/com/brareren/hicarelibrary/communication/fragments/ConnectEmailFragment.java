/*
 * Shows a four-tab mail list (inbox, sent, draft and deleted, held as label ids 1 to 4 in the
 * static mLabelId) with search, filters, multi-select and mark, read and delete actions. Each load
 * reads the label's cached JSON from DatabaseHelper into the static mData and asks the presenter
 * for fresh data. showResult then rereads the cache and hands it to loadOfflineData, which either
 * queues AsyncTaskLoadList to fill EmailListAdapterV1 or shows an empty, error or waiting state.
 * Bus events drive filtering, selection mode and bulk actions, and a local broadcast removes a row
 * and reloads the tab. The first visible row and its offset are kept in static fields so that the
 * list returns to the same place after each reload.
 */
package com.brareren.hicarelibrary.communication.fragments;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseFragment;
import com.brareren.hicarelibrary.common.BaseResponse;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.communication.activities.ComposeEmailActivity;
import com.brareren.hicarelibrary.communication.activities.ViewEmailActivity;
import com.brareren.hicarelibrary.communication.adapter.EmailListAdapterV1;
import com.brareren.hicarelibrary.communication.model.MarkSmailRequest;
import com.brareren.hicarelibrary.communication.model.MessageList;
import com.brareren.hicarelibrary.communication.model.RequestSmailDelete;
import com.brareren.hicarelibrary.communication.model.SMailResponse;
import com.brareren.hicarelibrary.communication.model.SmailReadUnReadRequest;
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

/**
 * Implements IResultView, so the presenter reports list, mark and delete outcomes through
 * showResult, onDisplayMessage and onNoInternet. mConnectPresentor, disposable, mContext and the
 * setInfoView helpers are not declared here and come from BaseFragment.
 */
public class ConnectEmailFragment extends BaseFragment implements IResultView {


    private final String TAG = ConnectEmailFragment.class.getSimpleName();
    private TextView txt_inbox_tab, txt_sent_tab, txt_draft_tab, txt_deleted_tab;
    private SwipeRefreshLayout swipeToRefreshConnectemail;
    /**
     * After each successful load this is reassigned from the adapter's getmMessageList, and the
     * broadcast receiver hands it back to the adapter as the original list.
     */
    private List<SMailResponse.PayloadBean.ChainsBean> mMessageList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private FloatingActionButton fab_compose;
    private RelativeLayout mContainer;
    private View mMessagesProgress;
    /**
     * Static and public, so its value is shared across instances. onCreateView resets it to 1, and
     * tab clicks set it to 1 to 4, matching the inbox, sent, draft and deleted request codes used
     * in callApiTypeWise.
     */
    public static int mLabelId = 1;
    private ImageView mImgError;
    private LinearLayout mLlError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlRetry;
    private EmailListAdapterV1 messageAdapter;
    private EmailListAdapterV1.SearchResultInterface searchResultInterface;
    /**
     * Incremented in get() on each badge event that arrives while the message page is current.
     */
    private int count = 1;
    /**
     * Static parsed payload for the current label. A null value means no cached payload was found,
     * and several paths test it to choose between showing the list, a spinner or an error panel.
     */
    public static SMailResponse mData;
    /**
     * Gate for loadContent: while it is 0, the first call made during initView loads nothing,
     * because onStart's setData loads the initial tab.
     */
    private int mFirstTime = 0;
    private DatabaseHelper databaseHelper;
    private MessageList oObject;
    private LinearLayoutManager linearLayoutManager;
    private int firstVisibleItemPosition = 0;
    /**
     * Static scroll state, written on every scroll and in onSaveInstanceState, and read by
     * onPostExecute to restore the position after a reload.
     */
    public static int firstItem = 0;
    public static float topOffset = 0;
    private Dialog dialog;
    private ImageView img_option;
    /**
     * Chain to open automatically once the list loads. onStart reads it from the "chainId"
     * preference and swipe-to-refresh sets it back to 0.
     */
    private int mChainId = 0;

    /**
     * Attaches an empty arguments bundle; the fragment reads no parameters from it.
     */
    public static ConnectEmailFragment newInstance() {
        Bundle args = new Bundle();
        ConnectEmailFragment fragment = new ConnectEmailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the shared static scroll state so that a new instance starts at the top and not
        // where an earlier instance stopped.
        firstItem = 0;
        topOffset = 0;
        // Registered here and unregistered in onDestroy, so the receiver stays active while the
        // fragment is stopped or its view is torn down.
        registerReciever();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Captures the first visible row and its top edge in pixels for scrollToPositionWithOffset
        // in onPostExecute. If row 5 is first and its top sits 40 px above the list, the list
        // reopens at row 5 with offset -40.
        if (linearLayoutManager != null) {
            firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            View firstItemView = linearLayoutManager.findViewByPosition(firstItem);
            if (firstItemView != null) {
                topOffset = firstItemView.getTop();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets the label to inbox because the static value may still hold another tab from an
        // earlier view.
        mLabelId = 1;
        View mView = inflater.inflate(R.layout.fragment_connect_email, container, false);
        initView(mView);
        return mView;
    }

    /**
     * Sticky subscription, so the last status posted before registration is delivered as well.
     * When the network is back, it simulates a tap on retry, which shows the container again and
     * reruns setData. Before initView has run, mLlRetry is null and nothing happens.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getNetworkStatus(Events.NetworkSubscriber channelSubscriber) {
        if (channelSubscriber.getNetworkStatus()) {
            if (mLlRetry != null) {
                mLlRetry.performClick();
            }

        }
    }

    /**
     * Both branches use request code SMAIL_DELETE, so showResult treats them the same way. Label 4
     * goes to deleteTrashSmail and every other label goes to deleteSmail, and the progress view
     * stays up until the presenter answers.
     */
    private void sMailTrash(RequestSmailDelete requestSmailDelete, int mLabelId) {
        mMessagesProgress.setVisibility(View.VISIBLE);
        if (mLabelId == 4) {
            mConnectPresentor.deleteTrashSmail(ApiRequestCode.SMAIL_DELETE, disposable, SessionManagement.getUserData(mContext).getUserID(), SessionManagement.getUserData(mContext).getClientID(), requestSmailDelete);
        } else {
            mConnectPresentor.deleteSmail(ApiRequestCode.SMAIL_DELETE, disposable, SessionManagement.getUserData(mContext).getUserID(), SessionManagement.getUserData(mContext).getClientID(), requestSmailDelete);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Read again on every start, so a chain id stored elsewhere before returning here is
        // opened after the next successful list load.
        mChainId = SharedPrefsUtils.getIntegerPreference(getActivity(), "chainId", 0);
        setData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiverMessageCallBack);
    }

    /**
     * Binds the views and sets a vertical LinearLayoutManager with item spacing. It starts with
     * the spinner visible and the error panel hidden, then clicklistnerTab wires the listeners and
     * creates the adapter.
     */
    private void initView(View mView) {
        mFirstTime = 0;
        mRecyclerView = mView.findViewById(R.id.recyclerView);
        img_option = mView.findViewById(R.id.img_option);
        linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(mContext));
        swipeToRefreshConnectemail = mView.findViewById(R.id.swipeToRefreshConnectemail);
        fab_compose = mView.findViewById(R.id.fab_compose);
        mContainer = mView.findViewById(R.id.container);
        mMessagesProgress = mView.findViewById(R.id.progress_messages);
        mMessagesProgress.setVisibility(View.VISIBLE);
        mImgError = mView.findViewById(R.id.imgError);
        mTvErrorMessage = mView.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = mView.findViewById(R.id.tvErrorDetails);
        mLlRetry = mView.findViewById(R.id.llRetry);
        mLlError = mView.findViewById(R.id.llError);
        mLlError.setVisibility(View.GONE);
        txt_inbox_tab = mView.findViewById(R.id.txt_inbox_tab);
        txt_sent_tab = mView.findViewById(R.id.txt_sent_tab);
        txt_draft_tab = mView.findViewById(R.id.txt_draft_tab);
        txt_deleted_tab = mView.findViewById(R.id.txt_deleted_tab);
        clicklistnerTab();
    }

    private void loadContent() {
        // Skipped on the first call from clicklistnerTab. Later calls from tab clicks start a
        // fetch for the new tab and then show whatever the cache holds for it.
        if (mFirstTime != 0) {
            callApiTypeWise();
            loadOfflineData();
        }
        mFirstTime = 1;
    }

    /**
     * messageAdapter is created at the end of this method, after loadList(1) has been queued.
     * Because AsyncTaskLoadList delivers onPostExecute later on the main thread, the adapter
     * exists by the time that code uses it.
     */
    private void clicklistnerTab() {
        loadContent();
        selectTabBg(1);
        txt_inbox_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab first posts ClearSearchView to reset the search box, then updates the
                // highlight, the adapter's label and mLabelId before loading.
                Events.ClearSearchView clearSearchView = new Events.ClearSearchView(true);
                GlobalBus.getBus().post(clearSearchView);
                selectTabBg(1);
                mLabelId = 1;
                messageAdapter.setLebelId(mLabelId);
                loadContent();
            }
        });
        txt_sent_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Events.ClearSearchView clearSearchView = new Events.ClearSearchView(true);
                GlobalBus.getBus().post(clearSearchView);
                selectTabBg(2);
                messageAdapter.setLebelId(2);
                mLabelId = 2;
                loadContent();
            }
        });
        txt_draft_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Events.ClearSearchView clearSearchView = new Events.ClearSearchView(true);
                GlobalBus.getBus().post(clearSearchView);
                selectTabBg(3);
                messageAdapter.setLebelId(3);
                mLabelId = 3;
                loadContent();
            }
        });
        txt_deleted_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Events.ClearSearchView clearSearchView = new Events.ClearSearchView(true);
                GlobalBus.getBus().post(clearSearchView);
                selectTabBg(4);
                messageAdapter.setLebelId(4);
                mLabelId = 4;
                loadContent();
            }
        });
        fab_compose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens composing with from set to 0 and an empty messagedata extra, so the screen
                // starts without a prefilled message.
                Intent intent = new Intent(mContext, ComposeEmailActivity.class);
                intent.putExtra("from", 0);
                intent.putExtra("messagedata", "");
                mContext.startActivity(intent);
            }
        });

        // The adapter calls this with its search results. An empty result replaces the container
        // with a no-results panel that has no retry button, and any other result shows the list
        // again.
        searchResultInterface = new EmailListAdapterV1.SearchResultInterface() {
            @Override
            public void searchList(ArrayList<SMailResponse.PayloadBean.ChainsBean> searchListData) {
                if (searchListData.size() == 0) {
                    setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_search_result, mContext.getString(R.string.no_results_found), "", false);
                } else {
                    setInfoViewSuccess(mContainer, mLlError);
                }
            }
        };
        // Also triggered by getNetworkStatus when the connection returns, not only by a user tap.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContainer.setVisibility(View.VISIBLE);
                mLlError.setVisibility(View.GONE);
                setData();
            }
        });

        // Starts with no payload. The database open callback is empty, so nothing is chained to
        // the database opening.
        mData = null;
        databaseHelper = new DatabaseHelper(getActivity(), new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {

            }
        });
        // mChainId is zeroed so that a pending chain does not reopen after a manual refresh. The
        // layout's own refresh spinner is stopped at once and the fragment's progress view is
        // shown instead, and callApiTypeWise refills mData from cache before fetching.
        swipeToRefreshConnectemail.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mData = null;
                mChainId = 0;
                swipeToRefreshConnectemail.setRefreshing(false);
                mMessagesProgress.setVisibility(View.VISIBLE);
                callApiTypeWise();

            }
        });
        // Queued with 1 while mData is still null, so onPostExecute only hides the progress view.
        // The value 1 also keeps the empty-state message from showing before any data has been
        // requested.
        loadList(1);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (linearLayoutManager != null) {
                    firstItem = linearLayoutManager.findFirstVisibleItemPosition();
                    View firstItemView = linearLayoutManager.findViewByPosition(firstItem);
                    if (firstItemView != null) {
                        topOffset = firstItemView.getTop();
                    }
                }
            }
        });
        // The adapter starts with mMessageList and the null mData. It later holds the displayed
        // list, the unfiltered original list and the search filter.
        messageAdapter = new EmailListAdapterV1(mContext, mMessageList, mData, searchResultInterface, databaseHelper, "", 2, mLabelId);
        mRecyclerView.setAdapter(messageAdapter);
    }

    /**
     * Posts SmailFilterOptionStatus(false) first, then resets all four tabs to no background and
     * the normal text color before highlighting the chosen one. Any value other than 2, 3 or 4
     * highlights inbox.
     */
    private void selectTabBg(int i) {
        Events.SmailFilterOptionStatus smailFilterOptionStatus = new Events.SmailFilterOptionStatus(false);
        GlobalBus.getBus().post(smailFilterOptionStatus);

        txt_inbox_tab.setBackgroundResource(0);
        txt_inbox_tab.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textTabNormalColor));

        txt_sent_tab.setBackgroundResource(0);
        txt_sent_tab.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textTabNormalColor));

        txt_draft_tab.setBackgroundResource(0);
        txt_draft_tab.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textTabNormalColor));

        txt_deleted_tab.setBackgroundResource(0);
        txt_deleted_tab.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textTabNormalColor));

        switch (i) {
            case 1:
                txt_inbox_tab.setBackgroundResource(R.drawable.dr_selected_tab_bg);
                txt_inbox_tab.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textTabSelectedColor));
                break;
            case 2:
                txt_sent_tab.setBackgroundResource(R.drawable.dr_selected_tab_bg);
                txt_sent_tab.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textTabSelectedColor));
                break;
            case 3:
                txt_draft_tab.setBackgroundResource(R.drawable.dr_selected_tab_bg);
                txt_draft_tab.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textTabSelectedColor));
                break;
            case 4:
                txt_deleted_tab.setBackgroundResource(R.drawable.dr_selected_tab_bg);
                txt_deleted_tab.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textTabSelectedColor));

                break;
            default:
                txt_inbox_tab.setBackgroundResource(R.drawable.dr_selected_tab_bg);
                txt_inbox_tab.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textTabSelectedColor));
                break;
        }
    }

    /**
     * Builds a new dialog only when none is showing, so repeated taps do not stack dialogs. The
     * filters offered depend on the label: inbox offers unread, starred and important, sent offers
     * starred and important, and draft or deleted offer only important.
     */
    private void showOptionMenu() {
        if (dialog == null || !dialog.isShowing()) {
            dialog = new Dialog(mContext);
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            dialog.setContentView(R.layout.dialog_smail_option_layout);
            TextView txt_unread = dialog.findViewById(R.id.txt_unread);
            TextView txt_starred = dialog.findViewById(R.id.txt_starred);
            TextView txt_important = dialog.findViewById(R.id.txt_important);
            dialog.setCancelable(true);
            if (mLabelId == 1) {
                txt_unread.setVisibility(View.VISIBLE);
                txt_starred.setVisibility(View.VISIBLE);
                txt_important.setVisibility(View.VISIBLE);
            } else if (mLabelId == 2) {
                txt_unread.setVisibility(View.GONE);
                txt_starred.setVisibility(View.VISIBLE);
                txt_important.setVisibility(View.VISIBLE);
            } else if (mLabelId == 3) {
                txt_unread.setVisibility(View.GONE);
                txt_starred.setVisibility(View.GONE);
                txt_important.setVisibility(View.VISIBLE);
            } else {
                txt_unread.setVisibility(View.GONE);
                txt_starred.setVisibility(View.GONE);
                txt_important.setVisibility(View.VISIBLE);
            }
            dialog.show();
            txt_unread.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each filter posts SmailFilterTypeWise with status true, the adapter's
                    // current list, its original list and option 1, 2 or 3, and the
                    // SmailFilterTypeWise method in this class subscribes to that event type. A
                    // null or empty list shows a toast instead, and the dialog is dismissed either
                    // way.
                    if (messageAdapter.getmMessageList() != null && messageAdapter.getmMessageList().size() > 0) {
                        Events.SmailFilterTypeWise smailFilterTypeWise = new Events.SmailFilterTypeWise(true, (ArrayList<SMailResponse.PayloadBean.ChainsBean>) messageAdapter.getmMessageList(), (ArrayList<SMailResponse.PayloadBean.ChainsBean>) messageAdapter.getOrignalList(), 1);
                        GlobalBus.getBus().post(smailFilterTypeWise);
                    } else {
                        SessionManagement.showToast(mContext, getResources().getString(R.string.list_empty));
                    }
                    dialog.dismiss();
                }
            });
            txt_starred.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (messageAdapter.getmMessageList() != null && messageAdapter.getmMessageList().size() > 0) {
                        Events.SmailFilterTypeWise smailFilterTypeWise = new Events.SmailFilterTypeWise(true, (ArrayList<SMailResponse.PayloadBean.ChainsBean>) messageAdapter.getmMessageList(), (ArrayList<SMailResponse.PayloadBean.ChainsBean>) messageAdapter.getOrignalList(), 2);
                        GlobalBus.getBus().post(smailFilterTypeWise);
                    } else {
                        SessionManagement.showToast(mContext, getResources().getString(R.string.list_empty));
                    }
                    dialog.dismiss();
                }
            });
            txt_important.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (messageAdapter.getmMessageList() != null && messageAdapter.getmMessageList().size() > 0) {
                        Events.SmailFilterTypeWise smailFilterTypeWise = new Events.SmailFilterTypeWise(true, (ArrayList<SMailResponse.PayloadBean.ChainsBean>) messageAdapter.getmMessageList(), (ArrayList<SMailResponse.PayloadBean.ChainsBean>) messageAdapter.getOrignalList(), 3);
                        GlobalBus.getBus().post(smailFilterTypeWise);
                    } else {
                        SessionManagement.showToast(mContext, getResources().getString(R.string.list_empty));
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    // Option 1 keeps unread chains, 2 starred ones, 3 important ones; a false status restores the original list
    @Subscribe
    public void SmailFilterTypeWise(Events.SmailFilterTypeWise smailFilterTypeWise) {
        // The copy of the adapter's original list is used only when the event's status is false.
        ArrayList<SMailResponse.PayloadBean.ChainsBean> originalList = new ArrayList<>();
        ArrayList<SMailResponse.PayloadBean.ChainsBean> filteredList = new ArrayList<>();
        originalList.addAll(messageAdapter.getOrignalList());
        if (smailFilterTypeWise.getStatus()) {
            if (smailFilterTypeWise.getOption() == 1) {
                // Filters the list carried by the event, not the adapter's original list. For
                // example, chains with status READ, UNREAD and null keep only the UNREAD one,
                // because a null status is skipped.
                for (int i = 0; i < smailFilterTypeWise.getList().size(); i++) {
                    SMailResponse.PayloadBean.ChainsBean pojo = (SMailResponse.PayloadBean.ChainsBean) smailFilterTypeWise.getList().get(i);
                    if (pojo.getChainStatus() != null && !pojo.getChainStatus().equals("READ")) {
                        filteredList.add(pojo);
                    }
                }
                messageAdapter.setSmailList(filteredList);
                if (messageAdapter.getmMessageList().size() == 0) {
                    // The empty panel replaces mRecyclerView and not mContainer, unlike the load
                    // paths, and has no retry button.
                    setInfoView(902, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_unread_msg), "", false);
                } else {
                    setInfoViewSuccess(mRecyclerView, mLlError);
                }
            } else if (smailFilterTypeWise.getOption() == 2) {
                for (int i = 0; i < smailFilterTypeWise.getList().size(); i++) {
                    SMailResponse.PayloadBean.ChainsBean pojo = (SMailResponse.PayloadBean.ChainsBean) smailFilterTypeWise.getList().get(i);
                    // A starred chain is one with mark category 1, the same mark id that option 3
                    // of OptionForOprationSmail sends.
                    if (pojo.getMarkCategory() == 1) {
                        filteredList.add(pojo);
                    }
                }
                messageAdapter.setSmailList(filteredList);
                if (messageAdapter.mMessageList.size() == 0) {
                    setInfoView(902, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_starred_msg), "", false);
                } else {
                    setInfoViewSuccess(mRecyclerView, mLlError);
                }
            } else if (smailFilterTypeWise.getOption() == 3) {
                for (int i = 0; i < smailFilterTypeWise.getList().size(); i++) {
                    SMailResponse.PayloadBean.ChainsBean pojo = (SMailResponse.PayloadBean.ChainsBean) smailFilterTypeWise.getList().get(i);
                    // A null important value is skipped, and any value other than "NO" counts as
                    // important.
                    if (pojo.getImportant() != null && !pojo.getImportant().equals("NO")) {
                        filteredList.add(pojo);
                    }
                }
                messageAdapter.setSmailList(filteredList);
                if (messageAdapter.getmMessageList().size() == 0) {
                    setInfoView(902, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_important_msg), "", false);
                } else {
                    setInfoViewSuccess(mRecyclerView, mLlError);
                }
            }
        } else {
            // Shows the restored list and clears any empty-filter panel left by an earlier filter.
            // An option other than 1, 2 or 3 with status true changes nothing.
            messageAdapter.setSmailList(originalList);
            setInfoViewSuccess(mRecyclerView, mLlError);
        }
    }

    /**
     * Clears mData, then for the current label cancels pending requests held in disposable, loads
     * that label's cached JSON into mData and starts a network fetch whose answer arrives in
     * showResult. mData is thus set from cache before the network answers. For a label outside 1
     * to 4 it stays null and nothing is fetched, and nothing at all happens while mContext is
     * null.
     */
    private void callApiTypeWise() {
        mData = null;
        if (mContext != null) {
            if (mLabelId == 1) {
                disposable.clear();
                mData = new Gson().fromJson(databaseHelper.getMasterData(mContext, ApiRequestCode.GET_SMAIL_INBOX), SMailResponse.class);
                mConnectPresentor.getSMailListV1(ApiRequestCode.GET_SMAIL_INBOX, disposable, SessionManagement.getUserData(mContext).getUserID(), SessionManagement.getUserData(mContext).getClientID(), mLabelId);
            } else if (mLabelId == 2) {
                disposable.clear();
                mData = new Gson().fromJson(databaseHelper.getMasterData(mContext, ApiRequestCode.GET_SMAIL_SENT), SMailResponse.class);
                mConnectPresentor.getSMailListV1(ApiRequestCode.GET_SMAIL_SENT, disposable, SessionManagement.getUserData(mContext).getUserID(), SessionManagement.getUserData(mContext).getClientID(), mLabelId);
            } else if (mLabelId == 3) {
                disposable.clear();
                mData = new Gson().fromJson(databaseHelper.getMasterData(mContext, ApiRequestCode.GET_SMAIL_DRAFT), SMailResponse.class);
                mConnectPresentor.getSMailListV1(ApiRequestCode.GET_SMAIL_DRAFT, disposable, SessionManagement.getUserData(mContext).getUserID(), SessionManagement.getUserData(mContext).getClientID(), mLabelId);
            } else if (mLabelId == 4) {
                disposable.clear();
                mData = new Gson().fromJson(databaseHelper.getMasterData(mContext, ApiRequestCode.GET_SMAIL_DELETED), SMailResponse.class);
                mConnectPresentor.getSMailListV1(ApiRequestCode.GET_SMAIL_DELETED, disposable, SessionManagement.getUserData(mContext).getUserID(), SessionManagement.getUserData(mContext).getClientID(), mLabelId);
            }
        }
    }


    /**
     * When the cache had data, setData shows nothing itself, and the list appears once showResult
     * rereads the cache. With no cache, loadOfflineData runs, but the second check then forces the
     * spinner on and hides the error panel again, overriding any empty message, so the outcome
     * waits for showResult, onDisplayMessage or onNoInternet. Exceptions are printed and
     * swallowed.
     */
    private void setData() {
        try {
            setInfoViewSuccess(mContainer, mLlError);
            callApiTypeWise();
            if (mData == null) {
                loadOfflineData();
            }
            if (mData == null) {
                mMessagesProgress.setVisibility(View.VISIBLE);
                setInfoViewSuccess(mContainer, mLlError);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void registerReciever() {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiverMessageCallBack, new IntentFilter("messagecallback"));
    }

    /**
     * Listens for the local "messagecallback" broadcast. It removes the row at the given position
     * from the adapter's displayed list, animates the removal, points the adapter's original list
     * at mMessageList and reloads the tab through setData.
     */
    public BroadcastReceiver mReceiverMessageCallBack = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && messageAdapter != null) {
                try {
                    // When no position is sent, the default is 0, so the first row is removed.
                    // Only an IndexOutOfBoundsException is caught here.
                    int pos = intent.getIntExtra("position", 0);
                    messageAdapter.mMessageList.remove(pos);
                    messageAdapter.notifyItemRemoved(pos);
                    // mMessageList was last assigned from getmMessageList in onPostExecute.
                    messageAdapter.mOrignalMessageList = mMessageList;
                    setData();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Subscribe
    public void getMessage(Events.SearchFilterMessage message) {
        // Search text is applied only while the "currentpage" preference equals "message", and
        // only once the adapter exists.
        if (SharedPrefsUtils.getStringPreference(mContext, "currentpage").equals("message")) {
            String text = message.getMessage();
            if (messageAdapter != null) {
                messageAdapter.getFilter().filter(text);
            }
        }
    }


    @Subscribe
    public void SmailSelect(Events.SmailSelect smail) {
        // Stores the mode so that onPostExecute can apply it again to each freshly loaded list.
        option = smail.getSelectedOption();
        updateCheckboxVisibility_Selection(option);
    }

    /**
     * Collects the chains flagged as selected in the adapter's displayed list, in display order. A
     * null list gives an empty result.
     */
    private List<SMailResponse.PayloadBean.ChainsBean> getSlectedList() {
        List<SMailResponse.PayloadBean.ChainsBean> list = messageAdapter.getmMessageList();
        List<SMailResponse.PayloadBean.ChainsBean> selectedList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelected()) {
                    selectedList.add(list.get(i));
                }
            }
        }
        return selectedList;
    }

    @Subscribe
    public void OptionForOprationSmail(Events.OptionForOprationSmail smail) {
        if (smail.getOption() == 1) {
            SmailReadUnReadRequest smailReadUnReadRequest = new SmailReadUnReadRequest();
            if (mLabelId == 1) {
                smailReadUnReadRequest.setBoxType("INBOX");
            }
            if (mLabelId == 2) {
                smailReadUnReadRequest.setBoxType("SENT");
            }
            smailReadUnReadRequest.setUserID(SessionManagement.getUserData(mContext).getUserID());
            smailReadUnReadRequest.setUserName(SessionManagement.getUserData(mContext).getUserName());
            ArrayList<Integer> chainIds = new ArrayList<>();
            for (int i = 0; i < getSlectedList().size(); i++) {
                int chainId = getSlectedList().get(i).getChainID();
                chainIds.add(chainId);
            }
            if (chainIds.size() > 0) {
                smailReadUnReadRequest.setChainIDs(chainIds);
                mMessagesProgress.setVisibility(View.VISIBLE);
                mConnectPresentor.markSmailRead(ApiRequestCode.MARK_READUNREAD, disposable, SessionManagement.getUserData(mContext).getUserID(), SessionManagement.getUserData(mContext).getClientID(), smailReadUnReadRequest);
            }
        } else if (smail.getOption() == 2) {
            SmailReadUnReadRequest smailReadUnReadRequest = new SmailReadUnReadRequest();
            if (mLabelId == 1) {
                smailReadUnReadRequest.setBoxType("INBOX");
            }
            if (mLabelId == 2) {
                smailReadUnReadRequest.setBoxType("SENT");
            }
            smailReadUnReadRequest.setUserID(SessionManagement.getUserData(mContext).getUserID());
            smailReadUnReadRequest.setUserName(SessionManagement.getUserData(mContext).getUserName());
            ArrayList<Integer> chainIds = new ArrayList<>();
            for (int i = 0; i < getSlectedList().size(); i++) {
                int chainId = getSlectedList().get(i).getChainID();
                chainIds.add(chainId);
            }
            if (chainIds.size() > 0) {
                smailReadUnReadRequest.setChainIDs(chainIds);
                mMessagesProgress.setVisibility(View.VISIBLE);
                mConnectPresentor.markSmailUnRead(ApiRequestCode.MARK_READUNREAD, disposable, SessionManagement.getUserData(mContext).getUserID(), SessionManagement.getUserData(mContext).getClientID(), smailReadUnReadRequest);
            }
        } else if (smail.getOption() == 3) {
            MarkSmailRequest markSmailRequest = new MarkSmailRequest();
            if (mLabelId == 1) {
                markSmailRequest.setBoxType("INBOX");
            }
            if (mLabelId == 2) {
                markSmailRequest.setBoxType("SENT");
            }
            markSmailRequest.setMarkID(1);
            markSmailRequest.setUserID(SessionManagement.getUserData(mContext).getUserID());
            markSmailRequest.setUserName(SessionManagement.getUserData(mContext).getUserName());
            ArrayList<Integer> chainIds = new ArrayList<>();
            for (int i = 0; i < getSlectedList().size(); i++) {
                int chainId = getSlectedList().get(i).getChainID();
                chainIds.add(chainId);
            }
            if (chainIds.size() > 0) {
                markSmailRequest.setChainIDs(chainIds);
                mMessagesProgress.setVisibility(View.VISIBLE);
                // Besides the request body, the first selected chain id is passed as a separate
                // argument. The same applies to option 4.
                mConnectPresentor.getSMailMark(ApiRequestCode.MARK_SMAIL, disposable, SessionManagement.getUserData(mContext).getUserID(), SessionManagement.getUserData(mContext).getClientID(), chainIds.get(0), markSmailRequest);
            }
        } else if (smail.getOption() == 4) {
            MarkSmailRequest markSmailRequest = new MarkSmailRequest();
            if (mLabelId == 1) {
                markSmailRequest.setBoxType("INBOX");
            }
            if (mLabelId == 2) {
                markSmailRequest.setBoxType("SENT");
            }
            markSmailRequest.setMarkID(2);
            markSmailRequest.setUserID(SessionManagement.getUserData(mContext).getUserID());
            markSmailRequest.setUserName(SessionManagement.getUserData(mContext).getUserName());
            ArrayList<Integer> chainIds = new ArrayList<>();
            for (int i = 0; i < getSlectedList().size(); i++) {
                int chainId = getSlectedList().get(i).getChainID();
                chainIds.add(chainId);
            }
            if (chainIds.size() > 0) {
                markSmailRequest.setChainIDs(chainIds);
                mMessagesProgress.setVisibility(View.VISIBLE);
                mConnectPresentor.getSMailMark(ApiRequestCode.MARK_SMAIL, disposable, SessionManagement.getUserData(mContext).getUserID(), SessionManagement.getUserData(mContext).getClientID(), chainIds.get(0), markSmailRequest);
            }
        } else if (smail.getOption() == 5) {
            RequestSmailDelete requestSmailDelete = new RequestSmailDelete();
            if (mLabelId == 1) {
                // The chain origin follows the tab, so each of labels 1 to 4 sends its own origin
                // string.
                requestSmailDelete.setChainOrigin("INBOX");
            }
            if (mLabelId == 2) {
                requestSmailDelete.setChainOrigin("SENT");
            }
            if (mLabelId == 3) {
                requestSmailDelete.setChainOrigin("DRAFT");
            }
            if (mLabelId == 4) {
                requestSmailDelete.setChainOrigin("TRASH");
            }
            requestSmailDelete.setUserID(SessionManagement.getUserData(mContext).getUserID());
            requestSmailDelete.setUserName(SessionManagement.getUserData(mContext).getUserName());
            ArrayList<Integer> chainIds = new ArrayList<>();
            for (int i = 0; i < getSlectedList().size(); i++) {
                int chainId = getSlectedList().get(i).getChainID();
                chainIds.add(chainId);
            }
            // Unlike options 1 to 4, there is no empty check here, so the delete request is sent
            // even when the id list is empty.
            requestSmailDelete.setChainIDs(chainIds);
            sMailTrash(requestSmailDelete, mLabelId);
        }
    }

    /**
     * Current selection mode, set by SmailSelect or by showResult. 1 shows unchecked boxes, 2
     * shows every row checked, 3 hides the boxes, 4 hides them and closes the bottom sheet, and 0
     * changes nothing.
     */
    private int option = 0;

    /**
     * Applies the mode to every row of the displayed list and passes that list back to the
     * adapter. Modes 1 and 2 post SmailBottomSheetNavigation(true, 1, label) to show the action
     * sheet, and mode 4 posts it with false. Because onPostExecute calls this after every load,
     * mode 4 keeps posting false until the mode changes.
     */
    private void updateCheckboxVisibility_Selection(int option) {
        if (option == 1) {
            if (messageAdapter.getmMessageList() != null) {
                List<SMailResponse.PayloadBean.ChainsBean> messageListAdapter = messageAdapter.getmMessageList();
                for (SMailResponse.PayloadBean.ChainsBean pojo : messageListAdapter) {
                    pojo.setSelectVisible(true);
                    pojo.setSelected(false);
                }
                messageAdapter.setSmailList(messageListAdapter);
            }
        } else if (option == 2) {

            List<SMailResponse.PayloadBean.ChainsBean> messageListAdapter = messageAdapter.getmMessageList();
            for (SMailResponse.PayloadBean.ChainsBean pojo : messageListAdapter) {
                pojo.setSelectVisible(true);
                pojo.setSelected(true);
            }
            messageAdapter.setSmailList(messageListAdapter);
        } else if (option == 3) {
            List<SMailResponse.PayloadBean.ChainsBean> messageListAdapter = messageAdapter.getmMessageList();
            for (SMailResponse.PayloadBean.ChainsBean pojo : messageListAdapter) {
                pojo.setSelectVisible(false);
                pojo.setSelected(false);
            }
            messageAdapter.setSmailList(messageListAdapter);
        } else if (option == 4) {
            List<SMailResponse.PayloadBean.ChainsBean> messageListAdapter = messageAdapter.getmMessageList();
            for (SMailResponse.PayloadBean.ChainsBean pojo : messageListAdapter) {
                pojo.setSelectVisible(false);
                pojo.setSelected(false);
            }
            messageAdapter.setSmailList(messageListAdapter);
            Events.SmailBottomSheetNavigation smailBottomSheetNavigation = new Events.SmailBottomSheetNavigation(false, 1, mLabelId);
            GlobalBus.getBus().post(smailBottomSheetNavigation);
        }

        if (option == 1 || option == 2) {
            Events.SmailBottomSheetNavigation smailBottomSheetNavigation = new Events.SmailBottomSheetNavigation(true, 1, mLabelId);
            GlobalBus.getBus().post(smailBottomSheetNavigation);
        }

    }

    @Subscribe
    public void SmailFilter(Events.SmailFilter smailFilter) {
        if (smailFilter.getSelectedOption() == 1) {
            showOptionMenu();
        } else {
            getDeviceTypeIdWiseData();
            loadOfflineData();
        }
    }

    /**
     * Cache-only counterpart of callApiTypeWise. It sets mData from the stored JSON for labels 1
     * to 4 and leaves it unchanged for any other label.
     */
    private void getDeviceTypeIdWiseData() {
        if (mLabelId == 1) {
            mData = new Gson().fromJson(databaseHelper.getMasterData(mContext, ApiRequestCode.GET_SMAIL_INBOX), SMailResponse.class);
        } else if (mLabelId == 2) {
            mData = new Gson().fromJson(databaseHelper.getMasterData(mContext, ApiRequestCode.GET_SMAIL_SENT), SMailResponse.class);
        } else if (mLabelId == 3) {
            mData = new Gson().fromJson(databaseHelper.getMasterData(mContext, ApiRequestCode.GET_SMAIL_DRAFT), SMailResponse.class);
        } else if (mLabelId == 4) {
            mData = new Gson().fromJson(databaseHelper.getMasterData(mContext, ApiRequestCode.GET_SMAIL_DELETED), SMailResponse.class);
        }
    }

    @Override
    public void onNoInternet(String message, int requestId, int resultCode) {
        try {
            mMessagesProgress.setVisibility(View.GONE);
            if (mData == null) {
                setInfoView(600, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
            } else {
                // Integer.valueOf("0") is 0. Any value other than 1 lets onPostExecute show the
                // empty message when there are no chains.
                loadList(Integer.valueOf("0"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Queues AsyncTaskLoadList. The argument is only passed through so that onPostExecute can tell
     * the initial call (1) from later ones.
     */
    private void loadList(int i) {
        new AsyncTaskLoadList().execute(Integer.valueOf(i));
    }

    /**
     * doInBackground does no work and only returns its argument, so the task only defers the list
     * update to a later pass on the main thread.
     */
    private class AsyncTaskLoadList extends AsyncTask<Integer, String, Integer> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            return params[0];
        }

        @Override
        protected void onPostExecute(Integer integer) {
            try {
                mMessagesProgress.setVisibility(View.GONE);
                // For a non-empty payload, the adapter's displayed list, original list and main
                // object are reloaded from mData, and then the saved scroll position is restored.
                if (mData != null && mData.getPayload() != null && mData.getPayload().getChains() != null && mData.getPayload().getChains().size() > 0) {
                    setInfoViewSuccess(mContainer, mLlError);
                    if (mMessageList == null) {
                        mMessageList = new ArrayList<>();
                    }
                    messageAdapter.clearList();
                    messageAdapter.setSmailList(mData.getPayload().getChains());
                    messageAdapter.setOrignalSmailList(mData.getPayload().getChains());
                    messageAdapter.setMainObject(mData);
                    linearLayoutManager.scrollToPositionWithOffset(firstItem, (int) topOffset);
                    mMessageList = messageAdapter.getmMessageList();
                    // When a chain id is pending, opens ViewEmailActivity for the chain with that
                    // id and the current label, then resets the stored preference to 0.
                    if (mChainId != 0) {
                        for (int i = 0; i < mMessageList.size(); i++) {
                            if (mMessageList.get(i).getChainID() == (mChainId)) {
                                try {
                                    SMailResponse.PayloadBean.ChainsBean pojo = mMessageList.get(i);
                                    Intent intent = new Intent(getActivity(), ViewEmailActivity.class);
                                    intent.putExtra("message", pojo);
                                    intent.putExtra(Constants.LEBEL_ID, mLabelId);
                                    startActivity(intent);
                                    SharedPrefsUtils.setIntegerPreference(getActivity(), "chainId", 0);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                    // Applies the current selection mode again to the fresh rows.
                    updateCheckboxVisibility_Selection(option);
                } else if (integer != 1) {
                    if (mLabelId == 1) {
                        setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_message_inbox), "", false);
                    } else if (mLabelId == 2) {
                        setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_message_sent), "", false);
                    } else if (mLabelId == 3) {
                        setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_message_draft), "", false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            // Hides the spinner when the task is cancelled, so it does not stay on screen.
            super.onCancelled();
            mMessagesProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Displays mData. It hides the spinner and clears the search box, then sends a non-empty
     * payload to loadList(0). Otherwise it empties the adapter and handles each label: a null
     * mData while connected keeps the spinner up because a fetch is still expected, and an empty
     * payload or an offline device shows that label's empty message.
     */
    private void loadOfflineData() {
        try {
            mMessagesProgress.setVisibility(View.GONE);
            Events.ClearSearchView clearSearchView = new Events.ClearSearchView(true);
            GlobalBus.getBus().post(clearSearchView);
            if (mData != null && mData.getPayload() != null && mData.getPayload().getChains() != null && mData.getPayload().getChains().size() > 0) {
                setInfoViewSuccess(mContainer, mLlError);
                loadList(Integer.valueOf("0"));
            } else {
                messageAdapter.clearList();
                if (mLabelId == 1) {
                    if (mData == null && SessionManagement.checkConnection(getActivity())) {
                        if (messageAdapter != null && mMessageList != null) {
                            messageAdapter.notifyDataSetChanged();
                        }
                        mMessagesProgress.setVisibility(View.VISIBLE);
                    } else {
                        setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_message_inbox), "", false);
                    }
                } else if (mLabelId == 2) {
                    if (mData == null && SessionManagement.checkConnection(getActivity())) {
                        messageAdapter.notifyDataSetChanged();
                        mMessagesProgress.setVisibility(View.VISIBLE);
                    } else {
                        setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_message_sent), "", false);
                    }
                } else if (mLabelId == 3) {
                    if (mData == null && SessionManagement.checkConnection(getActivity())) {
                        mMessagesProgress.setVisibility(View.VISIBLE);
                        messageAdapter.notifyDataSetChanged();
                    } else {
                        setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_message_draft), "", false);
                    }
                } else if (mLabelId == 4) {
                    if (mData == null && SessionManagement.checkConnection(getActivity())) {
                        mMessagesProgress.setVisibility(View.VISIBLE);
                        messageAdapter.notifyDataSetChanged();
                    } else {
                        setInfoView(902, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_message_deleted), "", false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showResult(Object result, int requestId) {
        if (mMessagesProgress != null) {
            mMessagesProgress.setVisibility(View.GONE);
        }
        try {
            if (requestId == ApiRequestCode.GET_SMAIL_INBOX) {
                mData = new Gson().fromJson(databaseHelper.getMasterData(mContext, ApiRequestCode.GET_SMAIL_INBOX), SMailResponse.class);
                loadOfflineData();
            } else if (requestId == ApiRequestCode.GET_SMAIL_SENT) {
                mData = new Gson().fromJson(databaseHelper.getMasterData(mContext, ApiRequestCode.GET_SMAIL_SENT), SMailResponse.class);
                loadOfflineData();
            } else if (requestId == ApiRequestCode.GET_SMAIL_DRAFT) {
                mData = new Gson().fromJson(databaseHelper.getMasterData(mContext, ApiRequestCode.GET_SMAIL_DRAFT), SMailResponse.class);
                loadOfflineData();
            } else if (requestId == ApiRequestCode.GET_SMAIL_DELETED) {
                mData = new Gson().fromJson(databaseHelper.getMasterData(mContext, ApiRequestCode.GET_SMAIL_DELETED), SMailResponse.class);
                loadOfflineData();
            } else if (requestId == ApiRequestCode.MARK_SMAIL || requestId == ApiRequestCode.SMAIL_DELETE || requestId == ApiRequestCode.MARK_READUNREAD) {
                BaseResponse baseResponse = (BaseResponse) result;
                option = 4;
                if (baseResponse != null && baseResponse.getStatus() != null && baseResponse.getStatus().equals("SUCCESS")) {
                    callApiTypeWise();
                } else {
                    SessionManagement.showToast(mContext, getString(R.string.server_error));
                }
                // If this fragment is registered on the bus, get() receives this event. With a
                // null payload it only increments count, and only while the message page is
                // current.
                Events.ConnectAllBadgeCount connectAllBadgeCount = new Events.ConnectAllBadgeCount(null);
                GlobalBus.getBus().post(connectAllBadgeCount);
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showArrayResult(List result, int requestId) {

    }

    @Override
    public void onDisplayMessage(String message, int requestId, int resultCode) {
        mMessagesProgress.setVisibility(View.GONE);
        mData = new Gson().fromJson(databaseHelper.getMasterData(mContext, requestId), SMailResponse.class);
        if (mData == null || mData.getPayload() == null || mData.getPayload().getChains() == null || mData.getPayload().getChains().size() == 0) {
            setInfoView(resultCode, mContainer, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
        } else {
            loadList(Integer.valueOf("0"));
        }
    }


    /**
     * Set from the fromId of a type 91 badge event and only tested for null before reloading.
     */
    private String mChatFromId = "";
    /**
     * Becomes 91 once a type 91 event arrives and keeps that value for the rest of the instance's
     * life.
     */
    private int mMessageType = 0;

    @Subscribe
    public void get(Events.ConnectAllBadgeCount connectCount) {
        if (SharedPrefsUtils.getStringPreference(mContext, "currentpage").equalsIgnoreCase("message")) {
            count += 1;
            JsonObject connectChat = connectCount.getConnectAllBadgeCount();
            if (connectChat != null) {
                try {
                    if (connectChat != null && connectChat.get("messageTypeID").getAsString().equals("92") || connectChat.get("messageTypeID").getAsString().equals("93") ||
                            connectChat.get("messageTypeID").getAsString().equals("91")) {
                        if (connectChat.get("messageTypeID").getAsString().equals(String.valueOf(91))) {
                            mChatFromId = connectChat.get("fromId").getAsString();
                            mMessageType = 91;
                        }
                        if (mChatFromId != null && mMessageType != 0) {
                            setData();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Subscribe
    public void getChainId(Events.ChainIDSubscriber chainIDSubscriber) {
    }
}
