/*
 * Exercises the nurse's home tab against a fresh BackendStub per test. After sign-in it checks the
 * four alert tiles' counts, pages through today's schedule cards, and confirms that tapping a
 * card's title starts the matching details screen with the schedule ids as extras. The appointment
 * details screen is then built to confirm that it loads from the server. A vitals tile switches
 * the dashboard to the patients tab on its urgent-care page. The second test stops the backend
 * after sign-in and expects the error view instead of content.
 */
package com.valmetra.chronic.dashboard;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brareren.hicarelibrary.schedule.activities.AppointmentDetailsActivity;
import com.brareren.hicarelibrary.schedule.activities.EventDetailsActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.auth.activities.LoginScreen;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;
import com.valmetra.chronic.dashboard.fragment.NurseHomeFragment;
import com.valmetra.chronic.patient.fragment.NewPatientFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.valmetra.chronic.AppTestRunner;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nurse's home tab shows the alert counts and today's schedule cards; a card opens its
 * details screen and an alert tile opens the patients needing urgent care.
 */
@RunWith(AppTestRunner.class)
public class NurseHomeTest {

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
    public void homeTabShowsAlertsAndTodaysScheduleAndOpensThem() throws Exception {
        NurseDashboardActivity dashboard = Backend.signIn("nurse", "nurse123", NurseDashboardActivity.class);
        // The home fragment is what the dashboard shows by default after sign-in.
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof NurseHomeFragment);
        BottomNavigationView navigation = dashboard.findViewById(R.id.bottomNavigationView);
        assertTrue(navigation.getMenu().findItem(R.id.navigation_home).isChecked());

        RecyclerView tiles = dashboard.findViewById(R.id.rcyOverview);
        // Tiles load asynchronously; the count of 4 must be reached before count() can find each
        // title.
        assertTrue(Backend.await(() -> tiles.getAdapter().getItemCount() == 4));
        // Paula's readings outside her thresholds, missed doses and survey alerts of the last 30 days,
        // and the patients with days a device was due and not measured
        assertEquals("3", count(tiles, dashboard.getString(R.string.vitals)));
        assertEquals("17", count(tiles, dashboard.getString(R.string.medications)));
        assertEquals("1", count(tiles, dashboard.getString(R.string.surveys)));
        assertEquals("1", count(tiles, dashboard.getString(R.string.compliance)));

        // Today's four items, paged in order of their start; tomorrow's appointment is not among them.
        ViewPager cards = dashboard.findViewById(R.id.vpSchedule);
        assertEquals(4, cards.getAdapter().getCount());
        // card() returns null when the page does not show the expected title, so each card lookup
        // doubles as an order check.
        View appointment = card(cards, 0, "Blood pressure review");
        assertNotNull(Backend.findText(appointment, "Paula Patient"));
        assertNotNull(card(cards, 1, "Weekly home visit"));
        assertNotNull(card(cards, 2, "Medication follow-up"));
        View event = card(cards, 3, "Care team meeting");

        // An event card carries both its schedule id and its repeat id; the -1 default makes a
        // missing extra fail the comparison.
        Backend.tap(event.findViewById(R.id.tvTitle));
        Intent eventDetails = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(EventDetailsActivity.class.getName(), eventDetails.getComponent().getClassName());
        assertEquals(604, eventDetails.getIntExtra("scheduleId", -1));
        assertEquals(801, eventDetails.getIntExtra("eventRepeatId", -1));

        // The card is looked up again after paging to position 3. With ViewPager's default
        // offscreen limit of one, page 0 may have been destroyed, so the earlier view can no
        // longer be relied on.
        Backend.tap(card(cards, 0, "Blood pressure review").findViewById(R.id.tvTitle));
        Intent details = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AppointmentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(601, details.getIntExtra("scheduleId", -1));
        AppointmentDetailsActivity appointmentDetails = Robolectric.buildActivity(AppointmentDetailsActivity.class, details).setup().get();
        assertTrue(Backend.await(() -> Backend.findText(appointmentDetails.findViewById(R.id.tvTitle), "Blood pressure review") != null));
        assertNotNull(Backend.findText(appointmentDetails.findViewById(R.id.tvPatientName), "Paula Patient"));
        // The details come from the appointment endpoint for user 201 and schedule 601, both taken
        // from the card's extras.
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/201/appointments/601"));

        Backend.tap(Backend.scrollTo(tiles, dashboard.getString(R.string.vitals)));
        assertTrue(Backend.await(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof NewPatientFragment));
        Fragment patients = dashboard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The tile opens the patients list on tab position 1, and the bottom navigation follows to
        // the patient item.
        assertEquals(1, ((TabLayout) patients.getView().findViewById(R.id.tab_layout)).getSelectedTabPosition());
        assertTrue(navigation.getMenu().findItem(R.id.navigation_patient).isChecked());
        // Matched by suffix, so query parameters on the urgent-care request do not affect the
        // check.
        assertTrue(Backend.await(() -> backend.requests.stream().anyMatch(r -> r.endsWith("/users/201/patientsneedurgentcare"))));
    }

    @Test
    public void unreachableServerShowsTheServerError() throws Exception {
        // Signs in by hand instead of with Backend.signIn so that the dashboard intent can be
        // captured before the dashboard is created, and the backend stopped first.
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((TextView) login.findViewById(R.id.editTextUsername)).setText("nurse");
        ((TextView) login.findViewById(R.id.editTextPassword)).setText("nurse123");
        login.findViewById(R.id.tvLogin).performClick();
        // The login screen finishes once sign-in succeeds, which marks the point at which the next
        // intent exists.
        assertTrue(Backend.await(login::isFinishing));
        Intent next = shadowOf(login).getNextStartedActivity();
        backend.stop();

        NurseDashboardActivity dashboard = Robolectric.buildActivity(NurseDashboardActivity.class, next).setup().get();
        View error = dashboard.findViewById(R.id.llError);
        assertTrue(Backend.await(error::isShown));
        assertNotNull(Backend.findText(error, dashboard.getString(R.string.server_error)));
        // On failure the content container is hidden, and no schedule card text is rendered in the
        // fragment container.
        assertEquals(View.GONE, dashboard.findViewById(R.id.llContent).getVisibility());
        assertNull(Backend.findText(dashboard.findViewById(R.id.fragmentContainer), "Blood pressure review"));
    }

    /** The count shown on the alert tile with this title. */
    private static String count(RecyclerView tiles, String title) {
        // The tile is assumed to be the title view's direct parent, holding tvCount as a sibling
        // of the title.
        View tile = (View) Backend.scrollTo(tiles, title).getParent();
        return ((TextView) tile.findViewById(R.id.tvCount)).getText().toString();
    }

    /** Pages the schedule to this card, as a swipe does, and returns it if it shows this title. */
    private static View card(ViewPager pager, int position, String title) throws InterruptedException {
        // Passing false switches pages without animation, so the target page is attached as soon
        // as layout runs.
        pager.setCurrentItem(position, false);
        // The await result is ignored; if the title never appears, null is returned and the
        // caller's assertion fails instead.
        Backend.await(() -> pageShowing(pager, title) != null);
        return pageShowing(pager, title);
    }

    /**
     * Only attached children are searched, and their order need not match page positions, so pages
     * are matched by title rather than by index.
     */
    private static View pageShowing(ViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = ((ViewGroup) pager).getChildAt(i);
            if (Backend.findText(page.findViewById(R.id.tvTitle), title) != null) {
                return page;
            }
        }
        return null;
    }
}
