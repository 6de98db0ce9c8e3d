/*
 * Supplies magnifiers through one interface; the companion's factory getter picks an
 * implementation by runtime API level and throws where magnifiers are unsupported.
 */
package unnamed

import android.os.Build
import android.view.View

interface MagnifierFactory {

    fun createMagnifier(
        magnifierParams: MagnifierParams,
        view: View,
        density: e71,
        zoom: Float
    ): nx4

    val isAvailable: Boolean

    companion object {
        /**
         * Returns a [MagnifierFactory] compatible with the API level at runtime.
         */
        val factory: MagnifierFactory
            get() {
                if (!isMagnifierSupported()) {
                    throw UnsupportedOperationException(
                        "Magnifier is only supported on API " +
                                "level 28 and higher."
                    )
                }
                // API 28 exactly gets Api28MagnifierFactory; any later level that passes the
                // support check gets DefaultMagnifierFactory.
                return if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                    Api28MagnifierFactory
                } else {
                    DefaultMagnifierFactory
                }
            }
    }
}
