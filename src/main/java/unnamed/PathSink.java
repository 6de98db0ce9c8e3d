/*
 * Receives path segment calls, each given only as float arguments.
 */
package unnamed;

public interface PathSink {
    void quadTo(float f, float f2, float f3, float f4);

    void conicTo(float f, float f2, float f3);
    void moveTo(float f, float f2);

    void addArc(float f, float f2, float f3);
}
