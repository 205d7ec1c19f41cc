/*
 * Exercises sign-in on LoginScreen against a stub backend that is started before each test and
 * stopped after it. signIn fills both fields and taps the login view. The tests check which
 * dashboard each role is routed to and what is saved in the session and shared preferences. They
 * also separate failures caught before any request (empty fields, no network) from those reported
 * by the server or by a refused connection.
 */
package com.valmetra.chronic.auth;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.auth.activities.LoginScreen;
import com.valmetra.chronic.auth.model.LoginModel;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.SharedPrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in against the backend stand-in, and the checks before and after the request.
 */
@RunWith(AppTestRunner.class)
public class LoginScreenTest {

    private BackendStub backend;
    private LoginScreen screen;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void signIn(String userName, String password) {
        ((EditText) screen.findViewById(R.id.editTextUsername)).setText(userName);
        ((EditText) screen.findViewById(R.id.editTextPassword)).setText(password);
        screen.findViewById(R.id.tvLogin).performClick();
    }

    @Test
    public void patientSignsInAndLandsOnTheirDashboard() throws Exception {
        signIn("patient", "patient123");
        // Success shows as the screen finishing; its started intent names the dashboard chosen for
        // this account.
        assertTrue(Backend.await(screen::isFinishing));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PatientDashboardActivity.class.getName(), next.getComponent().getClassName());
        // The saved session must carry the user ID the backend returned for this account (101),
        // and the isLogin flag must be set.
        LoginModel saved = SessionManagement.getUserData(screen);
        assertEquals(101, saved.getUserID());
        assertTrue(SharedPrefsUtils.getBooleanPreference(screen, "isLogin", false));
        // backend.signedIn records server-side sign-ins by user ID.
        assertTrue(backend.signedIn.contains(101));
    }

    @Test
    public void nurseLandsOnTheNurseDashboard() throws Exception {
        signIn("nurse", "nurse123");
        assertTrue(Backend.await(screen::isFinishing));
        assertEquals(NurseDashboardActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndStays() throws Exception {
        signIn("patient", "wrong");
        assertTrue(Backend.await(() -> "Invalid user name or password".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A refused sign-in must leave no stored user details and start nothing.
        assertEquals("", SharedPrefsUtils.getStringPreference(screen, "userdetails"));
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() {
        // Both empty cases run in one test: an empty password gives the password toast and an
        // empty name gives the user-name toast, and neither reaches the backend.
        signIn("patient", "");
        assertEquals(screen.getString(R.string.enter_a_valid_password), ShadowToast.getTextOfLatestToast());
        signIn("", "patient123");
        assertEquals(screen.getString(R.string.enter_a_vaild_username), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void offlineSignInIsRefusedBeforeAnyRequest() {
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the app's connectivity check fail, so the offline
        // message appears without a request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        signIn("patient", "patient123");
        assertEquals(screen.getString(R.string.no_internet_connection_message), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests.isEmpty());
    }

    @Test
    public void unreachableServerShowsServerError() throws Exception {
        // Stopping the backend before signing in makes the connection fail. That must surface as
        // the generic server error while the screen stays open.
        backend.stop();
        signIn("patient", "patient123");
        assertTrue(Backend.await(() -> screen.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
    }
}
