/*
 * Lists digital-gold gift cards from a dashboard response, using a receiver layout or a sender
 * layout for every row, chosen by isReceiver. onCreateViewHolder also reads the card background
 * image address from DigitalGoldActivity.dgLandingData, and onBindViewHolder uses it with the
 * row's names, quantity, status and expiry date. Message text, action button and expiry label are
 * delegated to GiftStatusHelper. The row's button either opens a cancel bottom sheet for senders
 * or marks the card for acceptance for receivers, and both paths update the card's status fields
 * and hand the card to cancelListener.
 */
package unnamed

import com.squareup.picasso.Picasso
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fenlanix.android.HomeRevamp.repo.BottomSheetsRepo
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.components.TVInterMedium
import com.fenlanix.android.components.TVInterRegular
import com.fenlanix.android.components.TVInterSemiBold
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import com.fenlanix.android.digitalGold.models.ILGoldDashboardResponse.ILGolddashboardResponseData
import java.text.DecimalFormat
import java.util.ArrayList
import org.json.JSONObject

class GiftCardAdapter(
    private val context: Context,
    private val itemList: ArrayList<ILGolddashboardResponseData.GiftCardsData>,
    private val isReceiver: Boolean,
    val cancelListener : BottomSheetsRepo.CancelApplyGiftCard
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled in onCreateViewHolder, which RecyclerView runs for a holder before binding it, so
     * each bind sees the value read from landing data; stays null if the key is absent.
     */
    private var backgroundImageUrl: String? = null

    private val amountFormat = DecimalFormat("##,##,###.##", DigitalGoldActivity.decimalSymbols)

    private val quantityFormat = DecimalFormat("##,##,###.#", DigitalGoldActivity.decimalSymbols)

    val giftCardHelper = GiftStatusHelper()

    private val priceFormatter = AmountFormatter()

    private var imageLoader: Picasso = ZSBaseApplication.getInstance().imageLoader

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Each row gets its own view type, so a holder made for one position is not reused for another
     * and onCreateViewHolder runs once per position; viewType itself is ignored there.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val receiverNameFull =
            itemList[position].ReceiverName
        // The !! throws a NullPointerException when ReceiverName is null, before either layout is
        // filled.
        val receiverName =
            FormatUtils().pickNamePart(receiverNameFull!!, FormatUtils().firstNameMode)

        val senderrNameFull =
            itemList[position].SenderName
        val senderName =
            FormatUtils().pickNamePart(senderrNameFull!!, FormatUtils().firstNameMode)

        val phoneNumber =
            itemList[position].ReceiverMobileNumber
        val quantityString =
            itemList[position].Quantity

        // Quantity is trimmed and parsed, e.g. " 2.5 " gives 2.5; a null Quantity gives null,
        // which both branches turn into 0.0, and a non-numeric string throws
        // NumberFormatException.
        val quantity =
            quantityString?.trim()?.toDouble()

        when (holder) {

            is SenderViewHolder -> {

                // A non-empty address goes to Picasso when AppUtils.isValidUrl accepts it, and is
                // otherwise parsed as a Uri and loaded by Glide.
                if (!backgroundImageUrl.isNullOrEmpty()) {

                    if (AppUtils.isValidUrl(backgroundImageUrl))
                        imageLoader.load(backgroundImageUrl).into(holder.backgroundImage)
                    else
                        Glide.with(context).load(Uri.parse(backgroundImageUrl))
                            .into(holder.backgroundImage)

                } else {
                    // Here the address is null or empty, so Glide gets either null or a Uri parsed
                    // from the empty string.
                    Glide.with(context).load(backgroundImageUrl?.let { Uri.parse(it) }).into(holder.backgroundImage)
                }

                val expiryDate = itemList[position].ExpiryDate

                val amount: Double = quantity ?: 0.0

                val giftCardStatus = itemList[position].Status

                // BUILD MESSAGE
                holder.giftFromToField.text = giftCardHelper.buildGiftMessage(
                    context = context,
                    senderName = senderName,
                    receiverName = receiverName,
                    wtToShow = priceFormatter.formatWithLimit(amount),
                    isMyGift = true,
                    statusOfGift = giftCardStatus!!
                )

                // PHONE NUMBER DISPLAY (OR 0)
                holder.receiverPhone.text = if (giftCardStatus.isEmpty() || !giftCardStatus.equals(giftCardHelper.getStatusAccepted(), true)) {
                    // When the status is empty or differs, ignoring case, from the accepted
                    // status, the number is shown as is, null included; only an accepted card
                    // falls back to "0" for a missing number.
                    phoneNumber
                } else {
                    phoneNumber ?: "0"
                }

                // isReceiver is false whenever a SenderViewHolder is bound, since that holder is
                // only created in that case.
                giftCardHelper.bindActionButton(
                    context = context,
                    btn = holder.btnProceed,
                    status = giftCardStatus,
                    isMyGift = isReceiver
                )

                giftCardHelper.setExpiryLabel(
                    context = context,
                    expLabel = holder.expiryDateField,
                    status = giftCardStatus,
                    date = expiryDate!!,
                )

                holder.btnProceed.setOnClickListener {
                    // receiverName is the short form picked by FormatUtils, and position is the
                    // one captured at bind time.
                    showCancelDialog(receiverName, position, it)
                }
            }

            is ReceiverViewHolder -> {

                if (!backgroundImageUrl.isNullOrEmpty()) {

                    if (AppUtils.isValidUrl(backgroundImageUrl))
                        imageLoader.load(backgroundImageUrl).into(holder.backgroundImage)
                    else
                        Glide.with(context).load(Uri.parse(backgroundImageUrl))
                            .into(holder.backgroundImage)

                } else {
                    Glide.with(context).load(backgroundImageUrl?.let { Uri.parse(it) }).into(holder.backgroundImage)
                }

                val expiryDate = itemList[position].ExpiryDate

                val senderNameFull = itemList[position].SenderName
                val senderNameShort =
                    FormatUtils().pickNamePart(senderNameFull!!, FormatUtils().firstNameMode)

                val amount: Double = quantity ?: 0.0

                val giftCardStatus = itemList[position].Status

                // The ignoreCase equals accepts a null status without throwing, but the status !!
                // below then throws. The senders field is written only for cards not in the
                // accepted status.
                if (!giftCardStatus.equals(giftCardHelper.getStatusAccepted(), true)) {
                    holder.sendersField.text = senderNameShort
                }

                // BUILD MESSAGE
                holder.giftFromToField.text = giftCardHelper.buildGiftMessage(
                    context = context,
                    senderName = senderNameShort,
                    receiverName = receiverName,
                    wtToShow = priceFormatter.formatWithLimit(amount),
                    isMyGift = false,
                    statusOfGift = giftCardStatus!!
                )

                giftCardHelper.bindActionButton(
                    context = context,
                    btn = holder.btnProceed,
                    status = giftCardStatus,
                    isMyGift = isReceiver
                )

                giftCardHelper.setExpiryLabel(
                    context = context,
                    expLabel = holder.expiryDateField,
                    status = giftCardStatus,
                    date = expiryDate!!,
                )

                // Unlike the sender row, the button here acts on the card directly, with no
                // confirmation sheet.
                holder.btnProceed.setOnClickListener {
                    acceptGiftCard(position, it)
                }
            }

        }
    }

    /**
     * Opens the cancel bottom sheet for the card at position. When the sheet reports a cancel,
     * ToBeStatus and Status of the card it passes back both become the helper's value for false,
     * and that card is forwarded to the adapter's cancelListener.
     */
    private fun showCancelDialog(receiverName: String, position: Int, view: View) {
        BottomSheetsRepo().showCancelGiftCardBottomSheet(context, receiverName, itemList[position],object : BottomSheetsRepo.CancelApplyGiftCard {
            override fun cancelApplyGC(giftCardsData: ILGolddashboardResponseData.GiftCardsData) {
                giftCardsData.ToBeStatus = giftCardHelper.getAcceptedOrCancelledStatus(false)
                giftCardsData.Status = giftCardHelper.getAcceptedOrCancelledStatus(false)
                cancelListener.cancelApplyGC(giftCardsData)
            }
        })
    }

    //region AcceptGiftCard
    private fun acceptGiftCard(position: Int, view: View?) {
        // Updates the card in place: ToBeStatus gets the accepted-or-cancelled value for true,
        // while Status gets the in-process-or-cancelled value for true. The same cancelListener
        // callback used for cancelling then receives the updated card.
        Analytics.logEvent("Accept_Gift_Click", context)
        itemList[position].ToBeStatus = giftCardHelper.getAcceptedOrCancelledStatus(true)
        itemList[position].Status = giftCardHelper.getInProcessOrCancelledStatus(true)
        cancelListener.cancelApplyGC(itemList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Read on each holder creation; a missing key leaves the previously read value, or null,
        // in place.
        val landingData: JSONObject = DigitalGoldActivity.dgLandingData
        if (landingData.has("gift_background_img"))
            backgroundImageUrl = landingData.getString("gift_background_img")
        return if (isReceiver) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.il_gold_gift_card_reciever_row, parent, false)
            ReceiverViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.il_gold_gift_card_row, parent, false)
            SenderViewHolder(view)
        }
    }

    /**
     * Receiver row: adds the sender name field and has no phone field.
     */
    class ReceiverViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val backgroundImage: ImageView = view.findViewById(R.id.ivGiftBgImg)
        val expiryDateField: TVInterSemiBold = view.findViewById(R.id.tvExpiryDateField)
        val giftFromToField: TVInterRegular = view.findViewById(R.id.tvGiftFromToField)
        val btnProceed: TVInterMedium = view.findViewById(R.id.tvProceedBtn)
        val sendersField: TVInterSemiBold = view.findViewById(R.id.tvSendersFields)

    }

    /**
     * Sender row: shows the receiver's phone number and has no sender name field.
     */
    class SenderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val backgroundImage: ImageView = view.findViewById(R.id.ivGiftBgImg)
        val expiryDateField: TVInterSemiBold = view.findViewById(R.id.tvExpiryDateField)
        val giftFromToField: TVInterRegular = view.findViewById(R.id.tvGiftFromToField)
        val receiverPhone: TVInterMedium = view.findViewById(R.id.tvReciverPhoneNumber)
        val btnProceed: TVInterMedium = view.findViewById(R.id.tvProceedBtn)

    }

}
