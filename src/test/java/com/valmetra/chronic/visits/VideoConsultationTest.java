/*
 * Creates and reschedules video consultations through CreateVideoConsultationActivity, reached
 * from the patient hub's add menu or from a consultation's details menu. The create screen checks
 * in order: a practitioner before the date or a save, then a slot before a save. Slots are fetched
 * from the backend and picked through pickSlot. AppointmentTest helpers wait for the doctors list
 * and choose from it. Each test starts and stops its own backend, whose recorded requests prove
 * what was and was not sent.
 */
package com.valmetra.chronic.visits;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.schedule.activities.CreateVideoConsultationActivity;
import com.brareren.hicarelibrary.schedule.activities.VideoConsultationDetailsActivity;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.patient.PatientHubTest;
import com.valmetra.chronic.patient.activity.NewPatientDetailActivity;
import com.valmetra.chronic.schedule.AppointmentTest;
import com.valmetra.chronic.schedule.ScheduleTabTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nurse creates a video consultation for the patient from the hub's create
 * menu (without a practitioner or a time it is refused), which the patient then has in the
 * schedule; the nurse reschedules one from its details' menu, which then show the new time.
 */
@RunWith(AppTestRunner.class)
public class VideoConsultationTest {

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
    public void nurseCreatesAVideoConsultationFromTheHub() throws Exception {
        NewPatientDetailActivity hub = PatientHubTest.openHub("Paula Patient");
        Backend.tap(hub.findViewById(R.id.fabAdd));
        Backend.tap(hub.findViewById(R.id.llNurseVideoConsultation));
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(CreateVideoConsultationActivity.class.getName(), intent.getComponent().getClassName());
        CreateVideoConsultationActivity create = Robolectric.buildActivity(CreateVideoConsultationActivity.class, intent).setup().get();
        // Waits for the patient list; the hub's patient is preselected in "Last, First" form.
        assertTrue(Backend.await(() -> String.valueOf(((Spinner) create.findViewById(R.id.spinnerPatient)).getSelectedItem()).endsWith("Patient, Paula")));
        // The doctors list must have loaded before the practitioner spinner can be chosen from.
        AppointmentTest.awaitDoctors(backend);
        Backend.type((TextView) create.findViewById(R.id.etTitle), "Sleep review");

        // No practitioner: neither the date nor the save goes on.
        Backend.tap(create.findViewById(R.id.tvConsultationDate));
        assertEquals(create.getString(R.string.please_select_practitioner), ShadowToast.getTextOfLatestToast());
        // The save button applies the same practitioner check before anything else.
        Backend.tap(create.findViewById(R.id.tvSchedule));
        assertEquals(create.getString(R.string.please_select_practitioner), ShadowToast.getTextOfLatestToast());
        AppointmentTest.choose(create.findViewById(R.id.spinnerDoctor), "Green");
        // No time yet.
        Backend.tap(create.findViewById(R.id.tvSchedule));
        assertEquals(create.getString(R.string.please_select_appointment_slot), ShadowToast.getTextOfLatestToast());
        // Neither refusal has sent any consultation request.
        assertFalse(backend.requests.stream().anyMatch(r -> r.contains("/videoconsultation")));

        // The doctor joins as a participant, picked from the suggestions.
        AutoCompleteTextView participants = create.findViewById(R.id.etParticipants);
        // Suggestions load asynchronously; more than one entry is awaited before they are
        // searched.
        assertTrue(Backend.await(() -> participants.getAdapter() != null && participants.getAdapter().getCount() > 1));
        for (int i = 0; i < participants.getAdapter().getCount(); i++) {
            if (participants.getAdapter().getItem(i).toString().startsWith("Doyle, Daniel")) {
                // Calls the item-click listener as a tap on the suggestion would, with null parent
                // and view and the index as both position and id.
                participants.getOnItemClickListener().onItemClick(null, null, i, i);
            }
        }
        // The picked participant shows as a chip labelled with the name and the role.
        assertTrue(Backend.findText(create.findViewById(R.id.chipGroupParticipants), "Doyle, Daniel (Practitioner)") != null);

        // Only with a practitioner and a slot set does the save post.
        pickSlot(create, "11:00 AM");
        Backend.tap(create.findViewById(R.id.tvSchedule));
        assertTrue(Backend.await(create::isFinishing));
        assertTrue(backend.requests.contains("POST /api/v1/clients/1/users/201/videoconsultation"));

        // The patient has it among the upcoming items of the Schedule tab; its row opens its details.
        PatientDashboardActivity dashboard = ScheduleTabTest.openScheduleTab();
        VideoConsultationDetailsActivity details =
                ScheduleTabTest.openUpcoming(dashboard, "Sleep review", VideoConsultationDetailsActivity.class).get();
        // The slot gives the consultation a 30-minute span: 11:00 AM to 11:30 AM.
        assertTrue(Backend.await(() -> Backend.findText(details.findViewById(R.id.tvTime), "11:00 AM - 11:30 AM") != null));
        // Both the invited participant and the chosen practitioner are listed, in "Dr. First Last"
        // form rather than the chips' "Last, First".
        assertTrue(Backend.scrollTo(details.findViewById(R.id.rcyParticipants), "Dr. Daniel Doyle") != null);
        assertTrue(Backend.scrollTo(details.findViewById(R.id.rcyParticipants), "Dr. Grace Green") != null);
    }

    @Test
    public void aDoctorBooksAsTheirOwnPractitioner() throws Exception {
        // The doctor is signed in, so the practitioner must be the doctor's own entry.
        NewPatientDetailActivity hub = PatientHubTest.openHub("doctor", "doctor123", "Paula Patient");
        Backend.tap(hub.findViewById(R.id.fabAdd));
        Backend.tap(hub.findViewById(R.id.llNurseVideoConsultation));
        CreateVideoConsultationActivity create = Robolectric.buildActivity(CreateVideoConsultationActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup().get();
        AppointmentTest.awaitDoctors(backend);
        Spinner doctor = create.findViewById(R.id.spinnerDoctor);
        assertTrue(Backend.await(() -> String.valueOf(doctor.getSelectedItem()).contains("Doyle")));
        // The spinner is preset to the signed-in doctor and locked against change.
        assertFalse(doctor.isEnabled());
    }

    @Test
    public void nurseReschedulesAVideoConsultation() throws Exception {
        Backend.signIn("nurse", "nurse123", NurseDashboardActivity.class);
        // Before rescheduling, the consultation runs from 10:00 AM to 10:30 AM.
        VideoConsultationDetailsActivity details = details();
        assertTrue(Backend.await(() -> Backend.findText(details.findViewById(R.id.tvTime), "10:00 AM - 10:30 AM") != null));
        Backend.tap(details.findViewById(R.id.imgMenu1));
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.llReschedule));
        Intent intent = shadowOf(details).getNextStartedActivity();
        assertEquals(CreateVideoConsultationActivity.class.getName(), intent.getComponent().getClassName());
        CreateVideoConsultationActivity reschedule = Robolectric.buildActivity(CreateVideoConsultationActivity.class, intent).setup().get();
        AppointmentTest.awaitDoctors(backend);
        Spinner doctor = reschedule.findViewById(R.id.spinnerDoctor);
        // The reschedule screen keeps the consultation's practitioner, locked, and prefills its
        // title.
        assertTrue(Backend.await(() -> String.valueOf(doctor.getSelectedItem()).contains("Green")));
        assertFalse(doctor.isEnabled());
        assertEquals("Diet review", ((TextView) reschedule.findViewById(R.id.etTitle)).getText().toString());

        // A new slot of the same 30 minutes, so the details then read 02:30 PM to 03:00 PM.
        pickSlot(reschedule, "02:30 PM");
        Backend.tap(reschedule.findViewById(R.id.tvReSchedule));
        assertTrue(Backend.await(reschedule::isFinishing));
        // The reschedule is a PUT to the same path the create posts to.
        assertTrue(backend.requests.contains("PUT /api/v1/clients/1/users/201/videoconsultation"));

        VideoConsultationDetailsActivity after = details();
        assertTrue(Backend.await(() -> Backend.findText(after.findViewById(R.id.tvTime), "02:30 PM - 03:00 PM") != null));
        assertTrue(Backend.findText(after.findViewById(R.id.tvTitle), "Diet review") != null);
    }

    /** Tomorrow's "Diet review" with Dr Green, as the nurse's schedule opens it. */
    private static VideoConsultationDetailsActivity details() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoConsultationDetailsActivity.class)
                .putExtra("scheduleId", 713).putExtra("calendarEventId", 617);
        return Robolectric.buildActivity(VideoConsultationDetailsActivity.class, intent).setup().get();
    }

    /** Opens the date dialog, picks tomorrow and this free slot of it, and saves. */
    private void pickSlot(Activity screen, String time) throws Exception {
        // Slots can only be opened once the screen has asked the backend for them, so the wait
        // looks for that call among the recorded requests.
        assertTrue(Backend.await(() -> backend.requests.stream().anyMatch(r -> r.contains("/appointmentslots"))));
        RecyclerView slots = AppointmentTest.openSlots(screen, 1);
        assertTrue(Backend.await(() -> Backend.scrollTo(slots, time) != null));
        // The slot list loads asynchronously, so the row is awaited before it is tapped.
        Backend.tap(Backend.scrollTo(slots, time));
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSave));
        // Saving the slot dialog writes the choice into the date field, whose text then ends with
        // the chosen time, for example "11:00 AM".
        assertTrue(((TextView) screen.findViewById(R.id.tvConsultationDate)).getText().toString().endsWith(time));
    }
}
