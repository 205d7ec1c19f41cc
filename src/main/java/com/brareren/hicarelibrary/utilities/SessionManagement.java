/*
 * Static helpers for session state and small UI tasks. The signed-in user is kept as Gson JSON
 * under the "userdetails" preference through SharedPrefsUtils. getUserData and getClientId read
 * that entry, and updateProviderInfo reads, edits and writes it back. showProgressDialog and
 * dismissProgressDialog share the static dialog field. Most helpers catch exceptions, print them
 * and return a fallback such as 0 or false.
 */
package com.brareren.hicarelibrary.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.common.Infrastructure;
import com.brareren.hicarelibrary.common.LoginModel;
import com.brareren.hicarelibrary.profile.model.GetUserProfile;

import java.util.Locale;

public class SessionManagement {
    /**
     * Holds the loader most recently built by showProgressDialog and is shared by all callers; it
     * is not cleared after dismissal.
     */
    public static Dialog dialog;
    private final String TAG = SessionManagement.class.getSimpleName();

    public static void showProgressDialog(Context context) {
        try {
            // Dismissing the previous loader first means that re-entering this method never leaves
            // an older loader on screen that no reference can reach.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            dialog = new Dialog(context, R.style.loaderDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The back key can cancel the loader, but touches outside it cannot, because of the
            // setting below.
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.loader);

            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissProgressDialog(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Returns a filter that rejects a whole inserted chunk when it lands at position 0 and holds
     * any whitespace. For example, typing " " or pasting "a b" into the start of the field inserts
     * nothing, while "a b" typed after existing text is kept.
     */
    public static InputFilter ignoreFirstWhiteSpace() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (Character.isWhitespace(source.charAt(i))) {
                        if(dstart == 0)
                            return "";
                    }
                }
                // Null tells the framework to accept the source unchanged.
                return null;
            }
        };
    }

    /**
     * Returns null when the preference holds no JSON, since SharedPrefsUtils gives "" for a
     * missing key and Gson maps empty input to null.
     */
    public static LoginModel getUserData(Context mContext) {
        String userPerference = SharedPrefsUtils.getStringPreference(mContext, "userdetails");
        return new Gson().fromJson(userPerference, LoginModel.class);
    }

    public static  int getClientId(Context ctx){
        try{
            String userPerference = SharedPrefsUtils.getStringPreference(ctx, "userdetails");
            // With no stored user, the login screen is started, but execution goes on: the empty
            // JSON parses to null and 0 is returned.
            if(userPerference.equals("")){
                ctx.startActivity(new Intent(ctx, Infrastructure.LOGIN_ACTIVITY));
            }
            LoginModel model = new Gson().fromJson(userPerference, LoginModel.class);
            return model != null ? model.getClientID() : 0;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Also reached when parsing or starting the activity throws, so callers cannot tell a
        // failure from a client id of 0.
        return 0;
    }

    public static void showToast(Context context, String msg) {
        try{
            Toast toastView = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            // The default toast view is restyled in place before showing.
            View view = toastView.getView();
            // getView() can return null for text toasts on newer platforms. The toast is then
            // shown without the custom styling.
            if (view == null) {
                toastView.show();
                return;
            }
            // SRC_IN keeps the background's shape and alpha and replaces its colour with the
            // theme's card colour.
            view.getBackground().setColorFilter(Constants.setTextColorFromAttribute(context, R.attr.themeCardBg), PorterDuff.Mode.SRC_IN);
            TextView text = view.findViewById(android.R.id.message);
            // setTextAppearance(int) exists only from API 23, so older devices keep the default
            // text style.
            if (Build.VERSION.SDK_INT >= 23) {
                text.setTextAppearance(R.style.toastTextStyle);
            }
            toastView.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns everything after the last dot. For "scan.v2.pdf" it returns "pdf". With no dot,
     * lastIndexOf gives -1, so substring(0) returns the whole string.
     */
    public static String getFileExt(String url){
        return url.substring(url.lastIndexOf(".") + 1);
    }

    /**
     * Maps a single uppercase letter to a fixed colour. Any other input, including lowercase
     * letters or longer strings, takes the default, which equals the "A" value. A null name throws
     * from the switch.
     */
    public static int getColor(String name) {
        int color = Color.parseColor("#1ABC9C");
        switch (name) {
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

    public static boolean checkConnection(Context mContext) {
        try{
            ConnectivityManager cm =(ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Returns true only when an active network exists and reports itself both available
            // and connected. A missing network or any thrown exception gives false.
            if (cm.getActiveNetworkInfo() != null &&
                    cm.getActiveNetworkInfo().isAvailable() &&
                    cm.getActiveNetworkInfo().isConnected()) {
                return true;

            } else {
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

/**
 * Merges profile fields from a server response into the stored session model and saves it. Fields
 * of LoginModel that are not set here keep their stored values.
 */
public static void updateProviderInfo(Context mCtx, GetUserProfile _dat) {
    try {
        if (_dat == null || _dat.getPayload() == null) {
            return;
        }
        GetUserProfile.PayloadBean data = _dat.getPayload();
        LoginModel model = getUserData(mCtx);
        // If no session is stored, getUserData returns null and nothing is written, so this cannot
        // create a session from a profile alone.
        if (model != null && data != null) {
            model.setFirstName(data.getFirstName());
            model.setLastName(data.getLastName());
            model.setGender(data.getGender());
            model.setDateOfBirth(data.getDateOfBirth());
            model.setEmail(data.getEmail());
            model.setUserName(data.getUserName());
            model.setNickName(data.getNickName());
            model.setProfileImageURL(data.getProfileImageURL());
            // Concatenating with "" turns the org node id into the string that LoginModel stores.
            model.setOrgNodeID("" + data.getOrgNodeId());
            model.setOrgNodeName(data.getOrgNodeName());
            model.setPcp(data.getPcp());
            model.setPcpid(data.getPcpid());
            // The whole model is serialised again, so later getUserData calls see the merged
            // fields.
            SharedPrefsUtils.setStringPreference(mCtx, "userdetails", new Gson().toJson(model));
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
}

    /**
     * The context must be an Activity, because the method ends by casting it and finishing it.
     * Without that cast the call fails with a ClassCastException. This is an instance method, so
     * it needs a SessionManagement object.
     */
    public void setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        conf.locale = locale;
        // The new locale is applied to this context's resources only; finishing the activity after
        // this step forces the screen to be built again.
        resources.updateConfiguration(conf, dm);
        ((Activity) context).finish();
    }
}
