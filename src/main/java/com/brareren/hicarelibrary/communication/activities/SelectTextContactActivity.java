/*
 * Shows a searchable, name-sorted list of contacts and opens a text or chat conversation for the
 * one tapped. The "from" intent extra picks the mode: 2 means text contacts, 1 means chat
 * contacts. Each time the screen starts, getDataFromWebService first renders whatever response is
 * stored locally through loadUIContent, then asks the presenter for fresh data; showResult reruns
 * loadUIContent on success. contactListOrg holds the full sorted list and contactList the list
 * currently shown, which the search box narrows through getFilterDataList. Errors and empty states
 * swap the RecyclerView for the shared error panel through the BaseActivity info-view helpers.
 */
package com.brareren.hicarelibrary.communication.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.communication.adapter.TextContactsAdapter;
import com.brareren.hicarelibrary.communication.model.TextContact;
import com.brareren.hicarelibrary.communication.model.TextContactsResponse;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.utilities.Convert;
import androidx.recyclerview.widget.DividerItemDecoration;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectTextContactActivity extends BaseActivity implements IResultView, TextContactsAdapter.ItemClickCallbackInterface {
    private final String TAG = SelectTextContactActivity.class.getSimpleName();
    private ImageView mImgBack, mImgSearch, mImgCancel, mImgError;
    private TextView mTvToolbarTitle, mTvErrorMessage, mTvErrorDetails;
    private RecyclerView mRcyContacts;
    private TextContactsAdapter textContactsAdapter;
    private TextContactsResponse textContactsResponse;
    private EditText mEtSearch;
    private View toolbarview, extra_layout;
    /**
     * Mode read from the launching intent; it picks which request is sent, which stored response
     * is parsed and which conversation screen onItemClick opens.
     */
    private int from;


    private LinearLayout mLlRetry;
    private LinearLayout mLlError;
    /**
     * Raw lists of TextContact; contactListOrg is the unfiltered sorted list, contactList is what
     * the adapter currently shows and may be a filtered copy or the same list as contactListOrg.
     */
    private List contactList, contactListOrg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_text_contact);
        initView();
    }

    private void initView() {
        // Defaults to 0 when the extra is missing, in which case getDataFromWebService sends no
        // request and loadUIContent reads the chat-contacts data.
        from = getIntent().getIntExtra("from", 0);
        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.select_contact));
        mImgSearch = findViewById(R.id.imgSearch);
        mEtSearch = findViewById(R.id.etSearch);
        mImgCancel = findViewById(R.id.imgCancel);
        mRcyContacts = findViewById(R.id.rcyContacts);
        mRcyContacts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The literal 1 equals DividerItemDecoration.VERTICAL, which matches the vertical layout
        // manager set just above.
        mRcyContacts.addItemDecoration(new DividerItemDecoration(this, 1));
        // The adapter starts with no data; loadUIContent and the search watcher supply lists later
        // through setData.
        textContactsAdapter = new TextContactsAdapter(this, null,this);
        mRcyContacts.setAdapter(textContactsAdapter);

        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDataFromWebService();
            }
        });
        mLlError = findViewById(R.id.llError);

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Trimming means a query of only spaces behaves like an empty box and restores
                    // the full list.
                    String cs = editable.toString().trim();
                    // Filtering is skipped until a non-empty list has loaded, so typing before
                    // data arrives leaves contactList as it is.
                    if (contactListOrg != null && contactListOrg.size() > 0) {
                        if (!cs.equals("") && cs.length() > 0) {
                            contactList = getFilterDataList(cs);
                            mImgCancel.setVisibility(View.VISIBLE);
                            textContactsAdapter.setData(contactList);
                            textContactsAdapter.notifyDataSetChanged();
                        } else {
                            // Clearing the query points back to the full sorted list rather than
                            // rebuilding it.
                            contactList = contactListOrg;
                            mImgCancel.setVisibility(View.GONE);
                            textContactsAdapter.setData(contactList);
                            textContactsAdapter.notifyDataSetChanged();
                        }
                    }

                    // Runs after every edit, so a query that matches nobody hides the list and
                    // shows the no-results panel; a later matching edit brings the list back.
                    if (contactList != null && contactList.size() > 0) {
                        setInfoViewSuccess(mRcyContacts, mLlError);
                    } else {
                        setInfoView(902, mRcyContacts, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_search_result, getString(R.string.no_results_found), "", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mEtSearch.requestFocus();
                    Infrastructure.showSoftKeyboard(SelectTextContactActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (textContactsAdapter != null) {
                        mEtSearch.setText("");
                        getFilterDataList("");
                    } else {
                        mEtSearch.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // A contact matches when every space-separated word occurs in its first or last name.
    private List getFilterDataList(String cs) {
        List filterDataList = new ArrayList();
        try {
            String[] csArray = Convert.storeStringAsArrayStr(cs, " ");
            // Checks each word against both names without regard to case, stopping at the first
            // word that misses; for "jo sm" against John Smith, "JO" is in "JOHN" and "SM" is in
            // "SMITH", so tmpSwitch reaches 2, equals the word count, and the contact is kept.
            for (int i = 0; i < contactListOrg.size(); i++) {
                TextContact textContact = (TextContact) contactListOrg.get(i);
                int tmpSwitch = 0;
                for (int j = 0; j < csArray.length; j++) {
                    String tmpStr = csArray[j].trim();
                    if (textContact.getFirstName().toUpperCase().contains(tmpStr.toUpperCase()) || textContact.getLastName().toUpperCase().contains(tmpStr.toUpperCase())) {
                        tmpSwitch = tmpSwitch + 1;
                    } else {
                        break;
                    }
                }
                // A contact is added only if no word was missed, since any break leaves tmpSwitch
                // below the array length.
                if (tmpSwitch == csArray.length) {
                    filterDataList.add(textContact);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterDataList;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from another screen, so the list is redrawn from
        // stored data and refreshed from the server each time.
        getDataFromWebService();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // Request id 178 loads text contacts, 180 loads chat contacts.
    @Override
    public void showResult(Object object, int requestId) {
        // The progress dialog is closed first, whatever the request id.
        SessionManagement.dismissProgressDialog();
        switch (requestId) {
            case ApiRequestCode.GET_TEXT_CONTACTS:
            case ApiRequestCode.GET_CHAT_CONTACTS:
                // Both request kinds re-render from the stored response through loadUIContent
                // rather than from the object passed in.
                loadUIContent();
                break;
        }
    }

    @Override
    public void onDisplayMessage(String message, int requestId, int code) {
        ELog.d(TAG, "onDisplayMessage: ");
        SessionManagement.dismissProgressDialog();
        switch (requestId) {
            case ApiRequestCode.GET_TEXT_CONTACTS:
                // The error panel is shown only when no response has been parsed yet, so a failed
                // refresh leaves an already-loaded list on screen.
                if (textContactsResponse == null) {
                    setInfoView(code, mRcyContacts, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
                }
                break;
            case ApiRequestCode.GET_CHAT_CONTACTS:
                if (textContactsResponse == null) {
                    setInfoView(code, mRcyContacts, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
                }

                break;
        }
    }

    @Override
    public void showArrayResult(List objects, int requestId) {
        // Array results are not used here apart from closing the dialog.
        SessionManagement.dismissProgressDialog();
    }

    private void getDataFromWebService() {
        try {
            // Renders stored data before the network call so the screen has content at once, and
            // so textContactsResponse is set before the offline branches below test it.
            loadUIContent();
            if (SessionManagement.checkConnection(this)) {
                SessionManagement.showProgressDialog(this);
                // Both calls send the logged-in user's client id and user id; only modes 2 and 1
                // send anything.
                if (from == 2) {
                    mConnectPresentor.getTextContacts(ApiRequestCode.GET_TEXT_CONTACTS, disposable, SessionManagement.getUserData(SelectTextContactActivity.this).getClientID(), SessionManagement.getUserData(SelectTextContactActivity.this).getUserID());
                } else if (from == 1) {
                    mConnectPresentor.getChatContacts(ApiRequestCode.GET_CHAT_CONTACTS, disposable, SessionManagement.getUserData(SelectTextContactActivity.this).getClientID(), SessionManagement.getUserData(SelectTextContactActivity.this).getUserID());
                }
            } else if (textContactsResponse == null) {
                setInfoView(600, mRcyContacts, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message), getString(R.string.no_internet_connection_sub_message), false);
            } else {
                SessionManagement.showToast(this, getString(R.string.no_internet_connection_message));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadUIContent() {
        try {
            if (from == 2) {
                // Parses the locally stored JSON for the request code that matches the mode; any
                // mode other than 2 reads the chat-contacts entry.
                textContactsResponse = new Gson().fromJson(databaseHelper.getMasterData(this, ApiRequestCode.GET_TEXT_CONTACTS), TextContactsResponse.class);
            } else {
                textContactsResponse = new Gson().fromJson(databaseHelper.getMasterData(this, ApiRequestCode.GET_CHAT_CONTACTS), TextContactsResponse.class);
            }
            // The status string is compared without regard to case; any exception here, including
            // a failed parse, is caught and logged below without changing the views.
            if (textContactsResponse != null && textContactsResponse.getStatus().equalsIgnoreCase("SUCCESS")) {

                if (textContactsResponse.getPayload() != null && textContactsResponse.getPayload().getTextContacts() != null && textContactsResponse.getPayload().getTextContacts().size() > 0) {
                    contactList = textContactsResponse.getPayload().getTextContacts();
                    // Collections.sort works in place, so contactListOrg and contactList refer to
                    // the same sorted list after the next line.
                    Collections.sort(contactList, new SortContactsByName());
                    contactListOrg = contactList;
                    if (contactList != null && contactList.size() > 0) {
                        setInfoViewSuccess(mRcyContacts, mLlError);
                        textContactsAdapter.setData(contactList);
                        textContactsAdapter.notifyDataSetChanged();
                    } else {
                        setInfoView(902, mRcyContacts, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, getResources().getString(R.string.no_data_available), "", false);
                    }
                } else {
                    setInfoView(902, mRcyContacts, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, getResources().getString(R.string.no_data_available), "", false);
                }
            } else if (textContactsResponse != null && textContactsResponse.getException() != null && textContactsResponse.getException().getMessage() != null) {
                setInfoView(textContactsResponse.getException().getCode(), mRcyContacts, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, textContactsResponse.getException().getMessage(), "", true);
            } else {
                // Any other result, including no stored data at all, falls back to the generic
                // server-error panel.
                setInfoView(901, mRcyContacts, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, getString(R.string.server_error), "", true);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in loadUIContent", e);
        }
    }

    @Override
    public void onItemClick(TextContact textContact) {
        try {
            // Text mode passes the whole contact as one extra, which requires TextContact to be
            // Parcelable or Serializable for this putExtra call to compile.
            if (textContact != null && from == 2) {
                Intent intent = new Intent(SelectTextContactActivity.this, TextWindowActivityV1.class);
                intent.putExtra("messagedata", textContact);
                startActivity(intent);
                finish();
            }
            else if (textContact != null && from == 1) {
                // Chat mode passes separate fields; chain id and unread count are converted to
                // strings before they are put in the intent.
                startActivity(new Intent(this, ChatWindowActivity.class)
                        .putExtra("chatChainId", String.valueOf(textContact.getChainID()))
                        .putExtra("chatUserId", textContact.getUserID())
                        .putExtra("chatFirstName", textContact.getFirstName())
                        .putExtra("chatUnreadCount", String.valueOf(textContact.getUnreadCount()))
                        .putExtra("chatLastName", textContact.getLastName())
                        .putExtra("userTypeId", textContact.getUserTypeID()));
                // Both branches finish this screen, so going back from the conversation skips the
                // picker.
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Orders contacts by the display name that Infrastructure.getUIName builds from trimmed first
     * and last names with mode 0, compared without regard to case.
     */
    class SortContactsByName implements Comparator<TextContact> {
        @Override
        public int compare(TextContact textContact1, TextContact textContact2) {
            String name1 = Infrastructure.getUIName(0, textContact1.getFirstName().trim(), textContact1.getLastName().trim());
            String name2 = Infrastructure.getUIName(0, textContact2.getFirstName().trim(), textContact2.getLastName().trim());
            return name1.trim().compareToIgnoreCase(name2.trim());
        }
    }

}
