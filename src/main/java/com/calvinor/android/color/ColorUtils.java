/*
 * Color helpers that work in HSL. darken and lighten shift lightness by a tenth through
 * adjustLightness. simplifyColor snaps a color to one fully saturated hue, chosen by looking up
 * its hue in the ranges of the nested ColorHue table.
 */
package com.calvinor.android.color;

public final class ColorUtils {

    public static int darken(int color) {
        return adjustLightness(color, -0.1f);
    }

    public static int lighten(int color) {
        return adjustLightness(color, 0.1f);
    }

    public static int adjustLightness(int color, float increment) {
        // An increment of exactly 1 returns the color untouched; darken and lighten pass -0.1 and
        // 0.1, so they always convert.
        if (increment == 1) {
            return color;
        }

        float[] hls = new float[3];
        // colorToHSL fills hue in degrees, then saturation and lightness as fractions; only
        // lightness is shifted, with no bound here, so 0.95 plus 0.1 gives 1.05.
        androidx.core.graphics.ColorUtils.colorToHSL(color, hls);

        // Adjust lightness
        hls[2] += increment;

        return androidx.core.graphics.ColorUtils.HSLToColor(hls);
    }

    /**
     * Simplify the given color by resolving it to a color with default values of hue, saturation and lightness.
     * 
     * @param color The RGB color
     * @return The simplified color matching the RGB hue
     */
    public static int simplifyColor(int color) {
        float[] hls = new float[3];
        androidx.core.graphics.ColorUtils.colorToHSL(color, hls);

        ColorHue[] colorHues = ColorHue.values();
        // values() keeps declaration order and the bounds are inclusive, so the first range wins
        // at a shared edge: hue 15 gives RED1, and hue 200 gives BLUE.
        for (ColorHue colorHue : colorHues) {
            if (colorHue.containsHue(hls[0])) {
                return colorHue.toColor();
            }
        }

        throw new IllegalArgumentException("Impossible to find a simplified color for the given color " + color);
    }

    /**
     * minSaturation and maxSaturation are compared with the hue, so they bound a hue range in
     * degrees; together the ranges run from 0 to 360.
     */
    enum ColorHue {
        // @formatter:off
        RED1(0.0f, 0.0f, 15.0f),
        ORANGE(30.0f, 15.0f, 40.0f),
        YELLOW(60.0f, 40.0f, 65.0f),
        GREEN(150.0f, 65.0f, 160.0f),
        BLUE(240.0f, 160.0f, 260.0f),
        PURPLE(270.0f, 260.0f, 290.0f),
        PINK(330.0f, 290.0f, 335.0f),
        RED2(0.0f, 335.0f, 360.0f);
        // @formatter:on

        final float hue;
        final float minSaturation;
        final float maxSaturation;

        ColorHue(float hue, float minSaturation, float maxSaturation) {
            this.hue = hue;
            this.minSaturation = minSaturation;
            this.maxSaturation = maxSaturation;
        }

        /**
         * RED1 and RED2 both use hue 0, so they yield the same red.
         */
        int toColor() {
            return androidx.core.graphics.ColorUtils.HSLToColor(new float[] { hue, 1f, 0.5f });
        }

        boolean containsHue(float hue) {
            return hue >= minSaturation && hue <= maxSaturation;
        }
    }
}
