// Stand-in for TedPermission 2.x (gun0912.ted:tedpermission), class com.gun0912.tedpermission.TedPermission.
// Why: no registry here serves 2.x; the served 3.x (io.github.ParkSangGwon) moved this class to
// com.gun0912.tedpermission.normal and changed its API. PermissionListener is NOT written here:
// the 3.x base AAR on the class path provides the real com.gun0912.tedpermission.PermissionListener.
// Written from the callers (ViewEmailActivity) only.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Checks runtime permissions through the platform and reports the outcome to a
 * {@link PermissionListener}: granted when every permission is held (after asking the user for the
 * missing ones), denied with the list of permissions still missing otherwise.
 */
public class TedPermission {

    private static final String TAG = "TedPermission";
    private static final AtomicInteger sNextKey = new AtomicInteger();

    private TedPermission() {
    }

    /**
     * Starts a permission check for the given context.
     */
    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * Collects the listener, denied message and permissions, then runs the check.
     */
    public static class Builder {

        private final Context mContext;
        private PermissionListener mListener;
        private CharSequence mDeniedMessage;
        private String[] mPermissions = new String[0];

        Builder(Context context) {
            mContext = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * The message shown in a dialog when some permission stays denied.
         */
        public Builder setDeniedMessage(CharSequence deniedMessage) {
            mDeniedMessage = deniedMessage;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        /**
         * Reports granted at once when all permissions are held. Otherwise asks the user for the
         * missing ones (when the context is a ComponentActivity) and reports the answer; a context
         * that cannot ask reports the missing ones as denied.
         */
        public void check() {
            List<String> missing = new ArrayList<>();
            for (String permission : mPermissions) {
                if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            // With no permissions set this reports granted, and a null listener is skipped; the
            // library's check throws IllegalArgumentException in both cases.
            if (missing.isEmpty()) {
                if (mListener != null) {
                    mListener.onPermissionGranted();
                }
                return;
            }
            // The library asks from an activity of its own, so any Context works there; here a
            // context that is not a ComponentActivity gets its missing permissions reported as
            // denied without asking.
            if (!(mContext instanceof ComponentActivity)) {
                deliverDenied(missing);
                return;
            }
            ComponentActivity activity = (ComponentActivity) mContext;
            String key = "TedPermission#" + sNextKey.getAndIncrement();
            // Registered without a lifecycle owner so it can be done after onCreate; it is
            // unregistered as soon as the answer arrives.
            AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
            launcher.set(activity.getActivityResultRegistry().register(key,
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    (Map<String, Boolean> result) -> {
                        launcher.get().unregister();
                        List<String> denied = new ArrayList<>();
                        for (String permission : missing) {
                            Boolean granted = result.get(permission);
                            if (granted == null || !granted) {
                                denied.add(permission);
                            }
                        }
                        if (denied.isEmpty()) {
                            if (mListener != null) {
                                mListener.onPermissionGranted();
                            }
                        } else {
                            deliverDenied(denied);
                        }
                    }));
            launcher.get().launch(missing.toArray(new String[0]));
        }

        private void deliverDenied(List<String> denied) {
            Log.d(TAG, "denied: " + denied);
            if (mDeniedMessage != null && mContext instanceof Activity
                    && !((Activity) mContext).isFinishing()) {
                new AlertDialog.Builder(mContext)
                        .setMessage(mDeniedMessage)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
            if (mListener != null) {
                mListener.onPermissionDenied(denied);
            }
        }
    }
}
