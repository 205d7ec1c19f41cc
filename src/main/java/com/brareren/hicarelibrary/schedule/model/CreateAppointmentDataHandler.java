/*
 * Keeps a per-instance map of doctors keyed by user id, each holding a list of appointment slots,
 * and turns it into the lists that selection screens show: doctor labels, locations, slot labels,
 * start or end times, slot ids and alert ids. Callers fill the map through setUserList first.
 * Every getter then copies the map's values and scans them, so list positions follow HashMap
 * iteration order and stay aligned between getters only while the map is unchanged. Slot times are
 * epoch milliseconds held as strings and rendered as "hh:mm a". A separate static map, shared by
 * all instances, stores alert id lists under integer keys.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.google.gson.GsonBuilder;
import com.brareren.hicarelibrary.ELog;
import com.brareren.hicarelibrary.common.Constants;
import com.brareren.hicarelibrary.utilities.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CreateAppointmentDataHandler {

    /**
     * Keyed by user id, so putting the same id again replaces the earlier model. It is
     * package-private, so code in this package can also change it directly.
     */
    HashMap<String ,UserDataModel> userList = new HashMap<>();
    /**
     * Static, so every instance reads and writes the same alert lists; setAlert and getAlertList
     * are the only members of this class that touch it.
     */
    static HashMap<Integer,ArrayList<String>> mAlertList = new HashMap<>();

    /**
     * Returns a new list over the map values, so adding or removing entries in it leaves the map
     * alone, though the models themselves are shared.
     */
    public List<UserDataModel> getUserList(){
        return new ArrayList<>(userList.values());
    }

    /**
     * Index 0 is the "Select Doctor" prompt, followed by one label per user in map order. A name
     * "Alpha" with specialization "Skin" gives "Alpha (Skin)", and a null or empty specialization
     * gives the bare name.
     */
    public List<String> getUserNameList(){
        List<UserDataModel> userList1 = new ArrayList<>(userList.values());

        List<String> userNameList = new ArrayList<>();
        userNameList.clear();
        userNameList.add("Select Doctor");
        for(UserDataModel userDataModel : userList1){
            if(userDataModel.getSpecialization()!=null && !userDataModel.getSpecialization().equalsIgnoreCase(""))
                userNameList.add(userDataModel.getUserName()+" ("+userDataModel.getSpecialization()+")");
            else
                userNameList.add(userDataModel.getUserName());

        }
        return userNameList;
    }

    /**
     * Builds ids in the same map order as getUserNameList but without the prompt entry, so the
     * label at index p there belongs to the id at position p-1 here. A position outside 0..size-1
     * throws IndexOutOfBoundsException.
     */
    public String getUserId(int position){
        List<UserDataModel> userList1 = new ArrayList<>(userList.values());

        List<String> userIdList = new ArrayList<>();
        userIdList.clear();
        for(UserDataModel userDataModel : userList1){
            userIdList.add(userDataModel.getUserId());
        }
        return userIdList.get(position);
    }

    /**
     * Returns "Select Appointment Slot" followed by one label per slot of the given user at the
     * given location: the start and end times as "hh:mm a", joined by a space. The date is only
     * compared with today's "yyyy-MM-dd" string. When they are equal, slots whose start is not
     * after the current time are dropped; for any other date every slot at the location is kept.
     * If no user matches, the list is empty, with no prompt.
     */
    public List<String> getAppointmentSlot(String userId, String orgNodeName,String date) {
        List<UserDataModel> userList1 = new ArrayList<>(userList.values());
        List<String> reminderTimeSlots = new ArrayList<>();
        if(DateUtils.getDateString(new Date(),"yyyy-MM-dd").equals(date))
         {
             for (UserDataModel userDataModel : userList1) {
                 // The list is cleared and the prompt re-added for each matching model, so if
                 // several models carried this id, only the last one's slots would remain.
                 if ((userId.equals(userDataModel.getUserId())) ) {

                    List<SlotData> slotDataList = userDataModel.getSlotDataList();
                     reminderTimeSlots.clear();
                     reminderTimeSlots.add("Select Appointment Slot");
                     for(SlotData slotData : slotDataList){

                         // The location match ignores case. A slot with a null orgNodeName, or
                         // with start or end strings that are not plain long numbers, throws here.
                         if(slotData.getOrgNodeName().equalsIgnoreCase(orgNodeName) && System.currentTimeMillis() < Long.parseLong(slotData.getStartDateTime())) {
                             reminderTimeSlots.add(DateUtils.getDateString(DateUtils.
                                     millisecondsToDate(Long.parseLong(slotData.getStartDateTime())),"hh:mm a") + " "
                                     + DateUtils.getDateString(DateUtils.
                                     millisecondsToDate(Long.parseLong(slotData.getEndDateTime())),"hh:mm a"));
                         }

                     }
                 }
             }
         }
        else
         {
             for (UserDataModel userDataModel : userList1) {

                 if ((userId.equals(userDataModel.getUserId()))) {
                     List<SlotData> slotDataList = userDataModel.getSlotDataList();
                     reminderTimeSlots.clear();
                     reminderTimeSlots.add("Select Appointment Slot");
                     for(SlotData slotData : slotDataList){

                         if(slotData.getOrgNodeName().equalsIgnoreCase(orgNodeName)) {
                             reminderTimeSlots.add(DateUtils.getDateString(DateUtils.
                                     millisecondsToDate(Long.parseLong(slotData.getStartDateTime())),"hh:mm a") + " "
                                     + DateUtils.getDateString(DateUtils.
                                     millisecondsToDate(Long.parseLong(slotData.getEndDateTime())),"hh:mm a"));
                         }

                     }
                 }
             }
         }
        // Logs the result serialised to JSON with Gson.
        ELog.e(Constants.TAG, "getAppointmentSlot: "+ new GsonBuilder().create().toJson(reminderTimeSlots));
        return reminderTimeSlots;
    }

    /**
     * Finds the slots of this user and location whose "start end" label, built exactly as in
     * getAppointmentSlot, equals dateTime, and returns their non-empty alert ids, first then
     * second. The label is built before the location test, so every slot's times are parsed even
     * when its location differs. The list is never cleared and gets no prompt, so several matching
     * slots add all their ids.
     */
    public List<String> getAlert(String userId, String orgNodeName,String dateTime) {
        List<UserDataModel> userList1 = new ArrayList<>(userList.values());
        List<String> reminderTimeSlots = new ArrayList<>();
        for (UserDataModel userDataModel : userList1) {
            if ((userId.equals(userDataModel.getUserId())) ) {

                List<SlotData> slotDataList = userDataModel.getSlotDataList();
                for(SlotData slotData : slotDataList){
                    String slot = DateUtils.getDateString(DateUtils.
                            millisecondsToDate(Long.parseLong(slotData.getStartDateTime())),"hh:mm a") + " "
                            + DateUtils.getDateString(DateUtils.
                            millisecondsToDate(Long.parseLong(slotData.getEndDateTime())),"hh:mm a");
                    if(slotData.getOrgNodeName().equalsIgnoreCase(orgNodeName) && dateTime.equals(slot)) {
                        if (slotData.getCalendarAlertID1() != null && !slotData.getCalendarAlertID1().equals(""))
                            reminderTimeSlots.add(slotData.getCalendarAlertID1());
                        if(slotData.getCalendarAlertID2() != null && !slotData.getCalendarAlertID2().equals(""))
                            reminderTimeSlots.add(slotData.getCalendarAlertID2());

                    }

                }
            }
        }
      return reminderTimeSlots;
    }

    /**
     * Returns only start times, with no prompt. A slot is kept when its location matches and its
     * start is after fDate, the date argument parsed as "yyyy-MM-dd" by DateUtils.
     */
    public List<String> getAppointmentStartSlotTime(String userId, String orgNodeName,String date) {
        List<UserDataModel> userList1 = new ArrayList<>(userList.values());
        Date fDate = DateUtils.getDate(date, "yyyy-MM-dd");
        List<String> reminderTimeSlots = new ArrayList<>();
        if(DateUtils.getDateString(new Date(),"yyyy-MM-dd").equals(date))
        {
            for (UserDataModel userDataModel : userList1) {
                if ((userId.equals(userDataModel.getUserId()))) {
                    List<SlotData> slotDataList = userDataModel.getSlotDataList();
                    reminderTimeSlots.clear();
                    for (SlotData slotData : slotDataList) {
                        // On today's date both bounds apply, so in effect the later of now and
                        // fDate is the limit.
                        if (slotData.getOrgNodeName().equalsIgnoreCase(orgNodeName) && System.currentTimeMillis() < Long.parseLong(slotData.getStartDateTime()) && fDate.getTime()<Long.parseLong(slotData.getStartDateTime())) {
                            reminderTimeSlots.add(DateUtils.getDateString(DateUtils.
                                    millisecondsToDate(Long.parseLong(slotData.getStartDateTime())), "hh:mm a"));
                        }
                    }
                }
            }
        }
        else
        {
            for (UserDataModel userDataModel : userList1) {
                if ((userId.equals(userDataModel.getUserId()))) {
                    List<SlotData> slotDataList = userDataModel.getSlotDataList();
                    reminderTimeSlots.clear();
                    for (SlotData slotData : slotDataList) {
                        if (slotData.getOrgNodeName().equalsIgnoreCase(orgNodeName)&&fDate.getTime()<Long.parseLong(slotData.getStartDateTime())) {
                            reminderTimeSlots.add(DateUtils.getDateString(DateUtils.
                                    millisecondsToDate(Long.parseLong(slotData.getStartDateTime())),"hh:mm a"));
                        }
                    }
                }
            }
        }
        ELog.e(Constants.TAG, "getAppointmentSlot: "+ new GsonBuilder().create().toJson(reminderTimeSlots));
        return reminderTimeSlots;
    }

    /**
     * Works like getAppointmentStartSlotTime but tests and formats the end time. A slot that has
     * started today but not yet ended is therefore listed here while it is missing from the start
     * list.
     */
    public List<String> getAppointmentEndSlotTime(String userId, String orgNodeName,String date) {
        List<UserDataModel> userList1 = new ArrayList<>(userList.values());
        Date fDate = DateUtils.getDate(date, "yyyy-MM-dd");

        List<String> reminderTimeSlots = new ArrayList<>();
        if(DateUtils.getDateString(new Date(),"yyyy-MM-dd").equals(date))
        {
            for (UserDataModel userDataModel : userList1) {
                if ((userId.equals(userDataModel.getUserId()))) {
                    List<SlotData> slotDataList = userDataModel.getSlotDataList();
                    reminderTimeSlots.clear();
                    for (SlotData slotData : slotDataList) {
                        if (slotData.getOrgNodeName().equalsIgnoreCase(orgNodeName) && System.currentTimeMillis() < Long.parseLong(slotData.getEndDateTime())&& fDate.getTime() < Long.parseLong(slotData.getEndDateTime())){
                            reminderTimeSlots.add(DateUtils.getDateString(DateUtils.
                                    millisecondsToDate(Long.parseLong(slotData.getEndDateTime())),"hh:mm a"));
                        }

                    }
                }
            }
        }
        else
        {
            for (UserDataModel userDataModel : userList1) {
                if ((userId.equals(userDataModel.getUserId()) )) {
                    List<SlotData> slotDataList = userDataModel.getSlotDataList();
                    reminderTimeSlots.clear();
                    for (SlotData slotData : slotDataList) {
                        if (slotData.getOrgNodeName().equalsIgnoreCase(orgNodeName) && fDate.getTime() < Long.parseLong(slotData.getEndDateTime())) {
                            reminderTimeSlots.add(DateUtils.getDateString(DateUtils.
                                    millisecondsToDate(Long.parseLong(slotData.getEndDateTime())),"hh:mm a"));
                        }

                    }
                }
            }
        }
        ELog.e(Constants.TAG, "getAppointmentSlot: "+ new GsonBuilder().create().toJson(reminderTimeSlots));
        return reminderTimeSlots;
    }

    /**
     * Returns slot ids under the same filter and order as getAppointmentSlot, so id i matches
     * label i+1 there (index 0 being the prompt) for the same arguments, provided no slot start
     * passes between the two calls.
     */
    public List<Integer> getAppointmentIdList(String userId, String orgNodeName,String date) {
        List<UserDataModel> userList1 = new ArrayList<>(userList.values());
        List<Integer> reminderTimeSlots = new ArrayList<>();

        for (UserDataModel userDataModel : userList1) {
            if ((userId.equals(userDataModel.getUserId()))) {
                List<SlotData> slotDataList = userDataModel.getSlotDataList();
                reminderTimeSlots.clear();
                if (DateUtils.getDateString(new Date(), "yyyy-MM-dd").equals(date)) {
                    for (SlotData slotData : slotDataList) {

                        if (slotData.getOrgNodeName().equalsIgnoreCase(orgNodeName) && System.currentTimeMillis() < Long.parseLong(slotData.getStartDateTime())) {
                            reminderTimeSlots.add(slotData.getAppointmentSlotID());
                        }

                    }
                }
                else
                {
                    for (SlotData slotData : slotDataList) {

                        if (slotData.getOrgNodeName().equalsIgnoreCase(orgNodeName)) {
                            reminderTimeSlots.add(slotData.getAppointmentSlotID());
                        }

                    }
                }
            }
        }
        ELog.e(Constants.TAG, "getAppointmentSlot: "+ new GsonBuilder().create().toJson(reminderTimeSlots));
        return reminderTimeSlots;
    }

    /**
     * Looks up by map key, not by the model's own id. Returns "Select Location" followed by each
     * distinct location name in first-seen order; the duplicate check is case-sensitive. An
     * unknown user leaves userDataModel null, and the resulting exception is caught, printed and
     * answered with null.
     */
    public List<String> getUserOrgName(String userId) {
        try {
            UserDataModel userDataModel = userList.get(userId);
            List<String> reminderTimeSlots = new ArrayList<>();
            reminderTimeSlots.clear();
            reminderTimeSlots.add("Select Location");

            if (userDataModel.getSlotDataList() != null) {

                for (SlotData slotData : userDataModel.getSlotDataList()) {
                    if (!reminderTimeSlots.contains(slotData.getOrgNodeName()))
                        reminderTimeSlots.add(slotData.getOrgNodeName());
                }
                return reminderTimeSlots;
            } else
                return reminderTimeSlots;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Returns the orgNodeID of the last slot whose name equals orgName exactly; slots ("Main",4)
     * and ("Main",7) give 7. No match gives 0, and an unknown user ends in the catch and also
     * gives 0.
     */
    public int getOrgId(String userId, String orgName) {
        try {
            int orgId = 0;
            UserDataModel userDataModel = userList.get(userId);

            if (userDataModel.getSlotDataList() != null) {

                for (SlotData slotData : userDataModel.getSlotDataList()) {
                    if (slotData.getOrgNodeName().equals(orgName))
                        orgId = slotData.getOrgNodeID();

                }

            }
            return orgId;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The key is used as given and is not checked against userData's own id.
     */
    public void setUserList(String userId, UserDataModel userData){
        userList.put(userId,userData);

    }

    /**
     * Stores the given list itself in the shared static map; a repeated id replaces the earlier
     * list.
     */
    public void setAlert(int id, ArrayList<String> alertArray){
        mAlertList.put(id, alertArray);

    }

    /**
     * The map is keyed by Integer, so the String id is parsed before the lookup. An id that is not
     * a number returns null.
     */
    public List<String> getAlertList(String alertId){
        try {
            // The stored list instance is returned, so changes made by the caller show up in later
            // lookups.
            return mAlertList.get(Integer.valueOf(alertId));
        } catch (NumberFormatException e) {
            return null;
        }

    }

    /**
     * slotDataList starts empty. setSlotDataList can set it to null, which getUserOrgName and
     * getOrgId check for, but the slot getters iterate it without a check.
     */
    public static class UserDataModel {
        String userId,userName,specialization;
        List<SlotData> slotDataList = new ArrayList<>();

        public List<SlotData> getSlotDataList() {
            return slotDataList;
        }

        public void setSlotDataList(List<SlotData> slotDataList) {
            this.slotDataList = slotDataList;
        }

        public String getSpecialization() {
            return specialization;
        }

        public void setSpecialization(String specialization) {
            this.specialization = specialization;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
    /**
     * startDateTime and endDateTime hold epoch milliseconds as decimal strings, parsed with
     * Long.parseLong and compared with System.currentTimeMillis. appointmentSlotID is what
     * getAppointmentIdList returns, and getAlert reads the two alert ids, skipping null or empty
     * ones. Locations are matched by orgNodeName, and orgNodeID is returned for the match.
     */
    public static class SlotData {
        private int appointmentSlotID;
        private String startDateTime;
        private String endDateTime;
        private String orgNodeName;
        private int orgNodeID;
        private String calendarAlertID1;
        private String calendarAlertID2;

        public int getAppointmentSlotID() {
            return appointmentSlotID;
        }

        public void setAppointmentSlotID(int appointmentSlotID) {
            this.appointmentSlotID = appointmentSlotID;
        }


        public String getStartDateTime() {
            return startDateTime;
        }

        public void setStartDateTime(String startDateTime) {
            this.startDateTime = startDateTime;
        }

        public String getEndDateTime() {
            return endDateTime;
        }

        public void setEndDateTime(String endDateTime) {
            this.endDateTime = endDateTime;
        }

        public String getOrgNodeName() {
            return orgNodeName;
        }

        public void setOrgNodeName(String orgNodeName) {
            this.orgNodeName = orgNodeName;
        }

        public int getOrgNodeID() {
            return orgNodeID;
        }

        public void setOrgNodeID(int orgNodeID) {
            this.orgNodeID = orgNodeID;
        }

        public String getCalendarAlertID2() {
            return calendarAlertID2;
        }

        public void setCalendarAlertID2(String calendarAlertID2) {
            this.calendarAlertID2 = calendarAlertID2;
        }

        public String getCalendarAlertID1() {
            return calendarAlertID1;
        }

        public void setCalendarAlertID1(String calendarAlertID1) {
            this.calendarAlertID1 = calendarAlertID1;
        }
    }

}
