/*
 * Robolectric tests of a patient's encounter attachments as the nurse sees them. The path runs
 * from the patient hub to More, then to the Attachments tile, the list, one attachment's details
 * and its encounter. open reads the intent an activity started, checks its target class and builds
 * that activity, so each step depends on the previous tap having started something. An active
 * attachment goes through the storage permission and a DownloadManager request, and the file is
 * fetched from the backend to check its content. An inactivated one shows its inactivation details
 * and opens a different encounter screen.
 */
package com.valmetra.chronic.patient;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.schedule.activities.AppointmentDetailsActivity;
import com.brareren.hicarelibrary.schedule.activities.AttachmentDetailsActivity;
import com.brareren.hicarelibrary.schedule.activities.AttachmentsActivity;
import com.brareren.hicarelibrary.schedule.activities.HomeVisitDetailsActivity;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.activity.MoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nurse lists a patient's encounter attachments from the hub's More, opens one,
 * downloads its file (served by the stand-in) and opens the encounter it belongs to.
 */
@RunWith(AppTestRunner.class)
public class AttachmentsTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Fails unless the last intent started from the given screen targets the expected class, then
     * builds and sets up that activity.
     */
    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Hub -> More -> the Attachments tile (its title may carry a count), with the patient's list loaded. */
    private AttachmentsActivity openAttachments() throws Exception {
        MoreActivity more = PatientHubTest.openOption(PatientHubTest.openHub("Paula Patient"), R.string.title_more, MoreActivity.class);
        RecyclerView tiles = more.findViewById(R.id.rcyOption);
        String title = more.getString(R.string.title_attachments);
        // The tiles load asynchronously, so this waits for a non-empty adapter before searching.
        assertTrue(Backend.await(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() > 0));
        View tile = Backend.scrollTo(tiles, title);
        // The tile title may end in a count such as " (2)", so counts from 1 to 9 are tried in
        // turn; if none matches, tile stays null and the tap below fails.
        for (int count = 1; tile == null && count < 10; count++) {
            tile = Backend.scrollTo(tiles, title + " (" + count + ")");
        }
        Backend.tap(tile);
        AttachmentsActivity attachments = open(more, AttachmentsActivity.class);
        RecyclerView rows = attachments.findViewById(R.id.rcyAttachments);
        // The patient has exactly two attachments: a lab report and a photo.
        assertTrue(Backend.await(() -> rows.getAdapter().getItemCount() == 2));
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/201/scheduleattachmentlist"));
        return attachments;
    }

    private static View row(AttachmentsActivity attachments, String type) {
        View shown = Backend.scrollTo(attachments.findViewById(R.id.rcyAttachments), type);
        // Climbs three parents from the type text to the row root that holds the other fields, and
        // returns null when the type is not shown.
        return shown == null ? null : (View) shown.getParent().getParent().getParent();
    }

    @Test
    public void attachmentDownloadsItsFileAndOpensItsAppointment() throws Exception {
        AttachmentsActivity attachments = openAttachments();
        View report = row(attachments, "Lab report");
        assertEquals("Blood pressure readings of the last week", text(report, R.id.tvDescription));
        assertEquals("Active", text(report, R.id.tvStatus));
        assertTrue(text(report, R.id.tvAddedBy).endsWith("Nina Nurse"));
        assertEquals("Inactivated", text(row(attachments, "Photo"), R.id.tvStatus));

        // the search keeps the rows whose type or file name holds every word
        EditText search = attachments.findViewById(R.id.etSearch);
        // "pdf" matches only the lab report's file name, which leaves one row.
        search.setText("pdf");
        assertEquals(1, ((RecyclerView) attachments.findViewById(R.id.rcyAttachments)).getAdapter().getItemCount());
        search.setText("");

        Backend.tap(row(attachments, "Lab report"));
        AttachmentDetailsActivity details = open(attachments, AttachmentDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        assertEquals("Lab report", text(screen, R.id.tvAttachmentType));
        assertEquals("Active", text(screen, R.id.tvAttachmentStatus));
        // Inactivation details are hidden while an attachment is active.
        assertFalse(details.findViewById(R.id.llInactivationDetails).isShown());

        // Download asks for the storage permission, and once it is granted the file is queued
        Backend.tap(details.findViewById(R.id.tvDownload));
        ShadowActivity.PermissionsRequest asked = shadowOf(details).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // Robolectric does not call back after a permission request, so the test grants the
        // permission and then delivers the result itself.
        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        details.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        DownloadManager downloads = (DownloadManager) details.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued once permission is granted.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request queued = null;
        // The id given to the queued request is not visible to the test, so the first few ids are
        // probed until one returns a request.
        for (long id = 0; queued == null && id < 5; id++) {
            queued = shadowOf(downloads).getRequest(id);
        }
        // The file URL is built from the backend's base URL, so the download goes to the server
        // this test runs.
        String url = backend.baseUrl() + "files/attachments/901/bp_readings_week.pdf";
        assertEquals(url, shadowOf(queued).getUri().toString());
        assertEquals("bp_readings_week.pdf", shadowOf(queued).getTitle().toString());
        // The file is saved under its own name in the download folder.
        assertTrue(shadowOf(queued).getDestination().toString().endsWith("/bp_readings_week.pdf"));
        assertEquals("Downloading bp_readings_week.pdf", ShadowToast.getTextOfLatestToast());
        // what the download manager fetches is the stand-in's file
        try (InputStream in = new URL(url).openStream()) {
            // ISO-8859-1 maps every byte to one character, so the binary file decodes without loss
            // and "%PDF" confirms a PDF header.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        }

        Backend.tap(details.findViewById(R.id.tvViewEncounterDetails));
        Intent encounter = shadowOf(details).getNextStartedActivity();
        assertEquals(AppointmentDetailsActivity.class.getName(), encounter.getComponent().getClassName());
        // The encounter id is passed as the "scheduleId" extra, and it decides which encounter the
        // next screen loads.
        assertEquals(601, encounter.getIntExtra("scheduleId", 0));
        AppointmentDetailsActivity appointment = Robolectric.buildActivity(AppointmentDetailsActivity.class, encounter).setup().get();
        assertTrue(Backend.await(() -> Backend.findText(appointment.findViewById(R.id.tvTitle), "Blood pressure review") != null));
    }

    @Test
    public void inactivatedAttachmentShowsWhyAndHasNoFileToDownload() throws Exception {
        AttachmentsActivity attachments = openAttachments();
        Backend.tap(row(attachments, "Photo"));
        AttachmentDetailsActivity details = open(attachments, AttachmentDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        assertEquals("Inactivated", text(screen, R.id.tvAttachmentStatus));
        // Inactivation details become visible, showing the reason and who inactivated the
        // attachment.
        assertTrue(details.findViewById(R.id.llInactivationDetails).isShown());
        assertEquals("Replaced by a clearer photo", text(screen, R.id.tvReason));
        assertTrue(text(screen, R.id.tvInactivatedBy).endsWith("Nina Nurse"));
        // Inactivated attachments have no download action.
        assertFalse(details.findViewById(R.id.tvDownload).isShown());

        Backend.tap(details.findViewById(R.id.tvViewEncounterDetails));
        Intent encounter = shadowOf(details).getNextStartedActivity();
        // This encounter opens the home-visit screen rather than the appointment screen, so the
        // target depends on the kind of encounter.
        assertEquals(HomeVisitDetailsActivity.class.getName(), encounter.getComponent().getClassName());
        assertEquals(602, encounter.getIntExtra("scheduleId", 0));
    }
}
