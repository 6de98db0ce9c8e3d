/*
 * Decides whether a line may break at one character. The character at the offset is passed through
 * an optional per-offset mapper; a break is allowed for control characters, spaces and hyphens, or
 * for the listed typographic-space and CJK/full-width ranges.
 */
package unnamed;

public class CjkLineBreakRule implements LineBreakRule {
    /**
     * The rule keeps no state, so this one shared instance can serve every caller.
     */
    public static final LineBreakRule INSTANCE = new CjkLineBreakRule();

    @Override
    public boolean canBreakAt(final int start, final int offset, final int end, final char[] text, final CharMapper[] mapper) {
        // Only the character at offset is examined; start and end do not affect the result.
        final char mappedChar = this.getMappedChar(offset, text, mapper);
        if (!breakWordChars(mappedChar)) {
            return breakChars(mappedChar);
        }
        return true;
    }

    public char getMappedChar(final int offset, final char[] text, final CharMapper[] mapper) {
        if (mapper == null) {
            return text[offset];
        }
        // The mapper index is clamped to the last element, so a one-element array applies
        // mapper[0] at every offset. The mapped value is narrowed to char.
        return (char)mapper[Math.min(offset, mapper.length - 1)].map(text[offset]);
    }

    // Whitespace, control characters and hyphens always allow a break
    private static boolean breakWordChars(final char ch) {
        // ch <= ' ' covers every code unit from 0 to 32, which includes tab, newline and space.
        return ch <= ' ' || ch == '-' || ch == '\u2010';
    }

    // Spaces of typographic width and CJK / full-width ranges allow a break
    private static boolean breakChars(final char ch) {
        return (ch >= '\u2002' && ch <= '\u200b') || (ch >= '\u2e80' && ch < '\ud7a0') || (ch >= '\uf900' && ch < '\ufb00') || (ch >= '\ufe30' && ch < '\ufe50') || (ch >= '\uff61' && ch < '\uffa0');
    }
}
