/*
 * Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime), which no registry
 * here serves: the marker type handed to the generated mappers (the app defines no binding
 * adapters, so it has no members).
 */
package androidx.databinding;

public interface DataBindingComponent {
}
