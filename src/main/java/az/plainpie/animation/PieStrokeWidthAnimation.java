package az.plainpie.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import az.plainpie.PieView;

/**
 * Animates a PieView's inner padding from zero up to the padding it held when this animation was
 * built, requesting layout after each step.
 */
public class PieStrokeWidthAnimation extends Animation {
    private int oldWidth;
    private PieView arcView;

    public PieStrokeWidthAnimation(PieView arcView) {
        // Read once here, so the padding must already hold its final value when the animation is
        // constructed.
        oldWidth = arcView.getPieInnerPadding();
        this.arcView = arcView;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        // The int cast truncates: oldWidth 25 at time 0.5 gives 12.5, stored as 12.
        int newWidth = (int) (oldWidth * interpolatedTime);
        arcView.setPieInnerPadding(newWidth);
        arcView.requestLayout();
    }
}
