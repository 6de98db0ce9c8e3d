package unnamed

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModel

open class ApplicationViewModel(private val application: Application) : ViewModel() {
    /**
     * Unchecked cast: a wrong T fails with ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    open fun <T : Application> getApplication() = application as T

    /** Takes the screen's arguments; view models that keep some of them override it. */
    open fun setInitialValue(bundle: Bundle) {
    }
}
