/*
 * Zero-argument Kotlin function carrying a target object. invoke() casts the target to the class
 * implied by the index and calls that class's static bridge, which forwards to a private instance
 * method. Callers pair index with target; for example, EmailClickListener passes (this, 5) to
 * reach startEmailActivity.
 */
package com.lannelix.hidephotosandvideos.activity;

import kotlin.jvm.functions.Function0;

// Dispatches to the callback selected by index, passing the stored target.
public final class TargetedFunction0 implements Function0 {
    public final int index;
    public final Object target;

    public TargetedFunction0(Object target,int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // A target of the wrong class for its index throws ClassCastException; index 10 and any
        // unmatched value go to SettingActivity's back-press bridge.
        switch (index) {
            case 0: return PrivacyPolicyCardClickListener.openPrivacyPolicy((PrivacyPolicyCardClickListener) target);
            case 1: return DriveCloudClickListener.openDriveCloud((DriveCloudClickListener) target);
            case 2: return NotesCardClickListener.openNotes((NotesCardClickListener) target);
            case 3: return BrowserClickListener.openBrowser((BrowserClickListener) target);
            case 4: return SettingsClickListener.openSettings((SettingsClickListener) target);
            case 5: return EmailClickListener.startEmailActivity((EmailClickListener) target);
            case 6: return ChangeIconClickListener.startChangeIconActivity((ChangeIconClickListener) target);
            case 7: return MainActivity.updateRemoveAdsPreference((MainActivity) target);
            case 8: return SetPatternActivity.onPatternMatched((SetPatternActivity) target);
            case 9: return SetPinActivity.dispatchStartMain((SetPinActivity) target);
            default: return SettingActivity.callSuperOnBackPressed((SettingActivity) target);
        }
    }
}
