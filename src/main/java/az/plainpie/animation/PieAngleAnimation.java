/*
 * Animates a PieView's angle from zero up to the angle it held when this animation was built,
 * writing each step back and requesting layout on every frame.
 */
package az.plainpie.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import az.plainpie.PieView;

public class PieAngleAnimation extends Animation {

    private float oldAngle;
    private PieView arcView;

    public PieAngleAnimation(PieView arcView) {
        oldAngle = arcView.getPieAngle();
        this.arcView = arcView;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {

        // Scales the captured angle by progress: an oldAngle of 270 at interpolatedTime 0.5 sets
        // 135.
        float angle = oldAngle * interpolatedTime;
        arcView.setPieAngle(angle);
        arcView.requestLayout();
    }
}
