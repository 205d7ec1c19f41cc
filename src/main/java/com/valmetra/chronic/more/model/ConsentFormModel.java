/*
 * Holds the consent-form result as three parts: a status string, a payload, and an exception
 * object. The payload wraps one list of consent assignments, and each entry carries its user, org
 * node, template, document and audit fields. All the classes are plain field holders with a getter
 * and setter per field and no checks, conversion or defaults beyond Java's own. The outer class
 * and both payload classes implement Serializable, so instances can go through Java serialization
 * as long as every non-null field can too.
 */
package com.valmetra.chronic.more.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes it, and bytes written before the change will then fail to
 * deserialize.
 */
public class ConsentFormModel implements Serializable {

    /**
     * Nothing in this class ties the status value to whether payload or exception is set, so
     * callers must check each of them for null themselves.
     */
    private String status;
    private PayloadBean payload;
    /**
     * ExceptionBean's serializability comes only from ExceptionResponse. If that hierarchy is not
     * Serializable, writing this object fails whenever this field is non-null.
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

    /**
     * Serializable like the outer class, so it can be written along with the object that holds it.
     */
    public static class PayloadBean implements Serializable {
        /**
         * Stays null until the setter runs. The getter returns this same list reference, so any
         * change a caller makes to it changes this payload.
         */
        private List<AllEconsentsBean> allEconsents;

        public List<AllEconsentsBean> getAllEconsents() {
            return allEconsents;
        }

        public void setAllEconsents(List<AllEconsentsBean> allEconsents) {
            this.allEconsents = allEconsents;
        }

        /**
         * One consent assignment for a user at an org node. Like the outer model, this class is
         * Serializable.
         */
        public static class AllEconsentsBean implements Serializable {

            /**
             * The int and long fields below default to 0 when never set, so a stored 0 cannot be
             * told apart from a value that was never supplied.
             */
            private int clientID;
            private int userID;
            private String fullName;
            private int orgNodeID;
            private String orgNodeName;
            private int econsentTemplateID;
            private String consentFormName;
            private String consentFormDesc;
            private String documentLink;
            private String transcriptLink;
            private String econsentDocumentName;
            private String econsentDocumentDesc;
            private String modifiedByUserName;
            /**
             * This date is kept as a String, while assignedDate below is a long. Code that
             * compares or sorts the two needs different handling for each.
             */
            private String statusUpdateDate;
            private String status;
            private long assignedDate;
            /**
             * Just a stored int. Nothing here enforces uniqueness across entries in the list.
             */
            private int localUniqueId;
            private String createdByUserName;
            private int orgNodeUserMediaID;

            public int getOrgNodeUserMediaID() {
                return orgNodeUserMediaID;
            }

            public void setOrgNodeUserMediaID(int orgNodeUserMediaID) {
                this.orgNodeUserMediaID = orgNodeUserMediaID;
            }

            public int getClientID() {
                return clientID;
            }

            public void setClientID(int clientID) {
                this.clientID = clientID;
            }

            public int getUserID() {
                return userID;
            }

            public void setUserID(int userID) {
                this.userID = userID;
            }

            public Object getFullName() {
                return fullName;
            }

            public void setFullName(String fullName) {
                this.fullName = fullName;
            }

            public int getOrgNodeID() {
                return orgNodeID;
            }

            public void setOrgNodeID(int orgNodeID) {
                this.orgNodeID = orgNodeID;
            }

            public String getOrgNodeName() {
                return orgNodeName;
            }

            public void setOrgNodeName(String orgNodeName) {
                this.orgNodeName = orgNodeName;
            }

            public int getEconsentTemplateID() {
                return econsentTemplateID;
            }

            public void setEconsentTemplateID(int econsentTemplateID) {
                this.econsentTemplateID = econsentTemplateID;
            }

            public String getConsentFormName() {
                return consentFormName;
            }

            public void setConsentFormName(String consentFormName) {
                this.consentFormName = consentFormName;
            }

            public String getConsentFormDesc() {
                return consentFormDesc;
            }

            public void setConsentFormDesc(String consentFormDesc) {
                this.consentFormDesc = consentFormDesc;
            }

            public String getDocumentLink() {
                return documentLink;
            }

            public void setDocumentLink(String documentLink) {
                this.documentLink = documentLink;
            }

            public Object getTranscriptLink() {
                return transcriptLink;
            }

            public void setTranscriptLink(String transcriptLink) {
                this.transcriptLink = transcriptLink;
            }

            public String getEconsentDocumentName() {
                return econsentDocumentName;
            }

            public void setEconsentDocumentName(String econsentDocumentName) {
                this.econsentDocumentName = econsentDocumentName;
            }

            public String getEconsentDocumentDesc() {
                return econsentDocumentDesc;
            }

            public void setEconsentDocumentDesc(String econsentDocumentDesc) {
                this.econsentDocumentDesc = econsentDocumentDesc;
            }

            public String getCreatedByUserName() {
                return createdByUserName;
            }

            public void setCreatedByUserName(String createdByUserName) {
                this.createdByUserName = createdByUserName;
            }

            public String getModifiedByUserName() {
                return modifiedByUserName;
            }

            public void setModifiedByUserName(String modifiedByUserName) {
                this.modifiedByUserName = modifiedByUserName;
            }

            public String getStatusUpdateDate() {
                return statusUpdateDate;
            }

            public void setStatusUpdateDate(String statusUpdateDate) {
                this.statusUpdateDate = statusUpdateDate;
            }

            public long getAssignedDate() {
                return assignedDate;
            }

            public void setAssignedDate(long assignedDate) {
                this.assignedDate = assignedDate;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
            public int getLocalUniqueId() {
                return localUniqueId;
            }

            public void setLocalUniqueId(int localUniqueId) {
                this.localUniqueId = localUniqueId;
            }
        }
    }

    /**
     * Adds no members. It gives ExceptionResponse a nested type name so the exception field is
     * typed per model.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }
}
