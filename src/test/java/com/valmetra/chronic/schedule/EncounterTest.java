/*
 * Checks the encounter list reached from a patient's hub. It waits for the list to load, confirms
 * which items belong to the patient, and taps rows to check which details screen each one starts
 * and with which scheduleId. The started intents are only inspected and never built into
 * activities.
 */
package com.valmetra.chronic.schedule;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.schedule.activities.AppointmentDetailsActivity;
import com.brareren.hicarelibrary.schedule.activities.HomeVisitDetailsActivity;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.PatientHubTest;
import com.valmetra.chronic.patient.activity.EncounterActivity;
import com.valmetra.chronic.patient.activity.NewPatientDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nurse opens a patient's encounters from the hub, past and coming, and a row opens
 * its details screen.
 */
@RunWith(AppTestRunner.class)
public class EncounterTest {

    /**
     * A new stub is assigned before each test and stopped after it.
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

    @Test
    public void listsThePatientsEncountersAndOpensOne() throws Exception {
        NewPatientDetailActivity hub = PatientHubTest.openHub("Paula Patient");
        // Reaches the encounter screen through the hub option titled by R.string.title_encounter.
        EncounterActivity encounters = PatientHubTest.openOption(hub, R.string.title_encounter, EncounterActivity.class);
        RecyclerView list = encounters.findViewById(R.id.rcyEncounter);
        // Waiting for a known row means the later presence and absence checks run on a loaded
        // list.
        assertTrue(Backend.await(() -> list.getAdapter() != null && Backend.scrollTo(list, "Diabetes consultation") != null));
        assertNotNull(Backend.scrollTo(list, "Diet video check-in"));
        assertNotNull(Backend.scrollTo(list, "Wound dressing visit"));
        // Peter's video consultation is not Paula's.
        assertNull(Backend.scrollTo(list, "Medication follow-up"));

        Backend.tap(Backend.scrollTo(list, "Diabetes consultation"));
        Intent details = shadowOf(encounters).getNextStartedActivity();
        assertEquals(AppointmentDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The -1 default makes a missing scheduleId extra fail the assertion.
        assertEquals(606, details.getIntExtra("scheduleId", -1));

        Backend.tap(Backend.scrollTo(list, "Wound dressing visit"));
        // getNextStartedActivity takes the recorded intents one at a time, so this call returns
        // the visit's intent and not the earlier appointment's.
        Intent visit = shadowOf(encounters).getNextStartedActivity();
        assertEquals(HomeVisitDetailsActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals(608, visit.getIntExtra("scheduleId", -1));
    }
}
