package com.soltedor.mystat.webjs;

import java.util.HashMap;

/**
 * A map that can be filled in a chain: new MyMap().with("level", 0).with("object", ...).
 */
public class MyMap extends HashMap<String, Object> {

    public MyMap with(String key, Object value) {
        put(key, value);
        return this;
    }
}
