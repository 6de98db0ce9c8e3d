package unnamed

import androidx.lifecycle.ViewModel

/** The view model of the gold loan's empty start page (GLEmptyFragment); the page holds no state. */
class GLEmptyViewModel : ViewModel()
