// Stand-in for the Facebook Audience Network SDK, which no registry here serves: any ad.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    boolean isAdInvalidated();

    void destroy();
}
