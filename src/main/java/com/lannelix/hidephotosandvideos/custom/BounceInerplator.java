package com.lannelix.hidephotosandvideos.custom;

import android.view.animation.Interpolator;

/** A damped spring: overshoots and settles, amplitude and frequency set how far and how often. */
public class BounceInerplator implements Interpolator {

    private final double amplitude;
    private final double frequency;

    public BounceInerplator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
