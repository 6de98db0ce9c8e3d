package unnamed

import android.app.Application
import androidx.lifecycle.ViewModel

open class ApplicationViewModel(private val application: Application) : ViewModel() {
    /**
     * Unchecked cast: a wrong T fails with ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    open fun <T : Application> getApplication() = application as T
}
