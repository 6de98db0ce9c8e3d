/*
 * Converts between String and bytes with UTF-8 fixed, whatever the platform default charset.
 */
package unnamed

internal fun String.asUtf8ToByteArray(): ByteArray = toByteArray(Charsets.UTF_8)

internal fun ByteArray.toUtf8String(): String = String(this, Charsets.UTF_8)
