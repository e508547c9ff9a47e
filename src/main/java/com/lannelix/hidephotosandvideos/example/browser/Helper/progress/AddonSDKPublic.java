package com.lannelix.hidephotosandvideos.example.browser.Helper.progress;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marker annotation for types that are meant to be used publicly.
 */
@Target(ElementType.TYPE)
public @interface AddonSDKPublic {}
