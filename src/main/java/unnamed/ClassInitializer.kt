package unnamed

/**
 * Pairs a ViewModel class with a factory that builds it from CreationExtras.
 */
class ClassInitializer<T : ViewModel>(val clazz: Class<T>,
                                      val initializer: (CreationExtras) -> T)
