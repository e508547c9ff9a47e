/*
 * Empty class whose only content is the BindingBuildInfo annotation read by the data binding build
 * tooling.
 */
package com.lannelix.hidephotosandvideos;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
