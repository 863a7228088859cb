package com.dormenix.livebodylibrary.model;

/**
 * One reply of the liveness service: resultCode "1" passed, "0" not passed, "-1" no face; the
 * token carries the session on to the next frame and guid names the detection.
 */
public class DetectResult {
    private String resultCode;
    private String token;
    private String guid;
    private String message;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
