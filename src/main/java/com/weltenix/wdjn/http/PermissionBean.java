package com.weltenix.wdjn.http;

import java.util.List;

/**
 * The identity server's answer to the permission query.
 */
public class PermissionBean {
    private int code;
    private List<PermissionVo> data;

    public int getCode() {
        return code;
    }

    public List<PermissionVo> getData() {
        return data;
    }

    /**
     * One permission; its code names the service, e.g. "open-quantum-security-service".
     */
    public static class PermissionVo {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return "PermissionVo{code='" + code + "', name='" + name + "'}";
        }
    }
}
