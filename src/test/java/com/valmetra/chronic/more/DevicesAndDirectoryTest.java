/*
 * Covers the patient's assigned-device list and the care-team directory, both opened from the More
 * tab and filtered as text is typed. openFromMore is package-visible and static so
 * AboutAndEducationTest can reuse it. It needs the BackendStub already started by the caller's
 * setUp, because it signs in. type feeds the search one character at a time, and the directory
 * test follows the call and e-mail actions to the intents they start.
 */
package com.valmetra.chronic.more;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.communication.activities.ComposeEmailActivity;
import com.brareren.hicarelibrary.communication.model.ConnectAllContact;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.more.activites.DeviceListActivity;
import com.valmetra.chronic.more.activites.DirectoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient's assigned devices and the care-team directory from the More tab,
 * each searched as the user types; a directory member is called or e-mailed.
 */
@RunWith(AppTestRunner.class)
public class DevicesAndDirectoryTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Signs in as the patient, taps the row of the More tab's list and opens the screen it starts. */
    static <T extends Activity> T openFromMore(int title, Class<T> expected) throws Exception {
        PatientDashboardActivity dashboard = Backend.signIn("patient", "patient123", PatientDashboardActivity.class);
        dashboard.findViewById(R.id.more).performClick();
        String row = dashboard.getString(title);
        // This More list is rcyMoreOptions, a different list from the rcyHorizontalOptions used by
        // the care-circle and consent tests.
        assertTrue(Backend.await(() -> dashboard.findViewById(R.id.rcyMoreOptions) != null
                && Backend.scrollTo(dashboard.findViewById(R.id.rcyMoreOptions), row) != null));
        Backend.tap(Backend.scrollTo(dashboard.findViewById(R.id.rcyMoreOptions), row));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Types the text one key at a time, as into a keyboard. */
    private static void type(EditText field, String text) {
        // Appending one character at a time fires the text-change listeners for every prefix, e.g.
        // "a", "ac", "acc", "accu", so search-as-you-type runs just as it does from a keyboard.
        for (char key : text.toCharArray()) {
            field.append(String.valueOf(key));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void assignedDevicesAreListedAndSearched() throws Exception {
        DeviceListActivity devices = openFromMore(R.string.title_assigned_devices, DeviceListActivity.class);
        RecyclerView list = devices.findViewById(R.id.recyclerView);
        // Both fixture devices are awaited, and the request check confirms they came from the
        // backend.
        assertTrue(Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/101/userdevices"));
        View pressure = (View) Backend.scrollTo(list, "Blood pressure monitor").getParent();
        // The model line joins the maker and the model with ", ".
        assertEquals("Omron, BP7250", text(pressure, R.id.deviceModel));
        assertEquals("OM-20231187", text(pressure, R.id.serialNumber));

        EditText search = devices.findViewById(R.id.etSearch);
        type(search, "accu");
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 1));
        assertNotNull(Backend.scrollTo(list, "Glucometer"));

        // type appends, so the field becomes "accux", which matches no device and shows the
        // no-results text.
        type(search, "x");
        assertTrue(Backend.await(() -> Backend.findText(devices.getWindow().getDecorView(), devices.getString(R.string.no_results_found)) != null));
    }

    @Test
    public void directoryMemberFoundBySearchIsCalledOrEmailed() throws Exception {
        DirectoryActivity directory = openFromMore(R.string.title_directory, DirectoryActivity.class);
        RecyclerView list = directory.findViewById(R.id.recyclerView);
        assertTrue(Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/101/directory"));
        // a pharmacy without an office number or an account can be neither called nor e-mailed
        View pharmacy = (View) Backend.scrollTo(list, "Valley Pharmacy").getParent();
        // INVISIBLE keeps the call area's space in the row, while GONE removes the e-mail area
        // entirely.
        assertEquals(View.INVISIBLE, pharmacy.findViewById(R.id.layout_call).getVisibility());
        assertEquals(View.GONE, pharmacy.findViewById(R.id.layout_email).getVisibility());

        type(directory.findViewById(R.id.etSearch), "doyle");
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 1));
        View doctor = (View) Backend.scrollTo(list, "Dr. Daniel Doyle").getParent();
        assertEquals("Doctor", text(doctor, R.id.tvUserType));
        // The address parts are joined with ", ".
        assertEquals("1 Clinic Way, Room 4, Springfield, Illinois, 62701", text(doctor, R.id.address));

        Backend.tap(doctor.findViewById(R.id.call));
        Intent dial = shadowOf(directory).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only prefills the dialer, so no call is placed; the number arrives as a tel:
        // URI.
        assertEquals("tel:555-0110", dial.getDataString());

        Backend.tap(doctor.findViewById(R.id.email));
        Intent compose = shadowOf(directory).getNextStartedActivity();
        assertEquals(ComposeEmailActivity.class.getName(), compose.getComponent().getClassName());
        assertEquals(3, compose.getIntExtra("from", 0));
        // The contact is passed as a Serializable extra; its name is shown without the "Dr."
        // title, and its id is 202.
        ConnectAllContact.PayloadBean.DataBean to = (ConnectAllContact.PayloadBean.DataBean) compose.getSerializableExtra("messagedata");
        assertEquals("Daniel Doyle", to.getName());
        assertEquals(202, to.getUserID());
    }
}
