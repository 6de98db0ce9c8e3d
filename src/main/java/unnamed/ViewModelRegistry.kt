/*
 * Subclasses u57 and keeps a mutable map from string keys to m instances.
 */
package unnamed

import androidx.lifecycle.m

class ViewModelRegistry : u57() {
    val viewModels = mutableMapOf<String, m>()
}
