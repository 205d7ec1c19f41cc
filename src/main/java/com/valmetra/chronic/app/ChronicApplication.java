/*
 * Sets up the whole process at launch. It stores static references to the context and the
 * instance, and fills the shared library's Infrastructure settings: the loader resource, the
 * storage directory, the login activity class and the OAuth client string. It also sets wasPaused
 * from the fingerprint preference, maps the four default typeface families to one font file,
 * installs a StrictMode VM policy built with no options, and queues a single LoggingWorker run.
 * Through Configuration.Provider, it gives WorkManager its default configuration.
 */
package com.valmetra.chronic.app;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.brareren.hicarelibrary.common.Infrastructure;
import com.valmetra.chronic.R;
import com.valmetra.chronic.auth.activities.LoginScreen;
import com.valmetra.chronic.utilities.FontsOverride;
import com.valmetra.chronic.utilities.LoggingWorker;
import com.valmetra.chronic.utilities.SharedPrefsUtils;

public class ChronicApplication extends Application implements Configuration.Provider {
    // Application context
    private static Context mContext;
    private static ChronicApplication mInstance;
    public static TextView messageCountBadge;
    private final String TAG=ChronicApplication.class.getSimpleName();
    /**
     * True at launch exactly when the stored fingerprint preference equals "Yes", ignoring letter
     * case.
     */
    public static boolean wasPaused;
    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return mContext;
    }
    public static synchronized ChronicApplication getInstance() {
        return mInstance;
    }
    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so getAppContext already works during the superclass
        // call.
        mContext = this;
        super.onCreate();
        mInstance = this;
        // Application.onCreate runs before any activity is created, so library screens that read
        // these static settings find them already filled in.
        Infrastructure.LOADER_GIF_RAW_RES_ID     =   R.raw.loader;
        Infrastructure.APP_STORAGE_DIR           =   this.getString(R.string.app_dir);
        Infrastructure.LOGIN_ACTIVITY            =   LoginScreen.class;
        Infrastructure.OAUTH_CLIENT              =getString(R.string.oauth_client);
        // The comparison calls a method on the stored preference, so getFingerPrint must return a
        // non-null string.
        if(SharedPrefsUtils.getFingerPrint(mContext).equalsIgnoreCase("Yes")){
            wasPaused=true;}else{
            wasPaused=false;
        }
        FontsOverride.setDefaultFont(this, "DEFAULT", "avenir_medium.otf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "avenir_medium.otf");
        FontsOverride.setDefaultFont(this, "SERIF", "avenir_medium.otf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "avenir_medium.otf");
        // A builder with no detections or penalties gives an empty policy, and setVmPolicy
        // replaces whatever VM policy was active before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // The log files are checked once each time the app starts.
        WorkManager.getInstance(this).enqueue(OneTimeWorkRequest.from(LoggingWorker.class));
    }

    /**
     * WorkManager's configuration (the default one), with which WorkManager sets itself up on
     * first use.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

}
