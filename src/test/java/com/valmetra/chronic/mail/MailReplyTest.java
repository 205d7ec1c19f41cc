/*
 * Drives the nurse's reply flow through Robolectric against a backend started fresh for each test.
 * openMail opens Paula's mail through MailThreadsTest's thread list and waits for its body to
 * load. Each test then taps reply and builds the ReplyEmailActivity from the intent that the mail
 * screen started for a result. The first test sends the reply and hands its result back to the
 * mail screen by hand, then checks the broadcast, the shown text and the stored mail. The other
 * two tests leave the reply with the back button, confirm the save dialog and then check the
 * stored drafts.
 */
package com.valmetra.chronic.mail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.activities.EmailListActivity;
import com.brareren.hicarelibrary.communication.activities.ReplyEmailActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nurse replies to a patient's mail from the thread; the reply is sent into the
 * thread, which shows it, the result is broadcast, and the patient has it in the Inbox. A
 * reply to which a recipient was added is saved as a draft when the nurse leaves it.
 */
@RunWith(AppTestRunner.class)
public class MailReplyTest {

    /**
     * Backend started for the current test; MailComposeTest.mailbox reads the stored mail from it.
     */
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        // Stopping after each test keeps one test's stored mail and recorded requests out of the
        // next.
        backend.stop();
    }

    /** Whether a shown text view below root holds this text. */
    static boolean shows(android.view.View root, String text) {
        // EditText extends TextView, so it is excluded explicitly; otherwise text typed into an
        // input would count as shown. isShown also requires every ancestor to be visible, so text
        // inside hidden views is ignored.
        if (root instanceof android.widget.TextView && !(root instanceof android.widget.EditText)
                && ((android.widget.TextView) root).getText().toString().contains(text) && root.isShown()) {
            return true;
        }
        // Searches children depth-first and returns at the first match.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The nurse's mail from Paula, opened from Paula's threads. */
    static ViewEmailActivity openMail() throws Exception {
        EmailListActivity threads = MailThreadsTest.openThreads("Paula Patient");
        RecyclerView list = threads.findViewById(R.id.recyclerView);
        ViewEmailActivity mail = MailThreadsTest.open(threads, list, "Question about my dose", ViewEmailActivity.class);
        // The mail body loads asynchronously, so the helper waits until the question text appears
        // before handing the screen to a test.
        assertTrue(Backend.await(() -> Backend.findText(mail.getWindow().getDecorView(), "Should I take the new tablet with food?") != null));
        return mail;
    }

    @Test
    public void replyIsSentIntoTheThreadAndShown() throws Exception {
        ViewEmailActivity mail = openMail();
        List<String> broadcasts = new ArrayList<>();
        // Registered before the reply is sent so the broadcast is not missed; only the
        // "replycallback" action reaches this receiver.
        LocalBroadcastManager.getInstance(mail).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("replycallback"));

        Backend.tap(mail.findViewById(R.id.ll_reply));
        // The reply screen is started for a result, so it is taken from the started-for-result
        // queue; the same intent is used later to deliver the result.
        ShadowActivity.IntentForResult started = shadowOf(mail).getNextStartedActivityForResult();
        assertEquals(ReplyEmailActivity.class.getName(), started.intent.getComponent().getClassName());
        // Robolectric records started activities but does not launch them, so the test builds the
        // reply screen itself from the captured intent.
        ReplyEmailActivity reply = Robolectric.buildActivity(ReplyEmailActivity.class, started.intent).setup().get();
        assertEquals("Re: Question about my dose", ((android.widget.TextView) reply.findViewById(R.id.edt_subject)).getText().toString());
        ChipGroup to = reply.findViewById(R.id.chip_group);
        // Replying pre-fills exactly one recipient chip, holding the sender of the mail.
        assertEquals(1, to.getChildCount());
        assertEquals("Paula Patient", ((Chip) to.getChildAt(0)).getText().toString());
        // The message starts with the quoted mail; the nurse writes above it.
        ((android.widget.EditText) reply.findViewById(R.id.edt_message)).getText().insert(0, "Yes, take it with breakfast.");
        // The test waits for the reply screen to finish, which shows that the send has completed.
        Backend.tap(reply.findViewById(R.id.imgMenuIcon2));
        assertTrue(Backend.await(reply::isFinishing));

        // Results are not routed between activities here, so the reply's result code and intent
        // are fed back to the mail screen; this is what leads to the broadcast and the new text in
        // the thread.
        shadowOf(mail).receiveResult(started.intent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        // Exactly one broadcast is expected; a second one would mean the result was handled twice.
        assertTrue(Backend.await(() -> broadcasts.size() == 1));
        assertTrue(Backend.await(() -> shows(mail.getWindow().getDecorView(), "Yes, take it with breakfast.")));
        // The backend stores the message field with the typed reply at its start, because the
        // quoted mail follows it.
        assertTrue(MailComposeTest.mailbox(backend, 101, 1).contains("\"message\":\"Yes, take it with breakfast."));
    }

    @Test
    public void replyWithAnAddedRecipientIsSavedAsADraft() throws Exception {
        ViewEmailActivity mail = openMail();
        Backend.tap(mail.findViewById(R.id.ll_reply));
        // Built from the next started-for-result intent; no result is handed back in this test.
        ReplyEmailActivity reply = Robolectric.buildActivity(ReplyEmailActivity.class,
                shadowOf(mail).getNextStartedActivityForResult().intent).setup().get();
        // As many chips as the thread has participants, but not the same people.
        MailForwardTest.pickRecipient(reply.findViewById(R.id.txt_toid), "Peter Stable");
        // Two chips: the sender who was pre-filled plus the recipient just picked.
        assertEquals(2, ((ChipGroup) reply.findViewById(R.id.chip_group)).getChildCount());

        // Back opens a confirm dialog, and tvYes accepts saving the reply as a draft.
        reply.onBackPressed();
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvYes));
        assertTrue(Backend.await(reply::isFinishing));
        // The save_draft toast shows that the save path was taken, not a plain discard.
        assertEquals(reply.getString(R.string.save_draft), ShadowToast.getTextOfLatestToast());
        String drafts = MailComposeTest.mailbox(backend, 201, 3);
        // The whole drafts JSON is the assertion message, so a failure shows what was stored.
        assertTrue(drafts, drafts.contains("\"subject\":\"Re: Question about my dose\""));
    }

    @Test
    public void plainReplyLeftIsSavedAsADraftInItsThread() throws Exception {
        ViewEmailActivity mail = openMail();
        Backend.tap(mail.findViewById(R.id.ll_reply));
        ReplyEmailActivity reply = Robolectric.buildActivity(ReplyEmailActivity.class,
                shadowOf(mail).getNextStartedActivityForResult().intent).setup().get();
        reply.onBackPressed();
        Backend.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvYes));
        assertTrue(Backend.await(reply::isFinishing));
        // "Question about my dose" is the thread with chain id 4
        String drafts = MailComposeTest.mailbox(backend, 201, 3);
        // Matching "{\"chainID\":4," requires chainID to be the first key of a stored draft
        // object.
        assertTrue(drafts, drafts.contains("{\"chainID\":4,"));
    }
}
