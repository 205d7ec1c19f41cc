/*
 * Robolectric tests of the nurse's list of a patient's devices and kits and of a kit's detail
 * screen. openDevices goes from the patient hub toward the vitals screen but does not launch it;
 * it copies the patientId extra from that intent into a bundle and builds NurseDevicesActivity
 * with it, the way the vitals screen's menu item would. The tests then wait for the list to load,
 * check the request the backend recorded, read fields from each row, open a kit and apply the
 * search filter.
 */
package com.valmetra.chronic.patient;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.vitalsreadings.activity.DeviceKitDetailActivity;
import com.brareren.hicarelibrary.vitalsreadings.activity.NurseDevicesActivity;
import com.brareren.hicarelibrary.vitalsreadings.activity.VitalsReadingsActivity;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.activity.NewPatientDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A nurse lists a patient's devices and device kits, searches them and opens a kit's
 * devices. The screen is opened as the vitals readings screen's option menu opens it, with the
 * patient id that screen was given by the hub.
 */
@RunWith(AppTestRunner.class)
public class DevicesTest {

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
     * Signs in as the nurse, opens the patient's hub and taps "Vitals and readings"; opens the
     * devices screen with the extras VitalsReadingsActivity's "patient devices" menu item puts on
     * its intent (a bundle holding that screen's patientId).
     */
    private static NurseDevicesActivity openDevices(String patientName) throws Exception {
        // Signing in as the nurse and opening the patient's hub is done by the shared helper in
        // PatientHubTest.
        NewPatientDetailActivity hub = PatientHubTest.openHub(patientName);
        Backend.tap(Backend.scrollTo(hub.findViewById(R.id.rcyOptions), hub.getString(R.string.title_vitals_and_readings)));
        Intent vitals = shadowOf(hub).getNextStartedActivity();
        assertEquals(VitalsReadingsActivity.class.getName(), vitals.getComponent().getClassName());
        Bundle bundle = new Bundle();
        // If the vitals intent had no patientId, getIntExtra returns 0 and the devices screen
        // would ask for patient 0.
        bundle.putInt("patientId", vitals.getIntExtra("patientId", 0));
        // The intent is built here instead of through the vitals screen's menu, carrying the same
        // bundle of extras.
        Intent devices = new Intent(hub, NurseDevicesActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(NurseDevicesActivity.class, devices).setup().get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void devicesAndKitsAreListedSearchedAndAKitOpens() throws Exception {
        NurseDevicesActivity devices = openDevices("Paula Patient");
        RecyclerView list = devices.findViewById(R.id.recyclerView);
        // Three items: two single devices and one kit.
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 3));
        // The recorded request path includes the patient's id, which shows the bundle's patientId
        // reached the screen.
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/201/patients/101/device"));
        // Two parents up from the type text is the row root holding the model and serial fields.
        View pressure = (View) Backend.scrollTo(list, "Blood pressure monitor").getParent().getParent();
        assertEquals("Omron, BP7250", text(pressure, R.id.tvModelNo));
        assertEquals("OM-20231187", text(pressure, R.id.tvSerialNumber));
        View kit = (View) Backend.scrollTo(list, "Home monitoring kit").getParent().getParent();
        // Kit rows are marked with the kit tag.
        assertEquals(devices.getString(R.string.kit), text(kit, R.id.tvDeviceTag));

        Backend.tap(kit);
        Intent next = shadowOf(devices).getNextStartedActivity();
        assertEquals(DeviceKitDetailActivity.class.getName(), next.getComponent().getClassName());
        DeviceKitDetailActivity details = Robolectric.buildActivity(DeviceKitDetailActivity.class, next).setup().get();
        RecyclerView inKit = details.findViewById(R.id.rcyDevices);
        // The kit screen loads its own two devices with a separate asset request.
        assertTrue(Backend.await(() -> inKit.getAdapter().getItemCount() == 2));
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/201/asset/501"));
        assertEquals("Home monitoring kit", ((TextView) details.findViewById(R.id.tvDeviceType)).getText().toString());
        // Rows on the kit screen are one level shallower, so a single parent reaches the row.
        View scale = (View) Backend.scrollTo(inKit, "Weight scale").getParent();
        assertEquals("A&D, UC-352BLE", text(scale, R.id.tvModelNo));
        assertEquals("5C:31:3E:02:7A:11", text(scale, R.id.tvMACAddress));
        assertNotNull(Backend.scrollTo(inKit, "Pulse oximeter"));

        // the search keeps the single devices whose model, type, serial or MAC address match every word
        EditText search = devices.findViewById(R.id.etSearch);
        // Both words of the query must match, so only one device remains.
        search.setText("accu guide");
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(Backend.scrollTo(list, "Glucometer"));
        // A partial serial number is enough to match.
        search.setText("OM-2023");
        assertNotNull(Backend.scrollTo(list, "Blood pressure monitor"));
        // The serial query removes devices that do not match it.
        assertNull(Backend.scrollTo(list, "Glucometer"));
        search.setText("thermometer");
        // A query matching nothing shows the no-results message.
        assertNotNull(Backend.findText(devices.getWindow().getDecorView(), devices.getString(R.string.no_results_found)));
    }

    @Test
    public void patientWithoutDevicesShowsThatNoneAreAssigned() throws Exception {
        NurseDevicesActivity devices = openDevices("Peter Stable");
        // A patient with no devices gets the no-devices-assigned message, not an empty list with
        // no explanation.
        assertTrue(Backend.await(() -> Backend.findText(devices.getWindow().getDecorView(),
                devices.getString(R.string.nurse_no_devices_assigned)) != null));
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/201/patients/102/device"));
        // The adapter is empty as well as showing the message.
        assertEquals(0, ((RecyclerView) devices.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
