package unnamed

import com.fenlanix.android.model.trackapplication.TrackApplicationResponse

/**
 * Helpers of the application tracker and gift cards: SpanTextFormatter's, plus splitting the
 * tracked applications into personal loans and cards and formatting a person's name.
 */
class CardHelper : SpanTextFormatter() {

    /**
     * The personal loan applications (application_type "1") when personalLoan is true, the
     * others (cards) otherwise.
     */
    @JvmOverloads
    fun filterList(
        list: ArrayList<TrackApplicationResponse.TrackData>?,
        personalLoan: Boolean = false
    ): ArrayList<TrackApplicationResponse.TrackData> {
        val out = ArrayList<TrackApplicationResponse.TrackData>()
        list?.forEach { if ((it.application_type == "1") == personalLoan) out.add(it) }
        return out
    }

    /** Each word of the name starting with a capital. */
    fun formatName(name: String?): String = AppUtils.capitalizeWords(name?.trim() ?: "") ?: ""
}
