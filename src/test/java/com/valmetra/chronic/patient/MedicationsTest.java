/*
 * Tests the nurse's medication review for the seeded patient against a stub backend that is
 * restarted for each test. The v2 flow starts at the hub's Medications option and moves from the
 * prescription list to the per-day details. There it acknowledges one missed dose and then every
 * missed dose, checking the JSON bodies the stub collects in medicationAcks and the badges as they
 * fall. The legacy screens are built directly from intents carrying the patient id, and must show
 * the same numbers from their v1 endpoints. text and badge read single views and are shared by all
 * the tests.
 */
package com.valmetra.chronic.patient;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;
import com.valmetra.chronic.patient.activity.AdherenceActivity;
import com.valmetra.chronic.patient.activity.MedicationDetailsActivity;
import com.valmetra.chronic.patient.activity.MedicationDetailsActivityV2;
import com.valmetra.chronic.patient.activity.MedicationsActivity;
import com.valmetra.chronic.patient.activity.MedicationsActivityV2;
import com.valmetra.chronic.patient.activity.NewPatientDetailActivity;
import com.valmetra.chronic.patient.activity.PillDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nurse reviews Paula Patient's prescriptions and adherence from the patient's hub
 * (Patients tab -> the patient -> Medications), acknowledges one missed dose and then all of
 * them; the legacy screens, which nothing starts, show the same doses from the v1 endpoints.
 */
@RunWith(AppTestRunner.class)
public class MedicationsTest {

    /**
     * Assigned in setUp for each test; the tests read its requests and medicationAcks.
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

    @Test
    public void nurseReviewsAdherenceAndAcknowledgesMissedDoses() throws Exception {
        NewPatientDetailActivity hub = PatientHubTest.openHub("Paula Patient");
        // The hub's Medications badge shows the 17 missed doses still waiting for acknowledgement.
        assertTrue(Backend.await(() -> "17".equals(PatientHubTest.badge(hub, R.string.title_medications))));
        MedicationsActivityV2 screen = PatientHubTest.openOption(hub, R.string.title_medications, MedicationsActivityV2.class);
        RecyclerView prescriptions = screen.findViewById(R.id.rcyMedication);
        // 30 days: 71 of 90 doses taken, 17 missed and today's 2 still due
        assertTrue(Backend.await(() -> "79".equals(text(screen, R.id.tvAdherenceScore))));
        // Missed shows 19, the 17 missed plus today's 2 still due. Together with 71 taken that
        // makes all 90 doses, and 71/90 rounds to the score of 79.
        assertEquals("71", text(screen, R.id.tvTaken));
        assertEquals("19", text(screen, R.id.tvMissed));
        // The per-prescription badges split the 17 pending doses: 13 + 4.
        assertEquals("13", badge(prescriptions, "Metformin"));
        assertEquals("4", badge(prescriptions, "Lisinopril"));
        assertTrue(screen.findViewById(R.id.tvAcknowledgeAll).isShown());

        TabLayout tabs = screen.findViewById(R.id.tabs);
        tabs.getTabAt(0).view.performClick();
        // Tab 0 is the week: 15 of 21 taken, and 15/21 rounds to 71.
        assertTrue(Backend.await(() -> "71".equals(text(screen, R.id.tvAdherenceScore)) && "15".equals(text(screen, R.id.tvTaken))));
        tabs.getTabAt(1).view.performClick();
        // Tab 1 brings back the 30-day figures, including the Metformin badge.
        assertTrue(Backend.await(() -> "79".equals(text(screen, R.id.tvAdherenceScore)) && "13".equals(badge(prescriptions, "Metformin"))));

        Backend.tap(Backend.scrollTo(prescriptions, "Metformin"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MedicationDetailsActivityV2.class.getName(), next.getComponent().getClassName());
        MedicationDetailsActivityV2 details = Robolectric.buildActivity(MedicationDetailsActivityV2.class, next).setup().get();
        assertEquals("Metformin", text(details, R.id.tvToolbarTitle));
        // The physician line is the Dr string resource plus the name.
        assertEquals(details.getString(R.string.initial_Dr) + " Daniel Doyle", text(details, R.id.tvPhysician));
        assertEquals(details.getString(R.string.every_day), text(details, R.id.tvFrequency));

        // newest day first: today's doses are due, yesterday's taken, the evening dose two days ago missed
        RecyclerView days = details.findViewById(R.id.rcyMedicationDetails);
        // Only missed doses offer Acknowledge, and days run newest first, so the first match is
        // the evening dose two days ago.
        Backend.tap(Backend.scrollTo(days, details.getString(R.string.acknowledge)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Metformin", ((TextView) dialog.findViewById(R.id.tvMedicineName)).getText().toString());
        // Saving with an empty reason only shows a toast. No acknowledge request is sent and the
        // dialog stays open.
        dialog.findViewById(R.id.tvSave).performClick();
        assertEquals(details.getString(R.string.please_enter_reason), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests.stream().noneMatch(r -> r.contains("acknowledge")));
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.etReason)).setText("Patient was travelling");
        dialog.findViewById(R.id.tvSave).performClick();
        // medicationAcks collects the JSON bodies the stub received; await polls until the first
        // one arrives.
        assertTrue(Backend.await(() -> backend.medicationAcks.size() == 1));
        JsonObject ack = backend.medicationAcks.get(0);
        assertEquals(101, ack.get("userID").getAsInt());
        assertEquals(1, ack.get("medicationID").getAsInt());
        assertEquals("EVENING", ack.get("slotShortName").getAsString());
        // The expected day is computed at run time as ISO yyyy-MM-dd, so the test holds on any
        // date.
        assertEquals(LocalDate.now().minusDays(2).toString(), ack.get("day").getAsString());
        assertEquals("Patient was travelling", ack.get("remarks").getAsString());
        // The acknowledger is the nurse, 201, and the dose belongs to the patient, 101. The path
        // also carries 201.
        assertEquals(201, ack.get("ackByUserID").getAsInt());
        assertTrue(backend.requests.contains("PUT /api/adherence/v2/clients/1/users/201/acknowledgemissedmedication"));
        assertFalse(dialog.isShowing());
        // the list refetches and hands the details the acknowledged dose
        assertTrue(Backend.await(() -> Backend.scrollTo(days, details.getString(R.string.acknowledged)) != null));
        // Metformin's badge drops from 13 to 12 after the single acknowledgement.
        assertTrue(Backend.await(() -> "12".equals(badge(prescriptions, "Metformin"))));

        Backend.tap(screen.findViewById(R.id.tvAcknowledgeAll));
        AlertDialog all = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog loads its medication list asynchronously, so the test waits for Lisinopril
        // before typing.
        assertTrue(Backend.await(() -> Backend.findText(all.findViewById(R.id.rcyMedications), "Lisinopril") != null));
        ((EditText) all.findViewById(R.id.etReason)).setText("Reviewed with the patient");
        all.findViewById(R.id.tvSave).performClick();
        // every dose missed since the prescriptions began (89 days) is acknowledged now
        assertTrue(Backend.await(() -> backend.medicationAcks.size() == 53));
        assertEquals("Reviewed with the patient", backend.medicationAcks.get(52).get("remarks").getAsString());
        // badge returns null once a row's badge is hidden.
        assertTrue(Backend.await(() -> badge(prescriptions, "Metformin") == null && badge(prescriptions, "Lisinopril") == null));
        // The acknowledge-all button hides once nothing is pending.
        assertFalse(screen.findViewById(R.id.tvAcknowledgeAll).isShown());
        assertFalse(all.isShowing());
        assertEquals("52 missed doses acknowledged", ShadowToast.getTextOfLatestToast());

        // the hub, opened again, counts no missed dose left to acknowledge
        NewPatientDetailActivity again = Robolectric.buildActivity(NewPatientDetailActivity.class, hub.getIntent()).setup().get();
        // The hub is rebuilt from its original intent so it loads fresh counts. An empty badge
        // text means no dose is left to acknowledge.
        assertTrue(Backend.await(() -> "".equals(PatientHubTest.badge(again, R.string.title_medications))));
    }

    @Test
    public void acknowledgingAllWithoutAReasonIsRefused() throws Exception {
        MedicationsActivityV2 screen = openMedications();
        assertTrue(Backend.await(() -> screen.findViewById(R.id.tvAcknowledgeAll).isShown()));
        Backend.tap(screen.findViewById(R.id.tvAcknowledgeAll));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etReason)).setText("   ");
        dialog.findViewById(R.id.tvSave).performClick();
        assertEquals(screen.getString(R.string.please_enter_reason), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(backend.requests.stream().noneMatch(r -> r.contains("acknowledge")));
        // Both logs are checked, so neither a request nor a body may have been sent.
        assertTrue(backend.medicationAcks.isEmpty());
    }

    @Test
    public void legacyScreensShowTheV1Doses() throws Exception {
        // The legacy screens are built directly from an intent with the patientId extra, after the
        // nurse has signed in.
        Backend.signIn("nurse", "nurse123", NurseDashboardActivity.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicationsActivity.class).putExtra("patientId", 101);
        MedicationsActivity medications = Robolectric.buildActivity(MedicationsActivity.class, intent).setup().get();
        RecyclerView prescriptions = medications.findViewById(R.id.rcyMedication);
        // Same 79 score and Metformin badge as the v2 screen.
        assertTrue(Backend.await(() -> "79".equals(text(medications, R.id.tvAdherenceScore)) && "13".equals(badge(prescriptions, "Metformin"))));
        assertEquals("71", text(medications, R.id.tvTaken));
        // Here Missed is 17, without the 2 due doses that the v2 screen adds to make 19.
        assertEquals("17", text(medications, R.id.tvMissed));
        // The prescriptions come from the v1 path under nurse 201, and the statistics from the v2
        // adherence path under patient 101.
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/201/patients/101/medication"));
        assertTrue(backend.requests.contains("GET /api/adherence/v2/clients/1/users/101/statistics"));

        Backend.tap(Backend.scrollTo(prescriptions, "Metformin"));
        Intent next = shadowOf(medications).getNextStartedActivity();
        MedicationDetailsActivity details = Robolectric.buildActivity(MedicationDetailsActivity.class, next).setup().get();
        // The legacy frequency reads as the word, the dose count and the times-a-day resource, for
        // example "Daily (2 times a day)".
        assertEquals("Daily (2 " + details.getString(R.string.times_a_day) + ")", text(details, R.id.tvFrequency));
        RecyclerView days = details.findViewById(R.id.rcyMedicationDetails);
        Backend.tap(Backend.scrollTo(days, details.getString(R.string.acknowledge)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.etReason)).setText("Forgot the evening dose");
        dialog.findViewById(R.id.tvSave).performClick();
        assertTrue(Backend.await(() -> backend.medicationAcks.size() == 1));
        // The single acknowledgement again targets the dose from two days ago.
        assertEquals(LocalDate.now().minusDays(2).toString(), backend.medicationAcks.get(0).get("day").getAsString());
        assertTrue(Backend.await(() -> Backend.scrollTo(days, details.getString(R.string.acknowledged)) != null));

        Backend.tap(medications.findViewById(R.id.tvAcknowledgeAll));
        AlertDialog all = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) all.findViewById(R.id.etReason)).setText("Reviewed with the patient");
        all.findViewById(R.id.tvSave).performClick();
        // The total again reaches 53: 1 single plus 52 from acknowledge-all. Missed drops to 0 and
        // the badge is hidden.
        assertTrue(Backend.await(() -> backend.medicationAcks.size() == 53 && "0".equals(text(medications, R.id.tvMissed))
                && badge(prescriptions, "Metformin") == null));
        // The legacy screen sends one acknowledge-all PUT under the nurse's id.
        assertTrue(backend.requests.contains("PUT /api/v1/clients/1/users/201/acknowledgeallmissedmedication"));
        assertFalse(medications.findViewById(R.id.tvAcknowledgeAll).isShown());

        intent = new Intent(RuntimeEnvironment.getApplication(), AdherenceActivity.class).putExtra("patientId", 101);
        AdherenceActivity adherence = Robolectric.buildActivity(AdherenceActivity.class, intent).setup().get();
        RecyclerView medicines = adherence.findViewById(R.id.rcyPrescription);
        // the week: 15 of 21 doses taken, every missed one acknowledged
        assertTrue(Backend.await(() -> "15".equals(text(adherence, R.id.tvTaken)) && Backend.scrollTo(medicines, "Lisinopril") != null));
        // Missed counts only unacknowledged doses, so it reads 0 after acknowledge-all.
        assertEquals("0", text(adherence, R.id.tvMissed));
        Backend.tap(Backend.scrollTo(medicines, "Lisinopril"));
        next = shadowOf(adherence).getNextStartedActivity();
        assertEquals(PillDetailsActivity.class.getName(), next.getComponent().getClassName());
        PillDetailsActivity pills = Robolectric.buildActivity(PillDetailsActivity.class, next).setup().get();
        assertEquals("Lisinopril", text(pills, R.id.tvMedicineName));
        // The first dose time is shown on a 12-hour clock.
        assertEquals("08:00 AM", text(pills, R.id.tvTime1));
        // The score is followed by the percent-sign resource.
        assertEquals("86" + pills.getString(R.string.percent_sign), text(pills, R.id.tvMedicineScore));
        assertNotNull(Backend.scrollTo(pills.findViewById(R.id.rcyPillDetails), pills.getString(R.string.missed)));
    }

    /** Signs the nurse in and opens Paula Patient's medications from the Patients tab and her hub. */
    private MedicationsActivityV2 openMedications() throws Exception {
        // Also signs the nurse in, through PatientHubTest.openHub.
        return PatientHubTest.openOption(PatientHubTest.openHub("Paula Patient"), R.string.title_medications, MedicationsActivityV2.class);
    }

    /**
     * The id must name a TextView, or the cast throws.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The pending missed-dose count shown on the prescription row with this title, null when it shows none, "" with no such row. */
    private static String badge(RecyclerView prescriptions, String title) {
        // Returns "" when no row shows this title. A null result instead means the row exists but
        // its badge is hidden.
        View shown = Backend.scrollTo(prescriptions, title);
        if (shown == null) {
            return "";
        }
        // Climbs two parents from the title to the row, so the title is assumed to sit two levels
        // deep.
        TextView badge = ((View) shown.getParent().getParent()).findViewById(R.id.tvBadgeCount);
        // isShown is false when the badge or any ancestor is hidden, and then the result is null.
        return badge.isShown() ? badge.getText().toString() : null;
    }
}
