/*
 * Stand-in for androidx.databinding.BindingBuildInfo (databinding-runtime), which no registry here
 * serves: the marker annotation put on the generated DataBindingTriggerClass.
 */
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface BindingBuildInfo {
}
