/*
 * Tests the nurse's diagnosis screens under Robolectric against a stub backend. The stub is
 * started before each test and stopped after it, so every test begins from the same seeded records
 * with an empty request log. The helpers chain the navigation: openDiagnoses reaches the list
 * screen through PatientHubTest's hub helpers, openAdd starts the add screen from that list, and
 * row and tapAction find a row by its text and click a button inside it. Each test checks the
 * result on screen, through toasts and row counts, and also in backend.requests, the "METHOD path"
 * strings the stub recorded. The last test runs the same add-and-remove flow for allergies,
 * vaccinations and procedures from a table of per-section values.
 */
package com.valmetra.chronic.patient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.valmetra.chronic.R;
import com.valmetra.chronic.more.HealthRecordsTest;
import com.valmetra.chronic.patient.activity.AddAllergiesActivity;
import com.valmetra.chronic.patient.activity.AddDiagnosisActivity;
import com.valmetra.chronic.patient.activity.AddMedicalProcedureActivity;
import com.valmetra.chronic.patient.activity.AddVaccinationActivity;
import com.valmetra.chronic.patient.activity.HealthRecordsActivity;
import com.valmetra.chronic.patient.activity.NewPatientDetailActivity;
import com.valmetra.chronic.patient.activity.NurseAllergiesActivity;
import com.valmetra.chronic.patient.activity.NurseDiagnosisActivity;
import com.valmetra.chronic.patient.activity.NurseMedicalProcedureActivity;
import com.valmetra.chronic.patient.activity.NurseVaccinationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nurse's side: from a patient's health records she adds a diagnosis (it is listed
 * after) and removes it again (the dissociate endpoint is called and it is gone); adding one the
 * patient already has is refused with the backend's message. Allergies, vaccinations and
 * procedures are added and removed the same way.
 */
@RunWith(AppTestRunner.class)
public class DiagnosisTest {

    /**
     * Expected remove request for catalogue id 5 of user 101, sent as a GET. The add test taps
     * Asthma, so this path ties that row to id 5.
     */
    private static final String DISSOCIATE = "GET /api/v1/clients/1/users/101/diagnosis/5/dissociate";

    /**
     * A new stub is assigned in setUp for every test. The tests read its requests list, so it must
     * exist before any screen is built.
     */
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        // Started before any activity is built, so every screen in the test loads from this
        // instance.
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        // @After runs even when an assertion has failed, so the stub is always stopped before the
        // next test starts its own.
        backend.stop();
    }

    /**
     * Signs in as the nurse, taps the Patients tab and Paula's row, and from her hub opens
     * "Health records" and its "Diagnoses" tile.
     */
    private static ActivityController<NurseDiagnosisActivity> openDiagnoses() throws Exception {
        // Relies on PatientHubTest to sign in, pick the patient's row and open the health-records
        // option from the hub.
        HealthRecordsActivity records = PatientHubTest.openOption(PatientHubTest.openHub("Paula Patient"),
                R.string.title_my_health_records, HealthRecordsActivity.class);

        RecyclerView grid = records.findViewById(R.id.rcyOption);
        // The tile label carries the patient's current diagnosis count, 2, so a match also shows
        // the counts have loaded. The tile is looked up again for the tap because the lambda's
        // result is not kept.
        assertTrue(Backend.await(() -> Backend.scrollTo(grid, "Diagnoses (2)") != null));
        Backend.tap(Backend.scrollTo(grid, "Diagnoses (2)"));
        // Robolectric only records started intents. The next screen is built by hand from the
        // recorded intent, so it gets the same extras the app sent.
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(NurseDiagnosisActivity.class.getName(), next.getComponent().getClassName());
        // The controller is returned, not just the activity, so comeBack can replay its lifecycle
        // later.
        ActivityController<NurseDiagnosisActivity> diagnoses = Robolectric.buildActivity(NurseDiagnosisActivity.class, next).setup();
        RecyclerView list = diagnoses.get().findViewById(R.id.rcyDiagnosisTab);
        // The list loads asynchronously; await polls until both existing diagnoses are bound.
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 2));
        return diagnoses;
    }

    /** Taps the add button and opens the "Add diagnosis" screen it starts, once its list is in. */
    private static AddDiagnosisActivity openAdd(NurseDiagnosisActivity diagnoses) throws Exception {
        // The add button is on the list screen. The intent it starts is read from that screen's
        // shadow on the next line.
        Backend.tap(diagnoses.findViewById(R.id.imgFabAdd));
        Intent next = shadowOf(diagnoses).getNextStartedActivity();
        assertEquals(AddDiagnosisActivity.class.getName(), next.getComponent().getClassName());
        AddDiagnosisActivity add = Robolectric.buildActivity(AddDiagnosisActivity.class, next).setup().get();
        RecyclerView available = add.findViewById(R.id.rcyDiagnosis);
        // Three catalogue entries are offered. The patient's existing diagnoses are left out of
        // this list, as the add test checks for Essential hypertension.
        assertTrue(Backend.await(() -> available.getAdapter().getItemCount() == 3));
        return add;
    }

    /** The row showing this text. */
    private static View row(RecyclerView list, String text) {
        // The text is passed as the assertion message, so a failure names the missing row.
        View title = Backend.scrollTo(list, text);
        assertNotNull(text, title);
        // Assumes the matched text view sits directly in the row layout, so its parent is the
        // whole row.
        return (View) title.getParent();
    }

    /** Taps the row action (tvAssociate or tvDissociate) of the row showing this diagnosis. */
    private static void tapAction(RecyclerView list, String diagnosis, int action) {
        // The action id is looked up only inside the matched row, because every row carries a view
        // with the same id.
        row(list, diagnosis).findViewById(action).performClick();
    }

    /** A date as the rows show it. */
    private static String date(long millis) {
        // Builds the expected row text from epoch milliseconds with a date and 12-hour clock
        // pattern, so rows are matched on the full timestamp.
        return DateUtils.getDateString(DateUtils.millisecondsToDate(millis), "MMM dd, yyyy hh:mm a");
    }

    /** Leaves the screen and comes back to it, as after another screen, so it loads its list again. */
    private static void comeBack(ActivityController<NurseDiagnosisActivity> screen) {
        // Taking the screen through pause and stop, then start and resume, replays onStart and
        // onResume without recreating the activity. The list reloads on that path, which is how
        // later changes reach it.
        screen.pause().stop();
        screen.start().resume();
    }

    @Test
    public void addADiagnosisThenRemoveIt() throws Exception {
        ActivityController<NurseDiagnosisActivity> diagnoses = openDiagnoses();
        RecyclerView list = diagnoses.get().findViewById(R.id.rcyDiagnosisTab);

        // The add screen is started from the diagnoses list screen held by the controller.
        AddDiagnosisActivity add = openAdd(diagnoses.get());
        // the catalogue's row shows the diagnosis's own date
        assertNotNull(Backend.findText(row(add.findViewById(R.id.rcyDiagnosis), "Asthma"), date(1677744000000L)));
        // Essential hypertension is one of the patient's two diagnoses, so the catalogue must not
        // offer it.
        assertNull(Backend.scrollTo(add.findViewById(R.id.rcyDiagnosis), "Essential hypertension"));
        tapAction(add.findViewById(R.id.rcyDiagnosis), "Asthma", R.id.tvAssociate);
        // A successful associate finishes the add screen; await polls until finish() has been
        // called.
        assertTrue(Backend.await(add::isFinishing));
        assertEquals("Diagnosis added successfully", ShadowToast.getTextOfLatestToast());

        // Returning to the list triggers the reload, so the count goes from 2 to 3.
        comeBack(diagnoses);
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 3));
        assertNotNull(Backend.scrollTo(list, "Asthma"));

        tapAction(list, "Asthma", R.id.tvDissociate);
        assertTrue(Backend.await(() -> "Diagnosis removed successfully".equals(ShadowToast.getTextOfLatestToast())));
        // contains compares whole strings, so both the method and the full path must match.
        assertTrue(backend.requests.contains(DISSOCIATE));
        // Exactly one associate request is expected, so the remove must not have sent another add.
        assertEquals(1, backend.requests.stream().filter(r -> r.endsWith("/diagnosis/5/associate")).count());

        comeBack(diagnoses);
        // After the next reload the count drops back from 3 to 2.
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 2));
        assertNull(Backend.scrollTo(list, "Asthma"));
    }

    @Test
    public void addingADiagnosisThePatientAlreadyHasIsRefused() throws Exception {
        ActivityController<NurseDiagnosisActivity> diagnoses = openDiagnoses();
        // the add button tapped twice opens two "Add diagnosis" screens
        AddDiagnosisActivity first = openAdd(diagnoses.get());
        // getNextStartedActivity takes the pending intents one at a time, so each openAdd call
        // gets its own add screen.
        AddDiagnosisActivity second = openAdd(diagnoses.get());
        // The first screen adds Asthma and closes.
        tapAction(first.findViewById(R.id.rcyDiagnosis), "Asthma", R.id.tvAssociate);
        assertTrue(Backend.await(first::isFinishing));

        // The second screen's catalogue was loaded before that add, so it still offers Asthma. The
        // backend refuses the request and its message is shown as a toast.
        tapAction(second.findViewById(R.id.rcyDiagnosis), "Asthma", R.id.tvAssociate);
        assertTrue(Backend.await(() -> "The patient already has this diagnosis".equals(ShadowToast.getTextOfLatestToast())));
        // On refusal the add screen stays open.
        assertFalse(second.isFinishing());

        comeBack(diagnoses);
        RecyclerView list = diagnoses.get().findViewById(R.id.rcyDiagnosisTab);
        // Only one copy was added: 2 existing plus 1 gives 3.
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 3));
    }

    @Test
    public void addAnAllergyAVaccinationAndAProcedureAndRemoveSome() throws Exception {
        // The hub is kept so the records screen can be reopened from it at the end of the test.
        NewPatientDetailActivity hub = PatientHubTest.openHub("Paula Patient");
        HealthRecordsActivity records = PatientHubTest.openOption(hub, R.string.title_my_health_records, HealthRecordsActivity.class);
        // tile, list screen and its list, add screen, a row the patient has (not offered), the row
        // added (with its catalogue date), the toasts' word, the row removed (or none)
        Object[][] sections = {
                {"Allergies (2)", NurseAllergiesActivity.class, R.id.rcyAllergies, AddAllergiesActivity.class,
                        "Penicillin", "Peanuts", 1674028800000L, "Allergy", "Latex"},
                {"Vaccinations (3)", NurseVaccinationActivity.class, R.id.rcyVaccination, AddVaccinationActivity.class,
                        "90686", "90750", 1676534400000L, "Vaccination", null},
                {"Procedures (2)", NurseMedicalProcedureActivity.class, R.id.rcyMedicalProcedure, AddMedicalProcedureActivity.class,
                        "CPT Code: 93000", "CPT Code: 95251", 1675411200000L, "Procedure", "CPT Code: 93000"},
        };
        // Column indices follow the table: 0 tile, 1 list screen, 2 list id, 3 add screen, 4 row
        // already held, 5 row added, 6 catalogue date millis, 7 toast word, 8 row removed.
        for (Object[] section : sections) {
            @SuppressWarnings("unchecked")
            Activity screen = HealthRecordsTest.openSection(records, (String) section[0], (Class<? extends Activity>) section[1]);
            // The same view id is used for the list on both the section screen and its add screen.
            int listId = (Integer) section[2];
            String added = (String) section[5];
            // Waits for a row the patient already has, so the list has loaded before the add
            // button is tapped.
            assertTrue(Backend.await(() -> Backend.scrollTo(screen.findViewById(listId), (String) section[4]) != null));
            Backend.tap(screen.findViewById(R.id.imgFabAdd));
            @SuppressWarnings("unchecked")
            Activity add = Robolectric.buildActivity((Class<? extends Activity>) section[3], shadowOf(screen).getNextStartedActivity()).setup().get();
            RecyclerView available = add.findViewById(listId);
            assertTrue(added, Backend.await(() -> Backend.scrollTo(available, added) != null));
            // A row the patient already has is never offered in the add list.
            assertNull(Backend.scrollTo(available, (String) section[4]));
            assertNotNull(Backend.findText(row(available, added), date((Long) section[6])));
            tapAction(available, added, R.id.tvAssociate);
            assertTrue(Backend.await(add::isFinishing));
            // The toast word comes from column 7, for example "Allergy" + " added successfully".
            assertEquals(section[7] + " added successfully", ShadowToast.getTextOfLatestToast());

            @SuppressWarnings("unchecked")
            Activity again = HealthRecordsTest.openSection(records, (String) section[0], (Class<? extends Activity>) section[1]);
            RecyclerView list = again.findViewById(listId);
            assertTrue(added, Backend.await(() -> Backend.scrollTo(list, added) != null));
            // Vaccinations have null in column 8, so nothing is removed there. For procedures the
            // removed row is the one already held.
            if (section[8] != null) {
                tapAction(list, (String) section[8], R.id.tvDissociate);
                assertTrue(Backend.await(() -> (section[7] + " removed successfully").equals(ShadowToast.getTextOfLatestToast())));
                // Both conditions must hold at once: the removed row is gone and the added row is
                // still listed.
                assertTrue(Backend.await(() -> Backend.scrollTo(list, (String) section[8]) == null && Backend.scrollTo(list, added) != null));
            }
        }
        // Per-section ids in the paths: allergies add 2 and remove 3, vaccinations add 4,
        // procedures add 3 and remove 1. Each is expected as a GET under user 101.
        for (String change : new String[]{"allergies/2/associate", "allergies/3/dissociate", "vaccinations/4/associate",
                "medicalprocedures/3/associate", "medicalprocedures/1/dissociate"}) {
            assertTrue(change, backend.requests.contains("GET /api/v1/clients/1/users/101/" + change));
        }
        // the section counts read the changes
        HealthRecordsActivity after = PatientHubTest.openOption(hub, R.string.title_my_health_records, HealthRecordsActivity.class);
        // Vaccinations go from 3 to 4 because none was removed.
        assertTrue(Backend.await(() -> Backend.scrollTo(after.findViewById(R.id.rcyOption), "Vaccinations (4)") != null));
    }

    @Test
    public void removingADiagnosisFoundBySearchRemovesThatOne() throws Exception {
        NurseDiagnosisActivity diagnoses = openDiagnoses().get();
        RecyclerView list = diagnoses.findViewById(R.id.rcyDiagnosisTab);
        // The count is checked at once with no await, so the search is expected to filter
        // synchronously.
        Backend.type(diagnoses.findViewById(R.id.etSearch), "hypertension");
        assertEquals(1, list.getAdapter().getItemCount());
        tapAction(list, "Essential hypertension", R.id.tvDissociate);
        assertTrue(Backend.await(() -> "Diagnosis removed successfully".equals(ShadowToast.getTextOfLatestToast())));
        // The removal must use the filtered row's item, id 2, not id 1. Id 1 would be the item at
        // the same position in the unfiltered list.
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/101/diagnosis/2/dissociate"));
        assertFalse(backend.requests.contains("GET /api/v1/clients/1/users/101/diagnosis/1/dissociate"));
    }
}
