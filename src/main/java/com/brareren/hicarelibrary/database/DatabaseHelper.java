/*
 * Caches server API responses, local mail drafts and chat messages in an on-device SQLite
 * database. SQLiteOpenHelper builds the database from four CREATE statements, and drops and
 * rebuilds it whenever the stored schema version is below the helper's version. Master and
 * transaction rows are replaced on insert by deleting earlier rows that match the same API code
 * and keys. They are read back by the signed-in user's and client's ids from SessionManagement,
 * giving the response text of the last matching row. Every read and insert closes the database
 * when done, so the next call reopens it and onOpen notifies the registered DatabaseListener
 * again.
 */
package com.brareren.hicarelibrary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brareren.hicarelibrary.communication.model.ChatConversation;
import com.brareren.hicarelibrary.utilities.DateUtils;
import com.brareren.hicarelibrary.utilities.SessionManagement;

import java.util.ArrayList;
import java.util.Date;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Logcat tag
    private static final String TAG = "DatabaseHelper";
    // Database Version
    private static final int DATABASE_VERSION = 3;
    // Database Name
    private static final String DATABASE_NAME = "chronic_database";

    // Table Names
    private static final String TABLE_MASTER = "master";
    private static final String TABLE_TRANSACTION = "transaction_details";
    private static final String TABLE_SMAILDRAFT = "smail_draft";
    private static final String TABLE_CHATDETAILS = "chat_details";

    // Common column names
    private static final String KEY_ID = "id";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_API_KEY = "api_code";
    private static final String KEY_PARAM1 = "param1";
    private static final String KEY_PARAM2 = "param2";
    private static final String KEY_PARAM3 = "param3";
    private static final String KEY_REAPONSE = "response";
    private static final String KEY_UPDATED_DATE = "modified_at";
    //Column name in transaction table
    private static final String KEY_FROM_USER_ID = "from_user_id";
    private static final String KEY_TO_USER_ID = "to_user_id";
    private static final String KEY_PATIENT_ID = "patient_id";
    private static final String KEY_DAYS = "days";
    // Table create statement
    private static final String CREATE_TABLE_MASTER = "CREATE TABLE " + TABLE_MASTER
            + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_USER_ID + " VARCHAR2, "
            + KEY_CLIENT_ID + " VARCHAR2, "
            + KEY_API_KEY + " VARCHAR2, "
            + KEY_PARAM1 + " VARCHAR2, "
            + KEY_PARAM2 + " VARCHAR2, "
            + KEY_PARAM3 + " VARCHAR2, "
            + KEY_REAPONSE + " VARCHAR2, "
            + KEY_UPDATED_DATE + " DATETIME )";

    /**
     * Like the master table, but with patient, sender, recipient and days columns, which the
     * delete and lookup methods combine with the API code to tell cached responses apart. VARCHAR2
     * columns get TEXT affinity in SQLite, so ints put through ContentValues are stored as text
     * and match the string arguments bound in the queries.
     */
    private static final String CREATE_TRANSACTION_DETAILS = "CREATE TABLE " + TABLE_TRANSACTION
            + "("+KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_USER_ID + " VARCHAR2,"
            + KEY_FROM_USER_ID + " VARCHAR2,"
            + KEY_TO_USER_ID + " VARCHAR2,"
            + KEY_PATIENT_ID + " VARCHAR2,"
            + KEY_DAYS + " VARCHAR2,"
            + KEY_CLIENT_ID + " VARCHAR2, "
            + KEY_API_KEY + " VARCHAR2, "
            + KEY_PARAM1 + " VARCHAR2, "
            + KEY_PARAM2 + " VARCHAR2, "
            + KEY_PARAM3 + " VARCHAR2, "
            + KEY_REAPONSE + " VARCHAR2, "
            + KEY_UPDATED_DATE + " DATETIME )";

    //Draft related columns
    private static final String KEY_TOIDS = "toIDs";
    private static final String KEY_SUBJECT = "subject";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_FILES = "files";
    private static final String KEY_UPLOADSTATUS = "uploadStatus";
    private static final String KEY_FIRSTNAME = "firstName";
    private static final String KEY_LASTNAME = "lastName";
    private static final String KEY_CHIANID = "chainID";

    /**
     * Drafts are read back only while uploadStatus is 0; modified_at here is an INTEGER column
     * that takes the bean's long value as is and is read back with getLong.
     */
    private static final String CREATE_TABLE_SMAILDRAFT = "CREATE TABLE " + TABLE_SMAILDRAFT
            + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_USER_ID + " VARCHAR2, "
            + KEY_CLIENT_ID + " VARCHAR2, "
            + KEY_TOIDS + " VARCHAR2, "
            + KEY_SUBJECT + " VARCHAR2, "
            + KEY_MESSAGE + " VARCHAR2, "
            + KEY_EMAIL+ " VARCHAR2, "
            + KEY_FILES+ " VARCHAR2, "
            + KEY_FIRSTNAME+" VARCHAR2, "
            + KEY_LASTNAME+" VARCHAR2, "
            + KEY_CHIANID+" VARCHAR2, "
            + KEY_UPLOADSTATUS+" INTEGER, "
            + KEY_UPDATED_DATE+" INTEGER )";

    //coloumn in chatdetails
    private static final String KEY_CHATTEXT= "chatText";
    private static final String KEY_CHATDATE= "chatDate";
    private static final String KEY_CHATSTATUS= "chatStatus";

    /**
     * Chat rows carry no client id, so reads can filter on userId and chatStatus only; chatDate is
     * declared VARCHAR2 but is written from getChatDate and read back with getLong.
     */
    private static final String CREATE_TABLE_CHATDETAILS = "CREATE TABLE " + TABLE_CHATDETAILS
            + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + KEY_USER_ID + " VARCHAR2, "
            + KEY_CHATTEXT + " VARCHAR2, "
            + KEY_CHATDATE + " VARCHAR2, "
            + KEY_CHATSTATUS + " VARCHAR2 )";

    /**
     * Receives onDatabaseOpened from onOpen on every open, including the reopen that follows each
     * closeDB; it must be non-null, since onOpen calls it without a check.
     */
    private DatabaseListener mListener;
    /**
     * Constructor
     *
     * @param context
     */
    public DatabaseHelper(Context context ,DatabaseListener listener) {
        // The super constructor only records the name and version; the file is opened, and created
        // or upgraded, on the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        mListener = listener;
    }

    /**
     * This Methods Deletes the tables and Recreates Clean Database
     *
     * @throws SQLException
     */
    public void reset() throws SQLException {
        // Get the Database Object for writing
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        // Drop the existing tables
        sqLiteDatabase.execSQL("drop table " + TABLE_MASTER);
        // Plain drop table has no IF EXISTS, so a missing table throws SQLException, which stops
        // the remaining drops and skips onCreate.
        sqLiteDatabase.execSQL("drop table " + TABLE_TRANSACTION);
        sqLiteDatabase.execSQL("drop table " + TABLE_SMAILDRAFT);
        sqLiteDatabase.execSQL("drop table " + TABLE_CHATDETAILS);
        // Recreates all four tables empty on the same connection; cached responses, drafts and
        // chats are gone afterwards.
        onCreate(sqLiteDatabase);
    }

    /**
     * Runs once, when the database file is first created, inside the helper's own transaction; the
     * tables share no foreign keys, so the order of the statements does not matter.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // creating required tables
        db.execSQL(CREATE_TABLE_MASTER);
        db.execSQL(CREATE_TRANSACTION_DETAILS);
        db.execSQL(CREATE_TABLE_SMAILDRAFT);
        db.execSQL(CREATE_TABLE_CHATDETAILS);
    }

    /**
     * Runs when the stored version is lower than DATABASE_VERSION (3): every table is dropped and
     * recreated, so raising the version discards all cached responses, unsent drafts and chat rows
     * rather than migrating them. IF EXISTS keeps a drop from failing when a table is absent.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MASTER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRANSACTION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SMAILDRAFT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHATDETAILS);


        // create new tables
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // The listener is called after the base hook each time a get*Database call opens the
        // connection, which here includes the first call made after any closeDB.
        super.onOpen(db);

        // Notify the Invoking Activity via Registered Listener
        mListener.onDatabaseOpened();
    }

    /************************************************************************************
     * --------------------------- CRUD Methods--------------------------------*********
     * *********************************************************************************
     */
    public boolean deleteExixtingRecord(int api_code) {
        // Removes every master row with this API code regardless of user, client or params;
        // returns true if at least one row went. The connection is left open.
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_MASTER, KEY_API_KEY + "=" + api_code, null) > 0;
    }
    /**
     * Picks a WHERE clause by which ids are positive, checked in order: patient with days 0,
     * patient with days, days without patient (patient_id=0 stays in the clause), then sender and
     * recipient when patient and days are both 0. For example (api 12, patient 5, days 0) deletes
     * rows with api 12 and patient 5 whatever their days, and (api 12, from 3, to 4, others 0)
     * deletes rows from 3 to 4. Any other mix, such as all zeros, deletes nothing and returns
     * false. No user or client filter applies.
     */
    public boolean deleteExixtingInTransactionDetails(int api_code,int patient_id,int fromUserId,int toUserId,int days) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (patient_id>0 && days==0) {
            return db.delete(TABLE_TRANSACTION, KEY_API_KEY + "=" + api_code + " AND " + KEY_PATIENT_ID +"="+ patient_id, null) > 0;
        }
        else if (patient_id>0 && days>0) {
            return db.delete(TABLE_TRANSACTION, KEY_API_KEY + "=" + api_code + " AND " + KEY_PATIENT_ID +"="+ patient_id + " AND "+ KEY_DAYS+"="+days, null) > 0;
        }
        else if (patient_id==0 && days>0) {
            return db.delete(TABLE_TRANSACTION, KEY_API_KEY + "=" + api_code + " AND " + KEY_PATIENT_ID +"="+ patient_id + " AND "+ KEY_DAYS+"="+days, null) > 0;
        }
        else if(fromUserId>0 && toUserId>0 && patient_id==0 && days==0) {
            return db.delete(TABLE_TRANSACTION, KEY_API_KEY + "=" + api_code + " AND " + KEY_FROM_USER_ID +"="+ fromUserId + " AND "+ KEY_TO_USER_ID+"="+toUserId, null) > 0;
        }
        else{
            return false;
        }
    }
    /**
     * Deletes master rows with this API code whose param1 equals the trimmed param1; param1 must
     * be non-null, since trim is called on it directly. Returns true when any row was deleted.
     */
    public boolean deleteExixtingSameRecordRecord(int api_code,String param1) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_MASTER, KEY_API_KEY + "=" + api_code + " AND " + KEY_PARAM1 +"=?", new String[] {param1.trim()}) > 0;
    }

    /**
     * Looks up cached master rows for the session's user and client and this API code, walking the
     * whole cursor so the response of the last row returned wins; with no rows the result is the
     * empty string. The context is used only to read the session.
     */
    public String getMasterData(Context context,int apiCode){
        String responsedata="";
        SQLiteDatabase db = this.getReadableDatabase();
        // SessionManagement.getUserData is called twice, and its ids are converted to strings to
        // match the TEXT values stored in userId and client_id.
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_MASTER + " WHERE " + KEY_USER_ID + " =? AND "+KEY_CLIENT_ID+" =? AND "+KEY_API_KEY+"=?", new String [] {String.valueOf(SessionManagement.getUserData(context).getUserID()),String.valueOf(SessionManagement.getUserData(context).getClientID()),String.valueOf(apiCode)});
        try {
            if (c.moveToFirst()) {
                do {
                    responsedata = c.getString(c.getColumnIndex(KEY_REAPONSE));
                }while(c.moveToNext());
            }
        } catch (SQLiteBlobTooBigException e) {
            // A row too large for the cursor window lands here; the stack trace is printed and
            // whatever response was read before it, possibly the empty string, is returned.
            e.printStackTrace();
        } finally {
            // Cursor and connection are closed even when reading fails, so the next call reopens
            // the database and fires onDatabaseOpened again.
            c.close();
            closeDB();
        }
        return responsedata;
    }
    /**
     * Same lookup as getMasterData, narrowed by param1 equal to statename, matching rows written
     * with that param1, such as by insertRecordInScheduleMaster. Unlike the other readers it
     * returns null, not an empty string, when no row matches.
     */
    public String getStateData(Context context, int apiCode, String statename){
        String responsedata=null;
        Cursor c =null;
        SQLiteDatabase db = this.getReadableDatabase();
        c =  db.rawQuery("SELECT * FROM " + TABLE_MASTER + " WHERE " + KEY_USER_ID + " =? AND "+KEY_CLIENT_ID+" =? AND "+KEY_API_KEY+"=? AND "+KEY_PARAM1+"=?", new String [] {String.valueOf(SessionManagement.getUserData(context).getUserID()),String.valueOf(SessionManagement.getUserData(context).getClientID()),String.valueOf(apiCode),statename});
        try {
            if (c.moveToFirst()) {
                do {
                    responsedata = c.getString(c.getColumnIndex(KEY_REAPONSE));
                }while(c.moveToNext());
            }
        } catch (SQLiteBlobTooBigException e) {
            e.printStackTrace();
        } finally {
            c.close();
            closeDB();
        }
        return responsedata;
    }
    //this method gets data from master  pertheUsers login
    public String getMasterDataAsPertheUser(Context context,int apiCode,int pertheUserId,int pertheUserClientId){
        // Same lookup as getMasterData, but for the given user and client ids instead of the
        // session's; the context argument is not read here.
        String responsedata="";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_MASTER + " WHERE " + KEY_USER_ID + " =? AND "+KEY_CLIENT_ID+" =? AND "+KEY_API_KEY+"=?", new String [] {String.valueOf(pertheUserId),String.valueOf(pertheUserClientId),String.valueOf(apiCode)});
        try {
            if (c.moveToFirst()) {
                do {
                    responsedata = c.getString(c.getColumnIndex(KEY_REAPONSE));
                }while(c.moveToNext());
            }
        } catch (SQLiteBlobTooBigException e) {
            e.printStackTrace();
        }
        finally {
            c.close();
            closeDB();
        }
        return responsedata;
    }

    /**
     * Matches param1 against selectedDate, a millisecond timestamp, formatted through
     * DateUtils.getDateString with the pattern dd-MMM-yyyy, so only rows whose param1 was stored
     * in that exact text form are found. There is no catch here, so a too-big-row exception
     * reaches the caller after the finally block closes the cursor and connection.
     */
    public String getCalenderDotData(Context context, int apiCode,long selectedDate){
        String responsedata="";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_MASTER + " WHERE " + KEY_USER_ID + " =? AND "+KEY_CLIENT_ID+" =? AND "+ KEY_API_KEY +"=? AND "+ KEY_PARAM1 +"=?", new String [] {String.valueOf(SessionManagement.getUserData(context).getUserID()),String.valueOf(SessionManagement.getUserData(context).getClientID()),String.valueOf(apiCode),DateUtils.getDateString(new Date(selectedDate),"dd-MMM-yyyy")});
        try {
            if (c.moveToFirst()) {
                do {
                    responsedata = c.getString(c.getColumnIndex(KEY_REAPONSE));
                }while(c.moveToNext());
            }
        } finally {
            c.close();
            closeDB();
        }
        return responsedata;
    }
    /**
     * Chooses one of four queries by which ids are positive, in this order: patient with days 0;
     * patient and days with no sender; sender and recipient with no patient or days; patient, days
     * and sender with no recipient. Each also filters on the session user, client and API code.
     * For example patient 5, days 7, from 3, to 0 takes the fourth query, while patient 5, days 7,
     * from 3, to 4 fits none, leaves the cursor null and returns an empty string.
     */
    public String getTransactionDetails(Context context,int apiCode,int patient_id,int from_user_id,int to_user_id,int days) {
        String responsedata="";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        if (patient_id>0 && days==0) {
             c = db.rawQuery("SELECT * FROM " + TABLE_TRANSACTION + " WHERE " + KEY_USER_ID + " =? AND "+KEY_CLIENT_ID+" =? AND "+KEY_API_KEY+"=? AND "+KEY_PATIENT_ID+"=?",
                    new String [] {String.valueOf(SessionManagement.getUserData(context).getUserID()),
                    String.valueOf(SessionManagement.getUserData(context).getClientID()),
                    String.valueOf(apiCode),
                    String.valueOf(patient_id)});
        }
        else if(patient_id>0 && days>0 && from_user_id==0) {
            c = db.rawQuery("SELECT * FROM " + TABLE_TRANSACTION + " WHERE " + KEY_USER_ID + " =? AND "+KEY_CLIENT_ID+" =? AND "+KEY_API_KEY+"=? AND "+KEY_PATIENT_ID+"=? AND "+KEY_DAYS+"=?",
                    new String [] {String.valueOf(SessionManagement.getUserData(context).getUserID()),
                            String.valueOf(SessionManagement.getUserData(context).getClientID()),
                            String.valueOf(apiCode),
                            String.valueOf(patient_id),
                            String.valueOf(days)});
        }
        else if(patient_id==0 && days==0 && from_user_id>0 && to_user_id>0) {
            c = db.rawQuery("SELECT * FROM " + TABLE_TRANSACTION + " WHERE " + KEY_USER_ID + " =? AND "+KEY_CLIENT_ID+" =? AND "+KEY_API_KEY+"=? AND "+KEY_FROM_USER_ID+"=? AND "+KEY_TO_USER_ID+"=?",
                    new String [] {String.valueOf(SessionManagement.getUserData(context).getUserID()),
                            String.valueOf(SessionManagement.getUserData(context).getClientID()),
                            String.valueOf(apiCode),
                            String.valueOf(from_user_id),
                            String.valueOf(to_user_id)});
        }
        else if(patient_id>0 && days>0 && from_user_id>0 && to_user_id==0) {
            c = db.rawQuery("SELECT * FROM " + TABLE_TRANSACTION + " WHERE " + KEY_USER_ID + " =? AND "+KEY_CLIENT_ID+" =? AND "+KEY_API_KEY+"=? AND "+KEY_FROM_USER_ID+"=? AND "+KEY_PATIENT_ID+"=?"+" AND "+KEY_DAYS+"=?",
                    new String [] {String.valueOf(SessionManagement.getUserData(context).getUserID()),
                            String.valueOf(SessionManagement.getUserData(context).getClientID()),
                            String.valueOf(apiCode),
                            String.valueOf(from_user_id),
                            String.valueOf(patient_id),
                            String.valueOf(days)});
        }
        try {
            // The null check covers the case where no branch above built a query.
            if (c!=null && c.moveToFirst()) {
                do {
                    responsedata = c.getString(c.getColumnIndex(KEY_REAPONSE));
                } while(c.moveToNext());
            }
        } finally {
            if (c!=null) {
                c.close();
            }
            closeDB();
        }
        return responsedata;
    }

    /**
     * Returns the session user's and client's drafts whose uploadStatus is 0, one bean per row in
     * cursor order, or an empty list when there are none.
     */
    public ArrayList<SmailDraftBean> getSmailDraftData(Context context) {
        ArrayList<SmailDraftBean> smailDraftBeanArrayLists = new ArrayList<SmailDraftBean>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The status is bound as the string 0; the INTEGER affinity of uploadStatus turns the
        // comparison numeric, so stored 0 values match.
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_SMAILDRAFT + " WHERE " + KEY_USER_ID + " =? AND "+KEY_CLIENT_ID+" =? "+" AND "+KEY_UPLOADSTATUS+" =? "
                , new String [] {String.valueOf(SessionManagement.getUserData(context).getUserID()),
                        String.valueOf(SessionManagement.getUserData(context).getClientID()),
                        "0"});
        try {
            if (c.moveToFirst()) {
                do {
                    SmailDraftBean smailDraftBean = new SmailDraftBean();
                    smailDraftBean.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                    smailDraftBean.setUserId(c.getInt(c.getColumnIndex(KEY_USER_ID)));
                    smailDraftBean.setToIDs(c.getString(c.getColumnIndex(KEY_TOIDS)));
                    smailDraftBean.setSubject(c.getString(c.getColumnIndex(KEY_SUBJECT)));
                    smailDraftBean.setMessage(c.getString(c.getColumnIndex(KEY_MESSAGE)));
                    smailDraftBean.setEmail(c.getString(c.getColumnIndex(KEY_EMAIL)));
                    smailDraftBean.setFiles(c.getString(c.getColumnIndex(KEY_FILES)));
                    smailDraftBean.setUploadStatus(c.getInt(c.getColumnIndex(KEY_UPLOADSTATUS)));
                    smailDraftBean.setModifiedAt(c.getLong(c.getColumnIndex(KEY_UPDATED_DATE)));
                    smailDraftBean.setFirstName(c.getString(c.getColumnIndex(KEY_FIRSTNAME)));
                    smailDraftBean.setLastName(c.getString(c.getColumnIndex(KEY_LASTNAME)));
                    smailDraftBean.setChaiID(c.getInt(c.getColumnIndex(KEY_CHIANID)));
                    smailDraftBeanArrayLists.add(smailDraftBean);
                }while(c.moveToNext());
            }
        } finally {
            c.close();
            closeDB();
        }
        return smailDraftBeanArrayLists;
    }

    /**
     * Filters on chatStatus = '0', which is the status insertChatDetails writes for new rows.
     */
    public ArrayList<ChatConversation> getChatConversation(Context context) {
        // Rows come back only if insertChatDetails stored a chain user id equal to the session's
        // user id; the list is empty when nothing matches.
        ArrayList<ChatConversation> chatConversationArrayList = new ArrayList<ChatConversation>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_CHATDETAILS + " WHERE " + KEY_USER_ID + " =?"+" AND "+KEY_CHATSTATUS+" =? "
                , new String [] {String.valueOf(SessionManagement.getUserData(context).getUserID()),
                        "0"});
        try {
            if (c.moveToFirst()) {
                do {
                    ChatConversation chatConversation = new ChatConversation();
                    chatConversation.setId(c.getInt(c.getColumnIndex(KEY_ID)));
                    chatConversation.setChat(c.getString(c.getColumnIndex(KEY_CHATTEXT)));
                    chatConversation.setChatDate(c.getLong(c.getColumnIndex(KEY_CHATDATE)));
                    chatConversation.setChatStatus(c.getInt(c.getColumnIndex(KEY_CHATSTATUS)));
                    chatConversationArrayList.add(chatConversation);
                }while(c.moveToNext());
            }
        } finally {
            c.close();
            closeDB();
        }
        return chatConversationArrayList;
    }

    /**
     * Keeps one master row per API code: every existing row with the code, for any user or client,
     * is deleted before the new one is inserted. Null params are stored as empty strings, so later
     * param1 lookups compare against text rather than NULL; modified_at must be non-null because
     * its time is stored. Returns the new row id, or -1 when the insert fails.
     */
    public long insertRecordInMaster(Master master) {
        // The delete runs before the try, so an exception from it skips both the insert and the
        // closeDB in finally.
        deleteExixtingRecord(master.getApi_code());
        long rowId = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null) {
                return rowId;
            }
            ContentValues values = new ContentValues();
            values.put(KEY_USER_ID , master.getUserId());
            values.put(KEY_CLIENT_ID, master.getClient_id());
            values.put(KEY_API_KEY, master.getApi_code());
            values.put(KEY_PARAM1, master.getParam1()==null?"":master.getParam1());
            values.put(KEY_PARAM2, master.getParam2()==null?"":master.getParam2());
            values.put(KEY_PARAM3, master.getParam3()==null?"":master.getParam3());
            values.put(KEY_REAPONSE, master.getResponse());
            // getTime gives milliseconds since the epoch, stored as a number under the DATETIME
            // column's numeric affinity.
            values.put(KEY_UPDATED_DATE, master.getModified_at().getTime());
            rowId = db.insert(TABLE_MASTER, null, values);
        } finally {
            closeDB();
        }
        return rowId;
    }
    /**
     * Removes cached transaction rows chosen by the same patient, sender, recipient and days rules
     * as deleteExixtingInTransactionDetails, then inserts the new row. When no delete rule fits,
     * nothing is removed and the insert still happens. Any exception while building or inserting
     * the row, such as a null modified date, is printed and the method returns -1.
     */
    public long insertRecordInMasterDetails(Master master) {
        deleteExixtingInTransactionDetails(master.getApi_code(),master.getPatient_id(),
                master.getFrom_user_id(),master.getTo_user_id(),master.getDays());
        long rowId = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                try {
                    ContentValues values = new ContentValues();
                    values.put(KEY_USER_ID, master.getUserId());
                    values.put(KEY_CLIENT_ID, master.getClient_id());
                    values.put(KEY_API_KEY, master.getApi_code());
                    values.put(KEY_PATIENT_ID,master.getPatient_id());
                    values.put(KEY_FROM_USER_ID,master.getFrom_user_id());
                    values.put(KEY_TO_USER_ID,master.getTo_user_id());
                    values.put(KEY_DAYS, master.getDays());
                    values.put(KEY_PARAM1, master.getParam1()==null?"":master.getParam1());
                    values.put(KEY_PARAM2, master.getParam2()==null?"":master.getParam2());
                    values.put(KEY_PARAM3, master.getParam3()==null?"":master.getParam3());
                    values.put(KEY_REAPONSE, master.getResponse());
                    values.put(KEY_UPDATED_DATE, master.getModified_at().getTime());
                    rowId = db.insert(TABLE_TRANSACTION, null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            closeDB();
        }
        return rowId;
    }
    /**
     * Unlike insertRecordInMaster, replaces only rows with the same API code and param1, so one
     * API code can hold several cached responses keyed by param1, as read by getStateData and
     * getCalenderDotData. The raw param1 goes to the delete, so it must be non-null there even
     * though a null is stored as an empty string below.
     */
    public long insertRecordInScheduleMaster(Master master) {
        deleteExixtingSameRecordRecord(master.getApi_code(),master.getParam1());
        long rowId = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null) {
                return rowId;
            }
            ContentValues values = new ContentValues();
            values.put(KEY_USER_ID , master.getUserId());
            values.put(KEY_CLIENT_ID, master.getClient_id());
            values.put(KEY_API_KEY, master.getApi_code());
            values.put(KEY_PARAM1, master.getParam1()==null?"":master.getParam1());
            values.put(KEY_PARAM2, master.getParam2()==null?"":master.getParam2());
            values.put(KEY_PARAM3, master.getParam3()==null?"":master.getParam3());
            values.put(KEY_REAPONSE, master.getResponse());
            values.put(KEY_UPDATED_DATE, master.getModified_at().getTime());
            rowId = db.insert(TABLE_MASTER, null, values);
        } finally {
            closeDB();
        }
        return rowId;
    }

    /**
     * Inserts a draft as given without replacing earlier drafts; readers see it only while its
     * uploadStatus is 0, and deleteSaveDraft removes it by the returned row id.
     */
    public long insertRecordInSmailDraft(SmailDraftBean smailDraftBean) {
        long rowId = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null) {
                return rowId;
            }
            ContentValues values = new ContentValues();
            values.put(KEY_USER_ID , smailDraftBean.getUserId());
            values.put(KEY_CLIENT_ID, smailDraftBean.getClientId());
            values.put(KEY_TOIDS, smailDraftBean.getToIDs());
            values.put(KEY_SUBJECT, smailDraftBean.getSubject());
            values.put(KEY_MESSAGE, smailDraftBean.getMessage());
            values.put(KEY_EMAIL, smailDraftBean.getEmail());
            values.put(KEY_FILES, smailDraftBean.getFiles());
            values.put(KEY_UPLOADSTATUS, smailDraftBean.getUploadStatus());
            values.put(KEY_UPDATED_DATE, smailDraftBean.getModifiedAt());
            values.put(KEY_FIRSTNAME,smailDraftBean.getFirstName());
            values.put(KEY_LASTNAME,smailDraftBean.getLastName());
            values.put(KEY_CHIANID,smailDraftBean.getChaiID());
            rowId = db.insert(TABLE_SMAILDRAFT, null, values);
        } finally {
            closeDB();
        }
        return rowId;
    }

    /**
     * Stores the conversation's chain user id in the userId column, which getChatConversation
     * compares with the session user id. Returns the new row id, which equals the id column that
     * deleteChatDEtails takes.
     */
    public long insertChatDetails(ChatConversation chatConversation) {
        long rowId = -1;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null) {
                return rowId;
            }
            ContentValues values = new ContentValues();
            values.put(KEY_USER_ID , chatConversation.getChainUserId());
            values.put(KEY_CHATTEXT, chatConversation.getChat());
            values.put(KEY_CHATDATE, chatConversation.getChatDate());
            values.put(KEY_CHATSTATUS, chatConversation.getChatStatus());
            rowId = db.insert(TABLE_CHATDETAILS, null, values);
        } finally {
            closeDB();
        }
        return rowId;
    }


    /**
     * Deletes one chat row by primary key and reports whether it existed; unlike the readers and
     * inserts, it leaves the connection open.
     */
    public boolean deleteChatDEtails(int chatId) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_CHATDETAILS, KEY_ID + "=" + chatId, null) > 0;
    }

    /**
     * Removes one draft by primary key, such as the id a bean got from getSmailDraftData; returns
     * true only if a row was deleted.
     */
    public boolean deleteSaveDraft(int draftId) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TABLE_SMAILDRAFT, KEY_ID + "=" + draftId, null) > 0;
    }

    /**
     * Closes the database if it is open
     */
    public void closeDB() {
        // getReadableDatabase returns the helper's open connection, or opens it (firing onOpen and
        // the listener) when it is closed, before close shuts it; the next get*Database call opens
        // a fresh one.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}
