/*
 * Interpolates two float values into a ValueHighlight.
 */
package unnamed;

public interface ScaleFunction {

    ValueHighlight interpolate(float value1, float value2);

}
