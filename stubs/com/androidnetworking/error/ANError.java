package com.androidnetworking.error;

/**
 * Stand-in (see AndroidNetworking): a failed request. The detail names the kind of failure
 * (connectionError, responseFromServerError or parseError); the code is the HTTP status, if any.
 */
public class ANError extends Exception {

    private final String errorDetail;

    public ANError(String errorDetail, int errorCode, Throwable cause) {
        super(errorDetail + (errorCode != 0 ? " " + errorCode : ""), cause);
        this.errorDetail = errorDetail;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
