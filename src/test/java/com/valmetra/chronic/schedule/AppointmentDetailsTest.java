/*
 * Drives the appointment details screen end to end against a stub backend. Each test signs the
 * patient in, opens the Schedule tab's Upcoming list through the ScheduleTabTest helpers and
 * builds the details screen from the intent its row started. Actions go through the details menu
 * dialog. Results are checked three ways: the text on screen, the request lines the stub recorded,
 * and the Upcoming list after it is fetched again. The reschedule test reuses AppointmentTest's
 * slot helpers and drives the details activity's lifecycle by hand, so it comes back to the front
 * after the booking screen finishes.
 */
package com.valmetra.chronic.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.schedule.activities.AppointmentDetailsActivity;
import com.brareren.hicarelibrary.schedule.activities.CreateAppointmentActivity;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient opens an appointment from the Schedule tab and cancels it: an empty reason is
 * refused, then it is gone from the list; or reschedules it to another slot of its day, which the
 * details and the list then show.
 */
@RunWith(AppTestRunner.class)
public class AppointmentDetailsTest {

    /**
     * A new stub is assigned before each test and stopped after it. Its requests hold lines of the
     * form "METHOD path", which the assertions match exactly or by prefix.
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
    public void cancelNeedsAReasonAndRemovesTheAppointment() throws Exception {
        PatientDashboardActivity dashboard = ScheduleTabTest.openScheduleTab();
        RecyclerView list = dashboard.findViewById(R.id.rcySchedule);
        ActivityController<AppointmentDetailsActivity> controller =
                ScheduleTabTest.openUpcoming(dashboard, "Thyroid follow-up", AppointmentDetailsActivity.class);
        AppointmentDetailsActivity details = controller.get();
        // Waiting for the title confirms the details have loaded before the menu is used.
        assertTrue(Backend.await(() -> Backend.findText(details.findViewById(R.id.tvTitle), "Thyroid follow-up") != null));

        assertTrue(details.findViewById(R.id.imgMenu1).isShown());
        // The menu icon opens one dialog, and its Cancel entry opens a second one, which is why
        // the latest dialog is looked up again before it is used.
        Backend.tap(details.findViewById(R.id.imgMenu1));
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.llCancelAppointment));
        Dialog cancel = ShadowDialog.getLatestDialog();
        // Saving with an empty reason must put an error on the reason field and must send no
        // DELETE request of any kind.
        Backend.tap(cancel.findViewById(R.id.tvSave));
        assertNotNull(((EditText) cancel.findViewById(R.id.etReason)).getError());
        assertFalse(backend.requests.stream().anyMatch(r -> r.startsWith("DELETE")));
        Backend.type((EditText) cancel.findViewById(R.id.etReason), "Feeling better");
        Backend.tap(cancel.findViewById(R.id.tvSave));
        // The details screen finishing is the sign that the cancel went through. The request must
        // name appointment 611 of user 101.
        assertTrue(Backend.await(details::isFinishing));
        assertTrue(backend.requests.contains("DELETE /api/v1/clients/1/users/101/appointments/611"));

        // The list is fetched again and the cancelled appointment is gone from it.
        Backend.tap(dashboard.findViewById(R.id.tvUpcoming));
        // Both conditions are awaited together. The walk group's presence shows the refetched list
        // has loaded, so the missing follow-up is not just an empty list.
        assertTrue(Backend.await(() -> Backend.scrollTo(list, "Morning walk group") != null && Backend.scrollTo(list, "Thyroid follow-up") == null));
    }

    @Test
    public void rescheduleMovesTheAppointmentToTheChosenSlot() throws Exception {
        PatientDashboardActivity dashboard = ScheduleTabTest.openScheduleTab();
        RecyclerView list = dashboard.findViewById(R.id.rcySchedule);
        // The controller is kept rather than only the activity, so the test can later stop and
        // restart the details screen.
        ActivityController<AppointmentDetailsActivity> controller =
                ScheduleTabTest.openUpcoming(dashboard, "Thyroid follow-up", AppointmentDetailsActivity.class);
        AppointmentDetailsActivity details = controller.get();
        // The appointment starts in the 10:00 to 10:30 AM slot, which is the value the end of the
        // test sees replaced.
        assertTrue(Backend.await(() -> "10:00 AM - 10:30 AM".contentEquals(((TextView) details.findViewById(R.id.tvTime)).getText())));

        Backend.tap(details.findViewById(R.id.imgMenu1));
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.llReschedule));
        // Reschedule starts the booking screen through an intent. The test builds that screen
        // itself, because Robolectric only records started activities.
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(CreateAppointmentActivity.class.getName(), next.getComponent().getClassName());
        // The details screen is paused and stopped as if the booking screen covered it. This is
        // what lets the later restart and resume bring it back to the front.
        controller.pause().stop();
        CreateAppointmentActivity reschedule = Robolectric.buildActivity(CreateAppointmentActivity.class, next).setup().get();
        // The booking screen arrives prefilled from the appointment: the title at once, and the
        // location once the locations have loaded.
        assertEquals("Thyroid follow-up", ((TextView) reschedule.findViewById(R.id.etTitle)).getText().toString());
        Spinner location = reschedule.findViewById(R.id.spinnerLocation);
        assertTrue(Backend.await(() -> "Hill Hospital, Ward 2".equals(location.getSelectedItem())));
        // Slots must have arrived before the date dialog is used. Opening it earlier gives the
        // no-slots toast tested in AppointmentTest.
        AppointmentTest.awaitSlots(backend);
        // The screen puts back the appointment's own slot half a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the delay, the date field ends with the old slot's time, so the screen starts from
        // the appointment's current booking.
        assertTrue(((TextView) reschedule.findViewById(R.id.tvConsultationDate)).getText().toString().endsWith("10:00 AM"));

        // The same day, at 02:00 PM.
        RecyclerView slots = AppointmentTest.openSlots(reschedule, 2);
        assertTrue(Backend.await(() -> Backend.scrollTo(slots, "02:00 PM") != null));
        // The appointment's current 10:00 AM slot is not offered among the free ones.
        assertNull(Backend.scrollTo(slots, "10:00 AM"));
        Backend.tap(Backend.scrollTo(slots, "02:00 PM"));
        // Save in the slot dialog records the chosen slot, and only then does the Re-schedule tap
        // send the PUT.
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvSave));
        Backend.tap(reschedule.findViewById(R.id.tvReSchedule));
        assertTrue(Backend.await(reschedule::isFinishing));
        assertEquals(reschedule.getString(R.string.appointment_rescheduled_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests.contains("PUT /api/v1/clients/1/users/101/appointments/611"));

        // Brings the details screen back to the front. The time it now shows comes from a new
        // load: 02:00 to 02:30 PM for the half-hour slot.
        controller.restart().resume();
        assertTrue(Backend.await(() -> "02:00 PM - 02:30 PM".contentEquals(((TextView) details.findViewById(R.id.tvTime)).getText())));
        Backend.tap(dashboard.findViewById(R.id.tvUpcoming));
        // The row is found by its title, and the title view's parent is searched for the new time
        // range.
        assertTrue(Backend.await(() -> Backend.scrollTo(list, "Thyroid follow-up") != null
                && Backend.findText((View) Backend.scrollTo(list, "Thyroid follow-up").getParent(), "02:00 PM - 02:30 PM") != null));
    }
}
