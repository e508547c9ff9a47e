/*
 * Forwards each animation frame of a ValueAnimator to one of four static SmoothCheckBox methods,
 * passing the stored check box and the animator. The selector is set once in the constructor and
 * picks the method, so one listener class can serve several animations of the same view.
 */
package picker.checkbox;

import android.animation.ValueAnimator;

import droidninja.filepicker.views.SmoothCheckBox;

public final class SmoothCheckBoxAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    // Chooses which check box animation callback this instance dispatches to.
    public final int selector;
    public final SmoothCheckBox checkBox;

    public SmoothCheckBoxAnimatorListener(SmoothCheckBox checkBox, int selector) {
        this.selector = selector;
        this.checkBox = checkBox;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int i = this.selector;
        SmoothCheckBox checkBox = this.checkBox;
        switch (i) {
            case 0:
                SmoothCheckBox.g(checkBox, valueAnimator);
                return;
            case 1:
                SmoothCheckBox.b(checkBox, valueAnimator);
                return;
            case 2:
                SmoothCheckBox.a(checkBox, valueAnimator);
                return;
            // Every selector other than 0, 1 and 2 lands here.
            default:
                SmoothCheckBox.d(checkBox, valueAnimator);
                return;
        }
    }
}
