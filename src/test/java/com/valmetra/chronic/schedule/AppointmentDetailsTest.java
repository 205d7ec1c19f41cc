package com.valmetra.chronic.schedule;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.schedule.activities.AppointmentDetailsActivity;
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


import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 42: the patient opens an appointment from the Schedule tab and cancels it: an empty reason is
 * refused, then it is gone from the list.
 */
@RunWith(AppTestRunner.class)
public class AppointmentDetailsTest {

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
        Backend.tap(dashboard.findViewById(R.id.tvUpcoming));
        assertTrue(Backend.await(() -> Backend.scrollTo(list, "Thyroid follow-up") != null));
        Backend.tap(Backend.scrollTo(list, "Thyroid follow-up"));
        ActivityController<AppointmentDetailsActivity> controller =
                Robolectric.buildActivity(AppointmentDetailsActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
        AppointmentDetailsActivity details = controller.get();
        assertTrue(Backend.await(() -> Backend.findText(details.findViewById(R.id.tvTitle), "Thyroid follow-up") != null));

        assertTrue(details.findViewById(R.id.imgMenu1).isShown());
        Backend.tap(details.findViewById(R.id.imgMenu1));
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.llCancelAppointment));
        Dialog cancel = ShadowDialog.getLatestDialog();
        Backend.tap(cancel.findViewById(R.id.tvSave));
        assertNotNull(((EditText) cancel.findViewById(R.id.etReason)).getError());
        assertFalse(backend.requests.stream().anyMatch(r -> r.startsWith("DELETE")));
        Backend.type((EditText) cancel.findViewById(R.id.etReason), "Feeling better");
        Backend.tap(cancel.findViewById(R.id.tvSave));
        assertTrue(Backend.await(details::isFinishing));
        assertTrue(backend.requests.contains("DELETE /api/v1/clients/1/users/101/appointments/611"));

        // The list is fetched again and the cancelled appointment is gone from it.
        Backend.tap(dashboard.findViewById(R.id.tvUpcoming));
        assertTrue(Backend.await(() -> Backend.scrollTo(list, "Morning walk group") != null && Backend.scrollTo(list, "Thyroid follow-up") == null));
    }
}
