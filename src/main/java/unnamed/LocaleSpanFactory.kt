/*
 * Converts each entry of hh3 through LocaleConverter.toJavaLocale into an android.os.LocaleList,
 * which is then wrapped in a LocaleSpan or applied to a TextPaintCompat.
 */
package unnamed

import android.text.style.LocaleSpan

object LocaleSpanFactory {

    /**
     * Declared to return Any, but the value is always a LocaleSpan.
     */
    fun toLocaleSpan(localeList: hh3): Any {
        val list = android.os.LocaleList(
            *localeList.map(LocaleConverter::toJavaLocale).toTypedArray()
        )
        return LocaleSpan(list)
    }

    fun applyTextLocales(textPaint: TextPaintCompat, localeList: hh3) {
        val list = android.os.LocaleList(
            *localeList.map(LocaleConverter::toJavaLocale).toTypedArray()
        )
        textPaint.setTextLocales(list)
    }
}
