/*
 * Holds a recreate flag and, when the second constructor is used, the new Configuration; with the
 * primary constructor, configuration stays null.
 */
package unnamed

import android.content.res.Configuration

internal class ConfigChangeState(
    val shouldRecreate: Boolean
) {
    var configuration: Configuration? = null

    constructor(
        shouldRecreate: Boolean,
        newConfig: Configuration
    ) : this(shouldRecreate) {
        configuration = newConfig
    }
}
