/*
 * Serializable holder for one mutable float, printed via String.valueOf.
 */
package unnamed;

import java.io.Serializable;

public final class FloatWrapper implements Serializable {
    public float value;

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
