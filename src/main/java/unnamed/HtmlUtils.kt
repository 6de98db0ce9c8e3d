package unnamed

import androidx.core.text.HtmlCompat

/** HTML helpers of the forms that build their texts as plain strings. */
object HtmlUtils {

    /** The text of an HTML string: entities decoded, tags dropped. */
    @JvmStatic
    fun fromHtml(html: String): String =
        HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
}
