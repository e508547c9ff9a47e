<<<<<<< HEAD
// Stand-in for the androidx data binding runtime, which no registry here serves: the marker
// annotation the data binding compiler puts on its trigger class.
=======
/*
 * Stand-in for androidx.databinding.BindingBuildInfo (databinding-runtime), which no registry here
 * serves: the marker annotation put on the generated DataBindingTriggerClass.
 */
>>>>>>> browser
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

<<<<<<< HEAD
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.SOURCE)
=======
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
>>>>>>> browser
public @interface BindingBuildInfo {
}
