/*
 * Holds one prescription record as a mutable Serializable bean. It carries descriptive fields
 * about the drug, dose, schedule and prescriber, adherence tallies in two parallel sets prefixed
 * search and overAll, and two nested lists. Every method is a plain getter or setter with no
 * validation, conversion or derived value, so whatever a producer sets is exactly what a consumer
 * reads back. No call order is required, and an instance can start empty and be filled field by
 * field in any sequence. Dates and time zones travel as unparsed strings, numeric fields start at
 * zero, and every String and List field starts null.
 */
package com.valmetra.chronic.patient.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only when every non-null object it holds at that
 * moment is itself serializable, including each element of medicationList and slotHeaderList. The
 * nested SlotHeaderList does implement Serializable.
 */
public class PrescriptionList implements Serializable {

    private String timePeriod;
    /**
     * The PtZone and Utc fields come in pairs for the reconciliation date and the data update
     * date, and the class stores each copy independently. Nothing here converts one into the
     * other, so code that changes one copy must also change its partner or the two will disagree.
     */
    private String reconciliationDatePtZone;
    /**
     * Numeric identifiers such as clientID, medicationID and userID are primitive ints, so an
     * unset one reads 0 and cannot be told apart from a real 0. The String identifiers read null
     * when unset.
     */
    private int clientID;
    private String strengthValue;
    private String strengthUnit;
    /**
     * startDate, endDate and prescriptionDate are free-form text. No format is checked, and
     * nothing enforces that the start comes before the end.
     */
    private String startDate;
    private String route;
    private String reconciliationDateUtc;
    private int medicationID;
    private String userMedicationPrescriptionID;
    private String endDate;
    /**
     * patientTimeZone and createrTimeZone are plain strings too, and no time-zone lookup or
     * validation happens in this class.
     */
    private String patientTimeZone;
    private String dataUpdateDatePtZone;
    private String dataUpdateDateUtc;
    private int userID;
    private String prescribedByID;
    /**
     * searchFromPtZoneDate and searchToPtZoneDate are stored as given. The search tallies below
     * are not computed from them here, so a consumer must not assume the two match unless the
     * producer keeps them in step.
     */
    private String searchFromPtZoneDate;
    private String searchToPtZoneDate;
    private String medicationName;
    private String prescribedBy;
    private String prescriptionDate;
    /**
     * takeAsNeeded, active and deviceFlag are Strings rather than booleans. Their accepted values
     * are set by whoever fills them, and an unset flag reads null, not false.
     */
    private String takeAsNeeded;
    private String userDeviceID;
    private String createrTimeZone;
    private String dosageFormName;
    private String remarks;
    /**
     * timeUnitValue and timeUnit are independent fields: the number defaults to 0 while the unit
     * defaults to null, so a partly filled record may carry one without the other.
     */
    private int timeUnitValue;
    private String timeUnit;
    private String userPrescriptionID;

    /**
     * These are seven float quantities under the search prefix, mirrored by seven int counts and
     * by the two overAll sets. Each starts at 0 and changes only through its own setter, so no
     * total here is kept equal to the sum of its parts.
     */
    private float searchTotalQty = 0 ;
    private float searchTakenQty = 0 ;
    private float searchMissedAckQty =  0 ;
    private float searchMissedQty = 0;
    private float searchNoDataQty = 0 ;
    private float searchMissedNoDataQty = 0;
    private float searchPendingMissedAckQty = 0 ;

    /**
     * Counts are int while the matching quantities are float, so a quantity can hold a fraction
     * such as 1.5 that its count cannot. Each pair is set separately, and the two need not agree.
     */
    private int searchTotalCount = 0 ;
    private int searchTakenCount = 0 ;
    private int searchMissedAckCount = 0 ;
    private int searchMissedCount = 0;
    private int searchNoDataCount= 0 ;
    private int searchMissedNoDataCount = 0;
    private int searchPendingMissedAckCount = 0 ;

    /**
     * The overAll sets repeat the seven search names. The class never copies, adds or compares
     * values between the two sets, so each holds only what its producer wrote.
     */
    private float overAllTotalQty = 0 ;
    private float overAllTakenQty = 0 ;
    private float overAllMissedAckQty =  0 ;
    private float overAllMissedQty = 0;
    private float overAllNoDataQty = 0 ;
    private float overAllMissedNoDataQty = 0;
    private float overAllPendingMissedAckQty = 0 ;

    private int overAllTotalCount = 0 ;
    private int overAllTakenCount = 0 ;
    private int overAllMissedAckCount = 0 ;
    private int overAllMissedCount = 0;
    private int overAllNoDataCount= 0 ;
    private int overAllMissedNoDataCount = 0;
    private int overAllPendingMissedAckCount = 0 ;

    /**
     * searchMedicationScore is text and starts null, whereas overAllMedicationScore is a double
     * that starts at 0.0, so code reading both scores must handle the two forms differently.
     */
    private String searchMedicationScore;
    private double overAllMedicationScore = 0.0;

    /**
     * This field has no initializer but, as a primitive float, still starts at 0.0f.
     */
    private float refilCount ;
    private String ndcID ;
    /**
     * reasonToInactivate is stored independently of active; setting one neither requires nor
     * clears the other.
     */
    private String reasonToInactivate;
    private String active;
    private String deviceFlag;

    /**
     * This list stays null until setMedicationList is called, since no empty list is created here,
     * so readers must check for null before iterating.
     */
    private List<MedicationList> medicationList;

    /**
     * Its elements are SlotHeaderList instances, which carry no data, so apart from being null or
     * not, the list conveys only how many entries it holds. It too starts null.
     */
    private List<SlotHeaderList> slotHeaderList;

    public int getClientID() {
        return clientID;
    }

    /**
     * Like every setter in this class, this stores the argument as given with no range or null
     * check, so a zero or negative identifier is accepted without complaint.
     */
    public void setClientID(int clientID) {
        this.clientID = clientID;
    }


    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getUserDeviceID() {
        return userDeviceID;
    }

    public void setUserDeviceID(String userDeviceID) {
        this.userDeviceID = userDeviceID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getSearchFromPtZoneDate() {
        return searchFromPtZoneDate;
    }

    public void setSearchFromPtZoneDate(String searchFromPtZoneDate) {
        this.searchFromPtZoneDate = searchFromPtZoneDate;
    }

    public String getCreaterTimeZone() {
        return createrTimeZone;
    }

    public void setCreaterTimeZone(String createrTimeZone) {
        this.createrTimeZone = createrTimeZone;
    }

    public float getSearchTakenQty() {
        return searchTakenQty;
    }

    public void setSearchTakenQty(float searchTakenQty) {
        this.searchTakenQty = searchTakenQty;
    }

    public String getDataUpdateDateUtc() {
        return dataUpdateDateUtc;
    }

    public void setDataUpdateDateUtc(String dataUpdateDateUtc) {
        this.dataUpdateDateUtc = dataUpdateDateUtc;
    }

    public String getSearchToPtZoneDate() {
        return searchToPtZoneDate;
    }

    public void setSearchToPtZoneDate(String searchToPtZoneDate) {
        this.searchToPtZoneDate = searchToPtZoneDate;
    }

    public int getOverAllMissedNoDataCount() {
        return overAllMissedNoDataCount;
    }

    public void setOverAllMissedNoDataCount(int overAllMissedNoDataCount) {
        this.overAllMissedNoDataCount = overAllMissedNoDataCount;
    }

    public String getDataUpdateDatePtZone() {
        return dataUpdateDatePtZone;
    }

    public void setDataUpdateDatePtZone(String dataUpdateDatePtZone) {
        this.dataUpdateDatePtZone = dataUpdateDatePtZone;
    }

    public int getOverAllTotalCount() {
        return overAllTotalCount;
    }

    public void setOverAllTotalCount(int overAllTotalCount) {
        this.overAllTotalCount = overAllTotalCount;
    }

    public int getSearchNoDataCount() {
        return searchNoDataCount;
    }

    public void setSearchNoDataCount(int searchNoDataCount) {
        this.searchNoDataCount = searchNoDataCount;
    }

    public float getSearchMissedQty() {
        return searchMissedQty;
    }

    public void setSearchMissedQty(float searchMissedQty) {
        this.searchMissedQty = searchMissedQty;
    }

    public String getPatientTimeZone() {
        return patientTimeZone;
    }

    public void setPatientTimeZone(String patientTimeZone) {
        this.patientTimeZone = patientTimeZone;
    }

    public int getSearchMissedCount() {
        return searchMissedCount;
    }

    public void setSearchMissedCount(int searchMissedCount) {
        this.searchMissedCount = searchMissedCount;
    }

    /**
     * Returns the raw stored string; this class gives it no meaning of its own.
     */
    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public float getSearchNoDataQty() {
        return searchNoDataQty;
    }

    public void setSearchNoDataQty(float searchNoDataQty) {
        this.searchNoDataQty = searchNoDataQty;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    /**
     * Returns 0.0f until set, which cannot be told apart from a real zero.
     */
    public float getRefilCount() {
        return refilCount;
    }

    public void setRefilCount(float refilCount) {
        this.refilCount = refilCount;
    }

    public float getOverAllTakenQty() {
        return overAllTakenQty;
    }

    public void setOverAllTakenQty(float overAllTakenQty) {
        this.overAllTakenQty = overAllTakenQty;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing elements through
     * the result changes this object's contents.
     */
    public List<MedicationList> getMedicationList() {
        return medicationList;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that list show through
     * this object. Passing null clears it.
     */
    public void setMedicationList(List<MedicationList> medicationList) {
        this.medicationList = medicationList;
    }

    public String getReasonToInactivate() {
        return reasonToInactivate;
    }

    public void setReasonToInactivate(String reasonToInactivate) {
        this.reasonToInactivate = reasonToInactivate;
    }

    public String getTimePeriod() {
        return timePeriod;
    }

    public void setTimePeriod(String timePeriod) {
        this.timePeriod = timePeriod;
    }

    public float getOverAllPendingMissedAckQty() {
        return overAllPendingMissedAckQty;
    }

    public void setOverAllPendingMissedAckQty(float overAllPendingMissedAckQty) {
        this.overAllPendingMissedAckQty = overAllPendingMissedAckQty;
    }

    public String getStrengthUnit() {
        return strengthUnit;
    }

    public void setStrengthUnit(String strengthUnit) {
        this.strengthUnit = strengthUnit;
    }

    public int getSearchTotalCount() {
        return searchTotalCount;
    }

    public void setSearchTotalCount(int searchTotalCount) {
        this.searchTotalCount = searchTotalCount;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getReconciliationDateUtc() {
        return reconciliationDateUtc;
    }

    public void setReconciliationDateUtc(String reconciliationDateUtc) {
        this.reconciliationDateUtc = reconciliationDateUtc;
    }

    public String getMedicationName() {
        return medicationName;
    }

    public void setMedicationName(String medicationName) {
        this.medicationName = medicationName;
    }

    public String getDosageFormName() {
        return dosageFormName;
    }

    public void setDosageFormName(String dosageFormName) {
        this.dosageFormName = dosageFormName;
    }

    public int getOverAllMissedCount() {
        return overAllMissedCount;
    }

    public void setOverAllMissedCount(int overAllMissedCount) {
        this.overAllMissedCount = overAllMissedCount;
    }

    /**
     * Returns null until set, and any arithmetic on it requires the caller to parse the string
     * first.
     */
    public String getSearchMedicationScore() {
        return searchMedicationScore;
    }

    public void setSearchMedicationScore(String searchMedicationScore) {
        this.searchMedicationScore = searchMedicationScore;
    }

    public float getSearchMissedNoDataQty() {
        return searchMissedNoDataQty;
    }

    public void setSearchMissedNoDataQty(float searchMissedNoDataQty) {
        this.searchMissedNoDataQty = searchMissedNoDataQty;
    }

    public float getOverAllMissedAckQty() {
        return overAllMissedAckQty;
    }

    public void setOverAllMissedAckQty(float overAllMissedAckQty) {
        this.overAllMissedAckQty = overAllMissedAckQty;
    }

    public float getOverAllMissedQty() {
        return overAllMissedQty;
    }

    public void setOverAllMissedQty(float overAllMissedQty) {
        this.overAllMissedQty = overAllMissedQty;
    }

    public String getUserMedicationPrescriptionID() {
        return userMedicationPrescriptionID;
    }

    public void setUserMedicationPrescriptionID(String userMedicationPrescriptionID) {
        this.userMedicationPrescriptionID = userMedicationPrescriptionID;
    }

    public int getSearchMissedAckCount() {
        return searchMissedAckCount;
    }

    public void setSearchMissedAckCount(int searchMissedAckCount) {
        this.searchMissedAckCount = searchMissedAckCount;
    }

    public int getOverAllNoDataCount() {
        return overAllNoDataCount;
    }

    public void setOverAllNoDataCount(int overAllNoDataCount) {
        this.overAllNoDataCount = overAllNoDataCount;
    }

    public String getStrengthValue() {
        return strengthValue;
    }

    public void setStrengthValue(String strengthValue) {
        this.strengthValue = strengthValue;
    }

    public int getSearchMissedNoDataCount() {
        return searchMissedNoDataCount;
    }

    public void setSearchMissedNoDataCount(int searchMissedNoDataCount) {
        this.searchMissedNoDataCount = searchMissedNoDataCount;
    }

    public int getOverAllPendingMissedAckCount() {
        return overAllPendingMissedAckCount;
    }

    public void setOverAllPendingMissedAckCount(int overAllPendingMissedAckCount) {
        this.overAllPendingMissedAckCount = overAllPendingMissedAckCount;
    }

    /**
     * Works like getMedicationList: the stored list is returned directly and may be null.
     */
    public List<SlotHeaderList> getSlotHeaderList() {
        return slotHeaderList;
    }

    /**
     * Stores the reference as given, so the caller and this object share one list.
     */
    public void setSlotHeaderList(List<SlotHeaderList> slotHeaderList) {
        this.slotHeaderList = slotHeaderList;
    }

    public float getOverAllTotalQty() {
        return overAllTotalQty;
    }

    public void setOverAllTotalQty(float overAllTotalQty) {
        this.overAllTotalQty = overAllTotalQty;
    }

    /**
     * Returns 0 until set; pair it with getTimeUnit, which returns null in that state.
     */
    public int getTimeUnitValue() {
        return timeUnitValue;
    }

    public void setTimeUnitValue(int timeUnitValue) {
        this.timeUnitValue = timeUnitValue;
    }

    public float getOverAllMissedNoDataQty() {
        return overAllMissedNoDataQty;
    }

    public void setOverAllMissedNoDataQty(float overAllMissedNoDataQty) {
        this.overAllMissedNoDataQty = overAllMissedNoDataQty;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public String getPrescriptionDate() {
        return prescriptionDate;
    }

    public void setPrescriptionDate(String prescriptionDate) {
        this.prescriptionDate = prescriptionDate;
    }

    /**
     * Returns the raw flag string or null, with no default substituted when it is unset.
     */
    public String getTakeAsNeeded() {
        return takeAsNeeded;
    }

    public void setTakeAsNeeded(String takeAsNeeded) {
        this.takeAsNeeded = takeAsNeeded;
    }

    public float getSearchMissedAckQty() {
        return searchMissedAckQty;
    }

    public void setSearchMissedAckQty(float searchMissedAckQty) {
        this.searchMissedAckQty = searchMissedAckQty;
    }

    public String getPrescribedByID() {
        return prescribedByID;
    }

    public void setPrescribedByID(String prescribedByID) {
        this.prescribedByID = prescribedByID;
    }

    public int getOverAllTakenCount() {
        return overAllTakenCount;
    }

    public void setOverAllTakenCount(int overAllTakenCount) {
        this.overAllTakenCount = overAllTakenCount;
    }

    public String getDeviceFlag() {
        return deviceFlag;
    }

    public void setDeviceFlag(String deviceFlag) {
        this.deviceFlag = deviceFlag;
    }

    public String getPrescribedBy() {
        return prescribedBy;
    }

    public void setPrescribedBy(String prescribedBy) {
        this.prescribedBy = prescribedBy;
    }

    public int getMedicationID() {
        return medicationID;
    }

    public void setMedicationID(int medicationID) {
        this.medicationID = medicationID;
    }

    public float getSearchPendingMissedAckQty() {
        return searchPendingMissedAckQty;
    }

    public void setSearchPendingMissedAckQty(float searchPendingMissedAckQty) {
        this.searchPendingMissedAckQty = searchPendingMissedAckQty;
    }

    public String getNdcID() {
        return ndcID;
    }

    public void setNdcID(String ndcID) {
        this.ndcID = ndcID;
    }

    public int getSearchPendingMissedAckCount() {
        return searchPendingMissedAckCount;
    }

    public void setSearchPendingMissedAckCount(int searchPendingMissedAckCount) {
        this.searchPendingMissedAckCount = searchPendingMissedAckCount;
    }

    public int getOverAllMissedAckCount() {
        return overAllMissedAckCount;
    }

    public void setOverAllMissedAckCount(int overAllMissedAckCount) {
        this.overAllMissedAckCount = overAllMissedAckCount;
    }

    public int getSearchTakenCount() {
        return searchTakenCount;
    }

    public void setSearchTakenCount(int searchTakenCount) {
        this.searchTakenCount = searchTakenCount;
    }

    public float getOverAllNoDataQty() {
        return overAllNoDataQty;
    }

    public void setOverAllNoDataQty(float overAllNoDataQty) {
        this.overAllNoDataQty = overAllNoDataQty;
    }

    public String getReconciliationDatePtZone() {
        return reconciliationDatePtZone;
    }

    public void setReconciliationDatePtZone(String reconciliationDatePtZone) {
        this.reconciliationDatePtZone = reconciliationDatePtZone;
    }

    public String getUserPrescriptionID() {
        return userPrescriptionID;
    }

    public void setUserPrescriptionID(String userPrescriptionID) {
        this.userPrescriptionID = userPrescriptionID;
    }

    public float getSearchTotalQty() {
        return searchTotalQty;
    }

    public void setSearchTotalQty(float searchTotalQty) {
        this.searchTotalQty = searchTotalQty;
    }

    /**
     * Returns 0.0 until a score is set, so a record with no computed score and one that truly
     * scored zero look the same.
     */
    public double getOverAllMedicationScore() {
        return overAllMedicationScore;
    }

    public void setOverAllMedicationScore(double overAllMedicationScore) {
        this.overAllMedicationScore = overAllMedicationScore;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Element type of slotHeaderList. No caller reads any member of it yet, so it has no fields.
     */
    public static class SlotHeaderList implements Serializable {
    }
}
