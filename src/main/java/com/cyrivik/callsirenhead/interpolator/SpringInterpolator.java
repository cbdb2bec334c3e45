package com.cyrivik.callsirenhead.interpolator;

import android.view.animation.Interpolator;

/**
 * A damped spring: starts at 0, overshoots and swings around 1 with the given frequency while the
 * swing shrinks by e^(-t / amplitude), settling at 1.
 */
public class SpringInterpolator implements Interpolator {
    private final double amplitude;
    private final double frequency;

    public SpringInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (1 - Math.exp(-time / amplitude) * Math.cos(frequency * time));
    }
}
