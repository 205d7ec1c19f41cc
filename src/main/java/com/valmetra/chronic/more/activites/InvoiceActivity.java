/*
 * Shows the billing invoices for the patient id passed in the intent extras, using the response
 * that databaseHelper stores under Constants.REQUEST_INVOICE. setData either sends the billing
 * request through mConnectPresenter or re-reads the store. The presenter answers through the
 * IResultView callbacks: showResult rebuilds the list, and the error callbacks show an info view
 * unless a SUCCESS response is held. Typed search text is debounced and passed to InvoiceAdapter's
 * filter, whose result returns through searchResultInterface. A network event from the event bus
 * swaps the header views and, once connected, reruns setData through the retry view.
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
import com.valmetra.chronic.more.adapter.InvoiceAdapter;
import com.valmetra.chronic.more.model.BillingInvoiceModel;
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

public class InvoiceActivity extends BaseActivity implements View.OnClickListener, IResultView {
    private String TAG=InvoiceActivity.class.getSimpleName();
    private ImageView mImgBack, mImgSearch, mImgCancel, mImgError;
    private TextView mTvToolbarTitle, mTvErrorMessage, mTvErrorDetails;
    private View toolbarview, extra_layout;
    private RecyclerView mRecyclerView;
    private EditText mEtSearch;
    /**
     * Last parsed stored response. Its status decides whether setData asks the server again and
     * whether an error may replace the list.
     */
    private BillingInvoiceModel mData;
    private LinearLayout mLlError, mLlRetry;
    private InvoiceAdapter invoiceAdapter;
    private InvoiceAdapter.SearchResultInterface searchResultInterface;
    /**
     * Patient whose invoices are requested. It stays 0 when the intent has no extras, and getInt
     * also gives 0 when the key is absent.
     */
    private int patientId;

    /**
     * Connectivity event from the event bus. When connected, extra_layout replaces toolbarview and
     * the retry view is clicked in code, so setData runs. A request then goes out only if no
     * SUCCESS response is held; otherwise the store is simply re-read. Exceptions are printed and
     * dropped.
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
        // Extras are read before setData runs, so patientId is already set when the request is
        // built.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            patientId = bundle.getInt("patientId", 0);
        }
        overridePendingTransition(R.anim.right_enter, R.anim.left_out);
        setContentView(R.layout.invoice_screen);
        initView();
        setData();
    }

    private void initView() {
        toolbarview = findViewById(id.toolbarview);
        extra_layout = findViewById(id.extra_layout);
        mImgBack = findViewById(id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(id.tvToolbarTitle);
        mTvToolbarTitle.setText(getString(R.string.invoices));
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

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Unlike the directory screen, searchResultInterface is not created here; setData assigns
        // it.
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(mContext));
    }

    /**
     * The request is sent while mData is null or does not hold a successful response. After a
     * successful load, retry just re-reads the cache and does not ask the server again.
     */
    private void setData() {
        setInfoViewSuccess(mRecyclerView, mLlError);
        if (mData == null || !"SUCCESS".equalsIgnoreCase(mData.getStatus())) {
            SessionManagement.showProgressDialog(this);
            // Client id and patientId go to the billing request under the REQUEST_INVOICE flag,
            // which showResult checks before reading the store.
            mConnectPresenter.getBilling(Constants.REQUEST_INVOICE, disposable, SessionManagement.getUserData(this).getClientID(),patientId);
        } else {
            loadOfflineData();
        }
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
                    // There is no skipInitialValue here, so each new subscription also emits the
                    // field's current text once, after the debounce, and searchQuery applies the
                    // filter for that text. Each edit adds another subscription to disposable.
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
        // loadOfflineData passes this to every new InvoiceAdapter, and the adapter reports
        // filtered rows here. No rows shows the no-results view with code 902; any rows brings the
        // list back. Each setData call replaces the instance, but only adapters built afterwards
        // receive the new one.
        searchResultInterface = new InvoiceAdapter.SearchResultInterface() {
            @Override
            public void searchList(ArrayList<BillingInvoiceModel.PayloadBean.BillingInvocesBean> list) {
                if (list.size() == 0) {
                    setInfoView(902, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_search_result, mContext.getString(R.string.no_results_found), "", false);
                } else {
                    setInfoViewSuccess(mRecyclerView, mLlError);
                }
            }

        };
        mImgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtSearch.requestFocus();
            }
        });
        // Replaces the activity, which initView set as the cancel click listener, so onClick has
        // no cancel case. The filter is reset only when an adapter and its filter exist; the text
        // is cleared either way, and the resulting change event hides the icon after the debounce.
        mImgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invoiceAdapter != null && invoiceAdapter.getFilter() != null) {
                    invoiceAdapter.getFilter().filter("");
                    mEtSearch.setText("");
                } else {
                    mEtSearch.setText("");
                }
            }
        });
    }

    /**
     * The text is trimmed, so spaces alone count as empty. Unlike the directory screen, the cancel
     * icon follows the text even before an adapter exists, and any exception while filtering is
     * printed and dropped. Errors and completion from the stream are ignored.
     */
    private DisposableObserver<TextViewTextChangeEvent> searchQuery() {
        return new DisposableObserver<TextViewTextChangeEvent>() {
            @Override
            public void onNext(TextViewTextChangeEvent onTextChangeEvent) {
                try {
                    String textChange = onTextChangeEvent.getText().toString().trim();
                    if (invoiceAdapter != null) {
                        if (!textChange.equals("") && textChange.length() > 0) {
                            mImgCancel.setVisibility(View.VISIBLE);
                            invoiceAdapter.getFilter().filter(textChange);
                        } else {
                            invoiceAdapter.getFilter().filter("");
                            mImgCancel.setVisibility(View.GONE);
                        }
                    } else {
                        if (!textChange.equals("")) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back uses onBackPressed rather than finish, so any back handling in the activity
            // chain runs. Retry reruns setData under its request-or-reload rule.
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.llRetry:
                setData();
                break;
        }
    }

    @Override
    public void showArrayResult(List array, int apiFlag) {

    }

    /**
     * Success path: the dialog is closed and, for the invoice flag, the list is rebuilt from the
     * store. If parsing throws, mData keeps its earlier value, so the server-error view with code
     * 901 appears only when no response was ever parsed.
     */
    @Override
    public void showResult(Object object, int apiFlag) {
        SessionManagement.dismissProgressDialog();
        if (apiFlag == Constants.REQUEST_INVOICE) {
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
     * Rebuilds the list from the stored JSON, which a null string turns into a null mData. With at
     * least one invoice, a new adapter is attached and notified. With none, the empty message
     * depends on the user's role: ROLE_PATIENT gets no_invoice and any other role gets
     * nurse_no_invoice. A non-SUCCESS response with an exception shows its code and message; one
     * without an exception leaves the screen unchanged.
     */
    private void loadOfflineData() {
        String response = databaseHelper.getMasterData(mContext, Constants.REQUEST_INVOICE);
        mData = new Gson().fromJson(response, BillingInvoiceModel.class);
        if (mData != null && mData.getStatus() != null && mData.getStatus().equalsIgnoreCase("SUCCESS")) {
            if (mData.getPayload() != null && mData.getPayload().getBillingInvoces() != null && mData.getPayload().getBillingInvoces().size() > 0) {
                setInfoViewSuccess(mRecyclerView, mLlError);
                invoiceAdapter = new InvoiceAdapter(this, mData.getPayload().getBillingInvoces(), searchResultInterface);
                mRecyclerView.setAdapter(invoiceAdapter);
                invoiceAdapter.notifyDataSetChanged();
            } else {
                String s = getString(R.string.nurse_no_invoice);
                if (SessionManagement.getUserData(InvoiceActivity.this).getRoleID() == Constants.UserType.ROLE_PATIENT) {
                    s = getString(R.string.no_invoice);
                }
                setInfoView(902, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_data, s, "", false);
            }
        } else if (mData != null && mData.getException() != null) {
            setInfoView(mData.getException().getCode(), mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, mData.getException().getMessage(), "", true);
        }
    }

    @Override
    public void onDisplayMessage(String message, int response_code, int apiFlag) {
        SessionManagement.dismissProgressDialog();
        // An error or no-internet state replaces the list only when no list was loaded from the
        // cache.
        if (mData == null || !"SUCCESS".equalsIgnoreCase(mData.getStatus())) {
            setInfoView(response_code, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_server_error, message, "", true);
        }
    }

    @Override
    public void onNoInternet(String message, int response_code, int apiFlag) {
        SessionManagement.dismissProgressDialog();
        // Shows code 600 with the no-internet message and sub message, under the same SUCCESS
        // check as onDisplayMessage.
        if (mData == null || !"SUCCESS".equalsIgnoreCase(mData.getStatus())) {
            setInfoView(600, mRecyclerView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry, R.drawable.ic_no_internet, mContext.getString(R.string.no_internet_connection_message), mContext.getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
