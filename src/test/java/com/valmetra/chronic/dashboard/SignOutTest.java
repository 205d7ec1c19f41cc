package com.valmetra.chronic.dashboard;

import android.app.Dialog;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.auth.activities.LoginScreen;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.utilities.SharedPrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing out from the patient's and the nurse's More tab ends the session on the server
 * and on the device, and returns to the sign-in screen.
 */
@RunWith(AppTestRunner.class)
public class SignOutTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Taps the row, confirms the dialog, and checks what the sign-out left behind. */
    private void signOut(AppCompatActivity dashboard, RecyclerView options, String row, int userID) throws Exception {
        assertTrue(backend.signedIn.contains(userID));
        Backend.tap(Backend.scrollTo(options, row));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btnOk).performClick();
        assertTrue(Backend.await(() -> !backend.signedIn.contains(userID)));
        assertTrue(Backend.await(() -> "".equals(SharedPrefsUtils.getStringPreference(dashboard, "userdetails"))));
        assertFalse(SharedPrefsUtils.getBooleanPreference(dashboard, "isLogin", true));
        // A reply of the open tab that lands after the sign-out finds no user and opens the
        // sign-in screen once more, without flags; the started list gives the newest first.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        while (next != null && LoginScreen.class.getName().equals(next.getComponent().getClassName())
                && (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) == 0) {
            next = shadowOf(dashboard).getNextStartedActivity();
        }
        assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void patientSignsOutFromMore() throws Exception {
        PatientDashboardActivity dashboard = Backend.signIn("patient", "patient123", PatientDashboardActivity.class);
        dashboard.findViewById(R.id.more).performClick();
        Backend.await(() -> dashboard.findViewById(R.id.rcyMoreOptions) != null);
        signOut(dashboard, dashboard.findViewById(R.id.rcyMoreOptions), dashboard.getString(R.string.title_sign_out), 101);
    }

    @Test
    public void nurseSignsOutFromMore() throws Exception {
        NurseDashboardActivity dashboard = Backend.signIn("nurse", "nurse123", NurseDashboardActivity.class);
        dashboard.findViewById(R.id.more).performClick();
        Backend.await(() -> dashboard.findViewById(R.id.recyclerView) != null);
        signOut(dashboard, dashboard.findViewById(R.id.recyclerView), "Sign Out", 201);
    }
}
