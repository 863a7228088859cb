package com.weltenix.wdjn.http;

/**
 * The identity server's answer to the personal info query.
 */
public class PersonalBean {
    private int code;
    private PersonalInfo data;

    public int getCode() {
        return code;
    }

    public PersonalInfo getData() {
        return data;
    }

    public static class PersonalInfo {
        private String phone;
        private String name;
        /** 1 when the server asks for the logs to be uploaded */
        private int isUploadLog;

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }

        public int getIsUploadLog() {
            return isUploadLog;
        }

        @Override
        public String toString() {
            return "PersonalInfo{phone='" + phone + "', name='" + name + "', isUploadLog=" + isUploadLog + "}";
        }
    }
}
