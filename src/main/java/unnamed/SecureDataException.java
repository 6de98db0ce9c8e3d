/*
 * A checked exception with only the default constructor, so it carries no message.
 */
package unnamed;

public final class SecureDataException extends Exception {
}
