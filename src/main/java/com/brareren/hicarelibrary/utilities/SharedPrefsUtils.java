package com.brareren.hicarelibrary.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.brareren.hicarelibrary.R;

/**
 * Static wrappers around the default SharedPreferences file. Every getter falls back to the
 * caller's default, or "" for strings, and every setter reports whether the write succeeded.
 */
public class SharedPrefsUtils {

  private SharedPrefsUtils() {
    // private constructor
  }

  /**
   * This method will retrieve the String value associated with the key.
   * Default value would be "", if nothing found
   *
   * @param context : Context
   * @param key : String
   * @return String
   */
  public static String getStringPreference(Context context, String key) {
    String response = "";
    // Every call resolves the same default preferences file, so keys are shared across the whole
    // app.
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    if (prefs != null) {
      response = prefs.getString(key, "");
    }
    return response;
  }

  /**
   * Set/Store a String value
   *
   * @param context : Context
   * @param key : String
   * @param value : String
   * @return boolean
   */
  public static boolean setStringPreference(Context context, String key, String value) {
    boolean result = false;
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    if (sharedPreferences != null) {
      // Writes with a null or empty key are refused, and the method returns false.
      if (!TextUtils.isEmpty(key)) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit() writes synchronously and returns success, so callers can rely on the value
        // being on disk when this returns. apply() would return before the write finished.
        result = editor.commit(); // Very important
      }
    }
    return result;
  }

  /**
   * Get the float value with the associated key. Default value
   * will be returned if nothing found
   *
   * @param context : Context
   * @param key : String
   * @param defaultValue : float
   * @return float
   */
  public static float getFloatPreference(
      Context context, String key, float defaultValue) {

    float response = defaultValue;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    if (prefs != null) {
      response = prefs.getFloat(key, defaultValue);
    }
    return response;
  }

  /**
   * Set/Store the float value
   *
   * @param context : Context
   * @param key : String
   * @param value : float
   * @return boolean
   */
  public static boolean setFloatPreference(Context context, String key, float value) {
    boolean result = false;
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    if (sharedPreferences != null) {
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putFloat(key, value);
      result = editor.commit(); // Very important
    }
    return result;
  }

  /**
   * Get the long value associated with the key. Default value will be returned
   * if nothing found
   *
   * @param context : Context
   * @param key : String
   * @param defaultValue : long
   * @return long
   */
  public static long getLongPreference(
      Context context, String key, long defaultValue) {
    long response = defaultValue;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    if (prefs != null) {
      response = prefs.getLong(key, defaultValue);
    }
    return response;
  }

  /**
   * Set/Stores the long value
   *
   * @param context : Context
   * @param key : String
   * @param value : long
   * @return boolean
   */
  public static boolean setLongPreference(Context context, String key, long value) {
    boolean result = false;
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    if (sharedPreferences != null) {
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putLong(key, value);
      result = editor.commit(); // Very important
    }
    return result;
  }

  /**
   * Get the int value associated with the key. Default value will be returned
   * if nothing found
   *
   * @param context : Context
   * @param key : String
   * @param defaultValue : int
   * @return int
   */
  public static int getIntegerPreference(
      Context context, String key, int defaultValue) {
    int response = defaultValue;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    if (prefs != null) {
      response = prefs.getInt(key, defaultValue);
    }
    return response;
  }

  /**
   * Set/Stores the int value
   *
   * @param context : Context
   * @param key : String
   * @param value : int
   * @return boolean
   */
  public static boolean setIntegerPreference(Context context, String key, int value) {
    boolean result = false;
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    if (sharedPreferences != null) {
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putInt(key, value);
      result = editor.commit(); // Very important
    }
    return result;
  }

  /**
   * Get the boolean value with the associated key. Default value will be returned
   * if nothing found
   *
   * @param context : Context
   * @param key : String
   * @param defaultValue : boolean
   * @return boolean
   */
  public static boolean getBooleanPreference(
      Context context, String key, boolean defaultValue) {
    boolean response = defaultValue;
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    if (prefs != null) {
      response = prefs.getBoolean(key, defaultValue);
    }
    return response;
  }

  /**
   * Set/Stores the boolean value
   *
   * @param context : Context
   * @param key : String
   * @param value : boolean
   * @return boolean
   */
  public static boolean setBooleanPreference(
      Context context, String key, boolean value) {
    boolean result = false;
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    if (sharedPreferences != null) {
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putBoolean(key, value);
      result = editor.commit(); // Very important
    }
    return result;

  }

  /**
   * This method will clear all the stored Shared Preference value
   *
   * @param context : Context
   * @return boolean
   */
  public static boolean clearSharedPreference(Context context) {
    boolean result = false;
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    if (sharedPreferences != null) {
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.clear();
      result = editor.commit();
    }
    return result;
  }


  /**
   * Must run before the activity inflates its views, or the chosen theme does not apply. An unset
   * or unknown value follows the system setting.
   */
  public static void setAppTheme(Context mCtx) {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mCtx);
    final String themeName = sharedPref.getString("theme", "");

    switch (themeName) {
      case "Dark":
        mCtx.setTheme(R.style.themeValmetraDark);
        break;
      case "Light":
        mCtx.setTheme(R.style.valmetraThemeLight);
        break;
      case "SystemDefault":
        setThemeAsPerTheSystem(mCtx);
        break;
      default:
        setThemeAsPerTheSystem(mCtx);
        break;
    }
  }

  public static String getAppTheme(Context mCtx) {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mCtx);
    return sharedPref.getString("theme", "");
  }

  public static String getFingerPrint(Context mCtx) {
    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mCtx);
    return sharedPref.getString("fingerPrint", "");
  }

  /**
   * Follows the system dark mode only on API 29 and above, where a system-wide dark setting
   * exists. Older devices, and undefined modes, always get the light theme.
   */
  private static void setThemeAsPerTheSystem(Context mCtx) {
    try {
      if (Build.VERSION.SDK_INT >= 29) {
        switch (mCtx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
          case Configuration.UI_MODE_NIGHT_YES:
            mCtx.setTheme(R.style.themeValmetraDark);
            break;

          case Configuration.UI_MODE_NIGHT_NO:
            mCtx.setTheme(R.style.valmetraThemeLight);
            break;

          case Configuration.UI_MODE_NIGHT_UNDEFINED:
            mCtx.setTheme(R.style.valmetraThemeLight);
            break;
          default:
            mCtx.setTheme(R.style.valmetraThemeLight);
            break;
        }
      } else {
        mCtx.setTheme(R.style.valmetraThemeLight);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
