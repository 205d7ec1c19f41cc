/*
 * Robolectric tests of the profile screens reached from the More tab of the patient or nurse
 * dashboard, with a BackendStub recording each request. The test clicks each screen open, then
 * builds it from the recorded Intent with open. openProfile waits for the name and edit waits for
 * the form's lookups, so the checks never read a half-filled form. comeBack drives a stop and
 * restart of the same ActivityController, so the profile reloads without being recreated. The
 * photo test forwards results by hand from the picker to the cropper and from the cropper to the
 * edit screen, then advances the main looper for the delayed upload.
 */
package com.valmetra.chronic.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.brareren.hicarelibrary.profile.activites.EditProfileActivity;
import com.brareren.hicarelibrary.profile.activites.ProfileActivity;
import com.brareren.hicarelibrary.utilities.SessionManagement;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import stub.BackendStub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile opened from the profile card of either More tab, edited and saved (the
 * stand-in stores it, the session and the More tab show the new name), a photo picked through the
 * cropper, uploaded and shown, and an edit the screen refuses.
 */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    /**
     * The save request for user 101; tests check it was sent on success and not sent on a refused
     * edit.
     */
    private static final String PUT = "PUT /api/v1/clients/1/users/101";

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
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Reads the Intent the screen last started, checks its target class and returns the
     * controller, so callers can drive the lifecycle later.
     */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** Taps the profile card on the More tab of the signed-in dashboard and waits for the profile of this name. */
    private static ActivityController<ProfileActivity> openProfile(Activity dashboard, int card, String name) throws Exception {
        dashboard.findViewById(R.id.more).performClick();
        // The card is awaited because the More tab's content appears only after the click.
        assertTrue(Backend.await(() -> dashboard.findViewById(card) != null));
        Backend.tap(dashboard.findViewById(card));
        ActivityController<ProfileActivity> profile = open(dashboard, ProfileActivity.class);
        // The name is the sign that the profile reply has been shown; the field checks that follow
        // rely on it.
        assertTrue(Backend.await(() -> name.equals(text(profile.get(), R.id.tvUserName))));
        return profile;
    }

    /** Taps Edit and waits until the lookups have filled the form: race, the provider, the country's states. */
    private static EditProfileActivity edit(ProfileActivity profile, String state) throws Exception {
        Backend.tap(profile.findViewById(R.id.tvEdit));
        EditProfileActivity edit = open(profile, EditProfileActivity.class).get();
        // Race and state must each have more than one entry, and the state must already be the
        // expected one, because the spinners fill from separate lookups.
        assertTrue(Backend.await(() -> ((Spinner) edit.findViewById(R.id.spinnerRace)).getCount() > 1
                && ((Spinner) edit.findViewById(R.id.spinnerState)).getCount() > 1
                && state.equals(((Spinner) edit.findViewById(R.id.spinnerState)).getSelectedItem())));
        return edit;
    }

    /** Leaves the screen and comes back to it, as after another screen. */
    private static void comeBack(ActivityController<?> screen) {
        // The activity is stopped and restarted without being recreated, so its restart and resume
        // callbacks run on the same instance.
        screen.pause().stop();
        screen.restart().start().resume();
    }

    @Test
    public void patientEditsTheNameAndTheSessionAndMoreTabShowIt() throws Exception {
        PatientDashboardActivity dashboard = Backend.signIn("patient", "patient123", PatientDashboardActivity.class);
        ActivityController<ProfileActivity> profile = openProfile(dashboard, R.id.cvProfile, "Paula Patient");
        ProfileActivity shown = profile.get();
        assertEquals("Daniel Doyle", text(shown, R.id.tvPcp));
        assertEquals("paula@clinic.test", text(shown, R.id.tvEmail));
        assertEquals("5'4\"", text(shown, R.id.tvHeight));
        // The address is joined from street, city, state and ZIP with ", ".
        assertEquals("12 River Road, Springfield, Illinois, 62701", text(shown, R.id.tvAddress));
        assertEquals("+1-555 0100 101", text(shown, R.id.tvPrimaryNo));

        EditProfileActivity edit = edit(shown, "Illinois");
        assertEquals("United States", ((Spinner) edit.findViewById(R.id.spinnerCountry)).getSelectedItem());
        assertEquals("White", ((Spinner) edit.findViewById(R.id.spinnerRace)).getSelectedItem());
        assertEquals("Female", ((Spinner) edit.findViewById(R.id.spinnerGender)).getSelectedItem());
        assertEquals("Daniel Doyle", text(edit, R.id.etPcp));
        ((TextView) edit.findViewById(R.id.etFirstName)).setText("Paulina");
        Backend.tap(edit.findViewById(R.id.tvUpdateProfile));
        // The edit screen finishes itself only after a successful save.
        assertTrue(Backend.await(edit::isFinishing));
        assertEquals(edit.getString(R.string.profile_updated_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests.contains(PUT));
        // The session copy is updated too, which the dashboard relies on below.
        assertEquals("Paulina", SessionManagement.getUserData(dashboard).getFirstName());

        // the profile is read back from the stand-in when it shows again
        comeBack(profile);
        // shown is still the live instance because comeBack does not recreate it; the new name
        // must come from the reply after the restart.
        assertTrue(Backend.await(() -> "Paulina Patient".equals(text(shown, R.id.tvUserName))));
        assertEquals("12 River Road, Springfield, Illinois, 62701", text(shown, R.id.tvAddress));
        // The profile is stopped before the dashboard restarts, the order seen when a user goes
        // back.
        profile.pause().stop();

        // back on the dashboard the More tab reloads the name from the session
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(dashboard);
        InstrumentationRegistry.getInstrumentation().callActivityOnRestart(dashboard);
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(dashboard);
        assertEquals("Paulina Patient", text(dashboard, R.id.userName));
    }

    @Test
    public void pickedPhotoIsUploadedAndShown() throws Exception {
        PatientDashboardActivity dashboard = Backend.signIn("patient", "patient123", PatientDashboardActivity.class);
        ActivityController<ProfileActivity> profile = openProfile(dashboard, R.id.cvProfile, "Paula Patient");
        EditProfileActivity edit = edit(profile.get(), "Illinois");

        // Change picture opens the cropper stand-in, which asks the system for an image
        Backend.tap(edit.findViewById(R.id.tvChangePicture));
        // The request code shows the tap started the cropper for a result.
        ShadowActivity.IntentForResult cropper = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, cropper.requestCode);
        // Building the cropper makes it ask the system for content at once, checked through its
        // own started-for-result Intent.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropper.intent).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // The test resource photo.png is copied into the cache dir so that a file Uri can be
        // returned as the picked image.
        File photo = new File(edit.getCacheDir(), "photo.png");
        try (InputStream in = getClass().getResourceAsStream("photo.png")) {
            Files.write(photo.toPath(), in.readAllBytes());
        }
        // Delivering the pick makes the cropper finish with its own result, which is then passed
        // on by hand.
        shadowOf(crop).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(crop.isFinishing());
        // Forwards the cropper's result code and Intent as the result of the request the edit
        // screen made.
        shadowOf(edit).receiveResult(cropper.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // the upload starts half a second after the cropper returns
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(Backend.await(() -> backend.requests.contains("POST /api/v1/fileupload")));
        // The upload is served back under the stub's base URL; fetching it over HTTP and comparing
        // bytes proves the whole file arrived.
        String link = backend.baseUrl() + "files/uploads/1/photo.png";
        try (InputStream served = new URL(link).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), served.readAllBytes());
        }
        ImageView picture = edit.findViewById(R.id.imgProfile);
        // The picture must change from the placeholder to the uploaded photo.
        assertTrue(Backend.await(() -> isPhoto(picture.getDrawable())));

        Backend.tap(edit.findViewById(R.id.tvUpdateProfile));
        assertTrue(Backend.await(edit::isFinishing));
        // After saving, the session holds the uploaded link as the profile image URL.
        assertEquals(link, SessionManagement.getUserData(dashboard).getProfileImageURL());
        comeBack(profile);
        ImageView shown = profile.get().findViewById(R.id.imgProfile);
        // The restarted profile must load the same photo from that link.
        assertTrue(Backend.await(() -> isPhoto(shown.getDrawable())));
    }

    /** Whether the view shows the picked photo (wider than high), not the square placeholder or the initials. */
    private static boolean isPhoto(Drawable drawable) {
        // Only a BitmapDrawable wider than high counts, for example 200x100; a square 100x100
        // bitmap or any other drawable kind does not.
        return drawable instanceof BitmapDrawable
                && ((BitmapDrawable) drawable).getBitmap().getWidth() > ((BitmapDrawable) drawable).getBitmap().getHeight();
    }

    @Test
    public void emptyFirstNameIsRefused() throws Exception {
        PatientDashboardActivity dashboard = Backend.signIn("patient", "patient123", PatientDashboardActivity.class);
        EditProfileActivity edit = edit(openProfile(dashboard, R.id.cvProfile, "Paula Patient").get(), "Illinois");
        ((TextView) edit.findViewById(R.id.etFirstName)).setText(" ");
        Backend.tap(edit.findViewById(R.id.tvUpdateProfile));
        assertEquals(edit.getString(R.string.please_enter_first_name), ShadowToast.getTextOfLatestToast());
        // The screen stays open and no save request is sent.
        assertFalse(edit.isFinishing());
        assertFalse(backend.requests.contains(PUT));
    }

    @Test
    public void nurseSeesTheProfileAndMustChooseAGender() throws Exception {
        NurseDashboardActivity dashboard = Backend.signIn("nurse", "nurse123", NurseDashboardActivity.class);
        ProfileActivity profile = openProfile(dashboard, R.id.layout_profile, "Nina Nurse").get();
        assertEquals("nina@clinic.test", text(profile, R.id.tvEmail));

        Backend.tap(profile.findViewById(R.id.tvEdit));
        EditProfileActivity edit = open(profile, EditProfileActivity.class).get();
        // Only the race list is awaited before reading the form.
        assertTrue(Backend.await(() -> ((Spinner) edit.findViewById(R.id.spinnerRace)).getCount() > 1));
        assertEquals("Nina", text(edit, R.id.etFirstName));
        // Saving without a gender shows the gender toast, and no PUT is sent for user 201.
        Backend.tap(edit.findViewById(R.id.tvUpdateProfile));
        assertEquals(edit.getString(R.string.Please_select_Gender), ShadowToast.getTextOfLatestToast());
        assertFalse(backend.requests.contains("PUT /api/v1/clients/1/users/201"));
    }
}
