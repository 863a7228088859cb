/*
 * A static holder for the agent's AgentLog. It starts with an anonymous implementation that maps
 * each level to the matching android.util.Log call under TAG, and setAgentLog replaces it for
 * every later getAgentLog call.
 */
package com.pelrovo.agent.android.core.utils.logs;

import android.util.Log;

/**
 * Holds the agent's log; by default it writes to the Android log under the tag "PelrovoAgent".
 */
public class AgentLogManager {

    private static final String TAG = "PelrovoAgent";

    private static AgentLog instance = new AgentLog() {
        @Override
        public void debug(String message) {
            Log.d(TAG, message);
        }

        @Override
        public void info(String message) {
            Log.i(TAG, message);
        }

        @Override
        public void warning(String message) {
            Log.w(TAG, message);
        }

        @Override
        public void error(String message) {
            Log.e(TAG, message);
        }
    };

    public static AgentLog getAgentLog() {
        return instance;
    }

    public static void setAgentLog(AgentLog log) {
        // Null is ignored, so getAgentLog keeps returning a logger that can be called.
        if (log != null) {
            instance = log;
        }
    }
}
