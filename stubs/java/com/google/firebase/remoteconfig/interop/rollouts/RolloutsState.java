// Stand-in for Firebase Remote Config (firebase-config), which no registry here serves: the active rollout assignments.
package com.google.firebase.remoteconfig.interop.rollouts;

import java.util.Collections;
import java.util.Set;

public final class RolloutsState {
    private final Set<String> rolloutIds;

    public RolloutsState(Set<String> rolloutIds) {
        this.rolloutIds = Collections.unmodifiableSet(rolloutIds);
    }

    public Set<String> getRolloutIds() { return rolloutIds; }
}
