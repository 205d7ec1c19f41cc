/*
 * Tests the Connect tab of both dashboards against the stub backend, with the SIM marked ready.
 * openConnect signs in, opens the tab and selects a page by its title resource. row waits for a
 * list row by text and returns it, and pickOption taps a contact row and then an entry of its
 * options dialog. Activities the dashboard starts are rebuilt by hand from captured intents. get
 * reads the backend directly to confirm that what one user sent appears in the other user's data.
 * push builds the data bundle that PushMessagingService receives for incoming chats and texts.
 */
package com.valmetra.chronic.connect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brareren.hicarelibrary.communication.activities.ChatWindowActivity;
import com.brareren.hicarelibrary.communication.activities.EmailListActivity;
import com.brareren.hicarelibrary.communication.activities.SelectTextContactActivity;
import com.brareren.hicarelibrary.communication.activities.TextWindowActivityV1;
import com.brareren.hicarelibrary.communication.model.ConnectAllContact;
import com.brareren.hicarelibrary.communication.model.TextContact;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.messaging.RemoteMessage;
import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.app.PushMessagingService;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboards' Connect tab. All contacts and the options dialog of a
 * contact (call, chat, text, e-mail); chatting (a sent chat is in the other user's chain, an
 * incoming push shows in the open chat, a new chat through the contact picker); texting (a sent
 * text is shown, an empty one is not sent, a contact without a mobile number cannot be texted);
 * and the call history (a call made from it is posted and then listed).
 */
@RunWith(AppTestRunner.class)
public class ConnectTest {

    /**
     * A fresh stub is started for each test; its requests log holds "METHOD path" strings that the
     * tests search for.
     */
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM is marked ready before any screen is built; the call tests expect a dial intent.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Signs in, taps the Connect tab and then the Connect tab's page of this title. */
    private static <T extends Activity> T openConnect(String user, String password, Class<T> dashboardClass, int page) throws Exception {
        T dashboard = Backend.signIn(user, password, dashboardClass);
        dashboard.findViewById(R.id.navigation_connect).performClick();
        // The tab layout exists only once the Connect screen is inflated, so it is awaited before
        // lookup.
        assertTrue(Backend.await(() -> dashboard.findViewById(R.id.tlConnect) != null));
        TabLayout tabs = dashboard.findViewById(R.id.tlConnect);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs are matched by the page's title string; if no title matches, nothing is
            // selected and the current page stays.
            if (dashboard.getString(page).contentEquals(tabs.getTabAt(i).getText())) {
                tabs.getTabAt(i).select();
            }
        }
        return dashboard;
    }

    /** Waits until the list shows a row with this text and returns that text's view. */
    private static View row(Activity screen, int listId, String text) throws Exception {
        // The three checks run in order, so a missing list or adapter is never dereferenced, and
        // the text doubles as the failure message; scrollTo runs again below to return the view.
        assertTrue(text, Backend.await(() -> screen.findViewById(listId) != null
                && screen.<RecyclerView>findViewById(listId).getAdapter() != null
                && Backend.scrollTo(screen.findViewById(listId), text) != null));
        return Backend.scrollTo(screen.findViewById(listId), text);
    }

    /** Taps the option of this title in the options dialog of the contact's row; returns what it started. */
    private static Intent pickOption(Activity dashboard, String contact, String option) throws Exception {
        Backend.tap(row(dashboard, R.id.rcyContacts, contact));
        // The latest dialog must be the one opened by the tap above, which the contact name in its
        // title confirms.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(contact, ((TextView) dialog.findViewById(R.id.tvUserName)).getText().toString());
        RecyclerView options = dialog.findViewById(R.id.rcyUserAction);
        // A nonzero height shows the options list has been laid out before it is scrolled to an
        // option.
        assertTrue(Backend.await(() -> options.getHeight() > 0));
        Backend.tap(Backend.scrollTo(options, option));
        // getNextStartedActivity consumes the intent, so repeated pickOption calls each get the
        // intent of their own option, or null if it started nothing.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    /** What the stand-in answers for this path, as the app would read it. */
    private String get(String path) throws Exception {
        // Paths are passed without a leading slash and appended to baseUrl as they are.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Every value is a string, and the date is the current time in milliseconds.
     */
    private static Bundle push(String type, int from, int to, String text) {
        Bundle data = new Bundle();
        data.putString("messageTypeID", type);
        data.putString("fromId", String.valueOf(from));
        data.putString("toIDs", String.valueOf(to));
        data.putString("notificationMessage", text);
        data.putString("notificationDate", String.valueOf(System.currentTimeMillis()));
        return data;
    }

    @Test
    public void allContactsOpenEachOptionOfAContact() throws Exception {
        PatientDashboardActivity dashboard = openConnect("patient", "patient123", PatientDashboardActivity.class, R.string.connect_all);
        // Waiting for this row first makes sure the contact list has loaded before its unread
        // summary is searched.
        row(dashboard, R.id.rcyContacts, "Dr. Doctor, Dora");
        assertNotNull(Backend.findText(dashboard.findViewById(R.id.rcyContacts), "0 unread texts, 1 unread chats, 2 unread e-mails"));

        Intent chat = pickOption(dashboard, "Nurse, Nina", "Chat with Nina Nurse");
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent must carry the chain ID, the other user's ID and the unread count that
        // the stub serves for this contact.
        assertEquals("1101201", chat.getStringExtra("chatChainId"));
        assertEquals(201, chat.getIntExtra("chatUserId", 0));
        assertEquals("1", chat.getStringExtra("chatUnreadCount"));

        Intent text = pickOption(dashboard, "Nurse, Nina", "Text Nina Nurse");
        assertEquals(TextWindowActivityV1.class.getName(), text.getComponent().getClassName());
        assertEquals("2101201", ((TextContact) text.getSerializableExtra("messagedata")).getChainID());

        Intent email = pickOption(dashboard, "Nurse, Nina", "Look at e-mails from Nina Nurse");
        assertEquals(EmailListActivity.class.getName(), email.getComponent().getClassName());
        assertEquals(201, ((ConnectAllContact.PayloadBean.DataBean) email.getSerializableExtra("messagedata")).getUserID());

        Intent call = pickOption(dashboard, "Nurse, Nina", "Call Nina Nurse");
        // Calling opens the dialer and also posts a call record under the signed-in user.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals(Uri.parse("tel:+1 555 0201 000"), call.getData());
        assertTrue(Backend.await(() -> backend.requests.contains("POST /api/v1/clients/1/users/101/calls/call")));

        // Searching must narrow the list to one row, so the other contact no longer scrolls into
        // view and returns null.
        Backend.type(dashboard.findViewById(R.id.etConnectSearch), "Dora");
        assertTrue(Backend.await(() -> dashboard.<RecyclerView>findViewById(R.id.rcyContacts).getAdapter().getItemCount() == 1));
        assertNull(Backend.scrollTo(dashboard.findViewById(R.id.rcyContacts), "Nurse, Nina"));
    }

    @Test
    public void aSentChatIsInTheOtherUsersChainAndAPushShowsInTheOpenChat() throws Exception {
        PatientDashboardActivity dashboard = openConnect("patient", "patient123", PatientDashboardActivity.class, R.string.connect_chat);
        Backend.tap(row(dashboard, R.id.recyclerView, "Nurse, Nina"));
        // The chat window is built from the intent the chat page started; opening it is expected
        // to send a PUT for this chain, which the test awaits.
        ChatWindowActivity chat = Robolectric.buildActivity(ChatWindowActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        row(chat, R.id.chatList, "How is the new dose?");
        assertTrue(Backend.await(() -> backend.requests.contains("PUT /api/v2/clients/1/users/101/chats/chains/1101201")));

        Backend.type(chat.findViewById(R.id.chatText), "Much better, thank you");
        Backend.tap(chat.findViewById(R.id.layout_send));
        row(chat, R.id.chatList, "Much better, thank you");
        assertTrue(backend.requests.contains("POST /api/v1/clients/1/users/101/chats"));
        // Reading the other user's copy of the chain confirms the message was stored for both
        // sides with sender 101.
        String nursesChain = get("api/v2/clients/1/users/201/chats/chains/1101201");
        assertTrue(nursesChain, nursesChain.contains("\"userID\":101,\"message\":\"Much better, thank you\""));

        // A push delivered to the service while the chat is open must appear in its list without
        // reopening it.
        PushMessagingService service = Robolectric.setupService(PushMessagingService.class);
        service.onMessageReceived(new RemoteMessage(push("92", 201, 101, "Keep taking it with food")));
        row(chat, R.id.chatList, "Keep taking it with food");
    }

    @Test
    public void aNewChatStartsFromTheContactPicker() throws Exception {
        NurseDashboardActivity dashboard = openConnect("nurse", "nurse123", NurseDashboardActivity.class, R.string.connect_chat);
        row(dashboard, R.id.recyclerView, "Dr. Doctor, Dora");
        Backend.tap(dashboard.findViewById(R.id.fabAdd));
        Intent pick = shadowOf(dashboard).getNextStartedActivity();
        // The picker's from extra is 1 when opened from the chat page and 2 from the text page, as
        // these two tests expect.
        assertEquals(1, pick.getIntExtra("from", 0));
        SelectTextContactActivity picker = Robolectric.buildActivity(SelectTextContactActivity.class, pick).setup().get();
        Backend.tap(row(picker, R.id.rcyContacts, "Stable, Peter"));
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(ChatWindowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, next.getIntExtra("chatUserId", 0));
        ChatWindowActivity chat = Robolectric.buildActivity(ChatWindowActivity.class, next).setup().get();
        Backend.type(chat.findViewById(R.id.chatText), "Hello Peter");
        Backend.tap(chat.findViewById(R.id.layout_send));
        row(chat, R.id.chatList, "Hello Peter");
        // The recipient's recent-conversation list must show the new message with one unread.
        String petersChats = get("api/v2/clients/1/users/102/chats/contacts?recentconversation=yes");
        assertTrue(petersChats, petersChats.contains("\"message\":\"Hello Peter\",\"lastMessageTime\""));
        assertTrue(petersChats, petersChats.contains("\"unreadCount\":1"));
    }

    @Test
    public void aSentTextIsShownAndAnEmptyOneIsNotSent() throws Exception {
        NurseDashboardActivity dashboard = openConnect("nurse", "nurse123", NurseDashboardActivity.class, R.string.connect_text);
        Backend.tap(row(dashboard, R.id.recyclerView, "Patient, Paula"));
        TextWindowActivityV1 texts = Robolectric.buildActivity(TextWindowActivityV1.class, shadowOf(dashboard).getNextStartedActivity()).setup().get();
        row(texts, R.id.smsList, "I am at the front desk");
        assertTrue(Backend.await(() -> backend.requests.contains("PUT /api/v2/clients/1/users/201/sms/chains/2101201")));
        // The send area is shown for a contact who can be texted; the next test expects it hidden
        // otherwise.
        assertTrue(texts.findViewById(R.id.layout_sendpriviledge).isShown());

        TextView input = texts.findViewById(R.id.chatText);
        // Text of blanks only is tapped to send, and idling the main looper runs any queued work
        // before the test checks that no text POST was made.
        Backend.type(input, "   ");
        Backend.tap(texts.findViewById(R.id.layout_send));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(backend.requests.contains("POST /api/v2/clients/1/users/201/sms"));

        // The field is cleared so the blanks are not part of the message, and after sending it
        // must be empty again.
        input.setText("");
        Backend.type(input, "Come to room 4");
        Backend.tap(texts.findViewById(R.id.layout_send));
        row(texts, R.id.smsList, "Come to room 4");
        assertTrue(backend.requests.contains("POST /api/v2/clients/1/users/201/sms"));
        assertEquals("", input.getText().toString());

        PushMessagingService service = Robolectric.setupService(PushMessagingService.class);
        service.onMessageReceived(new RemoteMessage(push("93", 101, 201, "On my way")));
        row(texts, R.id.smsList, "On my way");
    }

    @Test
    public void aContactWithoutAMobileNumberCannotBeTexted() throws Exception {
        NurseDashboardActivity dashboard = openConnect("nurse", "nurse123", NurseDashboardActivity.class, R.string.connect_text);
        row(dashboard, R.id.recyclerView, "Patient, Paula");
        Backend.tap(dashboard.findViewById(R.id.fabAdd));
        Intent pick = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(2, pick.getIntExtra("from", 0));
        SelectTextContactActivity picker = Robolectric.buildActivity(SelectTextContactActivity.class, pick).setup().get();
        Backend.tap(row(picker, R.id.rcyContacts, "Stable, Peter"));
        TextWindowActivityV1 texts = Robolectric.buildActivity(TextWindowActivityV1.class, shadowOf(picker).getNextStartedActivity()).setup().get();
        // For a contact without a mobile number, the hint must show and the send area must stay
        // hidden.
        assertTrue(Backend.await(() -> texts.findViewById(R.id.txt_patientHint).isShown()));
        assertFalse(texts.findViewById(R.id.layout_sendpriviledge).isShown());
    }

    @Test
    public void aCallFromTheHistoryIsPostedAndThenListed() throws Exception {
        PatientDashboardActivity dashboard = openConnect("patient", "patient123", PatientDashboardActivity.class, R.string.connect_calls);
        View dora = row(dashboard, R.id.recyclerView, "Dr. Doctor, Dora");
        row(dashboard, R.id.recyclerView, "Nurse, Nina");
        RecyclerView history = dashboard.findViewById(R.id.recyclerView);
        // The count is taken after both known rows have loaded, so a higher count later shows that
        // the new call was listed.
        int rows = history.getAdapter().getItemCount();
        Backend.tap(dora);
        Intent call = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // Tapping a history row dials that contact directly, with no options dialog in between.
        assertEquals(Uri.parse("tel:+1 555 0202 000"), call.getData());
        assertTrue(Backend.await(() -> backend.requests.contains("POST /api/v1/clients/1/users/101/calls/call")));
        assertTrue(Backend.await(() -> dashboard.<RecyclerView>findViewById(R.id.recyclerView).getAdapter().getItemCount() > rows));
    }
}
