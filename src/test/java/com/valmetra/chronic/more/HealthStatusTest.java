/*
 * Drives the patient's health status screens through Robolectric against a backend started for
 * each test, whose seed yields fixed scores, so values such as 77 are asserted as exact strings.
 * openHealthStatus signs in and opens the screen from the More tab, and openTile taps a score tile
 * and builds the activity it started. Each test waits for the health score to load before reading
 * the other values. The tests then follow tiles to the device-wise vitals list, the readings
 * screen, the compliance calendar and the medication screen. They also switch the period tab to
 * check that the scores reload, and recreate the screen to check that the scores survive.
 */
package com.valmetra.chronic.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.vitalsreadings.activity.VitalsReadingsActivity;
import com.google.android.material.tabs.TabLayout;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.dashboard.activities.DeviceWiseVitalScoreActivity;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.more.activites.PatientHealthStatusActivity;
import com.valmetra.chronic.more.activites.PatientMedicationActivityV1;
import com.valmetra.chronic.patient.activity.VitalsComplianceScoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient's side: the health status scores (vitals, adherence, compliance) of the
 * chosen period, the vital score of each device and the vitals-compliance calendar, all computed
 * by the backend stand-in from its seed.
 */
@RunWith(AppTestRunner.class)
public class HealthStatusTest {

    /**
     * The number of these requests before and after a tab change shows whether the scores were
     * fetched again.
     */
    private static final String HEALTH_STATUS = "GET /api/v2/clients/1/users/patients/101/healthstatus";

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Signs in, taps "My health status" on the More tab and opens the screen it starts. */
    static PatientHealthStatusActivity openHealthStatus(String user, String password) throws Exception {
        // Takes the credentials as parameters so a test can sign in as a patient with no data; it
        // is static so other tests can reuse it.
        PatientDashboardActivity dashboard = Backend.signIn(user, password, PatientDashboardActivity.class);
        dashboard.findViewById(R.id.more).performClick();
        String row = dashboard.getString(R.string.title_my_health_status);
        assertTrue(Backend.await(() -> dashboard.findViewById(R.id.rcyHorizontalOptions) != null
                && Backend.scrollTo(dashboard.findViewById(R.id.rcyHorizontalOptions), row) != null));
        Backend.tap(Backend.scrollTo(dashboard.findViewById(R.id.rcyHorizontalOptions), row));
        // The started intent is used as it is; if the tap started nothing it is null and the build
        // fails.
        return Robolectric.buildActivity(PatientHealthStatusActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    /** Taps the tile and opens the screen it starts. */
    static <T extends Activity> T openTile(Activity screen, int tile, Class<T> expected) {
        // Robolectric records the started intent without launching it, so the target is built here
        // after its class is checked.
        Backend.tap(screen.findViewById(tile));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static String text(Activity screen, int id) {
        // The id must refer to a TextView, otherwise the cast throws ClassCastException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void scoresShowAndTheVitalsTileListsEachDevice() throws Exception {
        PatientHealthStatusActivity status = openHealthStatus("patient", "patient123");
        // The health score is awaited as the sign that the response arrived; the other scores are
        // read right after it, so they must be set in the same update.
        assertTrue(Backend.await(() -> "77".equals(text(status, R.id.tvHealthScore))));
        assertEquals("78", text(status, R.id.tvvitalScore));
        assertEquals("79", text(status, R.id.tvadherenceScore));
        assertEquals("75", text(status, R.id.tvcomplianceScore));
        assertNotNull(Backend.findText(status.getWindow().getDecorView(), "Paula Patient"));

        DeviceWiseVitalScoreActivity vitals = openTile(status, R.id.llVitalScore, DeviceWiseVitalScoreActivity.class);
        RecyclerView devices = vitals.findViewById(R.id.rcyVitalScore);
        // Paula's two devices: the glucometer and the blood pressure monitor
        assertTrue(Backend.await(() -> devices.getAdapter().getItemCount() == 2));
        assertEquals("78", text(vitals, R.id.tvOverallVitalScore));
        View pressure = Backend.scrollTo(devices, "Blood pressure");
        // The parent of the device name is the row; its device score, 70, differs from the overall
        // 78.
        assertEquals("70", ((TextView) ((View) pressure.getParent()).findViewById(R.id.tvDeviceVitalScore)).getText().toString());
        assertNotNull(Backend.scrollTo(devices, "Blood glucose"));

        Backend.tap(status.findViewById(R.id.llAdherenceScore));
        // The adherence tile starts the medication screen; only its class is checked and the
        // screen is not built.
        assertEquals(PatientMedicationActivityV1.class.getName(), shadowOf(status).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void readingsOpenedFromTheVitalsTileFollowTheStatusPeriod() throws Exception {
        PatientHealthStatusActivity status = openHealthStatus("patient", "patient123");
        assertTrue(Backend.await(() -> "77".equals(text(status, R.id.tvHealthScore))));
        DeviceWiseVitalScoreActivity vitals = openTile(status, R.id.llVitalScore, DeviceWiseVitalScoreActivity.class);
        RecyclerView devices = vitals.findViewById(R.id.rcyVitalScore);
        assertTrue(Backend.await(() -> Backend.scrollTo(devices, "Blood pressure") != null));
        Backend.tap(Backend.scrollTo(devices, "Blood pressure"));
        VitalsReadingsActivity readings = Robolectric.buildActivity(VitalsReadingsActivity.class,
                shadowOf(vitals).getNextStartedActivity()).setup().get();
        TabLayout periods = readings.findViewById(R.id.tab_layout);
        // The readings screen opens on tab 1, the same period that the status screen selects at
        // first.
        assertEquals(1, periods.getSelectedTabPosition());

        ((TabLayout) status.findViewById(R.id.tab_layout)).getTabAt(0).view.performClick();
        assertEquals(0, periods.getSelectedTabPosition());
    }

    @Test
    public void complianceTileShowsTheCalendarOfTheFirstDevice() throws Exception {
        PatientHealthStatusActivity status = openHealthStatus("patient", "patient123");
        assertTrue(Backend.await(() -> "77".equals(text(status, R.id.tvHealthScore))));
        VitalsComplianceScoreActivity compliance = openTile(status, R.id.llComplianceScore, VitalsComplianceScoreActivity.class);
        // The calendar request is matched by the end of its path only.
        assertTrue(Backend.await(() -> backend.requests.stream().anyMatch(r -> r.endsWith("/patients/101/compliancevitalscorecalendardata"))));
        assertTrue(Backend.await(() -> "75".equals(text(compliance, R.id.tvComplianceScore))));
        assertEquals("78", text(compliance, R.id.tvVitalsScore));
        // The spinner starts on the blood glucose device, so the calendar shown belongs to that
        // device.
        assertEquals("Blood glucose", ((Spinner) compliance.findViewById(R.id.spinnerDevices)).getSelectedItem());

        // today's reading of the blood glucose meter is in range: its day is marked "Normal"
        Date today = new Date();
        View calendar = compliance.findViewById(R.id.calendarView);
        // The month title is formatted with the pattern "MMMM yyyy" in the default locale; the day
        // is then searched only under this title's parent, so a day number elsewhere on the screen
        // is not matched.
        View month = Backend.findText(calendar, new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(today));
        // The colour for a "Normal" day is resolved from the theme attribute on the compliance
        // screen.
        int normal = Constants.setTextColorFromAttribute(compliance, R.attr.themeSpecialColor_4);
        assertTrue(Backend.await(() -> {
            View day = Backend.findText((View) month.getParent(), String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
            // Passes only when the day's background is a ColorDrawable of exactly that colour.
            return day.getBackground() instanceof ColorDrawable && ((ColorDrawable) day.getBackground()).getColor() == normal;
        }));
    }

    @Test
    public void switchingTheTabReloadsTheScoresOfThatPeriod() throws Exception {
        PatientHealthStatusActivity status = openHealthStatus("patient", "patient123");
        assertTrue(Backend.await(() -> "77".equals(text(status, R.id.tvHealthScore))));
        TabLayout tabs = status.findViewById(R.id.tab_layout);

        // Tab 0 selects another period, whose seeded scores are 84 and 82.
        tabs.getTabAt(0).view.performClick();
        assertTrue(Backend.await(() -> "84".equals(text(status, R.id.tvHealthScore))));
        assertEquals("82", text(status, R.id.tvvitalScore));

        // The count is taken after tab 0's load finished, so any later rise can come only from the
        // tap on tab 1.
        long asked = backend.requests.stream().filter(HEALTH_STATUS::equals).count();
        tabs.getTabAt(1).view.performClick();
        assertTrue(Backend.await(() -> backend.requests.stream().filter(HEALTH_STATUS::equals).count() > asked));
        // Back on tab 1 the first period's values return.
        assertTrue(Backend.await(() -> "77".equals(text(status, R.id.tvHealthScore))));
        assertEquals("75", text(status, R.id.tvcomplianceScore));
    }

    @Test
    public void patientWithNothingMonitoredSeesNoData() throws Exception {
        // This seeded patient's health status holds no data, so the no-data text appears and the
        // vitals tile is not shown.
        PatientHealthStatusActivity status = openHealthStatus("peter", "peter123");
        assertTrue(Backend.await(() -> Backend.findText(status.getWindow().getDecorView(), status.getString(R.string.no_data_available)) != null));
        assertFalse(status.findViewById(R.id.llVitalScore).isShown());
    }

    @Test
    public void theScoresStayWhenTheScreenIsRecreated() throws Exception {
        PatientHealthStatusActivity status = openHealthStatus("patient", "patient123");
        // A second screen is built from the same intent inside an ActivityController, so that it
        // can be recreated; the first one stays open.
        ActivityController<PatientHealthStatusActivity> screen = Robolectric.buildActivity(PatientHealthStatusActivity.class, status.getIntent()).setup();
        assertTrue(Backend.await(() -> "77".equals(text(screen.get(), R.id.tvHealthScore))));
        // a rotation: the system re-creates the activity and its fragment
        screen.recreate();
        // screen.get() returns the new instance after recreate, and the score is awaited again
        // because the rebuilt screen fills it asynchronously.
        assertTrue(Backend.await(() -> "77".equals(text(screen.get(), R.id.tvHealthScore))));
    }
}
