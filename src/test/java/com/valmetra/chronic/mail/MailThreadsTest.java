/*
 * Provides the shared navigation the other mail tests use, then checks the thread list itself.
 * openThreads goes from a patient's hub to the thread list; open taps a row and builds whatever
 * screen it started. Both go through Robolectric's record of the activity a screen started last
 * and rebuild that activity with setup(), so each step's screen is live before the next is used.
 * The test checks that the list shows only this patient's threads per tab, that a thread opens,
 * and what Compose passes to the compose screen.
 */
package com.valmetra.chronic.mail;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.activities.ComposeEmailActivity;
import com.brareren.hicarelibrary.communication.activities.EmailListActivity;
import com.brareren.hicarelibrary.communication.activities.ViewEmailActivity;
import com.brareren.hicarelibrary.communication.model.ConnectAllContact;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.patient.PatientHubTest;
import com.valmetra.chronic.patient.activity.NewPatientDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From a patient's hub the nurse's E-mail button lists the mail threads with that patient,
 * a thread opens, and Compose writes to that patient.
 */
@RunWith(AppTestRunner.class)
public class MailThreadsTest {

    /**
     * Fresh for each test; the helpers do not start it, so callers must have a running backend.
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

    /** Signs in as the nurse, opens the patient's hub and taps its E-mail button: the threads with the patient. */
    static EmailListActivity openThreads(String patientName) throws Exception {
        NewPatientDetailActivity hub = PatientHubTest.openHub(patientName);
        // The E-mail button id comes from the app's R, while the mail screens use the library's R.
        Backend.tap(hub.findViewById(com.valmetra.chronic.R.id.llEmail));
        Intent next = shadowOf(hub).getNextStartedActivity();
        // setup() runs the full create-to-resume lifecycle, so the list starts loading before it
        // is returned.
        return Robolectric.buildActivity(EmailListActivity.class, next).setup().get();
    }

    /** Taps the row showing this text in the list and opens the screen it starts, which must be of the expected class. */
    static <T extends android.app.Activity> T open(android.app.Activity screen, RecyclerView list, String text, Class<T> expected) throws Exception {
        // Waits for the row to load; the second scrollTo below then finds it again.
        assertTrue(Backend.await(() -> Backend.scrollTo(list, text) != null));
        Backend.tap(Backend.scrollTo(list, text));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Fails with a clear class mismatch instead of a cast error when the row starts a
        // different screen.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void threadsWithThePatientOpenAndComposeWritesToThePatient() throws Exception {
        EmailListActivity threads = openThreads("Paula Patient");
        RecyclerView list = threads.findViewById(R.id.recyclerView);
        assertTrue(Backend.await(() -> Backend.scrollTo(list, "Question about my dose") != null));
        // A thread that is not with this patient must not be listed, which checks the list is
        // filtered by patient.
        assertNull(Backend.scrollTo(list, "Refill request"));

        Backend.tap(threads.findViewById(R.id.txt_sent_tab));
        assertTrue(Backend.await(() -> Backend.scrollTo(list, "Your lab results") != null));
        // The Sent tab replaces the inbox rows in the same RecyclerView, so the inbox thread must
        // be gone.
        assertNull(Backend.scrollTo(list, "Question about my dose"));

        ViewEmailActivity mail = open(threads, list, "Your lab results", ViewEmailActivity.class);
        assertTrue(Backend.await(() -> Backend.findText(mail.getWindow().getDecorView(),
                "Your lab results are attached. All values are in range.") != null));

        Backend.tap(threads.findViewById(R.id.tvCompose));
        Intent compose = shadowOf(threads).getNextStartedActivity();
        assertEquals(ComposeEmailActivity.class.getName(), compose.getComponent().getClassName());
        // Compose from the thread list passes "from" 1; a draft reopened from Drafts passes 4 (see
        // MailDraftTest).
        assertEquals(1, compose.getIntExtra("from", 0));
        // The patient's contact goes along as "messagedata"; its user id 101 is the mailbox
        // MailDraftTest and MailReplyTest read for this patient.
        assertEquals(101, ((ConnectAllContact.PayloadBean.DataBean) compose.getSerializableExtra("messagedata")).getUserID());
    }
}
