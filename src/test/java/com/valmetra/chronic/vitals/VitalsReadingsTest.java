/*
 * Holds the helpers that the other readings tests share, openAsNurse, list and rows, plus three
 * tests of the readings screen itself. openAsNurse goes through PatientHubTest's hub and option
 * helpers and returns only once four rows are shown, so callers start from a loaded first device.
 * rows gives -1 while the list is missing, hidden or without an adapter, which lets Backend.await
 * poll it from the first moment. The tests cover the threshold colours, the chart toggle, the
 * device spinner and period tabs, the nurse's menu, and the patient's smaller view.
 */
package com.valmetra.chronic.vitals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.vitalsreadings.activity.NurseDevicesActivity;
import com.brareren.hicarelibrary.vitalsreadings.activity.VitalsReadingsActivity;
import com.brareren.hicarelibrary.vitalsreadings.fragment.BottomSheetFragment;
import com.github.mikephil.charting.charts.CombinedChart;
import com.google.android.material.tabs.TabLayout;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.patient.PatientHubTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The readings of a patient's device over 7, 30 or 90 days, as a list coloured by the
 * thresholds or as a chart; the nurse's menu opens the thresholds and the patient's devices, the
 * patient has no menu.
 */
@RunWith(AppTestRunner.class)
public class VitalsReadingsTest {

    /**
     * Started before each test and stopped after it; the tests read its recorded requests.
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

    /** The nurse opens the patient's hub and its "Vitals and readings" option, and waits for the first device's readings. */
    static VitalsReadingsActivity openAsNurse() throws Exception {
        VitalsReadingsActivity readings = PatientHubTest.openOption(PatientHubTest.openHub("Paula Patient"),
                R.string.title_vitals_and_readings, VitalsReadingsActivity.class);
        // Callers such as ManualReadingTest and ReadingNotesTest rely on the first device's four
        // rows being loaded when this returns.
        assertTrue(Backend.await(() -> rows(readings) == 4));
        return readings;
    }

    static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recyclerViewReading);
    }

    /**
     * Returning -1 instead of 0 keeps a list that has not loaded apart from an empty one, so a
     * wait for any count, zero included, cannot pass before the list is shown.
     */
    static int rows(Activity screen) {
        RecyclerView list = list(screen);
        return list != null && list.isShown() && list.getAdapter() != null ? list.getAdapter().getItemCount() : -1;
    }

    /**
     * Expected colours come from theme attributes through Constants, so no colour value is written
     * into the test.
     */
    private static int color(Activity screen, int attr) {
        return Constants.setTextColorFromAttribute(screen, attr);
    }

    @Test
    public void readingsOfThirtyDaysAreColouredByThresholdAndChartedPerDeviceAndPeriod() throws Exception {
        VitalsReadingsActivity readings = openAsNurse();
        Spinner devices = readings.findViewById(R.id.spinnerdevices);
        assertEquals("Blood pressure monitor", devices.getSelectedItem());
        // The list comes from the v2 vitalreading request for user 101, the patient.
        assertTrue(backend.requests.contains("GET /api/v2/clients/1/users/101/vitalreading"));

        // 186/112 is past the outer limits: red, with the warning; 150 is high: amber; 128 is normal: green
        TextView alert = (TextView) Backend.scrollTo(list(readings), "186");
        assertEquals(color(readings, R.attr.textPoor), alert.getCurrentTextColor());
        assertTrue(((View) alert.getParent().getParent()).findViewById(R.id.img_warning).isShown());
        TextView high = (TextView) Backend.scrollTo(list(readings), "150");
        assertEquals(color(readings, R.attr.textGood), high.getCurrentTextColor());
        assertFalse(((View) high.getParent().getParent()).findViewById(R.id.img_warning).isShown());
        assertEquals(color(readings, R.attr.textExcellent), ((TextView) Backend.scrollTo(list(readings), "128")).getCurrentTextColor());

        // the chart: one point a reading, from the oldest
        readings.findViewById(R.id.imgMenu2).performClick();
        // The chart button swaps the list's layout for the chart; a second press swaps back, which
        // the check after the second click confirms.
        assertFalse(readings.findViewById(R.id.layout_reading_fragment).isShown());
        CombinedChart chart = readings.findViewById(R.id.reading_chart);
        assertTrue(chart.isShown());
        assertEquals(3.25f, chart.getXAxis().getAxisMaximum(), 0.001f);
        readings.findViewById(R.id.imgMenu2).performClick();
        assertTrue(list(readings).isShown());

        // Choosing the second device reloads the list with three rows; its values are shown with
        // one decimal, as in "196.0".
        devices.setSelection(1);
        assertTrue(Backend.await(() -> rows(readings) == 3));
        assertNotNull(Backend.scrollTo(list(readings), "196.0"));

        // Counting the vitalreading requests before the tab change lets the wait below tell a new
        // request from those already made.
        long asked = backend.requests.stream().filter(r -> r.endsWith("/vitalreading")).count();
        ((TabLayout) readings.findViewById(R.id.tab_layout)).getTabAt(0).select();
        // The first tab must bring a new request and two rows; the spinner keeps Glucometer, the
        // device chosen above, and no row shows "98.0".
        assertTrue(Backend.await(() -> backend.requests.stream().filter(r -> r.endsWith("/vitalreading")).count() > asked
                && rows(readings) == 2));
        assertEquals("Glucometer", ((Spinner) readings.findViewById(R.id.spinnerdevices)).getSelectedItem());
        assertNull(Backend.scrollTo(list(readings), "98.0"));
    }

    @Test
    public void theNurseMenuOpensTheThresholdsAndThePatientsDevices() throws Exception {
        VitalsReadingsActivity readings = openAsNurse();
        assertTrue(readings.findViewById(R.id.imgMenu1).isShown());

        // The menu button opens a dialog whose rows lead to the thresholds and to the patient's
        // devices; each use below reopens it.
        readings.findViewById(R.id.imgMenu1).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.llViewThreshold).performClick();
        // A fragment transaction can run after the click returns, so the wait asks for the sheet's
        // view and not just the fragment before any text is searched.
        assertTrue(Backend.await(() -> readings.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof BottomSheetFragment && f.getView() != null)));
        View sheet = readings.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomSheetFragment).findFirst().get().getView();
        assertNotNull(Backend.findText(sheet, "Blood pressure monitor Thresholds"));
        View systolic = Backend.findText(sheet, "Systolic");
        // "140" is looked for only in the parent of the Systolic label, so it must sit on that row
        // and not just anywhere in the sheet.
        assertNotNull(Backend.findText((View) systolic.getParent(), "140"));
        assertNotNull(Backend.findText(sheet, "Pulse rate"));

        readings.findViewById(R.id.imgMenu1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llViewPatientDevices).performClick();
        Intent next = shadowOf(readings).getNextStartedActivity();
        assertEquals(NurseDevicesActivity.class.getName(), next.getComponent().getClassName());
        // The devices screen gets the patient as the int extra "patientId"; if the extra were
        // missing the default 0 would show and fail here.
        assertEquals(101, next.getIntExtra("patientId", 0));
    }

    @Test
    public void thePatientSeesTheirReadingsWithoutTheMenuOrNotes() throws Exception {
        PatientDashboardActivity dashboard = Backend.signIn("patient", "patient123", PatientDashboardActivity.class);
        dashboard.findViewById(R.id.more).performClick();
        String row = dashboard.getString(R.string.title_vitals_and_readings);
        // The wait needs both the options list and the row, since both must be on screen after the
        // More tap before the row can be tapped.
        assertTrue(Backend.await(() -> dashboard.findViewById(R.id.rcyHorizontalOptions) != null
                && Backend.scrollTo(dashboard.findViewById(R.id.rcyHorizontalOptions), row) != null));
        Backend.tap(Backend.scrollTo(dashboard.findViewById(R.id.rcyHorizontalOptions), row));
        VitalsReadingsActivity readings = Robolectric.buildActivity(VitalsReadingsActivity.class,
                shadowOf(dashboard).getNextStartedActivity()).setup().get();
        assertTrue(Backend.await(() -> rows(readings) == 4));

        // The patient's screen hides the nurse menu but keeps the chart toggle, and its rows show
        // neither note button.
        assertFalse(readings.findViewById(R.id.imgMenu1).isShown());
        assertTrue(readings.findViewById(R.id.imgMenu2).isShown());
        View reading = (View) Backend.scrollTo(list(readings), "150").getParent().getParent();
        assertFalse(reading.findViewById(R.id.btn_addnote).isShown());
        assertFalse(reading.findViewById(R.id.btn_view_add).isShown());
    }
}
