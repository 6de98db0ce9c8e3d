/*
 * An open ViewModel subclass with no members, for other holders to extend.
 */
package unnamed

import androidx.lifecycle.ViewModel

open class BaseHolder : ViewModel()
