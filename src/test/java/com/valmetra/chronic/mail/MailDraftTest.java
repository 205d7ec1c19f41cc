/*
 * Checks that a half-written mail can be kept as a draft and later finished, using MailComposeTest
 * and MailThreadsTest helpers against a BackendStub started for each test. saveOnLeaving answers
 * the leave dialog with Yes and waits for the screen to finish. openDraft reaches the draft
 * through the Drafts tab of a freshly built threads screen. The first test sends the draft with
 * added text and checks that it is gone from Drafts. The second removes and then re-picks the
 * recipient before sending, to show that the draft's attachment survives a refused send.
 */
package com.valmetra.chronic.mail;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.activities.ComposeEmailActivity;
import com.brareren.hicarelibrary.communication.activities.EmailListActivity;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Leaving a started mail saves it as a draft when the nurse agrees; it is listed in
 * Drafts, reopens with its recipient, subject and text, and is sent from there.
 */
@RunWith(AppTestRunner.class)
public class MailDraftTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Leaves the compose screen and agrees to keep it as a draft. */
    private static void saveOnLeaving(ComposeEmailActivity compose) throws Exception {
        // Going back from a screen with typed text asks whether to keep it. tvYes keeps it, and
        // the save_draft toast confirms that.
        compose.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        Backend.tap(ask.findViewById(R.id.tvYes));
        assertTrue(Backend.await(compose::isFinishing));
        assertEquals(compose.getString(R.string.save_draft), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the Drafts of a new threads screen and the draft of this subject. */
    private static ComposeEmailActivity openDraft(EmailListActivity threads, String subject) throws Exception {
        // A new threads screen built from the first one's intent loads its lists now, after the
        // draft was saved, so the draft appears under Drafts.
        EmailListActivity again = Robolectric.buildActivity(EmailListActivity.class, threads.getIntent()).setup().get();
        RecyclerView list = again.findViewById(R.id.recyclerView);
        Backend.tap(again.findViewById(R.id.txt_draft_tab));
        return MailThreadsTest.open(again, list, subject, ComposeEmailActivity.class);
    }

    @Test
    public void savedDraftIsListedReopenedAndSent() throws Exception {
        EmailListActivity threads = MailThreadsTest.openThreads("Paula Patient");
        ComposeEmailActivity compose = MailComposeTest.compose(threads, R.id.tvCompose);
        Backend.type(compose.findViewById(R.id.edt_subject), "Visit notes");
        Backend.type(compose.findViewById(R.id.edt_message), "Blood pressure was fine.");
        saveOnLeaving(compose);

        ComposeEmailActivity draft = openDraft(threads, "Visit notes");
        assertEquals(4, draft.getIntent().getIntExtra("from", 0));
        TextView message = draft.findViewById(R.id.edt_message);
        // The text is filled in after the screen has started, so the test waits for it rather than
        // reading it at once.
        assertTrue(Backend.await(() -> "Blood pressure was fine.".contentEquals(message.getText())));
        assertEquals("Visit notes", ((TextView) draft.findViewById(R.id.edt_subject)).getText().toString());
        assertEquals("Paula Patient", ((Chip) ((ChipGroup) draft.findViewById(R.id.chip_group)).getChildAt(0)).getText().toString());
        // Typing appends to the restored text, so the patient must receive the old and new text
        // joined into one message.
        Backend.type(message, " Keep the dose.");
        Backend.tap(draft.findViewById(R.id.imgMenuIcon2));
        assertTrue(Backend.await(draft::isFinishing));
        assertEquals(draft.getString(R.string.S_Mail_sent_successfully), ShadowToast.getTextOfLatestToast());

        // A reopened draft goes out through the v1 senddraft endpoint, and the request log must
        // show that exact call.
        assertTrue(backend.requests.contains("POST /api/v1/clients/1/users/201/messages/senddraft"));
        assertTrue(MailComposeTest.mailbox(backend, 101, 1).contains("\"message\":\"Blood pressure was fine. Keep the dose.\""));
        // Once sent, the draft must no longer be listed in the nurse's label 3, the Drafts list.
        assertFalse(MailComposeTest.mailbox(backend, 201, 3).contains("Visit notes"));
    }

    @Test
    public void aDraftsAttachmentIsSentAfterASendRefusedForWantOfARecipient() throws Exception {
        EmailListActivity threads = MailThreadsTest.openThreads("Paula Patient");
        ComposeEmailActivity compose = MailComposeTest.compose(threads, R.id.tvCompose);
        Backend.type(compose.findViewById(R.id.edt_subject), "Diet plan");
        Backend.type(compose.findViewById(R.id.edt_message), "As discussed.");
        MailComposeTest.attachDocument(compose, "diet-plan.txt");
        saveOnLeaving(compose);

        ComposeEmailActivity draft = openDraft(threads, "Diet plan");
        // The reopened draft must list the saved document before its recipient is removed.
        assertTrue(Backend.await(() -> Backend.scrollTo(draft.findViewById(R.id.mRecyclerAttachedDocument), "diet-plan.txt") != null));
        ((Chip) ((ChipGroup) draft.findViewById(R.id.chip_group)).getChildAt(0)).performCloseIconClick();
        // With the chip closed there is no recipient, so this send is refused with the address
        // toast.
        Backend.tap(draft.findViewById(R.id.imgMenuIcon2));
        assertEquals(draft.getString(R.string.Please_enter_email), ShadowToast.getTextOfLatestToast());
        // Picking the patient again from the suggestions restores the recipient, and the second
        // send finishes the screen.
        MailForwardTest.pickRecipient(draft.findViewById(R.id.txt_toid), "Paula Patient");
        Backend.tap(draft.findViewById(R.id.imgMenuIcon2));
        assertTrue(Backend.await(draft::isFinishing));
        // The patient's chain 6 must still carry the document, which shows that the refused send
        // did not drop it.
        try (InputStream in = new URL(backend.baseUrl() + "api/v2/clients/1/users/101/messages/chains/6?start=1&end=100&label=").openStream()) {
            String thread = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(thread, thread.contains("\"attachmentName\":\"diet-plan.txt\""));
        }
    }
}
