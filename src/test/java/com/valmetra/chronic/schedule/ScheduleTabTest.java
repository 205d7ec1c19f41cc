/*
 * Holds the sign-in and navigation helpers the other schedule tests start from, and checks the
 * Schedule tab itself. openScheduleTab signs a user in and switches the bottom navigation to
 * Schedule. openUpcoming then shows the Upcoming list, taps a row by its title and builds the
 * details activity from the intent the dashboard started. The test walks the first, Upcoming and
 * History lists and checks which titles appear and that the month calendar fills. It also checks
 * which screen and ids each row or Join now button starts.
 */
package com.valmetra.chronic.schedule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.schedule.activities.AppointmentDetailsActivity;
import com.brareren.hicarelibrary.schedule.activities.EventDetailsActivity;
import com.brareren.hicarelibrary.schedule.activities.VideoConsultationDetailsActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.DashboardActivity;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient's Schedule tab lists today's, upcoming and past items with the month's
 * dots, and a row opens its details screen.
 */
@RunWith(AppTestRunner.class)
public class ScheduleTabTest {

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

    /** Signs the patient in and opens the Schedule tab; returns the dashboard. */
    public static PatientDashboardActivity openScheduleTab() throws Exception {
        // The patient account, whose requests go under user 101.
        return openScheduleTab("patient", "patient123", PatientDashboardActivity.class);
    }

    /** Signs this user in to this dashboard and opens its Schedule tab; returns the dashboard. */
    public static <T extends DashboardActivity> T openScheduleTab(String user, String password, Class<T> expected) throws Exception {
        T dashboard = Backend.signIn(user, password, expected);
        ((BottomNavigationView) dashboard.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navigation_schedule);
        // rcySchedule is found only once the tab's view is in place, which is what this waits for.
        assertTrue(Backend.await(() -> dashboard.findViewById(R.id.rcySchedule) != null));
        return dashboard;
    }

    /** Shows the tab's Upcoming list and opens the details screen its row of this title starts. */
    public static <T extends Activity> ActivityController<T> openUpcoming(PatientDashboardActivity dashboard, String title,
                                                                        Class<T> details) throws Exception {
        RecyclerView list = dashboard.findViewById(R.id.rcySchedule);
        Backend.tap(dashboard.findViewById(R.id.tvUpcoming));
        // Waits for the row, so the Upcoming answer has arrived before the tap.
        assertTrue(Backend.await(() -> Backend.scrollTo(list, title) != null));
        Backend.tap(Backend.scrollTo(list, title));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(details.getName(), next.getComponent().getClassName());
        // setup() runs the activity up to resumed. The controller is returned so callers can drive
        // its lifecycle further.
        return Robolectric.buildActivity(details, next).setup();
    }

    @Test
    public void listsTodayUpcomingAndHistoryAndOpensDetails() throws Exception {
        PatientDashboardActivity dashboard = openScheduleTab();
        RecyclerView list = dashboard.findViewById(R.id.rcySchedule);
        // The first list shown needs no tab tap. It holds the review and the home visit but not
        // Medication follow-up.
        assertTrue(Backend.await(() -> Backend.scrollTo(list, "Blood pressure review") != null));
        assertNotNull(Backend.scrollTo(list, "Weekly home visit"));
        assertNull(Backend.scrollTo(list, "Medication follow-up"));
        RecyclerView calendar = dashboard.findViewById(R.id.scheduleCalendar);
        // At least 28 cells, the length of the shortest month, show that the calendar grid was
        // filled.
        assertTrue(Backend.await(() -> calendar.getAdapter() != null && calendar.getAdapter().getItemCount() >= 28));
        assertTrue(backend.requests.stream().anyMatch(r -> r.startsWith("GET /api/v1/clients/1/users/101/calendarCount")));

        Backend.tap(Backend.scrollTo(list, "Blood pressure review"));
        Intent details = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AppointmentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(601, details.getIntExtra("scheduleId", -1));
        // A video row's enabled Join now opens the consultation's details, where the call is joined.
        View join = list.findContainingItemView(Backend.scrollTo(list, "Open video clinic")).findViewById(R.id.tvJoinNow);
        assertTrue(join.isShown() && join.isEnabled());
        Backend.tap(join);
        Intent video = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(VideoConsultationDetailsActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(712, video.getIntExtra("scheduleId", -1));

        Backend.tap(dashboard.findViewById(R.id.tvUpcoming));
        assertTrue(Backend.await(() -> Backend.scrollTo(list, "Morning walk group") != null));
        assertNotNull(Backend.scrollTo(list, "Diet video check-in"));
        Backend.tap(Backend.scrollTo(list, "Morning walk group"));
        Intent event = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(609, event.getIntExtra("scheduleId", -1));
        // Event rows pass a second extra, eventRepeatId 811, besides scheduleId.
        assertEquals(811, event.getIntExtra("eventRepeatId", -1));

        Backend.tap(dashboard.findViewById(R.id.tvHistory));
        assertTrue(Backend.await(() -> Backend.scrollTo(list, "Diabetes consultation") != null));
        assertNotNull(Backend.scrollTo(list, "Pharmacy pickup"));
        // The awaited consultation shows the list has switched to History before the event's
        // absence is checked.
        assertNull(Backend.scrollTo(list, "Morning walk group"));
    }
}
