package unnamed

/**
 * The card issuer behind a PL-to-CC cross-sell offer (lender id): its name for the consent text and
 * its terms page.
 */
object LenderUtils {
    private val BANK_NAMES = mapOf("6" to "Kotak Bank", "7" to "ICICI Bank", "8" to "HDFC Bank")

    /** The issuer's name; an unknown or missing id reads as "the bank". */
    @JvmStatic
    fun getBankName(lenderId: String?): String = BANK_NAMES[lenderId] ?: "the bank"

    /** The issuer's terms page on the app's server (page/tnc-<lender id>, like AppConstants.TNC_URL_*). */
    @JvmStatic
    fun getTncUrl(lenderId: String?): String = AppConfig.baseUrl + "page/tnc-" + (lenderId ?: "")
}
