/*
 * Wraps one patient-detail response in layers: status and exception at the top, then a PayloadBean
 * with the health score and three nested beans for the profile, the chat chain and the SMS chain.
 * Each level only returns what was stored. A caller walking down, for example
 * getPayload().getChatDetail().getChainId(), has to check for null at each step, since any bean
 * along the way may be absent.
 */
package com.valmetra.chronic.patient.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Response with one patient's details: health score, profile data, and the chat and SMS chains
 * with that patient. The whole tree is Serializable because it is passed between screens in a
 * Bundle.
 */
public class PatientDetailModel implements Serializable {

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
         * Primitive double: a response without it gives 0.0, which cannot be told apart from a
         * real score of zero.
         */
        private double healthScore;
        private UserDetailsBean userDetails;
        private ChatDetailBean chatDetail;
        private SmsDetailBean smsDetail;

        public double getHealthScore() {
            return healthScore;
        }

        public UserDetailsBean getUserDetails() {
            return userDetails;
        }

        public ChatDetailBean getChatDetail() {
            return chatDetail;
        }

        public SmsDetailBean getSmsDetail() {
            return smsDetail;
        }

        public static class UserDetailsBean implements Serializable {

            /**
             * Likewise 0 when missing, not null.
             */
            private int patientID;
            private String firstName;
            private String lastName;
            /**
             * Spelled MRN in capitals here, unlike mrn in PatientInfoModel's UserDetailsBean. The
             * two nested types share a simple name but are separate, unrelated classes.
             */
            private String MRN;
            private String dob;
            private String mobileNumber;
            private String organization;
            private String profileImageURL;
            /**
             * Read through isCanSendSMS, which returns false both when the value is false and when
             * it is missing.
             */
            private boolean canSendSMS;

            public int getPatientID() {
                return patientID;
            }

            public String getFirstName() {
                return firstName;
            }

            public String getLastName() {
                return lastName;
            }

            public String getMRN() {
                return MRN;
            }

            public String getDob() {
                return dob;
            }

            public String getMobileNumber() {
                return mobileNumber;
            }

            public String getOrganization() {
                return organization;
            }

            public String getProfileImageURL() {
                return profileImageURL;
            }

            public boolean isCanSendSMS() {
                return canSendSMS;
            }
        }

        public static class ChatDetailBean implements Serializable {

            private String chainId;
            /**
             * Kept as a String, so a caller that needs a count must parse it and handle null or
             * non-numeric text itself.
             */
            private String unreadCount;

            public String getChainId() {
                return chainId;
            }

            public String getUnreadCount() {
                return unreadCount;
            }
        }

        public static class SmsDetailBean implements Serializable {

            /**
             * Separate from ChatDetailBean's chainId: the chat chain and the SMS chain each carry
             * their own id.
             */
            private String chainId;

            public String getChainId() {
                return chainId;
            }
        }
    }
}
