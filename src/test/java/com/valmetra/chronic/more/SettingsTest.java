/*
 * Robolectric tests of the settings screen, reached from a signed-in patient's dashboard, covering
 * the dark theme and fingerprint unlock. setUp signs in, opens the More tab, waits for the
 * settings row and builds SettingActivity from the intent the dashboard recorded, so every test
 * begins on a resumed settings screen. Each test then taps rows by their visible text and sets the
 * fingerprint sensor through Robolectric's shadow. The static state BaseActivity.mContext and
 * ChronicApplication.wasPaused is read only after looper idles, application restarts and
 * pause/resume calls, so the order of those steps matters.
 */
package com.valmetra.chronic.more;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.app.ChronicApplication;
import com.valmetra.chronic.auth.activities.LoginScreen;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.dashboard.fragment.PatientMoreFragment;
import com.valmetra.chronic.more.activites.SettingActivity;
import com.valmetra.chronic.utilities.SharedPrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient picks the dark theme in Settings (saved, the dashboard rebuilt in
 * it) and turns fingerprint unlock on; on the next start each screen asks for the fingerprint,
 * but after sign-out the sign-in screen does not.
 */
@RunWith(AppTestRunner.class)
public class SettingsTest {

    /**
     * Started in setUp and stopped in tearDown, so each test gets a backend of its own.
     */
    private BackendStub backend;
    /**
     * The first dashboard instance; the theme test checks that a different instance replaces it,
     * and the other tests use it as a context for reading preferences.
     */
    private PatientDashboardActivity dashboard;
    /**
     * The controller is kept rather than just the activity, so a test can pause and resume the
     * screen to bring up the lock.
     */
    private ActivityController<SettingActivity> settings;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        dashboard = Backend.signIn("patient", "patient123", PatientDashboardActivity.class);
        // Switching to More fills the options list asynchronously, which is why the next step
        // polls instead of looking up the row once.
        dashboard.findViewById(R.id.more).performClick();
        String row = dashboard.getString(R.string.title_settings);
        // The row must exist and also be scrolled into view; if it never appears, the assert fails
        // setUp before any test runs.
        assertTrue(Backend.await(() -> dashboard.findViewById(R.id.rcyMoreOptions) != null
                && Backend.scrollTo(dashboard.findViewById(R.id.rcyMoreOptions), row) != null));
        Backend.tap(Backend.scrollTo(dashboard.findViewById(R.id.rcyMoreOptions), row));
        // Robolectric does not launch activities on its own; the tap only records the intent, and
        // this reads it back.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        settings = Robolectric.buildActivity(SettingActivity.class, next).setup();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Matches by literal label text such as "Dark" or "Yes", so renaming a label in the layout
     * breaks these tests.
     */
    private void tapRow(String text) {
        Backend.tap(Backend.findText(settings.get().findViewById(R.id.content), text));
    }

    /**
     * Returns the shadow of the screen's FingerprintManager, which lets a test set hardware
     * presence, enrolment and the result of each authentication.
     */
    private ShadowFingerprintManager sensor() {
        return Shadow.extract(settings.get().getSystemService(FingerprintManager.class));
    }

    @Test
    public void darkThemeIsSavedAndTheDashboardRecreatedInIt() {
        tapRow("Dark");
        // The preference is checked before the looper runs, so saving must happen during the tap
        // itself, not in posted work.
        assertEquals("Dark", SharedPrefsUtils.getAppTheme(dashboard));
        // Drains the main looper so that work posted by the theme change runs before the screen is
        // closed.
        shadowOf(Looper.getMainLooper()).idle();
        settings.get().findViewById(R.id.imgBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // BaseActivity.mContext is the screen created last: the rebuilt dashboard.
        PatientDashboardActivity recreated = (PatientDashboardActivity) BaseActivity.mContext;
        // A different instance proves the dashboard was recreated, not only restyled in place.
        assertNotSame(dashboard, recreated);
        // The More fragment must survive recreation, so the user returns to the tab they left.
        assertTrue(recreated.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PatientMoreFragment);
        // The three attributes are read by index in array order: 0 is the background, 1 the
        // primary text and 2 the card background.
        TypedArray theme = recreated.obtainStyledAttributes(new int[]{android.R.attr.colorBackground, android.R.attr.textColorPrimary, R.attr.themeCardBg});
        // A luminance below 0.1 means a dark background, and above 0.8 on the next line means
        // light text.
        assertTrue(Color.luminance(theme.getColor(0, 0)) < 0.1);
        assertTrue(Color.luminance(theme.getColorStateList(1).getDefaultColor()) > 0.8);
        assertEquals(ContextCompat.getColor(recreated, R.color.cardBgDark), theme.getColor(2, 0));
        theme.recycle();
    }

    @Test
    public void withNoFingerprintEnrolledTheSwitchOffersToEnrolOne() {
        // Hardware is present, but no fingerprint is enrolled (the shadow's default), so turning
        // the switch on must offer enrolment instead of enabling unlock.
        sensor().setIsHardwareDetected(true);
        tapRow("Yes");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(settings.get().getString(R.string.register_finger_print_message),
                ((TextView) dialog.findViewById(R.id.tvConfirmationMessage)).getText().toString());

        dialog.findViewById(R.id.btnRegisterFinger).performClick();
        Intent enrol = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_FINGERPRINT_ENROLL, enrol.getAction());
        // Sends back a cancelled result from enrolment, which must leave the setting at "No".
        shadowOf(settings.get()).receiveResult(enrol, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("No", SharedPrefsUtils.getFingerPrint(dashboard));
    }

    @Test
    public void anEnrolledFingerprintTurnsUnlockOnAndTheNextStartAsksForIt() throws Exception {
        sensor().setIsHardwareDetected(true);
        // With a fingerprint enrolled, "Yes" takes effect at once and no enrolment dialog appears.
        sensor().setHasEnrolledFingerprints(true);
        tapRow("Yes");
        assertEquals("Yes", SharedPrefsUtils.getFingerPrint(dashboard));

        // The app starts again, locked (USE_FINGERPRINT, a normal permission, is granted on
        // install), and the screen is shown once more.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ((ChronicApplication) RuntimeEnvironment.getApplication()).onCreate();
        // Calling the application's onCreate again simulates a fresh start; resuming the screen
        // afterwards is what puts up the lock dialog.
        settings.pause().resume();
        Dialog lock = ShadowDialog.getLatestDialog();
        TextView message = lock.findViewById(R.id.tvConfirmationMessage);
        assertTrue(lock.isShowing());
        assertEquals(settings.get().getString(R.string.touch_the_fingerprint_sensor), message.getText().toString());

        // A failed match keeps the dialog open, changes its message and leaves wasPaused set.
        sensor().authenticationFails();
        assertTrue(lock.isShowing());
        assertEquals("Fingerprint not recognised. Please try again.", message.getText().toString());
        assertTrue(ChronicApplication.wasPaused);

        // Only a successful match dismisses the lock and clears wasPaused.
        sensor().authenticationSucceeds();
        assertFalse(lock.isShowing());
        assertFalse(ChronicApplication.wasPaused);

        // After sign-out the app starts again on the sign-in screen, which shows no lock; signing
        // in with the password lets the user in.
        Backend.tap(Backend.scrollTo(dashboard.findViewById(R.id.rcyMoreOptions), dashboard.getString(R.string.title_sign_out)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        // Sign-out is asynchronous and counts as done once the stored user details are cleared.
        assertTrue(Backend.await(() -> "".equals(SharedPrefsUtils.getStringPreference(dashboard, "userdetails"))));
        ((ChronicApplication) RuntimeEnvironment.getApplication()).onCreate();
        // The restart sets wasPaused even when signed out, so the assertions below check that the
        // sign-in screen ignores it.
        assertTrue(ChronicApplication.wasPaused);
        // The dialog count is taken before the sign-in screen is built, so an equal count
        // afterwards proves no lock dialog was shown.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The next intent the dashboard started is the one sign-out issued, which opens the
        // sign-in screen.
        Robolectric.buildActivity(LoginScreen.class, shadowOf(dashboard).getNextStartedActivity()).setup();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        Backend.signIn("patient", "patient123", PatientDashboardActivity.class);
        // Signing in with the password clears wasPaused, so no lock follows the sign-in.
        assertFalse(ChronicApplication.wasPaused);
    }
}
