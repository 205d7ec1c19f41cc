/*
 * Exercises QR check-in from a home visit's details through the barcode scanner to the result
 * screen, with no camera involved. The tests encrypt the visit code themselves in qr, using the
 * app's key resource, and feed the text straight to the scanner's handleResult. The outcome is
 * read from the status text of the CheckInResultActivity the scanner starts. The plain text has
 * the form "patientId-name-epochMillis". The scanner is started either from details, carrying
 * their extras, or directly with patientId, scheduleId, startTime and checkInFlag extras, as
 * refusal does.
 */
package com.valmetra.chronic.visits;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brareren.hicarelibrary.schedule.activities.BarcodeScannerActivity;
import com.brareren.hicarelibrary.schedule.activities.CheckInResultActivity;
import com.brareren.hicarelibrary.schedule.activities.HomeVisitDetailsActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the visit's day the nurse checks in to a home visit by scanning the patient's QR code
 * (the scanner's result callback gets the text as the camera would hand it), then checks out the
 * same way. A code of another patient, of another day or one that cannot be read is refused.
 */
@RunWith(AppTestRunner.class)
public class QrCheckInTest {

    /**
     * Started before and stopped after every test; its requests list records each call as "METHOD
     * path".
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

    @Before
    public void allowTheCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void nurseChecksInAndOutByScanningThePatientsCode() throws Exception {
        NurseDashboardActivity dashboard = Backend.signIn("nurse", "nurse123", NurseDashboardActivity.class);
        ViewPager cards = dashboard.findViewById(R.id.vpSchedule);
        // The schedule cards load asynchronously; more than one card is needed because the test
        // turns to the second.
        assertTrue(Backend.await(() -> cards.getAdapter() != null && cards.getAdapter().getCount() > 1));
        // ViewPager keeps only the pages near its current item as child views, and page looks only
        // at children, so the pager moves to item 1, without animation, before searching.
        cards.setCurrentItem(1, false);
        assertTrue(Backend.await(() -> page(cards, "Weekly home visit") != null));
        Backend.tap(page(cards, "Weekly home visit").findViewById(R.id.tvTitle));
        Intent detailsIntent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(HomeVisitDetailsActivity.class.getName(), detailsIntent.getComponent().getClassName());

        // The current time puts the code on the visit's day; patient id 101 is the one the scanner
        // accepts, while 102 is refused below.
        String qr = qr("101-Paula Patient-" + System.currentTimeMillis());
        CheckInResultActivity checkedIn = scan(detailsIntent, R.id.tvCheckIn, qr);
        assertEquals(checkedIn.getString(R.string.status_check_in_message), text(checkedIn, R.id.tvStatus));
        assertEquals("Paula Patient", text(checkedIn, R.id.tvPatientName));
        assertTrue(backend.requests.contains("POST /api/v1/checkin"));

        // The same code is scanned again for check-out; scan rebuilds the details, so their
        // check-out button must be showing once the check-in is stored.
        CheckInResultActivity checkedOut = scan(detailsIntent, R.id.tvCheckOut, qr);
        assertEquals(checkedOut.getString(R.string.status_check_out_message), text(checkedOut, R.id.tvStatus));

        HomeVisitDetailsActivity details = Robolectric.buildActivity(HomeVisitDetailsActivity.class, detailsIntent).setup().get();
        // After check-out the details show the check-out time and neither button remains.
        assertTrue(Backend.await(() -> details.findViewById(R.id.tvCheckOutTime).isShown()));
        assertTrue(!details.findViewById(R.id.tvCheckIn).isShown() && !details.findViewById(R.id.tvCheckOut).isShown());
    }

    @Test
    public void anotherPatientsAnotherDaysOrAnUnreadableCodeIsRefused() throws Exception {
        Backend.signIn("nurse", "nurse123", NurseDashboardActivity.class);
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, so the timestamp falls exactly one day before now,
        // on the day before the visit.
        long yesterday = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
        // Each code fails one check: patient 102 against the scanner's patient 101, yesterday's
        // time against today's visit, and text that is not Base64 ciphertext at all.
        assertEquals(R.string.status_invalid_patient_message, refusal(qr("102-Peter Stable-" + System.currentTimeMillis())));
        assertEquals(R.string.status_invalid_schedule_message, refusal(qr("101-Paula Patient-" + yesterday)));
        assertEquals(R.string.status_invalid_qr_message, refusal("not a visit code"));
        // None of the three refusals may have posted a check-in.
        assertTrue(backend.requests.stream().noneMatch(r -> r.equals("POST /api/v1/checkin")));
    }

    /** Opens the visit, taps its check-in or check-out button and scans the code; returns the result screen. */
    private static CheckInResultActivity scan(Intent detailsIntent, int button, String qr) throws Exception {
        // A new details screen is built for every scan so that it reloads the visit's current
        // state.
        HomeVisitDetailsActivity details = Robolectric.buildActivity(HomeVisitDetailsActivity.class, detailsIntent).setup().get();
        // The button only shows once the visit has loaded.
        assertTrue(Backend.await(() -> details.findViewById(button).isShown()));
        Backend.tap(details.findViewById(button));
        Intent scannerIntent = shadowOf(details).getNextStartedActivity();
        assertEquals(BarcodeScannerActivity.class.getName(), scannerIntent.getComponent().getClassName());
        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class, scannerIntent).setup().get();
        // Result takes the decoded text, raw bytes, result points and format; only the text and
        // the QR format are given, so bytes and points are null.
        scanner.handleResult(new Result(qr, null, null, BarcodeFormat.QR_CODE));
        // The scanner starts the result screen asynchronously; peek waits without consuming the
        // intent, and get then takes it.
        assertTrue(Backend.await(() -> shadowOf(scanner).peekNextStartedActivity() != null));
        Intent result = shadowOf(scanner).getNextStartedActivity();
        assertEquals(CheckInResultActivity.class.getName(), result.getComponent().getClassName());
        return Robolectric.buildActivity(CheckInResultActivity.class, result).setup().get();
    }

    /** Scans the code for today's 11:00 visit of patient 101 and returns the refusal's message. */
    private static int refusal(String qr) throws Exception {
        // Today at 11:00 in the device's time zone as epoch milliseconds; for a zone at UTC+2 that
        // is 09:00 UTC today.
        long start = LocalDate.now().atTime(11, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarcodeScannerActivity.class)
                .putExtra("patientId", 101).putExtra("scheduleId", 602).putExtra("startTime", start).putExtra("checkInFlag", "check in");
        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class, intent).setup().get();
        scanner.handleResult(new Result(qr, null, null, BarcodeFormat.QR_CODE));
        // The next started activity is taken at once, with no wait as in scan, so the refusal's
        // result screen must already be started when handleResult returns.
        CheckInResultActivity result = Robolectric.buildActivity(CheckInResultActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
        String status = text(result, R.id.tvStatus);
        // Maps the status text back to whichever of the three refusal strings it equals. Any other
        // text returns 0, which is no resource id, so the caller's assertEquals fails and shows
        // the mismatch.
        for (int id : new int[]{R.string.status_invalid_patient_message, R.string.status_invalid_schedule_message, R.string.status_invalid_qr_message}) {
            if (result.getString(id).equals(status)) {
                return id;
            }
        }
        return 0;
    }

    /** A patient's visit code, encrypted with the app's own QR key as the patient's code is. */
    private static String qr(String plain) throws Exception {
        // The key is the UTF-8 bytes of a string resource; Cipher.init throws unless they are 16,
        // 24 or 32 bytes long.
        byte[] key = RuntimeEnvironment.getApplication().getString(R.string.qr_code_key).getBytes(StandardCharsets.UTF_8);
        // PKCS5 padding brings the plain text to a multiple of 16 bytes (30 bytes become 32), and
        // ECB encrypts it block by block; the bytes are then Base64 encoded into printable text.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first child page whose title view contains title, or null when none does, which
     * lets callers wait on it.
     */
    private static View page(ViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = ((ViewGroup) pager).getChildAt(i);
            if (Backend.findText(page.findViewById(R.id.tvTitle), title) != null) {
                return page;
            }
        }
        return null;
    }

    @Test
    public void codeOfAPatientWithAHyphenInTheNameChecksIn() throws Exception {
        Backend.signIn("nurse", "nurse123", NurseDashboardActivity.class);
        long start = LocalDate.now().atTime(11, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarcodeScannerActivity.class)
                .putExtra("patientId", 101).putExtra("scheduleId", 602).putExtra("startTime", start).putExtra("checkInFlag", "check in");
        BarcodeScannerActivity scanner = Robolectric.buildActivity(BarcodeScannerActivity.class, intent).setup().get();
        // The name carries a hyphen of its own, so the code splits into four hyphen-separated
        // parts instead of three; the check-in must still succeed and show the full name.
        scanner.handleResult(new Result(qr("101-Paula Smith-Jones-" + System.currentTimeMillis()), null, null, BarcodeFormat.QR_CODE));
        assertTrue(Backend.await(() -> shadowOf(scanner).peekNextStartedActivity() != null));
        CheckInResultActivity result = Robolectric.buildActivity(CheckInResultActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
        assertEquals(result.getString(R.string.status_check_in_message), text(result, R.id.tvStatus));
        assertEquals("Paula Smith-Jones", text(result, R.id.tvPatientName));
        assertTrue(backend.requests.contains("POST /api/v1/checkin"));
    }
}
