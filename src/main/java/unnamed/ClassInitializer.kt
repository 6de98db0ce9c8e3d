/*
 * Pairs a ViewModel class with a function that builds its instance from CreationExtras.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras

class ClassInitializer<T : ViewModel>(val clazz: Class<T>,
                                      val initializer: (CreationExtras) -> T)
