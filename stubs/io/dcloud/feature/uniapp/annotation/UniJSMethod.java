// Stands in for io.dcloud.feature.uniapp.annotation.UniJSMethod of DCloud's uni-app SDK (not on
// Maven Central): marks a module or component method that pages may call.
package io.dcloud.feature.uniapp.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UniJSMethod {
    String alias() default "_";

    boolean uiThread() default true;
}
