package de.lantedex.utils.math;

public class MathUtils {

    /**
     * Wraps an angle in degrees into [0, 360); -90 gives 270 and 450 gives 90.
     */
    public static float clampTo360(float degrees) {
        degrees %= 360f;
        return degrees < 0 ? degrees + 360f : degrees;
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
