/*
 * Fixes toString to the constant "CharMatcher.none()", whatever string the constructor receives.
 */
package unnamed;

public abstract class NoneMatcher extends CharacterMatcher {
    public final String description;

    public NoneMatcher(String name) {
        description = "CharMatcher.none()";
    }

    @Override
    public final String toString() {
        return description;
    }
}
