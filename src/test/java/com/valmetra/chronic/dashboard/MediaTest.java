/*
 * Drives the nurse's media screen end to end against a BackendStub that is started fresh before
 * each test and stopped after it. openMedia signs in, walks More to Media and returns the launch
 * intent without building the activity, so each test builds MediaActivity itself. That split lets
 * the error test stop the backend between navigation and launch. list() waits until a tab's
 * RecyclerView has rows before any count is checked. The first test walks the three tabs and opens
 * a video, and the second checks the server error shown when nothing answers.
 */
package com.valmetra.chronic.dashboard;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.MediaActivity;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.valmetra.chronic.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nurse's media library (More -> Media): own items, items shared with her and items
 * she shared, and a video played from the stand-in.
 */
@RunWith(AppTestRunner.class)
public class MediaTest {

    /**
     * A new instance for every test. The first test reads its base URL, and the error test stops
     * it before the media screen is built.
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

    /** Signs in as the nurse and taps More -> Media; returns the intent it starts. */
    private Intent openMedia() throws Exception {
        NurseDashboardActivity dashboard = Backend.signIn("nurse", "nurse123", NurseDashboardActivity.class);
        dashboard.findViewById(R.id.more).performClick();
        // The More tab's list appears asynchronously, so its lookup is polled; without the wait,
        // scrollTo would be handed a null view.
        assertTrue(Backend.await(() -> dashboard.findViewById(R.id.recyclerView) != null));
        Backend.tap(Backend.scrollTo(dashboard.findViewById(R.id.recyclerView), "Media"));
        // Robolectric records the started intent instead of launching it, so the caller decides
        // when, and with which backend state, MediaActivity is built.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The list of the tab whose content layout is this one, once it has rows. */
    private static RecyclerView list(MediaActivity media, int tab) throws Exception {
        // Every tab holds its own recyclerView, so the lookup is scoped under the tab's layout; an
        // activity-wide findViewById returns only the first match in the view tree.
        RecyclerView list = media.findViewById(tab).findViewById(R.id.recyclerView);
        // Waiting for a non-empty adapter means a tab that loads no rows fails here rather than
        // reaching the count assertions.
        assertTrue(Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        return list;
    }

    @Test
    public void nurseBrowsesTheTabsAndPlaysAVideo() throws Exception {
        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, openMedia()).setup().get();

        RecyclerView mine = list(media, R.id.ll_mymedia);
        assertEquals(3, mine.getAdapter().getItemCount());
        assertNotNull(Backend.scrollTo(mine, "Discharge checklist"));
        // The log is absent from the nurse's own items but present in the received tab below, so
        // the tabs really are filtered and not the same list.
        assertNull(Backend.scrollTo(mine, "Home blood pressure log"));

        media.findViewById(R.id.txt_share_withme_tab).performClick();
        // Switching tabs hides the own-media layout rather than replacing it, which is why list()
        // can still scope its lookup by each tab's layout.
        assertEquals(View.GONE, media.findViewById(R.id.ll_mymedia).getVisibility());
        RecyclerView received = list(media, R.id.ll_media_received);
        assertEquals(2, received.getAdapter().getItemCount());
        assertNotNull(Backend.scrollTo(received, "Home blood pressure log"));
        assertNotNull(Backend.scrollTo(received, "Peter Stable(Patient)"));

        media.findViewById(R.id.txt_byme_tab).performClick();
        RecyclerView shared = list(media, R.id.ll_media_shared);
        assertEquals(2, shared.getAdapter().getItemCount());
        assertNotNull(Backend.scrollTo(shared, "Paula Patient, Peter Stable"));

        media.findViewById(R.id.txt_mymedia_tab).performClick();
        View row = Backend.scrollTo(mine, "Inhaler technique");
        // scrollTo returns the matching text view, so the loop climbs parents to the row root
        // llParent, whose view button belongs to this row and not to a neighbour.
        while (row.getId() != R.id.llParent) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tvViewmediafile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        VideoView video = dialog.findViewById(R.id.VideoView);
        // The expected URI is the backend base URL with the file path appended, so it relies on
        // baseUrl ending in a slash, as the concatenation assumes.
        assertEquals(backend.baseUrl() + "files/inhaler_technique.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void unreachableServerShowsTheServerError() throws Exception {
        Intent next = openMedia();
        // Navigation has already succeeded, so only the requests MediaActivity makes on creation
        // fail.
        backend.stop();

        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, next).setup().get();
        // The error view checked is the one inside the My media tab, the tab shown when the screen
        // opens.
        View error = media.findViewById(R.id.ll_mymedia).findViewById(R.id.llError);
        assertTrue(Backend.await(error::isShown));
        assertNotNull(Backend.findText(error, media.getString(R.string.server_error)));
    }
}
