package unnamed;

/**
 * A numeric object that keeps its value as a <CODE>double</CODE>.
 */

public class DoubleValue extends PdfObject {

    public double value;

    /**
     * Constructs a <CODE>DoubleValue</CODE> starting from a <CODE>String</CODE>.
     * <p>
     * If the content of <VAR>content</VAR> doesn't represent a number an error is thrown.
     *
     * @param content the content
     */

    public DoubleValue(final String content) {
        super(2);
        try {
            // Whitespace is trimmed only for parsing. The stored content keeps the original text.
            // A null content throws NullPointerException, which is not caught here.
            value = Double.parseDouble(content.trim());
            setContent(content);
        } catch (final NumberFormatException nfe) {
            // Parse failures are rethrown unchecked, carrying both the input text and the parser's
            // message.
            throw new RuntimeException(ResourceStrings.compose("1.is.not.a.valid.number.2", content, nfe.toString()));
        }
    }

    /**
     * returns the <CODE>double</CODE>-value of this object.
     *
     * @return a value
     */
    public double doubleValue() {
        return value;
    }

    /**
     * returns the <CODE>float</CODE>-value of this object.
     *
     * @return a value
     */
    public float floatValue() {
        return (float) value;
    }

    /**
     * returns the <CODE>int</CODE>-value of this object.
     *
     * @return a value
     */
    public int intValue() {
        // The cast truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2. NaN gives 0, and
        // out-of-range values clamp to Integer.MIN_VALUE or MAX_VALUE.
        return (int) value;
    }

    /**
     * Constructs a <CODE>DoubleValue</CODE> from an <CODE>int</CODE>.
     *
     * @param value the value of the new object
     */
    public DoubleValue(final int value) {
        super(2);
        this.value = value;
        setContent(String.valueOf(value));
    }

    /**
     * Constructs a <CODE>DoubleValue</CODE> from a <CODE>long</CODE>.
     *
     * @param value the value of the new object
     */
    public DoubleValue(final long value) {
        super(2);
        // Longs above 2^53 can lose precision in value, while the content string keeps the exact
        // digits.
        this.value = value;
        setContent(String.valueOf(value));
    }

    /**
     * Constructs a <CODE>DoubleValue</CODE> from a <CODE>double</CODE>.
     *
     * @param value the value of the new object
     */
    public DoubleValue(final double value) {
        super(2);
        this.value = value;
        setContent(NumberFormatter.formatDouble(value));
    }

    /**
     * Constructs a <CODE>DoubleValue</CODE> starting from a <CODE>float</CODE>.
     *
     * @param value the value of the new object
     */
    public DoubleValue(final float value) {
        // The widened float keeps its rounding error; for example 0.1f becomes
        // 0.10000000149011612.
        this((double) value);
    }
}
