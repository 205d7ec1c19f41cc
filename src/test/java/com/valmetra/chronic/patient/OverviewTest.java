/*
 * Checks the Overview screen reached from the patient hub: the scores it fetches from the health
 * status endpoint, the screens its three links start, and that a recreated activity shows the same
 * patient and score again. Each test starts its own backend stub and waits until the health score
 * reads 77 before checking other fields, since that value arriving shows the load has finished.
 */
package com.valmetra.chronic.patient;

import android.content.Intent;
import android.widget.TextView;

import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.activity.MedicationsActivityV2;
import com.valmetra.chronic.patient.activity.NewPatientDetailActivity;
import com.valmetra.chronic.patient.activity.OverviewActivity;
import com.valmetra.chronic.patient.activity.VitalsComplianceScoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nurse's side: the hub's Overview shows the patient's health, vitals, adherence and
 * compliance scores of the last 30 days, and its links open the compliance and medication screens.
 */
@RunWith(AppTestRunner.class)
public class OverviewTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(OverviewActivity screen, int id) {
        // The cast fails the test if the id does not belong to a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the link and returns the intent it starts, which must be for the expected screen. */
    private static Intent follow(OverviewActivity overview, int link, Class<?> expected) {
        Backend.tap(overview.findViewById(link));
        // In Robolectric a tap only records the started intent; the screen is not opened, so the
        // intent is taken from the shadow and its extras checked.
        Intent next = shadowOf(overview).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void overviewShowsTheScoresAndLinksToTheirDetails() throws Exception {
        OverviewActivity overview = PatientHubTest.openOption(PatientHubTest.openHub("Paula Patient"), R.string.title_overview, OverviewActivity.class);
        assertTrue(Backend.await(() -> "77".equals(text(overview, R.id.tvHealthScore))));
        // Health status comes from the v2 API under client 1 and patient 101, with no user segment
        // in the path.
        assertTrue(backend.requests.contains("GET /api/v2/clients/1/users/patients/101/healthstatus"));
        assertEquals("Paula Patient", text(overview, R.id.tvPatientName));
        assertEquals("78", text(overview, R.id.tvvitalScore));
        assertEquals("79", text(overview, R.id.tvadherenceScore));
        assertEquals("75", text(overview, R.id.tvcomplianceScore));

        // The vitals and compliance links both start VitalsComplianceScoreActivity while adherence
        // starts the medications screen; every one must carry patient 101.
        assertEquals(101, follow(overview, R.id.txt_vital_viewditail, VitalsComplianceScoreActivity.class).getIntExtra("patientId", 0));
        assertEquals(101, follow(overview, R.id.txt_adherence_viewditail, MedicationsActivityV2.class).getIntExtra("patientId", 0));
        assertEquals(101, follow(overview, R.id.txt_complience_viewditail, VitalsComplianceScoreActivity.class).getIntExtra("patientId", 0));
    }

    @Test
    public void overviewKeepsThePatientWhenTheScreenIsRecreated() throws Exception {
        NewPatientDetailActivity hub = PatientHubTest.openHub("Paula Patient");
        Backend.tap(Backend.scrollTo(hub.findViewById(R.id.rcyOptions), hub.getString(R.string.title_overview)));
        // A controller is kept, instead of the activity alone, so the activity can be recreated
        // below.
        ActivityController<OverviewActivity> controller = Robolectric.buildActivity(OverviewActivity.class, shadowOf(hub).getNextStartedActivity()).setup();
        assertTrue(Backend.await(() -> "77".equals(text(controller.get(), R.id.tvHealthScore))));
        // A rotation: the system recreates the activity and restores the overview fragment.
        controller.recreate();
        // After recreate the controller returns the new instance, so the checks below read the
        // rebuilt screen, not the destroyed one.
        OverviewActivity overview = controller.get();
        assertTrue(Backend.await(() -> "77".equals(text(overview, R.id.tvHealthScore))));
        assertEquals("Paula Patient", text(overview, R.id.tvPatientName));
    }
}
