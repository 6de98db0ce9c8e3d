/*
 * Holds a text with two scale factors and tests other text against it, ignoring case.
 */
package unnamed;

public class TextMatcher {

    public final String text;

    public final float scaleX;

    public final float scaleY;

    public TextMatcher(String text, float scaleX, float scaleY) {
        this.text = text;
        this.scaleY = scaleY;
        this.scaleX = scaleX;
    }

    public boolean matchesText(String text) {
        if (this.text.equalsIgnoreCase(text)) {
            return true;
        } else //noinspection SimplifiableIfStatement
            if (this.text.endsWith("\r"))
                return this.text.substring(0, this.text.length() - 1).equalsIgnoreCase(text);

        return false;
    }

}
