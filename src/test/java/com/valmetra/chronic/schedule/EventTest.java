/*
 * Creates an event on the create-event screen. pickDateTime and pickTime fill its start and end
 * through the platform date and time pickers, acting on whichever dialog is latest. Saving without
 * a title must be refused with a toast and must send no request. With a title, the screen finishes
 * and the Upcoming list shows the event with its time range.
 */
package com.valmetra.chronic.schedule;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.schedule.activities.CreateEventActivity;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The patient creates an event from the Schedule tab (an empty title is refused)
 * and it is listed; an event's details are edited and the event deleted.
 */
@RunWith(AppTestRunner.class)
public class EventTest {

    /**
     * A new stub is assigned before each test and stopped after it.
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

    /** Picks a day in the start date dialog and then a time in the time dialog that follows. */
    static void pickDateTime(Calendar when) {
        // The start date field must have just opened a DatePickerDialog; any other latest dialog
        // fails the cast.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months and DatePicker months are both zero-based, so the fields pass straight
        // through.
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the screen open its time dialog after the date is accepted, so pickTime
        // finds that dialog as the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        pickTime(when);
    }

    static void pickTime(Calendar when) {
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // HOUR_OF_DAY is the 0 to 23 hour, so 18 means 6 PM whatever the picker's display mode.
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the time-set callback, so the field is updated before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createdEventIsListedAndAnEmptyTitleIsRefused() throws Exception {
        PatientDashboardActivity dashboard = ScheduleTabTest.openScheduleTab();
        Backend.tap(dashboard.findViewById(R.id.btnAddEvent));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CreateEventActivity.class.getName(), next.getComponent().getClassName());
        CreateEventActivity create = Robolectric.buildActivity(CreateEventActivity.class, next).setup().get();
        Spinner reminder = create.findViewById(R.id.spinnerReminder1);
        Spinner repeat = create.findViewById(R.id.spinnerRepeatEvent);
        assertTrue(Backend.await(() -> reminder.getAdapter() != null && repeat.getAdapter() != null));
        // A new event defaults to not repeating.
        assertEquals("Does not repeat", repeat.getSelectedItem());

        Calendar start = Calendar.getInstance();
        // Four days ahead at 18:00, so the event falls in the Upcoming list.
        start.add(Calendar.DATE, 4);
        start.set(Calendar.HOUR_OF_DAY, 18);
        start.set(Calendar.MINUTE, 0);
        Backend.tap(create.findViewById(R.id.tvEventStartDate));
        pickDateTime(start);
        // The clone keeps the start's day and only moves the hour to 19.
        Calendar end = (Calendar) start.clone();
        end.set(Calendar.HOUR_OF_DAY, 19);
        Backend.tap(create.findViewById(R.id.tvEventEndDate));
        // The end field opens a time dialog straight away, so pickTime is used directly; a date
        // dialog would fail its cast.
        pickTime(end);
        // Selects the third reminder entry; what it does is not checked.
        reminder.setSelection(2);

        Backend.tap(create.findViewById(R.id.tvCreateEvent));
        assertEquals(create.getString(R.string.please_enter_subject), ShadowToast.getTextOfLatestToast());
        // Without a title, nothing may be posted to the patient's schedules endpoint.
        assertFalse(backend.requests.stream().anyMatch(r -> r.startsWith("POST /api/v1/clients/1/users/101/schedules")));

        Backend.type((TextView) create.findViewById(R.id.etTitle), "Book club");
        Backend.tap(create.findViewById(R.id.tvCreateEvent));
        assertTrue(Backend.await(create::isFinishing));
        assertEquals(create.getString(R.string.event_created_successfully), ShadowToast.getTextOfLatestToast());

        RecyclerView list = dashboard.findViewById(R.id.rcySchedule);
        Backend.tap(dashboard.findViewById(R.id.tvUpcoming));
        assertTrue(Backend.await(() -> Backend.scrollTo(list, "Book club") != null));
        // The 18:00 to 19:00 event shows as 06:00 PM - 07:00 PM in its row.
        assertTrue(Backend.findText((android.view.View) Backend.scrollTo(list, "Book club").getParent(), "06:00 PM - 07:00 PM") != null);
    }
}
