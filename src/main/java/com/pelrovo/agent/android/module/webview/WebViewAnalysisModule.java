/*
 * Registers a module under a fixed id and description. Its start, stop and pause only log debug
 * messages, and enable always returns false.
 */
package com.pelrovo.agent.android.module.webview;

import com.pelrovo.agent.android.core.AgentModule;
import com.pelrovo.agent.android.core.utils.logs.AgentLogManager;

public class WebViewAnalysisModule extends AgentModule {

    @Override
    public void init() {
        id = "com.pelrovo.agent.android.module.analysis";
        author = "";
        createTime = "20150915";
        description = "WebView模块";
    }

    @Override
    public void start() {
        AgentLogManager.getAgentLog().debug("module analysis started ... ");
    }

    @Override
    public void stop() {
        AgentLogManager.getAgentLog().debug("module analysis stop ... ");
    }

    @Override
    public void pause() {
        AgentLogManager.getAgentLog().debug("module analysis pause ... ");
    }

    @Override
    public boolean enable() {
        return false;
    }
}
