// Stand-in for androidx.hilt.lifecycle.ViewModelInject (hilt-lifecycle-viewmodel, not served by Maven Central): marks a
// view model constructor for injection; the annotation only, nothing processes it here.
package androidx.hilt.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.CONSTRUCTOR)
@Retention(RetentionPolicy.CLASS)
public @interface ViewModelInject {
}
