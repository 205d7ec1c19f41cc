package com.valmetra.chronic.patient;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.activity.AddDiagnosisActivity;
import com.valmetra.chronic.patient.activity.HealthRecordsActivity;
import com.valmetra.chronic.patient.activity.NurseDiagnosisActivity;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 18, the nurse's side: from a patient's health records she adds a diagnosis (it is listed
 * after) and removes it again (the dissociate endpoint is called and it is gone); adding one the
 * patient already has is refused with the backend's message.
 */
@RunWith(AppTestRunner.class)
public class DiagnosisTest {

    private static final String DISSOCIATE = "GET /api/v1/clients/1/users/101/diagnosis/5/dissociate";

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
     * Signs in as the nurse, taps the Patients tab and Paula's row, and from her hub opens
     * "Health records" and its "Diagnoses" tile.
     */
    private static ActivityController<NurseDiagnosisActivity> openDiagnoses() throws Exception {
        HealthRecordsActivity records = PatientHubTest.openOption(PatientHubTest.openHub("Paula Patient"),
                R.string.title_my_health_records, HealthRecordsActivity.class);

        RecyclerView grid = records.findViewById(R.id.rcyOption);
        assertTrue(Backend.await(() -> Backend.scrollTo(grid, "Diagnoses (2)") != null));
        Backend.tap(Backend.scrollTo(grid, "Diagnoses (2)"));
        Intent next = shadowOf(records).getNextStartedActivity();
        assertEquals(NurseDiagnosisActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<NurseDiagnosisActivity> diagnoses = Robolectric.buildActivity(NurseDiagnosisActivity.class, next).setup();
        RecyclerView list = diagnoses.get().findViewById(R.id.rcyDiagnosisTab);
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 2));
        return diagnoses;
    }

    /** Taps the add button and opens the "Add diagnosis" screen it starts, once its list is in. */
    private static AddDiagnosisActivity openAdd(NurseDiagnosisActivity diagnoses) throws Exception {
        Backend.tap(diagnoses.findViewById(R.id.imgFabAdd));
        Intent next = shadowOf(diagnoses).getNextStartedActivity();
        assertEquals(AddDiagnosisActivity.class.getName(), next.getComponent().getClassName());
        AddDiagnosisActivity add = Robolectric.buildActivity(AddDiagnosisActivity.class, next).setup().get();
        RecyclerView available = add.findViewById(R.id.rcyDiagnosis);
        assertTrue(Backend.await(() -> available.getAdapter().getItemCount() == 3));
        return add;
    }

    /** Taps the row action (tvAssociate or tvDissociate) of the row showing this diagnosis. */
    private static void tapAction(RecyclerView list, String diagnosis, int action) {
        View title = Backend.scrollTo(list, diagnosis);
        assertNotNull(diagnosis, title);
        ((View) title.getParent()).findViewById(action).performClick();
    }

    /** Leaves the screen and comes back to it, as after another screen, so it loads its list again. */
    private static void comeBack(ActivityController<NurseDiagnosisActivity> screen) {
        screen.pause().stop();
        screen.start().resume();
    }

    @Test
    public void addADiagnosisThenRemoveIt() throws Exception {
        ActivityController<NurseDiagnosisActivity> diagnoses = openDiagnoses();
        RecyclerView list = diagnoses.get().findViewById(R.id.rcyDiagnosisTab);

        AddDiagnosisActivity add = openAdd(diagnoses.get());
        assertNotNull(Backend.scrollTo(add.findViewById(R.id.rcyDiagnosis), "Asthma"));
        assertNull(Backend.scrollTo(add.findViewById(R.id.rcyDiagnosis), "Essential hypertension"));
        tapAction(add.findViewById(R.id.rcyDiagnosis), "Asthma", R.id.tvAssociate);
        assertTrue(Backend.await(add::isFinishing));
        assertEquals("Diagnosis added successfully", ShadowToast.getTextOfLatestToast());

        comeBack(diagnoses);
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 3));
        assertNotNull(Backend.scrollTo(list, "Asthma"));

        tapAction(list, "Asthma", R.id.tvDissociate);
        assertTrue(Backend.await(() -> "Diagnosis removed successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(backend.requests.contains(DISSOCIATE));
        assertEquals(1, backend.requests.stream().filter(r -> r.endsWith("/diagnosis/5/associate")).count());

        comeBack(diagnoses);
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 2));
        assertNull(Backend.scrollTo(list, "Asthma"));
    }

    @Test
    public void addingADiagnosisThePatientAlreadyHasIsRefused() throws Exception {
        ActivityController<NurseDiagnosisActivity> diagnoses = openDiagnoses();
        // the add button tapped twice opens two "Add diagnosis" screens
        AddDiagnosisActivity first = openAdd(diagnoses.get());
        AddDiagnosisActivity second = openAdd(diagnoses.get());
        tapAction(first.findViewById(R.id.rcyDiagnosis), "Asthma", R.id.tvAssociate);
        assertTrue(Backend.await(first::isFinishing));

        tapAction(second.findViewById(R.id.rcyDiagnosis), "Asthma", R.id.tvAssociate);
        assertTrue(Backend.await(() -> "The patient already has this diagnosis".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(second.isFinishing());

        comeBack(diagnoses);
        RecyclerView list = diagnoses.get().findViewById(R.id.rcyDiagnosisTab);
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 3));
    }
}
