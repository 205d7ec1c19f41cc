/*
 * Every public request method builds a Single from APIService and passes it to the one private
 * helper, execute, together with a cache flag and the two numbers used as the cache key. execute
 * subscribes, writes the response to the cache when asked and then calls showResult. Failures go
 * through returnErrorMessage, which picks a message and a numeric code. The listener, service and
 * Context are fixed at construction and shared by all calls, while each subscription belongs to
 * the CompositeDisposable the caller passes in. The INetworkResult callbacks skip all of this and
 * forward straight to the view.
 */
package com.brareren.hicarelibrary.presentor;

import android.content.Context;

import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.networkhandler.errors.NoConnectivityException;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.INetworkResult;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.APIService;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter for the vitals screens (devices, readings, reading notes) and the consultation
 * diagnosis tab. Each call runs on the IO scheduler and answers on the main thread through
 * showResult, or through onDisplayMessage / onNoInternet, tagged with the caller's request code.
 * The lists that screens read back from the local cache (readings 937, reading notes 940, patient
 * devices 916) are stored in the transaction table before the view is told.
 */
public class GlobalPresenter implements INetworkResult {

    /**
     * Log tag, used only when returnErrorMessage itself fails.
     */
    private static final String TAG = GlobalPresenter.class.getSimpleName();
    /**
     * Receives every result and error; the calls made from execute always arrive on the main
     * thread.
     */
    private IResultView iResultViewListener;
    private APIService mAPIService;
    /**
     * Kept for the cache write in execute and for the fallback error string.
     */
    private Context mContext;

    public GlobalPresenter(IResultView iResultViewListener, APIService mApiService, Context mContext) {
        this.iResultViewListener = iResultViewListener;
        this.mAPIService = mApiService;
        this.mContext = mContext;
    }

    /**
     * Forwards straight to the view; nothing here is cached, unlike the path through execute.
     */
    @Override
    public void onSuccess(Object success, int requestCode) {
        iResultViewListener.showResult(success, requestCode);
    }

    /**
     * Passes the error code through unchanged, without the exception mapping of
     * returnErrorMessage.
     */
    @Override
    public void onError(String message, int requestCode, int errorCode) {
        iResultViewListener.onDisplayMessage(message, requestCode, errorCode);
    }

    /**
     * Vital readings of one patient over the last deviceDataRange days. Cached under the patient
     * and the day range, which is how VitalsReadingsActivity and ReadingFragment read it back.
     */
    public void getDeviceData(final int mRequestCode, CompositeDisposable mDisposable, int clientId, final int patientId, String timeZone, final int deviceDataRange) {
        // deviceDataRange is used twice: as the query range and as the days argument of the cache
        // write, so a 7-day and a 30-day fetch for the same patient are saved with days 7 and 30
        // respectively.
        execute(mRequestCode, mDisposable, mAPIService.getDeviceDetail(clientId, patientId, timeZone, deviceDataRange),
                true, patientId, deviceDataRange);
    }

    /**
     * Notes of one reading. Cached under the reading's device data id, which AddNoteActivity
     * reads back to fill its list.
     */
    public void getDeviceReadingNote(final int mRequestCode, CompositeDisposable mDisposable, int clientId, int userId, int patientId, final int deviceDataId, String timeZone) {
        // The reading id fills execute's patientId slot, so this cache row is keyed by reading
        // rather than by patient; days is 0.
        execute(mRequestCode, mDisposable, mAPIService.getVitalReadingNote(clientId, userId, patientId, deviceDataId, timeZone),
                true, deviceDataId, 0);
    }

    /**
     * Posts a note on a reading of the patient; the body carries the text, flags and deviceDataID.
     */
    public void addNote(final int mRequestCode, CompositeDisposable mDisposable, int clientId, int userId, int patientId, String timeZone, JsonObject note) {
        // Not cached: the reply reaches the view only through showResult, so nothing can be read
        // back from the table later.
        execute(mRequestCode, mDisposable, mAPIService.submitNote(clientId, userId, patientId, timeZone, note),
                false, 0, 0);
    }

    /**
     * Devices and device kits of one patient. Cached under the patient, which NurseDevicesActivity
     * reads back to build its list.
     */
    public void getPatientDevices(final int mRequestCode, CompositeDisposable mDisposable, int clientId, int userId, final int patientId) {
        // Cached with days 0, so of the two key numbers only the patient id varies between calls.
        execute(mRequestCode, mDisposable, mAPIService.getPatientDevices(clientId, userId, patientId),
                true, patientId, 0);
    }

    /**
     * Devices inside one asset (device kit).
     */
    public void getAssetDeviceList(final int mRequestCode, CompositeDisposable mDisposable, int clientId, int userId, int assetId) {
        // Not cached, like addNote; the list lives only as long as the view keeps it.
        execute(mRequestCode, mDisposable, mAPIService.getAssetDeviceList(clientId, userId, assetId),
                false, 0, 0);
    }

    /**
     * Diagnoses of one patient, the patient's user id going in the path.
     */
    public void getDiagnosis(final int mRequestCode, CompositeDisposable mDisposable, int clientId, int patientId) {
        execute(mRequestCode, mDisposable, mAPIService.getDiagnosisList(clientId, patientId),
                false, 0, 0);
    }

    /**
     * Sends manually entered readings (one JSON object per reading) for one user device.
     */
    public void insertManualReading(final int mRequestCode, CompositeDisposable mDisposable, int clientId, int userDeviceId, JsonArray readings) {
        execute(mRequestCode, mDisposable, mAPIService.insertManualReading(clientId, userDeviceId, readings),
                false, 0, 0);
    }

    /**
     * Runs the request and hands its response to the view. With cache set, the JSON of the
     * response is first stored in the transaction table under the request code, patientId and
     * days. The Disposable goes into the caller's bag, so clearing it cancels the call.
     */
    private <T> void execute(final int mRequestCode, CompositeDisposable mDisposable, Single<T> request,
                             final boolean cache, final int patientId, final int days) {
        // subscribeWith starts the request at once and returns the observer, which is then added
        // to the bag; if the bag is already disposed, add disposes the new subscription
        // immediately.
        mDisposable.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<T>() {
                    @Override
                    public void onSuccess(T response) {
                        // The cache write runs on the main thread, after observeOn, and is called
                        // before showResult, so the row is written before the view hears of the
                        // response.
                        if (cache) {
                            // The whole response object is serialized with a fresh Gson instance;
                            // the two zero arguments are the same for every cached request.
                            Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientId, 0, 0, days, mContext);
                        }
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /**
     * Same mapping as the other presenters: an HTTP error keeps its status code,
     * OnErrorNotImplementedException is 404, no connection goes to onNoInternet with 600, and
     * everything else (DNS failure, timeout, ...) is 500 with the exception's message or
     * "Server error".
     */
    private void returnErrorMessage(Throwable e, int mRequestCode) {
        // Any exception from the listener or from the resource lookup is logged and swallowed, so
        // in that case the view gets no callback for this request.
        try {
            if (e instanceof HttpException) {
                // Keeps the HTTP status, e.g. a 401 reply reaches the view as errorCode 401.
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, ((HttpException) e).code());
            } else if (e instanceof OnErrorNotImplementedException) {
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, 404);
            } else if (e instanceof NoConnectivityException) {
                // Only this branch dismisses the progress dialog before telling the view.
                SessionManagement.dismissProgressDialog();
                iResultViewListener.onNoInternet(e.getMessage(), mRequestCode, 600);
            } else if (e.getMessage() != null) {
                // Reached for failures of any other type, e.g. a timeout whose exception carries a
                // message; that message is shown with 500.
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, 500);
            } else {
                // A null message falls back to the localized server error string, still with 500.
                iResultViewListener.onDisplayMessage(mContext.getString(R.string.server_error), mRequestCode, 500);
            }
        } catch (Exception e1) {
            ELog.e(TAG, "Exception in returnErrorMessage", e1);
        }
    }
}
