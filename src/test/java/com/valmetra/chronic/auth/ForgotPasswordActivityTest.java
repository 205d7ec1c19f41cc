/*
 * Drives the forgot-password screen against the stub backend. setUp taps the forgot-password link
 * on a fresh LoginScreen and builds ForgotPasswordActivity from the captured intent, so every test
 * starts on that screen as the app would reach it. submit fills the user name and taps submit.
 * Each test then checks the success dialog, a toast, the recorded resets or the request log, and
 * tearDown stops the backend.
 */
package com.valmetra.chronic.auth;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valmetra.chronic.AppTestRunner;
import com.valmetra.chronic.Backend;
import com.valmetra.chronic.R;
import com.valmetra.chronic.auth.activities.ForgotPasswordActivity;
import com.valmetra.chronic.auth.activities.LoginScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the sign-in screen to a password reset, its success dialog and back.
 */
@RunWith(AppTestRunner.class)
public class ForgotPasswordActivityTest {

    private BackendStub backend;
    private ForgotPasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        login.findViewById(R.id.tvForgotPassword).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgotPasswordActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent keeps whatever extras LoginScreen put on it.
        screen = Robolectric.buildActivity(ForgotPasswordActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void submit(String userName) {
        ((EditText) screen.findViewById(R.id.editTextUsername)).setText(userName);
        screen.findViewById(R.id.tvSubmit).performClick();
    }

    @Test
    public void resetShowsSuccessDialogThenReturnsToLogin() throws Exception {
        submit("nurse");
        // The dialog is awaited until it is showing and its message view exists, because the reset
        // answer arrives after the click returns.
        assertTrue(Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.message_success_reset_password),
                ((TextView) dialog.findViewById(R.id.tvMessage)).getText().toString());
        // The backend records each reset's user name in order, so index 0 is this test's request.
        assertEquals("nurse", backend.passwordResets.get(0));
        dialog.findViewById(R.id.img_close).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());
        // Closing the dialog must start the login screen with CLEAR_TASK and finish this screen,
        // so Back cannot return to the reset form.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unknownUserShowsTheServerMessage() throws Exception {
        submit("nobody");
        // The toast text must be the server's answer for an unknown name, and no reset is
        // recorded.
        assertTrue(Backend.await(() -> "No account with this user name".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(backend.passwordResets.isEmpty());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void emptyUserNameIsRefusedBeforeAnyRequest() {
        // An empty name is rejected before any request, so the toast is read without waiting and
        // the request log stays empty.
        submit("");
        assertEquals(screen.getString(R.string.enter_a_vaild_username), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.requests.isEmpty());
    }
}
