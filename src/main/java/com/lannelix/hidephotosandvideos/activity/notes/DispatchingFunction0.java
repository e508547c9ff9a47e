/*
 * Adapts a target object to a no-argument Kotlin function: invoke casts the target according to
 * the selector and runs one of two static helper calls, returning its result.
 */
package com.lannelix.hidephotosandvideos.activity.notes;

import kotlin.jvm.functions.Function0;

public final class DispatchingFunction0 implements Function0 {
    public final int selector;

    public final Object target;

    public DispatchingFunction0(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.selector;
        Object obj = this.target;
        // selector picks which wrapped call to run on the target
        switch (i) {
            case 0:
                return AddNoteClickListener.callStartCreateNote((AddNoteClickListener) obj);
            // Every selector other than 0 lands here, so the target must then be a NotesActivity
            // or the cast fails.
            default:
                return NotesActivity.callSuperBackPressed((NotesActivity) obj);
        }
    }
}
