/*
 * Immutable record of x, y, start and length that precomputes end as start + length, so start 3
 * with length 4 gives end 7.
 */
package unnamed;

public final class Span {

    public final int end;
    public final int x;
    public final int y;
    public final int start;
    public final int length;

    /**
     * Arguments come in the order x, start, length, y, unlike the field order; the sum for end is
     * not checked for int overflow.
     */
    public Span(int x, int start, int length, int y) {
        this.x = x;
        this.y = y;
        this.start = start;
        this.length = length;
        this.end = start + length;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getEnd() {
        return end;
    }

    public int getLength() {
        return length;
    }

    public int getStart() {
        return start;
    }
}
