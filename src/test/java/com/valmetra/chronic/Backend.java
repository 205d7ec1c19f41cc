/*
 * Static helpers for tests that drive the app like a user on a device. start prepares a fresh
 * event bus, the backend and its base URL. signIn goes through LoginScreen. findText, scrollTo,
 * type and tap find and operate views, and await runs the main looper until the app's asynchronous
 * work is done.
 */
package com.valmetra.chronic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.valmetra.chronic.auth.activities.LoginScreen;
import com.valmetra.chronic.utilities.SharedPrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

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
        // A fresh event bus, as in a new app process: screens of earlier tests stay subscribed to
        // the shared one and would answer this test's events too.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Order matters: the bus is reset before anything subscribes, and the preference is
        // written only once the backend is running, because its baseUrl comes from the started
        // instance.
        BackendStub backend = BackendStub.start();
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefsUtils.setStringPreference(context, "server_base_url", backend.baseUrl());
        return backend;
    }

    /** Signs in on LoginScreen, as a user does, and opens the screen it routes to. */
    public static <T extends Activity> T signIn(String userName, String password, Class<T> expected) throws Exception {
        // setup() takes the screen through create, start and resume, so its views exist and are
        // shown before the fields are filled.
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((TextView) login.findViewById(R.id.editTextUsername)).setText(userName);
        ((TextView) login.findViewById(R.id.editTextPassword)).setText(password);
        login.findViewById(R.id.tvLogin).performClick();
        // await keeps the main looper running so results posted back by the sign-in request get
        // handled. If the screen has not finished after ten seconds, the test fails here.
        if (!await(login::isFinishing)) {
            throw new AssertionError("sign-in did not leave the login screen");
        }
        Intent next = shadowOf(login).getNextStartedActivity();
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("signed in to " + next.getComponent().getClassName());
        }
        // Built from the intent LoginScreen started, so its extras reach the new screen as they
        // would on a device.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Finds the visible view showing this text below root, or null. */
    public static View findText(View root, String text) {
        // contentEquals compares the characters whatever CharSequence type the view holds, and
        // isShown also needs every ancestor to be visible. The search is depth-first and returns
        // the first match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list until a row showing this text is laid out, as a user would, and returns that text's view, or null. */
    public static View scrollTo(RecyclerView list, String text) {
        // Each step scrolls one position further and forces a measure and layout at the list's
        // current size, which binds that position's rows without waiting for a frame. Null comes
        // back only after every item has been tried.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            View found = findText(list, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Types the text into the field a key at a time, as a keyboard does (the app's input filters see each key). */
    public static void type(TextView field, String text) {
        for (char c : text.toCharArray()) {
            // Each append is its own edit, so filters and watchers see every character as a
            // separate change, unlike one setText of the whole string.
            field.append(String.valueOf(c));
        }
    }

    /** Taps the view, as a finger does: the click goes to the nearest clickable view holding it. */
    public static void tap(View view) {
        // Climbs while the view has no click listener. If no ancestor has one, the click goes to
        // the topmost View.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Creates the Firebase init provider, which a device starts before the app and Robolectric only on use. */
    public static void startProviders() {
        // Clears FirebaseApp instances left by earlier tests, so the provider's startup creates a
        // new default app.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.valmetra.chronic.firebaseinitprovider");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time. Each pass idles the main looper, checks the
        // condition, then sleeps 20 ms so background threads can post results, giving at most
        // about 500 passes.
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
