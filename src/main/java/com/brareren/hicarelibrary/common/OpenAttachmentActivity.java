/*
 * Shows one attachment taken from the first element of a serialized list in the launching intent.
 * onCreate reads the model, and onStart launches ViewFileOperation to check in the background that
 * the link answers over HTTP. When the check succeeds, getURL picks what to load: jpg and png go
 * to an ImageView through Picasso, and everything else goes to a WebView, with office, pdf and
 * text types wrapped in the Google Docs online viewer. onStop cancels the check, so a result never
 * arrives after the activity is hidden, and the next onStart runs it again. A failed check or an
 * empty URL shows a file-not-found toast.
 */
package com.brareren.hicarelibrary.common;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.model.Attachment;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.squareup.picasso.Picasso;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Activity to display a single attachment.
 */
public class OpenAttachmentActivity extends BaseActivity {
    private final String TAG = OpenAttachmentActivity.class.getSimpleName();
    private WebView webview;
    private ImageView img_attachment;


    /**
     * Holds only the first element of the serialized list. It stays null when the extra is missing
     * or the API level is below KitKat, which leaves onStart idle.
     */
    private Attachment myAttachmentModel;

    private ViewFileOperation viewFileOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_attachment);

        webview = findViewById(R.id.webview);
        img_attachment = findViewById(R.id.img_attachment);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && (bundle.getSerializable("myAttachmentModel") != null)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The extra must be a non-empty ArrayList of Attachment. java.util.Objects needs
                // API 19, hence the KitKat check.
                myAttachmentModel = ((ArrayList<Attachment>) Objects.requireNonNull(bundle.getSerializable("myAttachmentModel"))).get(0);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check starts again each time the activity becomes visible, because onStop cancels
        // any check still running.
        if (myAttachmentModel != null && myAttachmentModel.getAttachmentLink() != null
                && !myAttachmentModel.getAttachmentLink().equals("")) {
            viewFileOperation = new ViewFileOperation();
            viewFileOperation.execute();//To check the given url is there or not...
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (viewFileOperation != null) {
            // cancel(true) interrupts the background thread. A cancelled task delivers onCancelled
            // instead of onPostExecute, so the views are not touched after stop.
            viewFileOperation.cancel(true);
            viewFileOperation = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Displays a web page to view a document or image.
     *
     * @param url the URL to display
     */
    private void displayWebPage(String url) {
        // Single-column layout, overview mode and a wide viewport fit document pages to the screen
        // width, and built-in zoom lets the user enlarge them.
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.loadUrl(url);
    }

    /*
        Checks availability of a given url
     */
    public boolean exists(String url) {
        // Returns true only for code 200 or 999. A HEAD request is tried first, and any other code
        // triggers one retry on a new connection with the default GET method, so a server that
        // rejects HEAD still gets a GET check. Any exception, including a malformed URL or a
        // network error, gives false. This must run off the main thread, as it does inside
        // ViewFileOperation.
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("HEAD");
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != 999) {
                connection.disconnect();
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setInstanceFollowRedirects(true);
                code = connection.getResponseCode();
            }
            connection.disconnect();
            return (code == HttpURLConnection.HTTP_OK || code == 999);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Gets the URL to use to display the attachment.
     *
     * @param model Attachment model
     * @return the URL based on the file type
     */
    private String getURL(Attachment model) {
        // An empty result means the type cannot be shown, and onPostExecute then shows the
        // file-not-found toast.
        String url = "";
        if (model.getAttachmentLink() != null) {
            // doc, docx, ppt, pptx, and the xls and xlsx links of type other, use the viewer
            // endpoint; pdf, xls, xlsx and txt use viewerng. Both endpoints take the encoded link
            // as the url query parameter. jpg, png, video, url and unknown extensions use the raw
            // link.
            switch (model.getExtensionName().toLowerCase()) {
                case "doc":
                    // Uri.encode percent-escapes the link, so its own ? and & characters stay
                    // inside the url parameter.
                    url = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(model.getAttachmentLink());
                    break;
                case "docx":
                    url = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(model.getAttachmentLink());
                    break;
                case "pdf":
                    url = "https://docs.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(model.getAttachmentLink());
                    break;
                case "ppt":
                    url = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(model.getAttachmentLink());
                    break;
                case "pptx":
                    url = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(model.getAttachmentLink());
                    break;
                case "xls":
                    url = "https://docs.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(model.getAttachmentLink());
                    break;
                case "xlsx":
                    url = "https://docs.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(model.getAttachmentLink());
                    break;
                case "txt":
                    url = "https://docs.google.com/viewerng/viewer?embedded=true&url=" + Uri.encode(model.getAttachmentLink());
                    break;
                case "video":
                    url = model.getAttachmentLink();
                    break;
                case "jpg":
                    url = model.getAttachmentLink();
                    break;
                case "png":
                    url = model.getAttachmentLink();
                    break;
                case "url":
                    url = model.getAttachmentLink();
                    break;
                // For type other, the link's own suffix decides. zip and rar links give an empty
                // URL and so end in the file-not-found toast.
                case "other":
                    if (model.getAttachmentLink().endsWith(".xls"))
                        url = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(model.getAttachmentLink());
                    else if (model.getAttachmentLink().endsWith(".xlsx"))
                        url = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(model.getAttachmentLink());
                    else if (model.getAttachmentLink().endsWith(".zip"))
                        url = "";
                    else if (model.getAttachmentLink().endsWith(".rar"))
                        url = "";
                    else
                        url = model.getAttachmentLink();
                    break;
                default:
                    url = model.getAttachmentLink();
                    break;
            }
        }
        return url;
    }

    private class ViewFileOperation extends AsyncTask<String, Void, Void> {
        /**
         * Written in doInBackground and read in onPostExecute, which AsyncTask runs only after
         * doInBackground finishes.
         */
        boolean exist = false;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // Checks the raw attachment link, not the viewer URL that getURL builds.
                exist = exists(myAttachmentModel.getAttachmentLink());
            } catch (Exception e) {
                ELog.d(TAG, "doInBackground: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            try {
                if (exist) {
                    String url = getURL(myAttachmentModel);
                    if (url == null || url.equals("")) {
                        SessionManagement.showToast(OpenAttachmentActivity.this, getString(R.string.file_not_found));
                    } else if (url.toLowerCase().endsWith("jpg") || url.toLowerCase().endsWith("png")) {
                        img_attachment.setVisibility(View.VISIBLE);
                        webview.setVisibility(View.GONE);
                        // Picasso loads the raw link and center-crops it into a 500×500 image.
                        Picasso.get().load(myAttachmentModel.getAttachmentLink()).resize(500, 500).centerCrop().into(img_attachment);
                    } else {
                        webview.setVisibility(View.VISIBLE);
                        displayWebPage(url);
                    }
                } else {
                    SessionManagement.showToast(OpenAttachmentActivity.this, getString(R.string.file_not_found));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }
    }

    /**
     * Web page client class for displaying a web page.
     */
    private class DisPlayWebPageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Plain http links are handed to another app through ACTION_VIEW, and returning true
            // keeps the WebView from loading them. https and other schemes return false and load
            // in place.
            if (url != null && url.startsWith("http://")) {
                view.getContext().startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }
}
