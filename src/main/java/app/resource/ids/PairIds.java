/*
 * Two fixed int ids; as compile-time constants, readers copy their values in.
 */
package app.resource.ids;

public final class PairIds {
    public static final int firstId = 0x7f090002;
    public static final int secondId = 0x7f09000f;
}
