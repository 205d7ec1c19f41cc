/*
 * Covers booking through the create-appointment screen and provides helpers the other schedule
 * tests reuse. choose picks a spinner entry by its text. awaitDoctors and awaitSlots wait for the
 * screen's requests and then give the answers about a second to be handled. openSlots walks the
 * date dialog through to the free-slot list. The screen has to be driven in order: doctors load, a
 * doctor and a location are chosen, slots load, and only then can a day and slot be picked and the
 * booking sent.
 */
package com.valmetra.chronic.schedule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.brareren.hicarelibrary.schedule.activities.CreateAppointmentActivity;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.patient.PatientHubTest;
import com.valmetra.chronic.patient.activity.NewPatientDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient books an appointment for self from the Schedule tab: doctor, location, a
 * day and a free slot; without a slot it is refused; the booked appointment is then listed. The
 * nurse books one for a patient from the patient's hub, and the patient then has it in the schedule.
 */
@RunWith(AppTestRunner.class)
public class AppointmentTest {

    /**
     * A new stub is assigned before each test and stopped after it. The helpers read its recorded
     * requests to know when the screen has asked for data.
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

    /** Selects the spinner's entry that contains this text. */
    public static void choose(Spinner spinner, String text) {
        // Scans the adapter in order and selects the first entry whose text contains the given
        // text, so a partial name such as "Doyle" is enough. With no match, the test fails with an
        // AssertionError.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().contains(text)) {
                spinner.setSelection(i);
                // Idling the main looper runs the pending main-thread work, including the
                // spinner's selection callback, before the caller goes on.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("No entry " + text);
    }

    /** Waits until the screen asked for the doctors twice (for the user, then for the patient it selects) and the answers arrived. */
    public static void awaitDoctors(BackendStub backend) throws InterruptedException {
        // Counts the requests whose path contains "/userid2/". The count must reach two, because a
        // single match means only the first lookup has gone out.
        assertTrue(Backend.await(() -> backend.requests.stream().filter(r -> r.contains("/userid2/")).count() >= 2));
        long settled = System.currentTimeMillis() + 1000;
        // Works as a pause of about one second. Its result is not asserted; it only gives the
        // answers time to be handled before the caller reads the spinners.
        Backend.await(() -> System.currentTimeMillis() > settled);
    }

    /** Waits until the screen asked for the doctor's free slots and the answer arrived. */
    public static void awaitSlots(BackendStub backend) throws InterruptedException {
        // Any request path containing "/appointmentslots" counts, and the same one-second pause
        // follows.
        assertTrue(Backend.await(() -> backend.requests.stream().anyMatch(r -> r.contains("/appointmentslots"))));
        long settled = System.currentTimeMillis() + 1000;
        Backend.await(() -> System.currentTimeMillis() > settled);
    }

    /** Opens the screen's date dialog, picks the day this many days ahead and goes on; returns that day's free slots. */
    public static RecyclerView openSlots(Activity screen, int daysAhead) throws Exception {
        // Today plus daysAhead on the device clock, so 1 gives tomorrow and 2 the day after.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        Backend.tap(screen.findViewById(R.id.tvConsultationDate));
        Dialog dates = ShadowDialog.getLatestDialog();
        ((CalendarView) dates.findViewById(R.id.calendarView)).setDate(day);
        // The availability list is taken from whichever dialog is latest after Next is tapped.
        Backend.tap(dates.findViewById(R.id.tvNext));
        return ShadowDialog.getLatestDialog().findViewById(R.id.rcyAvailability);
    }

    @Test
    public void bookedAppointmentIsListedAndAMissingSlotIsRefused() throws Exception {
        PatientDashboardActivity dashboard = ScheduleTabTest.openScheduleTab();
        Backend.tap(dashboard.findViewById(R.id.btnAddAppointment));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CreateAppointmentActivity.class.getName(), next.getComponent().getClassName());
        CreateAppointmentActivity create = Robolectric.buildActivity(CreateAppointmentActivity.class, next).setup().get();
        // When the patient books for themselves, the consultation-for section is hidden.
        assertEquals(View.GONE, create.findViewById(R.id.llConsultationFor).getVisibility());
        awaitDoctors(backend);
        Spinner doctor = create.findViewById(R.id.spinnerDoctor);
        // The stub is expected to offer three doctors, and then two locations once a doctor is
        // chosen.
        assertTrue(Backend.await(() -> doctor.getAdapter().getCount() == 3));
        choose(doctor, "Doyle");
        Spinner location = create.findViewById(R.id.spinnerLocation);
        assertTrue(Backend.await(() -> location.getAdapter().getCount() == 2));
        choose(location, "Valley Clinic");
        Backend.type((TextView) create.findViewById(R.id.etTitle), "Knee check");

        // Scheduling before a slot is chosen must show a toast and must send no add request.
        Backend.tap(create.findViewById(R.id.tvSchedule));
        assertEquals(create.getString(R.string.please_select_appointment_slot), ShadowToast.getTextOfLatestToast());
        assertFalse(backend.requests.stream().anyMatch(r -> r.contains("/addappointment")));

        // Tomorrow at 09:00 Dr Doyle already sees Peter: that slot is not offered.
        awaitSlots(backend);
        // awaitSlots has to come first; without it the date dialog reports no slots, as the last
        // test shows.
        RecyclerView slots = openSlots(create, 1);
        assertTrue(Backend.await(() -> Backend.scrollTo(slots, "09:30 AM") != null));
        // Awaiting 09:30 first proves the list is filled, so the missing 09:00 is a real absence
        // and not an empty list.
        assertNull(Backend.scrollTo(slots, "09:00 AM"));
        View slot = Backend.scrollTo(slots, "09:30 AM");
        Backend.tap(slot);
        // Save in the slot dialog records the choice on the screen, so the second Schedule tap
        // goes through.
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSave));

        Backend.tap(create.findViewById(R.id.tvSchedule));
        assertTrue(Backend.await(create::isFinishing));
        assertEquals(create.getString(R.string.appointment_scheduled_successfully), ShadowToast.getTextOfLatestToast());

        RecyclerView list = dashboard.findViewById(R.id.rcySchedule);
        Backend.tap(dashboard.findViewById(R.id.tvUpcoming));
        assertTrue(Backend.await(() -> Backend.scrollTo(list, "Knee check") != null));
        // Slots last half an hour, so a 09:30 booking shows as 09:30 AM - 10:00 AM in the row
        // found through the title's parent.
        assertNotNull(Backend.findText((View) Backend.scrollTo(list, "Knee check").getParent(), "09:30 AM - 10:00 AM"));
    }

    @Test
    public void nurseBooksAnAppointmentForThePatientFromTheHub() throws Exception {
        NewPatientDetailActivity hub = PatientHubTest.openHub("Paula Patient");
        Backend.tap(hub.findViewById(R.id.fabAdd));
        Backend.tap(hub.findViewById(R.id.llNurseAppointment));
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(CreateAppointmentActivity.class.getName(), next.getComponent().getClassName());
        CreateAppointmentActivity create = Robolectric.buildActivity(CreateAppointmentActivity.class, next).setup().get();
        Spinner patient = create.findViewById(R.id.spinnerPatient);
        // The patient spinner is preset to the hub's patient and disabled, so the booking can only
        // be for Paula.
        assertTrue(Backend.await(() -> String.valueOf(patient.getSelectedItem()).contains("Paula") && !patient.isEnabled()));
        awaitDoctors(backend);
        // The doctor lookup carries both ids, 201 and 101, in its path.
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("GET /api/v1/clients/1/userid1/201/userid2/101/users")));
        // No adapter count is awaited here, because awaitDoctors has already let the list settle.
        choose(create.findViewById(R.id.spinnerDoctor), "Green");
        Spinner location = create.findViewById(R.id.spinnerLocation);
        assertTrue(Backend.await(() -> location.getAdapter().getCount() == 2));
        choose(location, "Hill Hospital");
        Backend.type((TextView) create.findViewById(R.id.etTitle), "Insulin plan");

        awaitSlots(backend);
        RecyclerView slots = openSlots(create, 1);
        assertTrue(Backend.await(() -> Backend.scrollTo(slots, "11:00 AM") != null));
        Backend.tap(Backend.scrollTo(slots, "11:00 AM"));
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSave));
        Backend.tap(create.findViewById(R.id.tvSchedule));
        assertTrue(Backend.await(create::isFinishing));
        assertEquals(create.getString(R.string.appointment_scheduled_successfully), ShadowToast.getTextOfLatestToast());
        // The booking is posted to the v2 add endpoint under user 201.
        assertTrue(backend.requests.contains("POST /api/v2/clients/1/users/201/addappointment"));

        // Signing in as the patient afterwards shows the nurse's booking in that user's own
        // Upcoming list.
        PatientDashboardActivity dashboard = ScheduleTabTest.openScheduleTab();
        RecyclerView list = dashboard.findViewById(R.id.rcySchedule);
        Backend.tap(dashboard.findViewById(R.id.tvUpcoming));
        assertTrue(Backend.await(() -> Backend.scrollTo(list, "Insulin plan") != null
                && Backend.findText((View) Backend.scrollTo(list, "Insulin plan").getParent(), "11:00 AM - 11:30 AM") != null));
    }

    @Test
    public void nextBeforeTheSlotsArriveSaysNoSlotsAvailable() throws Exception {
        PatientDashboardActivity dashboard = ScheduleTabTest.openScheduleTab();
        Backend.tap(dashboard.findViewById(R.id.btnAddAppointment));
        CreateAppointmentActivity create = Robolectric.buildActivity(CreateAppointmentActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        awaitDoctors(backend);
        Spinner doctor = create.findViewById(R.id.spinnerDoctor);
        assertTrue(Backend.await(() -> doctor.getAdapter().getCount() == 3));
        choose(doctor, "Doyle");
        Spinner location = create.findViewById(R.id.spinnerLocation);
        assertTrue(Backend.await(() -> location.getAdapter().getCount() == 2));
        choose(location, "Valley Clinic");

        // The slots were asked for, but their answer has not been handled yet.
        openSlots(create, 1);
        // Doctor and location were chosen, so the slots were asked for, but awaitSlots was
        // skipped. The list openSlots returns is ignored and only the toast is checked.
        assertEquals(create.getString(R.string.no_slots_available), ShadowToast.getTextOfLatestToast());
    }
}
