package com.pelrovo.agent.android.core;

/**
 * A module of the monitoring agent: init fills in what it is, enable says whether it runs, and the
 * agent starts, pauses and stops it.
 */
public abstract class AgentModule {

    protected String id;
    protected String author;
    protected String createTime;
    protected String description;

    public abstract void init();

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    public abstract boolean enable();

    public String getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }
}
