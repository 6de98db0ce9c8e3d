/*
 * Implementations assemble an Android Bundle and return it from build.
 */
package unnamed

import android.os.Bundle

interface BundleBuilder<T> {
    fun build(): Bundle
}
