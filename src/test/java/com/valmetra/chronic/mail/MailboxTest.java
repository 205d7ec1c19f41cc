/*
 * Drives the patient's mail screen through its views against a BackendStub, checking both what the
 * list shows and which requests reached the backend. setUp signs in, opens the Connect item,
 * selects the second tab and keeps its RecyclerView in a field that every helper reads. The
 * helpers build on each other: shows and row find a subject in that list, menu picks an item from
 * the options popup, apply combines menu and row checkboxes, and get reads the backend directly.
 * The stub is started for each test and stopped in tearDown, so no mail state carries over between
 * tests.
 */
package com.valmetra.chronic.mail;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.BackendStub;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient's mailbox on the Connect tab's E-mail page. The labels, the filter from
 * the Connect menu, marking read and starring the selected mails, and deleting a mail (to
 * Deleted, then from Deleted for good).
 */
@RunWith(AppTestRunner.class)
public class MailboxTest {

    private BackendStub backend;
    private PatientDashboardActivity dashboard;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        dashboard = Backend.signIn("patient", "patient123", PatientDashboardActivity.class);
        dashboard.findViewById(R.id.navigation_connect).performClick();
        // The Connect page is built after the click, so its tab layout is awaited before it is
        // read; reading it at once could give null, and getTabAt would then throw.
        assertTrue(Backend.await(() -> dashboard.findViewById(R.id.tlConnect) != null));
        TabLayout tabs = dashboard.findViewById(R.id.tlConnect);
        tabs.getTabAt(1).select();
        // Waiting for the Inbox tab label makes sure the mail page has been built, so the
        // recyclerView id below resolves to the mail list.
        assertTrue(Backend.await(() -> dashboard.findViewById(R.id.txt_inbox_tab) != null));
        list = dashboard.findViewById(R.id.recyclerView);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private boolean shows(String subject) {
        // The adapter check lets await loops call this before the list has been bound for the
        // first time.
        return list.getAdapter() != null && Backend.scrollTo(list, subject) != null;
    }

    /** The row showing this subject. */
    private View row(String subject) throws Exception {
        assertTrue(subject, Backend.await(() -> shows(subject)));
        // The view matched by scrollTo sits two levels below the row container, so two getParent
        // calls reach the row whose status, favourite and checkbox views the callers look up.
        return (View) Backend.scrollTo(list, subject).getParent().getParent();
    }

    /** Picks this item of the Connect tab's mail menu. */
    private void menu(int item) {
        Backend.tap(dashboard.findViewById(R.id.imgConnectMailOptions));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem menuItem = popup.getMenu().findItem(item);
        // A hidden item fails here, because the direct listener call below would otherwise still
        // act on an item the menu no longer offers.
        assertTrue(menuItem.isVisible());
        // The listener is called directly, as a tap on the popup would call it.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menuItem);
    }

    /** Selects the rows of these subjects and applies this operation of the mail menu to them. */
    private void apply(int operation, String... subjects) throws Exception {
        // Selection mode must be on before any row checkbox can be clicked; the operation then
        // applies to every row checked at that moment.
        menu(R.id.mail_select);
        for (String subject : subjects) {
            row(subject).findViewById(R.id.chk_select).performClick();
        }
        menu(operation);
    }

    private String get(String path) throws Exception {
        // The path has no leading slash, so baseUrl() is expected to end with one.
        try (InputStream in = new URL(backend.baseUrl() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void labelsFilterAndMarksShowInTheLists() throws Exception {
        // The Inbox is loaded once, so no later reply resets a filtered list.
        assertTrue(Backend.await(() -> !dashboard.findViewById(R.id.progress_messages).isShown()));
        // Only the unread mail carries the imgStatus marker, which the mark-read step later
        // removes.
        assertTrue(row("Appointment reminder").findViewById(R.id.imgStatus).isShown());
        row("Welcome");

        menu(R.id.mail_filter);
        Dialog filters = ShadowDialog.getLatestDialog();
        Backend.tap(filters.findViewById(R.id.txt_unread));
        // The Unread filter hides the already-read mail and keeps the unread one.
        assertTrue(Backend.await(() -> !shows("Welcome")));
        row("Appointment reminder");
        menu(R.id.mail_show_all);
        row("Welcome");

        apply(R.id.mail_read, "Appointment reminder");
        // Two separate waits are needed because the request and the redraw are asynchronous: the
        // first proves the call left the app, the second proves the row lost its marker.
        assertTrue(Backend.await(() -> backend.requests.contains("PUT /api/v1/clients/1/users/101/messages/markchainread")));
        assertTrue(Backend.await(() -> shows("Appointment reminder") && !rowShows("Appointment reminder", R.id.imgStatus)));

        apply(R.id.mail_mark, "Welcome");
        // The guard on shows keeps rowShows from dereferencing a null match while the list
        // reloads.
        assertTrue(Backend.await(() -> shows("Welcome") && rowShows("Welcome", R.id.imgFavorite)));
        menu(R.id.mail_filter);
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_starred));
        // The Starred filter keeps only the mail that was just starred.
        assertTrue(Backend.await(() -> !shows("Appointment reminder")));
        row("Welcome");

        // The Sent tab reuses the same RecyclerView field, so the helpers keep working after the
        // switch.
        Backend.tap(dashboard.findViewById(R.id.txt_sent_tab));
        row("Question about my dose");
        // A filter that finds nothing hides the list; Show all brings its rows back.
        menu(R.id.mail_filter);
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_important));
        assertTrue(Backend.await(() -> !shows("Question about my dose")));
        menu(R.id.mail_show_all);
        row("Question about my dose");
    }

    /** Whether the row of this subject shows this view. */
    private boolean rowShows(String subject, int view) {
        // Same two-level climb as row but without waiting or a null check, so callers put
        // shows(subject) before it in an && chain.
        return ((View) Backend.scrollTo(list, subject).getParent().getParent()).findViewById(view).isShown();
    }

    @Test
    public void aTrashedMailIsInDeletedAndDeletedFromThereIsGone() throws Exception {
        // The first delete goes to the v2 trash endpoint and only moves the mail out of the Inbox.
        apply(R.id.mail_delete, "Appointment reminder");
        assertTrue(Backend.await(() -> backend.requests.contains("PUT /api/v2/clients/1/users/101/messages/trash")));
        // Waiting for the other mail to still be listed shows that the list reloaded rather than
        // emptied.
        assertTrue(Backend.await(() -> shows("Welcome") && !shows("Appointment reminder")));

        Backend.tap(dashboard.findViewById(R.id.txt_deleted_tab));
        row("Appointment reminder");
        // Deleting from the Deleted tab uses a different, v1 delete request, which removes the
        // mail for good.
        apply(R.id.mail_delete, "Appointment reminder");
        assertTrue(Backend.await(() -> backend.requests.contains("PUT /api/v1/clients/1/users/101/messages/delete")));
        // With its only mail gone, the Deleted tab shows its empty-state string.
        assertTrue(Backend.await(() -> Backend.findText(dashboard.getWindow().getDecorView(),
                dashboard.getString(R.string.no_message_deleted)) != null));
        assertNull(Backend.scrollTo(list, "Appointment reminder"));
        // Reading the chain list from the backend confirms the server state as well as the UI.
        String deleted = get("api/v3/clients/1/users/101/messages/chains?start=1&end=50&labelid=4");
        assertFalse(deleted, deleted.contains("Appointment reminder"));
    }
}
