/*
 * Holds the reply to the consent URL request: a status, a payload with the form page address and
 * the address it returns to, and an error part. There are only getters, so the fields are set by
 * reflection, as a JSON mapper does, and never through a setter.
 */
package com.valmetra.chronic.more.model;

import com.valmetra.chronic.networkhandler.errors.ExceptionResponse;

import java.io.Serializable;

/**
 * Response of the e-consent URL request: the page to sign the form on, and the address that page
 * goes to once the form is signed.
 */
public class ConsentUrlModel implements Serializable {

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
        private String url;
        private String returnUrl;

        public String getUrl() {
            return url;
        }

        public String getReturnUrl() {
            return returnUrl;
        }
    }
}
