/*
 * Constant holder with no methods: named small int codes and five public int arrays. Values repeat
 * across groups; KIND_TWO, MODE_TWO, SHAPE_TWO and STATE_TWO are all 2, and KIND_ZERO, MODE_ZERO,
 * GRAVITY_NONE and STATE_NONE are all 0.
 */
package unnamed;

public final class StyleableIds {
    /**
     * Part of the STATE group, declared apart from STATE_NONE and STATE_ONE further down.
     */
    public static final int STATE_TWO = 2;
    public static final int KIND_ZERO = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;
    public static final int KIND_FIVE = 5;
    public static final int KIND_SIX = 6;
    public static final int KIND_SEVEN = 7;
    public static final int KIND_EIGHT = 8;
    public static final int KIND_NINE = 9;
    public static final int KIND_TEN = 10;
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
    public static final int SHAPE_ONE = 1;
    public static final int SHAPE_TWO = 2;
    public static final int SHAPE_THREE = 3;
    public static final int GRAVITY_NONE = 0;
    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;
    /**
     * The second entry of STYLEABLE_TRIPLE_ATTRS repeats this array's first entry.
     */
    public static final int[] STYLEABLE_PRIMARY_ATTRS = {16842960, 2130969036, 2130969108, 2130969117, 2130969333, 2130969628, 2130969629, 2130969630,
            2130969631, 2130969632, 2130969667};
    public static final int[] STYLEABLE_SECONDARY_ATTRS = {16842755, 16843245, 2130968637, 2130969576};
    public static final int[] STYLEABLE_TERTIARY_ATTRS = {16844014, 2130968580, 2130969523, 2130970009};
    public static final int[] STYLEABLE_SINGLE_ATTR = {2130969788};
    /**
     * Shares its second entry with the first entry of STYLEABLE_PRIMARY_ATTRS.
     */
    public static final int[] STYLEABLE_TRIPLE_ATTRS = {16842753, 16842960, 2130969673};
}
