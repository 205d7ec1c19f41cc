/*
 * Holds the profile fields sent when saving edits in one flat class: identity, names, a single
 * address and phone set, clinical details and organization fields. Its types differ from
 * GetUserProfile's: userID and dateOfBirth are Strings, countryID and stateID are nullable
 * Integer, and height and weight are primitive double. Only the mobile, office and home numbers
 * keep a country abbreviation, and no country code is carried. Being Serializable, it can go
 * through Java serialization; all its fields are Strings, boxed numbers or primitives.
 */
package com.brareren.hicarelibrary.profile.model;

import java.io.Serializable;

/**
 * Request body for saving the user's edited profile.
 */
public class UpdateProfileRequest implements Serializable {

    /**
     * A String, while GetUserProfile's userID is an int, so it must be converted, e.g. 42 becomes
     * "42".
     */
    private String userID;
    /**
     * uuid and userToken are Strings, matching GetUserProfile, so they copy across unchanged.
     */
    private String uuid;
    private String userToken;
    private String userName;
    private String firstName;
    private String middleName;
    private String lastName;
    private String nickName;
    private String email;
    /**
     * pcp is carried but not pcpid, which GetUserProfile also holds.
     */
    private String pcp;
    /**
     * Stored as a String, unlike the long in GetUserProfile; this class does not fix the format.
     */
    private String dateOfBirth;
    private String gender;
    /**
     * address1, address2, city and zip are flat, unlike the contact list in GetUserProfile; the
     * state goes only as stateID, not by name.
     */
    private String address1;
    private String address2;
    private String city;
    /**
     * Boxed, so null can stand for no country; a 0 copied from GetUserProfile's int field stays 0
     * rather than null.
     */
    private Integer countryID;
    /**
     * Same rule as countryID: null and 0 are different values here.
     */
    private Integer stateID;
    private String zip;
    private String ssn;
    private String mrn;
    /**
     * diagnosis has no matching field in GetUserProfile's payload, so its value cannot be copied
     * from there.
     */
    private String diagnosis;
    private String driverLicenseNumber;
    private String emergencyContactName;
    private String emergencyContactPhone;
    private String bloodType;
    /**
     * Single office, mobile, home and fax numbers, flat rather than a list of contact records.
     */
    private String officeNumber;
    private String mobileNumber;
    private String homeNumber;
    private String faxNumber;
    /**
     * Primitive double, so it is never null and reads 0.0 when unset; a null Integer from
     * GetUserProfile must be replaced before assignment.
     */
    private double height;
    /**
     * Same as height: 0.0 when unset, and a null source value cannot be unboxed into it.
     */
    private double weight;
    private String race;
    private String ethnicity;
    /**
     * Reads 0 when never set.
     */
    private int slotDuration;
    private String specialization;
    private String preferredLanguage;
    /**
     * The organization goes by name only; GetUserProfile's orgNodeId has no field here.
     */
    private String orgNodeName;
    /**
     * Only the abbreviations are sent; GetUserProfile's country code fields have no place here.
     */
    private String mobileNumberCountryAbbreviation;
    private String officeNumberCountryAbbreviation;
    private String homeNumberCountryAbbreviation;
    /**
     * profileLocation has no counterpart in GetUserProfile.
     */
    private String profileLocation;

    /**
     * Returns the id as stored text; no parsing happens here.
     */
    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPcp() {
        return pcp;
    }

    public void setPcp(String pcp) {
        this.pcp = pcp;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    /**
     * Stores the text as given, with no check of its format.
     */
    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * May return null, so unboxing it to int needs a check first.
     */
    public Integer getCountryID() {
        return countryID;
    }

    public void setCountryID(Integer countryID) {
        this.countryID = countryID;
    }

    public Integer getStateID() {
        return stateID;
    }

    public void setStateID(Integer stateID) {
        this.stateID = stateID;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getSsn() {
        return ssn;
    }

    public void setSsn(String ssn) {
        this.ssn = ssn;
    }

    public String getMrn() {
        return mrn;
    }

    public void setMrn(String mrn) {
        this.mrn = mrn;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getDriverLicenseNumber() {
        return driverLicenseNumber;
    }

    public void setDriverLicenseNumber(String driverLicenseNumber) {
        this.driverLicenseNumber = driverLicenseNumber;
    }

    public String getEmergencyContactName() {
        return emergencyContactName;
    }

    public void setEmergencyContactName(String emergencyContactName) {
        this.emergencyContactName = emergencyContactName;
    }

    public String getEmergencyContactPhone() {
        return emergencyContactPhone;
    }

    public void setEmergencyContactPhone(String emergencyContactPhone) {
        this.emergencyContactPhone = emergencyContactPhone;
    }

    public String getBloodType() {
        return bloodType;
    }

    public void setBloodType(String bloodType) {
        this.bloodType = bloodType;
    }

    public String getOfficeNumber() {
        return officeNumber;
    }

    public void setOfficeNumber(String officeNumber) {
        this.officeNumber = officeNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getHomeNumber() {
        return homeNumber;
    }

    public void setHomeNumber(String homeNumber) {
        this.homeNumber = homeNumber;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(String faxNumber) {
        this.faxNumber = faxNumber;
    }

    /**
     * Returns 0.0, never null, when height was not set.
     */
    public double getHeight() {
        return height;
    }

    /**
     * Takes a double, so passing a null Integer unboxes and throws NullPointerException.
     */
    public void setHeight(double height) {
        this.height = height;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getRace() {
        return race;
    }

    public void setRace(String race) {
        this.race = race;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public int getSlotDuration() {
        return slotDuration;
    }

    /**
     * Takes an int, so GetUserProfile's slotDuration copies across with no conversion.
     */
    public void setSlotDuration(int slotDuration) {
        this.slotDuration = slotDuration;
    }

    public String getSpecialization() {
        return specialization;
    }

    public void setSpecialization(String specialization) {
        this.specialization = specialization;
    }

    public String getPreferredLanguage() {
        return preferredLanguage;
    }

    public void setPreferredLanguage(String preferredLanguage) {
        this.preferredLanguage = preferredLanguage;
    }

    public String getOrgNodeName() {
        return orgNodeName;
    }

    public void setOrgNodeName(String orgNodeName) {
        this.orgNodeName = orgNodeName;
    }

    public String getMobileNumberCountryAbbreviation() {
        return mobileNumberCountryAbbreviation;
    }

    public void setMobileNumberCountryAbbreviation(String mobileNumberCountryAbbreviation) {
        this.mobileNumberCountryAbbreviation = mobileNumberCountryAbbreviation;
    }

    public String getOfficeNumberCountryAbbreviation() {
        return officeNumberCountryAbbreviation;
    }

    public void setOfficeNumberCountryAbbreviation(String officeNumberCountryAbbreviation) {
        this.officeNumberCountryAbbreviation = officeNumberCountryAbbreviation;
    }

    public String getHomeNumberCountryAbbreviation() {
        return homeNumberCountryAbbreviation;
    }

    public void setHomeNumberCountryAbbreviation(String homeNumberCountryAbbreviation) {
        this.homeNumberCountryAbbreviation = homeNumberCountryAbbreviation;
    }

    public String getProfileLocation() {
        return profileLocation;
    }

    /**
     * Stores whatever text is passed; nothing here checks it.
     */
    public void setProfileLocation(String profileLocation) {
        this.profileLocation = profileLocation;
    }
}
