/*
 * Shows the signed-in user's contacts in one list, sorted by most recent activity, and lets them
 * call, text, chat with or view emails from a contact through an options dialog. Each load first
 * redraws from master data stored in databaseHelper under GET_ALL_CONTACTS, then asks
 * mConnectPresentor for fresh contacts; when the request succeeds, the stored data is read again
 * instead of the passed result. Event bus messages about badge counts, chain ids and restored
 * connectivity trigger reloads, and search text is passed to the adapter filter. Whether
 * connectAllContact holds parsed data decides whether errors replace the whole screen or only show
 * a message. Calls are logged through the presenter before the dialer opens, and the response is
 * handled in showResult.
 */
package com.brareren.hicarelibrary.communication.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseFragment;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.communication.activities.ChatWindowActivity;
import com.brareren.hicarelibrary.communication.activities.EmailListActivity;
import com.brareren.hicarelibrary.communication.activities.TextWindowActivityV1;
import com.brareren.hicarelibrary.communication.adapter.ConnectAllAdapter;
import com.brareren.hicarelibrary.communication.adapter.UserActionAdapter;
import com.brareren.hicarelibrary.communication.model.CallUpdateRequest;
import com.brareren.hicarelibrary.communication.model.CallUpdateResponse;
import com.brareren.hicarelibrary.communication.model.ConnectAllContact;
import com.brareren.hicarelibrary.communication.model.ListOptionModel;
import com.brareren.hicarelibrary.communication.model.TextContact;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.valmetra.chronic.utilities.AvatarColorArray;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.SharedPrefsUtils;
import com.brareren.hicarelibrary.utilities.VerticalSpaceItemDecoration;
import com.brareren.hicarelibrary.view.ValmetraTextDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * The fragment is the presenter's result view (IResultView), the list adapter's row click callback
 * and the options dialog's click callback, so all three paths end in methods of this class.
 */
public class ConnectAllFragment extends BaseFragment implements IResultView, ConnectAllAdapter.IItemClickCallback, UserActionAdapter.IItemClickCallback {

    private final String TAG = ConnectAllFragment.class.getSimpleName();

    private TextView mTvErrorDetails, mTvErrorMessage;
    private ImageView mImgError;
    private LinearLayout mLlRetry, mLlError, mLlProgress, mllData;
    private RecyclerView mRcyContacts;
    private SwipeRefreshLayout swipeToRefreshConnectAll;

    /**
     * Last value parsed by loadUIContent; it stays null while nothing usable is stored, and the
     * error and no-internet handlers use that null to decide whether to replace the list with an
     * error view.
     */
    private ConnectAllContact connectAllContact;
    /**
     * The payload's data list, sorted in place by SortContactsLastMessage before it is handed to
     * the adapter.
     */
    private List<ConnectAllContact.PayloadBean.DataBean> connectAllContactsList;

    private ConnectAllAdapter connectAllAdapter;
    /**
     * Receives the adapter's filtered results so the fragment can switch between the list and a
     * "no results" view.
     */
    private ConnectAllAdapter.SearchResultInterface searchResultInterface;

    /**
     * A badge count event reloads the contacts, so counts shown in the rows and the options dialog
     * follow the latest data.
     */
    @Subscribe
    public void get(Events.ConnectAllBadgeCount connectAllBadgeCount) {
        try {
            getDataFromWebService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When connectivity comes back, clicking the retry view runs the same reload as a manual
     * retry; the null check covers events that arrive before initView has bound the views.
     */
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
        if (networkSubscriber.getNetworkStatus()) {
            if (mLlRetry != null)
                mLlRetry.performClick();
        }
    }

    /**
     * A non-null chain id triggers a reload; events with a null chain id are ignored.
     */
    @Subscribe
    public void getChainId(Events.ChainIDSubscriber chainIDSubscriber) {
        try {
            if (chainIDSubscriber.getChainId() != null) {
                getDataFromWebService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters the contact list with the search text while the "all" page is current.
     */
    @Subscribe
    public void getMessage(Events.SearchFilterMessage mMessage) {

        // The "currentpage" preference keeps this fragment from filtering when the search text is
        // meant for another page; filtering is skipped until the adapter exists.
        if (SharedPrefsUtils.getStringPreference(mContext, "currentpage").equals("all")) {
            String tempMessage = mMessage.getMessage();
            if (connectAllAdapter != null) {
                connectAllAdapter.getFilter().filter(tempMessage);
            }
        }
    }

    /**
     * Kept as a field so onOptionItemClick can dismiss the dialog opened by onItemClick.
     */
    private Dialog dialog;
    private UserActionAdapter listOptionAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_connect_all, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        try {
            swipeToRefreshConnectAll = view.findViewById(R.id.swipeToRefreshConnectAll);

            mLlProgress = view.findViewById(R.id.llProgress);
            mRcyContacts = view.findViewById(R.id.rcyContacts);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            mRcyContacts.setLayoutManager(layoutManager);
            mRcyContacts.addItemDecoration(new VerticalSpaceItemDecoration(mContext));
            mllData = view.findViewById(R.id.llData);
            mImgError = view.findViewById(R.id.imgError);
            mTvErrorMessage = view.findViewById(R.id.tvErrorMessage);
            mTvErrorDetails = view.findViewById(R.id.tvErrorDetails);
            mLlRetry = view.findViewById(R.id.llRetry);
            mLlError = view.findViewById(R.id.llError);
            // Retry and the network-restored event both go through this listener, so both start a
            // full reload.
            mLlRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getDataFromWebService();
                }
            });

            swipeToRefreshConnectAll.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The swipe spinner is turned off at once; loading is shown through
                    // mLlProgress or the cached list instead.
                    swipeToRefreshConnectAll.setRefreshing(false);
                    // The search view is cleared before reloading, so the refreshed list is not
                    // shown through an old filter.
                    Events.ClearSearchView clearSearchView = new Events.ClearSearchView(true);
                    GlobalBus.getBus().post(clearSearchView);
                    getDataFromWebService();
                }
            });

            searchResultInterface = new ConnectAllAdapter.SearchResultInterface() {
                @Override
                public void searchList(List<ConnectAllContact.PayloadBean.DataBean> dataBeanList) {
                    if (dataBeanList != null && dataBeanList.size() > 0) {
                        setInfoViewSuccess(mllData, mLlError);
                    } else {
                        setInfoView(902, mllData, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_search_result, mContext.getString(R.string.no_results_found), "", false);
                    }
                }
            };

            // The adapter starts with no data; loadUIContent supplies the list later through
            // setData.
            connectAllAdapter = new ConnectAllAdapter(mContext, null, searchResultInterface, this);
            mRcyContacts.setAdapter(connectAllAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads each time the fragment starts, so coming back from the call, text, chat or email
        // screens refreshes counts and ordering.
        getDataFromWebService();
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Invoke web service
     */
    private void getDataFromWebService() {
        try {
            // Shows stored data first, so a cached list appears before the network call returns.
            loadUIContent();
            // The progress view is shown only when nothing was stored, so an existing list is not
            // hidden behind a spinner on refresh.
            if (connectAllContact == null) {
                setInfoViewSuccess(mllData, mLlError);
                mLlProgress.setVisibility(View.VISIBLE);
            }
            // Client and user ids come from the session; the answer arrives in showResult,
            // onDisplayMessage or onNoInternet with request code GET_ALL_CONTACTS.
            mConnectPresentor.getAllContacts(ApiRequestCode.GET_ALL_CONTACTS, disposable, SessionManagement.getUserData(mContext).getClientID(), SessionManagement.getUserData(mContext).getUserID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles successful responses for both the contact list and the call log request, after
     * hiding any progress dialog and the inline progress view.
     */
    @Override
    public void showResult(Object result, int requestID) {
        try {
            SessionManagement.dismissProgressDialog();
            if (mLlProgress != null) {
                mLlProgress.setVisibility(View.GONE);
            }

            if (requestID == ApiRequestCode.GET_ALL_CONTACTS) {
                // The result object is not read for the contact list; the list is rebuilt from the
                // master data stored in databaseHelper.
                loadUIContent();
            } else if (requestID == ApiRequestCode.INITIATE_CALL) {
                CallUpdateResponse callUpdateResponse = (CallUpdateResponse) result;
                // Only a "SUCCESS" status (any case) with a non-null payload and data posts the
                // UpdateCall event; other responses show the exception code and message when
                // present, or else a generic server error with code 901.
                if (callUpdateResponse != null && callUpdateResponse.getStatus() != null && callUpdateResponse.getStatus().equalsIgnoreCase("SUCCESS") && callUpdateResponse.getPayload() != null && callUpdateResponse.getPayload().getData() != null) {
                    Events.UpdateCall updateCall = new Events.UpdateCall("callupdate");
                    GlobalBus.getBus().post(updateCall);
                } else if (callUpdateResponse.getException() != null && callUpdateResponse.getException().getMessage() != null) {
                    new ErrorHandlerCode(mContext, callUpdateResponse.getException().getCode(), callUpdateResponse.getException().getMessage());
                } else {
                    new ErrorHandlerCode(mContext, 901, getResources().getString(R.string.server_error));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Array results only hide progress; none of the requests here changes the list on this path.
     */
    @Override
    public void showArrayResult(List result, int requestID) {
        SessionManagement.dismissProgressDialog();
        if (mLlProgress != null) {
            mLlProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDisplayMessage(String message, int requestID, int errorCode) {
        try {
            SessionManagement.dismissProgressDialog();
            if (mLlProgress != null) {
                mLlProgress.setVisibility(View.GONE);
            }
            // For the contact list, an error replaces the screen only when no stored data was
            // parsed; with a cached list on screen the message is not shown at all.
            if (requestID == ApiRequestCode.GET_ALL_CONTACTS) {
                if (connectAllContact == null) {
                    setInfoView(errorCode, mllData, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
                }
            } else if (requestID == ApiRequestCode.INITIATE_CALL) {
                new ErrorHandlerCode(mContext, errorCode, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNoInternet(String message, int requestID, int errorCode) {
        try {
            SessionManagement.dismissProgressDialog();
            if (mLlProgress != null) {
                mLlProgress.setVisibility(View.GONE);
            }

            if (requestID == ApiRequestCode.GET_ALL_CONTACTS) {
                // With no stored data the full no-internet view with code 600 and a retry appears;
                // with a list already shown it stays visible and only a message is raised.
                if (connectAllContact == null) {
                    setInfoView(600, mllData, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, getResources().getString(R.string.no_internet_connection_message), getResources().getString(R.string.no_internet_connection_sub_message), true);
                } else {
                    new ErrorHandlerCode(mContext, errorCode, message);
                }
            } else if (requestID == ApiRequestCode.INITIATE_CALL) {
                new ErrorHandlerCode(mContext, errorCode, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the stored master data into connectAllContact; when nothing is stored Gson returns
     * null and no view changes here, so the caller's progress or error view stays.
     */
    private void loadUIContent() {
        try {
            connectAllContact = new Gson().fromJson(databaseHelper.getMasterData(mContext, ApiRequestCode.GET_ALL_CONTACTS), ConnectAllContact.class);
            // A status other than "SUCCESS" also leaves the views untouched; only a successful
            // payload decides between the list and the empty view.
            if (connectAllContact != null && connectAllContact.getStatus() != null && connectAllContact.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (connectAllContact.getPayload() != null && connectAllContact.getPayload().getData() != null && connectAllContact.getPayload().getData().size() > 0) {
                    connectAllContactsList = connectAllContact.getPayload().getData();
                    // Sorting happens before setData, so the adapter and its filter always see
                    // contacts ordered by most recent activity.
                    Collections.sort(connectAllContactsList, new SortContactsLastMessage());
                    connectAllAdapter.setData(connectAllContactsList);
                    connectAllAdapter.notifyDataSetChanged();
                    setInfoViewSuccess(mllData, mLlError);
                } else {
                    // A successful response with no contacts shows the no-text-history view
                    // without retry (last argument false).
                    setInfoView(902, mllData, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, mContext.getString(R.string.no_text_history), "", false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the options dialog rows in the order call, chat, text, email; the ids 901 to 904
     * passed here are the optionType values switched on in onOptionItemClick.
     */
    private List<ListOptionModel> getOptionList(ConnectAllContact.PayloadBean.DataBean model) {
        List<ListOptionModel> optionList = new ArrayList<>();
        if (model != null) {
            try {
                // The contact's display name is put into each option label through String.format.
                String tempName = Infrastructure.getUINameWithSurnameLast(model.getUserTypeID(), model.getFirstName(), model.getLastName());
                ListOptionModel optCall = new ListOptionModel(901, R.drawable.ic_call_with_border, String.format(getString(R.string.call_user), tempName), 0, false);
                ListOptionModel optChat = new ListOptionModel(903, R.drawable.ic_chat_with_border, String.format(getString(R.string.chat_with_user), tempName), 0, false);
                ListOptionModel optText = new ListOptionModel(902, R.drawable.ic_text_with_border, String.format(getString(R.string.text_user), tempName), 0, false);
                ListOptionModel optEmail = new ListOptionModel(904, R.drawable.ic_message_with_border, String.format(getString(R.string.look_at_s_mails_from_user), tempName), 0, false);
                // Unread chat, SMS and message counts are copied onto the matching rows; the call
                // row keeps the count of 0 given in its constructor.
                optChat.setCountValue(model.getChatDetails().getUnreadChatCount());
                optText.setCountValue(model.getSmsDetails().getUnreadSMSCount());
                optEmail.setCountValue(model.getMessageDetails().getUnreadMessageCount());
                // If any detail object is null, the exception is logged and the method returns the
                // empty ArrayList created above, so onItemClick sets no adapter and the dialog
                // shows no options.
                optionList = Arrays.asList(optCall, optChat, optText, optEmail);
            } catch (Exception e) {
                ELog.e(TAG, "Exception in getOptionList", e);
            }
        }
        return optionList;
    }

    /**
     * Row clicks with requestId 1 open a full-screen translucent dialog with the contact's avatar,
     * name, role and action options; other request ids and a null model do nothing.
     */
    @Override
    public void onItemClick(int position, int requestId, ConnectAllContact.PayloadBean.DataBean model) {

        if (model != null) {
            if (requestId == 1) {
                try {
                    dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
                    Window window;
                    WindowManager.LayoutParams wlp;
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.content_contact_options);

                    window = dialog.getWindow();
                    wlp = window.getAttributes();
                    wlp.gravity = Gravity.CENTER;
                    // Clears only the blur-behind bit in the window flags and keeps the others.
                    wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;

                    window.setAttributes(wlp);
                    // The layout is set to fill the screen after the attributes are applied, so
                    // the translucent theme covers the whole window.
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    dialog.show();


                    final ImageView imgAvatar = dialog.findViewById(R.id.imgProfile);
                    final TextView tvUserName = dialog.findViewById(R.id.tvUserName);
                    final TextView tvUserType = dialog.findViewById(R.id.tvUserType);
                    final LinearLayout llClose = dialog.findViewById(R.id.llClose);
                    llClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    final RecyclerView rcyUserAction = dialog.findViewById(R.id.rcyUserAction);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    rcyUserAction.setLayoutManager(layoutManager);
                    rcyUserAction.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
                    // Hide the soft keyboard
                    Infrastructure.hideSoftKeyboard(getActivity());
                    // Avatar initials and background colour come from the contact's first and last
                    // name, and the colour string is parsed into a colour int for the round text
                    // drawable.
                    AvatarColorArray.AvatarDetails avatarDetails = AvatarColorArray.GetAvatarInfo(model.getFirstName(), model.getLastName());
                    imgAvatar.setImageDrawable(ValmetraTextDrawable.builder(mContext).round().build(avatarDetails.mTextInitial, Color.parseColor(avatarDetails.mBackgroundColor)));
                    tvUserName.setText(Infrastructure.getUIName(model.getUserTypeID(), model.getFirstName(), model.getLastName()));
                    tvUserType.setText(Constants.UserType.getUserRole(model.getUserTypeID()));
                    List<ListOptionModel> optionList = getOptionList(model);
                    // The adapter is set only when options exist, so a failed option build leaves
                    // an empty list in the dialog.
                    if (optionList != null && optionList.size() > 0) {
                        listOptionAdapter = new UserActionAdapter(mContext, model, optionList, this);
                        rcyUserAction.setAdapter(listOptionAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles an option picked in the dialog: it dismisses the dialog first, then starts the call
     * or the matching screen based on optionType; unknown types only close the dialog.
     */
    @Override
    public void onOptionItemClick(int position, int requestId, int optionType, ConnectAllContact.PayloadBean.DataBean model) {
        if (requestId == 1) {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                }
                switch (optionType) {
                    case 901:
                        makeCall(model);
                        break;

                    case 902:
                        // The text screen gets a TextContact built from the contact under the
                        // "messagedata" key.
                        Intent intentMessage = new Intent(mContext, TextWindowActivityV1.class);
                        intentMessage.putExtra("messagedata", getTextContactObject(model));
                        startActivity(intentMessage);
                        break;

                    // The email screen gets the contact model itself, also under "messagedata",
                    // unlike the text screen.
                    case 904:
                        Intent intentEmail = new Intent(mContext, EmailListActivity.class);
                        intentEmail.putExtra("messagedata", model);
                        startActivity(intentEmail);
                        break;

                    // The chat screen gets the chat chain id, names and unread count as strings,
                    // and the user id and user type id unchanged.
                    case 903:
                        startActivity(new Intent(mContext, ChatWindowActivity.class)
                                .putExtra("chatChainId", String.valueOf(model.getChatDetails().getChainID()))
                                .putExtra("chatUserId", model.getUserID())
                                .putExtra("chatFirstName", String.valueOf(model.getFirstName()))
                                .putExtra("chatLastName", String.valueOf(model.getLastName()))
                                .putExtra("chatUnreadCount", String.valueOf(model.getChatDetails().getUnreadChatCount()))
                                .putExtra("userTypeId", model.getUserTypeID())
                        );
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the fields the text screen needs into a new TextContact; a null model returns an
     * empty TextContact, and an exception returns whatever fields were copied before it.
     */
    private TextContact getTextContactObject(ConnectAllContact.PayloadBean.DataBean model) {
        TextContact textContact = new TextContact();
        if (model != null) {
            try {
                // Chain id and unread count are copied only when SMS details exist; the other
                // fields are copied either way.
                if (model.getSmsDetails() != null) {
                    textContact.setChainID(model.getSmsDetails().getChainID());
                    textContact.setUnreadCount(model.getSmsDetails().getUnreadSMSCount());
                }

                textContact.setFirstName(model.getFirstName());
                textContact.setLastName(model.getLastName());
                textContact.setName(model.getName());
                textContact.setUserTypeID(model.getUserTypeID());
                textContact.setUserID(model.getUserID());
                textContact.setUserType(model.getUserType());
                textContact.setCanSendSMS(model.isCanSendSMS());
                textContact.setCanSendChat(model.isCanSendChat());
                textContact.setSmsCreatedDate(model.getSmsCreatedDate());
                textContact.setMobileNumber(model.getMobileNumber());
                textContact.setMessage(model.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return textContact;
    }

    /**
     * Compare and sort contacts by last message
     */
    class SortContactsLastMessage implements Comparator<ConnectAllContact.PayloadBean.DataBean> {
        /**
         * Orders contacts by their latest activity, newest first. Each side's time is the largest
         * of its chat, SMS and message last-message times, starting from 0, so missing details and
         * non-positive times count as 0 and such contacts go last. Example: A has chat 100 and SMS
         * 250, giving 250; B has only message 300, giving 300; compare returns Long.compare(250,
         * 300) swapped to Long.compare(300, 250), a positive value, so B sorts before A.
         */
        @Override
        public int compare(ConnectAllContact.PayloadBean.DataBean textContact1, ConnectAllContact.PayloadBean.DataBean textContact2) {
            long lastMessageLong1 = 0, lastMessageLong2 = 0;
            if (textContact1.getChatDetails() != null) {
                if (textContact1.getChatDetails().getLastMessageTime() > 0) {
                    lastMessageLong1 = textContact1.getChatDetails().getLastMessageTime();
                }
            }
            if (textContact1.getSmsDetails() != null) {
                if (textContact1.getSmsDetails().getLastMessageTime() > lastMessageLong1) {
                    lastMessageLong1 = textContact1.getSmsDetails().getLastMessageTime();
                }
            }
            if (textContact1.getMessageDetails() != null) {
                if (textContact1.getMessageDetails().getLastMessageTime() > lastMessageLong1) {
                    lastMessageLong1 = textContact1.getMessageDetails().getLastMessageTime();
                }
            }

            if (textContact2.getChatDetails() != null) {
                if (textContact2.getChatDetails().getLastMessageTime() > 0) {
                    lastMessageLong2 = textContact2.getChatDetails().getLastMessageTime();
                }
            }
            if (textContact2.getSmsDetails() != null) {
                if (textContact2.getSmsDetails().getLastMessageTime() > lastMessageLong2) {
                    lastMessageLong2 = textContact2.getSmsDetails().getLastMessageTime();
                }
            }
            if (textContact2.getMessageDetails() != null) {
                if (textContact2.getMessageDetails().getLastMessageTime() > lastMessageLong2) {
                    lastMessageLong2 = textContact2.getMessageDetails().getLastMessageTime();
                }
            }
            // Equal times give 0; otherwise the arguments are swapped so larger times sort
            // earlier.
            if (lastMessageLong1 == lastMessageLong2) {
                return Long.compare(lastMessageLong1, lastMessageLong2);
            } else {
                return Long.compare(lastMessageLong2, lastMessageLong1);
            }
        }
    }

    /**
     * Compare and sort contacts by name
     */
    class SortContactsByName implements Comparator<ConnectAllContact.PayloadBean.DataBean> {

        @Override
        public int compare(ConnectAllContact.PayloadBean.DataBean text1, ConnectAllContact.PayloadBean.DataBean text2) {
            String fName = Infrastructure.getUIName(0, text1.getFirstName().trim(), text1.getLastName().trim());
            String sName = Infrastructure.getUIName(0, text2.getFirstName().trim(), text2.getLastName().trim());

            return fName.trim().compareToIgnoreCase(sName.trim());
        }
    }

    private void makeCall(ConnectAllContact.PayloadBean.DataBean dataBean) {
        String mobileNumber = "";
        // The caller's own number sent to the call log is the office number of their first contact
        // entry for doctors and nurses, and the mobile number for every other role.
        if (SessionManagement.getUserData(mContext).getRoleID() == Constants.UserType.ROLE_DOCTOR || SessionManagement.getUserData(mContext).getRoleID() == Constants.UserType.ROLE_NURSE) {
            mobileNumber = SessionManagement.getUserData(mContext).getUserContacts().get(0).getOfficeNumber();
        } else {
            mobileNumber = SessionManagement.getUserData(mContext).getUserContacts().get(0).getMobileNumber();
        }
        // Patients and caretakers are reached on their mobile number; any other user type is
        // reached on the office number.
        if (dataBean.getUserTypeID() == Constants.UserType.ROLE_PATIENT || dataBean.getUserTypeID() == Constants.UserType.ROLE_CARETAKER) {
            // A number that is null, "-" or empty counts as missing and only shows a toast.
            if (dataBean.getMobileNumber() != null && !dataBean.getMobileNumber().equals("-") && !dataBean.getMobileNumber().equals("")) {
                // On devices without telephony the number is neither logged nor opened in the
                // dialer; a toast is shown.
                if (Constants.isTelephonyEnabled(mContext)) {
                    // The call is logged with the target user id, the caller's number and the
                    // target number only when a connection exists, and the result comes back to
                    // showResult as INITIATE_CALL.
                    if (SessionManagement.checkConnection(mContext)) {
                        CallUpdateRequest callUpdateRequest = new CallUpdateRequest("" + dataBean.getUserID(), mobileNumber, dataBean.getMobileNumber());
                        mConnectPresentor.callUpdate(ApiRequestCode.INITIATE_CALL, disposable, "" + SessionManagement.getUserData(mContext).getUserID(), "" + SessionManagement.getUserData(mContext).getClientID(), callUpdateRequest);
                    }
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call; it is reached whether or not the call log request was sent.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + dataBean.getMobileNumber()));
                    startActivity(callIntent);
                } else {
                    SessionManagement.showToast(mContext, getResources().getString(R.string.telephony_not_supported));
                }
            } else {
                SessionManagement.showToast(mContext, getResources().getString(R.string.Phone_number_does_not_exist));
            }
        } else {
            // Same checks and steps as the patient branch, using the contact's office number
            // instead of the mobile number.
            if (dataBean.getOfficeNumber() != null && !dataBean.getOfficeNumber().equals("-") && !dataBean.getOfficeNumber().equals("")) {
                if (Constants.isTelephonyEnabled(mContext)) {
                    if (SessionManagement.checkConnection(mContext)) {
                        // The target user id is turned into a string with String.valueOf here,
                        // where the patient branch uses string concatenation.
                        CallUpdateRequest callUpdateRequest = new CallUpdateRequest(String.valueOf(dataBean.getUserID()), mobileNumber, dataBean.getOfficeNumber());
                        mConnectPresentor.callUpdate(ApiRequestCode.INITIATE_CALL, disposable, "" + SessionManagement.getUserData(mContext).getUserID(), "" + SessionManagement.getUserData(mContext).getClientID(), callUpdateRequest);
                    }
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + dataBean.getOfficeNumber()));
                    startActivity(callIntent);
                } else {
                    SessionManagement.showToast(mContext, getResources().getString(R.string.telephony_not_supported));
                }
            } else {
                SessionManagement.showToast(mContext, getResources().getString(R.string.office_number_does_not_exist));
            }
        }
    }
}
