/*
 * Supplies OfferViewModel instances built from one repository and fixed offer settings.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class OfferViewModelFactory(
    val repo: OfferRepository,
    val offerType: String = "",
    val codes: ArrayList<String>? = null,
    val cardCode: String = "",
    val expanded: Boolean = false
) :
    ViewModelProvider.Factory {


    /**
     * Ignores modelClass and always returns a new OfferViewModel with the stored arguments.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return OfferViewModel(repo, offerType, codes, cardCode, expanded) as T
    }

}
