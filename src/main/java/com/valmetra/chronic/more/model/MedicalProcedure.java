/*
 * Holds a medical-procedure result with the same three-part layout as the consent model: a status
 * string, a payload, and an exception object. The payload wraps one list of procedure entries, and
 * each entry stores IDs, code and description text, a category, an active flag and created and
 * modified audit fields. Every class here is a bare getter and setter holder that does no
 * validation.
 */
package com.valmetra.chronic.more.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.util.List;

/**
 * Unlike ConsentFormModel, this class and its nested classes do not implement Serializable. Java
 * serialization of an instance throws NotSerializableException.
 */
public class MedicalProcedure {

    private String status;
    private PayloadBean payload;
    /**
     * Nothing here checks status against payload or exception, so callers must test each for null.
     */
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

    public static class PayloadBean {
        /**
         * Null until set. The getter returns the stored reference, so callers that edit the list
         * edit this payload.
         */
        private List<MedicalProceduresBean> medicalProcedures;

        public List<MedicalProceduresBean> getMedicalProcedures() {
            return medicalProcedures;
        }

        public void setMedicalProcedures(List<MedicalProceduresBean> medicalProcedures) {
            this.medicalProcedures = medicalProcedures;
        }

        public static class MedicalProceduresBean {

            private int procedureID;
            /**
             * Two separate int IDs that nothing in this class relates. Each defaults to 0 when
             * never set.
             */
            private int userProcedureID;
            private String cptCode;
            private String cptShortDescription;
            private String cptDescription;
            private String procedureCategory;
            /**
             * Held as a String rather than a boolean, and this class does no parsing, so callers
             * must compare the text themselves.
             */
            private String active;
            private String createdByUserName;
            /**
             * Both dates are longs that default to 0 when absent, while the user names beside them
             * default to null.
             */
            private long createdDate;
            private String modifiedByUserName;
            private long modifiedDate;

            public int getProcedureID() {
                return procedureID;
            }

            public void setProcedureID(int procedureID) {
                this.procedureID = procedureID;
            }

            public int getUserProcedureID() {
                return userProcedureID;
            }

            public void setUserProcedureID(int userProcedureID) {
                this.userProcedureID = userProcedureID;
            }

            public String getCptCode() {
                return cptCode;
            }

            public void setCptCode(String cptCode) {
                this.cptCode = cptCode;
            }

            public String getCptShortDescription() {
                return cptShortDescription;
            }

            public void setCptShortDescription(String cptShortDescription) {
                this.cptShortDescription = cptShortDescription;
            }

            public String getCptDescription() {
                return cptDescription;
            }

            public void setCptDescription(String cptDescription) {
                this.cptDescription = cptDescription;
            }

            public String getProcedureCategory() {
                return procedureCategory;
            }

            public void setProcedureCategory(String procedureCategory) {
                this.procedureCategory = procedureCategory;
            }

            public String getActive() {
                return active;
            }

            public void setActive(String active) {
                this.active = active;
            }

            public String getCreatedByUserName() {
                return createdByUserName;
            }

            public void setCreatedByUserName(String createdByUserName) {
                this.createdByUserName = createdByUserName;
            }

            public long getCreatedDate() {
                return createdDate;
            }

            public void setCreatedDate(long createdDate) {
                this.createdDate = createdDate;
            }

            public String getModifiedByUserName() {
                return modifiedByUserName;
            }

            public void setModifiedByUserName(String modifiedByUserName) {
                this.modifiedByUserName = modifiedByUserName;
            }

            public long getModifiedDate() {
                return modifiedDate;
            }

            public void setModifiedDate(long modifiedDate) {
                this.modifiedDate = modifiedDate;
            }
        }
    }

    /**
     * Adds no members, so its fields and behavior are exactly those of ExceptionResponse.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
