package unnamed

import androidx.lifecycle.ViewModel

/** The view model of the gold loan's end page (GLEndFragment); the page holds no state. */
class GLEndViewModel : ViewModel()
