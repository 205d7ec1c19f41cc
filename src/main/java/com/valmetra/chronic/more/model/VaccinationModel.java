/*
 * Holds one vaccination-list response: a status string, a payload wrapping the vaccinations, and
 * an error part with code and message from ExceptionResponse. Each vaccination entry has an id, a
 * cptCode with its description, a cvx short description and a modified date. Nothing here
 * validates the status or fills a default list, so a caller checks the status and null-guards the
 * payload before reading entries.
 */
package com.valmetra.chronic.more.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper for a vaccination list: a status, a payload holding the vaccinations, and an
 * exception part.
 */
public class VaccinationModel implements Serializable {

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
     * Empty subclass that gives this response its own exception type.
     */
    public static class ExceptionBean extends ExceptionResponse {
    }

    public static class PayloadBean implements Serializable {

        /**
         * Null when unset.
         */
        private List<VaccinationListBean> vaccinationList;

        public List<VaccinationListBean> getVaccinationList() {
            return vaccinationList;
        }

        public void setVaccinationList(List<VaccinationListBean> vaccinationList) {
            this.vaccinationList = vaccinationList;
        }

        public static class VaccinationListBean implements Serializable {

            /**
             * The code is kept as a String, so leading zeros and letters survive as sent.
             */
            private String cptCode;
            private String cptDescription;
            private String cvxShortDescription;
            /**
             * A raw long with no unit or format applied here.
             */
            private long modifiedDate;
            /**
             * Primitive, so a missing id reads as 0.
             */
            private int vaccinationID;

            public String getCptCode() {
                return cptCode;
            }

            public void setCptCode(String cptCode) {
                this.cptCode = cptCode;
            }

            public String getCptDescription() {
                return cptDescription;
            }

            public void setCptDescription(String cptDescription) {
                this.cptDescription = cptDescription;
            }

            public String getCvxShortDescription() {
                return cvxShortDescription;
            }

            public void setCvxShortDescription(String cvxShortDescription) {
                this.cvxShortDescription = cvxShortDescription;
            }

            public long getModifiedDate() {
                return modifiedDate;
            }

            public void setModifiedDate(long modifiedDate) {
                this.modifiedDate = modifiedDate;
            }

            public int getVaccinationID() {
                return vaccinationID;
            }

            public void setVaccinationID(int vaccinationID) {
                this.vaccinationID = vaccinationID;
            }
        }
    }
}
