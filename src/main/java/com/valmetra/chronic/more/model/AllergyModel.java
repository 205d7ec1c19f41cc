/*
 * Holds one allergy-list response in three parts: a status string, a payload wrapping the list of
 * allergies, and an error part whose code and message come from ExceptionResponse.
 * AddAllergiesActivity receives it from a request, and it also rebuilds it with Gson from a stored
 * JSON string, so the field names here must stay equal to the JSON keys. Callers check the status
 * for "SUCCESS" before they read the payload, and they fall back to the exception part otherwise.
 */
package com.valmetra.chronic.more.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper for a patient's allergy list: a status, a payload holding the allergies,
 * and an exception part.
 */
public class AllergyModel implements Serializable {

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
     * An empty subclass that gives this response its own exception type, while code and message
     * are inherited; callers read both through getException().
     */
    public static class ExceptionBean extends ExceptionResponse {
    }

    public static class PayloadBean implements Serializable {

        /**
         * Null when the key is absent; AddAllergiesActivity treats a null list like an empty one.
         */
        private List<AllergyListBean> allergyList;

        public List<AllergyListBean> getAllergyList() {
            return allergyList;
        }

        public void setAllergyList(List<AllergyListBean> allergyList) {
            this.allergyList = allergyList;
        }

        public static class AllergyListBean implements Serializable {

            /**
             * Primitive, so it reads 0 when the key is missing; AddAllergiesActivity matches
             * offered allergies against the patient's by this id.
             */
            private int allergyID;
            private String allergyName;
            private String description;
            /**
             * Read as milliseconds: AddAllergiesActivity turns it into a date string that the
             * search words are matched against.
             */
            private long modifiedDate;

            public int getAllergyID() {
                return allergyID;
            }

            public void setAllergyID(int allergyID) {
                this.allergyID = allergyID;
            }

            public String getAllergyName() {
                return allergyName;
            }

            public void setAllergyName(String allergyName) {
                this.allergyName = allergyName;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public long getModifiedDate() {
                return modifiedDate;
            }

            public void setModifiedDate(long modifiedDate) {
                this.modifiedDate = modifiedDate;
            }
        }
    }
}
