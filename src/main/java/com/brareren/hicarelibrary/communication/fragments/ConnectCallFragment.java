/*
 * Shows the signed-in user's call history as a newest-first list grouped by day, and lets the user
 * place a call from any entry. setData, swipe-to-refresh, the retry view, network-restored events
 * and call-update events all end in a presenter request for the history. When a history request
 * succeeds, showResult ignores the returned object and rebuilds the screen from the cached master
 * data through loadOfflineData. loadOfflineData merges outgoing and incoming entries into
 * mCallList, and groupDataIntoHashMap sorts and flattens them into label and data rows. When that
 * list is not empty, a new CallHistoryAdapter is installed. The IResultView callbacks hide the
 * progress view and use setInfoView to choose between the list, an empty state and an error state.
 */
package com.brareren.hicarelibrary.communication.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.brareren.hicarelibrary.common.LoginModel;
import com.brareren.hicarelibrary.communication.adapter.CallHistoryAdapter;
import com.brareren.hicarelibrary.communication.adapter.CallListAdapter;
import com.brareren.hicarelibrary.communication.interfaces.OnLoadMoreListener;
import com.brareren.hicarelibrary.communication.model.CallHistoryResponse;
import com.brareren.hicarelibrary.communication.model.CallUpdateRequest;
import com.brareren.hicarelibrary.communication.model.CallUpdateResponse;
import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.SharedPrefsUtils;
import com.brareren.hicarelibrary.utilities.VerticalSpaceItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectCallFragment extends BaseFragment implements IResultView {

    private final String TAG = ConnectCallFragment.class.getSimpleName();
    private View mRootView;
    private RelativeLayout mContainer;
    private ImageView mImgError;
    private TextView mTvErrorMessage;
    private TextView mTvErrorDetails;
    private LinearLayout mLlError, mLlRetry;
    /**
     * Last call history parsed from the cached master data; Gson returns null for a null cache
     * string, so this can go back to null, and onNoInternet shows its error view only while it is
     * null.
     */
    private CallHistoryResponse mData;

    private RecyclerView mCallListRecyclerView;
    private CallHistoryAdapter callListAdapter;
    /**
     * Created in onCreateView and used only to delay each load-more batch by 2000 ms.
     */
    protected Handler handler;
    private DatabaseHelper databaseHelper;

    private CallUpdateRequest callUpdateRequest;
    private View callConnectProgress;
    private SwipeRefreshLayout swipeToRefreshConnectCall;
    private FloatingActionButton mFabAdd;
    private CallListAdapter.CallUpdateInterface updateInterface;


    /**
     * Merged outgoing and incoming calls. loadOfflineData clears and refills it,
     * groupDataIntoHashMap sorts it in place, and loadData and the load-more callback append to
     * it; during load-more it also holds a null placeholder at its end.
     */
    private ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean> mCallList = new ArrayList<>();

    /**
     * Grouped and flattened rows (day labels plus call entries) built from mCallList; loadData and
     * the load-more callback read it by index.
     */
    private ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean> mOrignalCallList = new ArrayList<>();
    private CallHistoryAdapter.SearchResultInterface searchResultInterface;


    /**
     * Both arguments are ignored and no Bundle is attached, so the fragment carries no arguments.
     */
    public static ConnectCallFragment newInstance(String param1, String param2) {
        return new ConnectCallFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Handler() binds to the Looper of the current thread, which for fragment lifecycle
        // callbacks is the main thread.
        handler = new Handler();
        mRootView = inflater.inflate(R.layout.fragment_connect_call, container, false);


        // The adapter's filter passes in the filtered and the unfiltered lists. An empty result
        // from a non-empty source, or an empty source, shows the no-results view with code 902 and
        // no retry; any other case restores the list view.
        searchResultInterface = new CallHistoryAdapter.SearchResultInterface() {
            @Override
            public void searchList(ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean> updatedList, ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean> oldList) {
                if (oldList.size() > 0 && updatedList.size() == 0) {
                    setInfoView(902, mContainer, mLlError, mImgError,
                            mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_search_result, mContext.getString(R.string.no_results_found),
                            "", false);
                } else if (oldList.size() == 0) {
                    setInfoView(902, mContainer, mLlError, mImgError,
                            mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_search_result, mContext.getString(R.string.no_results_found),
                            "", false);
                } else {
                    setInfoViewSuccess(mContainer, mLlError);
                }
            }
        };

        // Runs when the user picks a call entry. It needs a connection and a non-empty destination
        // number, reports the call to the server as INITIATE_CALL, and then opens the dialer.
        updateInterface = new CallListAdapter.CallUpdateInterface() {
            @Override
            public void updateCall(CallHistoryResponse.PayloadBean.OutgoingBean callHistory) {


                if (SessionManagement.checkConnection(mContext)) {

                    if (callHistory.getToNumber() != null && !callHistory.getToNumber().equals("")) {
                        // The request carries the callee ID, the caller number and the callee
                        // number; the caller number is read from the first contact of the
                        // logged-in user, so that contact list must not be empty.
                        CallUpdateRequest request = new CallUpdateRequest(
                                String.valueOf(callHistory.getToID()),
                                ((LoginModel.UserContactsBean) SessionManagement.getUserData(mContext).getUserContacts().get(0)).getMobileNumber(),
                                callHistory.getToNumber());

                        mConnectPresentor.callUpdate(ApiRequestCode.INITIATE_CALL, disposable, "" + SessionManagement.getUserData(mContext).getUserID(),
                                "" + SessionManagement.getUserData(mContext).getClientID(), request);
                        // The server request has already gone out at this point, even on devices
                        // that cannot dial. ACTION_DIAL only puts the number into the dialer; it
                        // does not place the call.
                        if (Constants.isTelephonyEnabled(getActivity())) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + callHistory.getToNumber()));
                            startActivity(intent);
                        } else {
                            SessionManagement.showToast(getActivity(), getString(R.string.telephony_not_supported));
                        }
                    } else {
                        SessionManagement.showToast(mContext, getString(R.string.Phone_number_does_not_exist));
                    }

                } else {
                    SessionManagement.showToast(mContext, getString(R.string.no_internet_connection_message));
                }

            }
        };

        // initView must run before setData, because setData and loadOfflineData use the views and
        // adapter that initView creates.
        initView(mRootView);
        setData();
        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ELog.d(TAG, "setUserVisibleHint: ");
        }
    }

    /**
     * Sticky subscriber, so the most recent network event is delivered again on registration. A
     * true status clicks the retry view programmatically, which reloads through setData; a false
     * status does nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
        try {
            if (networkSubscriber.getNetworkStatus()) {
                if (mLlRetry != null) {
                    mLlRetry.performClick();
                }
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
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
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initView(View view) {
        // The open callback does nothing; the helper is used here only for getMasterData reads of
        // the cached history.
        databaseHelper = new DatabaseHelper(getActivity(), new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {

            }
        });
        callConnectProgress = view.findViewById(R.id.progress_messages);
        mContainer = view.findViewById(R.id.container);
        mCallListRecyclerView = view.findViewById(R.id.recyclerView);
        mCallListRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mCallListRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(mContext));
        mImgError = view.findViewById(R.id.imgError);
        swipeToRefreshConnectCall = view.findViewById(R.id.swipeToRefreshConnectCall);
        mTvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = view.findViewById(R.id.tvErrorDetails);
        mLlRetry = view.findViewById(R.id.llRetry);
        mLlError = view.findViewById(R.id.llError);
        // The error layout starts hidden; setInfoView and setInfoViewSuccess switch between it and
        // the container later.
        mLlError.setVisibility(View.GONE);

        // Retry shows the progress view and the container, hides the error layout and reloads
        // through setData; getNetworkStatus reaches the same path.
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callConnectProgress.setVisibility(View.VISIBLE);
                mContainer.setVisibility(View.VISIBLE);
                mLlError.setVisibility(View.GONE);
                setData();
            }
        });

        swipeToRefreshConnectCall.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Posts a ClearSearchView event on the global bus before reloading. The swipe
                // spinner is stopped at once, and the separate progress view marks the load
                // instead.
                Events.ClearSearchView subscriber = new Events.ClearSearchView(true);
                GlobalBus.getBus().post(subscriber);
                swipeToRefreshConnectCall.setRefreshing(false);
                callConnectProgress.setVisibility(View.VISIBLE);

                // Unlike setData, this does not read the cache first; the result arrives in
                // showResult or in one of the error callbacks.
                mConnectPresentor.getHistory(ApiRequestCode.GET_CALL_HISTORY, disposable, "" + SessionManagement.getUserData(mContext).getUserID(),
                        "" + SessionManagement.getUserData(mContext).getClientID());
            }
        });

        // mCallList is still empty here, so the adapter starts with no rows; loadOfflineData
        // replaces it once cached data exists.
        callListAdapter = new CallHistoryAdapter(mContext, (ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean>) groupDataIntoHashMap(mCallList), updateInterface, searchResultInterface, mCallListRecyclerView);
        mCallListRecyclerView.setAdapter(callListAdapter);


    }

    /**
     * Shows the list state and renders any cached history at once, then requests fresh history.
     * The progress view stays visible only when no cache could be parsed. Exceptions are printed
     * and swallowed.
     */
    private void setData() {

        try {
            setInfoViewSuccess(mContainer, mLlError);

            loadOfflineData();

            if (mData == null) {
                callConnectProgress.setVisibility(View.VISIBLE);
            } else {
                callConnectProgress.setVisibility(View.GONE);
            }

            mConnectPresentor.getHistory(ApiRequestCode.GET_CALL_HISTORY, disposable, "" + SessionManagement.getUserData(mContext).getUserID(),
                    "" + SessionManagement.getUserData(mContext).getClientID());
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Applies search text from the bus to the adapter filter only when the shared preference
     * currentpage is "call". The filter outcome comes back through searchResultInterface.
     */
    @Subscribe
    public void getMessage(Events.SearchFilterMessage subscriber) {
        if (SharedPrefsUtils.getStringPreference(mContext, "currentpage").equals("call")) {
            String message = subscriber.getMessage();
            callListAdapter.getFilter().filter(message);
        }
    }

    /**
     * Reloads the cache into mData and hides the progress view, then runs setData, which reads the
     * cache again and requests fresh history.
     */
    @Subscribe
    public void getCallUpdate(Events.UpdateCall subscriber) {
        try {
            mData = new Gson().fromJson(databaseHelper.getMasterData(mContext, ApiRequestCode.GET_CALL_HISTORY), CallHistoryResponse.class);
            callConnectProgress.setVisibility(View.GONE);
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showResult(Object resultData, int action) {
        callConnectProgress.setVisibility(View.GONE);
        if (action == ApiRequestCode.GET_CALL_HISTORY) {
            loadOfflineData();
        } else if (action == ApiRequestCode.INITIATE_CALL) {
            try {
                CallUpdateResponse callUpdateResponse = (CallUpdateResponse) resultData;

                if (callUpdateResponse != null && callUpdateResponse.getStatus() != null && callUpdateResponse.getStatus().equalsIgnoreCase("SUCCESS")
                        && callUpdateResponse.getPayload() != null && callUpdateResponse.getPayload().getData() != null) {
                    setData();
                } else {
                    if (callUpdateResponse.getException() != null && callUpdateResponse.getException().getMessage() != null) {
                        new ErrorHandlerCode(mContext, callUpdateResponse.getException().getCode(), callUpdateResponse.getException().getMessage());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showArrayResult(List modelList, int action) {

    }

    @Override
    public void onDisplayMessage(String message, int action, int errorCode) {
        try {
            callConnectProgress.setVisibility(View.GONE);
            mData = new Gson().fromJson(databaseHelper.getMasterData(mContext, ApiRequestCode.GET_CALL_HISTORY), CallHistoryResponse.class);

            if (mData != null && mData.getPayload() != null) {
                loadOfflineData();
            } else {
                mCallList.clear();
                setInfoView(errorCode, mContainer, mLlError, mImgError, mTvErrorMessage,
                        mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "",
                        true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoInternet(String message, int action, int errorCode) {
        try {
            callConnectProgress.setVisibility(View.GONE);
            if (mData == null) {
                setInfoView(600, mContainer, mLlError, mImgError,
                        mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message),
                        mContext.getString(R.string.no_internet_connection_sub_message), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Runnable is called directly with run(), so its whole body runs synchronously on the
     * calling thread rather than through the handler.
     */
    private void loadOfflineData() {
        new Runnable() {
            @Override
            public void run() {
                try {
                    mData = new Gson().fromJson(databaseHelper.getMasterData(mContext, ApiRequestCode.GET_CALL_HISTORY), CallHistoryResponse.class);
                    // Only a cached response whose status is SUCCESS (in any letter case) is
                    // rendered. A failed one with an exception message shows that message with
                    // retry, and any other case leaves the screen as it was.
                    if (mData != null && mData.getStatus() != null && mData.getStatus().equalsIgnoreCase("SUCCESS")) {
                        callConnectProgress.setVisibility(View.VISIBLE);
                        if (mData.getPayload() != null) {

                            if (mCallList == null) {
                                mCallList = new ArrayList<>();
                            }

                            // Cleared before refilling so that repeated loads do not duplicate
                            // entries.
                            mCallList.clear();

                            if (mData.getPayload().getOutgoing() != null && mData.getPayload().getOutgoing().size() > 0) {
                                mCallList.addAll(mData.getPayload().getOutgoing());
                            }

                            // Incoming entries are copied field by field into OutgoingBean objects
                            // so that both directions share one list type; the row type is not
                            // copied, because generateListFromMap sets it later.
                            if (mData.getPayload().getIncoming() != null && mData.getPayload().getIncoming().size() > 0) {
                                for (int i = 0; i < mData.getPayload().getIncoming().size(); i++) {
                                    CallHistoryResponse.PayloadBean.OutgoingBean outgoingBean = new CallHistoryResponse.PayloadBean.OutgoingBean();
                                    outgoingBean.setChainID(mData.getPayload().getIncoming().get(i).getChainID());
                                    outgoingBean.setCreatedDate(mData.getPayload().getIncoming().get(i).getCreatedDate());
                                    outgoingBean.setFirstName(mData.getPayload().getIncoming().get(i).getFirstName());
                                    outgoingBean.setName(mData.getPayload().getIncoming().get(i).getName());
                                    outgoingBean.setLastName(mData.getPayload().getIncoming().get(i).getLastName());
                                    outgoingBean.setFromID(mData.getPayload().getIncoming().get(i).getFromID());
                                    outgoingBean.setPhoneID(mData.getPayload().getIncoming().get(i).getPhoneID());
                                    outgoingBean.setFromNumber(mData.getPayload().getIncoming().get(i).getFromNumber());
                                    outgoingBean.setToID(mData.getPayload().getIncoming().get(i).getToID());
                                    outgoingBean.setToNumber(mData.getPayload().getIncoming().get(i).getToNumber());
                                    outgoingBean.setStatus(mData.getPayload().getIncoming().get(i).getStatus());
                                    outgoingBean.setSpecialization(mData.getPayload().getIncoming().get(i).getSpecialization());
                                    outgoingBean.setUserTypeID(mData.getPayload().getIncoming().get(i).getUserTypeID());
                                    mCallList.add(outgoingBean);
                                }
                            }


                            if (mCallList.size() > 0) {
                                setInfoViewSuccess(mContainer, mLlError);
                                // groupDataIntoHashMap sorts mCallList in place and returns a new
                                // list. It is called twice here, so mOrignalCallList and the
                                // adapter's list are separate lists that share the same call beans
                                // but have their own label rows.
                                mOrignalCallList = (ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean>) groupDataIntoHashMap(mCallList);
                                callListAdapter = new CallHistoryAdapter(mContext, (ArrayList<CallHistoryResponse.PayloadBean.OutgoingBean>) groupDataIntoHashMap(mCallList),
                                        updateInterface, searchResultInterface, mCallListRecyclerView);
                                mCallListRecyclerView.setAdapter(callListAdapter);
                                // loadData copies up to 20 rows from mOrignalCallList onto
                                // mCallList. loadMoreItem attaches paging to the adapter just
                                // created, which the previous adapter's listener does not cover.
                                loadData();
                                loadMoreItem();
                            } else {
                                // Nothing was merged: the progress view is hidden and the
                                // no-call-history view is shown without retry.
                                callConnectProgress.setVisibility(View.GONE);
                                setInfoView(902, mContainer, mLlError, mImgError,
                                        mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data,
                                        mContext.getString(R.string.no_call_history), "", false);

                            }
                        } else {
                            setInfoView(902, mContainer, mLlError, mImgError,
                                    mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_call_history),
                                    "", false);
                        }
                    } else if (mData != null && mData.getException() != null && mData.getException().getMessage() != null) {
                        setInfoView(mData.getException().getCode(), mContainer, mLlError, mImgError,
                                mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, mData.getException().getMessage(),
                                "", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.run();

    }

    /**
     * Appends the first min(20, size) rows of mOrignalCallList to mCallList, for example all 7
     * rows when the grouped list has 7. It then notifies the adapter and hides the progress view.
     */
    private void loadData() {
        try {
            for (int i = 0; i < 20; i++) {
                if (mOrignalCallList.size() > i) {
                    mCallList.add(mOrignalCallList.get(i));
                }
            }
            callListAdapter.notifyDataSetChanged();
            callConnectProgress.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadMoreItem() {
        // Each load-more request appends a null row and reports it as a new last item. After 2000
        // ms on the handler, it removes that row and appends the next batch.
        callListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mCallList.add(null);
                callListAdapter.notifyItemInserted(mCallList.size() - 1);
                //Load more data for reyclerview
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callConnectProgress.setVisibility(View.VISIBLE);
                        //Remove loading item
                        mCallList.remove(mCallList.size() - 1);
                        callListAdapter.notifyItemRemoved(mCallList.size());
                        //Load data
                        int index = mCallList.size();
                        int end = index + 20;
                        callListAdapter.notifyDataSetChanged();
                        callConnectProgress.setVisibility(View.GONE);
                        // Tries indices index+1 through index+20 of mOrignalCallList and skips any
                        // past its end; with 40 rows in mCallList, indices 41 to 60 are tried.
                        // notifyItemInserted runs on every pass, even when nothing was added.
                        for (int i = index + 1; i <= end; i++) {
                            try {
                                if (mOrignalCallList.size() > i) {
                                    mCallList.add(mOrignalCallList.get(i));
                                }
                                callListAdapter.notifyItemInserted(mCallList.size());
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                        // Marks the load as finished on the adapter after the batch loop ends.
                        callListAdapter.setLoaded();
                        callConnectProgress.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        });


    }

    /**
     * Sorts the given list in place, newest first, then groups entries by calendar day in that
     * order and flattens the groups into label and data rows. The caller's list order changes as a
     * side effect.
     */
    private List<CallHistoryResponse.PayloadBean.OutgoingBean> groupDataIntoHashMap(List<CallHistoryResponse.PayloadBean.OutgoingBean> chatModelList) {

        Collections.sort(chatModelList, new Comparator<CallHistoryResponse.PayloadBean.OutgoingBean>() {
            @Override
            public int compare(CallHistoryResponse.PayloadBean.OutgoingBean p1, CallHistoryResponse.PayloadBean.OutgoingBean p2) {
                // A zero creation date on either side compares as equal, so such pairs keep no
                // defined order relative to each other.
                if (p1.getCreatedDate() == 0 || p2.getCreatedDate() == 0) {
                    return 0;
                }
                // Comparing p2 to p1 reverses the natural date order, which puts the newest
                // entries first.
                return DateUtils.millisecondsToDate(p2.getCreatedDate()).compareTo(DateUtils.millisecondsToDate(p1.getCreatedDate()));
            }
        });


        LinkedHashMap<String, Set<CallHistoryResponse.PayloadBean.OutgoingBean>> groupedHashMap = new LinkedHashMap<>();

        for (CallHistoryResponse.PayloadBean.OutgoingBean messageViewModel : chatModelList) {

            // Because the list is already sorted, day keys enter the LinkedHashMap newest day
            // first, and entries within a day stay newest first.
            String hashMapKey = DateUtils.getDateString(DateUtils.millisecondsToDate(messageViewModel.getCreatedDate()), "MMM dd, yyyy");

            if (groupedHashMap.containsKey(hashMapKey)) {
                groupedHashMap.get(hashMapKey).add(messageViewModel);
            } else {
                // One LinkedHashSet per day keeps insertion order and drops any later entry that
                // is equal, by equals, to one already stored for that day. The contains check on a
                // new set always passes.
                Set<CallHistoryResponse.PayloadBean.OutgoingBean> list = new LinkedHashSet<>();
                if (!list.contains(messageViewModel)) {
                    list.add(messageViewModel);
                    groupedHashMap.put(hashMapKey, list);
                }
            }
        }

        return generateListFromMap(groupedHashMap);
    }

    /**
     * Emits, for each day, a label row whose name is the day key and whose type is "label",
     * followed by that day's entries with type "data". Two calls on one day and one call on an
     * earlier day give five rows: label, data, data, label, data. setType changes the shared bean
     * objects themselves.
     */
    private List<CallHistoryResponse.PayloadBean.OutgoingBean> generateListFromMap(LinkedHashMap<String, Set<CallHistoryResponse.PayloadBean.OutgoingBean>> groupedHashMap) {
        List<CallHistoryResponse.PayloadBean.OutgoingBean> list = new ArrayList<>();
        for (String date : groupedHashMap.keySet()) {
            CallHistoryResponse.PayloadBean.OutgoingBean dateItem = new CallHistoryResponse.PayloadBean.OutgoingBean();
            dateItem.setName(date);
            dateItem.setType("label");
            list.add(dateItem);
            for (CallHistoryResponse.PayloadBean.OutgoingBean historyList : groupedHashMap.get(date)) {
                historyList.setType("data");
                list.add(historyList);
            }
        }
        return list;
    }

}
