/*
 * Maps a server name stored under the "server_base_url" preference to the hosts the app talks to,
 * and finds that name's position in the server option lists. The same preference feeds
 * getExportServiceBaseUrl, getSocketBaseUrl and getLocal, and any stored value that does not match
 * a case, including a missing one, resolves to the production host.
 */
package com.brareren.hicarelibrary.networkhandler;

import android.content.Context;
import android.content.pm.PackageManager;

import com.brareren.hicarelibrary.utilities.SharedPrefsUtils;

/**
 * Stores all webservice constants
 *
 */
public class WebConstants {

    public static final String UAT = "UAT";
    public static final String BETA = "Beta";
    public static final String SECURE = "Secure";
    public static final String UAT_INDIA = "UAT India";
    public static final String BETA_INDIA = "Beta India";
    public static final String MED_WATCH = "medWatch";
    public static final String ACHIEVECARE = "achievecare";

    /**
     * Order matters here: getCurrentIndex returns positions in these arrays, and SECURE at index 0
     * is also its fallback.
     */
    public static final String[] serverOptionsProduction = new String[]{SECURE, UAT};
    public static final String[] serverOptions = new String[]{SECURE, UAT, UAT_INDIA, BETA, BETA_INDIA};

    /**
     * Returns the case-insensitive position of currentServer in the list that applies to this
     * build, or 0 when nothing matches; for example "uat india" gives 2 with the full list but 0
     * with the production list, which lacks it.
     */
    public static int getCurrentIndex(Context context, String currentServer) {
        String[] list = serverOptionsProduction;
        try {
            // Builds whose version name has more than four parts offer every server option
            if (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.split("\\.").length > 4) {
                list = serverOptions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the production list stays in use.
            e.printStackTrace();
        }
        for (int i = 0; i < list.length; i++) {
            if (currentServer.equalsIgnoreCase(list[i])) {
                return i;
            }
        }
        return 0;
    }

    public static String getExportServiceBaseUrl(Context context) {
        // Despite its key, this preference holds a server name such as UAT or Beta, not a URL.
        String serverOptions = SharedPrefsUtils.getStringPreference(context, "server_base_url");
        if (serverOptions == null) {
            serverOptions = "";
        }
        String EXPORT_SERVICE_BASE = "https://prod.api.example/";
        // The String switch is case-sensitive, unlike getCurrentIndex, so "uat" falls through to
        // the production default; SECURE has no case of its own and also gets the default.
        switch (serverOptions) {
            case UAT:
                EXPORT_SERVICE_BASE = "https://uat.api.example/";
                break;
            case MED_WATCH:
                EXPORT_SERVICE_BASE = "https://partner-one.api.example/";
                break;
            case ACHIEVECARE:
                EXPORT_SERVICE_BASE = "https://partner-two.api.example/";
                break;
            case BETA:
                EXPORT_SERVICE_BASE = "https://beta.api.example/";
                break;
            case BETA_INDIA:
                EXPORT_SERVICE_BASE = "https://beta-india.api.example/";
                break;
            case UAT_INDIA:
                EXPORT_SERVICE_BASE = "https://uat-india.api.example/";
                break;
        }

        return EXPORT_SERVICE_BASE;
    }

    /**
     * Returns the stored server name unchanged, which may be null when none has been saved.
     */
    public static String getLocal(Context context) {
        return SharedPrefsUtils.getStringPreference(context, "server_base_url");
    }

    public static String getSocketBaseUrl(Context context) {
        String serverOptions = SharedPrefsUtils.getStringPreference(context, "server_base_url");
        if (serverOptions == null) {
            serverOptions = "";
        }
        // Same mapping as the export URL, but the result is a bare host name with no scheme or
        // trailing slash.
        String SOCKET_BASE_URL = "prod.api.example";
        switch (serverOptions) {
            case UAT:
                SOCKET_BASE_URL = "uat.api.example";
                break;
            case MED_WATCH:
                SOCKET_BASE_URL = "partner-one.api.example";
                break;
            case ACHIEVECARE:
                SOCKET_BASE_URL = "partner-two.api.example";
                break;
            case BETA:
                SOCKET_BASE_URL = "beta.api.example";
                break;
            case BETA_INDIA:
                SOCKET_BASE_URL = "beta-india.api.example";
                break;
            case UAT_INDIA:
                SOCKET_BASE_URL = "uat-india.api.example";
                break;
        }
        return SOCKET_BASE_URL;
    }
}
