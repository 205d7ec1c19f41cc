/*
 * Robolectric tests of the patient's survey screens: the pending and completed lists, search, the
 * answers of a completed survey and filling in a pending survey. openSurveys signs in and follows
 * the More tab to SurveyActivity, openAnswers goes from a completed row to SurveyDetailsActivity,
 * and answer reads one question's answer there. Every step that depends on the backend polls with
 * Backend.await, because lists and details load asynchronously. Submission is confirmed through
 * the request log the backend keeps, and the list controller is stopped and restarted so the list
 * reloads after a survey is taken.
 */
package com.valmetra.chronic.more;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.more.activites.SurveyActivity;
import com.valmetra.chronic.more.activites.SurveyDetailsActivity;
import com.valmetra.chronic.more.activites.SurveyQuestionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient's surveys from the More tab, pending and completed, a completed
 * survey's answers, and taking a pending survey (a required question left empty is refused; once
 * submitted it is listed as completed with the answers given).
 */
@RunWith(AppTestRunner.class)
public class SurveyTest {

    /**
     * The submit call in the "METHOD path" form the backend records in its requests list; tests
     * assert whether that entry is present.
     */
    private static final String SUBMIT = "POST /api/v2/clients/1/users/101/surveys/7/submit";

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        // A fresh backend per test, so the submitted survey in one test does not change the lists
        // another test sees.
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Signs in as the patient, taps "My surveys" on the More tab and opens the screen it starts. */
    private static ActivityController<SurveyActivity> openSurveys() throws Exception {
        // Each call signs in again and builds a new dashboard, so tests share no screens.
        PatientDashboardActivity dashboard = Backend.signIn("patient", "patient123", PatientDashboardActivity.class);
        dashboard.findViewById(R.id.more).performClick();
        String row = dashboard.getString(R.string.title_my_surveys);
        assertTrue(Backend.await(() -> dashboard.findViewById(R.id.rcyMoreOptions) != null
                && Backend.scrollTo(dashboard.findViewById(R.id.rcyMoreOptions), row) != null));
        Backend.tap(Backend.scrollTo(dashboard.findViewById(R.id.rcyMoreOptions), row));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SurveyActivity.class.getName(), next.getComponent().getClassName());
        // Returns the controller rather than the activity, so the caller can stop and restart the
        // list later.
        return Robolectric.buildActivity(SurveyActivity.class, next).setup();
    }

    /** Taps "View answers" on the completed survey's row and opens the details screen. */
    private static SurveyDetailsActivity openAnswers(SurveyActivity surveys, String name) {
        // scrollTo returns null when no row matches, and the getId call below then throws, failing
        // the test at this point.
        View row = Backend.scrollTo(surveys.findViewById(R.id.rcySurveyCompleted), name);
        // Climbs from the matched title view up to the row root with id mainLayout, so the button
        // looked up next belongs to this survey and not another.
        while (row.getId() != R.id.mainLayout) {
            row = (View) row.getParent();
        }
        Backend.tap(row.findViewById(R.id.btnViewSurvey));
        Intent next = shadowOf(surveys).getNextStartedActivity();
        assertEquals(SurveyDetailsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SurveyDetailsActivity.class, next).setup().get();
    }

    /** The answer shown under the question, once the details have loaded. */
    private static String answer(SurveyDetailsActivity details, String question) throws InterruptedException {
        RecyclerView rows = details.findViewById(R.id.rcySurveyDetails);
        // Polls until the question is bound, since the details load after the screen is set up.
        assertTrue(Backend.await(() -> Backend.scrollTo(rows, question) != null));
        // The answer view is a sibling of the question text, so it is looked up from the
        // question's parent.
        View row = (View) Backend.scrollTo(rows, question).getParent();
        return ((TextView) row.findViewById(R.id.tvAnswer)).getText().toString();
    }

    /**
     * Depth-first search in child order that returns the first descendant of the given type, or
     * null when there is none; for example, with the form holding a layout that wraps a RatingBar,
     * a RatingBar search descends into that layout and returns it.
     */
    private static <T extends View> T first(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            // A nested group is searched only when it holds a match, and the match from that
            // search is returned, so earlier siblings always win over later ones.
            if (child instanceof ViewGroup && first((ViewGroup) child, type) != null) {
                return first((ViewGroup) child, type);
            }
        }
        return null;
    }

    @Test
    public void listsPendingAndCompletedSurveysAndShowsTheAnswers() throws Exception {
        SurveyActivity surveys = openSurveys().get();
        View screen = surveys.getWindow().getDecorView();
        RecyclerView pending = surveys.findViewById(R.id.rcySurveyPending);
        assertTrue(Backend.await(() -> Backend.scrollTo(pending, "Weekly wellbeing check") != null));
        // The pending row also shows the survey's question text, not only its title.
        assertNotNull(Backend.scrollTo(pending, "How have you felt this week?"));

        EditText search = surveys.findViewById(R.id.etSearch);
        search.setText("knee");
        // A word that matches no survey replaces the list with the no-results message.
        assertTrue(Backend.await(() -> Backend.findText(screen, surveys.getString(R.string.no_results_found)) != null));
        search.setText("nina");
        // "nina" is in neither the title nor the question text, so the filter also checks some
        // other field of the survey.
        assertTrue(Backend.await(() -> Backend.findText(screen, surveys.getString(R.string.no_results_found)) == null
                && Backend.scrollTo(pending, "Weekly wellbeing check") != null));
        // The filter is cleared so the completed list checked next is not filtered.
        search.setText("");

        ((TabLayout) surveys.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        RecyclerView completed = surveys.findViewById(R.id.rcySurveyCompleted);
        assertTrue(Backend.await(() -> completed.isShown() && Backend.scrollTo(completed, "Medication side effects") != null));
        // Only one list is shown at a time; selecting the second tab hides the pending list.
        assertFalse(pending.isShown());
        assertEquals(1, completed.getAdapter().getItemCount());

        SurveyDetailsActivity details = openAnswers(surveys, "Medication side effects");
        assertEquals("No", answer(details, "Did you miss a dose this week?"));
        // A multi-choice answer appears as its options joined with ", ".
        assertEquals("Nausea, Tiredness", answer(details, "Which side effects did you notice?"));
        assertEquals("7", answer(details, "How many hours did you sleep last night?"));
        assertEquals("Medication side effects", ((TextView) details.findViewById(R.id.tvSurveyTitle)).getText().toString());
        assertFalse(details.findViewById(R.id.tvAcknowledge).isShown());
    }

    @Test
    public void takingAPendingSurveyRefusesAnEmptyRequiredAnswerThenListsItCompleted() throws Exception {
        // The controller is kept so the list can be stopped while the question screen is open and
        // restarted afterwards.
        ActivityController<SurveyActivity> list = openSurveys();
        SurveyActivity surveys = list.get();
        RecyclerView pending = surveys.findViewById(R.id.rcySurveyPending);
        assertTrue(Backend.await(() -> Backend.scrollTo(pending, surveys.getString(R.string.take_survey)) != null));
        Backend.tap(Backend.scrollTo(pending, surveys.getString(R.string.take_survey)));
        Intent take = shadowOf(surveys).getNextStartedActivity();
        assertEquals(SurveyQuestionActivity.class.getName(), take.getComponent().getClassName());
        // Stopping the list models leaving it for the question screen; the restart further down
        // then makes it load again.
        list.pause().stop();

        SurveyQuestionActivity questions = Robolectric.buildActivity(SurveyQuestionActivity.class, take).setup().get();
        ViewGroup form = questions.findViewById(R.id.llQuestions);
        // Questions are numbered, and a trailing " *" marks a required one.
        assertTrue(Backend.await(() -> Backend.findText(form, "1. How do you feel today? *") != null));
        assertNotNull(Backend.findText(form, "5. When do you usually take your medicines?"));

        // the required question is still unanswered: refused, nothing is sent
        Backend.findText(form, "Headache").performClick();
        Backend.tap(questions.findViewById(R.id.tvSubmit));
        // The refusal is reported by a toast, no submit request is sent and the screen stays open.
        assertEquals(questions.getString(R.string.please_answer_required_questions), ShadowToast.getTextOfLatestToast());
        assertFalse(backend.requests.contains(SUBMIT));
        assertFalse(questions.isFinishing());

        // Answers the required first question, which the earlier attempt left empty.
        Backend.findText(form, "So-so").performClick();
        first(form, RatingBar.class).setRating(4);
        first(form, EditText.class).setText("Slept better after the new dose");
        // The option at index 3 is the one shown as "Morning and evening" among the answers
        // checked at the end.
        first(form, Spinner.class).setSelection(3);
        Backend.tap(questions.findViewById(R.id.tvSubmit));
        // The screen finishes only after the submission completes, so the wait must come before
        // checking the request log.
        assertTrue(Backend.await(questions::isFinishing));
        assertTrue(backend.requests.contains(SUBMIT));
        assertEquals(questions.getString(R.string.survey_submitted_successfully), ShadowToast.getTextOfLatestToast());

        // back on the list, which reloads: nothing pending, the survey is completed with its answers
        list.restart().resume();
        // Once reloaded, the pending list is empty and shows the no-survey message.
        assertTrue(Backend.await(() -> Backend.findText(surveys.getWindow().getDecorView(), surveys.getString(R.string.no_survey)) != null));
        ((TabLayout) surveys.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        RecyclerView completed = surveys.findViewById(R.id.rcySurveyCompleted);
        assertTrue(Backend.await(() -> completed.isShown() && Backend.scrollTo(completed, "Weekly wellbeing check") != null));

        SurveyDetailsActivity details = openAnswers(surveys, "Weekly wellbeing check");
        assertEquals("So-so", answer(details, "How do you feel today?"));
        assertEquals("Headache", answer(details, "Which of these did you have this week?"));
        assertEquals("4", answer(details, "How well did you sleep?"));
        assertEquals("Slept better after the new dose", answer(details, "Anything else for your care team?"));
        assertEquals("Morning and evening", answer(details, "When do you usually take your medicines?"));
    }

    @Test
    public void answersOpenedOfflineLeaveNoLoaderOnScreen() throws Exception {
        SurveyActivity surveys = openSurveys().get();
        ((TabLayout) surveys.findViewById(R.id.tabs)).getTabAt(1).view.performClick();
        RecyclerView completed = surveys.findViewById(R.id.rcySurveyCompleted);
        assertTrue(Backend.await(() -> completed.isShown() && Backend.scrollTo(completed, "Medication side effects") != null));

        // With no active network, opening the answers must fail without ever reaching the backend.
        shadowOf((ConnectivityManager) surveys.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SurveyDetailsActivity details = openAnswers(surveys, "Medication side effects");
        // The offline message appears inside the error layout instead of the answer list.
        assertNotNull(Backend.findText(details.findViewById(R.id.llError), details.getString(R.string.no_internet_connection_message)));
        // The latest dialog, the loader, must already be dismissed, so the offline path leaves no
        // spinner over the error.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
