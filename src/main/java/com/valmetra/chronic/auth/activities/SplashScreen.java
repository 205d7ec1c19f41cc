/*
 * Shows a launch screen while it resets several stored preferences, saves the Firebase instance
 * token, shows the app version and asks Play whether an update is pending. Navigation is driven by
 * a 3000 ms timer that onResume restarts and onPause cancels, so the screen moves on only after a
 * full uninterrupted resumed period. When the timer fires, the saved session picks the next
 * screen: the patient dashboard, the nurse dashboard for nurse or doctor roles, or the login
 * screen in every other case. Any update flow started here reports back through onActivityResult,
 * which only logs non-OK results.
 */
package com.valmetra.chronic.auth.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.auth.model.LoginModel;
import com.valmetra.chronic.common.Constants;
import com.valmetra.chronic.dashboard.activities.NurseDashboardActivity;
import com.valmetra.chronic.dashboard.activities.PatientDashboardActivity;
import com.valmetra.chronic.utilities.SessionManagement;
import com.valmetra.chronic.utilities.SharedPrefsUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreen extends AppCompatActivity implements DatabaseListener {

    private final String TAG = SplashScreen.class.getSimpleName();

    /**
     * At most one pending timer exists, because startTimer cancels the previous one before it
     * creates a new one.
     */
    private Timer timer;
    private Intent intent;
    /**
     * Delay in milliseconds before loadFirstActivity runs. The value 3000 gives a three-second
     * splash.
     */
    private int SPLASH_TIME = 3000;

    private TextView txt_version;
    /**
     * Created in onCreate with this activity as its listener, so the helper's open callback lands
     * in onDatabaseOpened.
     */
    private DatabaseHelper databaseHelper = null;

    private AppUpdateManager appUpdateManager;
    /**
     * The two request codes let onActivityResult tell the flexible and immediate update flows
     * apart.
     */
    private static final int REQUEST_CODE_FLEXI_UPDATE = 10001;
    private static final int REQUEST_CODE_IMMEDIATE_UPDATE = 10002;

    @Override
    protected void  onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPrefsUtils.setAppTheme(this);
        // These values are overwritten on every creation: the theme update flag is cleared, the
        // dashboard index is zeroed and the language is set to "de".
        SharedPrefsUtils.setBooleanPreference(this, "theme_update_status", false);
        SharedPrefsUtils.setIntegerPreference(this, "dashboard", 0);
        SharedPrefsUtils.setStringPreference(this, "lang", "de");
        // The token arrives asynchronously and may be stored under "fcmtaken" after this screen
        // has already navigated away. No failure listener is attached, so a failed fetch stores
        // nothing.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                final String token = instanceIdResult.getToken();
                SharedPrefsUtils.setStringPreference(SplashScreen.this,"fcmtaken", token);
                ELog.d(TAG,"Token: "+token);
            }
        });

        setContentView(R.layout.activity_launcher);
        databaseHelper = new DatabaseHelper(getApplicationContext(), this);

        getWindow().setFlags(1024, 1024);

        txt_version = findViewById(R.id.txt_version);

        // If the package lookup throws, the exception is only logged and the version view keeps
        // its layout text.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            txt_version.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            ELog.e(TAG, "PackageManager.NameNotFoundException in onCreate", e);
        }

        // The check runs alongside the splash timer and does not delay navigation. Only the
        // success callback acts on the result, and nothing happens unless an update is available.
        // An immediate update is preferred, and a flexible one is tried only when immediate is not
        // allowed.
        appUpdateManager = AppUpdateManagerFactory.create(SplashScreen.this);
        // Asks Play for the current update info.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        // Exceptions from starting the flow are caught and logged, so a failed
                        // update prompt does not stop the splash sequence.
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, SplashScreen.this, REQUEST_CODE_IMMEDIATE_UPDATE);
                    } catch (Exception e) {
                        ELog.e(TAG, "Exception while immediate update", e);
                    }
                } else if(appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo,AppUpdateType.FLEXIBLE,SplashScreen.this,REQUEST_CODE_FLEXI_UPDATE);
                    } catch (Exception e) {
                        ELog.e(TAG, "Exception while immediate update", e);
                    }
                }
            }

        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer restarts here, so coming back from the background or from an update screen
        // gives a fresh 3000 ms wait.
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here stops navigation from firing while the activity is not in the
        // foreground.
        if (timer != null){
            timer.cancel();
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

    /**
     * Cancels any earlier timer before scheduling, so repeated resumes never queue two navigation
     * tasks.
     */
    private void startTimer(){
        if (timer != null){
            timer.cancel();
        }
        timer = new Timer();
        // A TimerTask runs on the Timer's own background thread, so loadFirstActivity is called
        // off the main thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                loadFirstActivity();
            }
        }, SPLASH_TIME);
    }

    /**
     * Routes on the saved session's role ID. For example, a session whose role ID equals
     * ROLE_DOCTOR opens NurseDashboardActivity, and an unknown role falls through to LoginScreen.
     * Every path finishes the splash activity so that Back does not return to it.
     */
    private void loadFirstActivity() {
        LoginModel loginModel = SessionManagement.getUserData(SplashScreen.this);

        if (loginModel != null) {
            if (loginModel.getRoleID() == Constants.UserType.ROLE_PATIENT) {
                startActivity(new Intent(this, PatientDashboardActivity.class));
                finish();
            } else if(loginModel.getRoleID() == Constants.UserType.ROLE_NURSE || loginModel.getRoleID() == Constants.UserType.ROLE_DOCTOR) {
                startActivity(new Intent(this, NurseDashboardActivity.class));
                finish();
            } else {
                intent = new Intent();
                intent.setClass(getApplicationContext(), LoginScreen.class);
                // SINGLE_TOP together with CLEAR_TOP reuses a LoginScreen already in the task and
                // clears the activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else {
            // No saved user data, so the login screen opens with the same flags.
            intent = new Intent();
            intent.setClass(getApplicationContext(), LoginScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Required by DatabaseListener. Opening the database triggers no action here.
     */
    @Override
    public void onDatabaseOpened() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both branches only log. The flow's result does not change navigation, which still
        // happens when the resumed timer completes.
        if (requestCode == REQUEST_CODE_IMMEDIATE_UPDATE) {
            if (resultCode != RESULT_OK) {
                ELog.w(TAG,"Update flow failed! Result code: " + resultCode);
            }
        } else if (requestCode == REQUEST_CODE_FLEXI_UPDATE) {
            if (resultCode != RESULT_OK) {
                ELog.w(TAG,"Update flow failed! Result code: " + resultCode);
            }
        }
    }
}
