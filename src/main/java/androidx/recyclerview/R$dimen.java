/*
 * Exposes three dimension resource identifiers as constants, named for fast-scroll thickness,
 * margin and minimum range.
 */
package androidx.recyclerview;

public final class R$dimen {
    public static final int fastscroll_default_thickness = 0x7f0700dd;
    public static final int fastscroll_margin = 0x7f0700de;
    public static final int fastscroll_minimum_range = 0x7f0700df;
}
