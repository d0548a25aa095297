/*
 * Holds attribute-set arrays, each an int[] of attribute identifiers, plus index constants that
 * locate single entries in the RecyclerView array. Each index constant is a position in that
 * array, not an identifier. The array order and the constants must therefore stay in step:
 * reordering the array without renumbering the constants would make each constant select a
 * different attribute. Such arrays are the form Context.obtainStyledAttributes accepts, and the
 * index constants then address entries of the returned TypedArray.
 */
package androidx.recyclerview;

public final class R$styleable {
    public static final int[] ColorStateListItem = { 0x010101a5, 0x0101031f, 0x01010647, 0x7f040035, 0x7f0402d5 };
    public static final int[] FontFamily = { 0x7f040266, 0x7f040267, 0x7f040268, 0x7f040269, 0x7f04026a, 0x7f04026b, 0x7f04026c };
    public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f040264, 0x7f04026d, 0x7f04026e, 0x7f04026f, 0x7f04059e };
    public static final int[] GradientColor = { 0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513 };
    public static final int[] GradientColorItem = { 0x010101a5, 0x01010514 };
    /**
     * Entry order here fixes the meaning of the index constants below; its twelve entries give
     * valid indices 0 to 11.
     */
    public static final int[] RecyclerView = { 0x010100c4, 0x010100eb, 0x010100f1, 0x7f040235, 0x7f040236, 0x7f040237, 0x7f040238, 0x7f040239, 0x7f0402de, 0x7f040458, 0x7f0404a5, 0x7f0404b4 };
    /**
     * The constants are listed by name, not by value. For example,
     * RecyclerView_android_orientation = 0 picks the first entry and RecyclerView_stackFromEnd =
     * 11 picks the last.
     */
    public static final int RecyclerView_android_clipToPadding = 1;
    public static final int RecyclerView_android_descendantFocusability = 2;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 3;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static final int RecyclerView_layoutManager = 8;
    public static final int RecyclerView_reverseLayout = 9;
    public static final int RecyclerView_spanCount = 10;
    public static final int RecyclerView_stackFromEnd = 11;
}
