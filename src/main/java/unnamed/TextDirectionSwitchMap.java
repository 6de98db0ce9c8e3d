/*
 * Lookup table indexed by TextDirection ordinal: LEFT_TO_RIGHT maps to 1, RIGHT_TO_LEFT maps to 2,
 * and any other constant keeps the default 0.
 */
package unnamed;

// Maps TextDirection ordinals to switch case numbers.
public final class TextDirectionSwitchMap {
    public static final int[] $SwitchMap$unnamed$TextDirection = new int[TextDirection.values().length];

    static {
        $SwitchMap$unnamed$TextDirection[TextDirection.LEFT_TO_RIGHT.ordinal()] = 1;
        $SwitchMap$unnamed$TextDirection[TextDirection.RIGHT_TO_LEFT.ordinal()] = 2;
    }
}
