/*
 * Shows the result screen after a gold buy, sell or gift completes, and the fragment arguments
 * decide what it shows. onViewCreated calls initialization, which loads the two icons, reads the
 * action string under goldConst.inProgressStatus and passes it to bindPaymentState. That method
 * switches layouts for the reward, gift, buy or sell case and fills in grams, rupee amounts and
 * the vault balance. Sender and receiver names, the quantity and the share text live in fields
 * shared by the binding step and the click handlers. The buttons lead to the jackpot screen, the
 * dashboard, the vault, or a system share sheet that reports the chosen app back by broadcast.
 */
package com.fenlanix.android.digitalGold.fragment

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.findNavController

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.digitalGold.ShareGiftBroadCast

import java.text.DecimalFormat

import org.json.JSONObject

import unnamed.Analytics
import unnamed.AppUtils
import unnamed.CardHelper
import androidx.core.content.ContextCompat
import unnamed.FormatUtils
import com.squareup.picasso.Picasso
import unnamed.IlGoldBuySuccessBinding
import unnamed.RemoteConfigManager
import unnamed.RequestKeyProvider
import unnamed.PrefsUtil

class BuyPaymentSuccess : BaseFragment() {
    /**
     * Parsed from the goldConst.qty argument string in bindPaymentState. It stays 0.0 when the key
     * is absent or its value is null.
     */
    private var qtyInGrams = 0.00000000
    private val textUtil: FormatUtils = FormatUtils()
    /**
     * Fallback for the gift greeting when the arguments carry no non-empty goldConst.receiverKey
     * value.
     */
    private var receiverName: String = "Receiver"
    private lateinit var binding: IlGoldBuySuccessBinding
    /**
     * Fallback gift sender. loadShareText also puts this name in place of the word "user" in the
     * share message.
     */
    private var senderName: String = "Guest"
    /**
     * Set once in init from the application instance. Only loadBackgroundImage uses it, for
     * background strings that pass AppUtils.isValidUrl.
     */
    private val imageLoader: Picasso
    /**
     * Assigned in initialization before bindPaymentState uses either icon. Reading one earlier
     * throws, because both are lateinit.
     */
    private lateinit var ICON_SELL: Drawable
    private lateinit var ICON_BUY: Drawable
    private val goldConst = RequestKeyProvider()
    private var shareText: String = ""


    init {
        imageLoader = ZSBaseApplication.getInstance().imageLoader
    }


    override fun getScreenName(): String {
        return "Payment_Success"
    }

    /**
     * Decides by the button's visible text. Any text containing "jackpot", in any case, logs the
     * launch, opens JackpotActivity and finishes the host activity. Any other text stays in this
     * navigation graph and goes to the dashboard.
     */
    private fun onScratchCardsClick(v: View?) {
        if (binding.viewScratchCardsBtn.text.contains("jackpot", true)) {
            Analytics.logEvent(
                "Jackpot_Launch",
                PrefsUtil.getInstance(context),
                "Buy_Screen"
            )

            startActivity(Intent(binding.root.context, JackpotActivity::class.java))
            // Finishing the host removes this screen, so Back from the jackpot screen does not
            // return to it.
            requireActivity().finish()
        } else findNavController().navigate(R.id.il_gold_dashboard)
    }

    private fun onBackClick(v: View?) {
        navigateToVault()
    }

    private fun onVaultButtonClick(v: View?) {
        navigateToVault()
    }

    private fun onShareClick(v: View?) {
        loadShareText()
        shareGift()
    }

    /**
     * The generated action id only resolves from its source destination, and navigating with it
     * from elsewhere throws. So the action is used only while il_buy_success is current; otherwise
     * the code navigates straight to the vault fragment's id.
     */
    private fun navigateToVault() {
        val currentDest = findNavController().currentDestination
        if (currentDest != null && currentDest.id == R.id.il_buy_success) {
            findNavController().navigate(R.id.action_gold_pay_success_to_il_gold_vault)
        } else {
            findNavController().navigate(R.id.il_gold_vault_fragment)
        }
    }

    /**
     * Runs once per view creation, from onViewCreated, after binding has been inflated. The host
     * must be a DigitalGoldActivity, or the casts below throw ClassCastException.
     */
    override fun initialization(view: View) {
        super.initialization(view)
        // Built here with the default sender name. onShareClick builds it again, so the name
        // bindPaymentState may store later reaches the message.
        loadShareText()
        ICON_SELL =
            ContextCompat.getDrawable(binding.root.context, R.drawable.success_tranx_sell_ico)!!
        ICON_BUY =
            ContextCompat.getDrawable(binding.root.context, R.drawable.success_tranx_buy_ico)!!
        (binding.root.context as DigitalGoldActivity).showOrHide(true)
        (requireActivity() as DigitalGoldActivity).applyStatusBarColor(
            R.color.yellow_FFF9E6,
            true
        )

        // A missing key, or a value that matches none of the buy, sell or gift constants, leaves
        // every view as the layout defines it. Comparing with equals on a null string yields
        // false, so null lands in that case too.
        if (arguments != null && requireArguments().containsKey(goldConst.inProgressStatus)) {
            if (requireArguments().getString(goldConst.inProgressStatus)
                    .equals(goldConst.buyAction)
            ) {
                // Buy and gift raise the counter in incrementVisitCount; sell does not.
                incrementVisitCount()
                binding.infoIconLayout.visibility = View.VISIBLE
                bindPaymentState(
                    requireArguments().getString(goldConst.inProgressStatus)!!.trim()
                )
            } else if (requireArguments().getString(goldConst.inProgressStatus)
                    .equals(goldConst.sellAction)
            ) {
                setInfoText(goldConst.sellAction)
                binding.infoIconLayout.visibility = View.VISIBLE
                bindPaymentState(
                    requireArguments().getString(goldConst.inProgressStatus)!!.trim()
                )
            } else if (requireArguments().getString(goldConst.inProgressStatus)
                    .equals(goldConst.giftAction)
            ) {
                incrementVisitCount()
                bindPaymentState(
                    requireArguments().getString(goldConst.inProgressStatus)!!.trim()
                )
            }
        }
        binding.viewScratchCardsBtn.setOnClickListener(::onScratchCardsClick)
        binding.checkYourVaultBtn.setOnClickListener(::onBackClick)
        binding.cldBsdContainer.setOnClickListener(::onVaultButtonClick)

        binding.shareGiftLinkBtn.setOnClickListener(::onShareClick)
    }

    /**
     * Works in three passes: reward visibility, then gift-only fields, then the buy, sell or gift
     * details. A last step computes the vault balance whenever the buy or sell pass made
     * vaultDetailsLayout visible.
     */
    private fun bindPaymentState(actionState: String) {
        // A missing key counts as false, so the no-reward layout with the vault button appears.
        val hasRewards = requireArguments().containsKey(goldConst.rewardsKey) &&
                requireArguments().getBoolean(goldConst.rewardsKey)

        if (hasRewards) {
            binding.clBsdContainer.visibility = View.VISIBLE
            // The second reward container is shown for buy and sell but never for gifts.
            if (actionState != goldConst.giftAction) {
                binding.cldBsdContainer.visibility = View.VISIBLE
            }
            binding.goToVaultBtn.visibility = View.GONE
            // The count fills the template and decides the plural suffix: 1 gives an empty suffix
            // and 3 gives "s". Zero or a missing key keeps the layout's subtitle.
            if (requireArguments().containsKey(goldConst.userClickEvent) &&
                requireArguments().getInt(goldConst.userClickEvent) > 0
            ) {
                val txt = requireArguments().getInt(goldConst.userClickEvent)
                binding.congratsSubTitle.text =
                    getString(
                        R.string.you_have_earned_tickets_template,
                        txt.toString(),
                        if (txt > 1) "s" else ""
                    )
            }
            val lottieAnim: LottieAnimationView = binding.goldCoinAnimation
            lottieAnim.setAnimation(R.raw.veding_anim_jackpot)
            // 9999 repeats make the animation run for practical purposes as long as the screen is
            // open.
            lottieAnim.repeatCount = 9999
            lottieAnim.playAnimation()
        } else {
            binding.goToVaultBtn.visibility = View.VISIBLE
            binding.clBsdContainer.visibility = View.GONE
        }

        if (actionState == goldConst.giftAction) {
            loadBackgroundImage()
            binding.vaultDetailsLayout.visibility = View.GONE
            binding.giftingContainer.visibility = View.VISIBLE
            binding.tranxSuccessIcon.setImageDrawable(ICON_BUY)
            binding.subTitleLabel.text = getString(R.string.success_gift_subtitle_text)
            binding.shareGiftLinkBtn.visibility = View.VISIBLE

            // The gift sender's name is read from the goldConst.orderProcessIdKey argument. Null
            // or empty values keep "Guest".
            if (requireArguments().containsKey(goldConst.orderProcessIdKey) &&
                requireArguments().getString(goldConst.orderProcessIdKey)
                    .isNullOrEmpty().not()
            )
                senderName = requireArguments().getString(goldConst.orderProcessIdKey)!!

            if (requireArguments().containsKey(goldConst.receiverKey) &&
                requireArguments().getString(goldConst.receiverKey).isNullOrEmpty().not()
            )
                receiverName = requireArguments().getString(goldConst.receiverKey)!!

            var recName = textUtil
                .pickNamePart(receiverName.trim(), textUtil.firstNameMode)

            // Names longer than 20 characters are cut to 17 plus "...", which also gives 20. A
            // 25-character name therefore shows as its first 17 characters and three dots.
            recName = if (recName.length > 20) recName.substring(0, 17) + "..." else recName

            var senderNm = textUtil
                .pickNamePart(senderName, textUtil.firstNameMode)

            senderNm = if (senderNm.length > 20) senderNm.substring(0, 17) + "..." else senderNm

            binding.sendersFields.text = senderNm
            binding.giftFromToField.text = binding.root.context.getString(
                R.string.dear_to_template, CardHelper().formatName(recName)
            )
        }

        // The four '#' fraction places show up to four decimals with trailing zeros dropped, so
        // 12.5 grams shows as "12.5".
        if (actionState == goldConst.buyAction) {
            val formatDecimal =
                DecimalFormat("######.####", DigitalGoldActivity.decimalSymbols)
            binding.vaultDetailsLayout.visibility = View.VISIBLE
            binding.tranxSuccessIcon.setImageDrawable(ICON_BUY)
            binding.subTitleLabel.text = getString(R.string.success_buy_subtitle_text)
            binding.titleLabel.text = getString(R.string.buy_success_title_two_text)

            if (requireArguments().containsKey(goldConst.qty))
                qtyInGrams = requireArguments().getString(goldConst.qty)
                    ?.trim()?.toDouble() ?: 0.0


            val placeHolder =
                binding.root.context.getString(
                    R.string.dg_payment_success_template,
                    formatDecimal.format(qtyInGrams)
                )

            // If styling the grams inside the message fails, the same message is shown plain.
            try {
                binding.vaultValueComing.text = FormatUtils().colorAndBoldSpan(
                    binding.root.context,
                    placeHolder,
                    formatDecimal.format(qtyInGrams) + "gm",
                    R.color.black
                )
            } catch (e: Exception) {
                binding.vaultValueComing.text = placeHolder
            }
            Glide.with(binding.root.context).load(R.drawable.safe_box_new_dg_buy)
                .into(binding.noRewardContainer)
        } else if (actionState == goldConst.sellAction) {
            binding.vaultDetailsLayout.visibility = View.VISIBLE
            binding.tranxSuccessIcon.setImageDrawable(ICON_SELL)
            binding.subTitleLabel.text = getString(R.string.success_sell_subtitle_text)

            binding.titleLabel.text = getString(R.string.sell_success_title_two_text)
            // A missing or empty amount becomes "0", so the sell message shows ₹0 rather than
            // failing.
            val amountSelling = if (requireArguments().containsKey(goldConst.amtKey))
                requireArguments().getString(goldConst.amtKey)
            else null

            val amtString = if (amountSelling.isNullOrEmpty()) "0"
            else amountSelling.trim()

            val df = DecimalFormat("########.##", DigitalGoldActivity.decimalSymbols)
            // Two optional decimals and no grouping, so 1500.5 shows as "1500.5".
            val amountInRupees = amtString.toDouble().let { df.format(it) }

            val msgTxt = binding.root.context
                .getString(R.string.dg_sell_payment_success_template, "$amountInRupees")

            binding.vaultValueComing.text = FormatUtils().colorAndBoldSpan(
                binding.root.context,
                msgTxt, "₹$amountInRupees", R.color.black
            )
            Glide.with(binding.root.context)
                .load(R.drawable.sell_gif_success).into(binding.noRewardContainer)
        } else if (actionState == goldConst.giftAction) {
            Glide.with(binding.root.context)
                .load(R.drawable.gift_not_eligible).into(binding.noRewardContainer)
        }

        // Runs only for buy and sell, since the gift pass hides this layout. It shows the grams
        // plus the balance argument, or else the raw amount.
        if (binding.vaultDetailsLayout.visibility == View.VISIBLE) {
            if (requireArguments().containsKey(goldConst.qty)) {
                this.qtyInGrams = requireArguments().getString(goldConst.qty)
                    ?.trim()?.toDouble() ?: 0.0

                if (requireArguments().containsKey(goldConst.vpaKey)) {
                    val currentVault =
                        requireArguments().getString(goldConst.vpaKey)?.trim()?.toDouble() ?: null


                    // A missing or null balance counts as zero. A balance of "2.5" with a quantity
                    // of "0.75" gives 3.25, shown as "3.25".
                    val newVault = (currentVault ?: 0.0).plus(qtyInGrams)
                    binding.vaultValue.text =
                        getString(
                            R.string.dg_dashboard_vault_balance_template,
                            DecimalFormat(
                                "#######.####", DigitalGoldActivity.decimalSymbols
                            ).format(newVault)
                        )
                } else {
                    binding.vaultValue.text =
                        getString(
                            R.string.dg_dashboard_vault_balance_template,
                            DecimalFormat(
                                "#######.####", DigitalGoldActivity.decimalSymbols
                            ).format(
                                qtyInGrams
                            )
                        )
                }
            } else if (requireArguments().containsKey(goldConst.amtKey)) {
                // Reached only when no quantity was passed; the amount is shown with at most two
                // decimals.
                val totalAmtInvested = requireArguments().getString(goldConst.amtKey)
                    ?.trim()?.toDouble() ?: 0.0
                binding.vaultValue.text =
                    getString(
                        R.string.total_amt_field,
                        DecimalFormat(
                            "#######.##", DigitalGoldActivity.decimalSymbols
                        ).format(totalAmtInvested)
                    )
            }
        }
    }

    /**
     * Takes the remotely configured text, or the built-in JSON when that text is empty. Either way
     * it must be a JSON object with a "text" field, or JSONObject throws. Escaped "\n" sequences
     * become real line breaks, and every "user" becomes the formatted sender name.
     */
    private fun loadShareText() {
        shareText =
            RemoteConfigManager.getInstance().dgSmsShareText

        if (shareText.isNullOrEmpty()) shareText =
            "{\n  \"text\": \"Hi there,\\nuser has gifted you 24K digital gold!\\nLogin to the Acme Finance app and redeem now.\\nTap the link below\\n\nhttps://gift.example/share\n- Acme Finance\"\n}"

        shareText = JSONObject(shareText).getString("text")
            .replace("\\n", "\n").replace(
                "user", CardHelper()
                    .formatName(senderName.ifEmpty { "Guest" })
            )
    }

    /**
     * Reads "gift_background_img" from the shared landing data. An absent or empty value keeps the
     * layout's image. Strings that fail AppUtils.isValidUrl are parsed as a Uri and loaded with
     * Glide.
     */
    private fun loadBackgroundImage() {
        val dataModel = DigitalGoldActivity.dgLandingData
        val imageUrl =
            if (dataModel.has("gift_background_img"))
                dataModel.getString("gift_background_img")
            else ""

        if (imageUrl.isEmpty()) return
        if (AppUtils.isValidUrl(imageUrl)) imageLoader.load(imageUrl).into(binding.giftBgImage)
        else Glide.with(binding.root.context)
            .load(Uri.parse(imageUrl)).into(binding.giftBgImage)
    }

    /**
     * Compares ignoring case. Any value other than the sell action gets the buy text.
     */
    private fun setInfoText(actionState: String) {
        if (actionState.equals(goldConst.sellAction, true))
            binding.infoText.text = getString(R.string.sell_info_txt)
        else binding.infoText.text = getString(R.string.buy_info_txt)
    }

    @SuppressLint("WrongConstant")
    private fun shareGift() {
        // Opens a plain-text share chooser. Its IntentSender fires a broadcast to
        // ShareGiftBroadCast with the action "GIFT_SHARED" once the user picks a target.
        try {
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, shareText)
                type = "text/plain"
            }
            // Notifies ShareGiftBroadCast once a share target is chosen
            val callbackIntent = Intent(
                requireContext(),
                ShareGiftBroadCast::class.java
            )
            callbackIntent.action = "GIFT_SHARED"
            // With a fixed request code and FLAG_UPDATE_CURRENT, repeated shares reuse one
            // PendingIntent. FLAG_MUTABLE lets the system add the chosen component to the
            // broadcast.
            val requestCode = 112
            val flag = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            val pendingIntent = PendingIntent.getBroadcast(
                requireContext(), requestCode, callbackIntent, flag
            )
            startActivity(Intent.createChooser(shareIntent, null, pendingIntent.intentSender))
        } catch (ex: Exception) {
            // A failure is only printed, so the share sheet simply does not open.
            ex.printStackTrace()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot stays false because the fragment manager adds the returned view to the
        // container itself.
        binding = IlGoldBuySuccessBinding.inflate(
            inflater,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here rather than in onCreateView so initialization sees an inflated binding and
        // an attached view.
        initialization(binding.root)
    }


    /**
     * Adds one to the stored dgGoldSnoozeFlag count only while it is zero or more. A negative
     * stored value is left as it is.
     */
    private fun incrementVisitCount() {
        with(mPrefsUtil) {
            val count = dgGoldSnoozeFlag
            if(count >= 0){
                setDgGoldSnoozeFlag(count + 1)
            }
        }
    }
}
