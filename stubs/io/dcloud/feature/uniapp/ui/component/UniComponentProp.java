// Stands in for io.dcloud.feature.uniapp.ui.component.UniComponentProp of DCloud's uni-app SDK
// (not on Maven Central): marks the setter of a component property that pages set by name.
package io.dcloud.feature.uniapp.ui.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UniComponentProp {
    String name();
}
