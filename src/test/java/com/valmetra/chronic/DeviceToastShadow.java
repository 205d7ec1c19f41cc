/*
 * Builds each text toast with Robolectric's own makeText, then gives it a dark grey FrameLayout
 * holding a TextView with the id android.R.id.message and the same text, and returns it.
 */
package com.valmetra.chronic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Gives a text toast the view a device gives it for an app that targets SDK 29 (a framed
 * TextView with the id android.R.id.message), which the app's showToast tints and styles.
 * Robolectric's own toast has no view. Registered in robolectric.properties.
 */
@Implements(Toast.class)
public class DeviceToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView message = new TextView(context);
        // This id is how code finds the message view, through findViewById(android.R.id.message).
        message.setId(android.R.id.message);
        message.setText(text);
        FrameLayout frame = new FrameLayout(context);
        // Gives the frame a drawable background, as a device toast's frame has, so there is one to
        // change.
        frame.setBackground(new ColorDrawable(Color.DKGRAY));
        frame.addView(message);
        toast.setView(frame);
        return toast;
    }
}
