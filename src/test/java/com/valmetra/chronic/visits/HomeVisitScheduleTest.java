/*
 * Covers creating and rescheduling a home visit through CreateHomeVisitActivity, which serves both
 * flows. The create path reaches it from the patient hub's add menu and saves with tvSchedule; the
 * reschedule path reaches it from a visit's details menu and saves with tvReSchedule. Each flow
 * fills spinners through select, waits for the screen to finish, then reopens details by schedule
 * id to read back what the backend now holds. Only the reschedule test signs in itself; the create
 * test starts from the hub that openHub returns.
 */
package com.valmetra.chronic.visits;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brareren.hicarelibrary.schedule.activities.CreateHomeVisitActivity;
import com.brareren.hicarelibrary.schedule.activities.HomeVisitDetailsActivity;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;
import com.valmetra.chronic.patient.PatientHubTest;
import com.valmetra.chronic.patient.activity.NewPatientDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nurse creates a home visit for the patient from the hub's create menu (a
 * visit without a subject is refused) and it is in the schedule after; the nurse reschedules a
 * visit from its menu to another start time, which its details then show.
 */
@RunWith(AppTestRunner.class)
public class HomeVisitScheduleTest {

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
    public void nurseCreatesAHomeVisitFromTheHub() throws Exception {
        NewPatientDetailActivity hub = PatientHubTest.openHub("Paula Patient");
        Backend.tap(hub.findViewById(R.id.fabAdd));
        Backend.tap(hub.findViewById(R.id.llNurseHomeVisit));
        // Robolectric only records started activities, so the recorded intent is built into a real
        // activity; the create screen then gets exactly the extras the hub passed.
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(CreateHomeVisitActivity.class.getName(), intent.getComponent().getClassName());
        CreateHomeVisitActivity create = Robolectric.buildActivity(CreateHomeVisitActivity.class, intent).setup().get();
        Spinner patient = create.findViewById(R.id.spinnerPatient);
        // The patient list loads asynchronously, and the selected entry reads "Last, First", so
        // only its end is matched.
        assertTrue(Backend.await(() -> String.valueOf(patient.getSelectedItem()).endsWith("Patient, Paula")));

        Backend.tap(create.findViewById(R.id.tvConsultationDate));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Adding one day to today's Calendar rolls over month and year ends, for example 31
        // December becomes 1 January of the next year.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // The positive button is what delivers the picked date to the screen's listener;
        // updateDate alone only moves the picker.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        select(create.findViewById(R.id.spinnerDuration), "60 Minutes");
        select(create.findViewById(R.id.spinnerStartTime), "10:00 AM");

        // With date, duration and start set but the subject empty, the screen refuses with a toast
        // and posts nothing.
        Backend.tap(create.findViewById(R.id.tvSchedule));
        assertEquals(create.getString(R.string.please_enter_subject), ShadowToast.getTextOfLatestToast());
        assertFalse(backend.requests.contains("POST /api/v1/clients/1/users/201/schedules"));

        Backend.type((EditText) create.findViewById(R.id.etTitle), "Blood sample");
        Backend.tap(create.findViewById(R.id.tvSchedule));
        assertTrue(Backend.await(create::isFinishing));
        assertEquals(create.getString(R.string.home_visit_scheduled_successfully), ShadowToast.getTextOfLatestToast());

        // The new visit (the stand-in's next calendar event id) is in the nurse's schedule.
        HomeVisitDetailsActivity details = details(619);
        assertTrue(Backend.await(() -> Backend.findText(details.findViewById(R.id.tvTitle), "Blood sample") != null));
        // The end is the start plus the chosen duration: 10:00 AM plus 60 minutes gives 11:00 AM.
        assertEquals("10:00 AM - 11:00 AM", ((TextView) details.findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void nurseReschedulesAHomeVisit() throws Exception {
        // This test opens details directly rather than through the hub, so it signs the nurse in
        // first.
        Backend.signIn("nurse", "nurse123", NurseDashboardActivity.class);
        HomeVisitDetailsActivity details = details(618);
        assertTrue(Backend.await(() -> Backend.findText(details.findViewById(R.id.tvTitle), "Wound dressing") != null));
        Backend.tap(details.findViewById(R.id.imgMenu1));
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.llReschedule));
        // The reschedule reuses the create screen, prefilled from the visit with start 03:00 PM
        // and 30 minutes, as the asserts below check.
        Intent intent = shadowOf(details).getNextStartedActivity();
        CreateHomeVisitActivity reschedule = Robolectric.buildActivity(CreateHomeVisitActivity.class, intent).setup().get();
        Spinner start = reschedule.findViewById(R.id.spinnerStartTime);
        assertTrue(Backend.await(() -> String.valueOf(((Spinner) reschedule.findViewById(R.id.spinnerPatient)).getSelectedItem()).endsWith("Patient, Paula")));
        assertEquals("03:00 PM", start.getSelectedItem());
        assertEquals("30 Minutes", ((Spinner) reschedule.findViewById(R.id.spinnerDuration)).getSelectedItem());

        // Only the start moves and the duration stays 30 minutes, so the new span is 04:00 PM to
        // 04:30 PM.
        select(start, "04:00 PM");
        Backend.tap(reschedule.findViewById(R.id.tvReSchedule));
        assertTrue(Backend.await(reschedule::isFinishing));
        // A reschedule is a PUT on the same path the create posts to.
        assertTrue(backend.requests.contains("PUT /api/v1/clients/1/users/201/schedules"));

        HomeVisitDetailsActivity after = details(618);
        assertTrue(Backend.await(() -> Backend.findText(after.findViewById(R.id.tvTime), "04:00 PM - 04:30 PM") != null));
    }

    /**
     * Builds and fully sets up the details screen for one schedule id; callers must wait for its
     * data, which loads asynchronously.
     */
    private static HomeVisitDetailsActivity details(int scheduleId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeVisitDetailsActivity.class).putExtra("scheduleId", scheduleId);
        return Robolectric.buildActivity(HomeVisitDetailsActivity.class, intent).setup().get();
    }

    /** Picks the spinner's item with this text, as a tap in its list does. */
    @SuppressWarnings("unchecked")
    private static void select(Spinner spinner, String item) {
        // getPosition returns -1 when the text is absent; the assert also refuses position 0, so
        // the wanted item must not be the adapter's first entry. The item text is the failure
        // message.
        int position = ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item);
        assertTrue(item, position > 0);
        spinner.setSelection(position);
        // AdapterView delivers its item-selected callback through the main looper; idling runs it,
        // so the screen has taken the choice before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
