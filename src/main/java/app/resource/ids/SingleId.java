/*
 * One fixed int id; as a compile-time constant, readers copy its value in.
 */
package app.resource.ids;

public final class SingleId {
    public static final int singleId = 0x7f0e0000;
}
