/*
 * Drives the nurse's compose screen under Robolectric against a BackendStub that is started for
 * each test and stopped after it, then checks the outcome by reading the backend's HTTP API
 * directly. The static helpers are shared with the draft, forward and offline mail tests. compose
 * opens the compose screen from a threads screen, attachDocument adds a file through the
 * permission and picker round trip, and mailbox fetches one user's chain list for one label. A
 * send either finishes the screen with the sent toast and leaves the mail in both mailboxes, or is
 * refused with a toast and no compose request reaches the backend.
 */
package com.valmetra.chronic.mail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.net.Uri;
import android.widget.TextView;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.BaseActivity;
import com.brareren.hicarelibrary.communication.activities.ComposeEmailActivity;
import com.brareren.hicarelibrary.communication.activities.EmailListActivity;
import com.google.android.material.chip.Chip;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.chip.ChipGroup;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nurse writes to a patient from the patient's mail threads, with a document and a
 * photo attached and marked important; it is in the nurse's Sent and the patient's Inbox. A mail without a
 * recipient or subject is refused.
 */
@RunWith(AppTestRunner.class)
public class MailComposeTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** What the stand-in lists in this user's mailbox label, as JSON text. */
    static String mailbox(BackendStub backend, int userID, int labelID) throws Exception {
        // Reads the first 50 chains of the label through the v3 list endpoint. Callers search the
        // raw JSON text with contains, so a chain past the 50th would not be found.
        try (InputStream in = new URL(backend.baseUrl() + "api/v3/clients/1/users/" + userID
                + "/messages/chains?start=1&end=50&labelid=" + labelID).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Taps the threads screen's Compose and opens the compose screen it starts. */
    static ComposeEmailActivity compose(Activity from, int button) {
        Backend.tap(from.findViewById(button));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(ComposeEmailActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds the compose activity
        // itself from that same intent, keeping every extra the threads screen put in it.
        return Robolectric.buildActivity(ComposeEmailActivity.class, next).setup().get();
    }

    /** Attaches a small text document of this name through "Upload document" and the picker it opens. */
    static void attachDocument(ComposeEmailActivity compose, String name) throws Exception {
        // The file is written into the app's cache dir so that the file Uri handed back below
        // points at real content.
        File document = new File(compose.getCacheDir(), name);
        Files.write(document.toPath(), "Breakfast: oats\n".getBytes(StandardCharsets.UTF_8));
        Backend.tap(compose.findViewById(R.id.tvUploadDocument));
        String[] asked = shadowOf(compose).getLastRequestedPermission().requestedPermissions;
        // A fresh int array holds only zeros, and 0 is PERMISSION_GRANTED, so every permission the
        // screen asked for is reported as granted.
        compose.onRequestPermissionsResult(BaseActivity.PERMISSION_FILE, asked, new int[asked.length]);
        Intent picker = shadowOf(compose).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Hands the file's Uri back to the screen as the picker's result, as if the user had
        // chosen it. The await then waits for a row with the file name in the attachments list.
        shadowOf(compose).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
        assertTrue(Backend.await(() -> Backend.scrollTo(compose.findViewById(R.id.mRecyclerAttachedDocument), name) != null));
    }

    @Test
    public void mailWithADocumentReachesThePatientsInbox() throws Exception {
        EmailListActivity threads = MailThreadsTest.openThreads("Paula Patient");
        ComposeEmailActivity compose = compose(threads, R.id.tvCompose);
        // The compose screen starts with the patient whose threads were open as its first
        // recipient chip.
        assertEquals("Paula Patient", ((Chip) ((ChipGroup) compose.findViewById(R.id.chip_group)).getChildAt(0)).getText().toString());
        Backend.type(compose.findViewById(R.id.edt_subject), "Diet plan");
        Backend.type(compose.findViewById(R.id.edt_message), "Here is the diet plan we discussed.");
        // Marking the mail important is what the inbox check at the end reads as important YES.
        Backend.tap(compose.findViewById(R.id.tvMarkAsImportant));

        attachDocument(compose, "diet-plan.txt");

        // A photo through the bottom sheet's "Choose a photo", handed back by the gallery.
        File photo = new File(compose.getCacheDir(), "meal.png");
        // A small 40 by 30 green PNG is enough to serve as the photo attachment.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Backend.tap(compose.findViewById(R.id.tvUploadPhoto));
        // Idling the main looper lets the bottom sheet's fragment transaction run, so the sheet
        // can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        BottomSheetDialogFragment sheet = (BottomSheetDialogFragment) compose.getSupportFragmentManager().findFragmentByTag("add_photo_dialog_fragment");
        Backend.tap(sheet.getView().findViewById(R.id.tv_photo));
        String[] asked = shadowOf(compose).getLastRequestedPermission().requestedPermissions;
        // The permission grant is the same as for documents, but with the gallery request code.
        compose.onRequestPermissionsResult(BaseActivity.PERMISSION_GALLERY, asked, new int[asked.length]);
        Intent picker = shadowOf(compose).getNextStartedActivityForResult().intent;
        assertEquals("image/*", picker.getType());
        shadowOf(compose).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(Backend.await(() -> Backend.scrollTo(compose.findViewById(R.id.mRecyclerAttachedDocument), "meal.png") != null));

        // imgMenuIcon2 is the send action in these tests. A successful send finishes the screen
        // and shows the sent toast.
        Backend.tap(compose.findViewById(R.id.imgMenuIcon2));
        assertTrue(Backend.await(compose::isFinishing));
        assertEquals(compose.getString(R.string.S_Mail_sent_successfully), ShadowToast.getTextOfLatestToast());
        // User 201 is the nurse who sent the mail, and label 2 of that user must list the subject.
        assertTrue(mailbox(backend, 201, 2).contains("\"subject\":\"Diet plan\""));
        // Chain 6 is the chain the new mail opened, as the inbox check below confirms. The
        // patient's view of it must name both attachments.
        try (InputStream in = new URL(backend.baseUrl() + "api/v2/clients/1/users/101/messages/chains/6?start=1&end=100&label=").openStream()) {
            String thread = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(thread, thread.contains("\"attachmentName\":\"diet-plan.txt\"") && thread.contains("\"attachmentName\":\"meal.png\""));
        }
        String inbox = mailbox(backend, 101, 1);
        assertTrue(inbox.contains("{\"chainID\":6,\"subject\":\"Diet plan\""));
        // The inbox entry must carry the important mark and attachmentStatus true, in exactly this
        // field order of the JSON text.
        assertTrue(inbox.contains("\"important\":\"YES\",\"markCategory\":0,\"attachmentStatus\":true"));
    }

    @Test
    public void mailWithoutRecipientOrSubjectIsRefused() throws Exception {
        EmailListActivity threads = MailThreadsTest.openThreads("Paula Patient");
        ComposeEmailActivity compose = compose(threads, R.id.tvCompose);
        Backend.type(compose.findViewById(R.id.edt_message), "Hello");
        Backend.tap(compose.findViewById(R.id.imgMenuIcon2));
        // With a recipient chip present but no subject, the subject check is the one that refuses
        // the send.
        assertEquals(compose.getString(R.string.Please_enter_subject), ShadowToast.getTextOfLatestToast());

        ((Chip) ((ChipGroup) compose.findViewById(R.id.chip_group)).getChildAt(0)).performCloseIconClick();
        Backend.type(compose.findViewById(R.id.edt_subject), "Hello");
        Backend.tap(compose.findViewById(R.id.imgMenuIcon2));
        assertEquals(compose.getString(R.string.Please_enter_email), ShadowToast.getTextOfLatestToast());
        // The condition never holds, so the wait does not end early. This gives any send the taps
        // might have started time to reach the backend before the checks below.
        Backend.await(() -> false);
        assertFalse(compose.isFinishing());
        // The request log must hold no compose call, which shows that neither refused send went
        // out.
        assertFalse(backend.requests.toString().contains("messages/compose"));
    }
}
