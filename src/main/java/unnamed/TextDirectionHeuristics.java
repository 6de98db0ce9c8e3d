package unnamed;

import java.util.Locale;

/**
 * Ready-made heuristics that decide whether a range of text is right-to-left. Each BaseHeuristic
 * first checks the range. Without a DirectionAlgorithm it returns its default at once; otherwise
 * it runs the algorithm and uses the default when the result is 2. The algorithms map
 * Character.getDirectionality for each char to 0 for RTL, 1 for LTR and 2 for neither.
 */
public final class TextDirectionHeuristics {
    /**
     * Built on the instance with rtl true: any RTL char makes the text RTL, text whose strong
     * chars are all LTR counts as LTR, and the false default applies only when no strong char is
     * found.
     */
    public static final TextDirectionHeuristic ANY_STRONG_LTR = new FixedHeuristic(AnyStrongAlgorithm.RTL_INSTANCE, false);
    /**
     * Both scan for the first strong char or mark and differ only in the answer given when none is
     * found.
     */
    public static final TextDirectionHeuristic FIRST_STRONG_LTR = new FixedHeuristic(FirstStrongAlgorithm.INSTANCE, false);
    public static final TextDirectionHeuristic FIRST_STRONG_RTL = new FixedHeuristic(FirstStrongAlgorithm.INSTANCE, true);
    public static final TextDirectionHeuristic LOCALE = LocaleHeuristic.instance;
    public static final TextDirectionHeuristic LTR = new FixedHeuristic(null, false);
    public static final TextDirectionHeuristic RTL = new FixedHeuristic(null, true);

    public static abstract class BaseHeuristic implements TextDirectionHeuristic {
        public final DirectionAlgorithm algorithm;

        public BaseHeuristic(DirectionAlgorithm algorithm2) {
            this.algorithm = algorithm2;
        }

        public abstract boolean defaultIsRtl();

        @Override
        public boolean isRtlText(CharSequence text, int start, int length) {
            // Writing the end check as text.length() - length < start avoids computing start +
            // length, which could overflow for large values.
            if (text == null || start < 0 || length < 0 || text.length() - length < start) {
                throw new IllegalArgumentException();
            } else if (this.algorithm == null) {
                return defaultIsRtl();
            } else {
                return checkAlgorithm(text, start, length);
            }
        }

        public final boolean checkAlgorithm(CharSequence text, int start, int length) {
            // 0 means RTL, 1 means LTR, anything else is undecided
            int result = this.algorithm.computeDirection(text, start, length);
            if (result == 0) {
                return true;
            }
            // Any other result, such as 2 for a range holding only digits or spaces, defers to
            // defaultIsRtl.
            if (result != 1) {
                return defaultIsRtl();
            }
            return false;
        }
    }

    public interface DirectionAlgorithm {
        int computeDirection(CharSequence charSequence, int i, int i2);
    }

    public static class AnyStrongAlgorithm implements DirectionAlgorithm {
        public static final AnyStrongAlgorithm RTL_INSTANCE = new AnyStrongAlgorithm(true);
        public final boolean rtl;

        public AnyStrongAlgorithm(boolean rtl2) {
            this.rtl = rtl2;
        }

        @Override
        public int computeDirection(CharSequence cs, int start, int count) {
            // Returns as soon as it finds a char of the direction this instance favors; chars of
            // the other direction only set haveStrong. With rtl true, "ab" gives 1, "a" followed
            // by a Hebrew letter returns 0 at that letter, and "12" gives 2.
            int result = 2;
            int count2 = start + count;
            boolean haveStrong = false;
            int i = start;
            while (true) {
                if (i >= count2) {
                    break;
                }
                int dir = TextDirectionHeuristics.toResult(Character.getDirectionality(cs.charAt(i)));
                if (dir != 0) {
                    if (dir == 1) {
                        if (this.rtl) {
                            haveStrong = true;
                        } else {
                            return 1;
                        }
                    }
                } else if (this.rtl) {
                    return 0;
                } else {
                    haveStrong = true;
                }
                i++;
            }
            if (haveStrong) {
                return this.rtl ? 1 : 0;
            }
            return result;
        }
    }

    public static class FirstStrongAlgorithm implements DirectionAlgorithm {
        public static final FirstStrongAlgorithm INSTANCE = new FirstStrongAlgorithm();

        public FirstStrongAlgorithm() {
        }

        @Override
        public int computeDirection(CharSequence cs, int start, int count) {
            int result = 2;
            int count2 = start + count;
            int i = start;
            while (true) {
                // Stops at the first char whose strict result is not 2, so only the first strong
                // char or explicit mark decides the result; an empty range returns 2.
                if (i >= count2 || result != 2) {
                    break;
                }
                result = TextDirectionHeuristics.toResultStrict(Character.getDirectionality(cs.charAt(i)));
                i++;
            }
            return result;
        }
    }

    public static class LocaleHeuristic extends BaseHeuristic {
        public static final LocaleHeuristic instance = new LocaleHeuristic();

        public LocaleHeuristic() {
            super(null);
        }

        @Override
        public boolean defaultIsRtl() {
            return LayoutDirectionUtils.getLayoutDirection(Locale.getDefault()) == 1;
        }
    }

    public static class FixedHeuristic extends BaseHeuristic {
        public final boolean rtl;

        public FixedHeuristic(DirectionAlgorithm algorithm, boolean rtl2) {
            super(algorithm);
            this.rtl = rtl2;
        }

        @Override
        public boolean defaultIsRtl() {
            return this.rtl;
        }
    }

    /**
     * Maps LEFT_TO_RIGHT (0) to 1, and RIGHT_TO_LEFT and RIGHT_TO_LEFT_ARABIC (1, 2) to 0; every
     * other directionality maps to 2.
     */
    public static int toResult(int dir) {
        if (dir != 0) {
            if (dir != 1 && dir != 2) {
                return 2;
            }
            return 0;
        }
        return 1;
    }

    /**
     * Like toResult, but also counts explicit marks: the left-to-right embedding and override (14,
     * 15) give 1, and the right-to-left ones (16, 17) give 0.
     */
    public static int toResultStrict(int dir) {
        if (dir == 0) {
            return 1;
        }
        if (!(dir == 1 || dir == 2)) {
            switch (dir) {
                case 14:
                case 15:
                    return 1;
                case 16:
                case 17:
                    return 0;
                default:
                    return 2;
            }
        }
        return 0;
    }
}
