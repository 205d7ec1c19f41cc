/*
 * Lets the user pick an app theme (light, dark, or system default on Android 10 and later) and
 * turn fingerprint unlock on or off, saving each choice as a string preference through
 * SharedPrefsUtils. onCreate marks the radio icon for the stored theme, and onStart does the same
 * for the stored fingerprint choice. onClick sends row taps either to setThemeButtons, which
 * updates the icons and calls changeTheme to save the theme and recreate the screen, or to the
 * fingerprint handlers. Turning fingerprint on asks FingerprintManager about hardware and enrolled
 * prints; if none are enrolled, a dialog opens system enrollment and onActivityResult checks
 * again. Leaving through back or home posts a ThemeChangeSubscriber event when the
 * "theme_update_status" flag is true.
 */
package com.valmetra.chronic.more.activites;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetra.chronic.R;
import com.valmetra.chronic.common.BaseActivity;
import com.valmetra.chronic.eventbus.Events;
import com.valmetra.chronic.eventbus.GlobalBus;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.SharedPrefsUtils;

import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is the click listener for the back button and for every theme and fingerprint row,
 * and onClick tells them apart by view id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = SettingActivity.class.getSimpleName();
    private ImageView mImgBack;
    private TextView mTvToolbarTitle;
    private LinearLayout mContent;
    private View mDivider;
    private ImageView mImgSystemDefaultTheme;
    private LinearLayout mLlSystemDefaultTheme;
    private View mViewDividerSystemDefaultTheme;
    private ImageView mImgDarkTheme;
    private LinearLayout mLlDarkTheme;
    private ImageView mImgLightTheme;
    private LinearLayout mLlLightTheme;
    private LinearLayout mLlFingerPrintYes;
    private LinearLayout mLlFingerPrintNo;
    private ImageView imgFingerPrintYes;
    private ImageView imgFingerPrintNo;
    private View toolbarview;
    private FingerprintManager fingerprintManager;
    /**
     * Both request codes come back to onActivityResult, which checks enrollment again in the same
     * way for either one.
     */
    private int FINGERPRINT_REQUESTCODE = 101;
    private int REQUESTCODE_FINGERPRINT_ENROLLMENT = 102;
    /**
     * Holds the "redirectedFrom" extra, 0 when the key is absent; onBackPressed compares it with
     * 4.
     */
    private int settingCameFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();

        // requireNonNull throws a NullPointerException when the starting intent has no extras
        // bundle at all, so callers must pass at least one extra.
        settingCameFrom = Objects.requireNonNull(getIntent().getExtras()).getInt("redirectedFrom", 0);

        // FingerprintManager exists only from API 23, so on older devices this field stays null;
        // every later use sits behind the same version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);

        // Only the matching icon is set to checked; the others stay as the layout defines them.
        // "SystemDark" and "SystemLight" both mark the system-default row, and any unknown value
        // marks Light. Switching on a String throws a NullPointerException if the stored theme is
        // null.
        switch (SharedPrefsUtils.getAppTheme(SettingActivity.this)) {

            case "Dark":
                mImgDarkTheme.setImageResource(R.drawable.ic_radio_checked);
                break;

            case "Light":
                mImgLightTheme.setImageResource(R.drawable.ic_radio_checked);
                break;

            case "SystemDefault":
                mImgSystemDefaultTheme.setImageResource(R.drawable.ic_radio_checked);
                break;

            case "SystemDark":
                mImgSystemDefaultTheme.setImageResource(R.drawable.ic_radio_checked);
                break;

            case "SystemLight":
                mImgSystemDefaultTheme.setImageResource(R.drawable.ic_radio_checked);
                break;

            default:
                mImgLightTheme.setImageResource(R.drawable.ic_radio_checked);
                break;
        }
    }

    private void initView() {
        toolbarview = findViewById(R.id.toolbarview);
        mImgBack = findViewById(R.id.imgBack);
        mImgBack.setOnClickListener(this);
        mTvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        mContent = findViewById(R.id.content);
        mDivider = findViewById(R.id.divider);
        mImgSystemDefaultTheme = findViewById(R.id.imgSystemDefaultTheme);
        mLlSystemDefaultTheme = findViewById(R.id.llSystemDefaultTheme);
        mViewDividerSystemDefaultTheme = findViewById(R.id.viewDividerSystemDefaultTheme);
        mImgDarkTheme = findViewById(R.id.imgDarkTheme);
        mLlDarkTheme = findViewById(R.id.llDarkTheme);
        mImgLightTheme = findViewById(R.id.imgLightTheme);
        mLlLightTheme = findViewById(R.id.llLightTheme);

        mLlFingerPrintYes = findViewById(R.id.llFingerPrintYes);
        mLlFingerPrintNo = findViewById(R.id.llFingerPrintNo);
        imgFingerPrintYes = findViewById(R.id.imgFingerPrintYes);
        imgFingerPrintNo = findViewById(R.id.imgFingerPrintNo);

        mLlSystemDefaultTheme.setOnClickListener(this);
        mLlDarkTheme.setOnClickListener(this);
        mLlLightTheme.setOnClickListener(this);
        mLlFingerPrintYes.setOnClickListener(this);
        mLlFingerPrintNo.setOnClickListener(this);

        // The system-default row and its divider are shown only on API 29 (Q) and later; on older
        // versions both are GONE, so setThemeButtons("SystemDefault") cannot be reached from a tap
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mLlSystemDefaultTheme.setVisibility(View.VISIBLE);
            mViewDividerSystemDefaultTheme.setVisibility(View.VISIBLE);
        } else {
            mLlSystemDefaultTheme.setVisibility(View.GONE);
            mViewDividerSystemDefaultTheme.setVisibility(View.GONE);
        }

    }

    /**
     * EventBus subscriber: toolbarview is hidden when the event reports true and shown when it
     * reports false. Exceptions are printed rather than thrown.
     */
    @Override
    @Subscribe
    public void getNetworkStatus(Events.NetworkSubscriber networkSubscriber) {
        try {
            if (networkSubscriber.getNetworkStatus()) {
                toolbarview.setVisibility(View.GONE);
            } else {
                toolbarview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The fingerprint radio is refreshed here, not in onCreate, so it shows the stored
            // value each time the screen becomes visible, including after returning from system
            // settings. The match is case-insensitive, and any value other than "yes" checks No.
            mTvToolbarTitle.setText(getString(R.string.settings));

            if (SharedPrefsUtils.getFingerPrint(SettingActivity.this).equalsIgnoreCase("Yes")) {
                imgFingerPrintYes.setImageResource(R.drawable.ic_radio_checked);
                imgFingerPrintNo.setImageResource(R.drawable.ic_radio_unchecked);
            } else {
                imgFingerPrintYes.setImageResource(R.drawable.ic_radio_unchecked);
                imgFingerPrintNo.setImageResource(R.drawable.ic_radio_checked);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {

        // Ids not listed here are ignored.
        switch (view.getId()) {

            case R.id.imgBack:
                onBackPressed();
                break;

            case R.id.llSystemDefaultTheme:
                setThemeButtons("SystemDefault");
                break;

            case R.id.llDarkTheme:
                setThemeButtons("Dark");
                break;

            case R.id.llLightTheme:
                setThemeButtons("Light");
                break;

            // The icons switch to Yes at once, before enableFingerPrint checks the device; "Yes"
            // is stored only when prints are already enrolled, or later through onActivityResult.
            case R.id.llFingerPrintYes:
                imgFingerPrintYes.setImageResource(R.drawable.ic_radio_checked);
                imgFingerPrintNo.setImageResource(R.drawable.ic_radio_unchecked);
                enableFingerPrint();
                break;

            case R.id.llFingerPrintNo:
                imgFingerPrintYes.setImageResource(R.drawable.ic_radio_unchecked);
                imgFingerPrintNo.setImageResource(R.drawable.ic_radio_checked);
                // Turning fingerprint off runs no device checks and stores "No" straight away.
                SharedPrefsUtils.setStringPreference(SettingActivity.this, "fingerPrint", "No");
                break;
        }
    }

    /**
     * All three icons are cleared first, so exactly one ends up checked for a known type; an
     * unknown themeType leaves all three unchecked and saves nothing.
     */
    private void setThemeButtons(String themeType) {
        mImgDarkTheme.setImageResource(R.drawable.ic_radio_unchecked);
        mImgLightTheme.setImageResource(R.drawable.ic_radio_unchecked);
        mImgSystemDefaultTheme.setImageResource(R.drawable.ic_radio_unchecked);

        switch (themeType) {
            case "SystemDefault":
                mImgSystemDefaultTheme.setImageResource(R.drawable.ic_radio_checked);
                changeTheme("SystemDefault");
                break;

            case "Dark":
                mImgDarkTheme.setImageResource(R.drawable.ic_radio_checked);
                changeTheme("Dark");
                break;

            case "Light":
                mImgLightTheme.setImageResource(R.drawable.ic_radio_checked);
                changeTheme("Light");
                break;
        }
    }

    private void changeTheme(String themeType) {
        try {
            // The theme is written under the same "theme" key into two preference stores, one
            // local and one from the other package's SharedPrefsUtils.
            SharedPrefsUtils.setStringPreference(SettingActivity.this, "theme", themeType);
            com.brareren.hicarelibrary.utilities.SharedPrefsUtils.setStringPreference(SettingActivity.this, "theme", themeType);
            // recreate() rebuilds the activity so the new theme applies. The two writes after it
            // still run in this call: they set the flag that the back and home handlers read, and
            // store 4 under "dashboard".
            recreate();
            SharedPrefsUtils.setBooleanPreference(SettingActivity.this, "theme_update_status", true);
            SharedPrefsUtils.setIntegerPreference(SettingActivity.this, "dashboard", 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On API 23 and later there are three outcomes: no hardware shows a toast, hardware with no
     * enrolled prints opens the enrollment dialog, and enrolled prints store "Yes". Below API 23
     * nothing is stored.
     */
    private void enableFingerPrint() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The manager is fetched again here, so this method does not depend on the field
                // set in onCreate.
                fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                if (!fingerprintManager.isHardwareDetected()) {
                    SessionManagement.showToast(SettingActivity.this, getString(R.string.Device_doesnt_support_fingerprint_authentication));
                } else {
                    if (!fingerprintManager.hasEnrolledFingerprints())
                        showSettingsDialog();
                    else
                        SharedPrefsUtils.setStringPreference(SettingActivity.this, "fingerPrint", "Yes");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reuses the sign-out dialog layout by hiding its yes/no row and showing the fingerprint
     * buttons. setCancelable(false) means the dialog closes only through Register or Cancel.
     */
    public void showSettingsDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.signout_dialog_layout);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        TextView tvConfirmationMessage = dialog.findViewById(R.id.tvConfirmationMessage);
        TextView btnRegisterFinger = dialog.findViewById(R.id.btnRegisterFinger);
        TextView tvBtnCancel = dialog.findViewById(R.id.btn_Cancel);
        LinearLayout ll_YesNoBtn = dialog.findViewById(R.id.ll_YesNoBtn);
        LinearLayout ll_fingerPrintBtn = dialog.findViewById(R.id.ll_fingerPrintBtn);

        dialog.setCancelable(false);
        ll_YesNoBtn.setVisibility(View.GONE);
        ll_fingerPrintBtn.setVisibility(View.VISIBLE);
        tvConfirmationMessage.setText(getString(R.string.register_finger_print_message));
        btnRegisterFinger.setText(getString(R.string.register_fingerprint));
        tvBtnCancel.setText(getString(R.string.cancel));
        btnRegisterFinger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

                try {
                    // On API 28 and later the fingerprint enrollment screen opens directly; older
                    // versions open the general security settings. Each path uses its own request
                    // code.
                    if (Build.VERSION.SDK_INT >= 28) {
                        Intent intent = new Intent(Settings.ACTION_FINGERPRINT_ENROLL);
                        startActivityForResult(intent, REQUESTCODE_FINGERPRINT_ENROLLMENT);
                    } else {
                        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                        startActivityForResult(intent, FINGERPRINT_REQUESTCODE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        tvBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                // Cancel sets the radio back to No and stores "No", undoing the Yes that onClick
                // showed before the device checks.
                imgFingerPrintYes.setImageResource(R.drawable.ic_radio_unchecked);
                imgFingerPrintNo.setImageResource(R.drawable.ic_radio_checked);

                SharedPrefsUtils.setStringPreference(SettingActivity.this, "fingerPrint", "No");
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored, because the user may back out of settings without enrolling. The
        // stored value is taken from hasEnrolledFingerprints instead. This relies on
        // fingerprintManager, which onCreate assigns on API 23 and later.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (FINGERPRINT_REQUESTCODE == requestCode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!fingerprintManager.hasEnrolledFingerprints())
                        SharedPrefsUtils.setStringPreference(SettingActivity.this, "fingerPrint", "No");
                    else
                        SharedPrefsUtils.setStringPreference(SettingActivity.this, "fingerPrint", "Yes");
                }
            } else if (REQUESTCODE_FINGERPRINT_ENROLLMENT == requestCode) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!fingerprintManager.hasEnrolledFingerprints())
                        SharedPrefsUtils.setStringPreference(SettingActivity.this, "fingerPrint", "No");
                    else
                        SharedPrefsUtils.setStringPreference(SettingActivity.this, "fingerPrint", "Yes");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // For the toolbar home button, a true "theme_update_status" posts ThemeChangeSubscriber(4)
        // on GlobalBus so subscribers can react to the new theme. The activity then finishes
        // whether or not the flag is set.
        if (item.getItemId() == android.R.id.home) {
            if (SharedPrefsUtils.getBooleanPreference(SettingActivity.this, "theme_update_status", false)) {
                Events.ThemeChangeSubscriber themeChangeSubscriber = new Events.ThemeChangeSubscriber(4);
                GlobalBus.getBus().post(themeChangeSubscriber);
                recreate();
            }

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        try {
            // Both branches do the same thing: post the theme event when the flag is true, then
            // finish. The value of settingCameFrom does not change the outcome.
            if (settingCameFrom == 4) {
                if (SharedPrefsUtils.getBooleanPreference(SettingActivity.this, "theme_update_status", false)) {
                    Events.ThemeChangeSubscriber themeChangeSubscriber = new Events.ThemeChangeSubscriber(4);
                    GlobalBus.getBus().post(themeChangeSubscriber);
                }
                finish();
            } else {
                if (SharedPrefsUtils.getBooleanPreference(SettingActivity.this, "theme_update_status", false)) {
                    Events.ThemeChangeSubscriber themeChangeSubscriber = new Events.ThemeChangeSubscriber(4);
                    GlobalBus.getBus().post(themeChangeSubscriber);
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
