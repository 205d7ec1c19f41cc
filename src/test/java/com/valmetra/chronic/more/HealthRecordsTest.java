/*
 * Robolectric tests of the patient's health records flow, run against a BackendStub started fresh
 * for each test. openHealthRecords signs in, opens the More tab and taps the health-records row.
 * It then builds the next screen from the Intent the dashboard recorded. openSection does the same
 * for one tile of that screen's grid and checks which activity the tile targets. Two tests pass
 * tables of Object rows through these helpers, so one loop covers every section: one table for a
 * patient with records and one for a patient without.
 */
package com.valmetra.chronic.more;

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
import com.valmetra.chronic.more.medicalrecord.LabReportsActivity;
import com.valmetra.chronic.patient.activity.HealthRecordsActivity;
import com.valmetra.chronic.patient.activity.NurseAllergiesActivity;
import com.valmetra.chronic.patient.activity.NurseDiagnosisActivity;
import com.valmetra.chronic.patient.activity.NurseMedicalProcedureActivity;
import com.valmetra.chronic.patient.activity.NurseVaccinationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient's side: More -> "My health records" shows the section counts, each section
 * lists the patient's records, the search narrows a list, and a patient with no records sees each
 * section's empty state.
 */
@RunWith(AppTestRunner.class)
public class HealthRecordsTest {

    /**
     * Started before and stopped after every test; tests read its requests list to see which calls
     * the app made.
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

    /** Signs in, taps "My health records" on the More tab and opens the screen it starts. */
    static HealthRecordsActivity openHealthRecords(String user, String password) throws Exception {
        // Backend.signIn hands back the dashboard as the requested class, so the More tab's views
        // can be reached from it.
        PatientDashboardActivity dashboard = Backend.signIn(user, password, PatientDashboardActivity.class);
        dashboard.findViewById(R.id.more).performClick();
        String row = dashboard.getString(R.string.title_my_health_records);
        // The options list is filled after the tab opens, so the wait needs both the RecyclerView
        // to exist and the row to be reachable by scrolling; tapping earlier would hand null to
        // Backend.tap.
        assertTrue(Backend.await(() -> dashboard.findViewById(R.id.rcyHorizontalOptions) != null
                && Backend.scrollTo(dashboard.findViewById(R.id.rcyHorizontalOptions), row) != null));
        // scrollTo is called again because the lambda above keeps no result.
        Backend.tap(Backend.scrollTo(dashboard.findViewById(R.id.rcyHorizontalOptions), row));
        // Under Robolectric startActivity only records the Intent; buildActivity(...).setup() runs
        // create, start and resume with it, so extras such as patientId reach the new screen.
        return Robolectric.buildActivity(HealthRecordsActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
    }

    /** Taps the grid tile showing this title and opens the screen it starts. */
    public static <T extends Activity> T openSection(HealthRecordsActivity records, String tile, Class<T> expected) throws Exception {
        RecyclerView grid = records.findViewById(R.id.rcyOption);
        // The tile text is the assertion message, so a failure names the tile that never appeared.
        assertTrue(tile, Backend.await(() -> Backend.scrollTo(grid, tile) != null));
        Backend.tap(Backend.scrollTo(grid, tile));
        Intent next = shadowOf(records).getNextStartedActivity();
        // Comparing class names makes a tile wired to the wrong screen fail here, before any cast
        // or view lookup.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void countsAndEachSectionListThePatientsRecords() throws Exception {
        HealthRecordsActivity records = openHealthRecords("patient", "patient123");
        // Default 0 makes a missing extra fail instead of matching by accident.
        assertEquals(101, records.getIntent().getIntExtra("patientId", 0));
        // tile, screen, its list, the rows it shows (lab reports: the last 30 days only)
        Object[][] sections = {
                {"Diagnoses (2)", NurseDiagnosisActivity.class, R.id.rcyDiagnosisTab, "Type 2 diabetes mellitus", "Essential hypertension"},
                {"Vaccinations (3)", NurseVaccinationActivity.class, R.id.rcyVaccination, "90686", "90732", "90715"},
                {"Allergies (2)", NurseAllergiesActivity.class, R.id.rcyAllergies, "Penicillin", "Latex"},
                {"Procedures (2)", NurseMedicalProcedureActivity.class, R.id.rcyMedicalProcedure, "CPT Code: 93000", "CPT Code: 92250"},
                {"Lab reports (2)", LabReportsActivity.class, R.id.rcyLabReports, "HbA1c", "Lipid panel"},
        };
        // Each row holds the tile title with its count, the screen class, the list id, then the
        // row texts; for example the diagnoses row has five elements.
        for (Object[] section : sections) {
            @SuppressWarnings("unchecked")
            Activity screen = openSection(records, (String) section[0], (Class<? extends Activity>) section[1]);
            RecyclerView list = screen.findViewById((Integer) section[2]);
            // For the diagnoses row, 5 - 3 = 2 rows, which matches the "(2)" in its tile.
            int rows = section.length - 3;
            // The adapter is checked for null first because it may be attached only once the
            // section's data has arrived.
            assertTrue((String) section[0], Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows));
            for (int i = 3; i < section.length; i++) {
                // Every expected text must be reachable by scrolling, not just counted, so a row
                // with the right count but wrong content still fails.
                assertNotNull((String) section[i], Backend.scrollTo(list, (String) section[i]));
            }
        }
    }

    @Test
    public void searchNarrowsTheDiagnoses() throws Exception {
        NurseDiagnosisActivity diagnoses = openSection(openHealthRecords("patient", "patient123"), "Diagnoses (2)", NurseDiagnosisActivity.class);
        RecyclerView list = diagnoses.findViewById(R.id.rcyDiagnosisTab);
        // Both diagnoses must be loaded before typing; otherwise the filter would run over an
        // empty list and the count checks below would mean nothing.
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 2));

        EditText search = diagnoses.findViewById(R.id.etSearch);
        search.setText("hyper");
        // No wait here: the count is read right after setText, so the filter must apply
        // synchronously as the text changes.
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(Backend.scrollTo(list, "Essential hypertension"));
        // "hyper" matches only the hypertension row; the diabetes row must no longer be reachable
        // at all.
        assertNull(Backend.scrollTo(list, "Type 2 diabetes mellitus"));

        search.setText("asthma");
        // With nothing matching, the message must appear inside llError, the same container the
        // empty-state test checks.
        assertNotNull(Backend.findText(diagnoses.findViewById(R.id.llError), "No results found"));

        // The cancel icon clears the search, and the list must return to both rows without a new
        // wait.
        Backend.tap(diagnoses.findViewById(R.id.imgCancel));
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aPatientWithNoRecordsSeesEachSectionsEmptyState() throws Exception {
        HealthRecordsActivity records = openHealthRecords("peter", "peter123");
        // Waiting for user 102's count request means the tiles have their final text before the
        // loop looks for the bare titles.
        assertTrue(Backend.await(() -> backend.requests.stream().anyMatch(r -> r.endsWith("/users/102/healthrecordcount"))));
        // no counts: the tiles show their bare titles
        Object[][] sections = {
                {"Diagnoses", NurseDiagnosisActivity.class, "No diagnoses"},
                {"Vaccinations", NurseVaccinationActivity.class, "No vaccinations"},
                {"Allergies", NurseAllergiesActivity.class, "No allergies"},
                {"Procedures", NurseMedicalProcedureActivity.class, "No medical procedures"},
                {"Lab reports", LabReportsActivity.class, "No lab reports found"},
        };
        for (Object[] section : sections) {
            @SuppressWarnings("unchecked")
            Activity screen = openSection(records, (String) section[0], (Class<? extends Activity>) section[1]);
            View error = screen.findViewById(R.id.llError);
            // The await finds the text anywhere under llError; the next line also pins it as the
            // exact content of tvErrorMessage.
            assertTrue((String) section[2], Backend.await(() -> Backend.findText(error, (String) section[2]) != null));
            assertEquals(section[2], ((TextView) screen.findViewById(R.id.tvErrorMessage)).getText().toString());
        }
    }
}
