/*
 * Declares three policy values; nothing here attaches any behaviour to them.
 */
package unnamed

enum class SecureFlagPolicy {

    Inherit,

    SecureOn,

    SecureOff
}
