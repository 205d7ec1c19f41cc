/*
 * Exercises the care circle screens through Robolectric against a backend started for each test,
 * which records every request as a "METHOD path" string. Patient tests sign in, open the circle
 * from the More tab and wait for the two seeded caregivers. Each action then goes through a
 * confirm dialog or the invite form, and the test checks the recorded request, the toast and the
 * reloaded list. open builds the next activity from the intent the previous screen started and
 * asserts its class. The nurse test reaches the same circle from the patient hub and checks the
 * list, then checks that reopening the screen asks the service again.
 */
package com.valmetra.chronic.more;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.more.activites.CareCircleActivity;
import com.valmetra.chronic.more.activites.CareCircleInviteActivity;
import com.valmetra.chronic.patient.activity.MoreActivity;
import com.valmetra.chronic.patient.PatientHubTest;
import com.valmetra.chronic.patient.activity.NurseCareCircleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient's care circle from the More tab (deactivate and remove a caregiver
 * after a confirm dialog, invite one by e-mail) and the nurse's read-only list of the same circle.
 */
@RunWith(AppTestRunner.class)
public class CareCircleTest {

    /**
     * Compared for exact equality against recorded requests, so both the method and the full path
     * must match.
     */
    private static final String CARETAKERS = "GET /api/v1/clients/1/users/101/patients/101/caretakers";
    /**
     * Only its presence is checked: absent after refused input, present after a valid invite.
     */
    private static final String ADD = "POST /api/v1/clients/1/users/101/patients/101/addcaretaker";

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Signs in as the patient, taps "Care circles" on the More tab and waits for both caregivers. */
    private CareCircleActivity openCareCircle() throws Exception {
        // The More tab's options list fills asynchronously, so the row is awaited before it is
        // tapped.
        PatientDashboardActivity dashboard = Backend.signIn("patient", "patient123", PatientDashboardActivity.class);
        dashboard.findViewById(R.id.more).performClick();
        String row = dashboard.getString(R.string.title_care_circles);
        // Both the list view and the row must exist; scrollTo returns null until a row with that
        // text is bound.
        assertTrue(Backend.await(() -> dashboard.findViewById(R.id.rcyHorizontalOptions) != null
                && Backend.scrollTo(dashboard.findViewById(R.id.rcyHorizontalOptions), row) != null));
        Backend.tap(Backend.scrollTo(dashboard.findViewById(R.id.rcyHorizontalOptions), row));
        CareCircleActivity circle = open(dashboard, CareCircleActivity.class);
        // The adapter may be attached after setup, so it is checked for null first; 2 is the
        // number of caregivers the seeded patient has.
        assertTrue(Backend.await(() -> members(circle).getAdapter() != null && members(circle).getAdapter().getItemCount() == 2));
        return circle;
    }

    private static <T extends Activity> T open(Activity from, Class<T> expected) {
        // If the screen started nothing, next is null and the test fails at getComponent instead
        // of at the assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup runs the activity through create, start and resume and makes it visible, so its
        // views are ready when it is returned.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private static RecyclerView members(CareCircleActivity circle) {
        return circle.findViewById(R.id.recyclerView);
    }

    /** The row of the member shown under this name, or null. */
    private static View row(CareCircleActivity circle, String name) {
        // The parent of the view showing the name is taken as the row, so the layout must keep the
        // name directly under the row root. Returns null when no row shows the name, which the
        // removal test relies on.
        View shown = Backend.scrollTo(members(circle), name);
        return shown == null ? null : (View) shown.getParent();
    }

    /** Confirms the dialog the last tap opened, after checking that it asks about this member. */
    private static void confirm(String name) {
        // Relies on the last tap having shown a dialog; if an older dialog were picked up, the
        // isShowing or message check would catch it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The message must end with a space, the name and a question mark, as in "Do you want to
        // deactivate Paul Carer?".
        assertTrue(((TextView) dialog.findViewById(R.id.tvConfirmationMessage)).getText().toString().endsWith(" " + name + "?"));
        dialog.findViewById(R.id.btnOk).performClick();
    }

    private long count(String request) {
        // Counts exact matches over every request recorded since the backend started, so tests
        // compare a count taken before an action with one taken after it.
        return backend.requests.stream().filter(request::equals).count();
    }

    @Test
    public void deactivatedCaregiverShowsOffAsTheStandInStoredIt() throws Exception {
        CareCircleActivity circle = openCareCircle();
        SwitchCompat paul = row(circle, "Paul Carer").findViewById(R.id.userStatus);
        assertTrue(paul.isChecked());
        // Number of list loads before the toggle, so the later check can see that the list was
        // reloaded.
        long loads = count(CARETAKERS);

        // Clicking the switch asks for confirmation first; the dialog text is compared in full
        // here and only by its ending in confirm.
        paul.performClick();
        assertEquals("Do you want to deactivate Paul Carer?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirmationMessage)).getText().toString());
        confirm("Paul Carer");
        // Awaited because the request goes out asynchronously after OK is clicked.
        assertTrue(Backend.await(() -> backend.requests.contains("PUT /api/v1/clients/1/users/301/groups/4001/2")));
        assertTrue(Backend.await(() -> "The user Paul Carer has been deactivated successfully".equals(ShadowToast.getTextOfLatestToast())));
        // the list is read back from the stand-in after the change
        assertTrue(Backend.await(() -> count(CARETAKERS) > loads));
        // The row is looked up again on each poll, because the reload rebinds rows and the earlier
        // switch view may no longer show Paul.
        assertTrue(Backend.await(() -> !((SwitchCompat) row(circle, "Paul Carer").findViewById(R.id.userStatus)).isChecked()));
        // Clara's switch stays on, so only the confirmed member changed.
        assertTrue(((SwitchCompat) row(circle, "Clara Friend").findViewById(R.id.userStatus)).isChecked());
    }

    @Test
    public void removingTheLastCaregiverOpensTheInvite() throws Exception {
        CareCircleActivity circle = openCareCircle();
        Backend.tap(row(circle, "Clara Friend").findViewById(R.id.removeCareCircle));
        confirm("Clara Friend");
        // Removal sends a different request from deactivation; after it the list shrinks to one
        // member.
        assertTrue(Backend.await(() -> backend.requests.contains("PUT /api/v1/clients/1/users/302/groups/4002/0")));
        assertTrue(Backend.await(() -> members(circle).getAdapter().getItemCount() == 1));
        // row returns null once no view shows the name.
        assertNull(row(circle, "Clara Friend"));

        // Removing the last remaining caregiver finishes the circle screen and starts the invite
        // screen instead of leaving an empty list.
        Backend.tap(row(circle, "Paul Carer").findViewById(R.id.removeCareCircle));
        confirm("Paul Carer");
        assertTrue(Backend.await(circle::isFinishing));
        open(circle, CareCircleInviteActivity.class);
    }

    @Test
    public void inviteRefusesAMalformedEmailThenTheInvitedIsListed() throws Exception {
        CareCircleActivity circle = openCareCircle();
        Backend.tap(circle.findViewById(R.id.inviteUser));
        CareCircleInviteActivity invite = open(circle, CareCircleInviteActivity.class);
        // the caregiver types (the invite goes out as "Family") have arrived
        assertTrue(Backend.await(() -> !invite.databaseHelper.getMasterData(invite, 2).isEmpty()));
        EditText email = invite.findViewById(R.id.edt_email);
        CheckBox terms = invite.findViewById(R.id.careTerm);

        // First attempt: the address is well formed but the terms box is unticked, so the terms
        // validation toast is shown.
        email.setText("maria.carer@example.test");
        invite.findViewById(R.id.tvEmail).performClick();
        assertEquals(invite.getString(R.string.care_circle_validation), ShadowToast.getTextOfLatestToast());

        // The terms are now ticked, but the address has no dot in its domain, so the e-mail check
        // refuses it.
        terms.performClick();
        email.setText("maria.carer@example");
        invite.findViewById(R.id.tvEmail).performClick();
        assertEquals(invite.getString(R.string.enter_a_vaild_email_address), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt reached the backend.
        assertFalse(backend.requests.contains(ADD));

        // Both checks pass, so the invite is posted, the screen finishes and the circle is opened
        // again.
        email.setText("maria.carer@example.test");
        invite.findViewById(R.id.tvEmail).performClick();
        assertTrue(Backend.await(invite::isFinishing));
        assertTrue(backend.requests.contains(ADD));
        assertEquals(invite.getString(R.string.email_sent), ShadowToast.getTextOfLatestToast());
        CareCircleActivity back = open(invite, CareCircleActivity.class);
        // The reopened circle lists three members: the two seeded caregivers plus the invited one.
        assertTrue(Backend.await(() -> members(back).getAdapter() != null && members(back).getAdapter().getItemCount() == 3));
        // The name is shown capitalised, as "Maria...", unlike the address that was typed.
        assertNotNull(row(back, "Maria.carer@example.test"));
    }

    @Test
    public void nurseSeesTheSameCircleFromThePatientsMore() throws Exception {
        // The nurse reaches the patient's More screen through PatientHubTest's hub helpers for
        // Paula.
        MoreActivity moreScreen = PatientHubTest.openOption(PatientHubTest.openHub("Paula Patient"), R.string.title_more, MoreActivity.class);
        RecyclerView tiles = moreScreen.findViewById(R.id.rcyOption);
        // the tile counts the people in the circle
        String tile = moreScreen.getString(R.string.title_care_circles) + " (2)";
        assertTrue(Backend.await(() -> Backend.scrollTo(tiles, tile) != null));
        Backend.tap(Backend.scrollTo(tiles, tile));
        NurseCareCircleActivity circle = open(moreScreen, NurseCareCircleActivity.class);

        RecyclerView list = circle.findViewById(R.id.rcyCareCircle);
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 2));
        // The nurse's request uses a different user segment in the path from the patient's, but
        // the same patient.
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/201/patients/101/caretakers"));
        // The scrollTo result is not null-checked, because the item count was already awaited.
        View paul = (View) Backend.scrollTo(list, "Paul Carer").getParent();
        assertEquals("Family", ((TextView) paul.findViewById(R.id.tvRelation)).getText().toString());
        assertEquals("paul.carer@example.test", ((TextView) paul.findViewById(R.id.tvEmail)).getText().toString());
        assertNotNull(Backend.scrollTo(list, "Clara Friend"));

        // opened again, the stored circle is refreshed from the service
        Robolectric.buildActivity(NurseCareCircleActivity.class, circle.getIntent()).setup();
        // The second screen's load is detected by the request count reaching 2.
        assertTrue(Backend.await(() -> count("GET /api/v1/clients/1/users/201/patients/101/caretakers") == 2));
    }
}
