/*
 * Drives the platform fingerprint scan and turns its callbacks into success or failure calls on a
 * FingerPrintCallback. startAuth creates the CancellationSignal and starts the scan, and each
 * framework callback then forwards a message plus a code: the framework's own id for hard errors,
 * 2 for help hints, 1 for an unrecognised finger. startAuth must run before any callback, since
 * onAuthenticationError cancels the signal it creates.
 */
package com.brareren.hicarelibrary.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.app.ActivityCompat;

/**
 *          FingerPrintHandler is a BaseClass where authentication success
 *          and failure callbacks are handled
 *
 *@see
 * onFingerPrintSuccess(String response, boolean b)-Success callback of fingerPrint
 *
 * onFingerPrintFailure(CharSequence f_Response, boolean isHelp, int erroCode)-failure callback of fingerPrint
 *
 **/

public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {
    private Context context;
    CancellationSignal cancellationSignal;
    public FingerPrintCallback fingerPrintCallback;


    public FingerprintHandler(Context mContext, FingerPrintCallback callback) {
        context = mContext;
        fingerPrintCallback = callback;
    }


    /**
     * The signal is created before the permission check, so the field is set even when the scan is
     * never started. Without USE_FINGERPRINT permission the method returns quietly and no callback
     * ever fires.
     */
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject)
    {
        cancellationSignal= new CancellationSignal();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Flags 0 and a null handler, so callbacks arrive on the main thread's looper.
        manager.authenticate(cryptoObject, cancellationSignal,0,this,null);
    }


    /**
     * Passes the framework error id through as the code and cancels the signal.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        this.fingerPrintCallback.onFingerPrintFailure(errString, false, errMsgId);
        cancellationSignal.cancel();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help hints are reported as failures with code 2, and isHelp is passed as false.
        fingerPrintCallback.onFingerPrintFailure(helpString, false, 2);
    }

    @Override
    public void onAuthenticationFailed() {
        // Code 1 equals Constants.FINGERPRINT_FAILED.
        fingerPrintCallback.onFingerPrintFailure("Fingerprint not recognised. Please try again.", false, 1);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        this.fingerPrintCallback.onFingerPrintSuccess("Fingerprint Authentication succeeded.", true);
    }

    public interface FingerPrintCallback
    {
        void onFingerPrintSuccess(String response,boolean b);
        void onFingerPrintFailure(CharSequence f_Response,boolean isHelp, int erroCode);
    }

}
