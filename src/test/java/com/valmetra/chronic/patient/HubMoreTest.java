/*
 * Tests the More area of the patient hub against a stub backend that is restarted for each test.
 * For the nurse it checks the tile counts, then the lists the tiles open: care plans, thresholds,
 * compliance and goal schedules, and invoices. It also covers the patient opening invoices from
 * their own dashboard. openMore navigates through PatientHubTest's helpers, and openTile taps a
 * tile and passes the started intent to open, which builds the next activity. list waits for a row
 * count, and inRow reads one cell of the row matched by its text. Each test checks both the
 * rendered cells and the request paths in backend.requests.
 */
package com.valmetra.chronic.patient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.more.activites.InvoiceActivity;
import com.valmetra.chronic.patient.activity.ComplianceAndGoalsActivity;
import com.valmetra.chronic.patient.activity.MoreActivity;
import com.valmetra.chronic.patient.activity.NurseCarePlanActivity;
import com.valmetra.chronic.patient.activity.ThresholdsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nurse opens the patient's More from the hub, sees the tile counts
 * and opens the care plans, the thresholds, the compliance and goal schedules and the invoices;
 * the patient opens the own invoices from the More tab.
 */
@RunWith(AppTestRunner.class)
public class HubMoreTest {

    /**
     * Assigned in setUp for each test; the tests read its recorded requests.
     */
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Signs in and opens the hub of the named patient, then starts the More screen from the hub
     * option.
     */
    private static MoreActivity openMore(String patientName) throws Exception {
        return PatientHubTest.openOption(PatientHubTest.openHub(patientName), R.string.title_more, MoreActivity.class);
    }

    /** Taps the More tile showing this text and opens the screen it starts. */
    private static <T extends Activity> T openTile(MoreActivity more, String tile, Class<T> expected) throws Exception {
        RecyclerView tiles = more.findViewById(R.id.rcyOption);
        // Waits for the tile, then looks it up again for the tap, because the lambda's result is
        // not kept.
        assertTrue(Backend.await(() -> Backend.scrollTo(tiles, tile) != null));
        Backend.tap(Backend.scrollTo(tiles, tile));
        return open(more, expected);
    }

    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        // Consumes the oldest pending started intent. The class check gives a clear failure when a
        // tap starts a different screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Waits until the list holds this many rows. */
    private static RecyclerView list(Activity screen, int id, int rows) throws Exception {
        RecyclerView list = screen.findViewById(id);
        // The adapter is checked for null first, so polling before one is set only fails the
        // condition and does not throw.
        assertTrue(Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows));
        return list;
    }

    /** The text of the view with this id in the row showing this text. */
    private static String inRow(RecyclerView list, String shown, int id) {
        // The shown text must be present. A missing match leaves view null, and the loop then
        // throws a NullPointerException.
        View view = Backend.scrollTo(list, shown);
        // Climbs from the matched text to the direct child of the RecyclerView, the whole row, so
        // the id lookup works however deep the text sits.
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void tilesShowTheCountsAndCarePlanListsAndSearchesThePlans() throws Exception {
        MoreActivity more = openMore("Paula Patient");
        RecyclerView tiles = more.findViewById(R.id.rcyOption);
        // Waits for one count to load; the other tiles are asserted directly because they come
        // from the same load.
        assertTrue(Backend.await(() -> Backend.scrollTo(tiles, "Care plan (2)") != null));
        assertNotNull(Backend.scrollTo(tiles, "Invoices (2)"));
        assertNotNull(Backend.scrollTo(tiles, "Thresholds (4)"));
        assertNotNull(Backend.scrollTo(tiles, "Care circles (2)"));
        // This tile is matched without a count.
        assertNotNull(Backend.scrollTo(tiles, "Compliance & goals"));

        NurseCarePlanActivity plans = openTile(more, "Care plan (2)", NurseCarePlanActivity.class);
        RecyclerView list = list(plans, R.id.rcyCarePlan, 2);
        // The care-plans path carries the nurse's user id 201 and the patient id 101. The other
        // per-patient paths use 101 as the user.
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/201/patients/101/careplans"));
        assertEquals("PAN-2024-0101", inRow(list, "Blood pressure control", R.id.tvPAN));
        assertNotNull(Backend.scrollTo(list, "Diabetes self-management"));

        ((EditText) plans.findViewById(R.id.etSearch)).setText("diab");
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(Backend.scrollTo(list, "Diabetes self-management"));
    }

    @Test
    public void thresholdsListEachParameterOfThePatientsDevices() throws Exception {
        ThresholdsActivity thresholds = openTile(openMore("Paula Patient"), "Thresholds (4)", ThresholdsActivity.class);
        RecyclerView list = list(thresholds, R.id.rcyThresholds, 4);
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/101/thresholds"));
        // Each parameter row shows four bands, lowest to highest (80, 90, 140, 180 for systolic),
        // and a unit.
        assertEquals("80", inRow(list, "Systolic", R.id.tvLowerLower));
        assertEquals("90", inRow(list, "Systolic", R.id.tv_lowar));
        assertEquals("140", inRow(list, "Systolic", R.id.tvHeigher));
        assertEquals("180", inRow(list, "Systolic", R.id.tvHigherHigher));
        assertEquals("mmHg", inRow(list, "Systolic", R.id.tvUnit));
        assertEquals("250", inRow(list, "Glucose", R.id.tvHigherHigher));
        assertNotNull(Backend.scrollTo(list, "Diastolic"));
    }

    @Test
    public void complianceAndGoalsShowBothSchedules() throws Exception {
        ComplianceAndGoalsActivity screen = openTile(openMore("Paula Patient"), "Compliance & goals", ComplianceAndGoalsActivity.class);
        // Both schedule lists are on one screen, each with its own view id.
        RecyclerView compliance = list(screen, R.id.rcyComplianceSchedule, 2);
        assertEquals("Omron BP7250", inRow(compliance, "Blood pressure monitor", R.id.tvModelNo));
        assertEquals("Twice a day, morning and evening", inRow(compliance, "Blood pressure monitor", R.id.tvSchedule));
        // The start date is shown without a time.
        assertEquals("Jan 15, 2024", inRow(compliance, "Blood pressure monitor", R.id.tvStartDate));
        assertNotNull(Backend.scrollTo(compliance, "Glucometer"));

        RecyclerView goals = list(screen, R.id.rcyGoalSchedule, 1);
        assertEquals("Below 130 mmHg", inRow(goals, "Systolic", R.id.tvGoal));
        // Goal schedules come from the compliance v2 path under the patient's user id.
        assertTrue(backend.requests.contains("GET /api/compliance/v2/clients/1/users/101/goalschedules"));
    }

    @Test
    public void nurseSeesThePatientsInvoices() throws Exception {
        InvoiceActivity invoices = openTile(openMore("Paula Patient"), "Invoices (2)", InvoiceActivity.class);
        RecyclerView list = list(invoices, R.id.recyclerView, 2);
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/101/billinginvoices"));
        // Amounts are shown with a currency sign and two decimals. Status text keeps each
        // invoice's own case, "Due" and "PAID".
        assertEquals("$85.00", inRow(list, "Invoice number: 5002", R.id.amount));
        assertEquals("Due", inRow(list, "Invoice number: 5002", R.id.amountStatus));
        assertEquals("$120.50", inRow(list, "Invoice number: 5001", R.id.amount));
        assertEquals("PAID", inRow(list, "Invoice number: 5001", R.id.amountStatus));
    }

    @Test
    public void patientOpensTheOwnInvoicesFromMore() throws Exception {
        // Signs in as the patient instead of the nurse; the More tab is on the patient's
        // dashboard.
        PatientDashboardActivity dashboard = Backend.signIn("patient", "patient123", PatientDashboardActivity.class);
        dashboard.findViewById(R.id.more).performClick();
        // The row text comes from the string resource, so the match follows the app's own label.
        String row = dashboard.getString(R.string.title_invoices);
        // findViewById is checked for null first, since the options list may not be in the layout
        // until the More tab has been shown.
        assertTrue(Backend.await(() -> dashboard.findViewById(R.id.rcyMoreOptions) != null
                && Backend.scrollTo(dashboard.findViewById(R.id.rcyMoreOptions), row) != null));
        Backend.tap(Backend.scrollTo(dashboard.findViewById(R.id.rcyMoreOptions), row));
        InvoiceActivity invoices = open(dashboard, InvoiceActivity.class);

        RecyclerView list = list(invoices, R.id.recyclerView, 2);
        // The patient's invoices use the same endpoint as the nurse's view, under user 101.
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/101/billinginvoices"));
        assertEquals("Due", inRow(list, "Invoice number: 5002", R.id.amountStatus));
    }

    @Test
    public void patientWithoutCarePlansSeesTheEmptyMessage() throws Exception {
        // A patient with no care plans, whose tile is matched as "Care plan" with no count.
        NurseCarePlanActivity plans = openTile(openMore("Peter Stable"), "Care plan", NurseCarePlanActivity.class);
        // Waits for both the request for patient 102 and the empty-state message, so the check
        // does not pass before the load finishes.
        assertTrue(Backend.await(() -> backend.requests.contains("GET /api/v1/clients/1/users/201/patients/102/careplans")
                && plans.getString(R.string.nurse_no_care_plans).contentEquals(((TextView) plans.findViewById(R.id.tvErrorMessage)).getText())));
        // isShown requires the view and all of its ancestors to be visible.
        assertTrue(plans.findViewById(R.id.llError).isShown());
        // The empty state comes with an empty adapter, not a missing one.
        assertEquals(0, ((RecyclerView) plans.findViewById(R.id.rcyCarePlan)).getAdapter().getItemCount());
    }
}
