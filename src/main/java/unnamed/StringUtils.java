package unnamed;

/**
 * Null-safe text comparisons with an ignore-case switch, as the web view and form screens use
 * them (a null text equals only null and contains nothing).
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEqual(CharSequence a, CharSequence b, boolean ignoreCase) {
        if (a == null || b == null) {
            return a == b;
        }
        return ignoreCase ? a.toString().equalsIgnoreCase(b.toString()) : a.toString().contentEquals(b);
    }

    public static boolean equals(CharSequence a, CharSequence b, boolean ignoreCase) {
        return isEqual(a, b, ignoreCase);
    }

    public static boolean areEqual(CharSequence a, CharSequence b, boolean ignoreCase) {
        return isEqual(a, b, ignoreCase);
    }

    public static boolean equalsIgnoreCase(CharSequence a, CharSequence b, boolean ignoreCase) {
        return isEqual(a, b, ignoreCase);
    }

    public static boolean matchesKey(CharSequence a, CharSequence b, boolean ignoreCase) {
        return isEqual(a, b, ignoreCase);
    }

    public static boolean contains(CharSequence text, CharSequence part, boolean ignoreCase) {
        if (text == null || part == null) {
            return false;
        }
        if (ignoreCase) {
            return text.toString().toLowerCase().contains(part.toString().toLowerCase());
        }
        return text.toString().contains(part);
    }

    public static boolean containsIgnoreCase(CharSequence text, CharSequence part, boolean ignoreCase) {
        return contains(text, part, ignoreCase);
    }

    public static boolean startsWithIgnoreCase(CharSequence text, CharSequence prefix, boolean ignoreCase) {
        if (text == null || prefix == null) {
            return false;
        }
        return text.toString().regionMatches(ignoreCase, 0, prefix.toString(), 0, prefix.length());
    }

    /** Whether the URL is the callback URL or a page under it (query or path added). */
    public static boolean matches(CharSequence url, CharSequence callbackUrl, boolean ignoreCase) {
        return startsWithIgnoreCase(url, callbackUrl, ignoreCase);
    }
}
