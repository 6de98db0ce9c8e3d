package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import com.fenlanix.android.R
import com.fenlanix.android.digitalGold.models.ILGoldBuyQuotesResponse
import com.google.android.material.bottomsheet.BottomSheetDialog
import android.icu.text.DecimalFormat
import android.icu.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Bottom sheet with the price break-down of a gold quote (quantity, pre-tax amount, GST and total)
 * and the quote timer, before the buyer (or gifter) goes on to pay.
 */
class DgPriceBreakDownWidget(private val context: Context, private val mode: Int) {

    interface Listener {
        fun onProceed()
    }

    private var dialog: BottomSheetDialog? = null
    private var quantity = 0.0
    private val amountFormat = DecimalFormat("##,##,##0.00", DecimalFormatSymbols(Locale.US))
    private val quantityFormat = DecimalFormat("0.0000", DecimalFormatSymbols(Locale.US))

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun show(
        amount: Double,
        quantity: Double,
        quotes: ILGoldBuyQuotesResponse.ILGoldBuyQuotesResponseData,
        listener: Listener
    ) {
        dialog?.dismiss()
        val view = LayoutInflater.from(context).inflate(R.layout.dg_price_breakdown_sheet, null)
        val sheet = BottomSheetDialog(context)
        sheet.setContentView(view)
        view.findViewById<TextView>(R.id.tvBreakDownTitle).text =
            if (mode == BuyWidgetMode.GIFT.option) "Gift price breakdown" else "Price breakdown"
        view.findViewById<TextView>(R.id.tvBreakDownQuantity).text =
            "Quantity: " + quantityFormat.format(quantity) + " gm"
        view.findViewById<Button>(R.id.btnBreakDownProceed).setOnClickListener {
            sheet.dismiss()
            listener.onProceed()
        }
        dialog = sheet
        this.quantity = quantity
        bindQuotes(quotes, amount)
        sheet.show()
    }

    fun updateQuotes(quotes: ILGoldBuyQuotesResponse.ILGoldBuyQuotesResponseData) {
        bindQuotes(quotes, null)
    }

    fun updateTimer(text: String) {
        dialog?.findViewById<TextView>(R.id.tvBreakDownTimer)?.text = text
    }

    private fun bindQuotes(quotes: ILGoldBuyQuotesResponse.ILGoldBuyQuotesResponseData, amount: Double?) {
        val sheet = dialog ?: return
        // The quote is the rate of one gram (as the screens read it): the breakdown is of the quantity bought.
        val preTax = quotes.preTaxAmount?.trim()?.toDoubleOrNull()?.times(quantity) ?: amount ?: 0.0
        val taxPercent = (quotes.tax1Perc?.trim()?.toDoubleOrNull() ?: 0.0) +
                (quotes.tax2Perc?.trim()?.toDoubleOrNull() ?: 0.0)
        val tax = preTax * taxPercent / 100
        val total = preTax + tax
        sheet.findViewById<TextView>(R.id.tvBreakDownPreTax)?.text = "Gold value: \u20B9 " + amountFormat.format(preTax)
        sheet.findViewById<TextView>(R.id.tvBreakDownTax)?.text =
            "GST (" + DecimalFormat("0.##").format(taxPercent) + "%): \u20B9 " + amountFormat.format(tax)
        sheet.findViewById<TextView>(R.id.tvBreakDownTotal)?.text = "Total: \u20B9 " + amountFormat.format(total)
    }
}
