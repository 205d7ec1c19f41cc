/*
 * Here the payload is the doctor list itself, typed with the entry class nested in
 * DoctorListResponse, so each doctor carries the same ids, names and location list as there.
 * Status and exception stay null until set.
 */
package com.brareren.hicarelibrary.schedule.model;

import com.brareren.hicarelibrary.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply with the doctors linked to a patient. The payload is the doctor list itself.
 */
public class DoctorListByPatientResponse implements Serializable {

    private String status;
    /**
     * Depends on DoctorListResponse.PayloadBean.DoctorsListBean, so a change to that class changes
     * this reply's entries too.
     */
    private List<DoctorListResponse.PayloadBean.DoctorsListBean> payload;
    private ExceptionBean exception;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DoctorListResponse.PayloadBean.DoctorsListBean> getPayload() {
        return payload;
    }

    public void setPayload(List<DoctorListResponse.PayloadBean.DoctorsListBean> payload) {
        this.payload = payload;
    }

    public ExceptionBean getException() {
        return exception;
    }

    public void setException(ExceptionBean exception) {
        this.exception = exception;
    }

    public static class ExceptionBean extends ExceptionResponse {
    }
}
