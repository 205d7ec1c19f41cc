/*
 * Covers reading, downloading and deleting mail threads from the patient's thread list. Read state
 * and deletion are checked by building a fresh thread list from the first one's intent, so the
 * result must come back from the backend. The download test grants storage permissions, taps the
 * attachment, and reads the file from the public Downloads folder. It then takes the viewer intent
 * the app starts for that file. The unread helper finds a row through the subject text that
 * Backend.scrollTo returns.
 */
package com.valmetra.chronic.mail;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.communication.activities.EmailListActivity;
import com.brareren.hicarelibrary.communication.activities.ViewEmailActivity;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nurse reads a mail thread (which then stays read), downloads its attachment into
 * Downloads, which is then opened, and deletes a thread.
 */
@RunWith(AppTestRunner.class)
public class MailReadTest {

    /**
     * Fresh for each test, so one test's read or deleted thread does not carry into the next.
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

    /** Whether the row showing this subject has its unread dot. */
    private static boolean unread(RecyclerView list, String subject) {
        // scrollTo returns the subject text view; its grandparent is the row that holds imgStatus.
        // A subject not in the list gives null here and a NullPointerException, so callers await
        // the row first.
        View row = (View) Backend.scrollTo(list, subject).getParent().getParent();
        return row.findViewById(R.id.imgStatus).getVisibility() == View.VISIBLE;
    }

    @Test
    public void readThreadStaysReadAndItsAttachmentDownloadsAndOpens() throws Exception {
        EmailListActivity threads = MailThreadsTest.openThreads("Paula Patient");
        // Saved before the thread is opened, to rebuild the list afterwards with the same patient.
        Intent threadsIntent = threads.getIntent();
        RecyclerView list = threads.findViewById(R.id.recyclerView);
        assertTrue(Backend.await(() -> Backend.scrollTo(list, "Question about my dose") != null));
        assertTrue(unread(list, "Question about my dose"));
        ViewEmailActivity mail = MailThreadsTest.open(threads, list, "Question about my dose", ViewEmailActivity.class);
        // Waiting for the body makes sure the opened thread has loaded, which the rebuilt list
        // below relies on to show it as read.
        assertTrue(Backend.await(() -> Backend.findText(mail.getWindow().getDecorView(), "Should I take the new tablet with food?") != null));

        EmailListActivity again = Robolectric.buildActivity(EmailListActivity.class, threadsIntent).setup().get();
        RecyclerView againList = again.findViewById(R.id.recyclerView);
        // Both the row and its cleared dot are awaited together, since the rebuilt list loads
        // asynchronously.
        assertTrue(Backend.await(() -> Backend.scrollTo(againList, "Question about my dose") != null
                && !unread(againList, "Question about my dose")));

        Backend.tap(again.findViewById(R.id.txt_sent_tab));
        ViewEmailActivity results = MailThreadsTest.open(again, againList, "Your lab results", ViewEmailActivity.class);
        assertTrue(Backend.await(() -> Backend.findText(results.getWindow().getDecorView(), "lab-results.txt") != null));
        // Granted before the tap; the attachment tap reads the external storage permissions.
        shadowOf(results.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Backend.tap(Backend.findText(results.getWindow().getDecorView(), "lab-results.txt"));
        File downloaded = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "lab-results.txt");
        // Peek leaves the intent queued for getNextStartedActivity below; the viewer starting is
        // taken as the sign the file is written.
        assertTrue(Backend.await(() -> shadowOf(results).peekNextStartedActivity() != null));
        // Exact bytes, so a truncated or re-encoded download fails.
        assertEquals("Cholesterol 180 mg/dL\nHbA1c 5.6 %\n", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
        Intent opened = shadowOf(results).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Only the end of the URI is checked, so how the app builds the file URI is left open.
        assertTrue(opened.getData().toString().endsWith("/lab-results.txt"));
    }

    @Test
    public void deletedThreadLeavesTheInbox() throws Exception {
        EmailListActivity threads = MailThreadsTest.openThreads("Paula Patient");
        RecyclerView list = threads.findViewById(R.id.recyclerView);
        ViewEmailActivity mail = MailThreadsTest.open(threads, list, "Question about my dose", ViewEmailActivity.class);
        assertTrue(Backend.await(() -> Backend.findText(mail.getWindow().getDecorView(), "Should I take the new tablet with food?") != null));
        Backend.tap(mail.findViewById(R.id.ll_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // btnOk confirms the delete; the mail screen then finishes.
        Backend.tap(confirm.findViewById(R.id.btnOk));
        assertTrue(Backend.await(mail::isFinishing));

        EmailListActivity again = Robolectric.buildActivity(EmailListActivity.class, threads.getIntent()).setup().get();
        RecyclerView againList = again.findViewById(R.id.recyclerView);
        Backend.tap(again.findViewById(R.id.txt_deleted_tab));
        // The deleted thread must appear under the Deleted tab of a freshly built list.
        assertTrue(Backend.await(() -> Backend.scrollTo(againList, "Question about my dose") != null));
        Backend.tap(again.findViewById(R.id.txt_inbox_tab));
        // The empty-inbox text is awaited first, so the assertNull below runs on the loaded inbox
        // and not on a list still loading.
        assertTrue(Backend.await(() -> Backend.findText(again.getWindow().getDecorView(), again.getString(R.string.no_message_inbox)) != null));
        assertNull(Backend.scrollTo(againList, "Question about my dose"));
    }
}
