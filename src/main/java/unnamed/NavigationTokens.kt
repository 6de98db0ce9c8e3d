/*
 * Holds one shared oh6 value created with the RESUME_TOKEN label.
 */
package unnamed

internal object NavigationTokens {
    val resumeToken: oh6 = oh6("RESUME_TOKEN")
}
