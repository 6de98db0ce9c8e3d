/*
 * Popup widget that inflates its layout into a parent, shows a ticket count and one submit button,
 * and reports user actions to listener as strings. The constructor sets a theme, inflates, then
 * builds the button, and that order is required. updateContent later picks one of four states:
 * bonus-ticket claim, first-loss bonus, ticket count, or buy gold. A themeMode of 1 selects the
 * night theme and night button drawables, and any other value gets the light ones.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.R
import androidx.core.content.ContextCompat

class JackpotTicketPopup(
    parentView: ViewGroup,
    private var ticketCount: Int,
    val listener: StringCallback,
    private val themeMode: Int
) : BaseWidget() {

    /**
     * Set in addCustomView; initialization, styleSubmitButton and updateContent all read it and
     * fail if it is not yet set.
     */
    private lateinit var binding: JackpotPopupBinding
    private val context: Context
    /**
     * Created in initialization; styleSubmitButton must not run before that.
     */
    private lateinit var submitButton: ActionButton

    /**
     * The theme is set on the parent's context before inflation so that the inflated views resolve
     * against it, and addCustomView must come before initialization because initialization reads
     * binding.
     */
    init {
        this.parentView = parentView
        context = parentView.context
        if (themeMode == 1)
            context.setTheme(R.style.NightModeTheme);
        else
            context.setTheme(R.style.LightMode);

        addCustomView(parentView)
        initialization(parentView)

    }

    override fun addCustomView(group: ViewGroup?) {
        // group must not be null or the !! throws; the binding is inflated on its own and then
        // appended as the parent's last child.
        binding = JackpotPopupBinding.inflate(LayoutInflater.from(group!!.context))
        group.addView(binding.root)
    }

    /**
     * true gives the clicked look and false the default look; in night mode the extra drawables
     * and colour are passed, otherwise only the layout is passed.
     */
    fun styleSubmitButton(buttonState: Boolean){
        val btnLayout = binding.btnLayout
        if(buttonState){
            if(themeMode == 1){
                submitButton.applyClickedStyle(btnLayout,
                    null,
                    R.drawable.white_circle,
                    R.drawable.rounded_corner_rect_dg_4r,
                    R.color.blue_1976D2)
            }else{
                submitButton.applyClickedStyle(btnLayout)
            }
        }else{
            if(themeMode == 1){
                submitButton.applyDefaultStyle(btnLayout, null,  R.drawable.white_circle, R.drawable.rounded_corner_rect_dg_4r)
            }else{
                submitButton.applyDefaultStyle(btnLayout)
            }
        }
    }

    override fun initialization(view: View?) {
        val btnLayout = binding.btnLayout
        // The empty label is replaced a few lines below, based on ticketCount. A click first
        // switches to the clicked style and then reports the label.
        submitButton = ActionButton(
            btnLayout, "",
            object : ButtonClickListener {
                override fun onItemClicked(value: String) {
                    styleSubmitButton(true)
                    // Reads the text at click time, so whichever label updateContent last set is
                    // what gets sent; a null label is sent as an empty string.
                    this@JackpotTicketPopup.listener.onResult(submitButton.getButtonText() ?: "")
                }
            },
            null, null, true
        )

        binding.txtTicketCount.text = ticketCount.toString()
        // Sends a fixed string rather than a button label.
        binding.btnHowToPlay.setOnClickListener { listener.onResult("how to play") }
        // Any count of zero or below shows Buy Gold, so 0 gives Buy Gold and 3 gives the
        // enter-draw text.
        if(ticketCount > 0){
            submitButton.setButtonText(context.getString(R.string.enter_draw))
        }else{
            submitButton.setButtonText("Buy Gold")
        }

    }

    /**
     * Resets the button to its default style first. The branch order sets priority: an unclaimed
     * bonus wins, then first loss, then count > 0, and otherwise buy gold. For example, count 5
     * with isBonusTktClaimed false still shows the bonus claim view.
     */
    fun updateContent(
        count : Int,
        isButtonEnable : Boolean,
        isBonusTktClaimed : Boolean,
        isFirstLoss : Boolean,
        popupViewType : Int
    ){
        styleSubmitButton(false)
        // The stored count changes here, but txtTicketCount is rewritten only in the count > 0
        // branch.
        ticketCount = count
        submitButton.setButtonEnabled(isButtonEnable)
        // For type 1, the how-to-play button and optional view are hidden and the button is
        // recoloured; no branch here makes them visible again.
        if(popupViewType == 1){
            binding.btnHowToPlay.visibility = View.GONE
            binding.optionalView.visibility = View.GONE
            submitButton.setBackgroundAndTextColor(R.drawable.rect_cor_8_white_bg, R.color.blue_1976D2)
        }
        //ticket ui update
        //show tickets for bonus tickets claim
        if(!isBonusTktClaimed){
            binding.ticketLayout.visibility = View.GONE
            binding.messageLayout.visibility = View.VISIBLE
            binding.imgIllustration.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.jackpot_popup_ticket))
            // The same bonus_tickets value from generalDataSection fills both the title and the
            // subtitle.
            binding.txtTitle.text =  context.getString(R.string.bonus_ticket, JackpotActivity.generalDataSection.getString("bonus_tickets"))
            binding.txtSubtitle.text = context.getString(R.string.bonus_ticket_subtitle, JackpotActivity.generalDataSection.getString("bonus_tickets"))
            submitButton.setButtonText("Claim Your Bonus Tickets")
        }else if( isFirstLoss){
            //replace gift illustartion with ticket
            binding.ticketLayout.visibility = View.GONE
            binding.messageLayout.visibility = View.VISIBLE
            binding.imgIllustration.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.jackpot_popup_ticket))
            // If reading first_loss_bonus_tickets throws, the title is formatted with "10"
            // instead.
            try {
                binding.txtTitle.text =  context.getString(R.string.loser_bonus_ticket,
                    JackpotActivity.generalDataSection.getString("first_loss_bonus_tickets"))
            } catch (e: Exception) {
              binding.txtTitle.text =  context.getString(R.string.loser_bonus_ticket, "10")
            }
            // The subtitle string is formatted with no arguments.
            binding.txtSubtitle.text = context.getString(
                R.string.loser_bonus_ticket_subtitle,
            )
            submitButton.setButtonText("Claim Your Bonus Tickets")
            
        }else if(count > 0){
            binding.ticketLayout.visibility = View.VISIBLE
            binding.messageLayout.visibility = View.GONE
            binding.txtTicketCount.text = count.toString()
            submitButton.setButtonText(context.getString(R.string.enter_draw))

        }else{
            binding.ticketLayout.visibility = View.GONE
            binding.messageLayout.visibility = View.VISIBLE
            binding.imgIllustration.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gold_gift_illustration))
            // The subtitle is always formatted with this fixed amount.
            var offerAmount = "10"
            binding.txtTitle.text =  "More Gold=More Tickets"
            binding.txtSubtitle.text = context.getString(R.string.buy_gold_tkt_subtitle,offerAmount)

            submitButton.setButtonText("Buy Gold")
        }
    }

    /**
     * Widget contract: the popup returns no value, always reports valid, and ignores error
     * display.
     */
    override fun getValue(): String {
        return ""
    }

    override fun setViewError(
        view: View?,
        error: String?
    ) {
    }

    override fun isValid(): Boolean {
        return true
    }

    override fun unsetViewError(view: View?) {
    }
}
