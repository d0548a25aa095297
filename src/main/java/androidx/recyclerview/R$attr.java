/*
 * Holds the integer resource identifier for the recyclerViewStyle theme attribute as a single
 * constant.
 */
package androidx.recyclerview;

public final class R$attr {
    public static final int recyclerViewStyle = 0x7f040450;
}
