/*
 * Shows a remote file or page inside a WebView, using the "title" and "url" extras of the
 * launching intent. onCreate binds the views and configures the WebView. With a non-empty URL it
 * then starts a background task that probes the URL over HTTP through exists(). On success,
 * onPostExecute passes the URL through getURL, which wraps document types in a Google Docs viewer
 * link, and loads the result. A failed probe or an empty link gives a "file not found" toast,
 * while a missing URL goes to ErrorHandlerCode with code 901.
 */
package com.brareren.hicarelibrary.common.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.net.HttpURLConnection;
import java.net.URL;

public class WebViewActivity extends BaseActivity {

    private static final String TAG = WebViewActivity.class.getSimpleName();

    private ImageView mImgBack, mImgError;
    private TextView mTvToolbarTitle, mTvErrorMessage, mTvErrorDetails;
    private LinearLayout mLlContent, mLlRetry, mLlError;
    private WebView mWebView;

    /**
     * Bundle.getString returns null when the key is absent, so title can end up null despite this
     * default, which is why onStart checks it.
     */
    private String title = "";
    /**
     * Stays null when the intent has no extras; onCreate checks for null and "" before starting
     * the probe.
     */
    private String mUrl;
    private ViewFileOperation viewFileOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            mUrl = bundle.getString("url");
        }

        initView();
        // Must follow initView, because it dereferences mWebView, which is only assigned there.
        setWebPageSetting();

        // Example: a url extra of "" skips the task entirely, so no progress dialog appears and
        // ErrorHandlerCode receives 901 with the server_error text.
        if (mUrl != null && !mUrl.equals("")) {
            ELog.i(TAG, "URL => " + mUrl);
            viewFileOperation = new ViewFileOperation();
            // execute() passes no arguments; doInBackground reads the mUrl field instead of its
            // varargs.
            viewFileOperation.execute();
        } else {
            new ErrorHandlerCode(this, 901, getString(R.string.server_error));
        }
    }

    private void initView() {
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mLlContent = findViewById(R.id.llContent);
        mImgError = findViewById(R.id.imgError);
        mTvErrorMessage = findViewById(R.id.tvErrorMessage);
        mTvErrorDetails = findViewById(R.id.tvErrorDetails);
        mLlRetry = findViewById(R.id.llRetry);
        mLlError = findViewById(R.id.llError);
        mWebView = findViewById(R.id.webView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate on every start, so the title extra is already read; the
        // check covers intents whose extras lack "title".
        if (title != null) {
            mTvToolbarTitle.setText(title);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does blocking network I/O and is called from doInBackground; on the Android main thread the
     * connection would throw, and the catch below would turn that into false.
     */
    public boolean exists(String URLName) {
        boolean is_exists = false;
        try {
            // setFollowRedirects is static, so this changes the default for every
            // HttpURLConnection in the process, not just this one.
            HttpURLConnection.setFollowRedirects(true);
            HttpURLConnection con = (HttpURLConnection) new URL(URLName).openConnection();
            con.setRequestMethod("HEAD");
            int code = con.getResponseCode();
            // A server that refuses HEAD is asked again with a plain GET.
            if (code != HttpURLConnection.HTTP_OK && code != 999) {
                con.disconnect();
                con = (HttpURLConnection) new URL(URLName).openConnection();
                code = con.getResponseCode();
            }
            con.disconnect();
            // Redirects are followed; only 200 or 999 count as present, any other status or any
            // exception yields false.
            if ((code == HttpURLConnection.HTTP_OK) || (code == 999)) {
                is_exists = true;
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in exists", e);
        }
        return is_exists;
    }

    /**
     * Runs the existence probe off the main thread, then decides on the UI thread whether to load
     * the page or show a toast; the progress dialog spans the probe.
     */
    private class ViewFileOperation extends AsyncTask<String, Void, Void> {

        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs after
         * doInBackground completes; it stays false if the probe throws.
         */
        boolean exist = false;

        @Override
        protected void onPreExecute() {
            SessionManagement.showProgressDialog(WebViewActivity.this);
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                exist = exists(mUrl);
            } catch (Exception e) {
                ELog.d(TAG, "doInBackground: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Dismissed before any branch, so the dialog clears whether the page loads, a toast
            // shows, or an exception is caught.
            SessionManagement.dismissProgressDialog();
            try {
                if (exist) {
                    final String url = getURL(mUrl);
                    if (url != null && !url.equals("")) {
                        // onPostExecute already runs on the UI thread, so runOnUiThread executes
                        // this runnable immediately rather than posting it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.requestFocus();
                                mWebView.loadUrl(url);
                            }
                        });
                    } else {
                        // An empty link from getURL, such as for an archive, is reported the same
                        // way as a missing file.
                        SessionManagement.showToast(WebViewActivity.this, getString(R.string.file_not_found));
                    }
                } else {
                    SessionManagement.showToast(WebViewActivity.this, getString(R.string.file_not_found));
                }
            } catch (Exception e) {
                ELog.e(TAG, "Exception in ViewFileOperation onPostExecute", e);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            ELog.e(TAG, "onCancelled");
            try {
                SessionManagement.dismissProgressDialog();
            } catch (Exception e) {
                ELog.e(TAG, "Exception in ViewFileOperation onCancelled", e);
            }
        }
    }

    // Office and text documents are opened through the Google Docs viewer; archives yield an empty link
    private String getURL(String path) {
        String pathLink = "";
        if (path != null) {
            final String fileExt = SessionManagement.getFileExt(path).toLowerCase();
            switch (fileExt) {
                case "pdf":
                    pathLink = "https://docs.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(path);
                    break;
                case "doc":
                case "docx":
                    pathLink = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(path);
                    break;
                case "xls":
                case "xlsx":
                    pathLink = "https://docs.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(path);
                    break;
                case "ppt":
                case "pptx":
                    pathLink = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(path);
                    break;
                case "txt":
                    pathLink = "https://docs.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(path);
                    break;
                case "other":
                    // These suffix checks run on the raw path and are case-sensitive, unlike the
                    // lower-cased switch key.
                    if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
                        pathLink = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(path);
                    } else if (path.endsWith(".zip") || path.endsWith(".rar")) {
                        pathLink = "";
                    } else {
                        pathLink = path;
                    }
                    break;
                // Unlisted extensions load the original URL directly in the WebView.
                default:
                    pathLink = path;
                    break;
            }
        }
        return pathLink;
    }

    private void setWebPageSetting() {
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps link navigation inside this WebView
            // instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            // progress runs from 0 to 100; every update below 100 calls showProgressDialog, and
            // reaching 100 dismisses it.
            public void onProgressChanged(WebView view, int progress) {
                if (progress < 100) {
                    SessionManagement.showProgressDialog(WebViewActivity.this);
                }
                if (progress >= 100) {
                    SessionManagement.dismissProgressDialog();
                }
            }
        });
    }
}
