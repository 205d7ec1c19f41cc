/*
 * Shows the directory list in a RecyclerView, filled from the response that databaseHelper stores
 * under Constants.REQUEST_DIRECTORY and requested again through mConnectPresenter. setData shows
 * any stored copy first and then always sends the request. The presenter answers through the
 * IResultView callbacks: showResult re-reads the store, and the error callbacks show an info view
 * only while mData is null. Typed search text is debounced through RxTextView and passed to the
 * adapter's filter, whose result comes back through searchResultInterface. A network event from
 * the event bus swaps the two header views and, once connected, repeats the load through the retry
 * view.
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

import com.google.gson.Gson;
import com.valmetra.chronic.R;
import com.valmetra.chronic.R.id;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.more.adapter.DirectoryAdapter;
import com.valmetra.chronic.more.model.DirectoryModel;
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

public class DirectoryActivity extends BaseActivity implements View.OnClickListener, IResultView {
    private ImageView mImgBack, mImgSearch, mImgCancel, mImgError;
    private TextView mTvToolbarTitle, mTvErrorMessage, mTvErrorDetails;
    private View toolbarview, extra_layout;
    private RecyclerView mRecyclerView;
    private EditText mEtSearch;
    /**
     * Last parsed stored response. It stays null until loadOfflineData parses a non-null string,
     * and the error callbacks treat null here as "nothing on screen yet" before replacing the list
     * with an error view.
     */
    private DirectoryModel mData;
    private LinearLayout mLlError, mLlRetry;
    /**
     * Built anew each time loadOfflineData finds at least one row, so search events that arrive
     * before the first load are dropped by searchQuery.
     */
    private DirectoryAdapter directoryAdapter;
    private DirectoryAdapter.SearchResultInterface searchResultInterface;

    /**
     * Connectivity event from the event bus. When connected, extra_layout replaces toolbarview and
     * a click on the retry view is simulated, which runs setData again. When disconnected, the two
     * views swap back. Any exception is printed and dropped.
     */
    @Subscribe
    @Override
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        setContentView(R.layout.directory_screen);
        // initView must run before setData, which uses the views and the searchResultInterface
        // that initView creates.
        initView();
        handleIntent();
        setData();
    }

    private void initView() {
        toolbarview = findViewById(id.toolbarview);
        extra_layout = findViewById(id.extra_layout);
        mImgBack = findViewById(id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.directory));
        mImgSearch = findViewById(id.imgSearch);
        mEtSearch = findViewById(id.etSearch);
        mImgCancel = findViewById(id.imgCancel);
        mImgCancel.setOnClickListener(this);
        mRecyclerView = findViewById(id.recyclerView);
        mImgError = findViewById(id.imgError);
        mTvErrorMessage = findViewById(id.tvErrorMessage);
        mTvErrorDetails = findViewById(id.tvErrorDetails);
        mLlRetry = findViewById(id.llRetry);
        mLlRetry.setOnClickListener(this);
        mLlError = findViewById(id.llError);
        // DirectoryAdapter calls this with the filtered rows. An empty list swaps the RecyclerView
        // for the info view with code 902 and the no-search-result image; any other size brings
        // the list back.
        searchResultInterface = new DirectoryAdapter.SearchResultInterface() {
            @Override
            public void searchList(ArrayList<DirectoryModel.PayloadBean.DirectoryListBean> list) {
                if (list.size() == 0) {
                    setInfoView(902, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_search_result, getResources().getString(R.string.no_results_found), "", false);
                } else {
                    setInfoViewSuccess(mRecyclerView, mLlError);
                }
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(mContext));
    }

    private void setData() {
        // Clears any earlier error view so the cached list, if present, is visible again.
        setInfoViewSuccess(mRecyclerView, mLlError);
        // The stored copy is shown before the request goes out. The progress dialog appears only
        // when nothing could be parsed from the store.
        loadOfflineData();
        if (mData == null) {
            SessionManagement.showProgressDialog(this);
        }
        // The request is sent even when a cached list exists. User and client ids are passed as
        // strings by appending them to an empty string.
        mConnectPresenter.getDirectoryList(Constants.REQUEST_DIRECTORY, disposable, "" + SessionManagement.getUserData(this).getUserID(), "" + SessionManagement.getUserData(this).getClientID());

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Each edit subscribes another observer to the field's change events.
                    // skipInitialValue drops the event that carries the current text at
                    // subscription time. debounce passes a change on only after DEBOUNCETIMEOUT ms
                    // with no further change, and the result is delivered on the main thread.
                    disposable.add(RxTextView.textChangeEvents(mEtSearch)
                            .skipInitialValue()
                            .debounce(Constants.DEBOUNCETIMEOUT, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(searchQuery()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearch.requestFocus();
            }
        });
    }

    /**
     * Builds the observer that applies search text. The text is trimmed, so spaces alone count as
     * empty. Non-empty text shows the cancel icon and filters the adapter; empty text resets the
     * filter and hides the icon. With no adapter yet, the event does nothing, and errors and
     * completion are ignored.
     */
    private DisposableObserver<TextViewTextChangeEvent> searchQuery() {
        return new DisposableObserver<TextViewTextChangeEvent>() {
            @Override
            public void onNext(TextViewTextChangeEvent onTextChangeEvent) {
                String textChange = onTextChangeEvent.getText().toString().trim();
                if (directoryAdapter != null) {
                    if (!textChange.equals("") && textChange.length() > 0) {
                        mImgCancel.setVisibility(View.VISIBLE);
                        directoryAdapter.getFilter().filter(textChange);
                    } else {
                        directoryAdapter.getFilter().filter("");
                        mImgCancel.setVisibility(View.GONE);
                    }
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

    private void handleIntent() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back closes the activity; retry reruns the whole setData sequence.
            case R.id.imgBack:
                finish();
                break;
            case R.id.llRetry:
                setData();
                break;
            // The filter is cleared before the text. Setting the empty text then raises a change
            // event that, after the debounce, hides the cancel icon through searchQuery.
            case R.id.imgCancel:
                try {
                    directoryAdapter.getFilter().filter("");
                    mEtSearch.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void showArrayResult(List array, int apiFlag) {

    }

    /**
     * Success path for requests: the dialog is closed and, for the directory flag, the list is
     * rebuilt from the store. If parsing throws, mData keeps its earlier value because the
     * assignment never completes. In that case the server-error view with code 901 appears only
     * when nothing was loaded before.
     */
    @Override
    public void showResult(Object object, int apiFlag) {
        SessionManagement.dismissProgressDialog();
        if (apiFlag == Constants.REQUEST_DIRECTORY) {
            try {
                loadOfflineData();
            } catch (Exception e) {
                if (mData == null) {
                    setInfoView(901, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, mContext.getString(R.string.server_error), "", true);
                }
            }
        }
    }

    /**
     * Parses the stored JSON into mData; a null string makes Gson return null. A SUCCESS status,
     * in any letter case, with at least one row builds a new adapter. SUCCESS with a missing or
     * empty list shows the empty-directory view. Any other response that carries an exception
     * shows that exception's code and message. A response that is not SUCCESS and has no exception
     * changes nothing on screen.
     */
    private void loadOfflineData() {
        mData = new Gson().fromJson(databaseHelper.getMasterData(mContext, Constants.REQUEST_DIRECTORY), DirectoryModel.class);
        if (mData != null && mData.getStatus() != null && mData.getStatus().equalsIgnoreCase("SUCCESS")) {
            if (mData.getPayload() != null && mData.getPayload().getDirectoryList() != null && mData.getPayload().getDirectoryList().size() > 0) {
                setInfoViewSuccess(mRecyclerView, mLlError);
                directoryAdapter = new DirectoryAdapter(this, mData.getPayload().getDirectoryList(), searchResultInterface);
                mRecyclerView.setAdapter(directoryAdapter);
            } else {
                setInfoView(902, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, getResources().getString(R.string.directory_empty), "", false);
            }
        } else if (mData != null && mData.getException() != null) {
            setInfoView(mData.getException().getCode(), mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, mData.getException().getMessage(), "", true);
        }
    }

    /**
     * Shows the server message with its response code only when mData is null, so a list loaded
     * from the store stays visible.
     */
    @Override
    public void onDisplayMessage(String message, int response_code, int apiFlag) {
        SessionManagement.dismissProgressDialog();
        if (mData == null) {
            setInfoView(response_code, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
        }
    }

    /**
     * The no-internet view uses code 600 with a message and a sub message, again only when nothing
     * was loaded.
     */
    @Override
    public void onNoInternet(String message, int response_code, int apiFlag) {
        SessionManagement.dismissProgressDialog();
        if (mData == null) {
            setInfoView(600, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
