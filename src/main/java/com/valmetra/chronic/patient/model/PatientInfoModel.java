/*
 * Carries one patient-profile response: status and exception at the top and, under the payload, a
 * single UserDetailsBean with identity, demographics, contact numbers, emergency contact, and
 * height and weight. Unlike PatientDetailModel it has no score or chat data. Every profile value
 * is a String with only a getter, so each reads null when absent, and nothing here checks or
 * converts it.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Response with a patient's profile: contact numbers, address, demographics and body measures,
 * plus a status and an exception part.
 */
public class PatientInfoModel implements Serializable {

    private String status;
    private PayloadBean payload;
    private ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    public PayloadBean getPayload() {
        return payload;
    }

    public ExceptionBean getException() {
        return exception;
    }

    public static class ExceptionBean extends ExceptionResponse {
    }

    public static class PayloadBean implements Serializable {

        /**
         * A single bean, not a list: the payload describes one patient.
         */
        private UserDetailsBean userDetails;

        public UserDetailsBean getUserDetails() {
            return userDetails;
        }

        public static class UserDetailsBean implements Serializable {

            private String firstName;
            private String lastName;
            private String nickName;
            /**
             * Lower-case mrn here, while PatientDetailModel's own UserDetailsBean uses MRN and
             * getMRN. The two are different types with different member names.
             */
            private String mrn;
            /**
             * Kept as raw text with no format enforced, so any date handling is left to the
             * caller.
             */
            private String dob;
            private String gender;
            private String ssn;
            private String race;
            private String ethnicity;
            private String bloodType;
            private String smokingStatus;
            private String preferredLanguage;
            private String organization;
            private String address;
            /**
             * Four separate phone fields, and any of them may be null on its own. Nothing here
             * picks a preferred one.
             */
            private String mobileNumber;
            private String homeNumber;
            private String officeNumber;
            private String faxNumber;
            /**
             * The emergency contact's name and phone arrive as two independent strings, so one may
             * be present without the other.
             */
            private String emergencyContactName;
            private String emergencyContactPhone;
            /**
             * Height and weight are text, not numbers, and have no unit field. Any arithmetic on
             * them needs parsing first and relies on whatever unit the text itself states.
             */
            private String height;
            private String weight;

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public String getNickName() {
                return nickName;
            }

            public String getMrn() {
                return mrn;
            }

            public String getDob() {
                return dob;
            }

            public String getGender() {
                return gender;
            }

            public String getSsn() {
                return ssn;
            }

            public String getRace() {
                return race;
            }

            public String getEthnicity() {
                return ethnicity;
            }

            public String getBloodType() {
                return bloodType;
            }

            public String getSmokingStatus() {
                return smokingStatus;
            }

            public String getPreferredLanguage() {
                return preferredLanguage;
            }

            public String getOrganization() {
                return organization;
            }

            public String getAddress() {
                return address;
            }

            public String getMobileNumber() {
                return mobileNumber;
            }

            public String getHomeNumber() {
                return homeNumber;
            }

            public String getOfficeNumber() {
                return officeNumber;
            }

            public String getFaxNumber() {
                return faxNumber;
            }

            public String getEmergencyContactName() {
                return emergencyContactName;
            }

            public String getEmergencyContactPhone() {
                return emergencyContactPhone;
            }

            public String getHeight() {
                return height;
            }

            public String getWeight() {
                return weight;
            }
        }
    }
}
