/*
 * Checks the notification bell on the patient dashboard against a fresh BackendStub per test.
 * openNotifications taps the bell and builds the NotificationActivity from the recorded intent.
 * The swipe test drives the list's ItemTouchHelper callback directly, then checks that the
 * backend, the list and the badge all reflect one acknowledgement. The empty case signs in a user
 * with no notifications and expects a hidden badge and the no-notification message.
 */
package com.valmetra.chronic.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.NotificationActivity;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.valmetra.chronic.AppTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stub.BackendStub;
import stub.Notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard's bell shows the count of unacknowledged notifications and opens the
 * list; swiping a row acknowledges it.
 */
@RunWith(AppTestRunner.class)
public class NotificationTest {

    /**
     * Used both to find the row to swipe and to prove afterwards that the row has gone.
     */
    private static final String PRESSURE = "Your blood pressure reading is above your threshold";

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Taps the bell on the dashboard and opens the screen it starts. */
    private NotificationActivity openNotifications(Activity dashboard) {
        Backend.tap(dashboard.findViewById(R.id.imgNotification));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        return Robolectric.buildActivity(NotificationActivity.class, next).setup().get();
    }

    @Test
    public void swipingANotificationAcknowledgesIt() throws Exception {
        PatientDashboardActivity dashboard = Backend.signIn("patient", "patient123", PatientDashboardActivity.class);
        TextView badge = dashboard.findViewById(R.id.tvNotificationBadge);
        // The badge is filled asynchronously, so the test polls until it is visible and reads 2.
        assertTrue(Backend.await(() -> badge.isShown() && "2".contentEquals(badge.getText())));

        NotificationActivity screen = openNotifications(dashboard);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        assertTrue(Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        assertNotNull(Backend.scrollTo(list, "Please take your evening Metformin"));

        // The swipe ends in the attached ItemTouchHelper's callback, RecyclerItemTouchHelper.
        ItemTouchHelper helper = null;
        // ItemTouchHelper attaches itself as an item decoration, so the loop scans the decorations
        // for it. If there are several, the last one wins. If there are none, helper stays null
        // and the reflective read below fails.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) list.getItemDecorationAt(i);
            }
        }
        // Reads the private mCallback field so that onSwiped can be called directly, which skips
        // simulating a touch gesture.
        ItemTouchHelper.Callback swipe = ReflectionHelpers.getField(helper, "mCallback");
        // findContainingViewHolder maps the matched text view back to its row's holder, which is
        // what the callback expects.
        swipe.onSwiped(list.findContainingViewHolder(Backend.scrollTo(list, PRESSURE)), ItemTouchHelper.LEFT);

        // The acknowledgement is sent asynchronously, so the backend state is polled before the UI
        // effects are checked.
        assertTrue(Backend.await(() -> Notifications.isAcknowledged(backend, 1)));
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(Backend.scrollTo(list, PRESSURE));
        // The badge drops from 2 to 1, and its tag carries the same count as a string.
        assertTrue(Backend.await(() -> "1".contentEquals(badge.getText())));
        assertEquals("1", badge.getTag());
    }

    @Test
    public void withNoNotificationsTheListSaysSo() throws Exception {
        PatientDashboardActivity dashboard = Backend.signIn("peter", "peter123", PatientDashboardActivity.class);
        // Waiting for the count request for user 102 ensures the badge checks below see the loaded
        // result and not the badge's initial state.
        assertTrue(Backend.await(() -> backend.requests.contains("GET /api/v1/clients/1/users/102/notificationcount")));
        View badge = dashboard.findViewById(R.id.tvNotificationBadge);
        // A zero count is stored as the tag "0", and the badge is hidden rather than showing 0.
        assertTrue(Backend.await(() -> "0".equals(badge.getTag())));
        assertEquals(View.GONE, badge.getVisibility());

        NotificationActivity screen = openNotifications(dashboard);
        View root = screen.findViewById(android.R.id.content);
        assertTrue(Backend.await(() -> Backend.findText(root, screen.getString(R.string.no_notification_message)) != null));
        // In the empty state the data view is gone, and only the message remains.
        assertEquals(View.GONE, screen.findViewById(R.id.dataView).getVisibility());
    }
}
