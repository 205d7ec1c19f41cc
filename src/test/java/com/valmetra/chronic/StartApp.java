/*
 * Runs the app end to end under Robolectric and prints what each screen shows, without asserting
 * anything. It starts the stub backend and its providers, then resolves the manifest's launcher
 * activity and builds it. When that activity finishes, the activity it started is rebuilt, because
 * Robolectric only records started intents. When the user property is set and the routed screen
 * has a user-name field, it fills the fields and taps sign-in, then prints either the next screen
 * or the latest toast. print waits a fixed second before collect walks the visible view tree depth
 * first.
 */
package com.valmetra.chronic;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not a test: starts the backend stand-in, launches the manifest's
 * launcher activity under Robolectric, follows where it routes and prints that screen's text.
 * Set -Duser=NAME -Dpassword=PASSWORD to sign in on the login screen first.
 */
@RunWith(AppTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStub backend = Backend.start();
        Backend.startProviders();
        System.out.println("Backend stand-in at " + backend.baseUrl());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first resolved launcher activity, so a manifest without one throws
        // IndexOutOfBoundsException here.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity screen = Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        print(screen);
        Activity current = screen;
        // The launcher routes only by finishing, so the test waits on isFinishing before reading
        // the intent it started.
        Backend.await(current::isFinishing);
        Intent next = shadowOf(current).getNextStartedActivity();
        current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        print(current);
        String user = System.getProperty("user");
        // Checking for the user-name field first lets a saved session that routes straight to a
        // dashboard skip sign-in; the password defaults to empty when the property is unset.
        if (user != null && current.findViewById(R.id.editTextUsername) != null) {
            ((TextView) current.findViewById(R.id.editTextUsername)).setText(user);
            ((TextView) current.findViewById(R.id.editTextPassword)).setText(System.getProperty("password", ""));
            current.findViewById(R.id.tvLogin).performClick();
            Activity login = current;
            Backend.await(login::isFinishing);
            next = shadowOf(login).getNextStartedActivity();
            // A null intent means the login screen started nothing, so the latest toast is printed
            // as the reason it stayed.
            if (next != null) {
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                print(current);
            } else {
                System.out.println("Stayed on " + login.getClass().getSimpleName() + ": "
                        + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
        }
        backend.stop();
    }

    private static void print(Activity activity) throws InterruptedException {
        // lets the screen's first requests come back before it is read
        long settled = System.currentTimeMillis() + 1000;
        // The deadline is fixed once, so await returns about a second later whatever the screen is
        // doing.
        Backend.await(() -> System.currentTimeMillis() > settled);
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("Screen: " + activity.getClass().getSimpleName() + text);
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so only what a
        // user could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // An empty TextView falls back to its hint, and EditText values are bracketed: an
            // empty input whose hint is "User name" prints as "[User name]".
            CharSequence shown = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (shown != null && shown.length() > 0) {
                text.append("\n  ").append(view instanceof android.widget.EditText ? "[" + shown + "]" : shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
