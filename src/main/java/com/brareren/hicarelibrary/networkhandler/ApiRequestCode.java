/*
 * Defines integer identifiers for API requests as public static final constants with no behaviour
 * of their own. The values sit mostly in the range 101 to 188, with a second group in the 900s,
 * and every value in the class is distinct. Each one is a compile-time constant, so Java inlines
 * the number into any class that reads it, and a changed value only takes effect where those
 * callers are recompiled.
 */
package com.brareren.hicarelibrary.networkhandler;

/**
 * The declaration order does not follow the numbers: codes 101 to 103, 107 to 111 and the
 * 900-range codes come after the main run, so check the whole class before choosing a new value.
 */
public class ApiRequestCode {

    /**
     * Codes 104 to 106 follow on from 101 to 103, which are declared at the end of the class.
     */
    public static final int GET_INDIVIDUAL_SMAIL_INBOX = 104;
    public static final int GET_INDIVIDUAL_SMAIL_SENT = 105;
    public static final int GET_INDIVIDUAL_SMAIL_DRAFT = 106;
    public static final int GET_CHAT_CHAIN_DETAILS = 112;
    public static final int REQUEST_UPDATE_UNREAD_COUNT = 113;
    public static final int GET_SMAIL_CHAIN_DETAILS = 114;
    public static final int UPLOAD_FILES = 115;
    public static final int SEND_SMAIL = 116;
    public static final int SEND_SMAIL_FROM_DRAFT = 117;
    public static final int GET_CONTACT_LIST_SMAIL = 118;
    public static final int GET_USER_CONTACT_LIST = 119;
    /**
     * No constant here uses 120 or 121; from this line the run is unbroken up to 188.
     */
    public static final int TRASH_SMAIL = 122;
    public static final int SEND_REPLY_SMAIL = 123;
    public static final int GET_USER_PROFILE = 124;
    public static final int UPDATE_USER_PROFILE = 125;
    public static final int GET_RACE = 126;
    public static final int GET_ETHNICITY = 127;
    public static final int GET_STATE_LIST = 128;
    public static final int GET_CALL_HISTORY = 129;
    public static final int INITIATE_CALL = 130;
    public static final int GET_VIDEO_CONSULTATION_ROOM_DETAILS = 131;
    public static final int APPOINTMENT_SCHEDULE = 132;
    public static final int SET_DOT_CALENDAR = 133;
    public static final int CANCEL_APPOINTMENT = 134;
    public static final int ADD_APPOINTMENT = 135;
    public static final int ADD_EVENT = 136;
    public static final int MEDICATION_SLOT = 137;
    public static final int MEDICATION_SUBMIT = 138;
    public static final int ADD_VIDEO_CONSULTATION = 139;
    public static final int READ_UNREAD_MESSAGE_STATUS = 140;
    public static final int REQUEST_GLOBAL_COMMUNICATION_COUNT = 141;
    public static final int REQUEST_SCHEDULE_LIST = 142;
    public static final int SET_DOT_CALENDAR_SCHEDULE = 143;
    public static final int REQUEST_SAVEDRAFT = 144;
    public static final int REQUEST_UPDATEDRAFT = 145;
    public static final int REQUEST_DRAFTCHAINDETAIL = 146;
    public static final int REQUEST_SIGNOUT = 147;
    public static final int GET_CONTACT_LIST = 148;
    public static final int GET_PATIENT_LIST = 149;
    public static final int GET_DOCTOR_LIST = 150;
    public static final int GET_APPOINTMENT_SLOTS = 151;
    public static final int GET_REMINDER_TIME_LIST = 152;
    public static final int CREATE_VIDEO_CONSULTATION_V2 = 153;
    public static final int CREATE_APPOINTMENT = 154;
    public static final int GET_EVENT_REPEAT_TIME_LIST = 155;
    public static final int CREATE_HOME_VISIT = 156;
    public static final int CREATE_EVENT = 157;
    public static final int GET_UPCOMING_SCHEDULE_LIST = 158;
    public static final int GET_HISTORY_SCHEDULE_LIST = 159;
    public static final int GET_VIDEO_CONSULTATION_DETAILS = 160;
    public static final int GET_APPOINTMENT_DETAILS = 161;
    public static final int GET_HOME_VISIT_DETAILS = 162;
    public static final int GET_EVENT_DETAILS = 163;
    public static final int DELETE_VIDEO_CONSULTATION = 164;
    public static final int RESCHEDULE_VIDEO_CONSULTATION = 165;
    public static final int DELETE_APPOINTMENT = 166;
    public static final int RESCHEDULE_APPOINTMENT = 167;
    public static final int DELETE_HOME_VISIT = 168;
    public static final int RESCHEDULE_HOME_VISIT = 169;
    public static final int DELETE_EVENT = 170;
    public static final int EDIT_EVENT = 171;
    public static final int COUNTRY_LIST = 172;
    public static final int GET_DOCTOR_LIST_BY_PATIENT = 173;
    public static final int MARK_SMAIL = 174;
    public static final int MARK_READUNREAD = 175;
    public static final int SMAIL_DELETE = 176;
    public static final int REPLY_CHAIN = 177;
    public static final int GET_TEXT_CONTACTS = 178;
    public static final int GET_TEXT_CONTACTS_WITH_CHAIN_ID = 179;
    public static final int GET_CHAT_CONTACTS = 180;
    public static final int REQUEST_SEND_CHAT = 181;
    public static final int GET_ALL_CONTACTS = 182;
    public static final int GET_SMAIL_DELETED = 183;
    public static final int GET_INDIVIDUAL_SMAIL_DELETED = 184;
    public static final int GET_NURSE_CHECK_IN_STATUS = 185;
    public static final int SET_NURSE_CHECK_IN = 186;
    public static final int SET_NURSE_CHECK_OUT = 187;
    public static final int GET_USER_LIST = 188;
    /**
     * From here the codes leave the 101 to 188 run, and the gaps in the 900 range are not taken by
     * any constant in this class.
     */
    public static final int ADD_NOTE = 943;
    public static final int GET_CONSULTATION_DIAGNOSIS_LIST = 945;
    public static final int GET_ATTACHMENT_LIST = 989;

    /**
     * Codes 916 to 918, 937, 940 and 944 sit in the 900 range alongside 943, 945 and 989 above.
     */
    public static final int PATIENT_DEVICES = 916;
    public static final int AVAILABLE_DEVICES = 917;
    public static final int ASSET_DEVICES = 918;
    public static final int GET_DEVICE_READINGS = 937;
    public static final int GET_VAITAL_READING_DEVICE_NOTE = 940;
    public static final int INSERT_MANUAL_READING = 944;
    /**
     * 111 fills the gap between 110 and 112 in the main run even though it is declared here.
     */
    public static final int GET_CONTACT_LIST_CHAT = 111;

    /**
     * 107 to 110 are declared out of order, with 110 before 109; only the values matter, not the
     * order of declaration.
     */
    public static final int GET_CONTACT_LIST_SMS = 107;
    public static final int GET_SMS_CHAIN_DETAILS = 108;
    public static final int SEND_SMS_REPLY = 110;
    public static final int SEND_SMS = 109;

    /**
     * 101 to 103 start the main run and are the lowest codes in the class.
     */
    public static final int GET_SMAIL_INBOX = 101;
    public static final int GET_SMAIL_SENT = 102;
    public static final int GET_SMAIL_DRAFT = 103;
}
