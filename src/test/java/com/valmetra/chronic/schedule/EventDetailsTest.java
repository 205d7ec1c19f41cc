/*
 * Runs one event through edit and then delete. The event is opened from the Upcoming list and
 * edited on the create-event screen, which comes prefilled. The details screen is then stopped and
 * restarted by hand, so it loads and shows the saved title. Deleting asks for a reason in a
 * dialog, sends a DELETE for event 609 and finishes the details screen. The refetched list then no
 * longer has the event under either name.
 */
package com.valmetra.chronic.schedule;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.schedule.activities.CreateEventActivity;
import com.brareren.hicarelibrary.schedule.activities.EventDetailsActivity;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient opens an event from the Schedule tab, edits its title, then deletes it; the
 * list follows.
 */
@RunWith(AppTestRunner.class)
public class EventDetailsTest {

    /**
     * A new stub is assigned before each test and stopped after it.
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
    public void editedEventShowsItsNewTitleAndDeletedEventIsGone() throws Exception {
        PatientDashboardActivity dashboard = ScheduleTabTest.openScheduleTab();
        RecyclerView list = dashboard.findViewById(R.id.rcySchedule);
        // The controller is kept so the test can drive the details screen back to the front after
        // editing.
        ActivityController<EventDetailsActivity> controller =
                ScheduleTabTest.openUpcoming(dashboard, "Morning walk group", EventDetailsActivity.class);
        EventDetailsActivity details = controller.get();
        assertTrue(Backend.await(() -> Backend.findText(details.findViewById(R.id.tvTitle), "Morning walk group") != null));

        Backend.tap(details.findViewById(R.id.imgMenu1));
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.llEdit));
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(CreateEventActivity.class.getName(), next.getComponent().getClassName());
        CreateEventActivity edit = Robolectric.buildActivity(CreateEventActivity.class, next).setup().get();
        EditText title = edit.findViewById(R.id.etTitle);
        assertEquals("Morning walk group", title.getText().toString());
        // The repeat spinner shows Weekly only once its entries have loaded, hence the wait.
        assertTrue(Backend.await(() -> "Weekly".equals(((android.widget.Spinner) edit.findViewById(R.id.spinnerRepeatEvent)).getSelectedItem())));
        // The field is cleared first, so after typing it holds only the new title.
        title.setText("");
        Backend.type(title, "Evening walk group");
        Backend.tap(edit.findViewById(R.id.tvUpdateEvent));
        // The edit screen finishing is the sign that the update was saved.
        assertTrue(Backend.await(edit::isFinishing));

        // The details screen is stopped and brought back as if the edit screen had covered it. The
        // title it then shows must come from a new load.
        controller.pause().stop().restart().start().resume();
        assertTrue(Backend.await(() -> Backend.findText(details.findViewById(R.id.tvTitle), "Evening walk group") != null));

        Backend.tap(details.findViewById(R.id.imgMenu1));
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.llDelete));
        Dialog delete = ShadowDialog.getLatestDialog();
        Backend.type((EditText) delete.findViewById(R.id.etReason), "No longer needed");
        Backend.tap(delete.findViewById(R.id.tvSave));
        assertTrue(Backend.await(details::isFinishing));
        // Event id 609 in the path is the same id the Schedule tab passes as scheduleId for this
        // event.
        assertTrue(backend.requests.contains("DELETE /api/v1/clients/1/users/101/events/609"));

        Backend.tap(dashboard.findViewById(R.id.tvUpcoming));
        // The list is fetched again: the walk group is no longer there under either title.
        assertTrue(Backend.await(() -> Backend.scrollTo(list, "Diet video check-in") != null && Backend.scrollTo(list, "Morning walk group") == null));
        // Checked after the wait, when the list is known to have loaded.
        assertNull(Backend.scrollTo(list, "Evening walk group"));
    }
}
