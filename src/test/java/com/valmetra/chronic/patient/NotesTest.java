/*
 * Drives the notes screens end to end against a backend stub started fresh for each test: the
 * patient hub is opened, its Notes option followed, and the list waited on until its notes appear.
 * openNotes and openAdd each take the intent the previous screen started and build the next
 * activity from it, so the intent extras carry the patient from screen to screen. The saving test
 * hands the add screen's result back to the list and restarts it, which is what makes the new note
 * appear. The refusal test checks that blank details never reach the backend's request log.
 */
package com.valmetra.chronic.patient;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.activity.AddNotesActivity;
import com.valmetra.chronic.patient.activity.NoteDetailActivity;
import com.valmetra.chronic.patient.activity.NotesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A nurse reads the patient's notes from the hub, opens one, and adds a note, which is
 * then listed; a note without details is refused before it is sent.
 */
@RunWith(AppTestRunner.class)
public class NotesTest {

    /**
     * The request line the stub records when a note is saved; its path carries client 1, user 201
     * and patient 101, the ids the hub passes along, so a save for any other patient would not
     * match.
     */
    private static final String POST_NOTE = "POST /api/v1/clients/1/users/201/patients/101/notes";

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        // A new stub for each test, so requests logged by one test are never seen by the next.
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The hub's "Notes" option, opened through a controller so the screen can be stopped and restarted as the user leaves and returns. */
    private static ActivityController<NotesActivity> openNotes() throws Exception {
        var hub = PatientHubTest.openHub("Paula Patient");
        Backend.tap(Backend.scrollTo(hub.findViewById(R.id.rcyOptions), hub.getString(R.string.title_notes)));
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(NotesActivity.class.getName(), next.getComponent().getClassName());
        // The controller is returned, not just the activity, so the caller can pause, stop and
        // restart the list screen around the add screen.
        ActivityController<NotesActivity> notes = Robolectric.buildActivity(NotesActivity.class, next).setup();
        RecyclerView list = notes.get().findViewById(R.id.rcyNotes);
        // The list fills asynchronously; waiting for a known title means the adapter is loaded
        // before callers count its items.
        assertTrue(Backend.await(() -> Backend.scrollTo(list, "Blood pressure follow-up") != null));
        return notes;
    }

    /** Taps the add button and opens the add screen it starts. */
    private static AddNotesActivity openAdd(NotesActivity notes) {
        Backend.tap(notes.findViewById(R.id.imgFabAddNote));
        Intent next = shadowOf(notes).getNextStartedActivity();
        assertEquals(AddNotesActivity.class.getName(), next.getComponent().getClassName());
        // 101 matches the patient segment of POST_NOTE; a result of 0 would mean the extra was
        // missing.
        assertEquals(101, next.getIntExtra("patientId", 0));
        return Robolectric.buildActivity(AddNotesActivity.class, next).setup().get();
    }

    @Test
    public void notesAreListedAndASavedNoteJoinsThem() throws Exception {
        ActivityController<NotesActivity> controller = openNotes();
        NotesActivity notes = controller.get();
        RecyclerView list = notes.findViewById(R.id.rcyNotes);
        // The backend returns two notes for this patient, "Blood pressure follow-up" and
        // "Medication review" among them.
        assertEquals(2, list.getAdapter().getItemCount());

        Backend.tap(Backend.scrollTo(list, "Medication review"));
        Intent open = shadowOf(notes).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), open.getComponent().getClassName());
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, open).setup().get();
        assertEquals("Medication review", ((TextView) detail.findViewById(R.id.tvNoteTitle)).getText().toString());
        assertNotNull(Backend.findText(detail.getWindow().getDecorView(), "Takes Lisinopril every morning; the evening Metformin is sometimes missed."));

        AddNotesActivity add = openAdd(notes);
        // The list screen is stopped while the add screen is on top, as Android would do, so the
        // later restart follows the path a real return takes.
        controller.pause().stop();
        Backend.type(add.findViewById(R.id.etNoteTitle), "Home visit");
        Backend.type(add.findViewById(R.id.etNote), "Feet checked; no sores. Next visit in two weeks.");
        Backend.tap(add.findViewById(R.id.tvSave));
        // Saving runs asynchronously and the add screen finishes only afterwards, so the request
        // log and toast are checked after this wait.
        assertTrue(Backend.await(add::isFinishing));
        assertTrue(backend.requests.contains(POST_NOTE));
        assertEquals(add.getString(R.string.note_added_successfully), ShadowToast.getTextOfLatestToast());

        // Robolectric does not deliver results on its own: the add screen's result code is handed
        // back to the list for the request it started for a result, as the system would on return.
        shadowOf(notes).receiveResult(shadowOf(notes).getNextStartedActivityForResult().intent, shadowOf(add).getResultCode(), null);
        controller.restart().resume();
        // The result and restart make the list reload: the two earlier notes plus the new one give
        // 3.
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 3));
        View added = Backend.scrollTo(list, "Home visit");
        assertNotNull(added);
        // Title and details sit in the same item two parents above the title view, so finding the
        // details there ties them to the new note and not to another row.
        assertNotNull(Backend.findText((View) added.getParent().getParent(), "Feet checked; no sores. Next visit in two weeks."));
    }

    @Test
    public void aNoteWithoutDetailsIsRefused() throws Exception {
        AddNotesActivity add = openAdd(openNotes().get());
        Backend.type(add.findViewById(R.id.etNoteTitle), "Call back");
        // Details of only spaces count as empty and are refused just like no text at all.
        Backend.type(add.findViewById(R.id.etNote), "   ");
        Backend.tap(add.findViewById(R.id.tvSave));
        assertEquals(add.getString(R.string.please_write_note_details), ShadowToast.getTextOfLatestToast());
        // After the refusal the add screen stays open, so the nurse can still correct the note.
        assertFalse(add.isFinishing());
        // A save would be sent asynchronously, so the test waits briefly before checking the log;
        // without the pause a late request could go unnoticed.
        Thread.sleep(300);
        assertFalse(backend.requests.contains(POST_NOTE));
    }

    @Test
    public void aNoteFoundBySearchOpensThatNote() throws Exception {
        NotesActivity notes = openNotes().get();
        RecyclerView list = notes.findViewById(R.id.rcyNotes);
        Backend.type(notes.findViewById(R.id.etSearch), "Medication review");
        // Typing the full title narrows the two notes to one, so the tap below can only hit the
        // matching note.
        assertEquals(1, list.getAdapter().getItemCount());
        Backend.tap(Backend.scrollTo(list, "Medication review"));
        Intent open = shadowOf(notes).getNextStartedActivity();
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, open).setup().get();
        assertEquals("Medication review", ((TextView) detail.findViewById(R.id.tvNoteTitle)).getText().toString());
    }
}
