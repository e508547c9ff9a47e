<<<<<<< HEAD
// Stand-in for the androidx data binding runtime, which no registry here serves: the component
// that supplies binding adapters (the app declares none).
=======
/*
 * Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime), which no registry
 * here serves: the marker type handed to the generated mappers (the app defines no binding
 * adapters, so it has no members).
 */
>>>>>>> browser
package androidx.databinding;

public interface DataBindingComponent {
}
