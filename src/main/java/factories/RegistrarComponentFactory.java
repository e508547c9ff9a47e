/*
 * Builds a Firebase component on request by passing the container to one static factory method,
 * picked by an integer fixed at construction. The component framework calls create with a
 * ComponentContainer, the selector alone decides which registrar method receives it, and that
 * method's result is returned unchanged.
 */
package factories;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class RegistrarComponentFactory implements ComponentFactory {
    // Chooses which registrar factory this instance delegates to.
    public final int selector;

    public RegistrarComponentFactory(int i) {
        this.selector = i;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        switch (this.selector) {
            case 0:
                return AbtRegistrar.a(componentContainer);
            case 1:
                return ExecutorsRegistrar.g(componentContainer);
            case 2:
                return ExecutorsRegistrar.e(componentContainer);
            case 3:
                return ExecutorsRegistrar.a(componentContainer);
            case 4:
                return ExecutorsRegistrar.d(componentContainer);
            case 5:
                return FirebaseInstallationsRegistrar.a(componentContainer);
            // Any selector outside 0 to 5, including negative values, falls through to the user
            // agent publisher factory.
            default:
                return DefaultUserAgentPublisher.a(componentContainer);
        }
    }
}
