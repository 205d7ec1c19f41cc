/*
 * Static helpers for screens: one shared loader dialog, the logged-in user read from the JSON
 * stored under "userdetails" in default shared preferences, and small utilities for toasts, file
 * extensions, letter colours, connectivity and the wlan0 hardware address. The static dialog field
 * is the only state shared between calls: showProgressDialog replaces it and dismissProgressDialog
 * closes it. The user readers fetch the stored text through SharedPrefsUtils, start LoginScreen
 * when it is empty, and then parse it with Gson into a LoginModel.
 */
package com.valmetra.chronic.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valmetra.chronic.ELog;
import com.valmetra.chronic.R;
import com.valmetra.chronic.auth.activities.LoginScreen;
import com.valmetra.chronic.auth.model.LoginModel;
import com.valmetra.chronic.common.Constants;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class SessionManagement {


  /**
   * Holds only the most recently created loader, so a dismiss call always acts on the last one
   * shown.
   */
  public static Dialog dialog;

  public static TextView mNotificationBadge;
  private static final String TAG = SessionManagement.class.getSimpleName();
  /**
   * To show progress dialog
   */
  public static void showProgressDialog(Context context) {
    try {
      // Closes a loader that is still visible before the field is overwritten; otherwise it would
      // stay on screen with no reference left to dismiss it.
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
      dialog = new Dialog(context, R.style.loaderDialog);
      // The back button can cancel the loader, but touches outside it cannot.
      dialog.setCancelable(true);
      dialog.setContentView(R.layout.loader);
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
    } catch (NullPointerException e) {
      e.printStackTrace();
      dialog.dismiss();
    } catch (Exception e) {
      e.printStackTrace();
      dialog.dismiss();
    }

  }


  /**
   * To hide progress dialog
   */
  public static void dismissProgressDialog() {
    try {
      // Skips the call when no loader has been created yet.
      if (dialog != null) {
        dialog.dismiss();
      }
    } catch (Exception e) {
      ELog.e(TAG, "Exception in dismissProgressDialog", e);
    }
  }

  /**
   * This method is used to get user Data
   *
   * @param context application context.
   * @return login model.
   */
  public static LoginModel getUserData(Context context) {
    // SharedPrefsUtils returns an empty string for a missing key, so empty here means no stored
    // login.
    String userDatails = SharedPrefsUtils
        .getStringPreference(context, "userdetails");
    if (userDatails.equals("")){
      Intent loginIntent = new Intent(context, LoginScreen.class);
      // Starting an activity from a context that is not an Activity requires
      // FLAG_ACTIVITY_NEW_TASK.
      if (!(context instanceof Activity)) {
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(loginIntent);
    }
    // Parsing still runs after the login screen is launched, so the caller gets whatever Gson
    // produces from the stored text.
    return new Gson().fromJson(userDatails, LoginModel.class);
  }

  /**
   * This method is used to get User Id
   *
   * @param context application context.
   * @return user id.
   */
  public static int getUserId(Context context) {
    try {
      String userDatails = SharedPrefsUtils
          .getStringPreference(context, "userdetails");
      if (userDatails.equals("")){
        context.startActivity(new Intent(context, LoginScreen.class));
      }
      LoginModel loginModel = new Gson().fromJson(userDatails, LoginModel.class);
      // Returns 0 when parsing gives null; any exception, whether from launching the login screen
      // or from parsing, is logged and also ends in 0.
      if (loginModel != null) {
        return loginModel.getUserID();
      }
    } catch (Exception e) {
      ELog.e(TAG, "Exception in getUserId", e);
    }
    return 0;
  }

  /**
   * This method is used to get Client id
   *
   * @param context application context.
   * @return client id
   */
  public static int getClientId(Context context) {
    try {
      String userDatails = SharedPrefsUtils
          .getStringPreference(context, "userdetails");
      if (userDatails.equals("")){
        context.startActivity(new Intent(context, LoginScreen.class));
      }
      LoginModel loginModel = new Gson().fromJson(userDatails, LoginModel.class);
      // Same path as getUserId, but reads the client id from the parsed model.
      if (loginModel != null) {
        return loginModel.getClientID();
      }
    } catch (Exception e) {
      ELog.e(TAG, "Exception in getUserId", e);
    }
    return 0;
  }

  /**
   * This method is used to show toast message
   *
   * @param mContext application context.
   * @param msg toast message to show.
   */
  public static void showToast(Context mContext, String msg) {
    try {

      Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
      View view = toast.getView();

      // Tints the toast background with the theme card colour; on platforms where getView returns
      // null the styling is skipped and the plain toast is shown.
      if (view != null) {
      // SRC_IN keeps the background's shape and replaces its colour with the theme colour.
      view.getBackground().setColorFilter(Constants.setTextColorFromAttribute(mContext, R.attr.themeCardBg), PorterDuff.Mode.SRC_IN);
      TextView text = view.findViewById(android.R.id.message);

      // setTextAppearance(int) exists only from API 23, so older devices keep the default toast
      // text style.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        text.setTextAppearance(R.style.toastTextStyle);
      }

      // Adds 2 dp of extra spacing between lines, converted to pixels for the screen density, and
      // leaves the spacing multiplier at 1.
      text.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, mContext.getResources().getDisplayMetrics()), 1);
      }


      // Shown whether or not styling ran; an exception before this point only prints a stack
      // trace, and no toast appears.
      toast.show();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static String getFileExt(String filePath) {
    int strLength = filePath.lastIndexOf(".");
    // Takes the text after the last dot: "report.pdf" gives "pdf". With no dot, lastIndexOf is -1,
    // so substring(0) returns the whole path.
    return filePath.substring(strLength + 1);
  }

  public static int getColor(String key) {
    int color;
    // Matches only a single uppercase letter. Lowercase, longer or empty keys fall to the default,
    // which equals the colour for "A"; a null key throws from the switch.
    switch (key) {
      case "A":
        color = Color.parseColor("#1ABC9C");
        break;
      case "B":
        color = Color.parseColor("#16A085");
        break;
      case "C":
        color = Color.parseColor("#F1C40F");
        break;
      case "D":
        color = Color.parseColor("#F39C12");
        break;
      case "E":
        color = Color.parseColor("#2ECC71");
        break;
      case "F":
        color = Color.parseColor("#27AE60");
        break;
      case "G":
        color = Color.parseColor("#C1BB49");
        break;
      case "H":
        color = Color.parseColor("#D35400");
        break;
      case "I":
        color = Color.parseColor("#3498DB");
        break;
      case "J":
        color = Color.parseColor("#2980B9");
        break;
      case "K":
        color = Color.parseColor("#E74C3C");
        break;
      case "L":
        color = Color.parseColor("#C0392B");
        break;
      case "M":
        color = Color.parseColor("#9B59B6");
        break;
      case "N":
        color = Color.parseColor("#8E44AD");
        break;
      case "O":
        color = Color.parseColor("#BDC3C7");
        break;
      case "P":
        color = Color.parseColor("#34495E");
        break;
      case "Q":
        color = Color.parseColor("#2C3E50");
        break;
      case "R":
        color = Color.parseColor("#95A5A6");
        break;
      case "S":
        color = Color.parseColor("#7F8C8D");
        break;
      case "T":
        color = Color.parseColor("#EC87BF");
        break;
      case "U":
        color = Color.parseColor("#D870AD");
        break;
      case "V":
        color = Color.parseColor("#F69785");
        break;
      case "W":
        color = Color.parseColor("#9BA37E");
        break;
      case "X":
        color = Color.parseColor("#B49255");
        break;
      case "Y":
        color = Color.parseColor("#B49255");
        break;
      case "Z":
        color = Color.parseColor("#A94136");
        break;

      default:
        color = Color.parseColor("#1ABC9C");
        break;
    }
    return color;
  }

  public static boolean checkConnection(Context context) {

    try {
      ConnectivityManager cm =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // True only when an active network exists and is both available and connected; any exception
      // yields false.
      return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo()
          .isAvailable() && cm.getActiveNetworkInfo().isConnected();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public static String getMacAddr() {
    try {
      List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
      for (NetworkInterface nif : all) {
        // Only the interface named wlan0, in any case, is read; the first match returns, and with
        // no match the loop ends and "" is returned.
        if (!nif.getName().equalsIgnoreCase("wlan0")) {
          continue;
        }

        byte[] macBytes = nif.getHardwareAddress();
        if (macBytes == null) {
          return "";
        }

        StringBuilder res1 = new StringBuilder();
        for (byte b : macBytes) {
          // Each byte becomes two uppercase hex digits plus a colon, so bytes 0x0A and 0x1B build
          // "0A:1B:".
          res1.append(String.format("%02X:", b));
        }
        if (res1.length() > 0) {
          // Drops the trailing colon, turning "0A:1B:" into "0A:1B".
          res1.deleteCharAt(res1.length() - 1);
        }
        return res1.toString();
      }
    } catch (Exception ex) {
      // falls through to the empty result
    }
    return "";
  }


  /**
   * This method is used to get the app OS name
   *
   * @return app OS name
   */
  public static String getAppOS() {
    return "Android";
  }
}
