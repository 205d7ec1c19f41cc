/*
 * Forwards the nurse's sent lab results mail to another patient and checks, through the backend's
 * chain API, which attachments arrived. forwardLabResults goes from the threads screen's Sent tab
 * to the mail and then to its forward screen, waiting for the attachment at each step.
 * pickRecipient chooses a suggestion the way a drop-down tap would, and MailDraftTest uses it too.
 * One test sends with the attachment kept. The other removes the attachment after a send refused
 * for want of a recipient, and checks that the forward goes out without it.
 */
package com.valmetra.chronic.mail;

import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.activities.EmailListActivity;
import com.brareren.hicarelibrary.communication.activities.ForwardEmailActivity;
import com.brareren.hicarelibrary.communication.activities.ViewEmailActivity;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nurse forwards a sent mail with its attachment to another patient, who then has it,
 * attachment included, in the Inbox.
 */
@RunWith(AppTestRunner.class)
public class MailForwardTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Picks the recipient of this name from the field's suggestions, as a tap on the drop-down row does. */
    static void pickRecipient(AutoCompleteTextView field, String name) throws Exception {
        // Suggestions arrive only after the field has been set up, so the test waits for an
        // adapter with at least one item.
        assertTrue(Backend.await(() -> field.getAdapter() != null && field.getAdapter().getCount() > 0));
        ListAdapter suggestions = field.getAdapter();
        // The listener gets a ListView holding the field's adapter as its parent, as a real
        // drop-down row click would pass.
        ListView dropDown = new ListView(field.getContext());
        dropDown.setAdapter(suggestions);
        for (int i = 0; i < suggestions.getCount(); i++) {
            // Items are matched by substring of their text, and the first item containing the name
            // wins.
            if (suggestions.getItem(i).toString().contains(name)) {
                // The row view is passed as null, and the position is passed as the id too.
                field.getOnItemClickListener().onItemClick(dropDown, null, i, i);
                return;
            }
        }
        // Reaching this line means no suggestion contained the name.
        throw new AssertionError("no suggestion " + name);
    }

    /** Forwards the nurse's sent "Your lab results" and waits for its attachment on the forward screen. */
    private static ForwardEmailActivity forwardLabResults() throws Exception {
        EmailListActivity threads = MailThreadsTest.openThreads("Paula Patient");
        RecyclerView list = threads.findViewById(R.id.recyclerView);
        Backend.tap(threads.findViewById(R.id.txt_sent_tab));
        ViewEmailActivity mail = MailThreadsTest.open(threads, list, "Your lab results", ViewEmailActivity.class);
        // Waits until the attachment's name shows anywhere in the opened mail's window, so the
        // forward starts with the attachment loaded.
        assertTrue(Backend.await(() -> Backend.findText(mail.getWindow().getDecorView(), "lab-results.txt") != null));

        Backend.tap(mail.findViewById(R.id.ll_forword));
        // The forward screen is built from the intent the mail screen started, because Robolectric
        // does not launch started activities by itself.
        ForwardEmailActivity forward = Robolectric.buildActivity(ForwardEmailActivity.class,
                shadowOf(mail).getNextStartedActivity()).setup().get();
        assertTrue(Backend.await(() -> Backend.scrollTo(forward.findViewById(R.id.mRecyclerAttachedDocument), "lab-results.txt") != null));
        return forward;
    }

    /** The text of chain 6, the forward, as this user sees it. */
    private String forwarded(int userID) throws Exception {
        try (InputStream in = new URL(backend.baseUrl() + "api/v2/clients/1/users/" + userID + "/messages/chains/6?start=1&end=100&label=").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void forwardedMailWithItsAttachmentReachesAnotherPatient() throws Exception {
        ForwardEmailActivity forward = forwardLabResults();
        pickRecipient(forward.findViewById(R.id.txt_toid), "Peter Stable");
        ChipGroup to = forward.findViewById(R.id.chip_group);
        assertEquals("Peter Stable", ((Chip) to.getChildAt(0)).getText().toString());
        String subject = ((TextView) forward.findViewById(R.id.edt_subject)).getText().toString();
        // The forward's subject must end with the original subject; the test does not fix whatever
        // prefix it gets.
        assertTrue(subject, subject.endsWith("Your lab results"));
        Backend.tap(forward.findViewById(R.id.imgMenuIcon2));
        assertTrue(Backend.await(forward::isFinishing));
        assertEquals(forward.getString(R.string.S_Mail_sent_successfully), ShadowToast.getTextOfLatestToast());

        String inbox = MailComposeTest.mailbox(backend, 102, 1);
        // The second patient, user 102, must find the forward in label 1 as chain 6 with that
        // subject.
        assertTrue(inbox, inbox.contains("{\"chainID\":6,\"subject\":\"" + subject + "\""));
        assertTrue(forwarded(102).contains("\"attachmentName\":\"lab-results.txt\""));
    }

    @Test
    public void anAttachmentRemovedAfterASendWithoutRecipientIsNotForwarded() throws Exception {
        ForwardEmailActivity forward = forwardLabResults();
        // There is no recipient yet, so this send is refused and the screen stays open for the
        // steps below.
        Backend.tap(forward.findViewById(R.id.imgMenuIcon2));
        RecyclerView attachments = forward.findViewById(R.id.mRecyclerAttachedDocument);
        // Removes the first attachment row shown on the forward screen.
        Backend.tap(attachments.getChildAt(0).findViewById(R.id.tvRemove));
        pickRecipient(forward.findViewById(R.id.txt_toid), "Peter Stable");
        Backend.tap(forward.findViewById(R.id.imgMenuIcon2));
        assertTrue(Backend.await(forward::isFinishing));
        String thread = forwarded(102);
        // The chain must still hold the forward, but with no attachmentName field at all.
        assertTrue(thread, thread.contains("Your lab results") && !thread.contains("attachmentName"));
    }
}
