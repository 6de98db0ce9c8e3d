/*
 * Turns a float axis value into display text, given the axis settings.
 */
package unnamed;

public interface ValueFormatter {

    String formatValue(float value, AxisSettings axis);
}
