/*
 * Fetches the patient data lists for the "More" area and one call-update request from APIService,
 * then hands each result or failure back to a single IResultView. Every public request method
 * follows the same path: the Single from APIService runs on the IO scheduler, its result is
 * delivered on the Android main thread, and the subscription is added to a CompositeDisposable the
 * caller owns. Every successful list fetch is serialised with Gson and written to the master table
 * under its request code before the view gets it; the call-update response is not cached. Every
 * failure goes through returnErrorMessage, which turns the throwable into a message and a numeric
 * status for the view.
 */
package com.valmetra.chronic.presentor;

import android.content.Context;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.communication.model.CallUpdateRequest;
import com.brareren.hicarelibrary.communication.model.CallUpdateResponse;
import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.valmetra.chronic.R;
import com.valmetra.chronic.app.ChronicApplication;
import com.valmetra.chronic.more.model.AllergyModel;
import com.valmetra.chronic.more.model.BillingInvoiceModel;
import com.valmetra.chronic.more.model.ConsentFormModel;
import com.valmetra.chronic.more.model.DeviceModel;
import com.valmetra.chronic.more.model.DiagnosisModel;
import com.valmetra.chronic.more.model.DirectoryModel;
import com.valmetra.chronic.more.model.MedicalProcedure;
import com.valmetra.chronic.more.model.VaccinationModel;
import com.brareren.hicarelibrary.networkhandler.errors.NetworkHandler;
import com.brareren.hicarelibrary.networkhandler.errors.NoConnectivityException;
import com.valmetra.chronic.networkhandler.globalcallback.INetworkResult;
import com.valmetra.chronic.networkhandler.globalcallback.IResultView;
import com.valmetra.chronic.networkhandler.remote.APIService;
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

/**
 * Implementing INetworkResult lets the NetworkHandler built in the constructor report back through
 * onSuccess and onError, which forward straight to the same view listener the Rx observers use.
 */
public class MorePresenter extends ChronicApplication implements INetworkResult {
    private final String TAG = MorePresenter.class.getSimpleName();
    /**
     * The only consumer of results and errors, set once in the constructor; every callback calls
     * it without a null check, so a null listener makes the first delivered result throw.
     */
    private IResultView iResultViewListener;
    private APIService mAPIService;
    private NetworkHandler networkHandler;
    /**
     * Used on the main thread to write cache entries and to look up the fallback server_error
     * string, so it must stay valid for as long as a request can still complete.
     */
    private Context mContext;
    private DatabaseHelper databaseHelper;


    /**
     * The view and the API service are stored before the NetworkHandler and DatabaseHelper are
     * built, so both helpers see a fully set presenter.
     */
    public MorePresenter(final IResultView completionTaskListener, APIService apiService, Context context) {
        this.iResultViewListener = completionTaskListener;
        this.mAPIService = apiService;
        this.mContext=context;
        // Passes this presenter as the INetworkResult, so results the handler reports come back
        // through the two overrides below.
        this.networkHandler = new NetworkHandler(this);
        // The listener's onDatabaseOpened does nothing, so opening the database triggers no work
        // in this class.
        databaseHelper=new DatabaseHelper(context, new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {

            }
        });
    }

    @Override
    public void onSuccess(Object onSuccessResult, int mRequestCode) {
        iResultViewListener.showResult(onSuccessResult, mRequestCode);
    }

    @Override
    public void onError(String message, int mRequestCode, int responseCode) {
        iResultViewListener.onDisplayMessage(message, mRequestCode, responseCode);
    }

    /**
     * Maps a throwable to one view call and a status code; the first branch whose instanceof test
     * matches wins, so reordering the checks changes which code the view gets. For example, an
     * HttpException carrying HTTP 401 becomes onDisplayMessage(message, requestCode, 401).
     */
    private void returnErrorMessage(Throwable error, int requestCode) {
        try {
            // HTTP errors keep the server's own status code, so the view can react to 401, 404 and
            // so on separately.
            if (error instanceof HttpException) {
                HttpException exception = (HttpException) error;
                iResultViewListener.onDisplayMessage(error.getMessage(),
                        requestCode, exception.code());
            } else if (error instanceof OnErrorNotImplementedException) {
                iResultViewListener.onDisplayMessage(error.getMessage(),
                        requestCode, 404);
            } else if (error instanceof IllegalStateException) {
                HttpException illegalStateException = (HttpException) error;
                iResultViewListener.onDisplayMessage(error.getMessage(),
                        requestCode, illegalStateException.code());
            } else if (error instanceof NoConnectivityException) {
                SessionManagement.dismissProgressDialog();
                NoConnectivityException noConnEX = (NoConnectivityException) error;
                iResultViewListener.onNoInternet(noConnEX.getMessage(), requestCode, 600);
            } else if (error instanceof UnknownHostException) {
                iResultViewListener.onDisplayMessage(error.getMessage(),
                        requestCode, 500);
            } else if (error instanceof SocketTimeoutException) {
                iResultViewListener.onDisplayMessage(error.getMessage(),
                        requestCode, 500);
            } else if (error.getMessage() != null) {
                iResultViewListener.onDisplayMessage(error.getMessage(),
                        requestCode, 500);
            } else {
                iResultViewListener.onDisplayMessage(mContext.getString(R.string.server_error),
                        requestCode, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (error.getMessage() != null) {
                iResultViewListener.onDisplayMessage(error.getMessage(),
                        requestCode, 500);
            } else {
                iResultViewListener.onDisplayMessage(mContext.getString(R.string.server_error),
                        requestCode, 500);
            }
        }
    }


    /**
     * The token is passed before the user id, matching the argument order of
     * APIService.getAllergyList. The request starts as soon as subscribeWith runs, and disposing
     * the caller's CompositeDisposable stops it from reaching either callback.
     */
    public void getAllergyList(final int mRequestCode, final CompositeDisposable mCompositeDisposable, String userId, String authKey) {
        // subscribeOn moves the network call onto the IO scheduler, while observeOn makes the map
        // step and both observer callbacks run on the main thread, where it is valid to touch the
        // view.
        mCompositeDisposable.add(mAPIService.getAllergyList(authKey, userId)
                .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread())
                .map(new Function<AllergyModel, AllergyModel>() {
                    @Override
                    public AllergyModel apply(AllergyModel allergyModel) throws Exception {
                        return allergyModel;
                    }
                }).
                        subscribeWith(new DisposableSingleObserver<AllergyModel>() {
                            @Override
                            public void onSuccess(AllergyModel jsonObject) {
                                // Gson serialisation and the master-table write run on the main
                                // thread, keyed by the request code, and come before showResult,
                                // so a repeat fetch with the same code replaces the stored JSON.
                                Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(jsonObject), mContext);
                                iResultViewListener.showResult(jsonObject, mRequestCode);
                            }

                            @Override
                            public void onError(Throwable error) {
                                // Every failure, including a mapping exception, goes through the
                                // shared mapper, so the view receives the same status codes as for
                                // any other request.
                                returnErrorMessage(error, mRequestCode);
                            }
                        }));
    }

    /*call update*/
    public void callUpdate(final int mRequestCode, final CompositeDisposable mCompositeDisposable, String userId, String authToken, CallUpdateRequest callUpdateRequest) {
        // Posts the CallUpdateRequest body with the auth token and user id; unlike the list
        // fetches, nothing is written to the master table.
        mCompositeDisposable.add(mAPIService.callUpdate(authToken, userId, callUpdateRequest)
                .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread())
                .map(new Function<CallUpdateResponse, CallUpdateResponse>() {
                    @Override
                    public CallUpdateResponse apply(CallUpdateResponse callUpdateResponse) throws Exception {
                        return callUpdateResponse;
                    }
                }).
                        subscribeWith(new DisposableSingleObserver<CallUpdateResponse>() {
                            @Override
                            public void onSuccess(CallUpdateResponse response) {
                                // The response goes to the view only, so nothing about it is
                                // cached for later offline reads.
                                iResultViewListener.showResult(response, mRequestCode);
                            }

                            @Override
                            public void onError(Throwable error) {
                                returnErrorMessage(error, mRequestCode);
                            }
                        }));
    }


    /*get vaccination list*/
    public void getVaccinationList(final int mRequestCode, final CompositeDisposable mCompositeDisposable, String userID, String authToken) {
        // Same IO-to-main-thread pipeline as the allergy fetch, built on
        // APIService.getVaccination.
        mCompositeDisposable.add(mAPIService.getVaccination(authToken, userID)
                .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread())
                .map(new Function<VaccinationModel, VaccinationModel>() {
                    @Override
                    public VaccinationModel apply(VaccinationModel vaccinationModel) throws Exception {
                        return vaccinationModel;
                    }
                }).
                        subscribeWith(new DisposableSingleObserver<VaccinationModel>() {
                            @Override
                            public void onSuccess(VaccinationModel vaccinationModel) {
                                // Cached under the caller's request code, so the caller must use a
                                // code that no other list shares, or one cache entry overwrites
                                // another.
                                Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(vaccinationModel), mContext);
                                iResultViewListener.showResult(vaccinationModel, mRequestCode);
                            }

                            @Override
                            public void onError(Throwable error) {
                                returnErrorMessage(error, mRequestCode);
                            }
                        }));

    }


    /*get diagnosis*/
    public void getDiagnosis(final int mRequestCode, final CompositeDisposable mCompositeDisposable, String userID, String authToken) {
        // Diagnosis list fetch, with the token passed before the user id as in the other list
        // requests.
        mCompositeDisposable.add(mAPIService.getDiagnosisList(authToken, userID)
                .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread())
                .map(new Function<DiagnosisModel, DiagnosisModel>() {
                    @Override
                    public DiagnosisModel apply(DiagnosisModel diagnosisModel) throws Exception {
                        return diagnosisModel;
                    }
                }).
                        subscribeWith(new DisposableSingleObserver<DiagnosisModel>() {
                            @Override
                            public void onSuccess(DiagnosisModel diagnosisModel) {
                                // The diagnosis model is stored as JSON before the view is
                                // notified.
                                Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(diagnosisModel), mContext);
                                iResultViewListener.showResult(diagnosisModel, mRequestCode);
                            }

                            @Override
                            public void onError(Throwable error) {
                                returnErrorMessage(error, mRequestCode);
                            }
                        }));

    }

    /*get devices*/
    public void getDevices(final int mRequestCode, final CompositeDisposable mCompositeDisposable, String userID, String authToken) {
        // Device list fetch, cached and delivered the same way as the lists above.
        mCompositeDisposable.add(mAPIService.getDeviceList(authToken, userID)
                .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread())
                .map(new Function<DeviceModel, DeviceModel>() {
                    @Override
                    public DeviceModel apply(DeviceModel deviceModel) throws Exception {
                        return deviceModel;
                    }
                }).
                        subscribeWith(new DisposableSingleObserver<DeviceModel>() {
                            @Override
                            public void onSuccess(DeviceModel deviceModel) {
                                Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(deviceModel), mContext);
                                iResultViewListener.showResult(deviceModel, mRequestCode);
                            }

                            @Override
                            public void onError(Throwable error) {
                                returnErrorMessage(error, mRequestCode);
                            }
                        }));
    }


    /*get billing list*/
    public void getBilling(final int mRequestCode, final CompositeDisposable mCompositeDisposable, int patientId, int pageNumber) {
        // The only request here keyed by patient id and page number instead of user id and token;
        // each page is a separate call the caller makes with its own pageNumber.
        mCompositeDisposable.add(mAPIService.getBillingInvoiceList(patientId, pageNumber)
                .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread())
                .map(new Function<BillingInvoiceModel, BillingInvoiceModel>() {
                    @Override
                    public BillingInvoiceModel apply(BillingInvoiceModel billingInvoiceModel) throws Exception {
                        return billingInvoiceModel;
                    }
                }).
                        subscribeWith(new DisposableSingleObserver<BillingInvoiceModel>() {
                            @Override
                            public void onSuccess(BillingInvoiceModel deviceModel) {
                                // The cache key is only the request code, not the page, so
                                // fetching page 2 with the same code replaces the stored JSON for
                                // page 1.
                                Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(deviceModel), mContext);
                                iResultViewListener.showResult(deviceModel, mRequestCode);
                            }

                            @Override
                            public void onError(Throwable error) {
                                returnErrorMessage(error, mRequestCode);
                            }
                        }));
    }


    /*Get consent from list*/
    public void getConsentFrom(final int mRequestCode, final CompositeDisposable mCompositeDisposable, String userID, String authToken) {
        // Consent form list fetch; errors follow the shared mapping in returnErrorMessage.
        mCompositeDisposable.add(mAPIService.getConsentFromList(authToken, userID)
                .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ConsentFormModel, ConsentFormModel>() {
                    @Override
                    public ConsentFormModel apply(ConsentFormModel consentFormModel) throws Exception {
                        return consentFormModel;
                    }
                }).
                        subscribeWith(new DisposableSingleObserver<ConsentFormModel>() {
                            @Override
                            public void onSuccess(ConsentFormModel consentFormModel) {
                                // Stored as JSON under the request code before the view sees the
                                // model.
                                Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(consentFormModel), mContext);
                                iResultViewListener.showResult(consentFormModel, mRequestCode);
                            }

                            @Override
                            public void onError(Throwable error) {
                                returnErrorMessage(error, mRequestCode);
                            }
                        }));
    }

    /*get directory list*/
    public void getDirectoryList(final int mRequestCode, final CompositeDisposable mCompositeDisposable, String userID, String authToken) {
        // Directory list fetch, using the same scheduler setup and caller-owned disposable as the
        // other requests.
        mCompositeDisposable.add(mAPIService.getDirectoryList(authToken, userID)
                .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread())
                .map(new Function<DirectoryModel, DirectoryModel>() {
                    @Override
                    public DirectoryModel apply(DirectoryModel directoryModel) throws Exception {
                        return directoryModel;
                    }
                }).
                        subscribeWith(new DisposableSingleObserver<DirectoryModel>() {
                            @Override
                            public void onSuccess(DirectoryModel directoryModelModel) {
                                // Cache write first, then the view call, both on the main thread.
                                Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(directoryModelModel), mContext);
                                iResultViewListener.showResult(directoryModelModel, mRequestCode);
                            }

                            @Override
                            public void onError(Throwable error) {
                                returnErrorMessage(error, mRequestCode);
                            }
                        }));
    }

    /*Get medical procedure*/
    public void getMedicalProcedure(final int mRequestCode, final CompositeDisposable mCompositeDisposable, String userID, String authToken) {
        // Medical procedure list fetch; the result type is MedicalProcedure rather than a list
        // type, and that is the type that gets serialised and cached.
        mCompositeDisposable.add(mAPIService.getMedicalProceduresList(authToken, userID)
                .subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread())
                .map(new Function<MedicalProcedure, MedicalProcedure>() {
                    @Override
                    public MedicalProcedure apply(MedicalProcedure procedure) throws Exception {
                        return procedure;
                    }
                }).
                        subscribeWith(new DisposableSingleObserver<MedicalProcedure>() {
                            @Override
                            public void onSuccess(MedicalProcedure procedure) {
                                // The procedure model is cached by request code before the view is
                                // notified, in the same order as every list fetch above.
                                Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(procedure), mContext);
                                iResultViewListener.showResult(procedure, mRequestCode);
                            }

                            @Override
                            public void onError(Throwable error) {
                                returnErrorMessage(error, mRequestCode);
                            }
                        }));
    }

}
