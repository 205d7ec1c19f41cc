/*
 * Covers joining a video consultation from its details. Join now fetches the room's video data for
 * the signed-in user and starts the conference room screen, which reports its state in
 * tvCallStatus. The room's video frame opens the patient's vitals and medication panel. Details
 * are opened directly from intents built by details, and each test signs in the user whose view it
 * checks. The backend is started and stopped around every test, so request checks see only that
 * test's calls.
 */
package com.valmetra.chronic.visits;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.schedule.activities.PatientVitalsAndMedicationActivity;
import com.brareren.hicarelibrary.schedule.activities.VideoConferenceRoomActivity;
import com.brareren.hicarelibrary.schedule.activities.VideoConsultationDetailsActivity;
import com.google.android.material.tabs.TabLayout;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.schedule.ScheduleTabTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Joining a video consultation (Join now within its window, the room's data, the room
 * connecting through the video service) and the patient's side panel opened from the video frame;
 * leaving disconnects; a doctor invited to it joins from his Schedule tab. A consultation that
 * starts tomorrow cannot be joined yet; a room without its data is refused by the service.
 */
@RunWith(AppTestRunner.class)
public class VideoCallTest {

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
    public void joinConnectsOpensTheSidePanelAndLeaves() throws Exception {
        Backend.signIn("patient", "patient123", PatientDashboardActivity.class);
        // Schedule 712 with calendar event 616 is a consultation that can be joined now, as the
        // enabled button below shows.
        VideoConsultationDetailsActivity details = details(712, 616);
        assertTrue(Backend.await(() -> Backend.findText(details.findViewById(R.id.tvTitle), "Open video clinic") != null));
        // The patient gets no menu on the details, so has no cancel or reschedule.
        assertEquals(View.GONE, details.findViewById(R.id.imgMenu1).getVisibility());
        View join = details.findViewById(R.id.tvJoinNow);
        assertTrue(join.isShown() && join.isEnabled());

        Application app = RuntimeEnvironment.getApplication();
        // Granted before Join is tapped, since the room screen is expected to start right after
        // the tap.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Backend.tap(join);
        // The room starts only once the video data has arrived asynchronously; peek waits without
        // consuming the intent.
        assertTrue(Backend.await(() -> shadowOf(details).peekNextStartedActivity() != null));
        Intent roomIntent = shadowOf(details).getNextStartedActivity();
        assertEquals(VideoConferenceRoomActivity.class.getName(), roomIntent.getComponent().getClassName());
        // The video data is requested under the patient's user id 101 and the schedule id 712.
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/101/conferences/712/videodata"));
        assertEquals(101, roomIntent.getIntExtra("patientId", 0));

        VideoConferenceRoomActivity room = Robolectric.buildActivity(VideoConferenceRoomActivity.class, roomIntent).setup().get();
        TextView status = room.findViewById(R.id.tvCallStatus);
        // The room connects asynchronously; contentEquals compares the status text's characters
        // whatever CharSequence type it is.
        assertTrue(Backend.await(() -> "Connected".contentEquals(status.getText())));
        assertNotNull(Backend.findText(room.findViewById(R.id.tvToolbarTitle), "Open video clinic"));
        assertNotNull(Backend.findText(room.findViewById(R.id.tvDisplayName), "Joined as Paula Patient"));

        Backend.tap(room.findViewById(R.id.videoFrame));
        Intent panelIntent = shadowOf(room).getNextStartedActivity();
        assertEquals(PatientVitalsAndMedicationActivity.class.getName(), panelIntent.getComponent().getClassName());
        PatientVitalsAndMedicationActivity panel = Robolectric.buildActivity(PatientVitalsAndMedicationActivity.class, panelIntent).setup().get();
        TabLayout tabs = panel.findViewById(R.id.tab_layout);
        // The panel has five tabs, and index 4, the last, holds the diagnosis list; the list view
        // may not exist yet, hence the null check inside the wait.
        assertEquals(5, tabs.getTabCount());
        tabs.selectTab(tabs.getTabAt(4));
        assertTrue(Backend.await(() -> {
            RecyclerView list = panel.findViewById(R.id.rcyDiagnosis);
            return list != null && Backend.scrollTo(list, "Essential hypertension") != null;
        }));
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/101/diagnosis"));

        Backend.tap(room.findViewById(R.id.llLeave));
        // Leaving sets the status to Disconnected and closes the room, so finishing is already set
        // once the status wait succeeds.
        assertTrue(Backend.await(() -> "Disconnected".contentEquals(status.getText())));
        assertTrue(room.isFinishing());

        // Dr Doyle, invited to it, has it in his Schedule tab and joins it from there.
        NurseDashboardActivity doctor = ScheduleTabTest.openScheduleTab("doctor", "doctor123", NurseDashboardActivity.class);
        RecyclerView list = doctor.findViewById(R.id.rcySchedule);
        // The schedule list fills asynchronously, so the wait repeats the scroll until the row is
        // found.
        assertTrue(Backend.await(() -> Backend.scrollTo(list, "Open video clinic") != null));
        Backend.tap(Backend.scrollTo(list, "Open video clinic"));
        VideoConsultationDetailsActivity invited = Robolectric.buildActivity(VideoConsultationDetailsActivity.class,
                shadowOf(doctor).getNextStartedActivity()).setup().get();
        assertTrue(Backend.await(() -> Backend.findText(invited.findViewById(R.id.tvTitle), "Open video clinic") != null));
        Backend.tap(invited.findViewById(R.id.tvJoinNow));
        assertTrue(Backend.await(() -> shadowOf(invited).peekNextStartedActivity() != null));
        assertEquals(VideoConferenceRoomActivity.class.getName(), shadowOf(invited).getNextStartedActivity().getComponent().getClassName());
        // The invited doctor's request uses his own user id 202 with the same conference 712.
        assertTrue(backend.requests.contains("GET /api/v1/clients/1/users/202/conferences/712/videodata"));
    }

    @Test
    public void tomorrowsConsultationCannotBeJoinedYet() throws Exception {
        Backend.signIn("nurse", "nurse123", NurseDashboardActivity.class);
        // Schedule 713 starts tomorrow: Join now is shown but stays disabled.
        VideoConsultationDetailsActivity details = details(713, 617);
        assertTrue(Backend.await(() -> Backend.findText(details.findViewById(R.id.tvTitle), "Diet review") != null));
        View join = details.findViewById(R.id.tvJoinNow);
        assertTrue(join.isShown());
        assertFalse(join.isEnabled());
    }

    @Test
    public void aRoomWithoutItsDataIsRefused() throws Exception {
        Backend.signIn("patient", "patient123", PatientDashboardActivity.class);
        // The intent gives only host, display name, room name and patient id, and the room reports
        // the missing data in its status instead of connecting.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoConferenceRoomActivity.class)
                .putExtra("vidyoHost", "127.0.0.1").putExtra("displayName", "Paula Patient")
                .putExtra("roomName", "Open video clinic").putExtra("patientId", 101);
        VideoConferenceRoomActivity room = Robolectric.buildActivity(VideoConferenceRoomActivity.class, intent).setup().get();
        // Running the main looper's pending work lets the room's status update land before the
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The room details are incomplete", ((TextView) room.findViewById(R.id.tvCallStatus)).getText().toString());
    }

    /**
     * Video details need both the schedule id and the calendar event id.
     */
    private static VideoConsultationDetailsActivity details(int scheduleId, int calendarEventId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoConsultationDetailsActivity.class)
                .putExtra("scheduleId", scheduleId).putExtra("calendarEventId", calendarEventId);
        return Robolectric.buildActivity(VideoConsultationDetailsActivity.class, intent).setup().get();
    }
}
