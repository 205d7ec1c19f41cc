/*
 * Sends the nurse app's backend requests and returns each outcome to one IResultView, tagged with
 * the request code the caller passes in. Each public method gets an RxJava Single from APIService,
 * runs it on the IO scheduler, observes it on the Android main thread, and adds the observer to
 * the caller's CompositeDisposable. On success, most read requests first store the response as
 * Gson JSON through a Constants save method and then call showResult; write requests and a few
 * reads skip the store. Every failure goes through returnErrorMessage, which turns the exception
 * type into an error code for onDisplayMessage or onNoInternet. The request code is the only link
 * between a callback and its request, so concurrent requests need distinct codes.
 */
package com.valmetra.chronic.presentor;

import android.content.Context;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.common.BaseResponse;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.networkhandler.errors.NetworkHandler;
import com.brareren.hicarelibrary.networkhandler.errors.NoConnectivityException;
import com.valmetra.chronic.networkhandler.globalcallback.INetworkResult;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.networkhandler.remote.APIService;
import com.valmetra.chronic.patient.model.AcknowledgeAllMedicationRequest;
import com.valmetra.chronic.patient.model.AcknowledgeAllMedicationRequestV1;
import com.valmetra.chronic.patient.model.AcknowledgeMedicationRequestV1;
import com.valmetra.chronic.patient.model.AddNoteModel;
import com.valmetra.chronic.patient.model.AddVitalNotesModel;
import com.valmetra.chronic.patient.model.SurveyAcknowledgeRequest;
import com.valmetra.chronic.utilities.SessionManagement;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements INetworkResult, so the NetworkHandler built in the constructor can report through
 * onSuccess and onError. The presenter keeps no per-request state: the request code and the
 * disposable container come with every call, so one instance can serve many overlapping requests.
 */
public class NurseGlobalPresenter implements INetworkResult {

    private final String TAG = NurseGlobalPresenter.class.getSimpleName();
    /**
     * Supplied by the caller and used by every request method. Each public method calls one of its
     * methods to get the Single it subscribes to, and none of them retries a failed Single.
     */
    private APIService mAPIService;
    /**
     * Built with this presenter as its INetworkResult, so any results it reports reach the view
     * through onSuccess and onError below.
     */
    private NetworkHandler networkHandler;
    /**
     * Receives every result and error from this class. Callbacks from the Rx observers arrive on
     * the main thread because of observeOn, so the view may touch its widgets directly.
     */
    private IResultView iResultViewListener;
    /**
     * Used to load the server_error string and passed to every Constants save call, so it must
     * stay valid for as long as requests are in flight.
     */
    private Context mContext;
    /**
     * Created with the same context as the saves. Its open listener does nothing, and no method
     * here waits for the database to open.
     */
    private DatabaseHelper databaseHelper;

    /**
     * The view and the API service are stored as given, with no null check, so a null view fails
     * only when the first result or error arrives.
     */
    public NurseGlobalPresenter(IResultView iResultViewListener, APIService mAPIService, Context mContext) {
        this.iResultViewListener = iResultViewListener;
        this.mAPIService = mAPIService;
        this.mContext = mContext;
        networkHandler = new NetworkHandler(this);
        // The open callback is empty, so construction returns at once and no request waits for the
        // database.
        databaseHelper = new DatabaseHelper(mContext, new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {

            }
        });
    }

    /**
     * Forwards the response straight to the view. Unlike the Rx paths, nothing is stored locally
     * first.
     */
    @Override
    public void onSuccess(Object response, int requestCode) {
        iResultViewListener.showResult(response, requestCode);
    }

    /**
     * Passes the message and both codes on unchanged. The exception-to-code mapping in
     * returnErrorMessage is not applied on this path.
     */
    @Override
    public void onError(String message, int requestCode, int errorCode) {
        iResultViewListener.onDisplayMessage(message, requestCode, errorCode);
    }

    /**
     * Chooses the error code from the exception type. The instanceof checks run in order, and the
     * first match wins. For example, an HttpException with status 404 reaches the view as
     * (message, requestCode, 404). A lost connection gives onNoInternet with 600. Unknown host,
     * socket timeout and any other exception with a message give 500. An exception with a null
     * message gives the server_error string with 500. If anything inside the try throws, the catch
     * reports the original exception's message, or server_error when it is null, with 500.
     */
    private void returnErrorMessage(Throwable e, int mRequestCode) {
        try {
            if (e instanceof HttpException) {
                HttpException exception = (HttpException) e;
                // Uses the HTTP status from the response as the error code, so the view can tell a
                // 401 from a 500.
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, exception.code());

            } else if (e instanceof OnErrorNotImplementedException) {
                // This exception type is always reported as 404, whatever its cause.
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, 404);
            } else if (e instanceof IllegalStateException) {
                HttpException exception = (HttpException) e;
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, exception.code());
            } else if (e instanceof NoConnectivityException) {
                // Closes the progress dialog held by SessionManagement before the view is told.
                // The other branches leave the dialog to the view.
                SessionManagement.dismissProgressDialog();
                NoConnectivityException exception = (NoConnectivityException) e;
                // Uses onNoInternet instead of onDisplayMessage, with the fixed code 600, so the
                // view can show an offline state apart from server errors.
                iResultViewListener.onNoInternet(exception.getMessage(), mRequestCode, 600);
            } else if (e instanceof UnknownHostException) {
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, 500);
            } else if (e instanceof SocketTimeoutException) {
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, 500);
            } else if (e.getMessage() != null) {
                // Any other exception reaches the view with its own message and code 500.
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, 500);
            } else
                iResultViewListener.onDisplayMessage(mContext.getString(com.valmetra.chronic.R.string.server_error), mRequestCode, 500);
        } catch (Exception exp) {
            // The stack trace of the failure that happened while reporting is printed; the view
            // still gets the original exception's text.
            exp.printStackTrace();
            if (e.getMessage() != null) {
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, 500);
            } else
                iResultViewListener.onDisplayMessage(mContext.getString(com.valmetra.chronic.R.string.server_error), mRequestCode, 500);
        }
    }

    /**
     * Loads the dashboard for the given client and user. timeZone and timestamp are only sent to
     * the server and are not part of the stored record.
     */
    public void getNurseDashboard(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, String timeZone, long timestamp) {

        // subscribeOn(io) runs the HTTP call on an IO thread. observeOn(mainThread) moves map and
        // both observer callbacks to the main thread, so the cache write and showResult both
        // happen there. Adding the observer to mNetworkCall lets the caller cancel the request by
        // disposing the container; after that neither callback fires.
        mNetworkCall.add(mAPIService.getNurseDashboard(clientId, userId, timeZone, timestamp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // The response is cached before it is shown, so the stored copy matches
                        // what the view got. The master table call takes only the request code and
                        // the JSON, with no client or user id.
                        Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(response), mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    // A failure leaves the local table untouched, so any copy stored by an earlier
                    // success is still there.
                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Fetches conference room data by the conferenceId string. Nothing is stored; the response
     * goes straight to the view.
     */
    public void conferenceRoom(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, String conferenceId) {

        mNetworkCall.add(mAPIService.getConferenceRoom(clientId, userId, conferenceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }

    /**
     * Loads the patient list for the client and user. The master table record gets only the
     * request code and JSON, so clientId, userId and timeZone are not stored with it.
     */
    public void getPatients(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, String timeZone) {

        mNetworkCall.add(mAPIService.getPatients(clientId, userId, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(response), mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * orgsByUserId is sent as given. Besides the fixed role value, the call always sends 30L and
     * "L". The stored record again carries only the request code.
     */
    public void getNeedingUrgentCare(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, String timeZone, String roleId, String orgsByUserId) {

        // The request time is taken from the device clock at the moment of the call. The
        // roleId parameter is not passed on; the value sent is a fixed argument.
        mNetworkCall.add(mAPIService.getNeedingUrgentCare(clientId, userId, timeZone, "4", orgsByUserId, new Date().getTime(), 30L, "L")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(response), mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Requests the patient overview for the last days days. The response is stored with patientId
     * in the first id slot and days in the last slot, so overviews for 7 and 30 days are saved as
     * separate records.
     */
    public void getPatientOverView(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int patientId, String timeZone, int days) {

        mNetworkCall.add(mAPIService.getOverview(clientId, patientId, timeZone, days)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // The two middle slots are 0 because an overview has no device or second
                        // id.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientId, 0, 0, days, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }

    /**
     * Loads compliance calendar data for one device type. deviceTypeId fills the second slot, so
     * each device type for a patient is stored apart.
     */
    public void getVitalsComplianceCalendarData(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientId, int deviceTypeId, String timeZone, int days) {

        mNetworkCall.add(mAPIService.getVitalsComplianceCalendarData(clientId, userId, patientId, deviceTypeId, timeZone, days)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // For example, patient 12, device type 3 and 30 days are saved as (12, 3,
                        // 0, 30).
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientId, deviceTypeId, 0, days, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Lists the device types for one patient. Only patientId is stored; the days slot is 0 because
     * the request has no day range.
     */
    public void getDeviceTypes(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientId) {

        mNetworkCall.add(mAPIService.getDeviceTypes(clientId, userId, patientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientId, 0, 0, 0, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Loads the detail of one patient. The stored record has patientID with zeros in the other
     * slots, so timeZone does not set it apart.
     */
    public void getPatientDetail(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID, String timeZone) {

        mNetworkCall.add(mAPIService.getPatientDetail(clientId, userId, patientID, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, 0, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }

    /**
     * Fetches the critical counts for the logged-in user. timeZone is sent but not stored, and the
     * stored id is the user id instead of a patient id.
     */
    public void getPatientDetailCriticalCount(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, String timeZone) {

        mNetworkCall.add(mAPIService.getPatientDetailCriticalCount(clientId, userId, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // The user id goes in the slot other methods use for a patient id.
                        // Lookups for this request code must therefore pass userId there.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), userId, 0, 0, 0, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Loads statistics for one patient in the given timeZone. The stored record keeps only
     * patientID; timeZone is not saved with it.
     */
    public void getStatistics(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID, String timeZone) {

        // userId is accepted but is not sent with this call.
        mNetworkCall.add(mAPIService.getStatistics(clientId, patientID, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // Shares its slot layout (patientID, 0, 0, 0) with other per-patient
                        // reads, so only mRequestCode tells these records apart.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, 0, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Loads a patient's notes. The response is stored with patientID alone, so notes fetched in
     * different time zones share one record.
     */
    public void getNotes(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID, String timeZone) {

        mNetworkCall.add(mAPIService.getNotes(clientId, userId, patientID, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // This stored copy is not changed by addNote; it is only refreshed when
                        // getNotes succeeds again.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, 0, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Posts a new note for the patient along with addNoteModel. Nothing is stored on success; the
     * view gets the server's answer as is.
     */
    public void addNote(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID, String timeZone, AddNoteModel addNoteModel) {

        mNetworkCall.add(mAPIService.addNote(clientId, userId, patientID, timeZone, addNoteModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Fetches the threshold values for one patient. The stored record uses patientID only.
     */
    public void getThresholdsValue(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID) {

        // userId is accepted but is not sent with this call.
        mNetworkCall.add(mAPIService.getThresholdsValue(clientId, patientID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, 0, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Calls the getStatistics overload that takes a day count instead of a time zone. userId is
     * not sent, and days fills the last stored slot, so 7-day and 30-day adherence are saved
     * apart.
     */
    public void getAdherence(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID, int days) {

        mNetworkCall.add(mAPIService.getStatistics(clientId, patientID, days)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, days, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }

    /**
     * Loads medications for the current device day. The start and end of that day are built in the
     * device's time zone and converted with DateUtils.toUTC before sending. onlyDayString is sent
     * as well.
     */
    public void getMedication(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID, String timeZone, int days) {
        // The variables start empty or null and are filled inside the try; the request below reads
        // them after the catch.
        String onlyDayString = "";
        Date toDate = null;
        Date fromDate = null;
        try {
            Date currentTime = new Date();

            // Formats the current device time as yyyy-MM-dd, giving the calendar day D used for
            // every bound below.
            onlyDayString = DateUtils.getDateString(currentTime, "yyyy-MM-dd");
            SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // A SimpleDateFormat created without a time zone parses in the device's default zone,
            // so D 00:00:00 means local midnight.
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Today's range: start and end of the current day
            fromDate = sd.parse(onlyDayString + " 00:00:00");

            // For a device day D, toDate is D 23:59:59 in local time, one second before the next
            // midnight. The range is therefore closed at both ends.
            toDate = sd1.parse(onlyDayString + " 23:59:59");

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Both bounds go through DateUtils.toUTC with DateUtils.utcTZ. days and timeZone are sent
        // unchanged alongside them.
        mNetworkCall.add(mAPIService.getMedication(clientId, userId, patientID, timeZone, days, DateUtils.toUTC(fromDate.getTime(), DateUtils.utcTZ), DateUtils.toUTC(toDate.getTime(), DateUtils.utcTZ), onlyDayString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // Stored by patientID and days, like the other ranged reads; the day
                        // string is not part of the record.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, days, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }

    /**
     * The date range is built from the day of calendar, and calendar is also used as the cache
     * key when the response is stored.
     */
    public void getPatientMedication(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientId, String timeZone, Calendar calendar) {
        String onlyDayString = "";
        Date toDate = null;
        Date fromDate = null;
        try {
            // The calendar's time is converted to a Date, then formatted as yyyy-MM-dd in the
            // device zone, the same way getMedication does it.
            onlyDayString = DateUtils.getDateString(DateUtils.millisecondsToDate(calendar.getTimeInMillis()), "yyyy-MM-dd");
            // Same bounds as getMedication, but for the day of the caller's calendar instead of
            // today.
            SimpleDateFormat sd1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // For a calendar on day D, fromDate is local midnight of D; toDate on the next line is
            // D 23:59:59.
            fromDate = sd.parse(onlyDayString + " 00:00:00");
            toDate = sd1.parse(onlyDayString + " 23:59:59");

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The day count sent is always 30, whatever the calendar day is.
        mNetworkCall.add(mAPIService.getMedication(clientId, userId, patientId, timeZone, 30, DateUtils.toUTC(fromDate.getTime(), DateUtils.utcTZ), DateUtils.toUTC(toDate.getTime(), DateUtils.utcTZ), onlyDayString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // calendar.getTimeInMillis() is read again when the response arrives, not
                        // when the request was made. The caller must therefore leave the calendar
                        // unchanged until the callback, or the record is saved under a different
                        // time.
                        Constants.saveScheduleDataIntoMasterTable(mRequestCode, new Gson().toJson(response), calendar.getTimeInMillis(), mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }

    /**
     * Acknowledges every missed medication in the request for this client and user. Nothing is
     * stored; the raw response goes to the view.
     */
    public void acknowledgeAllMissedMedications(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, AcknowledgeAllMedicationRequest request) {
        mNetworkCall.add(mAPIService.acknowledgeAllMissedMedications(clientId, userId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }

    /**
     * The V1 variant is typed as BaseResponse all the way through, so the view receives a
     * BaseResponse instead of an untyped Object.
     */
    public void acknowledgeAllMissedMedicationsV1(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, AcknowledgeAllMedicationRequestV1 request) {
        mNetworkCall.add(mAPIService.acknowledgeAllMissedMedicationsV1(clientId, userId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse apply(BaseResponse response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }

    /**
     * Takes the same AcknowledgeAllMedicationRequest type as the bulk call but goes to the
     * single-acknowledge endpoint. Nothing is stored.
     */
    public void acknowledgeMissedMedication(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, AcknowledgeAllMedicationRequest request) {
        mNetworkCall.add(mAPIService.acknowledgeMissedMedication(clientId, userId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }

    /**
     * The V1 single acknowledgement sends an AcknowledgeMedicationRequestV1 and passes the untyped
     * response to the view without storing it.
     */
    public void acknowledgeMissedMedicationV1(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, AcknowledgeMedicationRequestV1 request) {
        mNetworkCall.add(mAPIService.acknowledgeMissedMedicationV1(clientId, userId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Loads the diagnoses linked to one patient and stores them under patientID.
     */
    public void getDiagnosis(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID) {

        mNetworkCall.add(mAPIService.getDiagnosis(clientId, userId, patientID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, 0, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Lists the diagnoses that can be added for one patient.
     */
    public void getAvailableDiagnosis(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientId) {

        // userId is accepted but is not sent with this call.
        mNetworkCall.add(mAPIService.getAvailableDiagnosis(clientId, patientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // The list is fetched for one patient but saved in the master table with
                        // only the request code, so the patient id is not stored with it.
                        Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(response), mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Links a diagnosis to the patient. userId is not sent, and nothing is stored, so the
     * getDiagnosis record stays as it was until it is loaded again.
     */
    public void associateDiagnosis(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientId, int diagnosisId) {

        mNetworkCall.add(mAPIService.associateDiagnosis(clientId, patientId, diagnosisId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Removes the link between a diagnosis and the patient. Like associateDiagnosis, it ignores
     * userId and stores nothing.
     */
    public void dissociateDiagnosis(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientId, int diagnosisId) {

        mNetworkCall.add(mAPIService.dissociateDiagnosis(clientId, patientId, diagnosisId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /** The allergy, vaccination and procedure associate and dissociate calls (user = the patient). */
    public void associateAllergy(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientId, int allergyId) {
        // The Single is built here and subscribed in call. userId is accepted but not sent, as in
        // the other five wrappers below.
        call(mRequestCode, mNetworkCall, mAPIService.associateAllergy(clientId, patientId, allergyId));
    }

    /**
     * Removes an allergy from the patient through the shared call path; nothing is stored.
     */
    public void dissociateAllergy(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientId, int allergyId) {
        call(mRequestCode, mNetworkCall, mAPIService.dissociateAllergy(clientId, patientId, allergyId));
    }

    /**
     * Adds a vaccination to the patient. The result comes back under mRequestCode with no local
     * save.
     */
    public void associateVaccination(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientId, int vaccinationId) {
        call(mRequestCode, mNetworkCall, mAPIService.associateVaccination(clientId, patientId, vaccinationId));
    }

    /**
     * Removes a vaccination from the patient through call; userId is not sent.
     */
    public void dissociateVaccination(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientId, int vaccinationId) {
        call(mRequestCode, mNetworkCall, mAPIService.dissociateVaccination(clientId, patientId, vaccinationId));
    }

    /**
     * Adds a medical procedure to the patient through the shared call path.
     */
    public void associateMedicalProcedure(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientId, int procedureId) {
        call(mRequestCode, mNetworkCall, mAPIService.associateMedicalProcedure(clientId, patientId, procedureId));
    }

    /**
     * Removes a medical procedure from the patient. Like the other five wrappers, it gives the
     * view the raw response and stores nothing.
     */
    public void dissociateMedicalProcedure(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientId, int procedureId) {
        call(mRequestCode, mNetworkCall, mAPIService.dissociateMedicalProcedure(clientId, patientId, procedureId));
    }

    /** Runs the request off the main thread and hands its answer or failure to the view under the request code. */
    private void call(int mRequestCode, CompositeDisposable mNetworkCall, Single<?> request) {
        // Accepts a Single of any element type and has no map step. On success the response goes
        // straight to the view with no cache write, and failures use the same returnErrorMessage
        // mapping as every other method.
        mNetworkCall.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }


    /**
     * Loads the patient's vaccinations. userId is not sent, and the record is stored under
     * patientID.
     */
    public void getVaccination(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID) {

        mNetworkCall.add(mAPIService.getVaccination(clientId, patientID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, 0, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Loads the patient's allergies. userId is not sent, and the record is stored under patientID.
     */
    public void getAllergies(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID) {

        mNetworkCall.add(mAPIService.getAllergies(clientId, patientID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, 0, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Loads the patient's medical procedures. userId is not sent, and the response is stored under
     * patientID.
     */
    public void getMedicalProcetures(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID) {

        mNetworkCall.add(mAPIService.getMedicalProcedures(clientId, patientID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, 0, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Sends timeZone, duration and the startTime and endTime bounds unchanged. None of them is
     * stored with the response, so reports for different ranges share the one patientID record.
     */
    public void getLabReports(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID, String timeZone, int duration, long startTime, long endTime) {

        mNetworkCall.add(mAPIService.getLabReports(clientId, patientID, timeZone, duration, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, 0, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Loads the care plans for the patient. userId is sent to the server, but only patientID goes
     * into the stored record.
     */
    public void getCarePlans(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID) {

        mNetworkCall.add(mAPIService.getCarePlans(clientId, userId, patientID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, 0, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Loads consent forms for the patient. userId is not sent, and the response is stored under
     * patientID.
     */
    public void getConsentForms(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID) {

        mNetworkCall.add(mAPIService.getConsentForms(clientId, patientID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, 0, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Loads patient info with client, user and patient ids, and stores it under patientID only.
     */
    public void getPatientInfo(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID) {

        mNetworkCall.add(mAPIService.getPatientInfo(clientId, userId, patientID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, 0, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * The three ids are sent as decimal strings made by concatenating with an empty string;
     * clientId 7 becomes "7".
     */
    public void getCareCircle(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID) {

        mNetworkCall.add(mAPIService.getCareCircle("" + clientId, "" + userId, "" + patientID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // The record is stored with the int patientID, not the string form that
                        // was sent.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, 0, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }

    /**
     * Lists devices for the client and user. Nothing is stored; the response goes straight to the
     * view.
     */
    public void getAvailableDevices(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientId) {

        // patientId is accepted but is not sent; the device list depends only on client and
        // user.
        mNetworkCall.add(mAPIService.getAvailableDevices(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }

    /**
     * Inactivates targetUserId. Nothing is stored, and no list here is reloaded, so the caller
     * must reload any list that should drop that user.
     */
    public void inactivateUser(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int targetUserId) {

        // userId is accepted but is not sent. targetUserId is the user the request acts on,
        // separate from the caller's userId.
        mNetworkCall.add(mAPIService.inactivateUser(clientId, targetUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }

    /**
     * Loads surveys for the patient, filtered by userType, status and date, with at most maxLimit
     * entries.
     */
    public void getSurveyList(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int patientID, int userType, String status, long date, int maxLimit) {

        // status is a string and date is a long, and both are passed through unchanged. The
        // parameter order here (client, patient, user type) differs from most methods, which put userId
        // before patientID.
        mNetworkCall.add(mAPIService.surveyList(clientId, patientID, userType, status, date, maxLimit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // maxLimit fills the slot other methods use for days, so each limit is
                        // stored under its own key. status is not part of the key, so a later
                        // status for the same limit lands under the same key.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, maxLimit, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }

    /**
     * Loads readings from every device over days days. The response is stored with patientID and
     * days, so each range gets its own record.
     */
    public void getAllDeviceReadings(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID, int days, String timeZone) {

        // userId is accepted but is not sent. patientID fills the USER_ID path, days the
        // deviceDataRange query and timeZone the timezone query.
        mNetworkCall.add(mAPIService.getAllDeviceReadings(clientId, patientID, days, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // The middle slots are 0 here, while getDeviceReadings fills the second
                        // slot with deviceID; all-device and per-device records therefore differ
                        // when deviceID is not 0.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, days, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }

    /**
     * Loads readings for one device over days days. userId is not sent.
     */
    public void getDeviceReadings(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID, int deviceID, int days, String timeZone) {

        mNetworkCall.add(mAPIService.getDeviceReadings(clientId, patientID, deviceID, days, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // For example, patient 12, device 5 and 14 days are saved as (12, 5, 0,
                        // 14); timeZone is not stored.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, deviceID, 0, days, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }

    /**
     * Posts notes for a vital reading along with addVitalNotesModel. Nothing is stored, and stored
     * reading records stay as they were until loaded again.
     */
    public void addVitalNotes(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID, String timeZone, AddVitalNotesModel addVitalNotesModel) {

        mNetworkCall.add(mAPIService.addVitalNotes(clientId, userId, patientID, timeZone, addVitalNotesModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }

    /**
     * Fetches the notes for one device's readings. The result is only shown, never stored, so each
     * visit asks the server again.
     */
    public void viewVitalNotes(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientId, int deviceID, String timeZone) {

        mNetworkCall.add(mAPIService.viewVitalNotes(clientId, userId, patientId, deviceID, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Pending surveys are cached under patientID alone. status and date are not part of the
     * key.
     */
    public void getPatientPendingSurveyList(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int patientID, int userType, String status, long date) {

        // userType, status and date are sent to the server. The response is then saved under
        // patientID with zeros in the other slots.
        mNetworkCall.add(mAPIService.getPatientPendingSurveyList(clientId, patientID, userType, status, date)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, 0, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }

    /**
     * alerted is sent as given. The record is stored under patientID only, so different day counts
     * share one record.
     */
    public void getPatientCompletedSurveyList(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int patientID, int numberOfDays, String alerted) {

        // Only numberOfDays is sent as a string for this call; it is turned into decimal text.
        mNetworkCall.add(mAPIService.getPatientCompletedSurveyList(clientId, patientID, "" + numberOfDays, alerted)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, 0, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * encryptedPathVars, status and userSurveyLogID are sent exactly as given; nothing here builds
     * or checks them.
     */
    public void getPatientSurveyAnswers(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int surveyID, String encryptedPathVars, String status, String userSurveyLogID) {

        mNetworkCall.add(mAPIService.getPatientSurveyAnswers(clientId, userId, surveyID, encryptedPathVars, status, userSurveyLogID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {

                        // The survey id takes the primary key slot instead of a patient id, so
                        // answers are stored per survey. status and userSurveyLogID are not part of
                        // the key.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), surveyID, 0, 0, 0, mContext);

                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }

    /**
     * surveyQuestionID, timeZone and numberOfDays are sent unchanged; numberOfDays is already a
     * string here, unlike getPatientCompletedSurveyList.
     */
    public void getPatientSurveyAcknowledgeDetails(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int surveyID, int userSurveyLogID, int surveyQuestionID, String timeZone, String numberOfDays) {

        mNetworkCall.add(mAPIService.getPatientSurveyAcknowledgeDetails(clientId, userId, surveyID, userSurveyLogID, surveyQuestionID, timeZone, numberOfDays)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        // The survey id and the user survey log id fill the first two key slots.
                        // surveyQuestionID and numberOfDays are not part of the key, so different
                        // questions or day counts for the same survey log land under the same key.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), surveyID, userSurveyLogID, 0, 0, mContext);

                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Sends the survey acknowledgement for the client and user. Nothing is stored, and the stored
     * acknowledge details stay as they were until loaded again.
     */
    public void addSurveyAcknowledge(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, SurveyAcknowledgeRequest acknowledgeRequest) {

        mNetworkCall.add(mAPIService.addSurveyAcknowledge(clientId, userId, acknowledgeRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Fetches the notification count for the user. It is never stored, so each call asks the
     * server.
     */
    public void getNotificationCount(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId) {

        mNetworkCall.add(mAPIService.getNotificationCount(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Fetches the counts for the patient "more" section. They go to the view without being stored.
     */
    public void getPatientMoreSectionCount(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, String timeZone) {

        mNetworkCall.add(mAPIService.getPatientMoreSectionCount(clientId, userId, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


    /**
     * Fetches the health records section counts for the user in the given timeZone. Nothing is
     * stored.
     */
    public void getHealthRecordsSectionCount(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, String timeZone) {

        mNetworkCall.add(mAPIService.getHealthRecordsSectionCount(clientId, userId, timeZone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }

    /**
     * active is sent as given and is not stored. The response is saved with patientID and days,
     * the same slots getMedication uses, so only mRequestCode tells the two records apart.
     */
    public void getMedicationV2(int mRequestCode, CompositeDisposable mNetworkCall, int clientId, int userId, int patientID, String active, int days) {


        mNetworkCall.add(mAPIService.getMedicationV2(clientId, userId, patientID, active, days)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object response) throws Exception {
                        return response;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(response), patientID, 0, 0, days, mContext);
                        iResultViewListener.showResult(response, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));


    }


}
