/*
 * A typed key paired with its value, usable as a container element.
 */
package unnamed

interface MapEntry<T> : ElementContainer.Element {
    public val key: TypedKey<T>
    public val value: T
}
