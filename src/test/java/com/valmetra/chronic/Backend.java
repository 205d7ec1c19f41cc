package com.valmetra.chronic;

import android.content.Context;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.valmetra.chronic.utilities.SharedPrefsUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stub.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: starts the backend stand-in, points the app at it through the "server_base_url"
 * preference, starts the manifest's Firebase provider as a device would, and runs the main looper
 * until a condition holds.
 */
public final class Backend {

    private Backend() {
    }

    public static BackendStub start() throws Exception {
        BackendStub backend = BackendStub.start();
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefsUtils.setStringPreference(context, "server_base_url", backend.baseUrl());
        return backend;
    }

    /** Creates the Firebase init provider, which a device starts before the app and Robolectric only on use. */
    public static void startProviders() {
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.valmetra.chronic.firebaseinitprovider");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
