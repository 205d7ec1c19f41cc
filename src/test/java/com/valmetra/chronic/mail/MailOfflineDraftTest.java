/*
 * Simulates losing and regaining the network with Robolectric's ConnectivityManager shadow and
 * connectivity broadcasts. It checks that drafts kept while offline land in the local smail_draft
 * table and are then posted to the backend once each. Each test opens compose screens from threads
 * screens, goes offline, keeps the draft through the leave dialog, and reads the table with a
 * separate DatabaseHelper. pauseAllBut runs before the network returns, so that only one resumed
 * screen reacts to the broadcast; the request-log count then shows how often each draft went out.
 * The last two tests check that a removed document is not kept and that a retried compose screen
 * has one recipient.
 */
package com.valmetra.chronic.mail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.activities.ComposeEmailActivity;
import com.brareren.hicarelibrary.communication.activities.EmailListActivity;
import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.SmailDraftBean;
import com.google.android.material.chip.ChipGroup;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.patient.PatientHubTest;
import com.valmetra.chronic.patient.activity.NewPatientDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Offline: a draft saved without a network is kept in the smail_draft table, and when the
 * network is back the connectivity receiver puts it in the nurse's Drafts on the stand-in.
 */
@RunWith(AppTestRunner.class)
public class MailOfflineDraftTest {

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
    public void draftSavedOfflineReachesDraftsWhenTheNetworkIsBack() throws Exception {
        EmailListActivity threads = MailThreadsTest.openThreads("Paula Patient");
        ComposeEmailActivity compose = MailComposeTest.compose(threads, R.id.tvCompose);
        Backend.type(compose.findViewById(R.id.edt_subject), "Written offline");
        Backend.type(compose.findViewById(R.id.edt_message), "Call me tomorrow.");
        ConnectivityManager connectivity = (ConnectivityManager) compose.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network info is saved so that the same value can bring the device back online
        // later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Besides clearing the active network, the screen is told of the loss by a connectivity
        // broadcast flagged with no connectivity. Idling the main looper delivers it before the
        // draft is kept.
        compose.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        shadowOf(Looper.getMainLooper()).idle();

        compose.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        Backend.tap(ask.findViewById(R.id.tvYes));
        // This is asserted without waiting, because keeping the draft offline finishes the screen
        // right away.
        assertTrue(compose.isFinishing());
        // Leaves only the threads screen resumed, so a single receiver reacts when the network
        // returns.
        pauseAllBut(threads);
        // A separate DatabaseHelper with a no-op callback reads the table the compose screen
        // wrote.
        DatabaseHelper database = new DatabaseHelper(compose, () -> { });
        List<SmailDraftBean> kept = database.getSmailDraftData(compose);
        assertEquals(1, kept.size());
        assertEquals("Written offline", kept.get(0).getSubject());
        // Nothing may be posted to the drafts endpoint while offline.
        assertFalse(backend.requests.toString().contains("messages/drafts"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the network info restored, a connectivity broadcast without the no-connectivity
        // extra counts as being back online.
        threads.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The table empties once the kept draft has been sent on, and the wait watches for that.
        assertTrue(Backend.await(() -> database.getSmailDraftData(compose).isEmpty()));
        // Counting the exact request string shows that the draft was posted once and not repeated.
        assertEquals(1, Collections.frequency(backend.requests, "POST /api/v2/clients/1/users/201/messages/drafts"));
        String drafts = MailComposeTest.mailbox(backend, 201, 3);
        assertTrue(drafts, drafts.contains("\"subject\":\"Written offline\",\"message\":\"Call me tomorrow.\""));
        assertTrue(drafts.contains("\"receiverName\":\"Paula Patient\""));
    }

    @Test
    public void twoDraftsSavedOfflineReachDraftsOnceEach() throws Exception {
        EmailListActivity threads = MailThreadsTest.openThreads("Paula Patient");
        ConnectivityManager connectivity = (ConnectivityManager) threads.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        for (String subject : new String[]{"First offline", "Second offline"}) {
            // Each compose screen opens online and only then loses the network, so it starts like
            // a normal compose before the draft is kept offline.
            shadowOf(connectivity).setActiveNetworkInfo(online);
            ComposeEmailActivity compose = MailComposeTest.compose(threads, R.id.tvCompose);
            shadowOf(connectivity).setActiveNetworkInfo(null);
            keepOffline(compose, subject);
            assertTrue(compose.isFinishing());
            // Pausing after each round leaves the threads screen as the only resumed screen.
            pauseAllBut(threads);
        }
        DatabaseHelper database = new DatabaseHelper(threads, () -> { });
        // Both drafts must be waiting in the table before the network returns.
        assertEquals(2, database.getSmailDraftData(threads).size());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        threads.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Backend.await(() -> database.getSmailDraftData(threads).isEmpty()));
        // Idling after the table is empty lets any queued post run, so a duplicate would show up
        // in the count below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, Collections.frequency(backend.requests, "POST /api/v2/clients/1/users/201/messages/drafts"));
    }

    /** Only the screen in front listens for the network, as on a device: the ones under it are paused. */
    private static void pauseAllBut(Activity front) {
        // Every screen the lifecycle monitor reports as resumed is paused through the
        // instrumentation, except the one given.
        for (Activity screen : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (screen != front) {
                InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
            }
        }
    }

    /** Writes a mail on the compose screen, then keeps it as a draft while there is no network. */
    private static void keepOffline(ComposeEmailActivity compose, String subject) {
        Backend.type(compose.findViewById(R.id.edt_subject), subject);
        Backend.type(compose.findViewById(R.id.edt_message), "Written offline.");
        // Tells the open screen that the network is gone before the leave dialog, so Yes keeps the
        // draft locally. Callers clear the active network info first.
        compose.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        shadowOf(Looper.getMainLooper()).idle();
        compose.onBackPressed();
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvYes));
    }

    @Test
    public void twoDraftsKeptOfflineAreSavedOnceEachToTheirOwnRecipient() throws Exception {
        NewPatientDetailActivity hub = PatientHubTest.openHub("Paula Patient");
        // The hub's email row starts a threads screen for Paula, and Peter's is opened the usual
        // way, so two threads screens for different patients exist.
        Backend.tap(hub.findViewById(com.valmetra.chronic.R.id.llEmail));
        EmailListActivity paula = Robolectric.buildActivity(EmailListActivity.class, shadowOf(hub).getNextStartedActivity()).setup().get();
        EmailListActivity peter = MailThreadsTest.openThreads("Peter Stable");
        ConnectivityManager connectivity = (ConnectivityManager) hub.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Both compose screens open with no network, each from its own patient's threads screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        keepOffline(MailComposeTest.compose(paula, R.id.tvCompose), "For Paula");
        keepOffline(MailComposeTest.compose(peter, R.id.tvCompose), "For Peter");
        // The hub, an app screen, is the one in front when the network is back.
        pauseAllBut(hub);
        DatabaseHelper database = new DatabaseHelper(hub, () -> { });
        assertEquals(2, database.getSmailDraftData(hub).size());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        hub.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(Backend.await(() -> database.getSmailDraftData(hub).isEmpty()));
        // There must be one POST per draft, two in all.
        assertEquals(2, Collections.frequency(backend.requests, "POST /api/v2/clients/1/users/201/messages/drafts"));
        String drafts = MailComposeTest.mailbox(backend, 201, 3);
        assertTrue(drafts, drafts.contains("\"subject\":\"For Paula\""));
        assertTrue(drafts, drafts.contains("\"subject\":\"For Peter\""));
        // Each draft must keep a single recipient, so no draft may show a chainUserCount of 2.
        assertFalse(drafts, drafts.contains("\"chainUserCount\":2"));
    }

    @Test
    public void aDocumentRemovedBeforeTheDraftIsKeptOfflineIsNotKeptWithIt() throws Exception {
        EmailListActivity threads = MailThreadsTest.openThreads("Paula Patient");
        ComposeEmailActivity compose = MailComposeTest.compose(threads, R.id.tvCompose);
        MailComposeTest.attachDocument(compose, "diet-plan.txt");
        RecyclerView attachments = compose.findViewById(R.id.mRecyclerAttachedDocument);
        // The document is attached and then removed before the draft is kept offline.
        Backend.tap(attachments.getChildAt(0).findViewById(R.id.tvRemove));
        ConnectivityManager connectivity = (ConnectivityManager) compose.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        keepOffline(compose, "Without the plan");
        List<SmailDraftBean> kept = new DatabaseHelper(compose, () -> { }).getSmailDraftData(compose);
        // getFiles returns the stored JSON text, which must be an empty list rather than naming
        // the removed document.
        assertEquals("[]", kept.get(0).getFiles());
    }

    @Test
    public void composeOpenedOfflineHasItsRecipientOnceAfterRetry() throws Exception {
        EmailListActivity threads = MailThreadsTest.openThreads("Paula Patient");
        ConnectivityManager connectivity = (ConnectivityManager) threads.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The compose screen is opened while offline; the network then returns and Retry is
        // tapped.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ComposeEmailActivity compose = MailComposeTest.compose(threads, R.id.tvCompose);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        Backend.tap(compose.findViewById(R.id.llRetry));
        // Retry must not add the recipient chip a second time, so exactly one chip remains.
        assertEquals(1, ((ChipGroup) compose.findViewById(R.id.chip_group)).getChildCount());
    }
}
