// Stand-in for Firebase Remote Config (firebase-config), which no registry here serves: hands a rollout state to
// a subscriber. b and c are the two delivery steps the app's RolloutsStateRunnable names: the
// state published to a new subscriber, and a changed state published to a registered one.
package com.google.firebase.remoteconfig.internal.rollouts;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

public final class RolloutsStateSubscriptionsHandler {
    private RolloutsStateSubscriptionsHandler() {}

    /** Publishes the current state to a subscriber that has just registered. */
    public static void b(RolloutsStateSubscriber subscriber, RolloutsState state) {
        subscriber.onRolloutsStateChanged(state);
    }

    /** Publishes a changed state to a registered subscriber. */
    public static void c(RolloutsStateSubscriber subscriber, RolloutsState state) {
        subscriber.onRolloutsStateChanged(state);
    }
}
