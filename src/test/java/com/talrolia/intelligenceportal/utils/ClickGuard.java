package com.talrolia.intelligenceportal.utils;

import java.lang.reflect.Field;

/**
 * For tests: OnClickUtil drops a tap that follows the previous one too closely, and its last
 * tap times are static, so they carry over from one test to the next. open() clears them, as
 * if the user had waited, before a test taps.
 */
public class ClickGuard {

    public static void open() {
        try {
            for (String name : new String[] { "lastPostTime", "lastPostsTime" }) {
                Field f = OnClickUtil.class.getDeclaredField(name);
                f.setAccessible(true);
                f.setLong(null, 0L);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
