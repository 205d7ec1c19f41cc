/*
 * Drives the library's manual reading form from the nurse's blood pressure readings, against the
 * stub backend that Backend.start brings up before each test and tearDown stops after it. openForm
 * checks that the add button is shown, taps it and builds the form from the intent it started.
 * pick and pickYesterdayMorning fill the date through the date picker and then the time picker
 * that follows it. The first test sends a reading and checks the request, the list and the chart.
 * The second checks the input limits and the order of the form's checks, and confirms that no
 * request goes out.
 */
package com.valmetra.chronic.vitals;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.brareren.hicarelibrary.vitalsreadings.activity.AddManualReadingsActivity;
import com.brareren.hicarelibrary.vitalsreadings.activity.VitalsReadingsActivity;
import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.material.tabs.TabLayout;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The add button of an active device's readings opens the manual reading form; a reading
 * taken yesterday is sent and is then listed and charted; values the form does not take are
 * refused before anything is sent.
 */
@RunWith(AppTestRunner.class)
public class ManualReadingTest {

    /**
     * The request line the stub records for a posted reading; one test looks for it in
     * backend.requests to see it sent, the other to see it absent.
     */
    private static final String POST_READING = "POST /api/v1/clients/1/users/userdevices/501/readings";

    /**
     * Set in setUp before each test and stopped in tearDown after it; only its recorded requests
     * are read here.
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

    /** Taps the add button under the blood pressure readings and opens the form it starts. */
    public static AddManualReadingsActivity openForm(VitalsReadingsActivity readings) {
        // Asserting isShown first makes the test fail when the add button is hidden, since
        // performClick would still run the listener of a view the user cannot reach.
        assertTrue(readings.findViewById(R.id.fabInsertManual).isShown());
        readings.findViewById(R.id.fabInsertManual).performClick();
        // Robolectric records the started intent instead of launching it, so the form is built by
        // hand from that intent and keeps every extra the readings screen put in it; setup() then
        // runs create, start and resume.
        Intent next = shadowOf(readings).getNextStartedActivity();
        assertEquals(AddManualReadingsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AddManualReadingsActivity.class, next).setup().get();
    }

    /** Picks yesterday at 09:30 in the date and time pickers the date field opens. */
    private static void pickYesterdayMorning(AddManualReadingsActivity form) throws InterruptedException {
        // Built from the current time, so the reading date moves with the day the test runs; only
        // the hour and minute are fixed and the seconds keep the clock's value, which is why the
        // date check looks only for " 09:30:".
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 9);
        yesterday.set(Calendar.MINUTE, 30);
        pick(form, yesterday);
    }

    /** Picks this day and time in the date and time pickers the date field opens. */
    public static void pick(AddManualReadingsActivity form, Calendar when) throws InterruptedException {
        // The date field opens the date picker, and its positive button is expected to open the
        // time picker, so the helper waits for that dialog before casting to it.
        form.findViewById(R.id.tvDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, like the month DatePickerDialog.updateDate takes, so it
        // passes straight through; July, for example, is 6 in both.
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DATE));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Backend.await(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the time picker to close lets the form take the chosen time before the
        // caller reads the date field or submits.
        assertTrue(Backend.await(() -> !time.isShowing()));
    }

    private static TextView field(AddManualReadingsActivity form, int id) {
        return form.findViewById(id);
    }

    @Test
    public void aReadingTakenYesterdayIsSentThenListedAndCharted() throws Exception {
        // openAsNurse returns only once four rows are loaded, so the form opens for the first
        // device in the spinner, the blood pressure monitor.
        VitalsReadingsActivity readings = VitalsReadingsTest.openAsNurse();
        AddManualReadingsActivity form = openForm(readings);
        assertEquals("Blood pressure monitor", field(form, R.id.txt_devicename).getText().toString());
        assertEquals(form.getString(R.string.systolic), field(form, R.id.tvreadingtitle1).getText().toString());
        assertEquals("bpm", field(form, R.id.tvreadingunit3).getText().toString());

        pickYesterdayMorning(form);
        assertTrue(field(form, R.id.tvDate).getText().toString().contains(" 09:30:"));
        Backend.type(field(form, R.id.edt_value1), "145");
        Backend.type(field(form, R.id.edt_value2), "91");
        Backend.type(field(form, R.id.edt_value3), "80");
        form.findViewById(R.id.btnAddmanualreading).performClick();
        assertTrue(Backend.await(() -> "Reading added successfully".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertTrue(backend.requests.contains(POST_READING));
        // An empty first value shows that the form cleared its inputs after the send succeeded.
        assertEquals("", field(form, R.id.edt_value1).getText().toString());

        // Going back and selecting the first tab asks for the readings again; four rows, with
        // "145" found on a row labelled "Manual", show that the new reading came back from the
        // server.
        form.findViewById(R.id.imgBack).performClick();
        ((TabLayout) readings.findViewById(R.id.tab_layout)).getTabAt(0).select();
        assertTrue(Backend.await(() -> VitalsReadingsTest.rows(readings) == 4));
        TextView added = (TextView) Backend.scrollTo(VitalsReadingsTest.list(readings), "145");
        assertNotNull(added);
        assertNotNull(Backend.findText((android.view.View) added.getParent().getParent(), "Manual"));
        readings.findViewById(R.id.imgMenu2).performClick();
        assertEquals(3.25f, ((CombinedChart) readings.findViewById(R.id.reading_chart)).getXAxis().getAxisMaximum(), 0.001f);
    }

    @Test
    public void valuesOutOfRangeOrMissingAreRefused() throws Exception {
        AddManualReadingsActivity form = openForm(VitalsReadingsTest.openAsNurse());
        // The form's input limits cut what is typed instead of refusing it: "1200" stays at "120",
        // and "80.555" keeps two decimals as "80.55".
        Backend.type(field(form, R.id.edt_value1), "1200");
        assertEquals("120", field(form, R.id.edt_value1).getText().toString());
        Backend.type(field(form, R.id.edt_value2), "80.555");
        assertEquals("80.55", field(form, R.id.edt_value2).getText().toString());

        // With no date picked, the date message comes first even though two values are filled;
        // once a date is picked, the empty third value brings the value message instead.
        form.findViewById(R.id.btnAddmanualreading).performClick();
        assertEquals(form.getString(R.string.please_select_date), ShadowToast.getTextOfLatestToast());
        pickYesterdayMorning(form);
        form.findViewById(R.id.btnAddmanualreading).performClick();
        assertEquals(form.getString(R.string.please_enter_value), ShadowToast.getTextOfLatestToast());
        // The pause gives any request a click might have started time to reach the stub before the
        // test asserts that no post was made.
        Thread.sleep(300);
        assertFalse(backend.requests.contains(POST_READING));
    }
}
