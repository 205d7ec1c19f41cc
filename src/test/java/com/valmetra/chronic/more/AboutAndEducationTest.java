/*
 * Opens the Education and About screens from the patient's and the nurse's More lists, checks the
 * intent each row starts, then builds the target screen from that intent and reads its texts. The
 * Education test goes through DevicesAndDirectoryTest.openFromMore, while the nurse test taps its
 * own list. The BackendStub serves the sign-ins and is stopped after each test.
 */
package com.valmetra.chronic.more;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.brareren.hicarelibrary.common.activity.WebViewActivity;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.BuildConfig;
import com.valmetra.chronic.R;
import com.valmetra.chronic.common.ClientConstants;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;
import com.valmetra.chronic.more.activites.AboutActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Education opens the web page built for the signed-in patient (the page itself is not
 * loaded here), and About, from the patient's and the nurse's More, shows the app and its version.
 */
@RunWith(AppTestRunner.class)
public class AboutAndEducationTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static String text(Activity screen, int id) {
        // The id must exist and be a TextView; otherwise the test fails with an exception instead
        // of an assertion message.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void assertShowsAppAndVersion(AboutActivity about) {
        assertEquals("About", text(about, R.id.tvToolbarTitle));
        assertEquals("Chronic Care", text(about, R.id.tvAppName));
        // For VERSION_NAME 2.1 and VERSION_CODE 42, the expected line is "Version 2.1 (42)".
        assertEquals("Version " + BuildConfig.VERSION_NAME + " (" + BuildConfig.VERSION_CODE + ")", text(about, R.id.tvVersion));
    }

    @Test
    public void educationOpensThePageOfTheSignedInPatient() throws Exception {
        WebViewActivity education = DevicesAndDirectoryTest.openFromMore(R.string.title_education, WebViewActivity.class);
        String url = education.getIntent().getStringExtra("url");
        // The patient's id 101 is appended to the constant, so together with the next check the
        // constant must end in "&userguid=".
        assertEquals(ClientConstants.EDUCATION_URL + "101", url);
        assertTrue(url.startsWith("https://healthfeed.example/") && url.endsWith("&userguid=101"));
        assertEquals("Education", text(education, R.id.tvToolbarTitle));
    }

    @Test
    public void patientAboutShowsTheAppAndItsVersion() throws Exception {
        assertShowsAppAndVersion(DevicesAndDirectoryTest.openFromMore(R.string.title_about, AboutActivity.class));
    }

    @Test
    public void nurseAboutShowsTheAppAndItsVersion() throws Exception {
        NurseDashboardActivity dashboard = Backend.signIn("nurse", "nurse123", NurseDashboardActivity.class);
        dashboard.findViewById(R.id.more).performClick();
        // The nurse's More list uses the recyclerView id, not the patient's rcyMoreOptions.
        assertTrue(Backend.await(() -> dashboard.findViewById(R.id.recyclerView) != null
                && Backend.scrollTo(dashboard.findViewById(R.id.recyclerView), "About") != null));
        Backend.tap(Backend.scrollTo(dashboard.findViewById(R.id.recyclerView), "About"));
        // The About screen is built from the recorded intent, so any extras the dashboard put on
        // it reach the activity.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        assertShowsAppAndVersion(Robolectric.buildActivity(AboutActivity.class, next).setup().get());
    }
}
