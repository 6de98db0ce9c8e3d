package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelFactory(private vararg val initializers: ClassInitializer<*>) : ViewModelProvider.Factory {

  override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
    var viewModel: ViewModel? = null
    // Every matching initializer runs; the last one registered for the class decides the result
    for (entry in initializers) {
      if (entry.clazz == modelClass) {
        viewModel = entry.initializer(extras)
      }
    }
    // Throws IllegalArgumentException when nothing matched or the last match gave null.
    requireNotNull(viewModel) { "No initializer set for given class ${modelClass.name}" }
    @Suppress("UNCHECKED_CAST")
    return viewModel as T
  }
}
