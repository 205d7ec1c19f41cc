/*
 * Models the profile reply as a status, a payload and an exception holder, the payload carrying
 * identity, demographic, clinical and organization fields plus a list of contact records. Every
 * class in the graph implements Serializable, so the whole reply can go through Java serialization
 * as long as the list it holds is itself serializable. Several payload types differ from
 * UpdateProfileRequest (userID int versus String, dateOfBirth long versus String, height and
 * weight Integer versus double, contact ids int versus Integer), so copying values into a request
 * needs explicit conversion.
 */
package com.brareren.hicarelibrary.profile.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the signed-in user's profile and contact details.
 */
public class GetUserProfile implements Serializable {

    /**
     * Status text as received; nothing in this class checks it against payload or exception, so
     * callers decide which one to read.
     */
    private String status;
    private PayloadBean payload;
    private ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    public ExceptionBean getException() {
        return exception;
    }

    public void setException(ExceptionBean exception) {
        this.exception = exception;
    }

    /**
     * Primitive fields (userID, userTypeID, dateOfBirth, orgNodeId, slotDuration) read 0 when
     * never set, while boxed and String fields read null.
     */
    public static class PayloadBean implements Serializable {

        /**
         * Reads 0 when never set, which cannot be told apart from a real id of 0.
         */
        private int userID;
        private String uuid;
        /**
         * userToken is a String here and in UpdateProfileRequest, so it can be copied across
         * unchanged.
         */
        private String userToken;
        private String userName;
        private int userTypeID;
        /**
         * Like every String field here, firstName has no default and stays null if never set;
         * getters return the field as stored.
         */
        private String firstName;
        private String middleName;
        private String lastName;
        private String nickName;
        private String email;
        private String gender;
        /**
         * A long rather than a formatted date; UpdateProfileRequest sends dateOfBirth as a String,
         * so the value has to be converted on the way back. Unset, it stays 0.
         */
        private long dateOfBirth;
        /**
         * Boxed, so a missing height stays null; unboxing it into an int or double throws
         * NullPointerException, so check before arithmetic.
         */
        private Integer height;
        /**
         * Same null rule as height. The request side holds weight as a primitive double, so a null
         * here must become some number before it is set there.
         */
        private Integer weight;
        private String race;
        private String ethnicity;
        private String bloodType;
        /**
         * ssn and mrn are plain Strings with the same names and types in UpdateProfileRequest.
         */
        private String ssn;
        private String mrn;
        private String driverLicenseNumber;
        private String emergencyContactName;
        private String emergencyContactPhone;
        private String profileImageURL;
        /**
         * orgNodeId reads 0 when unset; only orgNodeName has a counterpart in
         * UpdateProfileRequest.
         */
        private int orgNodeId;
        private String orgNodeName;
        /**
         * pcp and pcpid are both Strings; only pcp is carried by UpdateProfileRequest.
         */
        private String pcp;
        private String pcpid;
        private String preferredLanguage;
        /**
         * Reads 0 when unset; UpdateProfileRequest uses the same int type, so it copies across
         * directly.
         */
        private int slotDuration;
        private String specialization;
        /**
         * A list, so a user may have zero, one or several contact records; UpdateProfileRequest
         * has flat address and phone fields, so a writer must pick one entry, and the list may be
         * null or empty.
         */
        private List<UserContactsBean> userContacts;

        public int getUserID() {
            return userID;
        }

        public void setUserID(int userID) {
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

        public int getUserTypeID() {
            return userTypeID;
        }

        public void setUserTypeID(int userTypeID) {
            this.userTypeID = userTypeID;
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

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        /**
         * Returns 0 when the date was never set, so 0 is not a real date unless checked.
         */
        public long getDateOfBirth() {
            return dateOfBirth;
        }

        public void setDateOfBirth(long dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        /**
         * May return null; assigning the result to an int unboxes it and throws.
         */
        public Integer getHeight() {
            return height;
        }

        public void setHeight(Integer height) {
            this.height = height;
        }

        /**
         * May return null, as with getHeight.
         */
        public Integer getWeight() {
            return weight;
        }

        public void setWeight(Integer weight) {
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

        public String getBloodType() {
            return bloodType;
        }

        public void setBloodType(String bloodType) {
            this.bloodType = bloodType;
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

        public String getProfileImageURL() {
            return profileImageURL;
        }

        public void setProfileImageURL(String profileImageURL) {
            this.profileImageURL = profileImageURL;
        }

        public int getOrgNodeId() {
            return orgNodeId;
        }

        public void setOrgNodeId(int orgNodeId) {
            this.orgNodeId = orgNodeId;
        }

        public String getOrgNodeName() {
            return orgNodeName;
        }

        public void setOrgNodeName(String orgNodeName) {
            this.orgNodeName = orgNodeName;
        }

        public String getPcp() {
            return pcp;
        }

        public void setPcp(String pcp) {
            this.pcp = pcp;
        }

        public String getPcpid() {
            return pcpid;
        }

        public void setPcpid(String pcpid) {
            this.pcpid = pcpid;
        }

        public String getPreferredLanguage() {
            return preferredLanguage;
        }

        public void setPreferredLanguage(String preferredLanguage) {
            this.preferredLanguage = preferredLanguage;
        }

        public int getSlotDuration() {
            return slotDuration;
        }

        public void setSlotDuration(int slotDuration) {
            this.slotDuration = slotDuration;
        }

        public String getSpecialization() {
            return specialization;
        }

        public void setSpecialization(String specialization) {
            this.specialization = specialization;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it alter this
         * payload.
         */
        public List<UserContactsBean> getUserContacts() {
            return userContacts;
        }

        public void setUserContacts(List<UserContactsBean> userContacts) {
            this.userContacts = userContacts;
        }

        /**
         * One contact record: a postal address with state and country ids, and four phone numbers,
         * three of them each stored as number, country code and country abbreviation, while the
         * fax number has only the number.
         */
        public static class UserContactsBean implements Serializable {

            private String address1;
            private String address2;
            private String city;
            private String state;
            /**
             * stateID and countryID are primitive ints that read 0 when unset, while
             * UpdateProfileRequest holds them as nullable Integer.
             */
            private int stateID;
            private String zip;
            private int countryID;
            private String mobileNumber;
            /**
             * The country code fields have no counterpart in UpdateProfileRequest, which carries
             * only the abbreviation for each phone.
             */
            private String mobileNumberCountryCode;
            private String mobileNumberCountryAbbreviation;
            private String officeNumber;
            private String officeNumberCountryCode;
            private String officeNumberCountryAbbreviation;
            private String homeNumber;
            private String homeNumberCountryCode;
            private String homeNumberCountryAbbreviation;
            /**
             * Fax is the one number kept without a country code or abbreviation.
             */
            private String faxNumber;

            /**
             * address1 and address2 map onto the flat address1 and address2 fields of
             * UpdateProfileRequest.
             */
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

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            /**
             * Returns 0 when unset; boxing it into the request's Integer gives 0, not null.
             */
            public int getStateID() {
                return stateID;
            }

            public void setStateID(int stateID) {
                this.stateID = stateID;
            }

            public String getZip() {
                return zip;
            }

            public void setZip(String zip) {
                this.zip = zip;
            }

            public int getCountryID() {
                return countryID;
            }

            public void setCountryID(int countryID) {
                this.countryID = countryID;
            }

            public String getMobileNumber() {
                return mobileNumber;
            }

            public void setMobileNumber(String mobileNumber) {
                this.mobileNumber = mobileNumber;
            }

            public String getMobileNumberCountryCode() {
                return mobileNumberCountryCode;
            }

            public void setMobileNumberCountryCode(String mobileNumberCountryCode) {
                this.mobileNumberCountryCode = mobileNumberCountryCode;
            }

            public String getMobileNumberCountryAbbreviation() {
                return mobileNumberCountryAbbreviation;
            }

            public void setMobileNumberCountryAbbreviation(String mobileNumberCountryAbbreviation) {
                this.mobileNumberCountryAbbreviation = mobileNumberCountryAbbreviation;
            }

            public String getOfficeNumber() {
                return officeNumber;
            }

            public void setOfficeNumber(String officeNumber) {
                this.officeNumber = officeNumber;
            }

            public String getOfficeNumberCountryCode() {
                return officeNumberCountryCode;
            }

            public void setOfficeNumberCountryCode(String officeNumberCountryCode) {
                this.officeNumberCountryCode = officeNumberCountryCode;
            }

            public String getOfficeNumberCountryAbbreviation() {
                return officeNumberCountryAbbreviation;
            }

            public void setOfficeNumberCountryAbbreviation(String officeNumberCountryAbbreviation) {
                this.officeNumberCountryAbbreviation = officeNumberCountryAbbreviation;
            }

            public String getHomeNumber() {
                return homeNumber;
            }

            public void setHomeNumber(String homeNumber) {
                this.homeNumber = homeNumber;
            }

            public String getHomeNumberCountryCode() {
                return homeNumberCountryCode;
            }

            public void setHomeNumberCountryCode(String homeNumberCountryCode) {
                this.homeNumberCountryCode = homeNumberCountryCode;
            }

            public String getHomeNumberCountryAbbreviation() {
                return homeNumberCountryAbbreviation;
            }

            public void setHomeNumberCountryAbbreviation(String homeNumberCountryAbbreviation) {
                this.homeNumberCountryAbbreviation = homeNumberCountryAbbreviation;
            }

            public String getFaxNumber() {
                return faxNumber;
            }

            public void setFaxNumber(String faxNumber) {
                this.faxNumber = faxNumber;
            }
        }
    }

    /**
     * Empty subclass of ExceptionResponse, giving this reply its own nested exception type.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
