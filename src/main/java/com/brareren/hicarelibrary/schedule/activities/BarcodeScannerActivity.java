/*
 * Uses the camera to scan a QR code and records a nurse's check-in or check-out for a scheduled
 * home visit. handleResult decrypts the scanned text with AESUtils and splits it into a patient
 * id, a name and a millisecond date, then compares them with the patientId, scheduleId and
 * startTime extras the screen was started with. A match sends a check-in or check-out request
 * through schedulePresenter, chosen by checkInFlag. A wrong patient, a wrong day or an unreadable
 * code opens CheckInResultActivity with a status string instead. Server failures reported through
 * showResult or onDisplayMessage show an error and restart the camera so the nurse can scan again.
 */
package com.brareren.hicarelibrary.schedule.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.networkhandler.ApiRequestCode;
import com.brareren.hicarelibrary.networkhandler.errors.ErrorHandlerCode;
import com.brareren.hicarelibrary.schedule.model.NurseCheckInOutResponse;
import com.brareren.hicarelibrary.schedule.model.NurseCheckInRequest;
import com.brareren.hicarelibrary.schedule.model.NurseCheckOutRequest;
import com.brareren.hicarelibrary.utilities.AESUtils;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BarcodeScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    private final String TAG=BarcodeScannerActivity.class.getSimpleName();
    /**
     * Created in onCreate and built again in onResume if it is null.
     */
    private ZXingScannerView mScannerView;

    /**
     * Filled from the scanned code in setCheckInStatus and passed to the result screen on success.
     */
    public String patientName ="";
    private int patientID=0;
    private int calendarEventID=0;
    private long startDate=0;
    /**
     * A value of "check out", in any case, selects check-out; any other value, including the empty
     * default, selects check-in.
     */
    private String flag="";

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA = 11;


    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        ELog.e(TAG, "onCreate");

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            patientID = bundle.getInt("patientId",0);
            calendarEventID=bundle.getInt("scheduleId",0);
            startDate=bundle.getLong("startTime",0);
            flag=bundle.getString("checkInFlag","");
        }

        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);

        // Marshmallow+ Permission APIs
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermission();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Marshmallow+ Permission APIs
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkPermission()) {
            if (mScannerView == null) {
                mScannerView = new ZXingScannerView(this);
                setContentView(mScannerView);
            }

            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        } else {
            requestPermission();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        mScannerView.stopCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mScannerView.stopCamera();
        // Finishing on stop means that opening the result screen or leaving the app ends this
        // scanner, and the next visit starts a new one.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mScannerView.stopCamera();
        finish();
    }

    private boolean checkPermission() {
        return (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager
                .PERMISSION_GRANTED);
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
    }

    /**
     * Only the first result is read because only CAMERA is requested. After a refusal, when
     * Android says a rationale should be shown, an OK/Cancel dialog offers to ask again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (cameraAccepted) {
                        SessionManagement.showToast(getApplicationContext(), "Permission Granted, Now you can access camera");
                    } else {
                        SessionManagement.showToast(getApplicationContext(), "Permission Denied, You cannot access and camera");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                showMessageOKCancel("Application needs to access the Camera.",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{Manifest.permission.CAMERA},
                                                            REQUEST_CAMERA);
                                                }
                                            }
                                        });
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onNoInternet(String error, int statusCode, int reqType) {

        // Code 600 is the no-internet code also used by the attachments screen.
        new ErrorHandlerCode(this, 600, getString(R.string.no_internet_connection_message));

    }


    /**
     * On SUCCESS it opens the result screen with the original flag and the scanned name. Otherwise
     * it shows the server's exception code and message, or 901 with a generic server error, and
     * restarts the camera that setCheckInStatus stopped.
     */
    @Override
    public void showResult(Object object, int reqType) {

        SessionManagement.dismissProgressDialog();

        if (reqType == ApiRequestCode.SET_NURSE_CHECK_IN || reqType == ApiRequestCode.SET_NURSE_CHECK_OUT) {

            try {

                NurseCheckInOutResponse nurseCheckInOutResponse =(NurseCheckInOutResponse) object;

                if (nurseCheckInOutResponse!=null && nurseCheckInOutResponse.getStatus()!=null
                        && nurseCheckInOutResponse.getStatus().equalsIgnoreCase("SUCCESS")) {
                    // goto success page
                    Intent intent = new Intent(this, CheckInResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("checkInFlag",flag);
                    bundle.putString("patientName",patientName);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                else {
                    // goto_Failure popup
                    if (nurseCheckInOutResponse !=null && nurseCheckInOutResponse.getException() !=null
                            && nurseCheckInOutResponse.getException().getMessage() !=null) {
                        // ServerError Code
                        new ErrorHandlerCode(this, nurseCheckInOutResponse.getException().getCode(), nurseCheckInOutResponse.getException().getMessage());
                    }
                    else {
                        new ErrorHandlerCode(this, 901, getString(R.string.server_error));
                    }
                    mScannerView.setResultHandler(this);
                    mScannerView.startCamera();
                }
            }
            catch (Exception e)
            {
                ELog.e(TAG,"Exception in showResult",e);
            }
        }

    }

    @Override
    public void showArrayResult(List arrayResult, int reqType) {

    }

    @Override
    public void onDisplayMessage(String message, int reqType, int statusCode) {

        SessionManagement.dismissProgressDialog();

        if (reqType == ApiRequestCode.SET_NURSE_CHECK_IN || reqType == ApiRequestCode.SET_NURSE_CHECK_OUT) {
            // goto popup
            try {
                // Shows the error and resumes scanning, since the camera was stopped when the
                // request was sent.
                new ErrorHandlerCode(this, statusCode, message);
                mScannerView.setResultHandler(this);
                mScannerView.startCamera();
            }
            catch (Exception e)
            {
                ELog.e(TAG,"Exception in onDisplayMessage",e);
            }
        }

    }

    @Override
    public void handleResult(Result rawResult) {
        rawResult.getText();
        try {

            ELog.d("QRCodeScanner", rawResult.getText());
            ELog.d("QRCodeScanner", rawResult.getBarcodeFormat().toString());

           String encryted_text=rawResult.getText();

            // decrypt the text
            String decryted_text="";

            // If decryption fails, decryted_text stays empty, "".split("-") gives one piece, and
            // reading index 1 below throws, which ends in the "Invalid QR" result.
            try {
                decryted_text= AESUtils.decrypt(encryted_text);
                ELog.e(TAG, "decrypted:" + decryted_text);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: "12-A-B-1000" splits into four pieces and is rebuilt below as {"12", "A-B",
            // "1000"}; exactly three pieces are used as they are.
            String[] split_details = decryted_text.split("-");
            // A name containing '-' spans several pieces; the id is before the first '-' and the
            // date after the last, so the name is everything in between.
            if (split_details.length > 3) {
                split_details = new String[]{split_details[0],
                        decryted_text.substring(decryted_text.indexOf('-') + 1, decryted_text.lastIndexOf('-')),
                        split_details[split_details.length - 1]};
            }

            // id, name and date
            ELog.e(TAG,"id: "+split_details[0]);
            ELog.e(TAG,"name: "+split_details[1]);
            ELog.e(TAG,"date: "+split_details[2]);

            // With fewer than three pieces the log lines above have already thrown, so control
            // reaches here only with at least three.
            if (split_details != null && split_details.length >= 3) {

                // check whether all values are present and match with the current visit details

                //ID
                if (patientID == Integer.parseInt(split_details[0])) {

                    //date
                    if (DateUtils.isToday(DateUtils.millisecondsToDate(startDate)) && DateUtils.isSameDay
                            (DateUtils.millisecondsToDate(startDate), DateUtils.millisecondsToDate
                            (Long.parseLong(split_details[2])))) {
                        // The timestamp sent as the check time is the one from the code, not the
                        // device clock.
                        setCheckInStatus(split_details[1], Long.parseLong(split_details[2]));
                    }
                    else {
                        // date doesn't match the schedule, show the invalid schedule result
                        Intent intent = new Intent(this, CheckInResultActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("checkInFlag","Invalid Schedule");
                        bundle.putString("patientName",split_details[1]);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                else{
                    // ID doesn't match the patient, show the invalid patient result
                    Intent intent = new Intent(this, CheckInResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("checkInFlag","Invalid Patient");
                    bundle.putString("patientName",split_details[1]);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            try {
                Intent intent = new Intent(this, CheckInResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("checkInFlag", "Invalid QR");
                bundle.putString("patientName", "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Stops the camera so that no further scans arrive while the request is pending, and keeps the
     * name for the success screen. It then builds a check-out or check-in request from the session
     * user, patientID as the beneficiary, calendarEventID, the scanned time and a fixed remark.
     */
    private void setCheckInStatus(String patientName, long checkInTime)
    {
        try
        {
            mScannerView.stopCamera();
            this.patientName =patientName;

            // The comparison ignores case, so "Check Out" also selects check-out.
            if (flag.equalsIgnoreCase("check out")) {
                // do check out
                NurseCheckOutRequest nurseCheckOutRequest=new NurseCheckOutRequest();
                nurseCheckOutRequest.setUserID(SessionManagement.getUserData(this).getUserID());
                nurseCheckOutRequest.setBenificiaryID(patientID);
                nurseCheckOutRequest.setCalendarEventID(calendarEventID);
                nurseCheckOutRequest.setCheckOutDateTime(checkInTime);
                nurseCheckOutRequest.setRemarks("check out");

                schedulePresenter.checkOutHomeVisit(ApiRequestCode.SET_NURSE_CHECK_OUT, disposable,
                        SessionManagement.getUserData(this).getClientID(),
                        SessionManagement.getUserData(this).getUserID(),
                        nurseCheckOutRequest);
            }
            else {
                // do check in
                NurseCheckInRequest nurseCheckInRequest=new NurseCheckInRequest();
                nurseCheckInRequest.setUserID(SessionManagement.getUserData(this).getUserID());
                nurseCheckInRequest.setBenificiaryID(patientID);
                nurseCheckInRequest.setCalendarEventID(calendarEventID);
                nurseCheckInRequest.setCheckInDateTime(checkInTime);
                nurseCheckInRequest.setRemarks("check in");

                schedulePresenter.checkInHomeVisit(ApiRequestCode.SET_NURSE_CHECK_IN, disposable,
                        SessionManagement.getUserData(this).getClientID(),
                        SessionManagement.getUserData(this).getUserID(),
                        nurseCheckInRequest);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
