/*
 * Exercises the patient's home tab against a fresh BackendStub per test. After sign-in it checks
 * the device readings, the unread message badge, the pill pager's time slots and the pending
 * survey. It marks the morning slot as taken, then follows the survey, a reading tile and the
 * Chats row to their screens. Finally it adds a manual reading through the vitals screen and
 * expects the home tile to show it. The second test stops the backend after sign-in and expects
 * the error view.
 */
package com.valmetra.chronic.dashboard;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import java.util.Calendar;

import com.brareren.hicarelibrary.communication.fragments.ConnectChatFragment;
import com.brareren.hicarelibrary.vitalsreadings.activity.AddManualReadingsActivity;
import com.brareren.hicarelibrary.vitalsreadings.activity.VitalsReadingsActivity;
import com.google.android.material.tabs.TabLayout;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.app.ChronicApplication;
import com.valmetra.chronic.auth.activities.LoginScreen;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.dashboard.fragment.ConnectFragment;
import com.valmetra.chronic.dashboard.fragment.PatientHomeFragment;
import com.valmetra.chronic.more.activites.SurveyQuestionActivity;
import com.valmetra.chronic.more.model.SurveyListModel;
import com.valmetra.chronic.vitals.ManualReadingTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import com.valmetra.chronic.AppTestRunner;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient's home tab shows the latest vitals, today's pills, the pending survey and
 * the unread message count, and marks a time slot's pills as taken.
 */
@RunWith(AppTestRunner.class)
public class PatientHomeTest {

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
    public void homeTabShowsVitalsPillsSurveyAndMessages() throws Exception {
        PatientDashboardActivity dashboard = Backend.signIn("patient", "patient123", PatientDashboardActivity.class);
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PatientHomeFragment);

        RecyclerView readings = dashboard.findViewById(R.id.rcyDeviceReadings);
        // Two device tiles, one of which shows the 150/92 reading that is tapped later.
        assertTrue(Backend.await(() -> readings.getAdapter().getItemCount() == 2));
        assertNotNull(Backend.scrollTo(readings, "150/92"));

        TextView badge = dashboard.findViewById(R.id.tvMessageCount);
        // two unread e-mails, one chat and the missed call
        assertTrue(Backend.await(() -> badge.isShown() && "4".contentEquals(badge.getText())));
        // The application keeps a static reference to the badge, and the check is for identity, so
        // it must be this dashboard's own view and not a copy.
        assertTrue(ChronicApplication.messageCountBadge == badge);
        assertNotNull(Backend.scrollTo(dashboard.findViewById(R.id.rcyLatestCommunication), dashboard.getString(R.string.communication_messages)));

        ViewPager pills = dashboard.findViewById(R.id.vpMedication);
        // Both slot pages must be attached before page() can find them; it returns null for a slot
        // not yet rendered.
        assertTrue(Backend.await(() -> page(pills, "08:00 AM") != null && page(pills, "06:00 PM") != null));
        View morning = page(pills, "08:00 AM");
        assertNotNull(Backend.scrollTo(morning.findViewById(R.id.rcyPillDetails), "Lisinopril"));
        // The morning slot already shows the Taken label before anything is marked.
        assertNotNull(Backend.findText(morning, dashboard.getString(R.string.taken)));
        Backend.tap(morning.findViewById(R.id.tvMarkAllAsTaken));
        // Marking all as taken records two entries in the backend's medication log, and the button
        // then disappears. The page is looked up again because the slot may be re-rendered.
        assertTrue(Backend.await(() -> backend.medicationLog.size() == 2
                && page(pills, "08:00 AM").findViewById(R.id.tvMarkAllAsTaken).getVisibility() == View.GONE));
        // Only the tapped slot changes; the evening slot's button stays visible.
        assertTrue(page(pills, "06:00 PM").findViewById(R.id.tvMarkAllAsTaken).isShown());

        ViewPager surveys = dashboard.findViewById(R.id.vpSurvey);
        assertTrue(Backend.await(() -> Backend.findText(surveys, "Weekly wellbeing check") != null));
        Backend.tap(Backend.findText(surveys, dashboard.getString(R.string.take_survey)));
        Intent survey = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SurveyQuestionActivity.class.getName(), survey.getComponent().getClassName());
        // The survey is passed to SurveyQuestionActivity as a serialized SurveyListBean, and its
        // id identifies which survey opens.
        assertEquals(7, ((SurveyListModel.PayloadBean.SurveyListBean) survey.getSerializableExtra("surveydata")).getSurveyID());

        Backend.tap(Backend.scrollTo(readings, "150/92"));
        Intent vitals = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(VitalsReadingsActivity.class.getName(), vitals.getComponent().getClassName());
        // The reading tile passes its device type id, with -1 catching a missing extra.
        assertEquals(4, vitals.getIntExtra("deviceTypeId", -1));

        // The Chats row opens the Connect tab on its Chat page.
        Backend.tap(Backend.scrollTo(dashboard.findViewById(R.id.rcyLatestCommunication), dashboard.getString(R.string.communication_chats)));
        assertTrue(Backend.await(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ConnectFragment));
        // The Chat page is tab position 2 in the Connect tab layout.
        assertEquals(2, ((TabLayout) dashboard.findViewById(R.id.tlConnect)).getSelectedTabPosition());
        Fragment connect = dashboard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The chat page is a child fragment inside ConnectFragment's own container, so the lookup
        // goes through the child fragment manager.
        assertTrue(Backend.await(() -> connect.getChildFragmentManager().findFragmentById(R.id.connectContainer) instanceof ConnectChatFragment));

        // A reading the patient adds a minute ago is the one its device's tile shows.
        VitalsReadingsActivity vitalsScreen = Robolectric.buildActivity(VitalsReadingsActivity.class, vitals).setup().get();
        assertTrue(Backend.await(() -> vitalsScreen.findViewById(R.id.fabInsertManual).isShown()));
        // ManualReadingTest's helpers open the add form and set its date and time from the
        // Calendar passed in.
        AddManualReadingsActivity form = ManualReadingTest.openForm(vitalsScreen);
        Calendar aMinuteAgo = Calendar.getInstance();
        aMinuteAgo.add(Calendar.MINUTE, -1);
        ManualReadingTest.pick(form, aMinuteAgo);
        Backend.type(form.findViewById(R.id.edt_value1), "184");
        // The first two values form the 184/96 that the home tile is later expected to show.
        Backend.type(form.findViewById(R.id.edt_value2), "96");
        Backend.type(form.findViewById(R.id.edt_value3), "80");
        form.findViewById(R.id.btnAddmanualreading).performClick();
        assertTrue(Backend.await(() -> "Reading added successfully".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // Returning to the home item reloads the tab, so the tiles are polled until the new
        // reading appears.
        dashboard.findViewById(R.id.navigation_home).performClick();
        assertTrue(Backend.await(() -> Backend.scrollTo(dashboard.findViewById(R.id.rcyDeviceReadings), "184/96") != null));
    }

    @Test
    public void unreachableServerShowsTheServerError() throws Exception {
        // Signs in by hand to capture the dashboard intent before the dashboard exists, so the
        // backend can be stopped first.
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((TextView) login.findViewById(R.id.editTextUsername)).setText("patient");
        ((TextView) login.findViewById(R.id.editTextPassword)).setText("patient123");
        login.findViewById(R.id.tvLogin).performClick();
        assertTrue(Backend.await(login::isFinishing));
        Intent next = shadowOf(login).getNextStartedActivity();
        backend.stop();

        PatientDashboardActivity dashboard = Robolectric.buildActivity(PatientDashboardActivity.class, next).setup().get();
        View error = dashboard.findViewById(R.id.llError);
        assertTrue(Backend.await(error::isShown));
        assertNotNull(Backend.findText(error, dashboard.getString(R.string.server_error)));
        assertTrue(dashboard.findViewById(R.id.llContent).getVisibility() == View.GONE);
    }

    /** The pill pager's page for the time slot showing this time, or null. */
    private static View page(ViewPager pager, String time) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = ((ViewGroup) pager).getChildAt(i);
            if (Backend.findText(page.findViewById(R.id.tvTime), time) != null) {
                return page;
            }
        }
        return null;
    }
}
