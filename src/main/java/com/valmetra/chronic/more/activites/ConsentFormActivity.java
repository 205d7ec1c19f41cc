/*
 * Shows a searchable list of consent items, drawing first on a JSON copy held in the local
 * master-data store and then asking the presenter for fresh data. onCreate binds the views.
 * setData then parses the stored copy through loadOfflineData, builds the adapter and sends the
 * request. showResult re-runs loadOfflineData when the reply for REQUEST_CONCENT_FORM arrives.
 * Search text is debounced and passed to the adapter's filter, whose searchList callback switches
 * between the list and a no-results view; network and UpdateSign events from the event bus reuse
 * the same reload path, and a null mData is the shared sign that nothing is cached.
 */
package com.valmetra.chronic.more.activites;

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

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.more.adapter.ConsentFormAdapter;
import com.valmetra.chronic.more.model.ConsentFormModel;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.VerticalSpaceItemDecoration;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.jakewharton.rxbinding3.widget.TextViewTextChangeEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

public class ConsentFormActivity extends BaseActivity implements View.OnClickListener, IResultView {
    private TextView mTvToolbarTitle, mTvErrorMessage, mTvErrorDetails;
    private EditText mEtSearch;
    private View toolbarview, extra_layout;
    private ImageView mImgBack, mImgSearch, mImgCancel, mImgError;
    private LinearLayout mLlRetry, mLlError, mLlParent;
    private RecyclerView mRecyclerView;
    /**
     * Handed to every new adapter, which reports its filtered list here so the screen can show
     * either the list or a no-results view.
     */
    private ConsentFormAdapter.SearchResultInterface searchResultInterface;
    private ConsentFormAdapter consentAdapter;
    /**
     * Last parse of the stored JSON. It stays null when nothing is stored, which makes setData
     * show a progress dialog and lets onNoInternet replace the screen with the offline view.
     */
    private ConsentFormModel mData;
    /**
     * Rebuilt on every loadOfflineData call from the stored payload and given to a fresh adapter.
     */
    private ArrayList<ConsentFormModel.PayloadBean.AllEconsentsBean> mList;


    /**
     * Event bus handler overriding the base activity's network callback. A true status shows
     * extra_layout in place of the toolbar and clicks the retry row, which runs setData through
     * onClick, so coming back online reloads the stored data and requests it again; false brings
     * the toolbar back.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
        try {
            if (networkSubscriber.getNetworkStatus()) {
                extra_layout.setVisibility(View.VISIBLE);
                toolbarview.setVisibility(View.GONE);
                mLlRetry.performClick();
            } else {
                extra_layout.setVisibility(View.GONE);
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Initialize Method,Activity Created for first time*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        setContentView(R.layout.consent_screen);
        // initView must run before setData, because setData and loadOfflineData use the recycler
        // view, the error views and searchResultInterface that initView assigns.
        initView();
        setData();
    }

    /*Find id of all view and add listener to interactive view*/
    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mImgSearch = findViewById(R.id.imgSearch);
        mImgSearch.setOnClickListener(this);
        mEtSearch = findViewById(R.id.etSearch);
        mImgCancel = findViewById(R.id.imgCancel);
        mImgCancel.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(mContext));
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(R.id.llError);
        mLlParent = findViewById(R.id.llParent);
        // Called by the adapter after it filters. An empty result replaces the list with the
        // no-results view; any other size shows the list again.
        searchResultInterface= new ConsentFormAdapter.SearchResultInterface() {
            @Override
            public void searchList(ArrayList<ConsentFormModel.PayloadBean.AllEconsentsBean> filteredList) {
                if (filteredList.size() == 0) {
                    setInfoView(902, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_data, getResources().getString(R.string.no_results_found), "", false);
                } else {
                    setInfoViewSuccess(mRecyclerView, mLlError);
                }
            }
        };
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Each finished edit subscribes a debounced text-change stream into the shared
                    // disposable. It emits only after DEBOUNCETIMEOUT ms without further typing,
                    // and observeOn delivers on the main thread because searchQuery's observer
                    // changes views.
                    disposable.add(RxTextView.textChangeEvents(mEtSearch)
                            .debounce(Constants.DEBOUNCETIMEOUT, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(searchQuery()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /*Search Result Will Be Display in Recycler View*/
    private DisposableObserver<TextViewTextChangeEvent> searchQuery() {
        return new DisposableObserver<TextViewTextChangeEvent>() {
            @Override
            public void onNext(TextViewTextChangeEvent mString) {
                try {
                    // Trimming makes input of only spaces count as empty: "  ab " filters on "ab",
                    // while "   " resets the filter.
                    String searchText = mString.getText().toString().trim();
                    // Before any consent has been loaded there is no adapter, so only the clear
                    // icon's visibility follows the text.
                    if (consentAdapter != null) {
                        if (!searchText.equals("") && searchText.length() > 0) {
                            mImgCancel.setVisibility(View.VISIBLE);
                            consentAdapter.getFilter().filter(searchText);
                        } else {
                            // An empty query is the reset path, used both here and by the clear
                            // icon.
                            consentAdapter.getFilter().filter("");
                            mImgCancel.setVisibility(View.GONE);
                        }
                    } else {
                        if (!searchText.equals("")) {
                            mImgCancel.setVisibility(View.VISIBLE);
                        } else {
                            mImgCancel.setVisibility(View.GONE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
    }

    /*Called when the activity is becoming visible to the user*/
    @Override
    protected void onStart() {
        super.onStart();
        mTvToolbarTitle.setText(getString(R.string.consent_form));
    }

    /*Called when the activity is no longer visible to the user*/
    @Override
    public void onStop() {
        super.onStop();
        // Closes any progress dialog opened by setData, so it does not stay up after the screen is
        // no longer visible.
        SessionManagement.dismissProgressDialog();
    }

    /*Called before the activity is destroyed*/
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /*Called when a view has been clicked*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /*Allow the user to move to previous activity*/
            case R.id.imgBack:
                onBackPressed();
                break;
            /*Allow the user to clear the edit text*/
            case R.id.imgCancel:
                if (consentAdapter != null) {
                    // Resets the filter at once rather than waiting for the debounced observer,
                    // which the setText call below also triggers.
                    consentAdapter.getFilter().filter("");
                    mEtSearch.setText("");
                } else {
                    mEtSearch.setText("");
                }
                break;
            /*Move the focus to the search field*/
            case R.id.imgSearch:
                mEtSearch.requestFocus();
                break;
            /*Allow the user to Retry after facing any error while the screen initialization*/
            case R.id.llRetry:
                // Also reached from getNetworkStatus through performClick.
                setData();
                break;
            
        }
    }
    
    
    
    /* Received data will be divide and display in their respective layout*/
    @Override
    public void showResult(Object mData, int disposeId) {
        // The mData parameter shadows the field and is not read; the list is rebuilt from the
        // stored copy, so this.mData below refers to the field.
        SessionManagement.dismissProgressDialog();
        if (disposeId == Constants.REQUEST_CONCENT_FORM) {
            try {
                loadOfflineData();
            } catch (Exception e) {
                if (this.mData == null) {
                    setInfoView(901, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, mContext.getString(R.string.server_error), "", true);
                }
            }
        }
    }

    @Override
    public void showArrayResult(List mData, int disposeId) {

    }

    /*Remote Method, Interface Method Connected With Activity*/
    @Override
    public void onDisplayMessage(String message, int type, int disposeId) {
        SessionManagement.dismissProgressDialog();
        // Unlike onNoInternet, this does not check mData, so the message view is set even when a
        // stored list was loaded.
        setInfoView(disposeId, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                R.drawable.ic_server_error, message, "", true);
    }

    @Override
    public void onNoInternet(String message, int type, int disposeId) {
        try {
            SessionManagement.dismissProgressDialog();
            // The offline view is shown only when nothing was cached; with a stored list the user
            // keeps seeing it.
            if (mData == null) {
                setInfoView(600, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*Show the stored data and fetch fresh data from API*/
    private void setData(){
        try {
            loadOfflineData();
            // The progress dialog appears only when there is no stored copy to show while the
            // request runs.
            if (mData == null) {
                SessionManagement.showProgressDialog(this);
            }
            // Runs after loadOfflineData, so any no-data or error view it set gives way to the
            // list area until the reply calls loadOfflineData again.
            setInfoViewSuccess(mRecyclerView, mLlError);
            // User and client ids are sent as strings; showResult reacts only to a reply tagged
            // REQUEST_CONCENT_FORM.
            mConnectPresenter.getConsentFrom(Constants.REQUEST_CONCENT_FORM, disposable, "" + SessionManagement.getUserData(this).getUserID(), "" + SessionManagement.getUserData(this).getClientID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Load Locally stored data and display in the layout*/
    private void loadOfflineData() {
        try {
            mList = new ArrayList<>();
            Gson gson = new Gson();
            // If the stored value is null, Gson returns null, so mData becomes null and neither
            // branch below changes the views.
            mData = gson.fromJson(databaseHelper.getMasterData(mContext, Constants.REQUEST_CONCENT_FORM), ConsentFormModel.class);

            // Needs a payload and a status equal to SUCCESS, ignoring case; anything else falls to
            // the exception branch.
            if (mData != null && mData.getPayload() != null && mData.getStatus().equalsIgnoreCase("SUCCESS")) {
                if (mData.getPayload() != null && mData.getPayload().getAllEconsents() != null && mData.getPayload().getAllEconsents().size() > 0) {
                    setInfoViewSuccess(mRecyclerView, mLlError);
                    mList.addAll(mData.getPayload().getAllEconsents());
                    // Ids restart at 1 on every load, so three stored consents get 1, 2 and 3 in
                    // payload order.
                    int i=1;
                    /* Give each item a local sequential id starting at 1 */
                    for(ConsentFormModel.PayloadBean.AllEconsentsBean simpleModel:mList){
                        simpleModel.setLocalUniqueId(i);
                        i++;
                    }
                    // A new adapter is built on each load and receives searchResultInterface so
                    // its filtering reports back to this screen.
                    consentAdapter = new ConsentFormAdapter(ConsentFormActivity.this, mList, searchResultInterface);
                    mRecyclerView.setAdapter(consentAdapter);
                    consentAdapter.notifyDataSetChanged();
                } else {
                    // A successful reply with no consents shows the no-consent view instead of the
                    // list.
                    setInfoView(902, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_no_data, getResources().getString(R.string.no_consent_form), "", false);
                }
            } else {
                // A failed status without an exception object leaves the views as they were.
                if (mData != null && mData.getException() != null) {
                    setInfoView(mData.getException().getCode(), mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                            R.drawable.ic_server_error, mData.getException().getMessage(), "", true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Event bus handler: any id other than -1 reloads stored data, requests it again and shows a
     * short snackbar on mLlParent. An id of -1 or a null event does nothing.
     */
    @Subscribe
    public void getId(Events.UpdateSign event) {
        try {
            if (event != null) {
                if (event.getId() != -1) {
                    setData();
                    Snackbar snackbar = Snackbar.make(mLlParent, getString(R.string.consent_msg), Snackbar.LENGTH_SHORT);
                    View sbView = snackbar.getView();
                    // Background and text colours are read from theme attributes, so the snackbar
                    // follows the active theme.
                    sbView.setBackgroundColor(Constants.setTextColorFromAttribute(ConsentFormActivity.this, R.attr.themeSpecialColor_5));
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextColor(Constants.setTextColorFromAttribute(ConsentFormActivity.this, R.attr.textMediumColor));
                    snackbar.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
