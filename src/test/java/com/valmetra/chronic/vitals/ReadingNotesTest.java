/*
 * Works on the nurse's readings list from VitalsReadingsTest and on the app's chronic notes
 * screens, checking each step against the requests the stub backend records. The first test goes
 * from a reading row to the library's add note screen, posts a note marked important, and returns
 * to the list to see that row switch from add to view. The second builds the notes screen by hand
 * from a reading parsed with Gson. It then adds a note on the add screen while the notes screen is
 * stopped, and resumes the notes screen to find the note listed.
 */
package com.valmetra.chronic.vitals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.vitalsreadings.activity.AddNoteActivity;
import com.brareren.hicarelibrary.vitalsreadings.activity.VitalsReadingsActivity;
import com.google.gson.Gson;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;
import com.valmetra.chronic.patient.activity.VitalAddNotesActivity;
import com.valmetra.chronic.patient.activity.VitalViewNotesActivity;
import com.valmetra.chronic.patient.model.DeviceReadingModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nurse adds a note to a reading of the list, which then offers to view its notes;
 * and the chronic notes screen of a reading (which no screen of the app starts) lists a note
 * added from its add screen.
 */
@RunWith(AppTestRunner.class)
public class ReadingNotesTest {

    /**
     * Started before each test and stopped after it; only its recorded requests are read here.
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

    /** The row of the readings list showing this value. */
    private static View row(VitalsReadingsActivity readings, String value) {
        // Backend.scrollTo returns the view that shows the value; two parents up is the row that
        // holds the note buttons, so this depends on how deep that text sits in the row layout.
        return (View) Backend.scrollTo(VitalsReadingsTest.list(readings), value).getParent().getParent();
    }

    @Test
    public void aNoteAddedToAReadingIsListedAndTheRowOffersToViewIt() throws Exception {
        VitalsReadingsActivity readings = VitalsReadingsTest.openAsNurse();
        // The 186 row already offers to view its notes and the 150 row does not, so the 150 row is
        // the one that gains a note.
        assertTrue(row(readings, "186").findViewById(R.id.btn_view_add).isShown());
        View reading = row(readings, "150");
        assertFalse(reading.findViewById(R.id.btn_view_add).isShown());

        Backend.tap(reading.findViewById(R.id.btn_addnote));
        Intent next = shadowOf(readings).getNextStartedActivity();
        assertEquals(AddNoteActivity.class.getName(), next.getComponent().getClassName());
        // Built from the recorded intent, so txt_val1 showing "150" proves that the reading
        // travelled in its extras.
        AddNoteActivity notes = Robolectric.buildActivity(AddNoteActivity.class, next).setup().get();
        assertEquals("150", ((TextView) notes.findViewById(R.id.txt_val1)).getText().toString());

        // the add dialog opens by itself
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Backend.type(dialog.findViewById(R.id.edt_addnote), "Rechecked after rest: 138/86.");
        // Marking the note important before saving is what makes the tvImportant check on the
        // listed note pass.
        dialog.findViewById(R.id.llMarkAsImportant).performClick();
        dialog.findViewById(R.id.btn_addnote).performClick();
        RecyclerView list = notes.findViewById(R.id.chatListNote);
        // The poll allows for a missing adapter, so it holds whether the list fills before or
        // after the dialog closes, and it needs exactly one note.
        assertTrue(Backend.await(() -> !dialog.isShowing() && list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        View note = Backend.scrollTo(list, "Rechecked after rest: 138/86.");
        assertTrue(((View) note.getParent()).findViewById(R.id.tvImportant).isShown());
        // The post goes under the nurse's user ID, 201, for the patient's, 101.
        assertTrue(backend.requests.contains("POST /api/v1/clients/1/users/201/patients/101/notes"));

        // The readings screen is still alive underneath, so the row is looked up again; after the
        // note it shows the view button and hides the add button.
        assertTrue(Backend.await(() -> row(readings, "150").findViewById(R.id.btn_view_add).isShown()));
        assertFalse(row(readings, "150").findViewById(R.id.btn_addnote).isShown());
    }

    @Test
    public void theChronicNotesScreenListsANoteAddedFromIt() throws Exception {
        Backend.signIn("nurse", "nurse123", NurseDashboardActivity.class);
        // The reading is built from JSON, so the nested bean needs no setters; val1, 128, is the
        // value the readings line shows as Systolic below.
        DeviceReadingModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX reading = new Gson().fromJson(
                "{\"deviceDataID\": 9002, \"userID\": 101, \"deviceTypeID\": 4, \"modifiedDate\": 1765274400000,"
                        + " \"val1\": 128, \"val2\": 82, \"val3\": 72}",
                DeviceReadingModel.PayloadBean.DeviceDataBean.TableDataBean.DataBeanX.class);
        // The notes screen takes the reading under "vitalAddNotesDetails" and the device name
        // under "deviceName"; the add screen later shows that same name.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VitalViewNotesActivity.class)
                .putExtra("vitalAddNotesDetails", reading).putExtra("deviceName", "Blood pressure monitor");
        ActivityController<VitalViewNotesActivity> controller = Robolectric.buildActivity(VitalViewNotesActivity.class, open).setup();
        VitalViewNotesActivity notes = controller.get();
        // Before any note exists, the screen shows its llError layout instead of the list.
        assertTrue(Backend.await(() -> notes.findViewById(R.id.llError).isShown()));
        assertTrue(((TextView) notes.findViewById(R.id.readings)).getText().toString().startsWith("Systolic : 128"));

        Backend.tap(notes.findViewById(R.id.imgFabAddNote));
        Intent next = shadowOf(notes).getNextStartedActivity();
        assertEquals(VitalAddNotesActivity.class.getName(), next.getComponent().getClassName());
        VitalAddNotesActivity add = Robolectric.buildActivity(VitalAddNotesActivity.class, next).setup().get();
        // Pausing and stopping the notes screen while the add screen is in front follows the
        // Android lifecycle, so the later restart and resume are what bring the new note into its
        // list.
        controller.pause().stop();
        assertEquals("Blood pressure monitor", ((TextView) add.findViewById(R.id.deviceName)).getText().toString());
        Backend.type(add.findViewById(R.id.etNote), "Morning readings look steady.");
        Backend.tap(add.findViewById(R.id.tvSave));
        // Waiting on isFinishing makes sure the add screen has closed after saving before the
        // notes screen is resumed.
        assertTrue(Backend.await(add::isFinishing));

        controller.restart().resume();
        RecyclerView list = notes.findViewById(R.id.rcyNotes);
        assertTrue(Backend.await(() -> list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        assertNotNull(Backend.scrollTo(list, "Morning readings look steady."));
    }
}
