/*
 * Covers the patient hub and the patient list that leads to it, and provides openHub and
 * openOption, which other screens' tests reuse to reach their starting point. openHub signs in,
 * switches to the Patients tab, waits until the named patient's row is listed, taps it and builds
 * the hub from the intent that tap started, then waits until the header shows that name so callers
 * get a filled hub. openOption and badge find an option by its title string in the options list.
 * Every test runs against its own backend stub, started before and stopped after it.
 */
package com.valmetra.chronic.patient;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.communication.activities.EmailListActivity;
import com.brareren.hicarelibrary.communication.model.ConnectAllContact;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;
import com.valmetra.chronic.patient.activity.MedicationsActivityV2;
import com.valmetra.chronic.patient.activity.NewPatientDetailActivity;
import com.valmetra.chronic.patient.activity.PatientInfoActivity;
import com.valmetra.chronic.patient.model.PatientDetailModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A nurse opens a patient from the Patients tab and sees the hub: the header, the health
 * score and the critical counts; its options open their screens with the patient, and Call dials.
 * Its "Patient info" option shows the patient's profile.
 */
@RunWith(AppTestRunner.class)
public class PatientHubTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Signs in as the nurse, taps the Patients tab and the patient's row, and opens the hub it starts, filled. */
    public static NewPatientDetailActivity openHub(String patientName) throws Exception {
        // The default nurse account; other nurses or doctors go through the three-argument
        // overload.
        return openHub("nurse", "nurse123", patientName);
    }

    /** The same, signed in as this nurse or doctor. */
    public static NewPatientDetailActivity openHub(String user, String password, String patientName) throws Exception {
        NurseDashboardActivity dashboard = Backend.signIn(user, password, NurseDashboardActivity.class);
        dashboard.findViewById(R.id.navigation_patient).performClick();
        // The list fragment is attached and filled asynchronously, so the wait checks both that
        // the list view exists and that the patient's row is in it.
        assertTrue(Backend.await(() -> dashboard.findViewById(R.id.rcyPatients) != null
                && Backend.scrollTo(dashboard.findViewById(R.id.rcyPatients), patientName) != null));
        Backend.tap(Backend.scrollTo(dashboard.findViewById(R.id.rcyPatients), patientName));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(NewPatientDetailActivity.class.getName(), next.getComponent().getClassName());
        NewPatientDetailActivity hub = Robolectric.buildActivity(NewPatientDetailActivity.class, next).setup().get();
        // contentEquals compares the name with the shown CharSequence directly; waiting for it
        // means the hub's patient details have loaded before callers read them.
        assertTrue(Backend.await(() -> patientName.contentEquals(((TextView) hub.findViewById(R.id.tvPatientName)).getText())));
        return hub;
    }

    /** Taps the hub's option of this title and opens the screen it starts, which must be of the expected class. */
    public static <T extends Activity> T openOption(NewPatientDetailActivity hub, int title, Class<T> expected) {
        RecyclerView options = hub.findViewById(R.id.rcyOptions);
        Backend.tap(Backend.scrollTo(options, hub.getString(title)));
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup takes the new activity through create, start and resume, so the returned screen
        // has already begun loading.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The badge on the hub's option of this title. */
    static String badge(NewPatientDetailActivity hub, int title) {
        View row = Backend.scrollTo(hub.findViewById(R.id.rcyOptions), hub.getString(title));
        // The badge lives in the same item as the title, one level above the title view.
        TextView badge = ((View) row.getParent()).findViewById(R.id.tvBadge);
        // A hidden badge yields the empty string, so callers assert "no badge" as "" instead of
        // reading text from a view that is not shown.
        return badge.isShown() ? badge.getText().toString() : "";
    }

    @Test
    public void hubShowsThePatientItsCountsAndOpensItsOptions() throws Exception {
        NewPatientDetailActivity hub = openHub("Paula Patient");
        assertEquals("77", text(hub, R.id.tvHealthScore));
        assertEquals("MRN-0101", text(hub, R.id.tvMRN));
        assertEquals("Valley Clinic", text(hub, R.id.tvOrgName));
        // Badges fill later than the header, so the first one is awaited; once it reads 3 the
        // others are read directly.
        assertTrue(Backend.await(() -> "3".equals(badge(hub, R.string.title_vitals_and_readings))));
        assertEquals("17", badge(hub, R.string.title_medications));
        // the survey alert and the days a device was due and not measured
        assertEquals("16", badge(hub, R.string.title_surveys));
        // Notes carries no badge, so its hidden badge reads as "".
        assertEquals("", badge(hub, R.string.title_notes));

        Backend.tap(Backend.scrollTo(hub.findViewById(R.id.rcyOptions), hub.getString(R.string.title_medications)));
        Intent medications = shadowOf(hub).getNextStartedActivity();
        assertEquals(MedicationsActivityV2.class.getName(), medications.getComponent().getClassName());
        // The option passes the patient as id, client id, first name and the whole
        // PatientDetailModel; the last name is read from inside that model to show the serialized
        // object arrived whole.
        assertEquals(101, medications.getIntExtra("patientId", 0));
        assertEquals(1, medications.getIntExtra("clientId", 0));
        assertEquals("Paula", medications.getStringExtra("patientFirstName"));
        assertEquals("Patient", ((PatientDetailModel) medications.getSerializableExtra("patientDetails")).getPayload().getUserDetails().getLastName());

        Backend.tap(hub.findViewById(R.id.llEmail));
        Intent email = shadowOf(hub).getNextStartedActivity();
        assertEquals(EmailListActivity.class.getName(), email.getComponent().getClassName());
        // The email option opens the library's email list with the patient as a contact whose name
        // is the full name.
        assertEquals("Paula Patient", ((ConnectAllContact.PayloadBean.DataBean) email.getSerializableExtra("messagedata")).getName());

        Backend.tap(hub.findViewById(R.id.llCall));
        Intent call = shadowOf(hub).getNextStartedActivity();
        // ACTION_DIAL opens the dialler with the number filled in rather than placing the call;
        // the tel URI carries the mobile number as the profile shows it, spaces included.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:+1 555 0100 101"), call.getData());
    }

    @Test
    public void patientWithoutAMobileNumberCannotBeCalled() throws Exception {
        NewPatientDetailActivity hub = openHub("Peter Stable");
        Backend.tap(hub.findViewById(R.id.llCall));
        // With no mobile number nothing is started, and a toast gives the reason instead.
        assertNull(shadowOf(hub).getNextStartedActivity());
        assertEquals(hub.getString(R.string.Phone_number_does_not_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void patientInfoShowsTheProfile() throws Exception {
        PatientInfoActivity info = openOption(openHub("Paula Patient"), R.string.title_patient_info, PatientInfoActivity.class);
        assertTrue(Backend.await(() -> "Female".equals(text(info, R.id.tvGender))));
        // The profile comes from the v1 API under client 1, user 201 and patient 101, unlike the
        // v2 health status.
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/201/patients/101/patientprofile"));
        assertEquals("Paula Patient", text(info, R.id.tvUserName));
        // Height is shown as the number followed by the localized inches unit.
        assertEquals("64 " + info.getString(R.string.inches), text(info, R.id.tvHeight));
        assertEquals("+1 555 0100 101", text(info, R.id.tvMobileNo));
        assertEquals("Paul Carer", text(info, R.id.tvEmergencyName));
        assertEquals("MRN-0101", text(info, R.id.tvMRN));
        // A fax number that is not set is shown as a dash.
        assertEquals("-", text(info, R.id.tvFaxNo));
    }

    @Test
    public void oneLetterTypedInTheSearchFiltersThePatients() throws Exception {
        NurseDashboardActivity dashboard = Backend.signIn("nurse", "nurse123", NurseDashboardActivity.class);
        dashboard.findViewById(R.id.navigation_patient).performClick();
        assertTrue(Backend.await(() -> dashboard.findViewById(R.id.rcyPatients) != null
                && Backend.scrollTo(dashboard.findViewById(R.id.rcyPatients), "Peter Stable") != null));
        View patients = dashboard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        RecyclerView list = dashboard.findViewById(R.id.rcyPatients);
        // The search field is reached through the menu button before anything is typed.
        Backend.tap(patients.findViewById(R.id.imgMenu1));
        // "u" is only in Paula Patient's first name.
        Backend.type(patients.findViewById(R.id.etSearch), "u");
        assertTrue(Backend.await(() -> Backend.scrollTo(list, "Peter Stable") == null));
        assertNotNull(Backend.scrollTo(list, "Paula Patient"));
        Backend.type(patients.findViewById(R.id.etSearch), "l");
        // Going back out of search must restore the full list, so Peter Stable reappears whatever
        // was typed.
        Backend.tap(patients.findViewById(R.id.imgBack));
        assertTrue(Backend.await(() -> Backend.scrollTo(list, "Peter Stable") != null));
    }
}
