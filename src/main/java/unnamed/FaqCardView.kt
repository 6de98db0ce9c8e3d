package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.fenlanix.android.R

/**
 * "Have questions?" card at the foot of the gold screens; its button opens the FAQ screen through
 * the listener. faqType 0 is the digital gold FAQ, 1 the jackpot FAQ.
 */
class FaqCardView(parent: ViewGroup, faqType: Int, listener: SubmitListener) {

    init {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dg_faq_card, parent, false)
        view.findViewById<TextView>(R.id.tvFaqCardSubtitle).text =
            if (faqType == 1) "Read how the Daily Jackpot works" else "Read the answers to common questions about Digital Gold"
        view.findViewById<Button>(R.id.btnFaqCard).setOnClickListener { listener.clickedSubmitBtn() }
        parent.addView(view)
    }
}
