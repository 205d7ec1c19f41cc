/*
 * Drives the cancel flow for both kinds of visit, with the nurse signed in before each test. Each
 * test opens a visit's details from an intent and checks what loaded. It then hands the screen to
 * cancel, which walks the menu and the reason dialog and checks the backend's recorded requests
 * before and after saving. Reopening the same intent afterwards must end in the error view, which
 * shows the visit is gone. The backend is started per test and stopped after it, so recorded
 * requests never carry over between tests.
 */
package com.valmetra.chronic.visits;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brareren.hicarelibrary.schedule.activities.HomeVisitDetailsActivity;
import com.brareren.hicarelibrary.schedule.activities.VideoConsultationDetailsActivity;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The nurse views tomorrow's video consultation and home visit and cancels each
 * from its menu with a reason (a cancel without a reason is refused); the cancelled item is gone.
 */
@RunWith(AppTestRunner.class)
public class CancelVisitsTest {

    /**
     * Started fresh in setUp for every test; its requests list holds "METHOD path" strings that
     * the assertions match exactly.
     */
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        Backend.signIn("nurse", "nurse123", NurseDashboardActivity.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void nurseCancelsAVideoConsultationWithAReason() throws Exception {
        // The video screen needs both ids, but the cancel request below is addressed by the
        // calendar event id 617, not the schedule id 713.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoConsultationDetailsActivity.class)
                .putExtra("scheduleId", 713).putExtra("calendarEventId", 617);
        VideoConsultationDetailsActivity details = Robolectric.buildActivity(VideoConsultationDetailsActivity.class, intent).setup().get();
        assertTrue(Backend.await(() -> Backend.findText(details.findViewById(R.id.tvTitle), "Diet review") != null));
        assertNotNull(Backend.findText(details.findViewById(R.id.rcyParticipants), "Paula Patient"));
        cancel(details, R.id.llCancelVideoConsultation, "DELETE /api/v1/clients/1/users/201/videoconsultations/617");

        // The same intent is reused so the new screen asks for the same visit; after the cancel
        // its load ends in the error view instead of the details.
        VideoConsultationDetailsActivity again = Robolectric.buildActivity(VideoConsultationDetailsActivity.class, intent).setup().get();
        assertTrue(Backend.await(() -> again.findViewById(R.id.llError).isShown()));
    }

    @Test
    public void nurseCancelsAHomeVisitWithAReason() throws Exception {
        // A home visit needs only its schedule id, and its cancel request uses that same 618.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeVisitDetailsActivity.class).putExtra("scheduleId", 618);
        HomeVisitDetailsActivity details = Robolectric.buildActivity(HomeVisitDetailsActivity.class, intent).setup().get();
        assertTrue(Backend.await(() -> Backend.findText(details.findViewById(R.id.tvTitle), "Wound dressing") != null));
        assertNotNull(Backend.findText(details.findViewById(R.id.tvPatientName), "Paula Patient"));
        // Not the visit's day: no check-in yet.
        assertFalse(details.findViewById(R.id.tvCheckIn).isShown());
        cancel(details, R.id.llCancelHomeVisit, "DELETE /api/v1/clients/1/users/201/homevisits/618");

        HomeVisitDetailsActivity again = Robolectric.buildActivity(HomeVisitDetailsActivity.class, intent).setup().get();
        assertTrue(Backend.await(() -> again.findViewById(R.id.llError).isShown()));
    }

    /** Menu, cancel, save without a reason (refused), then with one: the screen closes. */
    private void cancel(Activity details, int menuItem, String request) throws Exception {
        View menu = details.findViewById(R.id.imgMenu1);
        assertTrue(menu.isShown());
        Backend.tap(menu);
        // The menu dialog must be fetched before this tap, because the tap opens the reason
        // dialog, which then becomes the latest dialog.
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(menuItem));
        Dialog reasonDialog = ShadowDialog.getLatestDialog();
        EditText reason = reasonDialog.findViewById(R.id.etReason);
        Backend.tap(reasonDialog.findViewById(R.id.tvSave));
        // String.valueOf turns a missing error into "null", so an absent error fails the
        // comparison instead of throwing.
        assertEquals(details.getString(R.string.please_enter_reason_for_cancellation), String.valueOf(reason.getError()));
        // The refusal happens on the screen alone: no DELETE may have reached the backend yet.
        assertFalse(backend.requests.contains(request));

        Backend.type(reason, "Patient is travelling");
        Backend.tap(reasonDialog.findViewById(R.id.tvSave));
        // The details screen finishing is the sign that the cancel went through; the request check
        // comes after this wait so the call has completed.
        assertTrue(Backend.await(details::isFinishing));
        assertTrue(backend.requests.contains(request));
    }
}
