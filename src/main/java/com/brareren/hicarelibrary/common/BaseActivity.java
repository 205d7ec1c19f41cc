package com.brareren.hicarelibrary.common;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.APIService;
import com.brareren.hicarelibrary.networkhandler.remote.RetrofitClient;
import com.brareren.hicarelibrary.presentor.CommunicationPresenter;
import com.brareren.hicarelibrary.presentor.GlobalPresenter;
import com.brareren.hicarelibrary.presentor.ProfilePresenter;
import com.brareren.hicarelibrary.presentor.SchedulePresenter;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.brareren.hicarelibrary.utilities.SharedPrefsUtils;

import org.greenrobot.eventbus.Subscribe;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base for the library's activities, the twin of BaseFragment: applies the chosen theme, builds the
 * shared API service, presenters, disposable bag and database helper, and keeps the activity on
 * the global event bus from onCreate to onDestroy. It also holds the attachment helpers of the
 * mail screens (camera, gallery, file picker and the upload progress dialog).
 */
public class BaseActivity extends AppCompatActivity implements IResultView {

    private static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Request codes of the pickers; subclasses handle them in onActivityResult.
     */
    public static final int MULTI_SELECT_GALLERY = 1;
    public static final int REQUEST_CAMERA = 3;
    public static final int SELECT_FILE = 4;

    /**
     * Permission request codes: when granted, onRequestPermissionsResult opens the camera (10),
     * the gallery (20) or the file picker (30).
     */
    public static final int PERMISSION_CAMERA = 10;
    public static final int PERMISSION_GALLERY = 20;
    public static final int PERMISSION_FILE = 30;

    /**
     * Static, so it holds whichever library activity most recently ran onCreate or onStart.
     */
    public static Context mContext;
    public static APIService apiService;
    public GlobalPresenter mGlobalPresenter;
    public CommunicationPresenter mConnectPresentor;
    public ProfilePresenter profilePresenter;
    public SchedulePresenter schedulePresenter;
    public CompositeDisposable disposable;
    public DatabaseHelper databaseHelper;
    private final ConnectivityChangeReceiver connectivityChangeReceiver = new ConnectivityChangeReceiver();

    /**
     * Horizontal 0-100 dialog of an attachment upload, created by uploadProgress.
     */
    public ProgressDialog progressDialog;

    /**
     * Path of the file the camera writes the photo to, set by openCamera.
     */
    public String mCameraImagePath;

    /**
     * Rejects typed or pasted text holding emoji (surrogate characters) or other symbols, as in
     * the chat windows.
     */
    public InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate inflates anything.
        SharedPrefsUtils.setAppTheme(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        apiService = RetrofitClient.getClient(this).create(APIService.class);
        disposable = new CompositeDisposable();
        mConnectPresentor = new CommunicationPresenter(this, apiService, mContext);
        profilePresenter = new ProfilePresenter(this, apiService, mContext);
        schedulePresenter = new SchedulePresenter(this, apiService, mContext);
        mGlobalPresenter = new GlobalPresenter(this, apiService, mContext);
        if (!GlobalBus.getBus().isRegistered(this)) {
            GlobalBus.getBus().register(this);
        }
        databaseHelper = new DatabaseHelper(this, new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mContext = this;
        // onDestroy disposes the bag; a fresh one is made so new calls have somewhere to go.
        if (disposable == null || disposable.isDisposed()) {
            disposable = new CompositeDisposable();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver posts the online/offline state to the event bus while the screen shows.
        registerReceiver(connectivityChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Only the offline case is posted, so screens show their no-internet state on return.
        if (!SessionManagement.checkConnection(this)) {
            GlobalBus.getBus().post(new Events.NetworkSubscriber(false));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectivityChangeReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
        dismissUploadProgressDialog();
        GlobalBus.getBus().unregister(this);
    }

    /**
     * Receives network status changes; screens override it to show or hide their offline view.
     */
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber event) {

    }

    /**
     * Shows the main view and hides the info view, clearing its image and texts and hiding the
     * retry button.
     */
    public void setInfoViewSuccess(View viewmain, View infoView) {
        setInfoView(200, viewmain, infoView, null, null, null, null, 0, "", "", false);
    }

    /**
     * Switches between the content view (200) and the info view (any other code), then fills the
     * info view. HTTP errors 400, 401, 403, 404, 405, 500, 502 and 504 show the server-error image
     * and title with no body; other codes (600 offline, 902 no data, ...) show the caller's image,
     * title and body. Every view argument may be null and is then skipped.
     */
    public void setInfoView(int statusCode, View viewmain, View infoView, ImageView errorImg, TextView errorMsgTitle, TextView errorMsgBody, View errorTryBtn, int errorImgResId, String titleReceived, String titleMsg, boolean isTryAgainVisible) {
        BaseFragment.showInfoView(this, statusCode, viewmain, infoView, errorImg, errorMsgTitle, errorMsgBody, errorTryBtn, errorImgResId, titleReceived, titleMsg, isTryAgainVisible);
    }

    /**
     * Opens the camera on a new empty JPEG in the app's external pictures folder (shared through
     * the app's FileProvider) and keeps its path in mCameraImagePath; the photo comes back to
     * onActivityResult with REQUEST_CAMERA.
     */
    public void openCamera() {
        try {
            String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            File image = File.createTempFile("IMG_" + stamp + "_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            mCameraImagePath = image.getAbsolutePath();
            Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", image);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (IOException | IllegalArgumentException | ActivityNotFoundException e) {
            mCameraImagePath = null;
            ELog.e(TAG, "Exception in openCamera", e);
        }
    }

    /**
     * Lets the user pick one image; it comes back to onActivityResult with MULTI_SELECT_GALLERY.
     */
    public void getImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, MULTI_SELECT_GALLERY);
        } catch (ActivityNotFoundException e) {
            ELog.e(TAG, "Exception in getImageFromGallery", e);
        }
    }

    /**
     * Lets the user pick one file of any type; it comes back to onActivityResult with SELECT_FILE.
     */
    public void fileGetFromStorage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, SELECT_FILE);
        } catch (ActivityNotFoundException e) {
            ELog.e(TAG, "Exception in fileGetFromStorage", e);
        }
    }

    /**
     * Continues the attachment action the subclass asked permissions for. The camera needs the
     * CAMERA grant; the gallery and file pickers are system screens that hand back a readable
     * Uri, so they open whatever the storage answer was.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_CAMERA:
                if (isGranted(Manifest.permission.CAMERA, permissions, grantResults)) {
                    openCamera();
                } else {
                    SessionManagement.showToast(this, getString(R.string.permission_denied));
                }
                break;
            case PERMISSION_GALLERY:
                getImageFromGallery();
                break;
            case PERMISSION_FILE:
                fileGetFromStorage();
                break;
            default:
                break;
        }
    }

    private boolean isGranted(String permission, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (permission.equals(permissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /**
     * Size in whole megabytes, rounded down: a 25.4 MB file gives 25.
     */
    public long getFileSize(File file) {
        return file.length() / (1024 * 1024);
    }

    /**
     * Shows a non-cancelable horizontal 0-100 progress dialog for an upload; the caller then sets
     * its message and progress from the ProgressRequestBody callbacks.
     */
    public void uploadProgress(Context context) {
        dismissUploadProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setMessage(getString(R.string.uploading));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void dismissUploadProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showResult(Object result, int requestCode) {

    }

    @Override
    public void showArrayResult(List result, int requestCode) {

    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {

    }

    @Override
    public void onNoInternet(String message, int requestCode, int errorCode) {

    }
}
