/*
 * Builds styled Spanned text by finding a target substring in the input and attaching color, bold,
 * size or image spans to its first occurrence. It also holds helpers for amount formatting,
 * lead-source analytics fields and reading an EditText's layout height. Each span method returns
 * an empty SpannableString for empty input, and it returns the text unstyled when the target is
 * absent. The methods keep no state between calls.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.fenlanix.android.R
import android.icu.text.DecimalFormat
import java.util.regex.Pattern

open class SpanTextFormatter {
    private val alphanumericRegex = "[a-zA-Z0-9]+"
    private var alphanumericPattern = Pattern.compile(alphanumericRegex, Pattern.CASE_INSENSITIVE)



    /**
     * Colors only the first asterisk; for "Name*" the span covers index 4 to 5, and any later
     * asterisks stay plain.
     */
    fun highlightAsterisk(info: String, mContext: Context): Spanned {
        if (!TextUtils.isEmpty(info)) {
            val spanText = SpannableString(info)
            if (info.contains("*")) {
                val startIndex = info.indexOf("*")
                spanText.setSpan(
                    ForegroundColorSpan(mContext.resources.getColor(R.color.red_FF7171)),
                    startIndex,
                    startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spanText
        }
        return SpannableString("")
    }

    /**
     * Colors, bolds and scales the first occurrence of spanText, and a null dimen falls back to
     * 1.5 times the normal size. For info "Pay 500 now" and spanText "500", the spans cover
     * indexes 4 to 7.
     */
    fun highlightText(context: Context,info: String, spanText: String, color: Int, dimen: Float?): Spanned {
        if (!TextUtils.isEmpty(info)) {
            val spanText1 = SpannableString(info)
            // contains and indexOf both match exactly and case-sensitively.
            if (info.contains(spanText)) {
                val startIndex = info.indexOf(spanText)
                spanText1.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context,color)),
                    startIndex,
                    startIndex + spanText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spanText1.setSpan(StyleSpan(Typeface.BOLD), // Span to make bold
                    startIndex,
                    startIndex + spanText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                if (dimen != null) {
                    spanText1.setSpan(
                        RelativeSizeSpan(dimen), // Span to increase text size
                        startIndex,
                        startIndex + spanText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } else {
                    spanText1.setSpan(
                        RelativeSizeSpan(1.5f), // Span to increase text size
                        startIndex,
                        startIndex + spanText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            return spanText1
        }
        return SpannableString("")
    }

    /**
     * Uses the same first-occurrence lookup as highlightText but applies only color and bold, so
     * the size stays unchanged.
     */
    fun colorAndBold(context: Context,info: String, spanText: String, color: Int): Spanned {
        if (!TextUtils.isEmpty(info)) {
            val spanText1 = SpannableString(info)
            if (info.contains(spanText)) {
                val startIndex = info.indexOf(spanText)
                spanText1.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(context,color)),
                    startIndex,
                    startIndex + spanText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                spanText1.setSpan(StyleSpan(Typeface.BOLD), // Span to make bold
                    startIndex,
                    startIndex + spanText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spanText1
        }
        return SpannableString("")
    }

    /**
     * Applies the same three spans as highlightText, with the same 1.5 default when dimen is null.
     */
    fun highlightTextRelative(context: Context,info: String, spanText: String, color: Int, dimen: Float?): Spanned {
        if (!TextUtils.isEmpty(info)) {
            val spanText1 = SpannableString(info)
            if (info.contains(spanText)) {

                val startIndex =
                    info.indexOf(spanText)

                spanText1.setSpan(ForegroundColorSpan(ContextCompat.getColor(context,color)), startIndex, startIndex + spanText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                spanText1.setSpan(StyleSpan(Typeface.BOLD), // Span to make bold
                    startIndex,
                    startIndex + spanText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                if(dimen != null) {
                    spanText1.setSpan(
                        RelativeSizeSpan(dimen), // Span to increase text size
                        startIndex,
                        startIndex + spanText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } else {
                    spanText1.setSpan(
                        RelativeSizeSpan(1.5f), // Span to increase text size
                        startIndex,
                        startIndex + spanText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

            }
            return spanText1
        }
        return SpannableString("")
    }

    /**
     * For info "Go Next" and beforeText "Next", startIndex is 3, so the drawable covers index 2,
     * the space. The ImageSpan is built even when nothing matches.
     */
    fun insertImageBefore(context: Context,info: String, beforeText: String, resourceId: Int): Spanned {
        if (!TextUtils.isEmpty(info)) {

            val spannableString = SpannableString(info)

            val imageSpan = ImageSpan(context, resourceId)


            if (info.contains(beforeText)) {
                val startIndex =
                    info.indexOf(beforeText)
                // The image replaces the character just before the target text
                spannableString.setSpan(imageSpan, startIndex-1, startIndex, 0)
            }

            return spannableString
        }
        return SpannableString("")
    }


    /**
     * Trims both terms and drops blank ones, then bolds the first occurrence of each remaining
     * term. Overlapping matches each get their own bold span.
     */
    fun boldMatches(context: Context,info: String, spanText: String, spanText2: String, color: Int): Spanned {
        if (!TextUtils.isEmpty(info)) {

            val str2List = ArrayList<String>()

            if(spanText.trim().isNotEmpty())
                str2List.add(spanText.trim())

            if(spanText2.trim().isNotEmpty())
                str2List.add(spanText2.trim())

            val spannableString = SpannableString(info)
            for (str in str2List) {

                if (info.contains(str)) {
                    val startIndex =
                        info.indexOf(str)

                    spannableString.setSpan(StyleSpan(Typeface.BOLD), // Span to make bold
                        startIndex,
                        startIndex + str.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            return spannableString
        }
        return SpannableString("")
    }

    /**
     * The pattern groups the last three integer digits and then pairs, with at most two fraction
     * digits. So 1234567.891 becomes 12,34,567.89 and 1500.0 becomes 1,500 under a locale that
     * uses comma and period.
     */
    fun formatAmount(value: Double): String {
        // Use DecimalFormat to format the amount with commas
        val format = DecimalFormat("##,##,###.##")
        return format.format(value)
    }

    /**
     * Mutates and returns the same map. When the UTM source is null, empty or "not set" in any
     * case, only Lead_Acquisition_Source is written, through AppUtils.sourceOrDefault. Otherwise
     * the raw source is stored, and campaign and medium are added only when they are non-empty.
     */
    fun putLeadSourceParams(prodViewedAction: HashMap<String,Any?>, prefsUtil: PrefsUtil):HashMap<String,Any?>{
        if(prefsUtil.keyReferrerUtmSource.isNullOrEmpty() || prefsUtil.keyReferrerUtmSource.equals("not set", true)){
            prodViewedAction["Lead_Acquisition_Source"]= AppUtils.sourceOrDefault(prefsUtil.keyReferrerUtmSource)
        }else{
            prodViewedAction["Lead_Acquisition_Source"]= prefsUtil.keyReferrerUtmSource

            if(!prefsUtil.referrerUtmCampaign.isNullOrEmpty()){
                prodViewedAction["Campaign_Name"]= AppUtils.sourceOrDefault(prefsUtil.referrerUtmCampaign)
            }

            if(!prefsUtil.referrerUtmMedium.isNullOrEmpty()){
                prodViewedAction["Campaign_Medium"]= AppUtils.sourceOrDefault(prefsUtil.referrerUtmMedium)
            }
        }
        return prodViewedAction
    }

    /**
     * Searches children depth-first in order. A direct EditText child returns its layout height as
     * it is, even MATCH_PARENT (-1). A nested group's result is used only when it is above zero,
     * and that subtree is then searched a second time to return it. 0 means no match was used.
     */
    fun findEditTextHeight(view: ViewGroup): Int {
        for (i in 0 until view.childCount) {
            if (view.getChildAt(i) is EditText) {
                return view.getChildAt(i).layoutParams.height
            } else if (view.getChildAt(i) is ViewGroup) {
                if (findEditTextHeight(view.getChildAt(i) as ViewGroup) > 0) {
                    return findEditTextHeight(view.getChildAt(i) as ViewGroup)
                }
            }
        }
        return 0
    }
}
