/*
 * Four log levels, each taking one message; AgentLogManager holds the implementation in use.
 */
package com.pelrovo.agent.android.core.utils.logs;

/**
 * The agent's log.
 */
public interface AgentLog {

    void debug(String message);

    void info(String message);

    void warning(String message);

    void error(String message);
}
