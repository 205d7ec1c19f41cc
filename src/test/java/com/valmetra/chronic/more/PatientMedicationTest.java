/*
 * Robolectric tests of the medication schedule reached from the health status Adherence tile, with
 * the BackendStub recording each request and each logged dose. openSchedule chains the two
 * HealthStatusTest helpers. The tests then count visible "Mark as taken" and "Taken" labels with
 * shown, which lays the list out before walking its views. This makes the counts track the
 * adapter's current data. The first test also checks the date strip and the calendar toggle before
 * marking a dose.
 */
package com.valmetra.chronic.more;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.more.activites.PatientMedicationActivityV1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.valmetra.chronic.AppTestRunner;

import java.util.Calendar;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The patient's medication schedule (the health status screen's Adherence tile, which
 * starts PatientMedicationActivityV1 without extras) shows today's due doses, and marking one
 * taken reaches the backend stand-in and shows in the list.
 */
@RunWith(AppTestRunner.class)
public class PatientMedicationTest {

    /**
     * Besides the request log, its medicationLog list holds each dose entry the app posted, as
     * JSON objects.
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

    /** Signs in and opens the schedule from My health status's Adherence tile. */
    private PatientMedicationActivityV1 openSchedule(String userName, String password) throws Exception {
        // Reuses the package-visible helpers of HealthStatusTest, so the schedule is reached by
        // the same taps a patient makes.
        return HealthStatusTest.openTile(HealthStatusTest.openHealthStatus(userName, password),
                R.id.llAdherenceScore, PatientMedicationActivityV1.class);
    }

    @Test
    public void patientMarksADueDoseTaken() throws Exception {
        PatientMedicationActivityV1 screen = openSchedule("patient", "patient123");
        RecyclerView doses = screen.findViewById(R.id.rcyMedicationHistory);
        String markAsTaken = screen.getString(R.string.mark_as_taken);
        String taken = screen.getString(R.string.taken);
        // Two doses are still due; shown re-lays the list each time, so the wait sees the rows
        // once the data binds.
        assertTrue(Backend.await(() -> shown(doses, markAsTaken) == 2));
        assertNotNull(Backend.findText(doses, "Metformin"));
        // One dose is already marked taken before the test acts.
        assertEquals(1, shown(doses, taken));
        // The date strip holds this month's days, with a dot on today's, which has doses.
        RecyclerView strip = screen.findViewById(R.id.medicationEventCalendar);
        Calendar today = Calendar.getInstance();
        assertTrue(Backend.await(() -> backend.requests.contains("GET /api/v1/clients/1/users/101/patient/medicationcalendar")));
        // One strip item per day of the current month, for example 31 in a 31-day month and 28 or
        // 29 in February.
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), strip.getAdapter().getItemCount());
        // The row holding today's date number must show its tvMedication dot once the calendar
        // request has been answered.
        assertTrue(Backend.await(() -> ((View) Backend.scrollTo(strip, String.valueOf(today.get(Calendar.DATE))).getParent())
                .findViewById(R.id.tvMedication).isShown()));
        // imgMenu1 opens the full calendarView, and tapping llCalendar hides it again.
        Backend.tap(screen.findViewById(R.id.imgMenu1));
        assertTrue(screen.findViewById(R.id.calendarView).isShown());
        Backend.tap(screen.findViewById(R.id.llCalendar));
        assertFalse(screen.findViewById(R.id.calendarView).isShown());

        // Taps the first "Mark as taken" label found under the list.
        Backend.tap(Backend.findText(doses, markAsTaken));
        // The log reaching two entries means exactly one new entry was added, so index 1 is the
        // dose just marked.
        assertTrue(Backend.await(() -> backend.medicationLog.size() == 2));
        JsonObject entry = backend.medicationLog.get(1);
        assertEquals(101, entry.get("userID").getAsInt());
        assertEquals(1, entry.get("medicationID").getAsInt());
        assertEquals("EVENING", entry.get("slotShortName").getAsString());
        // The day is sent as the literal "today", not as a date.
        assertEquals("today", entry.get("day").getAsString());
        // The counts shift by one: taken goes from 1 to 2 and mark-as-taken from 2 to 1.
        assertTrue(Backend.await(() -> shown(doses, taken) == 2 && shown(doses, markAsTaken) == 1));
    }

    @Test
    public void patientWithoutPrescriptionsSeesNoMedications() throws Exception {
        PatientMedicationActivityV1 screen = openSchedule("peter", "peter123");
        assertTrue(Backend.await(() -> Backend.findText(screen.findViewById(R.id.llError), screen.getString(R.string.no_medications)) != null));
        // The medication request for user 102 must have been made, so the empty state comes from
        // the reply, not from a skipped call.
        assertTrue(backend.requests.contains("GET /api/adherence/v2/clients/1/users/102/patients/102/medication"));
        // Neither the retry row nor the content is shown, so the empty state is the only thing
        // visible.
        assertFalse(screen.findViewById(R.id.llRetry).isShown());
        assertFalse(screen.findViewById(R.id.llContent).isShown());
    }

    /** Lays the list out and counts its shown views with this text. */
    private static int shown(RecyclerView list, String text) {
        // Measured with EXACTLY at its current size and then laid out, so the RecyclerView binds
        // child views for the adapter's present data; without this, count would see stale views.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return count(list, text);
    }

    private static int count(View root, String text) {
        // A TextView counts only if its text matches exactly and it is shown; contentEquals
        // handles a CharSequence such as a Spanned.
        int found = root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown() ? 1 : 0;
        // Recurses through every ViewGroup, so matches nested at any depth in the rows are added
        // up.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found += count(((ViewGroup) root).getChildAt(i), text);
            }
        }
        return found;
    }
}
