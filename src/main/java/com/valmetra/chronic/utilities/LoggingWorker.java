/*
 * A WorkManager worker that scans the app's internal files directory for .log files. It can also
 * upload a file through GlobalPresenter and delete it once the server answers SUCCESS. Each doWork
 * run builds the Retrofit service, a CompositeDisposable and the presenter, then scans. Replies
 * arrive through the IResultView callbacks, of which only showResult acts. uploadLoggerFile
 * depends on doWork having created mPresentor and disposable.
 */
package com.valmetra.chronic.utilities;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.GsonBuilder;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.common.UploadImageResponse;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.networkhandler.remote.APIService;
import com.valmetra.chronic.networkhandler.remote.RetrofitClient;
import com.valmetra.chronic.presentor.GlobalPresenter;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LoggingWorker extends Worker implements IResultView {

    private final String loggingWorker = LoggingWorker.class.getSimpleName();
    private Context mContext;
    private File uploadFile;
    public GlobalPresenter mPresentor;
    public CompositeDisposable disposable;

    public LoggingWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
        this.mContext = context;
    }

    @NonNull
    @Override
    public Result doWork() {

        // Output data is attached only when checkLoggingFile returns true. If setup throws, the
        // exception is logged and plain success is still returned, so WorkManager does not retry.
        Data output = null;
        try {
            APIService mService = RetrofitClient.getClient(mContext).create(APIService.class);
            disposable = new CompositeDisposable();
            mPresentor = new GlobalPresenter(this, mService, mContext);
            if (checkLoggingFile(mContext)) {

                output = new Data.Builder()
                        .putString(loggingWorker, "Jobs Finished")
                        .build();
            }

            if (output != null) {
                return Result.success(output);
            }
        } catch (Exception ex) {
            ELog.e(loggingWorker, "Exception in RetrofitClient getClient", ex);
        }
        return Result.success();
    }

    /**
     * For each name ending in .log, logs it when the text before the first underscore differs from
     * today's date in yyyy-MM-dd form. Every path, including a caught exception, returns true.
     */
    private boolean checkLoggingFile(Context mContext) {
        try {
            File[] mFile = mContext.getFilesDir().listFiles();
            if (mFile != null) {
                for (File file : mFile) {
                    Log.e(loggingWorker, "checkLoggingFile: " + file.getName());
                    // A name with no underscore leaves the whole name as element 0, so it is
                    // compared to the date as a whole.
                    String[] mLogFile = file.getName().split("_");
                    if (file.getName().endsWith(".log")) {
                        if (!mLogFile[0].equals(DateUtils.getDateString(new Date(), "yyyy-MM-dd"))) {
                            Log.e(loggingWorker, "inner checkLoggingFile: " + file.getName());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    private void uploadLoggerFile(File mLogFile) {
        try {
            // The file is stored before the request so that showResult can delete it when the
            // reply arrives.
            uploadFile = mLogFile;
            // Size is counted in whole kilobytes by integer division, so 2047 bytes count as 1.
            // Files above Infrastructure.MAX_UPLOAD_FILE_SIZE are skipped without notice.
            int file_size = Integer.parseInt(String.valueOf(mLogFile.length() / 1024));
            if (file_size <= Infrastructure.MAX_UPLOAD_FILE_SIZE) {
                if (SessionManagement.checkConnection(mContext)) {
                    // Sent with a wildcard media type under form field "file", using the absolute
                    // path as the file name.
                    RequestBody requestFile =
                            RequestBody.create(MediaType.parse("*/*"), mLogFile);
                    MultipartBody.Part body =
                            MultipartBody.Part.createFormData("file", mLogFile.getAbsolutePath(), requestFile);
                    // 34 is the upload-image service code
                    mPresentor.uploadImage(disposable, Constants.ApiRequestCode.UPLOAD_IMAGE, SessionManagement.getUserData(mContext).getClientID(), body);
                } else {
                    // Without a connection nothing is sent, and an ErrorHandlerCode is built with
                    // the no-internet message.
                    new ErrorHandlerCode(mContext, 600, mContext.getResources().getString(R.string.no_internet_connection_message));
                }
            }

        } catch (Exception ex) {
            ELog.e(loggingWorker, "Exception in uploadImage", ex);
        }
    }

    @Override
    public void showResult(Object pResult, int pServiceCode) {
        // Only the upload request code is handled. On a SUCCESS status (any case), the stored file
        // is deleted and the reply is logged as JSON; a null status throws and is caught below.
        if (pServiceCode == Constants.ApiRequestCode.UPLOAD_IMAGE) {
            try {
                UploadImageResponse mDatalist = (UploadImageResponse) pResult;
                if (mDatalist != null && mDatalist.getStatus().equalsIgnoreCase("SUCCESS")) {
                    uploadFile.delete();
                    Log.e(loggingWorker, "success" + new GsonBuilder().create().toJson(mDatalist));
                }

            } catch (Exception ex) {
                ELog.e(loggingWorker, "Exception in showResult UPLOAD_IMAGE", ex);
            }
        }
    }


    @Override
    public void showArrayResult(List pList, int pServiceCode) {
    }

    @Override
    public void onNoInternet(String pServiceResponse, int pServiceCode, int pRetryCount) {

    }

    @Override
    public void onDisplayMessage(String pServiceResponse, int pServiceCode, int pRetryCount) {

    }


}
