/*
 * Runs one signing session for an e-consent form, using the presenter callbacks and a WebView.
 * onCreate reads the ids from the intent extras and requests the signing URL. showResult stores
 * the return URL and loads the signing page, while the error callbacks and the retry row replace
 * the WebView with an info view. The WebView client sends every navigation through checkSigned,
 * which compares it with returnUrl, so returnUrl must be set before the page loads. A progress
 * dialog is shown around each request and page load, and every path that ends one dismisses it.
 */
package com.valmetra.chronic.more.activites;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.eventbus.GlobalBus;
import com.valmetra.chronic.more.model.ConsentUrlModel;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.utilities.SessionManagement;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Opens one pending e-consent form for signing: it asks the server for the form's signing page and
 * shows it in a WebView. When the page navigates to the return URL the server gave with it, the
 * form is signed: the screen posts Events.UpdateSign with the form's local unique id (so the
 * consent list reloads and marks it signed) and closes.
 */
public class ViewEConsentActivity extends BaseActivity implements View.OnClickListener, IResultView {
    private final String TAG = ViewEConsentActivity.class.getSimpleName();
    /**
     * Callbacks carrying any other request code are ignored by showResult, onDisplayMessage and
     * onNoInternet.
     */
    private static final int REQUEST_ECONSENT_URL = Constants.ApiRequestCode.GET_ECONSENT_FORM_URL;

    private View toolbarview, extra_layout;
    private ImageView mImgBack, mImgError;
    private TextView mTvToolbarTitle, mTvErrorMessage, mTvErrorDetails;
    private LinearLayout mLlError, mLlRetry;
    private WebView mWebView;

    /**
     * Filled from the intent extras, and a missing extra leaves 0, except uniqueId, which falls
     * back to -1 and is then what UpdateSign carries.
     */
    private int userId, clientId, econsentId, uniqueId, orgNodeId;
    /**
     * Stays null until a successful response arrives; while it is null, checkSigned never matches
     * and a restored network sends a new request.
     */
    private String returnUrl;
    /**
     * Both shouldOverrideUrlLoading and onPageStarted may report the same return URL, so this flag
     * lets the event post and finish run only once.
     */
    private boolean signed = false;

    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {
        try {
            // Online hides toolbarview and shows extra_layout; offline does the reverse.
            if (event.getNetworkStatus()) {
                extra_layout.setVisibility(View.VISIBLE);
                toolbarview.setVisibility(View.GONE);
                // Retrying through the row's click runs the same onClick path as a user tap, and
                // only when the URL was never received, so a form already on screen is not
                // reloaded.
                if (returnUrl == null) {
                    mLlRetry.performClick();
                }
            } else {
                extra_layout.setVisibility(View.GONE);
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getNetworkStatus", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_econsent);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getInt("UserId", 0);
            clientId = bundle.getInt("ClientId", 0);
            econsentId = bundle.getInt("econsentID", 0);
            uniqueId = bundle.getInt("uniqueId", -1);
            orgNodeId = bundle.getInt("orgnodeid", 0);
        }
        initView();
        // The URL is requested once here rather than in onStart, so coming back to the screen
        // keeps the current page.
        getDataFromWebService();
    }

    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);
        extra_layout = findViewById(R.id.extra_layout);
        mImgBack = findViewById(R.id.imgBack);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mWebView = findViewById(R.id.webView);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);

        mImgBack.setOnClickListener(this);
        mLlRetry.setOnClickListener(this);
        mTvToolbarTitle.setText(getString(R.string.e_consent));

        // The settings are in place before any page loads, because the first load happens only
        // after showResult.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for the return URL stops the WebView from loading that page while
                // finish runs.
                return checkSigned(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Loads started by loadUrl do not pass through shouldOverrideUrlLoading, so the
                // start of each page is checked as well; the return value is not needed here.
                checkSigned(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ends the dialog shown before loadUrl, and runs after every page the form moves
                // to, not only the first.
                SessionManagement.dismissProgressDialog();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Leaving the screen during a request or a page load would otherwise leave the dialog
            // up.
            SessionManagement.dismissProgressDialog();
        } catch (Exception e) {
            ELog.e(TAG, "Exception in onStop", e);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the form's own pages before it leaves the screen, while the toolbar
        // back button finishes at once.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.llRetry:
                getDataFromWebService();
                break;
        }
    }

    private void getDataFromWebService() {
        try {
            SessionManagement.showProgressDialog(this);
            // The presenter hands its clientId to the CLIENT_ID path segment and its userId to
            // USER_ID, so the client id goes first here.
            mPresenter.getEConsentURL(REQUEST_ECONSENT_URL, disposable, clientId, userId, econsentId, orgNodeId);
        } catch (Exception e) {
            // Without this, a failure before the request is sent would leave the dialog showing.
            SessionManagement.dismissProgressDialog();
            ELog.e(TAG, "Exception in getDataFromWebService", e);
        }
    }

    /**
     * Reports whether the page reached the return URL; the first time it does, the form counts as
     * signed and the screen closes. Returning true stops the WebView from loading that URL.
     */
    private boolean checkSigned(String url) {
        // A prefix match: the return URL followed by a query string or a longer path still counts,
        // while any other page returns false and loads normally.
        if (returnUrl == null || url == null || !url.startsWith(returnUrl)) {
            return false;
        }
        if (!signed) {
            signed = true;
            ELog.i(TAG, "E-consent " + econsentId + " signed");
            // Subscribers receive uniqueId, not econsentId, to find the row to mark.
            GlobalBus.getBus().post(new Events.UpdateSign(uniqueId));
            finish();
        }
        return true;
    }

    @Override
    public void showResult(Object response, int requestCode) {
        SessionManagement.dismissProgressDialog();
        // The dialog is dismissed before this filter, so a stray callback also closes it.
        if (requestCode != REQUEST_ECONSENT_URL) {
            return;
        }
        try {
            ConsentUrlModel model = (ConsentUrlModel) response;
            // Success needs a status of SUCCESS in any letter case and a non-empty form URL. The
            // return URL is taken as given, so if it is null the form is never detected as signed.
            if (model != null && "SUCCESS".equalsIgnoreCase(model.getStatus()) && model.getPayload() != null
                    && model.getPayload().getUrl() != null && !model.getPayload().getUrl().equals("")) {
                returnUrl = model.getPayload().getReturnUrl();
                setInfoViewSuccess(mWebView, mLlError);
                // Shown again for the page load and dismissed in onPageFinished.
                SessionManagement.showProgressDialog(this);
                mWebView.loadUrl(model.getPayload().getUrl());
            } else if (model != null && model.getException() != null) {
                setInfoView(model.getException().getCode(), mWebView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_server_error, model.getException().getMessage(), "", true);
            } else {
                // When there is neither a usable payload nor a server exception, the fixed code
                // 901 is shown with the generic server error text.
                setInfoView(901, mWebView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                        R.drawable.ic_server_error, getString(R.string.server_error), "", true);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in showResult", e);
        }
    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        if (requestCode == REQUEST_ECONSENT_URL) {
            // The failed request's own message and code are shown in place of the WebView.
            setInfoView(errorCode, mWebView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_server_error, message, "", true);
        }
    }

    @Override
    public void onNoInternet(String message, int requestCode, int errorCode) {
        SessionManagement.dismissProgressDialog();
        if (requestCode == REQUEST_ECONSENT_URL) {
            // A lost connection uses the fixed code 600 and the no-internet texts, and
            // getNetworkStatus retries when the connection returns.
            setInfoView(600, mWebView, mLlError, mImgError, mTvErrorMessage, mTvErrorDetails, mLlRetry,
                    R.drawable.ic_no_internet, getString(R.string.no_internet_connection_message),
                    getString(R.string.no_internet_connection_sub_message), true);
        }
    }

    @Override
    public void showArrayResult(List result, int requestCode) {
        SessionManagement.dismissProgressDialog();
    }
}
