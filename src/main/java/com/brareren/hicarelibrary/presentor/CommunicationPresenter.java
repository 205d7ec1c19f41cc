/*
 * Wraps the library's communication server calls (s-mail, text messages, chat, contacts, call
 * history and file uploads) as RxJava Single requests, and reports each outcome to one
 * IResultView. Every request method subscribes on the IO scheduler, observes on the Android main
 * thread, passes the reply through an identity map, and adds the resulting observer to a
 * CompositeDisposable supplied by the caller, so the caller decides when in-flight requests are
 * cancelled. On success some methods first serialize the reply with Gson and write it through
 * Constants into the master table or the transaction detail table, and only then call showResult
 * with the caller's request code. Every failure goes through returnErrorMessage, which turns the
 * throwable into a message and a numeric code for the view. The request code is the only thing
 * that ties a reply to the call that caused it, so callers must use distinct codes for calls whose
 * results they need to tell apart.
 */
package com.brareren.hicarelibrary.presentor;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.common.BaseResponse;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.communication.model.CallHistoryResponse;
import com.brareren.hicarelibrary.communication.model.CallUpdateRequest;
import com.brareren.hicarelibrary.communication.model.CallUpdateResponse;
import com.brareren.hicarelibrary.communication.model.ChainDetail;
import com.brareren.hicarelibrary.communication.model.ChainDetailV1;
import com.brareren.hicarelibrary.communication.model.ChatContactList;
import com.brareren.hicarelibrary.communication.model.ChatUserChainDetails;
import com.brareren.hicarelibrary.communication.model.ComonResponse;
import com.brareren.hicarelibrary.communication.model.DeleteSmailModel;
import com.brareren.hicarelibrary.communication.model.EmailModel;
import com.brareren.hicarelibrary.communication.model.ForwordMail;
import com.brareren.hicarelibrary.communication.model.MarkSmailRequest;
import com.brareren.hicarelibrary.communication.model.MessageContactList;
import com.brareren.hicarelibrary.communication.model.ModelUpdateDraft;
import com.brareren.hicarelibrary.communication.model.ReplyResponse;
import com.brareren.hicarelibrary.communication.model.RequestSmailDelete;
import com.brareren.hicarelibrary.communication.model.SMSUpdateUnread;
import com.brareren.hicarelibrary.communication.model.SMailResponse;
import com.brareren.hicarelibrary.communication.model.SaveDraft;
import com.brareren.hicarelibrary.communication.model.SendChatRequest;
import com.brareren.hicarelibrary.communication.model.SendMailResponse;
import com.brareren.hicarelibrary.communication.model.SendTextRequest;
import com.brareren.hicarelibrary.communication.model.SmailReadUnReadRequest;
import com.brareren.hicarelibrary.communication.model.SmsComposeResoponse;
import com.brareren.hicarelibrary.communication.model.SmsContactList;
import com.brareren.hicarelibrary.communication.model.SmsReplyResponse;
import com.brareren.hicarelibrary.communication.model.SmsUserChainList;
import com.brareren.hicarelibrary.communication.model.UnreadCount;
import com.brareren.hicarelibrary.communication.model.UploadFileResponse;
import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.brareren.hicarelibrary.networkhandler.errors.NoConnectivityException;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.INetworkResult;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.APIService;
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

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Implements INetworkResult so it can also serve as a generic network callback, but the request
 * methods below report straight to iResultViewListener rather than through this class's own
 * onSuccess and onError. Keeps no per-request state: each call gets its request code and its
 * disposable container as arguments, so one instance can run many overlapping requests, and their
 * results are told apart only by request code.
 */
public class CommunicationPresenter implements INetworkResult {
    private final String TAG = CommunicationPresenter.class.getSimpleName();
    /**
     * Needed for the cache writes through Constants and for reading the server_error string
     * resource when a failure carries no message.
     */
    private Context mContext;
    /**
     * Source of every Single request here. Each request method calls one of its endpoints, except
     * getSMailMark, which picks one of two by the mark id.
     */
    private APIService mAPIService;
    private DatabaseHelper databaseHelper;
    /**
     * Receiver of all outcomes. Each success path ends in showResult and each failure path in
     * onDisplayMessage or onNoInternet, always tagged with the caller's request code.
     */
    private IResultView iResultViewListener;

    /**
     * Stores the collaborators without checks. The view listener and the API service must not be
     * null, because every request method and every callback dereferences them directly.
     */
    public CommunicationPresenter(IResultView iResultViewListener, APIService apiService,
                                  Context context) {
        this.mContext = context;
        this.iResultViewListener = iResultViewListener;
        this.mAPIService = apiService;
        // Creates a DatabaseHelper on the given context. The listener's onDatabaseOpened body is
        // empty, so no work here is chained to the database finishing its opening.
        databaseHelper = new DatabaseHelper(mContext, new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {

            }
        });
    }

    /**
     * INetworkResult success callback: hands the result and call number to showResult unchanged,
     * with no caching step.
     */
    @Override
    public void onSuccess(Object result, int callNumber) {
        iResultViewListener.showResult(result, callNumber);
    }

    /**
     * INetworkResult error callback: forwards message, call number and error code to
     * onDisplayMessage as given, without the throwable-to-code mapping that returnErrorMessage
     * applies.
     */
    @Override
    public void onError(String message, int callNumber, int errorCode) {
        iResultViewListener.onDisplayMessage(message, callNumber, errorCode);
    }

    //--------check error response and handle error in right way-----------------
    private void returnErrorMessage(Throwable e, int requestCode) {
        // Maps a failed request to a message and a code for the view. The first instanceof check
        // that matches decides the branch. An HTTP failure keeps its own status code, a missing
        // connection is reported through onNoInternet with 600, and the other branches report 404
        // or 500 through onDisplayMessage.
        try {
            // Example: a reply with status 401 reaches here as an HttpException and is reported as
            // onDisplayMessage(message, requestCode, 401), so the view can branch on the real
            // status.
            if (e instanceof HttpException) {
                HttpException ex = (HttpException) e;
                iResultViewListener.onDisplayMessage(e.getMessage(), requestCode, ex.code());
            } else if (e instanceof OnErrorNotImplementedException) {
                iResultViewListener.onDisplayMessage(e.getMessage(), requestCode, 404);
            } else if (e instanceof IllegalStateException) {
                HttpException ex = (HttpException) e;
                iResultViewListener.onDisplayMessage(e.getMessage(), requestCode, ex.code());
            } else if (e instanceof NoConnectivityException) {
                SessionManagement.dismissProgressDialog();
                NoConnectivityException internetError = (NoConnectivityException) e;
                iResultViewListener.onNoInternet(internetError.getMessage(), requestCode, 600);
            } else if (e instanceof UnknownHostException) {
                iResultViewListener.onDisplayMessage(e.getMessage(), requestCode, 500);
            } else if (e instanceof SocketTimeoutException) {
                // A read or connect timeout also becomes 500, so the view cannot tell a timeout
                // from an unknown host by code alone; only the message differs.
                iResultViewListener.onDisplayMessage(e.getMessage(), requestCode, 500);
            } else {
                // Fallback for any other throwable: code 500, with the exception message when
                // there is one, otherwise the localized server_error string, so this path never
                // hands the view a null message.
                if (e.getMessage() != null)
                    iResultViewListener.onDisplayMessage(e.getMessage(), requestCode, 500);
                else
                    iResultViewListener.onDisplayMessage(mContext.getString(com.brareren.hicarelibrary.R.string.server_error), requestCode, 500);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (e.getMessage() != null)
                iResultViewListener.onDisplayMessage(e.getMessage(), requestCode, 500);
            else
                iResultViewListener.onDisplayMessage(mContext.getString(com.brareren.hicarelibrary.R.string.server_error), requestCode, 500);
        }
    }

    //-------------get all contact connect---------
    public void getAllContactConnect(final int mRequestCode, CompositeDisposable mCompositeDisposable, int userId, int clientId) {
        // Fetches all contacts for the user and client. The response is stored in the master table
        // under the request code before it is shown to the view.
        mCompositeDisposable.add(mAPIService.getAllContact(userId, clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<JsonObject, JsonObject>() {
                    // The map returns its input as is, so the JsonObject reaches onSuccess
                    // unchanged. Because it sits after observeOn, it runs on the main thread, not
                    // on the IO thread.
                    @Override
                    public JsonObject apply(JsonObject s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<JsonObject>() {
                    // The observer returned by subscribeWith is what gets added to the caller's
                    // CompositeDisposable. If that container is disposed or cleared before the
                    // reply arrives, neither onSuccess nor onError runs, so there is no cache
                    // write and no view callback.
                    @Override
                    public void onSuccess(JsonObject result) {
                        // Turns the JsonObject back into JSON text with Gson for the master table.
                        // The write runs on the main thread, inside the same callback, before
                        // showResult.
                        Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(result), mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    // A Single delivers either onSuccess or onError, never both. On failure
                    // nothing is written to the master table and the throwable goes to
                    // returnErrorMessage with the same request code.
                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //-----------get unread counts-----------------
    public void getUnreadCount(final int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId) {
        // Requests the unread counts with the client id first and the user id second, matching
        // this method's own parameter order. The Single is subscribed on the IO scheduler, so the
        // network call stays off the main thread.
        mCompositeDisposable.add(mAPIService.getUnreadCount(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<UnreadCount, UnreadCount>() {
                    @Override
                    public UnreadCount apply(UnreadCount s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<UnreadCount>() {
                    @Override
                    public void onSuccess(UnreadCount result) {
                        // The UnreadCount is serialized and cached under mRequestCode before the
                        // view sees it; both steps happen in this one main-thread callback.
                        Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(result), mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the view only through returnErrorMessage, so a failed count
                        // request leaves the counts that showResult last delivered as the view's
                        // most recent data.
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //-----------move s-mail to trash----------
    public void trashEmail(final int mRequestCode, CompositeDisposable mCompositeDisposable, JsonObject jsonObject, int clientId, int userId) {
        // Moves s-mail to trash using a JSON body that the caller builds and that is passed to the
        // API service unchanged. The client id comes before the user id here, the same order as
        // the parameters.
        mCompositeDisposable.add(mAPIService.trashMessage(jsonObject, clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<DeleteSmailModel, DeleteSmailModel>() {
                    @Override
                    public DeleteSmailModel apply(DeleteSmailModel s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<DeleteSmailModel>() {
                    @Override
                    public void onSuccess(DeleteSmailModel result) {
                        // The DeleteSmailModel reply is shown but not cached, so no cached mail
                        // list is changed here; a caller has to fetch the list again to see the
                        // mail gone from it.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //------------------save draft message----------------------
    public void saveDraft(final int mRequestCode, JsonObject jsonObject, CompositeDisposable mCompositeDisposable, int clientId, int userId) {
        // Saves a draft from the caller's JSON body. The body comes before the disposable
        // container in this signature, unlike trashEmail, where the container comes first.
        mCompositeDisposable.add(mAPIService.saveDraft(jsonObject, clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<SaveDraft, SaveDraft>() {
                    @Override
                    public SaveDraft apply(SaveDraft s) throws Exception {
                        // Identity step: the SaveDraft reply passes through untouched, on the main
                        // thread.
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<SaveDraft>() {
                    @Override
                    public void onSuccess(SaveDraft result) {
                        // The draft reply is shown without caching, so the master table is not
                        // touched by saving a draft.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //--------------update Draft message------------------------------
    public void UpdateDraft(final int mRequestCode, JsonObject jsonObject, CompositeDisposable mCompositeDisposable, int clientId, int userId) {
        // Same flow as saveDraft, but against the UpdateDraft endpoint and typed ModelUpdateDraft.
        // The caller's JSON body is passed as given; nothing is cached.
        mCompositeDisposable.add(mAPIService.UpdateDraft(jsonObject, clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ModelUpdateDraft, ModelUpdateDraft>() {
                    @Override
                    public ModelUpdateDraft apply(ModelUpdateDraft s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<ModelUpdateDraft>() {
                    @Override
                    public void onSuccess(ModelUpdateDraft result) {
                        // Shown as-is under mRequestCode; the caller tells a draft update reply
                        // apart from a draft save reply only by the code it chose.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //---------------reply to message-------------------
    public void replyMessage(final int mRequestCode, JsonObject jsonObject, CompositeDisposable mCompositeDisposable, String userId, String clientId) {
        // Replies to a message. Unlike most calls here, the user and client ids are sent as strings.
        mCompositeDisposable.add(mAPIService.replyMessage(jsonObject, userId, clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ReplyResponse, ReplyResponse>() {
                    // Identity step for the ReplyResponse; it runs after observeOn, so on the main
                    // thread.
                    @Override
                    public ReplyResponse apply(ReplyResponse s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<ReplyResponse>() {
                    @Override
                    public void onSuccess(ReplyResponse result) {
                        // The reply result is shown without any cache write, so cached mail lists
                        // and chains are left as they were.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //---------------get s-mail list-----------------
    public void getSMailList(final int mRequestCode, CompositeDisposable mCompositeDisposable, int userId, int clientId, int labelId) {
        // Fetches the mail list of one label. Each list is cached in the master table under the
        // request code only, so a list fetched later replaces the cached copy of an earlier one.
        mCompositeDisposable.add(mAPIService.getSmailList(userId, clientId, labelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<EmailModel, EmailModel>() {
                    // The EmailModel reaches onSuccess unchanged; the labelId chosen by the caller
                    // is not stored anywhere by this class.
                    @Override
                    public EmailModel apply(EmailModel s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<EmailModel>() {
                    @Override
                    public void onSuccess(EmailModel result) {
                        // Example: fetching label 1 and then label 2 with the same request code
                        // leaves only the label 2 list in the master table, since labelId is not
                        // part of what is saved.
                        Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(result), mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //---------------get s-mail list (v1)-----------------
    public void getSMailListV1(final int mRequestCode, CompositeDisposable mCompositeDisposable, int userId, int clientId, int labelId) {
        // Same user, client and label arguments as getSMailList, but calls the V1 endpoint and
        // parses an SMailResponse. It is cached in the master table under mRequestCode the same
        // way, so giving both versions one code makes them overwrite each other.
        mCompositeDisposable.add(mAPIService.getSmailListV1(userId, clientId, labelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<SMailResponse, SMailResponse>() {
                    @Override
                    public SMailResponse apply(SMailResponse s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<SMailResponse>() {
                    @Override
                    public void onSuccess(SMailResponse result) {
                        // Serialized from the SMailResponse object with Gson, so the cached JSON
                        // follows that class's fields rather than the raw server text.
                        Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(result), mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }


    //---------------s-mail delete-----------------
    public void deleteSmail(final int mRequestCode, CompositeDisposable mCompositeDisposable, int userId, int clientId, RequestSmailDelete requestSmailDelete) {
        // Deletes the s-mail described by requestSmailDelete for this user and client. The user id
        // comes first here, the same as the parameter order.
        mCompositeDisposable.add(mAPIService.deleteSmail(userId, clientId, requestSmailDelete)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse apply(BaseResponse s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        // Only the plain BaseResponse is shown; no cached list is changed, so the
                        // view must refresh to drop the deleted mail.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //---------------trash smail delete-----------------
    public void deleteTrashSmail(final int mRequestCode, CompositeDisposable mCompositeDisposable, int userId, int clientId, RequestSmailDelete requestSmailDelete) {
        // Takes the same inputs as deleteSmail but calls a separate endpoint for mail already in
        // trash; the caller picks which of the two applies.
        mCompositeDisposable.add(mAPIService.deleteTrashSmail(userId, clientId, requestSmailDelete)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse apply(BaseResponse s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        // Shown without caching, like deleteSmail, under the caller's request
                        // code.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //---------------s-mail mark or unmark-----------------
    public void getSMailMark(final int mRequestCode, CompositeDisposable mCompositeDisposable, int userId, int clientId, int chainId, MarkSmailRequest markSmailRequest) {
        // Picks the endpoint by markID: exactly 1 calls markSmail, and any other value, such as 0
        // or 2, calls UnmarkSmail. A null markSmailRequest throws here, before any request starts
        // or any disposable is added.
        if (markSmailRequest.getMarkID() == 1) {
            mCompositeDisposable.add(mAPIService.markSmail(userId, clientId, chainId, markSmailRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<BaseResponse, BaseResponse>() {
                        @Override
                        public BaseResponse apply(BaseResponse s) throws Exception {
                            return s;
                        }
                    })
                    .subscribeWith(new DisposableSingleObserver<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse result) {
                            // Mark branch: the BaseResponse is shown under mRequestCode, so the
                            // caller cannot tell from the code alone which branch ran.
                            iResultViewListener.showResult(result, mRequestCode);
                        }

                        @Override
                        public void onError(Throwable e) {
                            returnErrorMessage(e, mRequestCode);
                        }
                    })
            );
        } else {
            // Unmark branch. It sends the same markSmailRequest object, which still carries its
            // markID, with the same user, client and chain ids.
            mCompositeDisposable.add(mAPIService.UnmarkSmail(userId, clientId, chainId, markSmailRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<BaseResponse, BaseResponse>() {
                        @Override
                        public BaseResponse apply(BaseResponse s) throws Exception {
                            return s;
                        }
                    })
                    .subscribeWith(new DisposableSingleObserver<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse result) {
                            // Reported exactly like the mark branch, and errors go through the
                            // same returnErrorMessage.
                            iResultViewListener.showResult(result, mRequestCode);
                        }

                        @Override
                        public void onError(Throwable e) {
                            returnErrorMessage(e, mRequestCode);
                        }
                    })
            );
        }
    }

    //---------------s-mail read status update-----------------
    public void markSmailRead(final int mRequestCode, CompositeDisposable mCompositeDisposable, int userId, int clientId, SmailReadUnReadRequest smailReadUnReadRequest) {
        // Marks s-mail read with the given request object; the user id comes before the client id.
        mCompositeDisposable.add(mAPIService.markRead(userId, clientId, smailReadUnReadRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse apply(BaseResponse s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        // The read-status reply is shown but no cache entry or unread count is
                        // changed here; getUnreadCount must be called again to refresh the counts.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //---------------s-mail unread status update-----------------
    public void markSmailUnRead(final int mRequestCode, CompositeDisposable mCompositeDisposable, int userId, int clientId, SmailReadUnReadRequest smailReadUnReadRequest) {
        // Mirror of markSmailRead using the markUnRead endpoint with the same request type and
        // argument order.
        mCompositeDisposable.add(mAPIService.markUnRead(userId, clientId, smailReadUnReadRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<BaseResponse, BaseResponse>() {
                    @Override
                    public BaseResponse apply(BaseResponse s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        // Shown without caching, so unread counts held elsewhere stay as they were
                        // until fetched again.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //---------------get s-mail list between two user-----------------
    public void getEmailListBetweenUser(final int mRequestCode, CompositeDisposable mCompositeDisposable, int userId, int clientId, int toUserId, int labelId) {
        // Requests the mail between userId and toUserId in one label. It passes the fixed values 1
        // and 50 between clientId and toUserId; callers cannot change them through this method.
        mCompositeDisposable.add(mAPIService.getMessageListBetweenUser(userId, clientId, 1, 50, toUserId, labelId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<SMailResponse, SMailResponse>() {
                    @Override
                    public SMailResponse apply(SMailResponse s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<SMailResponse>() {
                    @Override
                    public void onSuccess(SMailResponse result) {
                        // Caches into the transaction detail table with userId and toUserId in the
                        // second and third id slots and 0 in the others; labelId is not among
                        // them. Example: user 5 with contact 9 is saved with the values 0, 5, 9,
                        // 0.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(result), 0, userId, toUserId, 0, mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure nothing is written to the transaction detail table and the
                        // error goes through returnErrorMessage.
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //---------------upload attachements------------------------
    public void uploadFiles(final int mRequestCode, MultipartBody.Part[] files, CompositeDisposable mCompositeDisposable, String uploadedBy, int clientId) {
        // The uploader and the client id are sent as separate text/plain parts beside the files.
        // The int client id becomes its decimal text, for example 3 becomes "3".
        RequestBody requestBody1 = RequestBody.create(MediaType.parse("text/plain"), uploadedBy);
        // MediaType.parse gets a fixed, valid type here, so both parts are plain text rather than
        // having no media type.
        RequestBody requestBody2 = RequestBody.create(MediaType.parse("text/plain"), "" + clientId);

        // Uploads the file parts with their uploader and client id. The response is not cached.
        mCompositeDisposable.add(mAPIService.uploadFiles(files, requestBody1, requestBody2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<UploadFileResponse, UploadFileResponse>() {
                    // Identity step for the UploadFileResponse, running on the main thread after
                    // observeOn.
                    @Override
                    public UploadFileResponse apply(UploadFileResponse s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<UploadFileResponse>() {
                    @Override
                    public void onSuccess(UploadFileResponse result) {
                        // The upload reply is shown without caching, so any file references it
                        // holds must be kept by the caller.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //-----------send mail----------------------
    public void sendMail(final int mRequestCode, JsonObject jsonObject, CompositeDisposable mCompositeDisposable, int clientId, int userId) {
        // Sends composed mail from the caller's JSON body; the client id comes before the user id,
        // matching the parameters.
        mCompositeDisposable.add(mAPIService.sendMail(jsonObject, clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<SendMailResponse, SendMailResponse>() {
                    @Override
                    public SendMailResponse apply(SendMailResponse s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<SendMailResponse>() {
                    @Override
                    public void onSuccess(SendMailResponse result) {
                        // The SendMailResponse is shown only; no cached mail list is updated here,
                        // so a sent-mail view needs a fresh fetch.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //-----------compose mail draft----------------------
    public void composeDraft(final int mRequestCode, JsonObject jsonObject, CompositeDisposable mCompositeDisposable, int clientId, int userId) {
        // Uses the same response type as sendMail but the composeDraft endpoint, with the same
        // argument order.
        mCompositeDisposable.add(mAPIService.composeDraft(jsonObject, clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<SendMailResponse, SendMailResponse>() {
                    @Override
                    public SendMailResponse apply(SendMailResponse s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<SendMailResponse>() {
                    @Override
                    public void onSuccess(SendMailResponse result) {
                        // Both this and sendMail deliver a SendMailResponse, so the caller tells
                        // them apart by request code only.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //-----------fetch smail contact list----------------------
    public void getMessageContactList(final int mRequestCode, CompositeDisposable mCompositeDisposable, int userId, int clientId) {
        // Fetches the s-mail contacts with the user id first, unlike getUnreadCount, which takes
        // the client id first.
        mCompositeDisposable.add(mAPIService.getMessageContactList(userId, clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<MessageContactList, MessageContactList>() {
                    @Override
                    public MessageContactList apply(MessageContactList s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<MessageContactList>() {
                    @Override
                    public void onSuccess(MessageContactList result) {
                        // Cached in the master table under mRequestCode, then shown, both in this
                        // main-thread callback.
                        Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(result), mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //-----------fetch text message contact list----------------------
    public void getSmsContactList(final int mRequestCode, CompositeDisposable mCompositeDisposable, String userId, String clientId) {
        // Takes the ids as strings and passes them on unchanged, so no number formatting happens
        // in this method.
        mCompositeDisposable.add(mAPIService.getSmsContactList(userId, clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<SmsContactList, SmsContactList>() {
                    @Override
                    public SmsContactList apply(SmsContactList s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<SmsContactList>() {
                    @Override
                    public void onSuccess(SmsContactList result) {
                        // The SmsContactList is serialized and saved under mRequestCode before
                        // showResult is called.
                        Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(result), mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //-----------fetch text message contact list----------------------
    public void getSmsContactList(final int mRequestCode, CompositeDisposable mCompositeDisposable, String userId, String clientId, String value) {
        mCompositeDisposable.add(mAPIService.getSmsContactList(userId, clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<SmsContactList, SmsContactList>() {
                    @Override
                    public SmsContactList apply(SmsContactList s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<SmsContactList>() {
                    // Same endpoint, identity map and arguments as the four-argument overload
                    // above.
                    @Override
                    public void onSuccess(SmsContactList result) {
                        // Writes to the master table under mRequestCode exactly as the other
                        // overload does, so the two share a cache slot when given the same code.
                        Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(result), mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //---------------get text message contacts-------------------
    public void getTextContacts(final int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId) {
        // The endpoint is typed Object, so the observer receives whatever the converter produced
        // for the JSON reply, and Gson serializes that object back to text for the cache.
        mCompositeDisposable.add(mAPIService.getTextContacts(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // Cached in the master table and then shown; the view has to cast or parse
                        // the untyped result itself.
                        Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(result), mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //---------------get text message contacts-------------------
    public void getTextContacts(final int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, String facilities) {
        // Overload that also sends the facilities string. Both getTextContacts overloads cache
        // under mRequestCode, so they share one master-table slot when given the same code.
        mCompositeDisposable.add(mAPIService.getTextContacts(clientId, userId, facilities)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The facilities value is not part of what is cached, so two different
                        // facility filters under one code overwrite each other.
                        Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(result), mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //---------------get text message all contacts-------------------
    public void getAllContacts(final int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId) {
        // Fetches all text message contacts through the same untyped flow and master-table caching
        // as getTextContacts, with the client id first.
        mCompositeDisposable.add(mAPIService.getAllContacts(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // Saved under mRequestCode and then shown; a failure writes nothing.
                        Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(result), mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //---------------get text message chain details-------------------
    public void getSmsChainDetails(final int mRequestCode, CompositeDisposable mCompositeDisposable, String clientId, String userId, String chainId) {
        // The one-element array lets the anonymous observer replace a null chainId with "0", which
        // a captured local variable could not be reassigned to do.
        String[] tempChainId = {""};
        tempChainId[0] = chainId;
        // The request itself receives chainId as given; only the cache key gets the "0"
        // substitute.
        mCompositeDisposable.add(mAPIService.getSmsChainList(clientId, userId, chainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<SmsUserChainList, SmsUserChainList>() {
                    @Override
                    public SmsUserChainList apply(SmsUserChainList s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<SmsUserChainList>() {
                    @Override
                    public void onSuccess(SmsUserChainList result) {
                        // Example: chainId "42" is cached under 42, and a null chainId is cached
                        // under 0.
                        if (tempChainId[0] == null)
                            tempChainId[0] = "0";
                        // A chainId that is not a decimal number makes Integer.parseInt throw
                        // inside onSuccess, after the reply arrived, so neither the cache write
                        // nor showResult runs for that reply.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(result), Integer.parseInt(tempChainId[0]), 0, 0, 0, mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //---------------get chat contacts-------------------
    public void getChatContacts(final int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId) {
        // Fetches chat contacts through the untyped endpoint, client id first, and caches them in
        // the master table; getChatContactList below is the typed, string-id variant.
        mCompositeDisposable.add(mAPIService.getChatContacts(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // Serialized from the untyped result with Gson, saved under mRequestCode,
                        // then shown.
                        Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(result), mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //----------get text message chain details----------------
    public void getTextChainDetails(final int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, int chainId) {
        // Fetches a text message chain and caches it in the transaction detail table
        // keyed by chainId.
        mCompositeDisposable.add(mAPIService.getTextChainDetails(clientId, userId, chainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    // Identity step; the untyped chain reply passes through unchanged.
                    @Override
                    public Object apply(Object s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // chainId is already an int here, so unlike getSmsChainDetails there is no
                        // parsing step and no null case; the other id slots are 0.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(result), chainId, 0, 0, 0, mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //----------get text message compose message----------------
    public void getSmsComposeDetails(final int mRequestCode, CompositeDisposable mCompositeDisposable, JsonObject jsonObject, int clientId, int userId) {
        // Sends a composed text message described by the caller's JSON body, with the client id
        // before the user id.
        mCompositeDisposable.add(mAPIService.getSmsCompose(jsonObject, clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<SmsComposeResoponse, SmsComposeResoponse>() {
                    @Override
                    public SmsComposeResoponse apply(SmsComposeResoponse s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<SmsComposeResoponse>() {
                    @Override
                    public void onSuccess(SmsComposeResoponse result) {
                        // The SmsComposeResoponse is shown but not cached, so cached contact lists
                        // and chains stay as they were.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //----------get text message reply message----------------
    public void getSmsReplyDetails(final int mRequestCode, CompositeDisposable mCompositeDisposable, JsonObject jsonObject, int clientId, int userId) {
        // Same shape as getSmsComposeDetails, but for a reply in an existing text chain; the body
        // is passed unchanged.
        mCompositeDisposable.add(mAPIService.getSmsReply(jsonObject, clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<SmsReplyResponse, SmsReplyResponse>() {
                    @Override
                    public SmsReplyResponse apply(SmsReplyResponse s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<SmsReplyResponse>() {
                    @Override
                    public void onSuccess(SmsReplyResponse result) {
                        // Shown without caching under mRequestCode.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //----------send text message----------------
    public void sendTextMessage(final int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, SendTextRequest sendTextRequest) {
        // Sends a text message. The client id is passed first, then the user id.
        mCompositeDisposable.add(mAPIService.sendTextMessage(clientId, userId, sendTextRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    // Identity step on the untyped send result.
                    @Override
                    public Object apply(Object s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The send result is shown only; cached chains are not updated, so
                        // getTextChainDetails must run again to show the new message from the
                        // server.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //---------------get chat contacts list-------------------
    public void getChatContactList(final int mRequestCode, CompositeDisposable mCompositeDisposable, String userId, String clientId) {
        // Fetches the chat contacts and caches them in the master table.
        mCompositeDisposable.add(mAPIService.getChatContactList(userId, clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ChatContactList, ChatContactList>() {
                    // Identity step for the typed ChatContactList.
                    @Override
                    public ChatContactList apply(ChatContactList s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<ChatContactList>() {
                    @Override
                    public void onSuccess(ChatContactList result) {
                        // Saved in the master table under mRequestCode; if getChatContacts uses
                        // the same code, the two overwrite each other.
                        Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(result), mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //---------------get chat chain details-------------------
    public void getChatChainDetails(final int mRequestCode, CompositeDisposable mCompositeDisposable, String clientId, String userId, String chainId) {
        // Same null-to-"0" handling as getSmsChainDetails, here for chat chains with string ids.
        String[] tempChainId = {""};
        tempChainId[0] = chainId;
        // The request gets the raw chainId; only the cache key uses the substituted value.
        mCompositeDisposable.add(mAPIService.getChatChainList(clientId, userId, chainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ChatUserChainDetails, ChatUserChainDetails>() {
                    @Override
                    public ChatUserChainDetails apply(ChatUserChainDetails s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<ChatUserChainDetails>() {
                    @Override
                    public void onSuccess(ChatUserChainDetails result) {
                        // Example: chainId "7" is cached under 7; a null chainId is cached under
                        // 0.
                        if (tempChainId[0] == null)
                            tempChainId[0] = "0";
                        // A non-numeric chainId makes Integer.parseInt throw inside onSuccess, so
                        // the reply is neither cached nor shown.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(result), Integer.parseInt(tempChainId[0]), 0, 0, 0, mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //---------------update unread count-------------------
    public void updateUnreadcount(final int mRequestCode, CompositeDisposable mCompositeDisposable, String userId, String chainId) {
        // Takes only user and chain ids, no client id. The reply is parsed as ChatUserChainDetails
        // and shown without caching.
        mCompositeDisposable.add(mAPIService.updateChatCount(userId, chainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ChatUserChainDetails, ChatUserChainDetails>() {
                    @Override
                    public ChatUserChainDetails apply(ChatUserChainDetails s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<ChatUserChainDetails>() {
                    @Override
                    public void onSuccess(ChatUserChainDetails result) {
                        // Shown under mRequestCode; the cached chat chain from getChatChainDetails
                        // is left as it was.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //---------------update chat read status-------------------
    public void updateReadChat(final int mRequestCode, CompositeDisposable mCompositeDisposable, String clientId, String userId, String chainId) {
        // Marks a chat chain as read, given the client, user and chain ids.
        mCompositeDisposable.add(mAPIService.UpdateAsRead(clientId, userId, chainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<BaseResponse, BaseResponse>() {
                    // Identity step for the BaseResponse of the read update.
                    @Override
                    public BaseResponse apply(BaseResponse s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        // Shown without caching; unread counts elsewhere refresh only when fetched
                        // again.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //---------------send chat message-------------------
    public void sendChat(final int mRequestCode, CompositeDisposable mCompositeDisposable, int userId, int clientId, SendChatRequest sendChatRequest) {
        // The method takes the user id first, but the request receives the client id first.
        // Keep this swap in mind when changing either signature.
        mCompositeDisposable.add(mAPIService.sendChatMessage(clientId, userId, sendChatRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<BaseResponse, BaseResponse>() {
                    // Identity step; the chat send reply passes through unchanged on the main
                    // thread.
                    @Override
                    public BaseResponse apply(BaseResponse s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {
                        // The send reply is shown only; the cached chat chain is not updated here.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //----------update unread text message count----------------
    public void updateUnreadTextCount(final int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, int chainId) {
        // Updates the unread state of the given text message chain. The result is not cached.
        mCompositeDisposable.add(mAPIService.updateUnreadTextCount(clientId, userId, chainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<SMSUpdateUnread, SMSUpdateUnread>() {
                    // Identity step for the SMSUpdateUnread reply.
                    @Override
                    public SMSUpdateUnread apply(SMSUpdateUnread s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<SMSUpdateUnread>() {
                    @Override
                    public void onSuccess(SMSUpdateUnread result) {
                        // Shown under mRequestCode; errors go through returnErrorMessage as
                        // everywhere else.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //----------forward mail----------------
    public void forwardMail(final int mRequestCode, JsonObject jsonObject, CompositeDisposable mCompositeDisposable, int userId, int clientId) {
        // Forwards mail for the given user and client.
        mCompositeDisposable.add(mAPIService.forword(jsonObject, userId, clientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ForwordMail, ForwordMail>() {
                    // Identity step; the ForwordMail reply passes through unchanged.
                    @Override
                    public ForwordMail apply(ForwordMail s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<ForwordMail>() {
                    @Override
                    public void onSuccess(ForwordMail result) {
                        // Shown without caching, like sendMail, so cached lists stay as they were.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //----------get call history----------------
    public void getHistory(final int mRequestCode, CompositeDisposable mCompositeDisposable, String userId, String clientId) {
        // The request takes the client id before the user id, the reverse of this method's
        // parameter order. The history is cached in the master table.
        mCompositeDisposable.add(mAPIService.callHistory(clientId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<CallHistoryResponse, CallHistoryResponse>() {
                    // Identity step for the CallHistoryResponse.
                    @Override
                    public CallHistoryResponse apply(CallHistoryResponse s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<CallHistoryResponse>() {
                    @Override
                    public void onSuccess(CallHistoryResponse result) {
                        // Saved as Gson text under mRequestCode before the view receives the
                        // history.
                        Constants.saveIntoMasterTable(mRequestCode, new Gson().toJson(result), mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //----------update call----------------
    public void callUpdate(final int mRequestCode, CompositeDisposable mCompositeDisposable, String userId, String clientId, CallUpdateRequest callUpdateRequest) {
        // The update request also receives the client id before the user id, the reverse of this
        // method's parameter order.
        mCompositeDisposable.add(mAPIService.callUpdate(clientId, userId, callUpdateRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<CallUpdateResponse, CallUpdateResponse>() {
                    // Identity step for the CallUpdateResponse.
                    @Override
                    public CallUpdateResponse apply(CallUpdateResponse s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<CallUpdateResponse>() {
                    @Override
                    public void onSuccess(CallUpdateResponse result) {
                        // The update reply is shown but the cached call history is not changed;
                        // getHistory must run again to reflect it.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //----------update email message as read/unread----------------
    public void readUnreadEmail(final int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int userId, int chainId) {
        // The user id is passed before the client id, the reverse of this method's parameter
        // order. The observer is typed Object while the map is typed ComonResponse.
        mCompositeDisposable.add(mAPIService.readUnreadStatusMessage(userId, clientId, chainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ComonResponse, ComonResponse>() {
                    // Identity step typed ComonResponse; the value then flows into the
                    // Object-typed observer below.
                    @Override
                    public ComonResponse apply(ComonResponse s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // Shown without caching; the view receives the ComonResponse as a plain
                        // Object.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //----------get chain details----------------
    public void getChainDetail(final int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int loginUserId, int chainId) {
        // The login user id comes first in the request, then the client id, then the chain. The
        // result is cached by chainId only, so the user and client ids are not part of the key.
        mCompositeDisposable.add(mAPIService.getChain(loginUserId, clientId, chainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ChainDetail, ChainDetail>() {
                    // Identity step for the ChainDetail reply.
                    @Override
                    public ChainDetail apply(ChainDetail s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // Example: chain 88 is saved with the values 88, 0, 0, 0 under
                        // mRequestCode, whatever the client or login user.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(result), chainId, 0, 0, 0, mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //----------get chain details----------------
    public void getChainDetailV1(final int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int loginUserId, int chainId, String typeID) {
        // Adds typeID to the chain request and uses the V1 endpoint, login user first. Caching is
        // again keyed by chainId in the first id slot.
        mCompositeDisposable.add(mAPIService.getChainV1(loginUserId, clientId, chainId, typeID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ChainDetailV1, ChainDetailV1>() {
                    @Override
                    public ChainDetailV1 apply(ChainDetailV1 s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<ChainDetailV1>() {
                    @Override
                    public void onSuccess(ChainDetailV1 result) {
                        // Saved into the transaction detail table with chainId and zeros, then
                        // shown; typeID is not part of what is saved.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(result), chainId, 0, 0, 0, mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //----------get reply chain details----------------
    public void getReplyChainDetail(final int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int loginUserId, int chainId) {
        // Calls the reply-chain V1 endpoint, with no typeID, and parses ChainDetailV1, the same
        // type as getChainDetailV1.
        mCompositeDisposable.add(mAPIService.getReplyChainDetailsV1(loginUserId, clientId, chainId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ChainDetailV1, ChainDetailV1>() {
                    @Override
                    public ChainDetailV1 apply(ChainDetailV1 s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<ChainDetailV1>() {
                    @Override
                    public void onSuccess(ChainDetailV1 result) {
                        // Cached by chainId in the same way as the other chain methods, so only
                        // mRequestCode separates it from them.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(result), chainId, 0, 0, 0, mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //----------get draft chain details----------------
    public void getDraftChainDetail(final int mRequestCode, CompositeDisposable mCompositeDisposable, int clientId, int loginUserId, int chainId, String typeID) {
        // Sends the same getChainV1 request as getChainDetailV1 with the same arguments; only the
        // request code the caller passes tells the two results apart.
        mCompositeDisposable.add(mAPIService.getChainV1(loginUserId, clientId, chainId, typeID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ChainDetailV1, ChainDetailV1>() {
                    @Override
                    public ChainDetailV1 apply(ChainDetailV1 s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<ChainDetailV1>() {
                    @Override
                    public void onSuccess(ChainDetailV1 result) {
                        // Saved with chainId and zeros under mRequestCode, then shown, exactly as
                        // getChainDetailV1 does.
                        Constants.saveIntoTransactionDetailTable(mRequestCode, new Gson().toJson(result), chainId, 0, 0, 0, mContext);
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

    //---------------upload attachements------------------------
    public void uploadFile(final int mRequestCode, MultipartBody.Part[] files, CompositeDisposable mCompositeDisposable, int userId, int clientId) {
        // The user id and client id are sent as decimal text/plain parts. For example, user 17 of
        // client 2 sends "17" and "2".
        RequestBody requestBody1 = RequestBody.create(MediaType.parse("text/plain"), "" + userId);
        RequestBody requestBody2 = RequestBody.create(MediaType.parse("text/plain"), "" + clientId);

        // Unlike uploadFiles, both text parts here are numbers and the reply is untyped Object;
        // nothing is cached.
        mCompositeDisposable.add(mAPIService.uploadFile(files, requestBody1, requestBody2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object s) throws Exception {
                        return s;
                    }
                })
                .subscribeWith(new DisposableSingleObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The upload result is shown under mRequestCode; failures go through
                        // returnErrorMessage.
                        iResultViewListener.showResult(result, mRequestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        returnErrorMessage(e, mRequestCode);
                    }
                })
        );
    }

}
