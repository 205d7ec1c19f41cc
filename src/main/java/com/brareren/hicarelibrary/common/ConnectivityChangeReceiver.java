/*
 * Handles a connectivity broadcast and, when online, drives a chain of asynchronous calls that
 * sends stored drafts one at a time. initView builds a fresh APIService, CommunicationPresenter,
 * CompositeDisposable and DatabaseHelper, then uploadAllOfflineDraftToServer takes the first
 * stored draft, uploads its local files and keeps its already-uploaded URLs. Results come back
 * through showResult: an upload result merges the returned file references and calls saveDraft,
 * and a successful save deletes that row and starts the next pass. draftID, mUploadFileUrlList and
 * jsonArrayupload are shared by these steps, so each pass works on a single draft.
 */
package com.brareren.hicarelibrary.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.EventBus.Events;
import com.brareren.hicarelibrary.EventBus.GlobalBus;
import com.brareren.hicarelibrary.communication.model.SaveDraft;
import com.brareren.hicarelibrary.communication.model.UploadFileResponse;
import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.brareren.hicarelibrary.database.SmailDraftBean;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.globalCallBack.IResultView;
import com.brareren.hicarelibrary.networkhandler.remote.APIService;
import com.brareren.hicarelibrary.networkhandler.remote.ProgressRequestBody;
import com.brareren.hicarelibrary.networkhandler.remote.RetrofitClient;
import com.brareren.hicarelibrary.presentor.CommunicationPresenter;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * Receives connectivity broadcasts and posts the online state as a sticky event, so subscribers
 * that register later still get the last known state. Once online, it uploads the mail drafts
 * kept offline in smail_draft.
 */
public class ConnectivityChangeReceiver extends BroadcastReceiver implements IResultView, ProgressRequestBody.UploadCallbacks {

    /**
     * Static and replaced by initView on every online broadcast.
     */
    public static APIService apiService;
    public CompositeDisposable disposable;
    private Context mContext;
    private final String TAG = ConnectivityChangeReceiver.class.getSimpleName();
    public CommunicationPresenter mConnectPresentor;
    private DatabaseHelper databaseHelper;
    /**
     * URLs of the current draft's files that are already on the server, plus the references
     * returned by its upload; reset at the start of each pass.
     */
    private ArrayList<String> mUploadFileUrlList;
    /**
     * The files array put into the saveDraft request; rebuilt from mUploadFileUrlList after an
     * upload.
     */
    private JsonArray jsonArrayupload = new JsonArray();
    /**
     * ID of the draft being sent: saveDraft sends only the row with this ID, and a successful save
     * deletes it.
     */
    private int draftID = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kept because showResult runs after the network reply and gets no context, yet still
        // needs one for database reads and saveDraft.
        mContext = context;
        // Only CONNECTIVITY_ACTION is handled; other actions are ignored.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (!SessionManagement.checkConnection(context)) {
                Events.NetworkSubscriber event = new Events.NetworkSubscriber(false);
                GlobalBus.getBus().postSticky(event);
            } else {
                Events.NetworkSubscriber event = new Events.NetworkSubscriber(true);
                // The online event is posted before the draft upload starts, and uploads start
                // only on an online broadcast.
                GlobalBus.getBus().postSticky(event);
                initView(context);
            }
        }
    }

    private void initView(Context context) {
        // Every online broadcast builds new service, presenter and database objects, then starts a
        // pass at once.
        apiService = RetrofitClient.getClient(context).create(APIService.class);
        disposable = new CompositeDisposable();
        mConnectPresentor = new CommunicationPresenter(this, apiService, context);
        databaseHelper = new DatabaseHelper(context, new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {
            }
        });
        uploadAllOfflineDraftToServer(context);
    }

    private void uploadAllOfflineDraftToServer(Context mContext) {
        try {
            // Cleared first so that file references of a previously sent draft are not sent with
            // this one.
            mUploadFileUrlList = new ArrayList<>();
            jsonArrayupload = new JsonArray();
            if (databaseHelper.getSmailDraftData(mContext) != null && databaseHelper.getSmailDraftData(mContext).size() > 0) {
                ArrayList<SmailDraftBean> smailDraftData = databaseHelper.getSmailDraftData(mContext);
                // Each pass handles only the first row; later rows are reached through the success
                // path in showResult, which deletes this row and calls this method again.
                draftID = smailDraftData.get(0).getId();
                // Only a draft with upload status 0 is sent; otherwise the pass logs and stops.
                if (databaseHelper.getSmailDraftData(mContext).get(0).getUploadStatus() == 0) {
                    JsonArray array = new Gson().fromJson(databaseHelper.getSmailDraftData(mContext).get(0).getFiles(), JsonArray.class);
                    // Only local files get a part, so "http" entries add no slot and the saveDraft
                    // fallback below runs when there is nothing local to upload.
                    ArrayList<MultipartBody.Part> fileParts = new ArrayList<>();
                    if (array != null && array.size() > 0) {
                        for (int i = 0; i < array.size(); i++) {
                            // Example: files holding a local path and an entry starting with
                            // "http" give one "files" part for the path, named after its file,
                            // while the http entry goes straight into mUploadFileUrlList and
                            // jsonArrayupload.
                            if (!array.get(i).getAsString().startsWith("http")) {
                                // This receiver is passed as the
                                // ProgressRequestBody.UploadCallbacks, whose methods here are
                                // empty.
                                final ProgressRequestBody fileBody = new ProgressRequestBody(new File(array.get(i).getAsString()), this, new File(array.get(i).getAsString()).getName());
                                fileParts.add(MultipartBody.Part.createFormData("files", new File(array.get(i).getAsString()).getName(), fileBody));
                            } else {
                                mUploadFileUrlList.add(array.get(i).getAsString());
                                jsonArrayupload.add(array.get(i).getAsString());
                            }
                        }
                        MultipartBody.Part[] fileToUploads = fileParts.toArray(new MultipartBody.Part[0]);
                        if (fileToUploads.length > 0) {
                            // The upload is asynchronous; saveDraft runs later from showResult
                            // under request code UPLOAD_FILES.
                            mConnectPresentor.uploadFiles(ApiRequestCode.UPLOAD_FILES, fileToUploads, disposable, SessionManagement.getUserData(mContext).getUserName(), SessionManagement.getUserData(mContext).getClientID());
                        } else {
                            saveDraft(mContext);
                        }
                    } else {
                        saveDraft(mContext);
                    }
                } else {
                    ELog.e(TAG, "No draft found in Database");
                }
            }
        } catch (Exception ex) {
            // Exceptions are printed and swallowed, so a failed pass ends here and the draft stays
            // stored until a later online broadcast.
            ex.printStackTrace();
        }
    }

    /**
     * Sends the stored draft matching draftID with the jsonArrayupload files, under request code 144.
     */
    private void saveDraft(Context mContext) {
        try {
            // The loop scans all rows but sends only the one with id draftID; if none matches, no
            // request is made.
            for (int i = 0; i < databaseHelper.getSmailDraftData(mContext).size(); i++) {
                if (databaseHelper.getSmailDraftData(mContext).get(i).getId() != draftID) {
                    continue;
                }
                StringBuilder strBuffer = new StringBuilder();
                // toIDs holds a JSON array of objects, and their userID values are joined with
                // commas. Example: entries with userID 5 and 9 give "5,9,", and the regex below
                // removes the trailing comma so "5,9" is sent.
                JsonArray array = new Gson().fromJson(databaseHelper.getSmailDraftData(mContext).get(i).getToIDs(), JsonArray.class);
                for (int j = 0; j < array.size(); j++) {
                    strBuffer.append(array.get(j).getAsJsonObject().get("userID").getAsInt());
                    strBuffer.append(",");
                }
                JsonObject object = new JsonObject();
                // files carries server-side references only: the http entries and, after an
                // upload, the returned ones.
                object.add("files", jsonArrayupload);
                object.addProperty("userID", String.valueOf(databaseHelper.getSmailDraftData(mContext).get(i).getUserId()));
                object.addProperty("toIDs", strBuffer.toString().replaceAll(",$", ""));
                // Subject, message and user name are trimmed, and chainID is sent as a number.
                object.addProperty("subject", databaseHelper.getSmailDraftData(mContext).get(i).getSubject().trim());
                object.addProperty("message", databaseHelper.getSmailDraftData(mContext).get(i).getMessage().trim());
                object.addProperty("userName", databaseHelper.getSmailDraftData(mContext).get(i).getEmail().trim());
                object.addProperty("chainID", Integer.valueOf(databaseHelper.getSmailDraftData(mContext).get(i).getChaiID()));
                ELog.e(TAG, object.toString());
                // The response arrives in showResult under REQUEST_SAVEDRAFT.
                mConnectPresentor.saveDraft(ApiRequestCode.REQUEST_SAVEDRAFT, object, disposable, SessionManagement.getUserData(mContext).getClientID(), SessionManagement.getUserData(mContext).getUserID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showResult(Object apiResponse, int requestCode) {
        switch (requestCode) {
            case ApiRequestCode.UPLOAD_FILES:
                try {
                    UploadFileResponse mUploadFileResponse = (UploadFileResponse) apiResponse;
                    if (mUploadFileResponse != null) {
                        mUploadFileResponse.getFiles();
                        // Returned references are appended after the http entries collected
                        // earlier, and jsonArrayupload is rebuilt from the whole list rather than
                        // appended to, so those http entries appear only once. Example: one kept
                        // URL plus two uploaded files gives a files array of three, with the kept
                        // URL first.
                        mUploadFileUrlList.addAll(mUploadFileResponse.getFiles());
                        jsonArrayupload = new JsonArray();
                        for (int i = 0; i < mUploadFileUrlList.size(); i++) {
                            jsonArrayupload.add(mUploadFileUrlList.get(i));
                        }
                        saveDraft(mContext);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case ApiRequestCode.REQUEST_SAVEDRAFT:
                try {
                    SaveDraft saveDraft = (SaveDraft) apiResponse;
                    // Success needs status "SUCCESS" in any letter case and a non-null payload;
                    // anything else only logs the exception message and leaves the row stored.
                    if (saveDraft != null && saveDraft.getStatus() != null && saveDraft.getStatus().equalsIgnoreCase("SUCCESS")
                            && saveDraft.getPayload() != null) {
                        ELog.e(TAG, saveDraft.getPayload().toString());
                        if (databaseHelper.getSmailDraftData(mContext) != null && databaseHelper.getSmailDraftData(mContext).size() > 0) {
                            // Deleting draftID before the table is read again is what moves the
                            // next pass on to a different first row; the chain ends when the table
                            // is empty.
                            databaseHelper.deleteSaveDraft(draftID);
                            if (databaseHelper.getSmailDraftData(mContext) != null && databaseHelper.getSmailDraftData(mContext).size() > 0) {
                                uploadAllOfflineDraftToServer(mContext);
                            }
                        }
                    } else {
                        ELog.e(TAG, saveDraft.getException().getMessage());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    /**
     * Nothing is done on these callbacks; because a row is deleted only after a successful save,
     * an unsent draft is tried again on a later online broadcast.
     */
    @Override
    public void showArrayResult(List arrayResponse, int requestCode) {

    }

    @Override
    public void onDisplayMessage(String message, int requestCode, int errorCode) {

    }

    @Override
    public void onNoInternet(String message, int requestCode, int internetCode) {

    }

    /**
     * Upload progress, errors and completion are ignored; the chain continues only from
     * showResult.
     */
    @Override
    public void onProgressUpdate(int percentage) {

    }

    @Override
    public void onProgressTitleUpdate(String mTitle) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {

    }
}
