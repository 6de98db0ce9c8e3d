/*
 * Declares a final BaseVariant subtype with no members of its own.
 */
package unnamed;

public final class EmptyVariant extends BaseVariant {
}
