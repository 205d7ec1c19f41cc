/*
 * Walks the patient's consent list, where a pending form opens its signing WebView. The test does
 * the page's sign-and-return steps over HTTP, and the list shows the form as Signed once its
 * screen is resumed. The nurse's list of the same forms is then checked. status reads a row's
 * status label from either list layout, read fetches a response body, and both tests end by
 * narrowing their list with the search field.
 */
package com.valmetra.chronic.more;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.patient.PatientHubTest;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.more.activites.ConsentFormActivity;
import com.valmetra.chronic.more.activites.ViewEConsentActivity;
import com.valmetra.chronic.patient.activity.MoreActivity;
import com.valmetra.chronic.patient.activity.NurseConsentFormActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient's consent forms with their statuses; a pending form opens its signing page
 * from the stand-in, and reaching the page's return URL closes it, after which the list shows it
 * signed. The nurse lists the same forms for the patient. Both searches find a form by its name.
 */
@RunWith(AppTestRunner.class)
public class ConsentTest {

    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The status shown on the list row of this form. */
    private static String status(RecyclerView list, String form, int rowId, int statusId) {
        // Climbs from the matched text until it reaches the view with the given row id, so one
        // helper serves both layouts despite their different nesting; the row id must be an
        // ancestor of the match.
        View row = Backend.scrollTo(list, form);
        while (row.getId() != rowId) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(statusId)).getText().toString();
    }

    private static String read(HttpURLConnection connection) throws IOException {
        // getInputStream throws on an error status, so a failed request fails the test.
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void signingAPendingFormMarksItSigned() throws Exception {
        PatientDashboardActivity dashboard = Backend.signIn("patient", "patient123", PatientDashboardActivity.class);
        dashboard.findViewById(R.id.more).performClick();
        String option = dashboard.getString(R.string.title_consent_forms);
        assertTrue(Backend.await(() -> dashboard.findViewById(R.id.rcyHorizontalOptions) != null
                && Backend.scrollTo(dashboard.findViewById(R.id.rcyHorizontalOptions), option) != null));
        Backend.tap(Backend.scrollTo(dashboard.findViewById(R.id.rcyHorizontalOptions), option));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ConsentFormActivity.class.getName(), next.getComponent().getClassName());
        // The controller is kept so the list screen can be paused, stopped and later restarted
        // around the signing screen, as when returning to it.
        ActivityController<ConsentFormActivity> controller = Robolectric.buildActivity(ConsentFormActivity.class, next).setup();
        ConsentFormActivity consent = controller.get();

        RecyclerView list = consent.findViewById(R.id.recyclerView);
        // The fixture has four forms, one for each status checked below.
        assertTrue(Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        assertEquals("Pending", status(list, "Remote monitoring consent", R.id.mainLayout, R.id.status));
        assertEquals("Signed", status(list, "Data sharing agreement", R.id.mainLayout, R.id.status));
        // In-progress and declined come from string resources, while Pending and Signed are
        // compared as literals.
        assertEquals(consent.getString(R.string.in_progress), status(list, "Video consultation consent", R.id.mainLayout, R.id.status));
        assertEquals(consent.getString(R.string.declined), status(list, "Research study participation", R.id.mainLayout, R.id.status));

        // a signed form has nothing to sign
        Backend.tap(Backend.scrollTo(list, "Data sharing agreement"));
        // Tapping a signed form starts nothing, so the queue stays empty.
        assertNull(shadowOf(consent).getNextStartedActivity());

        Backend.tap(Backend.scrollTo(list, "Remote monitoring consent"));
        Intent open = shadowOf(consent).getNextStartedActivity();
        assertEquals(ViewEConsentActivity.class.getName(), open.getComponent().getClassName());
        // Form id 31 appears again as the last path segment of the signing URL, after the
        // patient's 101.
        assertEquals(31, open.getIntExtra("econsentID", 0));
        controller.pause().stop();
        ViewEConsentActivity signing = Robolectric.buildActivity(ViewEConsentActivity.class, open).setup().get();
        WebView web = signing.findViewById(R.id.webView);
        // The WebView's URL is loaded asynchronously, so the test waits for it before reading it.
        assertTrue(Backend.await(() -> shadowOf(web).getLastLoadedUrl() != null));
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals(backend.baseUrl() + "econsent/101/31", url);

        // what the WebView does: load the page, post its Sign form, then open the return URL it is given
        String page = read((HttpURLConnection) new URL(url).openConnection());
        assertTrue(page.contains("Remote monitoring consent"));
        // Captures the form action without its leading slash so it can be appended to baseUrl().
        Matcher action = Pattern.compile("action=\"/([^\"]+)\"").matcher(page);
        assertTrue(action.find());
        HttpURLConnection sign = (HttpURLConnection) new URL(backend.baseUrl() + action.group(1)).openConnection();
        sign.setRequestMethod("POST");
        sign.setDoOutput(true);
        sign.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = sign.getOutputStream()) {
            out.write("{\"signedBy\": \"Paula Patient\"}".getBytes(StandardCharsets.UTF_8));
        }
        // The sign response is JSON whose status must be SUCCESS and whose payload carries the
        // return URL.
        JsonObject signed = JsonParser.parseString(read(sign)).getAsJsonObject();
        assertEquals("SUCCESS", signed.get("status").getAsString());
        String returnUrl = signed.getAsJsonObject("payload").get("returnUrl").getAsString();
        assertTrue(returnUrl.startsWith(backend.baseUrl()));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The app's own WebViewClient must claim the return URL (return true) and finish the
        // signing screen.
        assertTrue(client.shouldOverrideUrlLoading(web, returnUrl));
        assertTrue(signing.isFinishing());

        // Restarting and resuming the list brings it back; the status changes to Signed only after
        // that, so it is awaited.
        controller.restart().resume();
        assertTrue(Backend.await(() -> "Signed".equals(status(list, "Remote monitoring consent", R.id.mainLayout, R.id.status))));
        assertEquals("Signed", status(list, "Data sharing agreement", R.id.mainLayout, R.id.status));

        // the search finds a form by its name
        Backend.type(consent.findViewById(R.id.etSearch), "sharing");
        // "sharing" matches a single form name, so the list narrows to one row.
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(Backend.scrollTo(list, "Data sharing agreement") != null);
    }

    @Test
    public void theNurseListsThePatientsForms() throws Exception {
        MoreActivity more = PatientHubTest.openOption(PatientHubTest.openHub("Paula Patient"), R.string.title_more, MoreActivity.class);
        RecyclerView tiles = more.findViewById(R.id.rcyOption);
        // The nurse's tile label adds the form count in parentheses, here " (4)".
        String option = more.getString(R.string.title_consent_forms) + " (4)";
        assertTrue(Backend.await(() -> Backend.scrollTo(tiles, option) != null));
        Backend.tap(Backend.scrollTo(tiles, option));
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(NurseConsentFormActivity.class.getName(), next.getComponent().getClassName());
        // The tile passes the patient's id as the patientId extra.
        assertEquals(101, next.getIntExtra("patientId", 0));

        NurseConsentFormActivity forms = Robolectric.buildActivity(NurseConsentFormActivity.class, next).setup().get();
        RecyclerView list = forms.findViewById(R.id.rcyConsentForm);
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 4));
        assertEquals("Pending", status(list, "Remote monitoring consent", R.id.llParent, R.id.tvStatus));
        assertEquals("Signed", status(list, "Data sharing agreement", R.id.llParent, R.id.tvStatus));
        // The nurse's layout uses llParent and tvStatus, and the declined form reads "Rejected"
        // here.
        assertEquals("Rejected", status(list, "Research study participation", R.id.llParent, R.id.tvStatus));

        Backend.type(forms.findViewById(R.id.etSearch), "monitoring");
        // "monitoring" narrows the nurse's list to its one matching form.
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(Backend.scrollTo(list, "Remote monitoring consent") != null);
    }
}
