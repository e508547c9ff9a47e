// Stand-in for the androidx data binding runtime, which no registry here serves: the component
// that supplies binding adapters (the app declares none).
package androidx.databinding;

public interface DataBindingComponent {
}
