/*
 * Fetches profile, user-list, race, ethnicity, country and state data, and submits profile updates
 * and logout, through an injected API service. Each outcome goes to a view callback tagged with
 * the caller's request code. Each public method builds an RxJava Single that runs on the io
 * scheduler and delivers on the Android main thread. The Single is added to the caller's
 * CompositeDisposable, so disposing it stops the callbacks. Successful reads, other than the
 * update and logout calls, are serialized with Gson and inserted as a row in a local master table.
 * Every failure goes through one classifier that turns the throwable type into a message and a
 * numeric code for the view.
 */
package com.brareren.hicarelibrary.presentor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.brareren.hicarelibrary.database.Master;
import com.brareren.hicarelibrary.networkhandler.errors.NetworkHandler;
import com.brareren.hicarelibrary.networkhandler.errors.NoConnectivityException;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.INetworkResult;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.APIService;
import com.brareren.hicarelibrary.profile.model.ProfileSingalton;
import com.brareren.hicarelibrary.profile.model.UpdateProfileRequest;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Date;

/**
 * Implements INetworkResult and passes itself to the NetworkHandler it builds, so results reported
 * through that interface are forwarded to the same view.
 */
public class ProfilePresenter implements INetworkResult {

    // variable declarations
    private static final String TAG = ProfilePresenter.class.getSimpleName();
    /**
     * Supplies every request Single used below; injected through the constructor.
     */
    private APIService mAPIService;
    /**
     * Receives every outcome: showResult for data, onDisplayMessage for errors and onNoInternet
     * for lost connectivity. The RxJava paths call it on the main thread because each chain
     * observes there.
     */
    private IResultView iResultViewListener;
    private NetworkHandler networkHandler;
    private ProfileSingalton profileSingalton;
    /**
     * Writes cached responses into the master table; one helper is created per presenter and
     * reused for every save.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Used for session lookups when saving and for the fallback error string.
     */
    private Context mContext;

    /**
     * Builds all collaborators eagerly, so the context must already be usable when the presenter
     * is constructed.
     */
    public ProfilePresenter(IResultView iResultViewListener, APIService mApiService, Context mContext) {
        this.iResultViewListener = iResultViewListener;
        this.mAPIService = mApiService;
        this.mContext =mContext;
        networkHandler = new NetworkHandler(this);
        profileSingalton = ProfileSingalton.getInstance();
        // The open callback is empty, so nothing waits for the database to finish opening before
        // saves are attempted.
        databaseHelper =  new DatabaseHelper(mContext, new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {

            }
        });
    }

    /**
     * Records one API response keyed by the request code, with params in param1, empty param2 and
     * param3, and the current time. User and client ids come from the session when the response
     * arrives, not when the request started.
     */
    private void saveIntoMasterTable(int code, String response, String params) {
        Master master = new Master();
        master.setUserId(SessionManagement.getUserData(mContext).getUserID());
        master.setClient_id(SessionManagement.getUserData(mContext).getClientID());
        master.setApi_code(code);
        master.setParam1(params);
        master.setParam2("");
        master.setParam3("");
        master.setResponse(response);
        master.setModified_at(new Date());
        databaseHelper.insertRecordInMaster(master);
    }
    /**
     * Forwards results from the INetworkResult side straight to the view; unlike the RxJava reads,
     * nothing is written to the master table.
     */
    @Override
    public void onSuccess(Object success, int mRequestCode) {
        iResultViewListener.showResult(success, mRequestCode);
    }

    @Override
    public void onError(String message, int mRequestCode, int errorCode) {
        iResultViewListener.onDisplayMessage(message, mRequestCode, errorCode);
    }


    //return error message according to the network
    private void returnErrorMessage(Throwable e, int mRequestCode) {
        // Checks the throwable type in order, and the first match wins. An HttpException passes
        // its own status, so a 401 response yields code 401, and OnErrorNotImplementedException
        // yields 404. NoConnectivityException goes to onNoInternet with 600. UnknownHost,
        // SocketTimeout or any other error that has a message yield 500.
        try {
            if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, httpException.code());

            } else if (e instanceof OnErrorNotImplementedException) {
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, 404);

            } else if (e instanceof IllegalStateException) {
                HttpException httpException = (HttpException) e;
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, httpException.code());
            } else if (e instanceof NoConnectivityException) {
                // Only this branch dismisses the progress dialog; the other branches do not touch
                // it.
                SessionManagement.dismissProgressDialog();
                NoConnectivityException noConnectivityException = (NoConnectivityException) e;
                iResultViewListener.onNoInternet(noConnectivityException.getMessage(), mRequestCode, 600);
            } else if (e instanceof UnknownHostException) {

                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, 500);
            } else if (e instanceof SocketTimeoutException) {

                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, 500);
            } else if (e.getMessage() != null) {
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, 500);
            } else {
                // Reached only when the throwable has no message, so the view still gets readable
                // text.
                iResultViewListener.onDisplayMessage(mContext.getString(R.string.server_error), mRequestCode, 500);
            }
        } catch (Exception e1) {
            // Any exception raised while classifying falls back to generic handling: the original
            // message if present, else the server_error string, always with code 500.
            e1.printStackTrace();
            if (e.getMessage() != null) {
                iResultViewListener.onDisplayMessage(e.getMessage(), mRequestCode, 500);
            } else {
                iResultViewListener.onDisplayMessage(mContext.getString(R.string.server_error), mRequestCode, 500);
            }

        }
    }

    /**
     * Fetches the profile for the client and user; the map step returns its input unchanged. On
     * success the response is stored under mRequestCode with an empty param before the view sees
     * it, so an exception from the insert would keep showResult from being called.
     */
    public void getUserProfile(final  int  mRequestCode, CompositeDisposable mDisposable,int clientId,int userId ){

        mDisposable.add(mAPIService.getProfile(clientId,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object aObject) throws Exception {
                        return aObject;
                    }
                }).subscribeWith(new DisposableSingleObserver<Object>() {

            @Override
            public void onSuccess(Object object) {
                saveIntoMasterTable(mRequestCode, new Gson().toJson(object), "");
                iResultViewListener.showResult(object, mRequestCode);
            }

            @Override
            public void onError(Throwable e) {
                returnErrorMessage(e, mRequestCode);
            }
        }));
    }

    /**
     * Sends the update request; unlike the reads, the reply is only shown and never written to the
     * master table.
     */
    public void updateUserProfile(final  int  mRequestCode, CompositeDisposable mDisposable,int clientId,int userId, UpdateProfileRequest updateProfileRequest ){

        mDisposable.add(mAPIService.updateProfile(clientId,userId,updateProfileRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object aObject) throws Exception {
                        return aObject;
                    }
                }).subscribeWith(new DisposableSingleObserver<Object>() {

            @Override
            public void onSuccess(Object object) {
                iResultViewListener.showResult(object, mRequestCode);
            }

            @Override
            public void onError(Throwable e) {
                returnErrorMessage(e, mRequestCode);
            }
        }));
    }

    /**
     * Same flow as getUserProfile against the race endpoint: the response is stored with an empty
     * param, then shown.
     */
    public void raceData(final  int  mRequestCode, CompositeDisposable mDisposable,int clientId,int userId ){

        mDisposable.add(mAPIService.getRace(clientId,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object aObject) throws Exception {
                        return aObject;
                    }
                }).subscribeWith(new DisposableSingleObserver<Object>() {

            @Override
            public void onSuccess(Object object) {
                saveIntoMasterTable(mRequestCode, new Gson().toJson(object), "");
                iResultViewListener.showResult(object, mRequestCode);
            }

            @Override
            public void onError(Throwable e) {
                returnErrorMessage(e, mRequestCode);
            }
        }));
    }

    /**
     * Same flow as getUserProfile against the ethnicity endpoint, stored with an empty param
     * before display.
     */
    public void ethnicityData(final  int  mRequestCode, CompositeDisposable mDisposable,int clientId,int userId ){

        mDisposable.add(mAPIService.getEthnicity(clientId,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object aObject) throws Exception {
                        return aObject;
                    }
                }).subscribeWith(new DisposableSingleObserver<Object>() {

            @Override
            public void onSuccess(Object object) {
                saveIntoMasterTable(mRequestCode, new Gson().toJson(object), "");
                iResultViewListener.showResult(object, mRequestCode);
            }

            @Override
            public void onError(Throwable e) {
                returnErrorMessage(e, mRequestCode);
            }
        }));
    }

    /**
     * Saves inside map rather than in onSuccess. Because map sits after observeOn, the insert
     * still runs on the main thread. An exception from the insert becomes onError and goes through
     * returnErrorMessage instead of reaching showResult.
     */
    public void stateList(final  int  mRequestCode, CompositeDisposable mDisposable, final int countryID){
        mDisposable.add(mAPIService.getState(countryID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<JsonObject, JsonObject>() {
                    @Override
                    public JsonObject apply(JsonObject object) throws Exception {
                        // The country id becomes param1 as a string, e.g. countryID 5 is stored as
                        // "5", which tells state lists of different countries apart in the table.
                        saveIntoMasterTable(mRequestCode, new Gson().toJson(object), ""+countryID);
                        return object;
                    }
                }).subscribeWith(new DisposableSingleObserver<JsonObject>() {

                    @Override
                    public void onSuccess(JsonObject state) {
                        iResultViewListener.showResult(state, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /**
     * Same save-in-map flow as stateList but with no parameter, so every country fetch is stored
     * with an empty param1.
     */
    public void CountryList(final  int  mRequestCode, CompositeDisposable mDisposable){
        mDisposable.add(mAPIService.getCountries()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<JsonObject, JsonObject>() {
                    @Override
                    public JsonObject apply(JsonObject  object) throws Exception {
                        saveIntoMasterTable(mRequestCode, new Gson().toJson(object), "");
                        return object;
                    }
                }).subscribeWith(new DisposableSingleObserver<JsonObject>() {

                    @Override
                    public void onSuccess(JsonObject state) {
                        iResultViewListener.showResult(state, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /**
     * Posts the given body and shows the reply as-is; nothing is stored, and no session state is
     * cleared here.
     */
    public void submitLogout(final  int  mRequestCode, CompositeDisposable mDisposable, JsonObject body){
        mDisposable.add(mAPIService.submitLogout(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<JsonObject, JsonObject>() {
                    @Override
                    public JsonObject apply(JsonObject  object) throws Exception {
                        return object;
                    }
                }).subscribeWith(new DisposableSingleObserver<JsonObject>() {

                    @Override
                    public void onSuccess(JsonObject state) {
                        iResultViewListener.showResult(state, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                }));
    }

    /**
     * Fetches a user list for the client, the user id and the user type. The list is stored with
     * an empty parameter, so lists fetched with different arguments are not told apart by param1.
     */
    public void getUserList(final  int  mRequestCode, CompositeDisposable mDisposable,int clientId,int userId,int userType ){

        // The three ids go only to the request; the row saved on success holds the current
        // session's user and client ids, not these arguments.
        mDisposable.add(mAPIService.getUserList(clientId,userId,userType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object aObject) throws Exception {
                        return aObject;
                    }
                }).subscribeWith(new DisposableSingleObserver<Object>() {

            @Override
            public void onSuccess(Object object) {
                saveIntoMasterTable(mRequestCode, new Gson().toJson(object), "");
                iResultViewListener.showResult(object, mRequestCode);
            }

            @Override
            public void onError(Throwable e) {
                returnErrorMessage(e, mRequestCode);
            }
        }));
    }
}
