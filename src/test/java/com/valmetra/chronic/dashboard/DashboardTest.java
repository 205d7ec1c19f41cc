/*
 * Signs in as each role through Backend.signIn against a fresh stub backend and checks what the
 * bottom-navigation items show. Each test waits for a request path in the backend log to know a
 * screen has loaded. It then checks the fragment in fragmentContainer and looks for known rows in
 * that fragment's list.
 */
package com.valmetra.chronic.dashboard;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.dashboard.fragment.NurseMoreFragment;
import com.valmetra.chronic.dashboard.fragment.PatientMoreFragment;
import com.valmetra.chronic.patient.fragment.NewPatientFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stub.BackendStub;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Each dashboard shows its tabs' screens, filled from the backend stand-in.
 */
@RunWith(AppTestRunner.class)
public class DashboardTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void patientDashboardShowsTheMoreTab() throws Exception {
        PatientDashboardActivity dashboard = Backend.signIn("patient", "patient123", PatientDashboardActivity.class);
        dashboard.findViewById(R.id.more).performClick();
        // The More tab is checked only after its count request for user 101 has reached the
        // backend.
        assertTrue(Backend.await(() -> backend.requests.stream().anyMatch(r -> r.endsWith("/users/101/morecount"))));
        Fragment shown = dashboard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(shown instanceof PatientMoreFragment);
        RecyclerView options = dashboard.findViewById(R.id.rcyMoreOptions);
        assertNotNull(Backend.scrollTo(options, dashboard.getString(R.string.title_sign_out)));
    }

    @Test
    public void nurseDashboardListsTheClientsPatientsAndSwitchesToMore() throws Exception {
        NurseDashboardActivity dashboard = Backend.signIn("nurse", "nurse123", NurseDashboardActivity.class);
        dashboard.findViewById(R.id.navigation_patient).performClick();
        // The fragment swap is awaited rather than read right after the click.
        assertTrue(Backend.await(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof NewPatientFragment));
        assertTrue(Backend.await(() -> backend.requests.stream().anyMatch(r -> r.endsWith("/users/201/chronicpatients"))));
        RecyclerView patients = dashboard.findViewById(R.id.rcyPatients);
        // The count is awaited because the adapter fills only after the patients response; the
        // stub serves two patients for this nurse.
        assertTrue(Backend.await(() -> patients.getAdapter().getItemCount() == 2));
        assertNotNull(Backend.scrollTo(patients, "Peter Stable"));

        // Switching to More replaces the patient list fragment in the same container.
        dashboard.findViewById(R.id.more).performClick();
        assertTrue(Backend.await(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof NurseMoreFragment));
        assertNotNull(Backend.scrollTo(dashboard.findViewById(R.id.recyclerView), "Sign Out"));
    }
}
