/*
 * Gathers the string keys, integer codes and display labels that other screens share, grouped into
 * nested classes by topic: Bundle or Intent keys, SharedPreferences key names, API request codes,
 * survey, consent, vitals and pill status strings, and user role ids. UserType converts between
 * role names, role ids and display labels. The two static helpers at the bottom resolve a theme
 * color attribute and put HTML rendered as plain text into a text view. Nearly every field is a
 * compile-time constant; the one piece of shared state is the mutable static linked-device list,
 * which lives for the whole process and is visible to every caller.
 */
package com.valmetra.chronic.common;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valmetra.chronic.dashboard.model.GetUserDashboardModel;

import java.util.ArrayList;

public class Constants {

    /**
     * Derived from the class itself, so it evaluates to "Constants" and follows any rename of the
     * class.
     */
    public static final String TAG = Constants.class.getSimpleName();
    public static final int DEBOUNCETIMEOUT = 400;
    public static final int NOTIFICATION = 5;
    public static final String DEFAULT_INDEX = "dashboard";
    public static final String MEDICATION_ACK_SRC = "MOBILEANDROID";
    public static final String GOAL_DETAILS = "goaldetails";
    public static final String GOAL_DATA = "goaldata";

    /**
     * CARE_CIRCLE and FINGERPRINT_FAILED both equal 1 but belong to different groups;
     * FINGERPRINT_FAILED is the code FingerprintHandler passes when a finger does not match.
     */
    public static final int CARE_CIRCLE = 1;
    public static final int FINGERPRINT_FAILED = 1;


    public static final String FROM = "from";
    public static final String REDIRECT_FROM = "redirectedFrom";
    public static final String PATIENT_DETAILS = "patientDetails";
    public static final String CLIENT_ID = "clientId";
    public static final String PATIENT_FIRST_NAME = "patientFirstName";
    public static final String PATIENT_LAST_NAME = "patientLastName";
    /**
     * Key for the patient profile image URL in a Bundle or Intent.
     */
    public static final String PATIENT_PROFILE_IMAGE_URL = "patientProfileImageUrl";
    public static final String VITAL_ADD_NOTES_DETAILS = "vitalAddNotesDetails";
    public static final String THEMEUPDATE_STATUS = "theme_update_status";
    public static final String SURVEY_ACKNOWLEDGE_DATA = "surveyAcknowledgeData";
    public static final String PATIENT_ID = "patientId";
    /**
     * Unlike the fields around it this is mutable shared state: the reference is not final and any
     * caller can change the list, while every reader sees the same instance until the process
     * ends.
     */
    public static ArrayList<GetUserDashboardModel.PayloadBean.LinkedDevicesBean> mLinkedDevicesBeanList = new ArrayList<>();

    public static final String IS_SHOW_ACTION = "isShowAction";
    public static final String ENABLE_ANIMATION = "enableAnimation";
    public static final String FINGERPRINT = "fingerPrint";


    public static final String SELECTED_DEVICE = "selected_device";
    public static final String DURATION = "duration";
    public static final String DEVICE_TYPE_ID = "deviceTypeId";
    public static final String DEVICE_NAME = "deviceName";
    public static final String SURVEY_DATA = "surveydata";


    /**
     * These ints are compared by value. Among the top-level int codes, only CARE_CIRCLE and
     * FINGERPRINT_FAILED share a value. A new code should use a value not yet taken here, for
     * example 6 or 10.
     */
    public static final int CARE_GIVERTYPE = 2;
    public static final int GOAL_LIST = 3;
    public static final int SUBMIT_GOAL_LIST = 4;
    public static final int NOTIFICATION_ACKNOLEDGE = 19;
    public static final int FORGOT_PASSWORD = 7;
    public static final int FORGOT_USERNAME = 8;

    public static final int REQUEST_DEVICES = 9;
    public static final int REQUEST_SUBMIT_SURVEY = 11;
    public static final int REQUEST_DIRECTORY = 12;
    public static final int REQUEST_INVOICE = 13;
    public static final int REQUEST_ALLERGY_LIST = 14;
    public static final int REQUEST_MEDICALPOCEDURE = 15;
    public static final int REQUEST_VACCINATION = 16;
    public static final int ACTION_CARE_CIRCLE = 18;
    public static final int REQUEST_SURVEY_QUESTION_LIST = 20;
    public static final int REQUEST_CONCENT_FORM = 21;

    public static final int REQUEST_DEVICES_PATIENT = 22;
    public static final int REQUEST_VITALSCORE = 23;

    public static final int ADD_CARE_CIRCLE = 17;

    public static class SurveyStatus {
        public static final String ALL = "ALL";
        public static final String COMPLETED = "COMPLETED";
        public static final String PENDING = "PENDING";
    }

    /**
     * Numeric question-type codes that pair by field name with the string names in
     * SurveyInputType. For example, RADIO_GROUP is 1 here and "radiogroup" there.
     */
    public static class SurveyQuestionType {
        public static final int CHECK_BOX = 2;
        public static final int COMMENT_BOX = 6;
        public static final int DROP_DOWN = 5;
        public static final int RADIO_GROUP = 1;
        public static final int RATING = 3;
        public static final int TEXT_INPUT = 4;
    }

    public static class ActionType {
        public static final String NO = "NO";
        public static final String UNKNOWN = "UNKNOWN";
        public static final String YES = "YES";
    }

    public static class SurveyInputType {
        public static final String CHECK_BOX = "checkbox";
        public static final String COMMENT_BOX = "comment";
        public static final String DROP_DOWN = "dropdown";
        public static final String RADIO_GROUP = "radiogroup";
        public static final String RATING = "rating";
        public static final String TEXT_INPUT = "text";
    }

    /**
     * These are the key names under which values are stored, not the values themselves. Renaming a
     * string here leaves earlier-stored values under the old key, where lookups with the new key
     * no longer find them.
     */
    public static class SharedPrefs {
        public static final String ACCESS_TOKEN = "accesstoken";
        public static final String FCM_TOKEN = "fcmtaken";
        public static final String IS_LOGIN = "isLogin";
        public static final String LANG = "lang";
        public static final String REFRESH_TOKEN = "refreshtoken";
        public static final String SELECTED_TAB = "selected_tab";
        public static final String SERVER_VERSION = "server_base_url";
        public static final String THEME = "theme";
        public static final String USER_DETAILS = "userdetails";
    }

    /**
     * Integer tags for API requests, compared by value. Most sit in the 9xx range, but some are
     * small (6, 32, 33, 34) and one is 1001.
     */
    public static class ApiRequestCode {

        public static final int ACKNOWLEDGE_ALL_MISSED_MEDICATION = 941;
        public static final int ACKNOWLEDGE_MISSED_MEDICATION = 942;
        public static final int ADD_SURVEY_ACKNOWLEDGE = 932;
        public static final int ADD_VITAL_NOTES = 32;
        public static final int ALL_DEVICE_READING = 925;
        public static final int CHRONIC_ADD_NOTES = 907;
        public static final int CHRONIC_ASSOCIATE_DIAGNOSIS = 922;
        public static final int CHRONIC_CARE_CIRCLE = 904;
        public static final int CHRONIC_DISSOCIATE_DIAGNOSIS = 923;
        public static final int CHRONIC_MEDICATION_V2 = 954;
        public static final int CHRONIC_NURSE_DASHBOARD = 901;
        public static final int CHRONIC_PATIENTS = 902;
        public static final int CHRONIC_PATIENT_ADHERENCE = 909;
        public static final int CHRONIC_PATIENT_ALLERGIES = 912;
        public static final int CHRONIC_PATIENT_AVAILABLE_DIAGNOSIS = 921;
        public static final int CHRONIC_PATIENT_CONSENT_FORM = 914;
        public static final int CHRONIC_PATIENT_DIAGNOSIS = 908;
        public static final int CHRONIC_PATIENT_MEDICAL_PROCEDURE = 913;
        public static final int CHRONIC_PATIENT_MEDICATION = 910;
        public static final int CHRONIC_PATIENT_NOTES = 906;
        public static final int CHRONIC_PATIENT_STATISTICS = 905;
        public static final int CHRONIC_PATIENT_VACCINATION = 911;
        public static final int CONFERENCE_SCHEDULE = 1001;
        public static final int DEVICE_READING = 926;
        public static final int GETPATIENTDETAILCRITLCALCOUNT = 935;
        public static final int GET_ATTACHMENT_LIST = 956;
        public static final int GET_CARE_PLANS = 945;
        public static final int GET_COMPLETED_SURVEY_LIST = 959;
        /**
         * Defined as GET_ATTACHMENT_LIST, so it always equals 956 and changes with it; the two
         * cannot be told apart by value.
         */
        public static final int GET_COMPLIANCE_SCHEDULE_LIST = GET_ATTACHMENT_LIST;
        public static final int GET_DEVICE_TYPES = 950;
        public static final int GET_ECONSENT_FORM_URL = 927;
        public static final int GET_EECEIVED = 958;
        public static final int GET_ENCOUNTER_LIST = 955;
        public static final int GET_GOALS_SCHEDULE_LIST = 957;
        public static final int GET_HEALTH_RECORDS_SECTION_COUNT = 939;
        public static final int GET_LAB_REPORTS = 946;
        public static final int GET_MEDICATION_CALENDAR = 961;
        public static final int GET_MEDICATION_FOR_DAY = 953;
        public static final int GET_MEDICATION_FOR_HISTORY = 952;
        public static final int GET_MEDICATION_FOR_UPCOMING = 951;
        /**
         * Has the same value, 957, as GET_GOALS_SCHEDULE_LIST. Likewise GET_EECEIVED and
         * GET_PENDING_SURVEY_LIST share 958, and GET_COMPLETED_SURVEY_LIST and GET_SHARED share
         * 959. Each pair compares equal, so both members of a pair cannot be case labels in the
         * same switch.
         */
        public static final int GET_MY_MEDIA = 957;
        public static final int GET_NEEDING_URGENT_CARE = 933;
        public static final int GET_NOTIFICATION_COUNT = 934;
        public static final int GET_PATIENT_DASHBOARD_DATA = 6;
        public static final int GET_PATIENT_MORE_SECTION_COUNT = 938;
        public static final int GET_PATIENT_SURVEY_ACKNOWLEDGE_DETAILS = 931;
        public static final int GET_PATIENT_SURVEY_ANSWER = 930;
        public static final int GET_PENDING_SURVEY_LIST = 958;
        public static final int GET_SHARED = 959;
        public static final int GET_THRESHOLDS_LIST = 948;
        public static final int GET_TODAYS_SCHEDULE_LIST = 947;
        public static final int GET_VITALS_COMPLIANCE_CALENDAR_DATA = 949;
        public static final int INACTIVATE_PATIENT = 920;
        public static final int PATIENTOVERVIEW = 936;
        public static final int PATIENT_DETAILS = 903;
        public static final int PATIENT_INFO = 915;
        public static final int SURVEY_COMPLETED_LIST = 928;
        public static final int SURVEY_LIST = 924;
        public static final int SURVEY_PENDING_LIST = 929;
        public static final int UPLOAD_IMAGE = 34;
        public static final int VIEW_VITAl_CODE = 33;
    }

    /**
     * Upper-case codes matched as exact strings, so case matters: "Signed" equals none of them.
     */
    public static class ConsentFormStatus {
        public static final String ASSIGNED = "ASSIGNED";
        public static final String INACTIVATED = "INACTIVATED";
        public static final String INPROGRESS = "INPROGRESS";
        public static final String PENDING = "PENDING";
        public static final String REJECTED = "REJECTED";
        public static final String SIGNED = "SIGNED";
    }

    /**
     * Reading labels per device kind. Several devices share a label, for example THERMOMETER and
     * TEMPERATURE_WAND are both "Temperature", so a label alone does not identify its device. The
     * blood-pressure monitor has three separate labels, for systolic, diastolic and pulse.
     */
    public static class DeviceUnit {
        public static final String ACTIVITY_MONITOR = "";
        public static final String BP_MONITOR_DIA = "Diastolic";
        public static final String BP_MONITOR_PULSE = "Pulse Rate";
        public static final String BP_MONITOR_SYS = "Systolic";
        public static final String COMMUNICATION_HUB = "";
        public static final String DOSE = "";
        public static final String ECG_MONITOR = "";
        public static final String FITBIT = "";
        public static final String GLUCOMETER = "Glucose";
        public static final String OXIMETER_PULSE_RATE = "Pulse Rate";
        public static final String OXIMETER_SATURATION = "Oxygen Saturation";
        public static final String SPIROMETER = "";
        public static final String TEMPERATURE_WAND = "Temperature";
        public static final String THERMOMETER = "Temperature";
        public static final String WEIGHING_SCALE = "Weight";
    }

    /**
     * Role ids run from 1 to 18, each used once. 0 is not a role id, and it is what getUserRoleId
     * returns for an unknown name.
     */
    public static class UserType {
        public static final int ROLE_ANALYST = 7;
        public static final int ROLE_BILLING_SPECIALIST = 10;
        public static final int ROLE_CARETAKER = 9;
        public static final int ROLE_CARE_MANAGER = 15;
        public static final int ROLE_CLIENTADMINISTRATOR = 2;
        public static final int ROLE_CLIENTSUPERADMINISTRATOR = 5;
        public static final int ROLE_COLLECTION = 11;
        public static final int ROLE_DOCTOR = 3;
        public static final int ROLE_HCONNECTEXPERT = 18;
        public static final int ROLE_HCONNECTUSER = 17;
        public static final int ROLE_MONITOR = 8;
        public static final int ROLE_NURSE = 6;
        public static final int ROLE_OFFICE_MANAGER = 12;
        public static final int ROLE_PATIENT = 4;
        public static final int ROLE_PHARMACIST = 16;
        public static final int ROLE_SUPERADMINISTRATOR = 1;
        public static final int ROLE_THERAPIST = 13;
        public static final int ROLE_UNASSIGNED = 14;

        /**
         * Maps only the three exact upper-case names "PATIENT", "DOCTOR" and "NURSE"; for example,
         * "NURSE" gives 6. Any other string, including "Nurse", gives 0. A String switch calls
         * hashCode on its argument, so a null user throws NullPointerException.
         */
        public static int getUserRoleId(String user) {
            int roleId = 0;

            switch (user) {
                case "PATIENT":
                    roleId = ROLE_PATIENT;
                    break;
                case "DOCTOR":
                    roleId = ROLE_DOCTOR;
                    break;
                case "NURSE":
                    roleId = ROLE_NURSE;
                    break;
                default:
                    break;
            }
            return roleId;
        }

        /**
         * Gives a display label for all 18 role ids; for example, 12 gives "Office Manager". Any
         * other number, such as the 0 from getUserRoleId, matches no case and returns the empty
         * string.
         */
        public static String getUserRole(int userType) {
            String type = "";
            switch (userType) {
                case ROLE_DOCTOR:
                    type = "Doctor";
                    break;
                case ROLE_PATIENT:
                    type = "Patient";
                    break;
                case ROLE_NURSE:
                    type = "Nurse";
                    break;
                case ROLE_CLIENTSUPERADMINISTRATOR:
                    type = "Client Super Administrator";
                    break;
                case ROLE_SUPERADMINISTRATOR:
                    type = "Super Administrator";
                    break;
                case ROLE_CLIENTADMINISTRATOR:
                    type = "Client Administrator";
                    break;
                case ROLE_CARETAKER:
                    type = "Care Taker";
                    break;
                case ROLE_MONITOR:
                    type = "Monitor";
                    break;
                case ROLE_ANALYST:
                    type = "Analyst";
                    break;
                case ROLE_BILLING_SPECIALIST:
                    type = "Billing Specialist";
                    break;
                case ROLE_COLLECTION:
                    type = "Collection";
                    break;
                case ROLE_OFFICE_MANAGER:
                    type = "Office Manager";
                    break;
                case ROLE_THERAPIST:
                    type = "Therapist";
                    break;
                case ROLE_UNASSIGNED:
                    type = "Unassigned";
                    break;
                case ROLE_CARE_MANAGER:
                    type = "Care Manager";
                    break;
                case ROLE_PHARMACIST:
                    type = "Pharmacist";
                    break;
                case ROLE_HCONNECTUSER:
                    type = "Connect User";
                    break;
                case ROLE_HCONNECTEXPERT:
                    type = "Connect Expert";
                    break;
            }

            return type;
        }

        /**
         * Only ROLE_DOCTOR yields a prefix, "Dr.". The other listed cases are empty and, like any
         * unlisted id, return the empty string, so giving another role a prefix means assigning
         * type in its case.
         */
        public static String getUserRoleInitials(int userType) {
            String type = "";
            switch (userType) {
                case ROLE_DOCTOR:
                    type = "Dr.";
                    break;
                case ROLE_PATIENT:
                    break;
                case ROLE_NURSE:
                    break;
                case ROLE_CLIENTSUPERADMINISTRATOR:
                    break;
                case ROLE_CLIENTADMINISTRATOR:
                    break;
                case ROLE_COLLECTION:
                    break;
                case ROLE_BILLING_SPECIALIST:
                    break;
                case ROLE_OFFICE_MANAGER:
                    break;
                case ROLE_ANALYST:
                    break;
            }

            return type;
        }
    }

    /**
     * Labels are compared as exact, mixed-case strings. NO_DATA here is "No Data", while the
     * nested PillStatus.NO_DATA below is "No data", so the two are not equal.
     */
    public static class VitalsAlertStatus {
        public static final String ALERT = "Alert";
        public static final String MISSED = "Missed";
        public static final String NORMAL = "Normal";
        public static final String NO_DATA = "No Data";
        public static final String WARNING = "Warning";
    }

    /**
     * Display-text status labels. These differ from the enum
     * com.valmetra.chronic.common.PillStatus, whose values are uppercase codes, so the two must
     * not be compared directly.
     */
    public static class PillStatus {
        public static final String MISSED = "Missed";
        /**
         * This is the one entry here written as an upper-case code, so it equals the enum's
         * PillStatus.MISSED_NO_DATA.getValue(), though the other labels do not match their enum
         * values.
         */
        public static final String MISSED_NO_DATA = "MISSED_NO_DATA";
        public static final String NO_DATA = "No data";
        public static final String SCHEDULED = "Scheduled";
        public static final String TAKEN = "Taken";
        public static final String TO_BE_TAKEN = "To be taken";
    }

    /*
     * Resolve a theme color attribute to a color value.
     */
    public static int setTextColorFromAttribute(Context context, int resId) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // With resolveRefs true the lookup follows references to the final value. The color is
        // then read through resourceId, not data, so the attribute must resolve to a color
        // resource. The boolean result is ignored: if the theme lacks the attribute, resourceId
        // keeps its default of 0, which names no resource for getColor.
        theme.resolveAttribute(resId, typedValue, true);
        return ContextCompat.getColor(context, typedValue.resourceId);
    }

    /**
     * Renders HTML as plain text: tags are stripped and entities decoded, and toString() discards
     * any spans. For example "a&amp;b<br>" becomes "a&b" followed by a newline. Views that are
     * neither EditText nor TextView are ignored. EditText is tested first because it is a subclass
     * of TextView.
     */
    public static void setText(View view, String text) {
        if (view instanceof EditText) {
            EditText edt = (EditText) view;
            // FROM_HTML_MODE_LEGACY is 0, so the OR leaves FROM_HTML_MODE_COMPACT, which separates
            // block-level elements with single line breaks. Releases before N lack this overload
            // and use the one-argument form.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                edt.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY).toString());
            } else {
                edt.setText(Html.fromHtml(text).toString());
            }
        } else if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Same conversion as the EditText branch, so both view kinds show identical text for
            // the same input.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                tv.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY).toString());
            } else {
                tv.setText(Html.fromHtml(text).toString());
            }
        }
    }
}
