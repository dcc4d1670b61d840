// Stand-in for the Pendo SDK's style names (sdk.pendo.io.style.StyleTypes), read by ColorParser: not served by any registry here.
package sdk.pendo.io.style;

public class StyleTypes {
    public enum StyleProperty { PADDING_LEFT, PADDING_RIGHT, PADDING_TOP, PADDING_BOTTOM }

    public enum StyleKeyword { BOLD, ITALIC, NORMAL }
}
