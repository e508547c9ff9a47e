/*
 * Lets one class fill every Kotlin Function0 callback slot; invoke switches on the index fixed at
 * construction and returns whatever the chosen static method returns. Indexes come in blocks of
 * four per activity: 0 to 3 EmailAddressActivity, 4 to 7 CloudAudioActivity, 8 to 11
 * CloudDocumentActivity, 12 to 15 CloudInfoActivity, 16 to 19 CloudPictureActivity and 20 to 23
 * CloudVideoActivity. Index 24 goes to NotesActivity alone, 25 to 28 to AudioActivity, and every
 * other value to AudioActivity.invokeLambda4.
 */
package com.lannelix.hidephotosandvideos.activity.Email;

import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudAudioActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudDocumentActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudInfoActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudPictureActivity;
import com.lannelix.hidephotosandvideos.activity.cloud.show.CloudVideoActivity;
import com.lannelix.hidephotosandvideos.activity.notes.NotesActivity;
import com.lannelix.hidephotosandvideos.activity.show.AudioActivity;

import kotlin.jvm.functions.Function0;

// Shared callback that dispatches to one of several activities' static callbacks, chosen by index.
public final class IndexedCallback implements Function0 {
    /**
     * Set once in the constructor and never range-checked, so any int is accepted.
     */
    public final int index;

    public IndexedCallback(int i) { this.index = i; }

    @Override
    public final Object invoke() {
        // new IndexedCallback(13).invoke() calls CloudInfoActivity.onAdFailedToLoad(); renumbering
        // a case means changing every caller that passes that literal index, such as the four in
        // EmailAddressActivity.
        switch (index) {
            case 0:        return EmailAddressActivity.adCallbackA();
            case 1:        return EmailAddressActivity.adCallbackB();
            case 2:        return EmailAddressActivity.adCallbackC();
            case 3:        return EmailAddressActivity.adCallbackD();
            case 4:        return CloudAudioActivity.onCreateUnit0();
            case 5:        return CloudAudioActivity.onCreateUnit1();
            case 6:        return CloudAudioActivity.onCreateUnit2();
            case 7:        return CloudAudioActivity.onCreateUnit3();
            case 8:        return CloudDocumentActivity.nullUnitZero();
            case 9:        return CloudDocumentActivity.nullUnitOne();
            case 10:       return CloudDocumentActivity.nullUnitTwo();
            case 11:       return CloudDocumentActivity.nullUnitThree();
            case 12:       return CloudInfoActivity.onAdClicked();
            case 13:       return CloudInfoActivity.onAdFailedToLoad();
            case 14:       return CloudInfoActivity.onAdClosed();
            case 15:       return CloudInfoActivity.onAdImpression();
            case 16:       return CloudPictureActivity.nullUnit0();
            case 17:       return CloudPictureActivity.nullUnit1();
            case 18:       return CloudPictureActivity.nullUnit2();
            case 19:       return CloudPictureActivity.nullUnit3();
            case 20:       return CloudVideoActivity.unitCallback0();
            case 21:       return CloudVideoActivity.unitCallback1();
            case 22:       return CloudVideoActivity.unitCallback2();
            case 23:       return CloudVideoActivity.unitCallback3();
            case 24:       return NotesActivity.emptyCallback();
            case 25:       return AudioActivity.invokeLambda0();
            case 26:       return AudioActivity.invokeLambda1();
            case 27:       return AudioActivity.invokeLambda2();
            case 28:       return AudioActivity.invokeLambda3();
            // Any index outside 0 to 28, negatives included, reaches invokeLambda4, so
            // AudioActivity's fifth callback has no number of its own.
            default:       return AudioActivity.invokeLambda4();
        }
    }
}
