/*
 * Declares three named modes with no fields, constructors or behavior.
 */
package unnamed;

public enum NotifyMode {
    IMMEDIATE,
    BOUNDARY,
    END,

}
