/*
 * Converts style strings into Android color ints and into StyleTypes padding-side and keyword enum
 * values. Colors starting with "0x" are parsed as hex directly, nine-character colors are
 * reordered from trailing to leading alpha, and all others go straight to Color.parseColor.
 */
package sdk.pendo.io.style;

import android.graphics.Color;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ColorParser {

    private static String paddingLeftKey = "paddingLeft";
    private static String paddingRightKey = "paddingRight";
    private static String paddingTopKey = "paddingTop";
    private static String paddingBottomKey = "paddingBottom";

    private static String hexPrefix = "0x";
    private static String hashPrefix = "#";

    private static int shortColorLength = 9;

    private static Map<String, StyleTypes.StyleProperty> paddingSideMap = new HashMap<String, StyleTypes.StyleProperty>(){{
        put (paddingLeftKey, StyleTypes.StyleProperty.PADDING_LEFT);
        put (paddingRightKey, StyleTypes.StyleProperty.PADDING_RIGHT );
        put (paddingTopKey, StyleTypes.StyleProperty.PADDING_TOP );
        put (paddingBottomKey, StyleTypes.StyleProperty.PADDING_BOTTOM);
    }};

    private static String normalizeHexColor(String hexColor) {
        // #RRGGBBAA -> #AARRGGBB
        if(hexColor.startsWith(hashPrefix)){
            // Only hash-prefixed input is reordered; for example "#11223344" takes alpha "44" and
            // becomes "#44112233".
            String alpha = hexColor.substring(7);
            String prefixedAlpha = hashPrefix + alpha;
            hexColor = prefixedAlpha + hexColor.substring(1, 7);
        }

        return hexColor;
    }

    public static int parseColorValue(String hexColor) {
        if(hexColor.startsWith(hexPrefix)){
            // The cast keeps the low 32 bits, so "0xFF0000FF" yields an int with alpha FF.
            return (int) Long.parseLong(hexColor.substring(2), 16);
        }

        // Seven-character "#RRGGBB" values skip reordering.
        hexColor = hexColor.length() == shortColorLength ? normalizeHexColor(hexColor) : hexColor;

        return Color.parseColor(hexColor);
    }

    public static StyleTypes.StyleProperty parsePaddingSide(String value) {
        StyleTypes.StyleProperty paddingSide = paddingSideMap.get(value);
        if (paddingSide == null) {
            // Unmapped names fall back to the enum constant name, so "padding_left" gives
            // PADDING_LEFT; unknown names make valueOf throw IllegalArgumentException.
            paddingSide = StyleTypes.StyleProperty.valueOf(value.toUpperCase(Locale.US).trim());
        }
        return paddingSide;
    }

    public static StyleTypes.StyleKeyword parseStyleKeyword(String value) {
        return StyleTypes.StyleKeyword.valueOf(value.toUpperCase(Locale.US).trim());
    }
}
