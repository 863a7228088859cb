// Stands in for com.taobao.weex.annotation.JSMethod of the Weex SDK that the Hoo mini-program SDK
// builds on (not on Maven Central): marks a module method that pages may call.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    String alias() default "_";

    boolean uiThread() default true;
}
