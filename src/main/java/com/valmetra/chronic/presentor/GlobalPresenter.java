package com.valmetra.chronic.presentor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.model.AddUserResponse;
import com.valmetra.chronic.dashboard.model.CareCircleActionResponse;
import com.valmetra.chronic.dashboard.model.CareGiverType;
import com.valmetra.chronic.dashboard.model.GetCareCircleResponse;
import com.valmetra.chronic.dashboard.model.HealthStatusGraphTable;
import com.valmetra.chronic.dashboard.model.HealthStatusResponse;
import com.valmetra.chronic.dashboard.model.MedicationTakenRequest;
import com.brareren.hicarelibrary.communication.model.UnreadCount;
import com.valmetra.chronic.more.model.MedicationCalenderDotModel;
import com.valmetra.chronic.more.model.MedicationListResponse;
import com.valmetra.chronic.more.model.SubmitSurveyModel;
import com.valmetra.chronic.more.model.SurveyListModel;
import com.valmetra.chronic.more.model.SurveyQuestionListModel;
import com.brareren.hicarelibrary.networkhandler.errors.NoConnectivityException;
import com.valmetra.chronic.networkhandler.globalcallback.INetworkResult;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.networkhandler.remote.APIService;
import com.valmetra.chronic.patient.model.VitalScore;
import com.valmetra.chronic.utilities.SessionManagement;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.MultipartBody;

/**
 * Presenter that runs each APIService call off the main thread and sends the result back to one
 * IResultView. Each call is tagged with the caller's requestCode, so a single view can tell
 * concurrent responses apart. Every subscription is added to a CompositeDisposable owned by the
 * caller. Disposing that container cancels pending calls, and their results then never reach the
 * view.
 */
public class GlobalPresenter implements INetworkResult {

    private final String TAG = GlobalPresenter.class.getSimpleName();
    private APIService mAPIService;
    private IResultView iResultViewListener;
    private Context mContext;
    private DatabaseHelper databaseHelper;

    public GlobalPresenter(IResultView iResultViewListener,  APIService mAPIService, Context mContext) {
        this.iResultViewListener = iResultViewListener;
        this.mAPIService = mAPIService;
        this.mContext = mContext;
        // The database helper is opened with a listener that does nothing. The presenter never
        // waits for the open to finish before it issues requests.
        databaseHelper = new DatabaseHelper(mContext, new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {
            }
        });
    }

    /**
     * This forwards a result straight to the view with the same requestCode. No caching happens on
     * this path.
     */
    @Override
    public void onSuccess(Object successData, int requestCode) {
        iResultViewListener.showResult(successData, requestCode);
    }

    /**
     * This forwards an already formatted error to the view unchanged, including the caller's error
     * code.
     */
    @Override
    public void onError(String error, int requestCode, int error_code) {
        iResultViewListener.onDisplayMessage(error, requestCode, error_code);
    }

    /**
     * This method is used to catch error and check the type of error occured
     *
     * @param error       on which error occured
     * @param requestCode on which request occured
     */
    private void returnErrorMessage(Throwable error, int requestCode) {
        // An error is classified by its runtime type, and each branch passes the view a numeric
        // code. HTTP failures carry the server's status code. Lookup failures, timeouts and
        // anything unrecognised are all reported as 500, and the no-connectivity case as 600.
        // Views that branch on these codes depend on this mapping.
        try {
            if (error instanceof HttpException) {
                HttpException exception = (HttpException) error;
                iResultViewListener.onDisplayMessage(error.getMessage(), requestCode, exception.code());
            } else if (error instanceof OnErrorNotImplementedException) {
                // A subscriber with no error handler surfaces here. It is reported with code 404
                // rather than 500.
                iResultViewListener.onDisplayMessage(error.getMessage(), requestCode, 404);
            } else if (error instanceof IllegalStateException) {
                HttpException exception = (HttpException) error;
                iResultViewListener.onDisplayMessage(error.getMessage(), requestCode, exception.code());
            } else if (error instanceof NoConnectivityException) {
                // Only the no-connectivity branch dismisses the shared progress dialog before
                // notifying the view. It also goes to onNoInternet rather than onDisplayMessage,
                // so views can offer an offline path.
                SessionManagement.dismissProgressDialog();
                NoConnectivityException exception = (NoConnectivityException) error;
                iResultViewListener.onNoInternet(exception.getMessage(), requestCode, 600);
            } else if (error instanceof UnknownHostException) {
                iResultViewListener.onDisplayMessage(error.getMessage(), requestCode, 500);
            } else if (error instanceof SocketTimeoutException) {
                iResultViewListener.onDisplayMessage(error.getMessage(), requestCode, 500);
            } else {
                // This is the fallback for any other Throwable: its own message if there is one,
                // otherwise the localized server_error string, always with code 500.
                if (error.getMessage() != null)
                    iResultViewListener.onDisplayMessage(error.getMessage(), requestCode, 500);
                else
                    iResultViewListener.onDisplayMessage(
                            mContext.getString(R.string.server_error),
                            requestCode, 500);
            }
        } catch (Exception e) {
            // If classifying the error itself throws, the view still gets exactly one message for
            // this request, using the same fallback as the final branch. This keeps a failed
            // request from being silently dropped.
            e.printStackTrace();
            // Throwable.getMessage() may be null. In that case the localized server_error string
            // is shown so the view never receives a null message.
            if (error.getMessage() != null)
                iResultViewListener.onDisplayMessage(error.getMessage(), requestCode, 500);
            else
                iResultViewListener.onDisplayMessage(
                        mContext.getString(R.string.server_error),
                        requestCode, 500);
        }
    }


    /**
     * This method is used to handle the login response
     * @param emailPhone the email or phone
     * @param password the password
     * @param androidId the android id
     * @param requestCode the request code
     * @param compositeDisposable
     * @param fcmId
     * @param mobileModel
     * @param buildNumber
     * @param appVersion
     * @param deviceName
     */
    public void getLogin(String emailPhone, String password, String androidId, int requestCode,
                         CompositeDisposable compositeDisposable, String fcmId, String mobileModel, String buildNumber, String appVersion, String deviceName) {
        // The request runs on the io scheduler, and both callbacks are delivered on the Android
        // main thread so the view can touch UI directly. The map step passes the value through
        // unchanged. The same pipeline shape is used by every method below.
        compositeDisposable.add(
                mAPIService.getLogin(emailPhone, password, androidId, SessionManagement.getAppOS(), fcmId, mobileModel, buildNumber, appVersion, deviceName)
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
                            public void onSuccess(Object model) {
                                iResultViewListener.showResult(model, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Every failure is routed through returnErrorMessage, so the view
                                // receives either onDisplayMessage or onNoInternet for this
                                // requestCode, never both.
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }

    /**
     * This method is used to call logout api
     * @param requestCode the request code
     * @param disposable
     * @param jsonObjectPost
     */
    public void submitLogout(final int requestCode, CompositeDisposable disposable, JsonObject jsonObjectPost) {
        // The logout result is passed to the view only. Nothing is written to the local tables.
        disposable.add(
                mAPIService.submitLogout(jsonObjectPost)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<JsonObject, JsonObject>() {
                            @Override
                            public JsonObject apply(JsonObject response) throws Exception {

                                return response;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject response) {
                                iResultViewListener.showResult(response, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }



    /**
     * this method is used to call api for careCircle list
     * @param requestCode the request code
     * @param disposable
     * @param clientId the client id
     * @param userId the user id
     * @param patientId the patient id
     */
    public void getCareCircleList(final int requestCode, CompositeDisposable disposable, String clientId, String userId, String patientId) {
        disposable.add(
                mAPIService.getCareCircle(clientId, userId, patientId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<GetCareCircleResponse, GetCareCircleResponse>() {
                            @Override
                            public GetCareCircleResponse apply(GetCareCircleResponse response) throws Exception {

                                return response;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<GetCareCircleResponse>() {
                            @Override
                            public void onSuccess(GetCareCircleResponse response) {
                                // The response is serialized to JSON and stored under requestCode
                                // before the view is notified. Any cached copy read later is
                                // therefore the one from this latest successful call. A failed
                                // call leaves the previous cached copy in place.
                                Constants.saveIntoMasterTable(requestCode, new Gson().toJson(response), mContext);
                                iResultViewListener.showResult(response, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }

    /**
     * this method is used to call api for care giver list
     * @param requestCode the request code
     * @param disposable
     * @param groupName the group name of the care giver types
     */
    public void getCareGiverType(final int requestCode, CompositeDisposable disposable, String groupName) {
        disposable.add(
                mAPIService.getCareGiverType(groupName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<CareGiverType, CareGiverType>() {
                            @Override
                            public CareGiverType apply(CareGiverType response) throws Exception {

                                return response;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<CareGiverType>() {
                            @Override
                            public void onSuccess(CareGiverType response) {
                                // The care giver types are cached under requestCode as JSON before
                                // the view is notified. This means requestCode doubles as the
                                // cache key, so reusing a code for an unrelated call would
                                // overwrite this entry.
                                Constants.saveIntoMasterTable(requestCode, new Gson().toJson(response), mContext);
                                iResultViewListener.showResult(response, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }


    /**
     * this method is used to call api for adding to Care Circle
     * * @param requestCode the request code
     * @param disposable
     * @param clientId the client id
     * @param userId the user id
     * @param patientId the patient id
     * @param jsonObject the json object
     */
    public void addCircle(final int requestCode, CompositeDisposable disposable,
                          String clientId, String userId, String patientId, JsonObject jsonObject) {
        disposable.add(
                mAPIService.addCareCircle(clientId, userId, patientId, jsonObject)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<AddUserResponse, AddUserResponse>() {
                            @Override
                            public AddUserResponse apply(AddUserResponse response) throws Exception {
                                return response;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<AddUserResponse>() {
                            @Override
                            public void onSuccess(AddUserResponse response) {
                                // Adding to the care circle is a write, so the response is only
                                // passed to the view and not cached.
                                iResultViewListener.showResult(response, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }

    /**
     * this method is used to call api for getting notification list
     * @param requestCode the request code
     * @param disposable
     * @param clientId the client id
     * @param userId the user id
     */
    public void getNotification(final int requestCode, CompositeDisposable disposable,
                          int clientId, int userId) {
        // The notification list is cached under requestCode alone, so each list fetched replaces
        // the one stored before it. Only the last loaded list survives in the master table.
        disposable.add(
                mAPIService.getNotification(clientId,userId)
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
                                Constants.saveIntoMasterTable(requestCode, new Gson().toJson(response), mContext);
                                iResultViewListener.showResult(response, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }

    /**
     * this method is used to call api for getting My Media record list
     * @param requestCode the request code
     * @param disposable
     * @param clientId the client id
     * @param userId the user id
     */
    public void getMyMedia(final int requestCode, CompositeDisposable disposable,
                          int clientId, int userId) {
        // As with notifications, the ids are not part of the cache key. The last list
        // loaded overwrites earlier ones.
        disposable.add(
                mAPIService.getMyMedia(clientId,userId)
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
                                Constants.saveIntoMasterTable(requestCode, new Gson().toJson(response), mContext);
                                iResultViewListener.showResult(response, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }

    /**
     * this method is used to call api for getting media received list
     * @param requestCode the request code
     * @param disposable
     * @param clientId the client id
     * @param userId the user id
     */
    public void getShareWithMeMedia(final int requestCode, CompositeDisposable disposable,
                           int clientId, int userId) {
        // The received-media list is cached under requestCode only, so the last loaded list is the
        // one kept.
        disposable.add(
                mAPIService.getmediareceived(clientId,userId)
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
                                Constants.saveIntoMasterTable(requestCode, new Gson().toJson(response), mContext);
                                iResultViewListener.showResult(response, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }

    /**
     * this method is used to get Media Shared List
     * @param requestCode the request code
     * @param disposable
     * @param clientId the client id
     * @param userId the user id
     */
    public void getMediaShared(final int requestCode, CompositeDisposable disposable,
                               int clientId, int userId) {
        // The shared-media list is cached under requestCode only. Each fetch replaces the
        // stored list.
        disposable.add(
                mAPIService.getMediaShared(clientId,userId)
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
                                Constants.saveIntoMasterTable(requestCode, new Gson().toJson(response), mContext);
                                iResultViewListener.showResult(response, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }



    /**
     *This method is used to hit the vital score api for the device
     * @param requestCode the request code
     * @param disposable the disposable
     * @param clientId the client id
     * @param userID the user id
     * @param timePeriod the time period
     * @param timeZone the time zone
     */

    public void getVitalScoreAsPerTheDevice(final int requestCode, CompositeDisposable disposable,
                                        int clientId, int userID, int timePeriod, String timeZone) {
        disposable.add(
                mAPIService.getVitalScore(clientId, userID,timePeriod,timeZone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<VitalScore, VitalScore>() {
                            @Override
                            public VitalScore apply(VitalScore vitalScore) throws Exception {

                                return vitalScore;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<VitalScore>() {
                            @Override
                            public void onSuccess(VitalScore vitalScore) {
                                // The vital score goes to the transaction detail table, keyed by
                                // userID and timePeriod with the two middle keys fixed at 0. For
                                // example, userID 12 with timePeriod 7 gives the entry
                                // (requestCode, 12, 0, 0, 7). Each period is stored separately for
                                // the same user.
                                Constants.saveIntoTransactionDetailTable(requestCode, new Gson().toJson(vitalScore), userID, 0,0,timePeriod, mContext);
                                iResultViewListener.showResult(vitalScore, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }


    /**
     * this method is used to call api for giving notification acknowledgement
     * @param requestCode the request code
     * @param disposable
     * @param clientId the client id
     * @param userId the user id
     */
    public void getNotificationAcknoledge(final int requestCode, CompositeDisposable disposable,
                                     int clientId, int userId,int notificationId) {
        // Acknowledging a notification is a write. The result goes to the view without being
        // cached.
        disposable.add(
                mAPIService.acknowledgeNotification(clientId,userId,notificationId)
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
                                iResultViewListener.showResult(response, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }


    /**
     * this method is used to call api for getUserInfo and health data
     *
     * @param requestCode the request code
     * @param disposable
     * @param clientId the client id
     * @param userId the user id
     * @param duration the duration
     * @param deviceDataRange the device data range
     * @param timeZone the time zone
     */
    public void getUserDataAndHealthData(final int requestCode, CompositeDisposable disposable, int clientId, int userId, String duration, String deviceDataRange,String timeZone) {
        disposable.add(
                mAPIService.getUserDataAndHealthData(clientId, userId, duration, deviceDataRange, timeZone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Object, Object>() {
                            @Override
                            public Object apply(Object userData) throws Exception {

                                return userData;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<Object>() {
                            @Override
                            public void onSuccess(Object response) {
                                // The user and health data are cached under requestCode only. The
                                // duration and data range are not part of the key, so fetching
                                // another duration replaces the stored one.
                                Constants.saveIntoMasterTable(requestCode,new Gson().toJson(response),mContext);
                                iResultViewListener.showResult(response, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }

    /**
     * This method is used to hit the API for forgot password
     * @param json
     * @param requestCode
     * @param compositeDisposable
     */
    public void forgotPassword(JsonObject json, int requestCode,
                       CompositeDisposable compositeDisposable) {
        // The reset response is passed straight through and not persisted.
        compositeDisposable.add(
                mAPIService.resetPassword(json)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<JsonObject, JsonObject>() {
                            @Override
                            public JsonObject apply(JsonObject response) throws Exception {

                                return response;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject model) {
                                iResultViewListener.showResult(model, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }

    /**
     * This method is used to hit the API for forgot username
     * @param json
     * @param requestCode
     * @param compositeDisposable
     */
    public void forgotUsername(JsonObject json, int requestCode,
                               CompositeDisposable compositeDisposable) {
        // The username reset response is passed straight through and not persisted.
        compositeDisposable.add(
                mAPIService.resetUsername(json)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<JsonObject, JsonObject>() {
                            @Override
                            public JsonObject apply(JsonObject response) throws Exception {

                                return response;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject model) {
                                iResultViewListener.showResult(model, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }

    /**
     * This method is used to hit API for getting health status
     * @param requestCode request code
     * @param disposable
     * @param userId user id
     * @param clientId client id
     * @param timePeriod the time period
     * @param timeZone the time zone
     */
    public void healthStatus(final int requestCode, CompositeDisposable disposable, int userId, int clientId, int timePeriod, String timeZone) {
        disposable.add(
                mAPIService.getHealthStatus(userId, clientId, timePeriod, timeZone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<HealthStatusResponse, HealthStatusResponse>() {
                            @Override
                            public HealthStatusResponse apply(HealthStatusResponse healthStatusGraphTable) throws Exception {
                                return healthStatusGraphTable;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<HealthStatusResponse>() {
                            @Override
                            public void onSuccess(HealthStatusResponse healthStatusGraphTable) {
                                // The health status is keyed by userId and timePeriod in the
                                // transaction detail table, in the same layout as the vital score,
                                // so each period has its own entry.
                                Constants.saveIntoTransactionDetailTable(requestCode, new Gson().toJson(healthStatusGraphTable), userId, 0,0,timePeriod, mContext);
                                iResultViewListener.showResult(healthStatusGraphTable, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }


    /**
     * this method is used to call api for giving health status graph
     * @param requestCode the request code
     * @param disposable
     * @param userId the user id
     * @param clientId the client id
     * @param deviceId the device id
     * @param dataPeriod
     * @param timeZone the time zone
     */
    public void healthStatusGraph(final int requestCode, CompositeDisposable disposable, int userId, int clientId, int deviceId, int dataPeriod, String timeZone) {
        disposable.add(
                mAPIService.getHealthStatusGraph(userId, clientId, deviceId, dataPeriod, timeZone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<HealthStatusGraphTable, HealthStatusGraphTable>() {
                            @Override
                            public HealthStatusGraphTable apply(HealthStatusGraphTable healthStatusGraphTable) throws Exception {
                                return healthStatusGraphTable;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<HealthStatusGraphTable>() {
                            @Override
                            public void onSuccess(HealthStatusGraphTable healthStatusGraphTable) {
                                // The keys here are deviceId in the first slot and dataPeriod
                                // in the last. userId and clientId are not stored. Two
                                // patients with the same device and data period therefore share
                                // one cache entry.
                                Constants.saveIntoTransactionDetailTable(requestCode, new Gson().toJson(healthStatusGraphTable), deviceId, 0,0,dataPeriod, mContext);
                                iResultViewListener.showResult(healthStatusGraphTable, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }

    /**
     * This method is used to performed the acttion on careCircle like rejected
     * @param requestCode the request code
     * @param disposable the disposable
     * @param clientId the client id
     * @param userId the user id
     * @param groupId the care circle group id
     * @param actionType the action
     */
    public void actionCareCircle(final int requestCode, CompositeDisposable disposable, int clientId, int userId, int groupId, int actionType) {
        // Care circle actions are writes, and the response is only forwarded to the view.
        disposable.add(
                mAPIService.careCircleAction(clientId, userId, groupId, actionType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<CareCircleActionResponse, CareCircleActionResponse>() {
                            @Override
                            public CareCircleActionResponse apply(CareCircleActionResponse careCircleActionResponse) throws Exception {
                                return careCircleActionResponse;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<CareCircleActionResponse>() {
                            @Override
                            public void onSuccess(CareCircleActionResponse careCircleActionResponse) {
                                iResultViewListener.showResult(careCircleActionResponse, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }

    /**
     * This method is used to give unread notification count
     * @param requestCode the request code
     * @param disposable the disposable
     * @param clientId the client id
     * @param userId the user id
     */
    public void getUnreadCount(final int requestCode, CompositeDisposable disposable, int clientId, int userId) {
        // The unread count is always fetched fresh and never cached.
        disposable.add(
                mAPIService.getUnreadCount(clientId, userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<UnreadCount, UnreadCount>() {
                            @Override
                            public UnreadCount apply(UnreadCount count) throws Exception {
                                return count;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<UnreadCount>() {
                            @Override
                            public void onSuccess(UnreadCount unreadCount) {
                                iResultViewListener.showResult(unreadCount, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }


    /**
     * Fetches the survey list of one status. The response is cached under requestCode only, so
     * only the most recent status and date are kept.
     */
    public void getSurveyList(final int requestCode, CompositeDisposable disposable, int clientId, int userId,
                              int userType, String status, long date, int maxLimit) {
        disposable.add(
                mAPIService.surveyList(clientId, userId,userType,status,date, maxLimit)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<SurveyListModel, SurveyListModel>() {
                            @Override
                            public SurveyListModel apply(SurveyListModel surveyListModel) throws Exception {
                                return surveyListModel;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<SurveyListModel>() {
                            @Override
                            public void onSuccess(SurveyListModel surveyListModel) {
                                Constants.saveIntoMasterTable(requestCode, new Gson().toJson(surveyListModel), mContext);
                                iResultViewListener.showResult(surveyListModel, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }


    /**
     * This method is used to hit the survey question list api
     * @param requestCode the request code
     * @param disposable the disposable
     * @param clientId the client id
     * @param userId the user id
     * @param surveyID the survey id
     * @param encryptedPathVars the encrypted path vars flag
     */

    public void getSurveyQuestionList(final int requestCode, CompositeDisposable disposable,
                                      int clientId, int userId, int surveyID, String encryptedPathVars,
                                      String status, String userSurveyLogID) {
        disposable.add(
                mAPIService.surveyQuestionList(clientId, userId, surveyID, encryptedPathVars, status, userSurveyLogID)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<SurveyQuestionListModel, SurveyQuestionListModel>() {
                            @Override
                            public SurveyQuestionListModel apply(SurveyQuestionListModel surveyQuestionListModel) throws Exception {

                                return surveyQuestionListModel;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<SurveyQuestionListModel>() {
                            @Override
                            public void onSuccess(SurveyQuestionListModel surveyQuestionListModel) {
                                // The question list is keyed by surveyID alone, with the remaining
                                // slots set to 0. The status and user survey log id are not part of
                                // the key, so each survey keeps one cached question set.
                                Constants.saveIntoTransactionDetailTable(requestCode, new Gson().toJson(surveyQuestionListModel),
                                        surveyID,0,0,0, mContext);
                                iResultViewListener.showResult(surveyQuestionListModel, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }

    /**
     * ths sbmit the survey question
     * @param requestCode request code
     * @param disposable disposable
     * @param clientId client id
     * @param userId user id
     * @param jsonObject jsono object
     * @param surveyID the survey id
     */
    public void submitSurvey(final int requestCode, CompositeDisposable disposable, int clientId, int userId, JsonObject jsonObject, int surveyID){
        // Survey submission is a write. The response goes only to the view.
        disposable.add(
                mAPIService.submitSurvey(clientId, userId, jsonObject,surveyID)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<SubmitSurveyModel, SubmitSurveyModel>() {
                            @Override
                            public SubmitSurveyModel apply(SubmitSurveyModel jsonObject) throws Exception {
                                return jsonObject;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<SubmitSurveyModel>() {
                            @Override
                            public void onSuccess(SubmitSurveyModel surveyListModel) {
                                iResultViewListener.showResult(surveyListModel, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }


    /**
     * Use to set Dot on calednear
     * @param requestCode request code
     * @param disposable the disposable
     * @param clientId client id
     * @param userId user id
     * @param utcTimestamp the time stamp
     */
    public void setDotOnCalendar(final int requestCode, CompositeDisposable disposable, int clientId,
                                 int userId, long utcTimestamp) {
        // The millisecond timestamp is first formatted as a local yyyy-MM-dd day and then
        // converted to UTC for the request. The server therefore receives the start of the user's
        // local day rather than the raw instant.
        String convertedTimeStamp = DateUtils.getDateString(DateUtils.millisecondsToDate(utcTimestamp), "yyyy-MM-dd");
        String utcTimeStamp = DateUtils.localToUTCForSlot(convertedTimeStamp);
        disposable.add(
                mAPIService.getCalendarDotModel(clientId, userId, utcTimeStamp)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<MedicationCalenderDotModel, MedicationCalenderDotModel>() {
                            @Override
                            public MedicationCalenderDotModel apply(MedicationCalenderDotModel surveyListModel) throws Exception {
                                return surveyListModel;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<MedicationCalenderDotModel>() {
                            @Override
                            public void onSuccess(MedicationCalenderDotModel model) {
                                // The dot data is cached under the original millisecond timestamp,
                                // not the converted UTC string. Reading it back needs that same
                                // utcTimestamp value.
                                Constants.saveScheduleDataIntoMasterTable(requestCode, new Gson().toJson(model),utcTimestamp,mContext);
                                iResultViewListener.showResult(model, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }


    /**
     * This method is used to hit API for submitting medication
     * @param requestCode request code
     * @param disposable  the disposable
     * @param clientId client id
     * @param userId user id
     * @param jsonObject json object
     */
    public void medicationSubmit(final int requestCode, CompositeDisposable disposable, int clientId,
                                 int userId, JsonArray jsonObject) {
        disposable.add(
                mAPIService.medicationSubmit(clientId,userId,jsonObject, DateUtils.getSystemTimeZone())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<MedicationListResponse, MedicationListResponse>() {
                            @Override
                            public MedicationListResponse apply(MedicationListResponse surveyListModel) throws Exception {
                                return surveyListModel;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<MedicationListResponse>() {
                            @Override
                            public void onSuccess(MedicationListResponse response) {
                                iResultViewListener.showResult(response, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }

    /**
     * Fetches the e-consent URL. The argument order in this call is userId then clientId, which is
     * the reverse of this method's parameters. The result is only forwarded to the view.
     */
    public void getEConsentURL(final int requestCode, CompositeDisposable disposable, int clientId,
                               int userId, int eConsentId, int orgNodeId) {
        disposable.add(
                mAPIService.getEConsentURL(userId,clientId,eConsentId,orgNodeId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Object, Object>() {
                            @Override
                            public Object apply(Object model) throws Exception {
                                return model;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<Object>() {
                            @Override
                            public void onSuccess(Object model) {
                                iResultViewListener.showResult(model, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }


    /**
     * This method is used to hit API for uploading the profile image
     * @param disposable disposable
     * @param requestCode request code
     * @param clientId client id
     * @param profileImage profile image
     */
    public void uploadImage(CompositeDisposable disposable, final int requestCode, int clientId, MultipartBody.Part profileImage) {
        // The multipart image part is passed through unchanged. The response goes only to the
        // view.
        disposable.add(
                mAPIService.uploadImage(clientId,profileImage)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Object, Object>() {
                            @Override
                            public Object apply(Object model) throws Exception {
                                return model;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<Object>() {
                            @Override
                            public void onSuccess(Object response) {
                                iResultViewListener.showResult(response, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }

    /**
     * This method is used to hit API for getting the medication for a day
     * @param requestCode request code
     * @param disposable disposable
     * @param clientId client id
     * @param userId user id
     * @param utcTimeStamp utc time stamp
     * @param dateString the date string
     */
    public void getMedicationForDay(int requestCode, CompositeDisposable disposable, int clientId,
                                    int userId, long utcTimeStamp, String dateString) {
        // The day's medication is requested by raw timestamp with an explicit date string, and
        // the result is not cached.
        disposable.add(
                mAPIService.getMedicationForDay(clientId, userId, utcTimeStamp,dateString)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Object, Object>() {
                            @Override
                            public Object apply(Object model) throws Exception {
                                return model;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<Object>() {
                            @Override
                            public void onSuccess(Object response) {
                                iResultViewListener.showResult(response, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }


    /**
     * This is used for new Api version 2 for medication
     * @param requestCode  request code
     * @param disposable  disposable
     * @param clientId clientId
     * @param userId userId
     */
    public void getMedicationForDayV2(int requestCode, CompositeDisposable disposable, int clientId,
                                    int userId) {
        // Unlike getMedicationForDay, this call sends no timestamp and no date string, only the
        // client and user.
        disposable.add(
                mAPIService.getMedicationForDayV2(clientId, userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Object, Object>() {
                            @Override
                            public Object apply(Object model) throws Exception {
                                return model;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<Object>() {
                            @Override
                            public void onSuccess(Object response) {
                                iResultViewListener.showResult(response, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }


    /**
     * This method is used to hit API for mark medication taken
     * @param requestCode request code
     * @param disposable disposable
     * @param clientId client id
     * @param userId user id
     * @param jsonObject json object
     * @param timeZone the time zone
     */
    public void markMedicationTaken(int requestCode, CompositeDisposable disposable, int clientId,
                                    int userId, MedicationTakenRequest jsonObject, String timeZone) {
        // The medication-taken request object is sent as given, along with the time zone.
        // The response is not cached.
        disposable.add(
                mAPIService.markMedicationTaken(clientId,userId, jsonObject, timeZone)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Object, Object>() {
                            @Override
                            public Object apply(Object model) throws Exception {
                                return model;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<Object>() {
                            @Override
                            public void onSuccess(Object response) {
                                iResultViewListener.showResult(response, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }

    /**
     * This method is used to hit API for getting the compliance schedule
     * @param requestCode request code
     * @param disposable ddisposable
     * @param clientId client id
     * @param userId user id
     */
    public void getComplianceSchedule(int requestCode, CompositeDisposable disposable, int clientId,
                                                int userId) {
        // The compliance schedule is forwarded to the view without caching.
        disposable.add(
                mAPIService.getComplianceSchedule(clientId,userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Object, Object>() {
                            @Override
                            public Object apply(Object model) throws Exception {
                                return model;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<Object>() {
                            @Override
                            public void onSuccess(Object response) {
                                iResultViewListener.showResult(response, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }

    /**
     * This method is used to hit API for getting the goals schedule
     * @param requestCode request code
     * @param disposable ddisposable
     * @param clientId client id
     * @param userId user id
     */
    public void getGoalsSchedule(int requestCode, CompositeDisposable disposable, int clientId,
                                          int userId) {
        // The goals schedule is forwarded to the view without caching.
        disposable.add(
                mAPIService.getGoalsSchedule(clientId,userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Function<Object, Object>() {
                            @Override
                            public Object apply(Object model) throws Exception {
                                return model;
                            }
                        })
                        .subscribeWith(new DisposableSingleObserver<Object>() {
                            @Override
                            public void onSuccess(Object response) {
                                iResultViewListener.showResult(response, requestCode);
                            }

                            @Override
                            public void onError(Throwable e) {
                                returnErrorMessage(e, requestCode);
                            }
                        })
        );
    }


}
