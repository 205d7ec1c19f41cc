/*
 * Runs one fingerprint authentication. startAuth creates a cancellation signal and asks
 * FingerprintManager to authenticate; the system then calls the overridden methods, which forward
 * each outcome to the FingerPrintCallback given at construction. Success reports isCleanUP as
 * true, every failure path reports false, and a code tells the failures apart.
 */
package com.valmetra.chronic.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.app.ActivityCompat;

public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    CancellationSignal cancellationSignal;
    private Context context;
    public FingerPrintCallback fingerPrintCallback;

    // Constructor
    public FingerprintHandler(Context mContext, FingerPrintCallback fingerPrintCallback) {
        context = mContext;
        this.fingerPrintCallback = fingerPrintCallback;
    }

    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {

        // A fresh signal is needed for each call, because a cancelled CancellationSignal stays
        // cancelled and could not serve a new session.
        cancellationSignal = new CancellationSignal();

        // Without the permission this returns silently, so no callback fires at all.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // The error code comes straight from the system and ends the session. The signal is
        // cancelled after the callback has been told.
        fingerPrintCallback.onFingerPrintFailure(errString, false, errorCode);
        cancellationSignal.cancel();
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        // The system help code is dropped and replaced by a fixed 2, so callers see every help
        // message with the same code.
        fingerPrintCallback.onFingerPrintFailure(helpString, false, 2);
    }

    @Override
    public void onAuthenticationFailed() {
        fingerPrintCallback.onFingerPrintFailure("Fingerprint not recognised. Please try again.", false, Constants.FINGERPRINT_FAILED);
    }

    @Override
    public void onAuthenticationSucceeded(
            FingerprintManager.AuthenticationResult result) {
        fingerPrintCallback.onFingerPrintSuccess("Fingerprint Authentication succeeded.", true);
    }

    public interface FingerPrintCallback {
        void onFingerPrintFailure(CharSequence message, boolean isCleanUP, int code);

        void onFingerPrintSuccess(String message, boolean isCleanUP);
    }
}
