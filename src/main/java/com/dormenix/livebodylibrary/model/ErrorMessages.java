package com.dormenix.livebodylibrary.model;

/**
 * The message handed back with result 2 (the detection could not be completed).
 */
public class ErrorMessages {
    private String message = "活体检测失败，请重试";

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
