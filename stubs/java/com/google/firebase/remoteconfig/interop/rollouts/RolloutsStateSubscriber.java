// Stand-in for Firebase Remote Config (firebase-config), which no registry here serves: hears rollout state changes.
package com.google.firebase.remoteconfig.interop.rollouts;

public interface RolloutsStateSubscriber {
    void onRolloutsStateChanged(RolloutsState rolloutsState);
}
