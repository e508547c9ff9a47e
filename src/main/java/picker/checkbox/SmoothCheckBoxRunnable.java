/*
 * Runs one of two static SmoothCheckBox callbacks on the stored check box, chosen by the selector
 * given at construction, so the call can be posted wherever a Runnable is accepted.
 */
package picker.checkbox;

import droidninja.filepicker.views.SmoothCheckBox;

public final class SmoothCheckBoxRunnable implements Runnable {
    // Chooses which check box callback this instance runs.
    public final int selector;
    public final SmoothCheckBox checkBox;

    public SmoothCheckBoxRunnable(SmoothCheckBox checkBox, int selector) {
        this.selector = selector;
        this.checkBox = checkBox;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                SmoothCheckBox.f(this.checkBox);
                return;
            default:
                SmoothCheckBox.c(this.checkBox);
                return;
        }
    }
}
