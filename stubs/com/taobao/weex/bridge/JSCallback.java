// Stands in for com.taobao.weex.bridge.JSCallback of the Weex SDK that the Hoo mini-program SDK
// builds on (not on Maven Central): the page's callback for a module method.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
