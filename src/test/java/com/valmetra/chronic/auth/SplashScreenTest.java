/*
 * Checks how the launcher activity routes according to the session stored in shared preferences.
 * routeFromLauncher resolves the launcher intent and asserts that it names SplashScreen. It then
 * builds the activity, waits for it to finish after its timer and returns the intent it started.
 * saveSession writes a userdetails JSON string with a chosen roleID before routing. Only the
 * providers are started here, no BackendStub.
 */
package com.valmetra.chronic.auth;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.auth.activities.LoginScreen;
import com.valmetra.chronic.auth.activities.SplashScreen;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.utilities.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher opens SplashScreen, which after its timer routes by the saved session.
 */
@RunWith(AppTestRunner.class)
public class SplashScreenTest {

    /** Starts the manifest's launcher activity and returns the screen it routes to. */
    @Before
    public void setUp() {
        Backend.startProviders();
    }

    private static Intent routeFromLauncher() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        assertEquals(SplashScreen.class.getName(), launchers.get(0).activityInfo.name);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, main).setup().get();
        // SplashScreen routes only when it finishes, so waiting on isFinishing also covers its
        // timer.
        assertTrue(Backend.await(splash::isFinishing));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * Only roleID varies; every other field is fixed, and each call overwrites the previous
     * session.
     */
    private static void saveSession(int roleID) {
        SharedPrefsUtils.setStringPreference(RuntimeEnvironment.getApplication(), "userdetails",
                "{\"userID\":7,\"clientID\":1,\"roleID\":" + roleID + ",\"userName\":\"someone\"}");
    }

    @Test
    public void withoutSessionGoesToLogin() throws Exception {
        assertEquals(LoginScreen.class.getName(), routeFromLauncher().getComponent().getClassName());
    }

    @Test
    public void savedSessionRoutesByRole() throws Exception {
        // Each route builds a new SplashScreen, so the latest saved session decides. roleID 4
        // routes to the patient dashboard, 6 and 3 to the nurse dashboard, and 9 back to login.
        saveSession(4);
        assertEquals(PatientDashboardActivity.class.getName(), routeFromLauncher().getComponent().getClassName());
        saveSession(6);
        assertEquals(NurseDashboardActivity.class.getName(), routeFromLauncher().getComponent().getClassName());
        saveSession(3);
        assertEquals(NurseDashboardActivity.class.getName(), routeFromLauncher().getComponent().getClassName());
        saveSession(9);
        assertEquals(LoginScreen.class.getName(), routeFromLauncher().getComponent().getClassName());
    }
}
