/*
 * Follows the survey review path from the patient hub: Surveys, the Completed tab, the taken
 * survey's alerts, and the acknowledge screen for its alerting answer. openAlerts walks that path
 * once, checking counts and answers at each step, and returns the alerts controller so a test can
 * stop it while the acknowledge screen is on top and restart it afterwards, which reloads the
 * answers. open builds each next screen from the intent the previous one recorded. One test saves
 * a note and then sees it shown read-only on a second visit; the other checks that a note of
 * spaces is refused without a request.
 */
package com.valmetra.chronic.patient;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.activity.NurseSurveyActivity1;
import com.valmetra.chronic.patient.activity.PatientSurveyAlertsAcknowledgeActivity;
import com.valmetra.chronic.patient.activity.PatientSurveyAlertsActivity;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The nurse reviews a patient's completed survey from the hub's Surveys, reads its answers
 * and acknowledges an alerting answer with a note; the answer then shows acknowledged and the note
 * is read back from the stand-in. An empty note is refused.
 */
@RunWith(AppTestRunner.class)
public class SurveyAnswersTest {

    /**
     * The request the stub logs when an acknowledgement note is saved; its path carries user 201
     * but no patient or survey id.
     */
    private static final String NOTE = "POST /api/v1/users/201/note";
    /**
     * The question whose answer raised the alert, used to find its row on both the answers and the
     * acknowledge screens.
     */
    private static final String SIDE_EFFECTS = "Which side effects did you notice?";

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup takes the activity to resumed, and the controller is returned so callers can drive
        // its lifecycle further.
        return Robolectric.buildActivity(expected, next).setup();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row of the question shown with this text in a list. */
    private static View row(RecyclerView list, String text) {
        View shown = Backend.scrollTo(list, text);
        // scrollTo yields the matched text view, whose parent is the row holding the answer and
        // acknowledge views; null is passed on when the text is not listed.
        return shown == null ? null : (View) shown.getParent();
    }

    /** Hub -> Surveys -> Completed tab -> "View alerts" of the taken survey: its answers, loaded. */
    private ActivityController<PatientSurveyAlertsActivity> openAlerts() throws Exception {
        NurseSurveyActivity1 surveys = PatientHubTest.openOption(PatientHubTest.openHub("Paula Patient"), R.string.title_surveys, NurseSurveyActivity1.class);
        RecyclerView pending = surveys.findViewById(R.id.rcySurveyPending);
        // The Pending tab loads first; waiting for its survey means the survey data has arrived
        // before switching tabs.
        assertTrue(Backend.await(() -> Backend.scrollTo(pending, "Weekly wellbeing check") != null));

        ((TabLayout) surveys.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView completed = surveys.findViewById(R.id.rcySurveyCompleted);
        assertTrue(Backend.await(() -> completed.getAdapter().getItemCount() == 1));
        View taken = row(completed, "Medication side effects");
        // one answer (the side effects) raised an alert
        assertEquals("1", text(taken, R.id.tvAlertsCount));
        Backend.tap(taken.findViewById(R.id.llViewAlert));

        ActivityController<PatientSurveyAlertsActivity> alerts = open(surveys, PatientSurveyAlertsActivity.class);
        RecyclerView answers = alerts.get().findViewById(R.id.rcySurveyDetails);
        // The three answers load after the screen opens; their count is the sign that the survey
        // request has been answered.
        assertTrue(Backend.await(() -> answers.getAdapter().getItemCount() == 3));
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/201/surveys/5"));
        assertEquals("Medication side effects", text(alerts.get().getWindow().getDecorView(), R.id.tvSurveyTitle));
        assertEquals("No", text(row(answers, "Did you miss a dose this week?"), R.id.tvAnswer));
        assertEquals("7", text(row(answers, "How many hours did you sleep last night?"), R.id.tvAnswer));
        View sideEffects = row(answers, SIDE_EFFECTS);
        assertEquals("Nausea, Tiredness", text(sideEffects, R.id.tvAnswer));
        // An alerting answer not yet acknowledged offers the Acknowledge action.
        assertTrue(sideEffects.findViewById(R.id.tvAcknowledge).isShown());
        return alerts;
    }

    @Test
    public void acknowledgedAnswerShowsAcknowledgedWithItsNote() throws Exception {
        ActivityController<PatientSurveyAlertsActivity> alerts = openAlerts();
        RecyclerView answers = alerts.get().findViewById(R.id.rcySurveyDetails);
        Backend.tap(row(answers, SIDE_EFFECTS).findViewById(R.id.tvAcknowledge));
        // The answers screen is stopped while the acknowledge screen is on top, so the later
        // restart reloads it as a real return would.
        alerts.pause().stop();
        PatientSurveyAlertsAcknowledgeActivity acknowledge = open(alerts.get(), PatientSurveyAlertsAcknowledgeActivity.class).get();
        View screen = acknowledge.getWindow().getDecorView();
        assertEquals(SIDE_EFFECTS, text(screen, R.id.tvQuestion));
        assertEquals("Nausea, Tiredness", text(screen, R.id.tvAnswer));

        Backend.type(acknowledge.findViewById(R.id.etAcknowledgeNote), "Called Paula: the nausea should pass within a week");
        Backend.tap(acknowledge.findViewById(R.id.tvAcknowledge));
        // The acknowledge screen finishes only after its save, so the request log and toast are
        // checked after this wait.
        assertTrue(Backend.await(acknowledge::isFinishing));
        assertTrue(backend.requests.contains(NOTE));
        assertEquals("The response has been acknowledged", ShadowToast.getTextOfLatestToast());

        // back on the answers, reloaded: the answer is acknowledged
        alerts.restart().start().resume();
        // The row is looked up again inside the wait because the reload rebinds the list's rows.
        assertTrue(Backend.await(() -> row(answers, SIDE_EFFECTS).findViewById(R.id.tvAcknowledged).isShown()));
        assertFalse(row(answers, SIDE_EFFECTS).findViewById(R.id.tvAcknowledge).isShown());

        // its note is read back from the stand-in, not editable any more
        Backend.tap(row(answers, SIDE_EFFECTS).findViewById(R.id.tvAcknowledged));
        // Tapping Acknowledged opens the same screen class, this time to show the saved note.
        PatientSurveyAlertsAcknowledgeActivity again = open(alerts.get(), PatientSurveyAlertsAcknowledgeActivity.class).get();
        assertTrue(Backend.await(() -> "Called Paula: the nausea should pass within a week"
                .equals(text(again.getWindow().getDecorView(), R.id.tvAcknowledgeNote))));
        // The note is fetched again by survey response 5 rather than carried in the intent.
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/201/usersurveyresponses/5/acknowledgedsurveyquestion"));
        // On the second visit the edit field and the save action are hidden, so the note cannot be
        // changed.
        assertFalse(again.findViewById(R.id.etAcknowledgeNote).isShown());
        assertFalse(again.findViewById(R.id.tvAcknowledge).isShown());
    }

    @Test
    public void emptyNoteIsRefused() throws Exception {
        ActivityController<PatientSurveyAlertsActivity> alerts = openAlerts();
        RecyclerView answers = alerts.get().findViewById(R.id.rcySurveyDetails);
        Backend.tap(row(answers, SIDE_EFFECTS).findViewById(R.id.tvAcknowledge));
        // The answers screen is not stopped here, since the test never returns to it.
        PatientSurveyAlertsAcknowledgeActivity acknowledge = open(alerts.get(), PatientSurveyAlertsAcknowledgeActivity.class).get();

        Backend.type(acknowledge.findViewById(R.id.etAcknowledgeNote), "   ");
        Backend.tap(acknowledge.findViewById(R.id.tvAcknowledge));
        assertEquals(acknowledge.getString(R.string.please_enter_acknowledge_note), ShadowToast.getTextOfLatestToast());
        assertFalse(acknowledge.isFinishing());
        // The refused note must leave no note request in the stub's log.
        assertFalse(backend.requests.contains(NOTE));
    }
}
