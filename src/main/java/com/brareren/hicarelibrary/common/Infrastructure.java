/*
 * Static helpers used across the app: a process-wide FragmentManager that every
 * getFragmentTransaction call draws from, keyboard show and hide, device country and app version
 * lookups, a badge icon rendered to a Bitmap, file-type icons, dp conversion, tab fonts,
 * display-name formatting, DownloadManager downloads into the public Downloads folder, and
 * threshold classification of readings. Most shared state is public static fields that callers
 * read and write directly. setFragmentManager must run before any transaction is requested. The
 * two threshold methods use the same four limits: one returns a number that setThresoldEffect maps
 * to a text colour, and the other returns a label.
 */
package com.brareren.hicarelibrary.common;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.common.model.ThresholdDataBean;
import com.brareren.hicarelibrary.utilities.Convert;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * This class has infrastructure utilities used by whole application
 *
 */
public class Infrastructure {

    private static final String TAG = Infrastructure.class.getSimpleName();

    public static final int EVENT_TITLE_MAX_LENGTH = 50;
    public static final int EVENT_DESCRIPTION_MAX_LENGTH = 200;

    /**
     * These public mutable statics start at 0, an empty string or null, and no method here writes
     * them. Anything that reads them gets those defaults unless other app code assigns them first.
     */
    public static int LOADER_GIF_RAW_RES_ID = 0;

    public static String APP_STORAGE_DIR = "";
    public static String OAUTH_CLIENT = "chronic-rest";

    public static BottomNavigationView bottomNavigationView = null;

    public static int MENU_ID_COMMUNICATION = 0;
    public static int MENU_ID_SCHEDULE = 0;
    public static int MENU_ID_PROFILE = 0;



    public static Class LOGIN_ACTIVITY = null;

    /**
     * This evaluates to 5120. The constant does not fix a unit by itself.
     */
    public static long MAX_UPLOAD_FILE_SIZE = 5  * 1024;

    /**
     * 15 * 60 * 1000 = 900,000, which is 15 minutes when read as milliseconds.
     */
    public static long VIDEO_CONSULTATION_BUFFER_TIME = 15 * 60 * 1000;
    /**
     * The static parent FragmentManager
     */
    private static FragmentManager mFragmentManager;

    /**
     * Returns whatever the last setFragmentManager call stored, and null before any call.
     */
    public static FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    /**
     * One manager is held for the whole process and used by every getFragmentTransaction call, so
     * the last caller to set it wins.
     */
    public static void setFragmentManager(FragmentManager mFragmentManager) {
        Infrastructure.mFragmentManager = mFragmentManager;
    }

    /**
     * Same as the boolean overload with the custom animations turned on.
     */
    public static FragmentTransaction getFragmentTransaction() {
        return getFragmentTransaction(true);
    }

    /**
     * Precondition: setFragmentManager must already hold a non-null manager, or beginTransaction
     * throws a NullPointerException. The transaction is returned uncommitted, so the caller adds
     * operations and commits.
     */
    public static FragmentTransaction getFragmentTransaction(boolean setCustomAnimation) {

        FragmentTransaction transaction = mFragmentManager.beginTransaction();

        if (setCustomAnimation) {
            // The first pair of animations applies to forward operations and the second pair when
            // the back stack pops.
            transaction.setCustomAnimations(R.anim.right_enter, R.anim.left_out, R.anim.left_enter, R.anim.right_out);
        }

        return transaction;
    }

    // Get the country from device settings
    public static String getUserCountry(Context context) {
        // Returns a lower-case two-letter code or null. The SIM country wins, and the network
        // country is tried only when the SIM gives nothing usable and the phone is not CDMA.
        // Example: a SIM giving US returns us; a SIM giving nothing on a GSM phone with network DE
        // returns de.
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA device
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing telephony service, is logged and falls through to
            // null.
            ELog.e(TAG, "Exception in getUserCountry", e);
        }
        return null;
    }

    /**
     * Shows soft-keyboard on the required activity
     */
    public static void showSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.
                        getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Targets whichever view currently has focus; flags 0 request a plain show.
        inputMethodManager.showSoftInput(activity.getCurrentFocus(), 0);
    }

    /**
     * Hides soft-keyboard on the required activity
     */
    public static void hideSoftKeyboard(Activity activity) {
        try {
            View view = activity.getCurrentFocus();
            // Without a focused view there is no window token to pass, so the call is skipped.
            if (view != null) {
                InputMethodManager inputMethodManager =
                        (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in hideSoftKeyboard", e);
        }
    }

    public static void hideKeyboardFrom(Context context, View view) {
        // Unlike hideSoftKeyboard, the caller supplies the view, so this does not depend on the
        // activity's current focus.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Fetch and return Application version related info
     */
    public static String[] getAppVersion(Context context) {

        // The array always has length 2: index 0 holds versionCode as text and index 1 holds
        // versionName. Both stay null if the package lookup fails.
        String[] versionArray = new String[2];

        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);

            versionArray[0] = info.versionCode + "";
            versionArray[1] = info.versionName;
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getAppVersion()", e);
        }

        return versionArray;
    }

    /**
     * The uri argument is used as a package name. NameNotFoundException is the only case mapped to
     * false; any other exception propagates to the caller.
     */
    public static boolean isAppInstalled(Context context, String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getApplicationInfo(uri, 0);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    public static Bitmap createBitmapFromView(Context context, int count, int menuIconId) {
        Bitmap menuBitmap = null;
        try {
            //Inflate the menu item layout and create Bitmap.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated without a parent, so its layout params are set by hand below
            // before measuring.
            View menuView = inflater.inflate(R.layout.ic_menu, null);

            ImageView imgMenuIcon = menuView.findViewById(R.id.imgMenuIcon);
            TextView tvCount = menuView.findViewById(R.id.tvCount);

            // A count of zero or less hides the badge, 1 to 99 shows the number, and above 99
            // shows the notification_max_count string. Example: 7 shows 7, while 150 shows that
            // string.
            if (count <= 0) {
                tvCount.setVisibility(View.GONE);

                // These padding values are raw pixels, not converted from dp.
                imgMenuIcon.setPadding(20, 10, 0, 10);
            } else {
                if (count > 99) {
                    tvCount.setText(context.getString(R.string.notification_max_count));
                } else {
                    tvCount.setText("" + count);
                }

                tvCount.setVisibility(View.VISIBLE);

                dpToPx(context, context.getResources().getDimension(R.dimen.normal_padding));
                imgMenuIcon.setPadding(0, 20, 20, 0);
            }

            imgMenuIcon.setImageResource(menuIconId);

            menuView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            // UNSPECIFIED lets the view take its natural size, which then sizes the bitmap
            // exactly.
            menuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            menuView.layout(0, 0, menuView.getMeasuredWidth(), menuView.getMeasuredHeight());

            // ARGB_8888 keeps the transparency around the icon. A zero measured size makes
            // createBitmap throw, which the catch turns into a null result.
            menuBitmap = Bitmap.createBitmap(menuView.getMeasuredWidth(),
                    menuView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(menuBitmap);
            menuView.layout(menuView.getLeft(), menuView.getTop(), menuView.getRight(), menuView.getBottom());
            menuView.draw(canvas);
        } catch (Exception e) {
            // Any failure leaves menuBitmap null, so callers must handle a null return.
            e.printStackTrace();
        }
        return menuBitmap;
    }

    public static int getFilePlaceHolder(String ext) {

        // Matching is case-insensitive and the first match wins; unknown extensions get the
        // generic file icon. A null ext throws inside the try, is logged, and 0 is returned
        // instead of a drawable id.
        int placeHolderId = 0;
        try {
            if (ext.equalsIgnoreCase("doc")) { //word file
                placeHolderId = R.drawable.ic_doc;
            } else if (ext.equalsIgnoreCase("docx")) { //word file
                placeHolderId = R.drawable.ic_docx;
            } else if (ext.equalsIgnoreCase("pdf")) { //pdf files
                placeHolderId = R.drawable.ic_pdf;
            } else if (ext.equalsIgnoreCase("ppt")) { //PowerPoint file
                placeHolderId = R.drawable.ic_ppt;
            } else if (ext.equalsIgnoreCase("pptx")) { //PowerPoint file
                placeHolderId = R.drawable.ic_pptx;
            } else if (ext.equalsIgnoreCase("xls")) { //Excel file
                placeHolderId = R.drawable.ic_xls;
            } else if (ext.equalsIgnoreCase("xlsx")) { //Excel file
                placeHolderId = R.drawable.ic_xlsx;
            } else if (ext.equalsIgnoreCase("zip")) { //Zip Files
                placeHolderId = R.drawable.ic_zip;
            } else if (ext.equalsIgnoreCase("rar")) { //RAR Files
                placeHolderId = R.drawable.ic_rar;
            } else if (ext.equalsIgnoreCase("rtf")) { //RTF Files
                placeHolderId = R.drawable.ic_rtf;
            } else if (ext.equalsIgnoreCase("wav")) { //WAV audio files
                placeHolderId = R.drawable.ic_wave;
            } else if (ext.equalsIgnoreCase("mp3")) { //MP3 audio files
                placeHolderId = R.drawable.ic_mp3;
            } else if (ext.equalsIgnoreCase("gif")) { //GIF Image Files
                placeHolderId = R.drawable.ic_gif;
            } else if (ext.equalsIgnoreCase("jpg")) { //JPG File
                placeHolderId = R.drawable.ic_jpg;
            } else if (ext.equalsIgnoreCase("jpeg")) { //JPEG File
                placeHolderId = R.drawable.ic_jpeg;
            } else if (ext.equalsIgnoreCase("png")) { //PNG File
                placeHolderId = R.drawable.ic_png;
            } else if (ext.equalsIgnoreCase("txt")) { //TXT File
                placeHolderId = R.drawable.ic_txt;
            } else if (ext.equalsIgnoreCase("3gp")) { //Video files
                placeHolderId = R.drawable.ic_3gp;
            } else if (ext.equalsIgnoreCase("mpg")) {
                placeHolderId = R.drawable.ic_mpg;
            } else if (ext.equalsIgnoreCase("mpeg")) {
                placeHolderId = R.drawable.ic_mpeg;
            } else if (ext.equalsIgnoreCase("mpe")) {
                placeHolderId = R.drawable.ic_mpe;
            } else if (ext.equalsIgnoreCase("mp4")) {
                placeHolderId = R.drawable.ic_mp4;
            } else if (ext.equalsIgnoreCase("avi")) {
                placeHolderId = R.drawable.ic_avi;
            } else {
                placeHolderId = R.drawable.ic_vw_ic_file;
            }
        } catch (Exception e) {
            ELog.e(TAG, "Exception in getPlaceHolder", e);
        }
        return placeHolderId;
    }

    /**
     * The argument is treated as dp despite its name: result = round(value × densityDpi / 160).
     * Example: 10 at 480 dpi gives 10 × 3 = 30, and at 240 dpi gives 15.
     */
    public static int dpToPx(Context context, int pixel) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(pixel * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Same formula for fractional input. Example: 2.5 at 320 dpi gives 5.
     */
    public static int dpToPx(Context context, float pixel) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(pixel * (displayMetrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    public static void setFontStyle(Context mContext, TabLayout tabLayout) {
        // Relies on the TabLayout's first child being the container of the tab views, each of
        // which is cast to ViewGroup below. If the first child is not a ViewGroup, nothing
        // changes.
        View tabStrip = tabLayout.getChildAt(0);
        if (tabStrip instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) tabStrip;
            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    // A new Typeface is created from the asset for each tab text view, and
                    // single-line mode keeps long labels from wrapping.
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(mContext.getAssets(), "avenir_medium.otf"));

                        ((TextView) tabViewChild).setSingleLine(true);
                    }
                }
            }

            // Font and line changes can alter text widths, so the tabs are laid out again.
            tabLayout.requestLayout();
        }
    }

    /**
     * Uses the pattern "%s %s, %s" with the role initials, the processed surname, a comma, then
     * the processed first name. trim only strips outer spaces, so if the initials come back empty
     * there is no leading space. Returns an empty string if a helper throws.
     */
    public static String getUIName(int roleId, String firstName, String lastName) {
        String UIName = "";
        try {
            UIName = String.format("%s %s, %s",
                    Constants.UserType.getUserRoleInitials(roleId),
                    Convert.getInitialLatterCaps(lastName),
                    Convert.getInitialLatterCaps(firstName)).trim();
        } catch (Exception e) {
            Log.e(TAG, "Exception while getBase64Image", e);
        }
        return UIName;
    }

    /**
     * Same as getUIName, but the first name comes before the surname and there is no comma.
     */
    public static String getUINameWithSurnameLast(int roleId, String firstName, String lastName) {
        String UIName = "";
        try {
            UIName = String.format("%s %s %s",
                    Constants.UserType.getUserRoleInitials(roleId),
                    Convert.getInitialLatterCaps(firstName),
                    Convert.getInitialLatterCaps(lastName)).trim();
        } catch (Exception e) {
            Log.e(TAG, "Exception while getBase64Image", e);
        }
        return UIName;
    }

    /**
     * Does nothing, not even a toast, when url is null or fileName is empty. A null fileName
     * throws and shows the failure toast. The system DownloadManager runs the download
     * asynchronously, so the toast after enqueue confirms queuing, not completion.
     */
    public static void downloadFile(Context mContext, String fileName, String url) {
        try {
            if (url != null && !fileName.equals("")) {
                File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                // Example: fileName ../x.pdf resolves outside Downloads, so this throws and the
                // catch shows the failure toast.
                if (!isInsideDirectory(downloadsDir, fileName)) {
                    throw new IllegalArgumentException("Invalid file name: " + fileName);
                }
                Uri uri = Uri.parse(url);
                DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(uri);
                // Either Wi-Fi or mobile data may carry the download.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                request.setTitle(fileName);
                request.setDescription(String.format(mContext.getString(R.string.download_description), fileName));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // The file is saved as Downloads/<fileName> on shared external storage.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                request.setMimeType("*/*");
                request.allowScanningByMediaScanner();
                downloadManager.enqueue(request);
                SessionManagement.showToast(mContext, String.format(mContext.getString(R.string.download_description), fileName));
            }

        } catch (Exception e) {
            ELog.e(TAG, "Exception in downloadFile", e);
            SessionManagement.showToast(mContext, mContext.getString(R.string.download_failed_description));

        }
    }

    private static boolean isInsideDirectory(File baseDir, String name) throws IOException {
        // Canonical paths resolve "..", "." and symbolic links before the comparison.
        String basePath = baseDir.getCanonicalPath();
        String targetPath = new File(baseDir, name).getCanonicalPath();
        // Appending the separator stops a sibling such as Downloads2 from matching the Downloads
        // prefix. It also rejects a name like "." that resolves to the directory itself.
        return targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Method used to get risk or moderate or normal paramOrder bean  .
     *
     * @param reading          -single reading value
     * @param parametersBean   -details of paramOrder bean ;
     * @return status of the reading.
     */

    public static int getReadingThresoldStatus(double reading, ThresholdDataBean.ParametersBean parametersBean) {

        // Returns 1 at or beyond the outer limits, 2 between an inner and an outer limit, and 0
        // otherwise; every bound is inclusive. Example with lowerLower 50, lower 60, higher 140,
        // higherHigher 160: 165 or 50 gives 1, 140 or 55 gives 2, and 100 gives 0.
        if ((reading >= parametersBean.getHigherHigher()) || (reading <= parametersBean.getLowerLower())) {
            return 1;
        } else if ((parametersBean.getHigherHigher() >= reading) && (reading >= parametersBean.getHigher())) {
            return 2;
        } else if ((reading >= parametersBean.getLowerLower()) && (reading <= parametersBean.getLower())) {
            return 2;
        } else {
            return 0;
        }
    }


    public static int setThresoldEffect(Context mContext, TextView view, int readingThresoldStatus) {

        switch (readingThresoldStatus) {
            // Any status other than 1 or 2 falls to this colour. The status is returned unchanged,
            // so a caller can colour the view and keep the value in one call.
            default:
                //Normal [Green]
                view.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textExcellent));
                break;

            case 1:
                //High/Low [Red]
                view.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textPoor));
                break;

            case 2:
                //Moderate(orange)
                view.setTextColor(Constants.setTextColorFromAttribute(mContext, R.attr.textGood));
                break;

        }

        return readingThresoldStatus;
    }


    /**
     * Method used to get risk or moderate or normal paramOrder bean name.
     *
     * @param reading          -single reading value
     * @param thresholdDataBean-details of all paramOrders with risk limits;
     * @return risk or moderate or normal paramOrder bean name.
     */
    public static String getReadingThresholdStatus(double reading, ThresholdDataBean thresholdDataBean, int pparamGroupOrder) {


        // Picks the parameters by list index pparamGroupOrder. Returns an empty string when the
        // bean, its list or that index is missing; for example, index 3 on a list of size 3.
        if (thresholdDataBean != null && thresholdDataBean.getParameters() != null && thresholdDataBean.getParameters().size() > pparamGroupOrder) {

            ThresholdDataBean.ParametersBean parametersBean = thresholdDataBean.getParameters().get(pparamGroupOrder);


            // Uses the same bands as getReadingThresoldStatus but returns strings: with the
            // earlier example limits, 165 gives RISK, 150 gives MODERATE and 100 gives NORMAL. The
            // MODERATE test needs no outer bound because the first test already caught those
            // readings.
            if ((reading >= parametersBean.getHigherHigher()) || (reading <= parametersBean.getLowerLower())) {
                return "RISK";
            } else if ((reading >= parametersBean.getHigher()) || (reading <= parametersBean.getLower())) {
                return "MODERATE";
            } else {
                return "NORMAL";
            }
        }
        return "";

    }


}
