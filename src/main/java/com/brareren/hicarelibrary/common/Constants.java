/*
 * Holds the shared key strings, numeric codes and lookup groups for the library, plus static
 * helpers for HTML text, theme colors, SIM checks, slide animation and local caching of API
 * responses. Nested classes group related values: role ids with label and initial lookups, device,
 * alert and action ids, and status strings. The four save methods each build a new DatabaseHelper
 * and fill a fresh record, taking the user and client ids from SessionManagement and stamping the
 * current time, then call one insert method. A few public static fields are not final and act as
 * process-wide state that any caller can overwrite.
 */
package com.brareren.hicarelibrary.common;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brareren.hicarelibrary.R;
import com.brareren.hicarelibrary.database.DatabaseHelper;
import com.brareren.hicarelibrary.database.DatabaseListener;
import com.brareren.hicarelibrary.database.Master;
import com.brareren.hicarelibrary.database.SmailDraftBean;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.Date;

/**
 * Every member is static, so callers use the class name directly rather than an instance.
 */
public class Constants {

    public static final String TAG = Constants.class.getSimpleName();

    public static final int PROFILE_REFRESH = 134;

    public static final String PATIENT_FIRST_NAME = "patientFirstName";
    public static final String PATIENT_LAST_NAME = "patientLastName";
    public static final String PATIENT_NAME = "patientName";
    public static final String CHAT_FIRSTNAME = "chatFirstName";
    public static final String CHAT_LASTNAME = "chatLastName";
    public static final String DOCTOR_ID = "doctorId";
    public static final String PATIENT_ID = "patientId";
    public static final String CHAT_TO_USER_ID = "chatUserId";
    public static final String CHAT_CHAIN_ID = "chatChainId";
    public static final String CLIENT_ID = "clientId";
    public static final String DOCTOR_NAME = "doctorName";
    public static final String FROM = "from";
    public static final String COMMUNICATION_FROM = "communicationFrom";
    public static final String CHAT = "chat";
    public static final String CALL = "call";
    public static final String SMS = "sms";
    public static final String MESSAGE = "message";
    public static final String ALL = "all";
    public static final String MESSAGECALLBACK = "messagecallback";
    public static final String MESSAGEDATA = "messagedata";
    public static final String MESSAGEDATAINDIVIDUAL = "messagedataindividual";
    public static final String REPLYCALLBACK = "replycallback";
    public static final String REPLYCALLBACKMAIN = "replycallbackmain";
    public static final String USER_NAME_KEY = "user_name_key";
    public static final String USER_ID_KEY = "user_id_key";
    /**
     * Not final and starts empty; any code can replace the token at runtime, and every reader sees
     * the latest value.
     */
    public static String APP_TOKEN = "";
    /**
     * Holds the same literal as SECURITY_KEY below; the two are separate constants, so editing one
     * does not change the other.
     */
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static String REGISTRATION_COMPLETE = "registration_complete";

    public static final String OAUTH_BASIC_KEY = "Y2hyb25pYy1yZXN0OmJsQGNrYiNybiEyMyE=";
    public static final String APP_KEY_KEY = "securityKey";
    public static final String X_AUTH_TOKEN_KEY = "X-AUTH-TOKEN";
    /**
     * Mutable and initially empty, like LEBEL_ID below; both stay empty until some caller assigns
     * them.
     */
    public static String USER_ID = "";
    public static String LEBEL_ID = "";
    public static final String SCHEDULEDATE = "scheduledata";
    public static final String GOALDATA = "goaldata";
    public static final String GOALDETAILS = "goaldetails";

    public static final String DEFAULT_INDEX = "dashboard";


    /**
     * Has the same value as FROM, so REDIRECT_TO and FROM name the same entry in any key-value
     * store where both are used.
     */
    public static final String REDIRECT_TO = "from";

    public static final String SELECTED_DATE = "selectedDate";
    public static final String SECURITY_KEY = "YOUR_APP_KEY";
    public static final String SOURCE = "hifi-android-gateway";
    public static final String SOURCE_KEY = "source";
    public static final String URL = "url";

    public static final String TAB_POSITION = "tabPosition";
    public static final String CHECK_IN_FLAG = "checkInFlag";
    public static final String LOGIN_RESPONSE = "login_response";
    public static final String POSITION = "position";
    public final static String TITLE = "title";
    public final static String IMAGE = "image";
    public final static String FILE = "file";
    public final static String THEME = "theme";
    public final static String THEMEUPDATE_STATUS = "theme_update_status";

    public static final String FINGERPRINT = "fingerPrint";
    public static final int FINGERPRINT_FAILED = 1;

    /**
     * Mutable shared slot that starts empty; whatever writes it last wins.
     */
    public static String NOTIFICATION_DATA = "";

    public static final String DEFAULT_CITY = "Mumbai";

    public static final int DEBOUNCETIMEOUT = 400;

    /**
     * Numeric role ids 1 to 18, with helpers that map between an id, a display label and a title
     * prefix.
     */
    public static class UserType {

        public static final int ROLE_SUPERADMINISTRATOR = 1;
        public static final int ROLE_CLIENTADMINISTRATOR = 2;
        public static final int ROLE_DOCTOR = 3;
        public static final int ROLE_PATIENT = 4;
        public static final int ROLE_CLIENTSUPERADMINISTRATOR = 5;
        public static final int ROLE_NURSE = 6;
        public static final int ROLE_ANALYST = 7;
        public static final int ROLE_MONITOR = 8;
        public static final int ROLE_CARETAKER = 9;
        public static final int ROLE_BILLING_SPECIALIST = 10;
        public static final int ROLE_COLLECTION = 11;
        public static final int ROLE_OFFICE_MANAGER = 12;
        public static final int ROLE_THERAPIST = 13;
        public static final int ROLE_UNASSIGNED = 14;
        public static final int ROLE_CARE_MANAGER = 15;
        public static final int ROLE_PHARMACIST = 16;

        public static final int ROLE_HCONNECTUSER = 17;
        public static final int ROLE_HCONNECTEXPERT = 18;

        /**
         * Maps a role id to its display label, for example 3 gives "Practitioner" and 17 gives
         * "Connect User"; an id outside 1 to 18, such as 0, returns an empty string rather than
         * null.
         */
        public static String getUserRole(int role) {
            String roleType = "";
            switch (role) {
                case ROLE_DOCTOR:
                    roleType = "Practitioner";
                    break;
                case ROLE_SUPERADMINISTRATOR:
                    roleType = "Super Administrator";
                    break;
                case ROLE_CLIENTADMINISTRATOR:
                    roleType = "Client Administrator";
                    break;
                case ROLE_PATIENT:
                    roleType = "Patient";
                    break;
                case ROLE_CLIENTSUPERADMINISTRATOR:
                    roleType = "Client Super Administrator";
                    break;
                case ROLE_NURSE:
                    roleType = "Nurse";
                    break;
                case ROLE_ANALYST:
                    roleType = "Analyst";
                    break;
                case ROLE_MONITOR:
                    roleType = "Monitor";
                    break;
                case ROLE_CARETAKER:
                    roleType = "Caretaker";
                    break;
                case ROLE_BILLING_SPECIALIST:
                    roleType = "Billing Specialist";
                    break;
                case ROLE_COLLECTION:
                    roleType = "Collection";
                    break;
                case ROLE_OFFICE_MANAGER:
                    roleType = "Office Manager";
                    break;
                case ROLE_THERAPIST:
                    roleType = "Therapist";
                    break;
                case ROLE_UNASSIGNED:
                    roleType = "Unassigned";
                    break;
                case ROLE_CARE_MANAGER:
                    roleType = "Care Manager";
                    break;
                case ROLE_PHARMACIST:
                    roleType = "Pharmacist";
                    break;
                case ROLE_HCONNECTUSER:
                    roleType = "Connect User";
                    break;
                case ROLE_HCONNECTEXPERT:
                    roleType = "Connect Expert";
                    break;
            }
            return roleType;
        }

        /**
         * Recognises only the exact upper-case names "DOCTOR", "PATIENT" and "NURSE", giving 3, 4
         * and 6. Any other text, including "doctor", returns 0, which is not a defined role. A
         * null argument throws NullPointerException because Java switches on a String by calling
         * hashCode.
         */
        public static int getUserRoleId(String userType) {
            int role = 0;
            switch (userType) {
                case "DOCTOR":
                    role = ROLE_DOCTOR;
                    break;
                case "PATIENT":
                    role = ROLE_PATIENT;
                    break;
                case "NURSE":
                    role = ROLE_NURSE;
                    break;
            }
            return role;
        }

        /**
         * Only ROLE_DOCTOR yields a prefix ("Dr."); every other id returns an empty string, so the
         * result can be prepended to a name without a null check.
         */
        public static String getUserRoleInitials(int role) {
            String roleInitials = "";
            switch (role) {
                case ROLE_DOCTOR:
                    roleInitials = "Dr.";
                    break;
            }
            return roleInitials;
        }
    }

    /**
     * Resolves a theme attribute, following references, to a resource id and returns the color int
     * for that id; it sets nothing on any view. The attribute must point to a color resource: an
     * inline color value leaves resourceId at 0, and the lookup then fails.
     */
    public static int setTextColorFromAttribute(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return ContextCompat.getColor(context, typedValue.resourceId);
    }

    /**
     * Returns true only when a TelephonyManager is available and the SIM reports READY; a missing,
     * locked or still-loading SIM gives false.
     */
    public static boolean isTelephonyEnabled(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null && telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * Parses text as HTML and shows the plain string, so markup is dropped: "<b>Hi</b> " becomes
     * "Hi" in a TextView. EditText is tested first because it extends TextView; in the other order
     * the EditText branch could never run. Only the TextView branch trims whitespace, and views of
     * any other type are left unchanged.
     */
    public static void setText(View view, String text) {


        if (view instanceof EditText) {
            EditText mEditText = (EditText) view;
            // The two-argument fromHtml with a mode flag exists from API 24 (N); older versions
            // use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mEditText.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT).toString());
            } else {
                mEditText.setText(Html.fromHtml(text).toString());
            }
        } else if (view instanceof TextView) {
            TextView mTextView = (TextView) view;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mTextView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT).toString().trim());
            } else {
                mTextView.setText(Html.fromHtml(text).toString().trim());
            }
        }
    }


    public static final int NO_INTERNET = 4000;


    public static class UserPermissionRequest {
        public static final int PERMISSION_REQUEST_CODE_CAMERA = 7001;

    }

    public static class DeviceDataViewType {
        public static final String READING = "READING";
        public static final String CHART = "CHART";

    }

    public static class ReadingStatus {
        public static final String NORMAL = "NORMAL";
        public static final String MODERATE = "MODERATE";
        public static final String RISK = "RISK";

    }

    /**
     * Numeric device type ids 1 to 12.
     */
    public static class DeviceTypeId {
        public static final int THERMOMETER = 1;
        public static final int OXIMETER = 2;
        public static final int GLUCOMETER = 3;
        public static final int BP_MONITOR = 4;
        public static final int WEIGHING_SCALE = 5;
        public static final int ECG_MONITOR = 6;
        public static final int ACTIVITY_MONITOR = 7;
        public static final int FITBIT = 8;
        public static final int SPIROMETER = 9;
        public static final int COMMUNICATION_HUB = 10;
        public static final int TEMPERATURE_WAND = 11;
        public static final int DOSE = 12;
    }

    /**
     * Upper-case identifiers for the four schedule kinds; ScheduleType below holds the matching
     * human-readable labels.
     */
    public static class EventType {
        public static final String EVENT = "EVENT";
        public static final String VIDEO_CONSULTATION = "VIDEO_CONSULTATION";
        public static final String HOME_VISIT = "HOME_VISIT";
        public static final String APPOINTMENT = "APPOINTMENT";

    }

    public static class ScheduleType {
        public static final String EVENT = "Event";
        public static final String APPOINTMENT = "Appointment";
        public static final String VIDEO_CONSULTATION = "Video Consultation";
        public static final String HOME_VISIT = "Home Visit";

    }

    public static class BoxType {
        public static final String INBOX = "INBOX";
        public static final String SENT = "SENT";
        public static final String TRASH = "TRASH";
        public static final String DRAFT = "DRAFT";
    }

    /**
     * Key names for stored settings; note that SERVER_VERSION's literal is "server_base_url" and
     * FCM_TOKEN's is "fcmtaken", and code that reads them relies on these exact strings.
     */
    public static class SharedPrefs {
        public static final String IS_LOGIN = "isLogin";
        public static final String SELECTED_TAB = "selected_tab";
        public static final String LANG = "lang";
        public static final String CURRENTPAGE = "currentpage";
        public static final String SERVER_VERSION = "server_base_url";
        public static final String USER_DETAILS = "userdetails";
        public static final String ACCESS_TOKEN = "accesstoken";
        public static final String REFRESH_TOKEN = "refreshtoken";
        public static final String THEME = "theme";
        public static final String FCM_TOKEN = "fcmtaken";
    }

    public static class ThemeMode {
        public static final String LIGHT = "Light";
        public static final String DARK = "Dark";
        public static final String SYSTEM_DEFAULT = "SystemDefault";
        public static final String SYSTEM_LIGHT = "SystemLight";
        public static final String SYSTEM_DARK = "SystemDark";
    }

    /**
     * Caches a response for the current user and client under api_code, with the three params
     * blank and modified time set to now. Unlike the other save methods it has no try/catch, so an
     * exception from SessionManagement or the insert reaches the caller.
     */
    public static void saveIntoMasterTable(int api_code, String apiResponse, Context context) {

        // The listener does nothing; the helper is used right away for the insert below.
        DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseListener() {
            @Override
            public void onDatabaseOpened() {

                //on database open
            }
        });
        Master masterObject = new Master();
        // getUserData is called once per field; each call is separate.
        masterObject.setUserId(SessionManagement.getUserData(context).getUserID());
        masterObject.setClient_id(SessionManagement.getUserData(context).getClientID());
        masterObject.setApi_code(api_code);
        masterObject.setParam1("");
        masterObject.setParam2("");
        masterObject.setParam3("");
        masterObject.setResponse(apiResponse);
        masterObject.setModified_at(new Date());

        databaseHelper.insertRecordInMaster(masterObject);
    }

    /**
     * Builds the same record as saveIntoTransactionDetailTable's master counterpart, adding
     * patient, sender, recipient and day count, and writes it with insertRecordInMasterDetails.
     * Any exception is printed and swallowed, so the caller gets no sign that the save failed.
     */
    public static void saveIntoTransactionDetailTable(int api_code, String apiResponse, int patient_id, int from_user_id, int to_user_id, int days, Context context) {

        try {

            DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseListener() {
                @Override
                public void onDatabaseOpened() {

                    //on database open
                }
            });
            Master masterObject = new Master();
            masterObject.setUserId(SessionManagement.getUserData(context).getUserID());
            masterObject.setClient_id(SessionManagement.getUserData(context).getClientID());
            masterObject.setApi_code(api_code);
            masterObject.setParam1("");
            masterObject.setParam2("");
            masterObject.setParam3("");
            masterObject.setResponse(apiResponse);
            masterObject.setModified_at(new Date());
            masterObject.setFrom_user_id(from_user_id);
            masterObject.setTo_user_id(to_user_id);
            masterObject.setDays(days);
            masterObject.setPatient_id(patient_id);

            databaseHelper.insertRecordInMasterDetails(masterObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * date is epoch milliseconds; only its day, formatted with the pattern dd-MMM-yyyy, goes into
     * param1, so two timestamps on the same day give the same param1. Failures are printed and
     * swallowed.
     */
    public static void saveScheduleDataIntoMasterTable(int api_code, String apiResponse, long date, Context context) {
        try {
            DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseListener() {
                @Override
                public void onDatabaseOpened() {

                    //on database open
                }
            });
            Master masterObject = new Master();
            masterObject.setUserId(SessionManagement.getUserData(context).getUserID());
            masterObject.setClient_id(SessionManagement.getUserData(context).getClientID());
            masterObject.setApi_code(api_code);
            masterObject.setParam1(DateUtils.getDateString(new Date(date), "dd-MMM-yyyy"));
            masterObject.setParam2("");
            masterObject.setParam3("");
            masterObject.setResponse(apiResponse);
            masterObject.setModified_at(new Date());

            databaseHelper.insertRecordInScheduleMaster(masterObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies ten fields from the given draft into a new bean and inserts that copy, so the
     * caller's object is not handed to the helper. A null draft causes a NullPointerException that
     * is caught and printed.
     */
    public static void saveIntoSmailDraftTable(Context context, SmailDraftBean smailDraftBean) {

        try {
            DatabaseHelper databaseHelper = new DatabaseHelper(context, new DatabaseListener() {
                @Override
                public void onDatabaseOpened() {

                    //on database open
                }
            });
            SmailDraftBean dbBeanObject = new SmailDraftBean();
            dbBeanObject.setUserId(smailDraftBean.getUserId());
            dbBeanObject.setClientId(smailDraftBean.getClientId());
            dbBeanObject.setToIDs(smailDraftBean.getToIDs());
            dbBeanObject.setSubject(smailDraftBean.getSubject());
            dbBeanObject.setMessage(smailDraftBean.getMessage());
            dbBeanObject.setEmail(smailDraftBean.getEmail());
            dbBeanObject.setFiles(smailDraftBean.getFiles());
            dbBeanObject.setChaiID(smailDraftBean.getChaiID());
            dbBeanObject.setUploadStatus(smailDraftBean.getUploadStatus());
            dbBeanObject.setModifiedAt(smailDraftBean.getModifiedAt());

            databaseHelper.insertRecordInSmailDraft(dbBeanObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing true shows the view and false sets it to GONE; in both cases the same slide_up
     * animation is then started on it, after the visibility change.
     */
    public static void visibility(Context context, View view, boolean visibility) {

        Animation animSlide;
        animSlide = AnimationUtils.loadAnimation(context, R.anim.slide_up);
        if (visibility) {

            view.setVisibility(View.VISIBLE);
            view.startAnimation(animSlide);

        } else {
            view.setVisibility(View.GONE);
            view.startAnimation(animSlide);

        }

    }

    public static final String HOME_VISIT_DETAILS = "homeVisitDetails";
    public static final String EVENT_DETAILS = "eventDetails";
    public static final String APPOINTMENT_DETAILS = "appointmentDetails";

    public static final String DURATION = "duration";
    public static final String START_TIME = "startTime";
    public static final String DISPLAY_NAME = "displayName";
    public static final String USER_TYPE_ID = "userTypeId";
    public static final String SCHEDULE_ID = "scheduleId";
    public static final String SCHEDULE_FROM = "scheduleFrom";
    public static final String DEVICE_TYPE_ID = "deviceTypeId";
    public static final String CHAT_UNREAD_COUNT = "chatUnreadCount";

    public static final String CONSULTATION_DETAILS = "consultationDetails";

    public static final String ATTACHMENT_DETAILS = "attachmentDetails";
    public static final String VIDYO_HOST = "vidyoHost";
    public static final String VIDYO_TOKEN = "vidyoToken";
    public static final String ROOM_NAME = "roomName";

    public static class CalendarEventType {
        public static final String EVENT = "EVENT";
        public static final String SLOT = "SLOT";
        public static final String HOME = "HOME";
        public static final String VIDEO = "VIDEO";
    }

    /**
     * Alert type ids: 1 to 16 for rule and reminder alerts, then 91 to 93 for sent email, SMS and
     * chat.
     */
    public static class AlertTypeId {
        public static final int ALERT_TYPE_SURVEY_DUE = 1;
        public static final int ALERT_TYPE_PAYMENT_DUE = 2;
        public static final int ALERT_TYPE_PAYMENT_MISSED = 3;
        public static final int ALERT_TYPE_PAYMENT_DELINQUENT_15_DAYS = 4;

        public static final int ALERT_TYPE_BROKEN_THRESHOLDS = 5;
        public static final int ALERT_TYPE_MISSED_MEDICATION = 6;

        public static final int ALERT_TYPE_OUTSTANDING_CONSENT_FORM = 7;
        public static final int ALERT_TYPE_APPOINTMENT_REMINDER = 8;
        public static final int ALERT_TYPE_READING_REMINDER = 9;
        public static final int ALERT_TYPE_MESSAGE_ARRIVAL = 10;
        public static final int ALERT_TYPE_CALENDAR_EVENT_REMINDER = 11;
        public static final int ALERT_TYPE_DRY_WEIGHT_RULE_TRIGGERED = 12;

        public static final int ALERT_TYPE_CONTRALATERAL_RULE_TRIGGERED = 13;
        public static final int ALERT_TYPE_TEMPERATURE_WAND_AVERAGE_RULE_TRIGGERED = 14;
        public static final int ALERT_TYPE_DISCARD_DEVICE_VALUE_RULE_TRIGGERED = 15;
        public static final int ALERT_TYPE_MEDICATION_DUE = 16;

        public static final int ALERT_TYPE_EMAIL_SENT = 91;
        public static final int ALERT_TYPE_SMS_SENT = 92;
        public static final int ALERT_TYPE_CHAT_SENT = 93;
    }

    /**
     * Action ids 901 to 905 for call, text, chat, s-mail and scheduling.
     */
    public static class UserActionType {


        public static final int CALL = 901;
        public static final int TEXT = 902;
        public static final int CHAT = 903;

        public static final int S_MAIL = 904;
        public static final int SCHEDULE_APPOINTMENT = 905;

    }

    public static class ActionType {
        public static final String YES = "YES";
        public static final String NO = "NO";
        public static final String UNKNOWN = "UNKNOWN";

    }

    /**
     * Status strings that mix lower-case, capitalised and title-case words; comparisons must match
     * this exact casing.
     */
    public static class NurseCheckInStatus {
        public static final String CHECK_IN = "check in";
        public static final String CHECK_OUT = "check out";
        public static final String INVALID_QR = "Invalid QR";
        public static final String INVALID_PATIENT = "Invalid Patient";
        public static final String INVALID_SCHEDULE = "Invalid Schedule";

    }


    public static final String CALENDAR_EVENT_ID = "calendarEventId";
    public static final String ADD = "Add";
    public static final String EVENT_REPEAT_ID = "eventRepeatId";
}
