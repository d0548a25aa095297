/*
 * Holds attribute-set arrays plus one index constant. The first five arrays repeat, entry for
 * entry, those of the same names in the androidx.recyclerview class.
 */
package androidx.swiperefreshlayout;

public final class R$styleable {
    public static final int[] ColorStateListItem = { 0x010101a5, 0x0101031f, 0x01010647, 0x7f040035, 0x7f0402d5 };
    public static final int[] FontFamily = { 0x7f040266, 0x7f040267, 0x7f040268, 0x7f040269, 0x7f04026a, 0x7f04026b, 0x7f04026c };
    public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f040264, 0x7f04026d, 0x7f04026e, 0x7f04026f, 0x7f04059e };
    public static final int[] GradientColor = { 0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513 };
    public static final int[] GradientColorItem = { 0x010101a5, 0x01010514 };
    /**
     * With a single entry, the only valid index is 0, which is why
     * SwipeRefreshLayout_swipeRefreshLayoutProgressSpinnerBackgroundColor has that value.
     */
    public static final int[] SwipeRefreshLayout = { 0x7f0404de };
    public static final int SwipeRefreshLayout_swipeRefreshLayoutProgressSpinnerBackgroundColor = 0;
}
