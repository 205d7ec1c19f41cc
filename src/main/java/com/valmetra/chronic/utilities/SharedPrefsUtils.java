package com.valmetra.chronic.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.valmetra.chronic.R;

/**
 * Static helpers over the default shared preferences; every value is written with commit, which
 * blocks until the write is done.
 */
public class SharedPrefsUtils {

  /**
   * Instantiates a new shared prefs.
   */
  private SharedPrefsUtils() {
    // empty constructor
  }

  /**
   * Gets the shared preference at the given key and default value for the given context
   *
   * @param context the context
   * @param key the key of the preference
   * @return the shared preference
   */
  public static String getStringPreference(Context context, String key) {
    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    if (mPrefs != null) {
      return mPrefs.getString(key, "");
    }
    return null;
  }

  /**
   * Sets the given value at the given key.
   *
   * @param context the context
   * @param key the key of the preference
   * @param value the value to be set
   * @return boolean if shared preference is changed successfully.
   */
  public static boolean setStringPreference(Context context, String key, String value) {
    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    // An empty or null key is refused and gives false without writing anything.
    if (mPrefs != null && !TextUtils.isEmpty(key)) {
      Editor editor = mPrefs.edit();
      editor.putString(key, value);
      return editor.commit();
    }
    return false;
  }

  /**
   * Gets the shared preference at the given key and default value for the given context
   *
   * @param context the context
   * @param key the key of the preference
   * @param defValue the default value if the key is not found
   * @return the shared preference
   */
  public static float getFloatPreference(Context context, String key, float defValue) {
    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    if (mPrefs != null) {
      return mPrefs.getFloat(key, defValue);
    }
    return defValue;
  }

  /**
   * Sets the given value at the given key.
   *
   * @param context the context
   * @param key the key of the preference
   * @param value the value to be set
   * @return boolean if shared preference is changed successfully.
   */
  public static boolean setFloatPreference(Context context, String key, float value) {
    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    if (mPrefs != null) {
      Editor editor = mPrefs.edit();
      editor.putFloat(key, value);
      return editor.commit();
    }
    return false;
  }

  /**
   * Gets the shared preference at the given key and default value for the given context
   *
   * @param context the context
   * @param key the key of the preference
   * @param defValue the default value if the key is not found
   * @return the shared preference
   */
  public static long getLongPreference(Context context, String key, long defValue) {
    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    if (mPrefs != null) {
      return mPrefs.getLong(key, defValue);
    }
    return defValue;
  }

  /**
   * Sets the given value at the given key.
   *
   * @param context the context
   * @param key the key of the preference
   * @param value the value to be set
   * @return boolean if shared preference is changed successfully.
   */
  public static boolean setLongPreference(Context context, String key, long value) {
    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    if (mPrefs != null) {
      Editor editor = mPrefs.edit();
      editor.putLong(key, value);
      return editor.commit();
    }
    return false;
  }

  /**
   * Gets the shared preference at the given key and default value for the given context
   *
   * @param context the context
   * @param key the key of the preference
   * @param defValue the default value if the key is not found
   * @return the shared preference
   */
  public static int getIntegerPreference(Context context, String key, int defValue) {
    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    if (mPrefs != null) {
      return mPrefs.getInt(key, defValue);
    }
    return defValue;
  }

  /**
   * Sets the given value at the given key.
   *
   * @param context the context
   * @param key the key of the preference
   * @param value the value to be set
   * @return boolean if shared preference is changed successfully.
   */
  public static boolean setIntegerPreference(Context context, String key, int value) {
    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    if (mPrefs != null) {
      Editor editor = mPrefs.edit();
      editor.putInt(key, value);
      return editor.commit();
    }
    return false;
  }

  /**
   * Gets the shared preference at the given key and default value for the given context
   *
   * @param context the context
   * @param key the key of the preference
   * @param defValue the default value if the key is not found
   * @return the shared preference
   */
  public static boolean getBooleanPreference(Context context, String key, boolean defValue) {
    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    if (mPrefs != null) {
      return mPrefs.getBoolean(key, defValue);
    }
    return defValue;
  }

  /**
   * Sets the given value at the given key.
   *
   * @param context the context
   * @param key the key of the preference
   * @param value the value to be set
   * @return boolean if shared preference is changed successfully.
   */
  public static boolean setBooleanPreference(Context context, String key, boolean value) {
    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    if (mPrefs != null) {
      Editor editor = mPrefs.edit();
      editor.putBoolean(key, value);
      return editor.commit();
    }
    return false;
  }


  /**
   * Clears all stored preferences.
   *
   * @param context the context
   * @return boolean if shared preference is changed successfully.
   */
  public static boolean clearSharedPreference(Context context) {
    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    if (mPrefs != null) {
      Editor editor = mPrefs.edit();
      editor.clear();
      return editor.commit();
    }
    return false;
  }


  /**
   * Applies the saved App theme
   */
  public static void setAppTheme(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    String theme = prefs.getString("theme", "");
    // The three System options and any unknown or empty value all follow the system setting; only
    // "Dark" and "Light" force a fixed theme.
    switch (theme) {
      case "SystemDefault":
        setThemeAsPerTheSystem(context);
        break;
      case "SystemLight":
        setThemeAsPerTheSystem(context);
        break;
      case "SystemDark":
        setThemeAsPerTheSystem(context);
        break;
      case "Dark":
        context.setTheme(R.style.themeValmetraDark);
        break;
      case "Light":
        context.setTheme(R.style.valmetraThemeLight);
        break;
      default:
        setThemeAsPerTheSystem(context);
        break;
    }
  }

  /**
   * Gets the App theme
   */
  public static String getAppTheme(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    return prefs.getString("theme", "");
  }



  /**
   * Gets the stored fingerprint preference
   */
  public static String getFingerPrint(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    return prefs.getString("fingerPrint", "");
  }

  /**
   * Set the theme as per the system.
   */
  private static void setThemeAsPerTheSystem(Context context) {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
          case Configuration.UI_MODE_NIGHT_YES:
            context.setTheme(R.style.themeValmetraDark);
            break;

          case Configuration.UI_MODE_NIGHT_NO:
            context.setTheme(R.style.valmetraThemeLight);
            break;

          case Configuration.UI_MODE_NIGHT_UNDEFINED:
            context.setTheme(R.style.valmetraThemeLight);
            break;

          default:
            context.setTheme(R.style.valmetraThemeLight);
            break;
        }
      } else {
        context.setTheme(R.style.valmetraThemeLight);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
