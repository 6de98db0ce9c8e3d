/*
 * Builds and shows modal bottom sheet dialogs for a radio-option picker, two identity mismatch
 * forms, reward and loader screens, contact details, detail confirmation, card deletion, gift-card
 * cancel and claim, and a notification prompt. Each show method inflates a view binding into a
 * BottomSheetDialog, expands it, wires click and dismiss listeners, and reports the user's choice
 * through one of the nested listener interfaces. The two mismatch forms keep their dialog, binding
 * and field widgets in instance fields, so that setError and dismissDialog can later update or
 * close the same sheet once the caller's verification result arrives. The showCrOpened and
 * enableNotificationOpened flags stop a second sheet of the same group from opening until the open
 * one is dismissed.
 */
package com.fenlanix.android.HomeRevamp.repo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.navigation.NavController
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenlanix.android.HomeRevamp.Model.AuthBridgeMsgData
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.digitalGold.models.ILGoldDashboardResponse.ILGolddashboardResponseData.GiftCardsData
import com.fenlanix.android.uicomponent.responseModel.KeyValueModel
import org.json.JSONException
import org.json.JSONObject
import unnamed.ActionButton
import unnamed.AmountFormatter
import unnamed.Analytics
import unnamed.BankInfo
import unnamed.ButtonClickListener
import unnamed.CancelGiftCardBsdBinding
import androidx.core.content.ContextCompat
import unnamed.ConfirmDetailsBsdBinding
import unnamed.ContactUsBsdBinding
import unnamed.DateFormatter
import unnamed.DeleteCardBsdBinding
import unnamed.DobFieldView
import unnamed.EmpTypeBsdBinding
import unnamed.EnableNotificationBsdBinding
import unnamed.SpanTextFormatter
import unnamed.FlowTypes
import unnamed.FormatUtils
import unnamed.GiftCardClaimedBsdBinding
import com.squareup.picasso.Picasso
import unnamed.JackpotLoaderBsdBinding
import unnamed.NameFieldController
import unnamed.NameMismatchBsdBinding
import unnamed.RadioOptionView
import unnamed.RemoteConfigManager
import unnamed.ScratchCardBsdBinding
import unnamed.StringCallback
import unnamed.UserSessionManager
import unnamed.dpToPxFromSystem
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * One instance carries state between a mismatch sheet's show call and the later setError or
 * dismissDialog call, so those calls must go to the same instance that opened the sheet.
 */
class BottomSheetsRepo {
    /**
     * Dialog of the most recently opened mismatch sheet; only the two mismatch methods assign it,
     * so setError and dismissDialog keep targeting that sheet even after it has been dismissed.
     */
    private var bsDialog: BottomSheetDialog? = null
    /**
     * Binding of the same mismatch sheet; setError does nothing while this or bsDialog is still
     * null.
     */
    private var bottomSheetBinding: NameMismatchBsdBinding? = null
    private var params: JSONObject? = null
    /**
     * Set to true when the picker or a mismatch sheet opens, and set back to false only by that
     * sheet's dismiss listener.
     */
    private var showCrOpened = false
    /**
     * Blocks a second notification prompt; it is cleared only when the open prompt is dismissed.
     */
    private var enableNotificationOpened = false
    /**
     * Created on first use, which is when a jackpot amount is formatted.
     */
    private val dgPriceFun: AmountFormatter by lazy { AmountFormatter() }
    /**
     * nameWidget and submitBtnWidget are created by both mismatch methods; dobWidget is created
     * only by showCCNameMismatchBSD, and that sheet's submit handler checks isInitialized before
     * reading any of them.
     */
    private lateinit var nameWidget: NameFieldController
    private lateinit var dobWidget: DobFieldView
    private lateinit var submitBtnWidget: ActionButton
    /**
     * Read from the application instance when this class is constructed; it loads the card image
     * in the delete-card sheet.
     */
    private val mImageLoader: Picasso = ZSBaseApplication.getInstance().imageLoader

    /**
     * Appends a 1dp horizontal line, wrapped in a padded LinearLayout, to the group. Each dp size
     * becomes pixels as dp * density + 0.5, truncated. At density 2.75 the line is 3px high
     * (3.25), the 5dp side padding is 14px and the 10dp vertical padding is 28px.
     */
    private fun addDivider(viewGroup: ViewGroup) {
        val container = LinearLayout(viewGroup.context)
        val view = View(container.context)
        val scale = viewGroup.resources.displayMetrics.density
        view.setBackgroundColor(ContextCompat.getColor(viewGroup.context, R.color.divide_line))

        val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (1 * scale + 0.5f).toInt()
        )

        container.setPadding((5 * scale + 0.5f).toInt(), (10 * scale + 0.5f).toInt(), (5 * scale + 0.5f).toInt(), (10 * scale + 0.5f).toInt())
        view.layoutParams = params
        container.addView(view)
        viewGroup.addView(container)
    }


    /**
     * Masks a word as its first non-blank character, upper-cased, followed by one X for every
     * character after the first. The X count comes from the untrimmed length, so "rahul" gives
     * "RXXXX" and " ab" gives "AXX". An empty or blank word gives "".
     */
    private fun getEncNameString(name: String): String {
        var returnVal = ""
        if (name.trim().isNotEmpty()) {
            returnVal = name.trim()[0].toString().uppercase(Locale.ROOT)
            for (i in 1 until name.length) {
                returnVal += "X"
            }
        }
        return returnVal
    }

    /**
     * Shows one radio row per entity. Tapping a row sends its value and its list index to
     * bsdListener and then closes the sheet. A row starts selected only when selectedEntity is
     * non-empty and equals that row's value. When listIcons is non-empty it is read at the same
     * index as listOfEntities, so it needs at least as many entries. categoryId 1 fixes the list
     * height, and categoryId 0 adds dividers between rows.
     */
    fun showEmpTypeBSD(context: Context, bsdListener: BottomSheetEmpListener, selectedEntity: String? = null, listOfEntities: ArrayList<KeyValueModel>, headerTxt: String? = null, listIcons: ArrayList<KeyValueModel>? = null, categoryId: Int = 0) {
        // showCrOpened is shared with both name mismatch sheets, so this sheet and those sheets
        // never open over each other. Each of these sheets clears the flag when it is dismissed.
        if (showCrOpened) return
        showCrOpened = true
        val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogThemeOffer)
        val bottomSheetBinding: EmpTypeBsdBinding = EmpTypeBsdBinding.inflate(LayoutInflater.from(context))
        bottomSheetDialog.setContentView(bottomSheetBinding.root)
        bottomSheetDialog.setOnDismissListener { showCrOpened = false }
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog.show()

        // Caps the list container at 200dp so a long list scrolls inside it instead of growing the
        // sheet.
        if (categoryId == 1) {
            val params = bottomSheetBinding.entitiesContainer.layoutParams
            params.height = dpToPxFromSystem(200)
            bottomSheetBinding.entitiesContainer.layoutParams = params
        }

        // A null or empty header keeps the layout's own title. The business proof title, compared
        // ignoring case, is swapped for a sheet-specific string. Any other header has its
        // asterisks removed, so "Employment Type*" becomes "Employment Type".
        if (!headerTxt.isNullOrEmpty()) {
            if (headerTxt.equals(context.getString(R.string.bussiness_proof_title), ignoreCase = true)) {
                bottomSheetBinding.tvHeader.text = context.getString(R.string.bussiness_proof_title_bsd)
            } else bottomSheetBinding.tvHeader.text = headerTxt.replace("*", "", false)
        }

        for (i in listOfEntities.indices) {
            val isSelected = !selectedEntity.isNullOrEmpty() && selectedEntity == listOfEntities[i].value
            // The two constructions differ only in the icon argument, which is null when no icon
            // list was given.
            if (listIcons.isNullOrEmpty()) RadioOptionView(bottomSheetBinding.radioGroup, listOfEntities[i], object : RadioOptionView.OnOptionClickListener {
                override fun btnClicked(value: String) {
                    // i is captured per loop pass, so each row reports its own position, for
                    // example 2 for the third entity.
                    bsdListener.submitBtnClicked(value, i)
                    bottomSheetDialog.dismiss()
                }
            }, isSelected, null, categoryId)
            else RadioOptionView(bottomSheetBinding.radioGroup, listOfEntities[i], object : RadioOptionView.OnOptionClickListener {
                override fun btnClicked(value: String) {
                    bsdListener.submitBtnClicked(value, i)
                    bottomSheetDialog.dismiss()
                }
            }, isSelected, listIcons[i].value, categoryId)

            // Dividers go only between rows: 4 entities get 3 dividers, and a single entity gets
            // none.
            if (categoryId == 0 && i < (listOfEntities.size - 1)) addDivider(bottomSheetBinding.radioGroup)
        }

    }


    /**
     * Name and date-of-birth correction form. It fills both fields with the previous values, marks
     * the mismatched ones from response, and on Continue validates both, locks the button behind a
     * loader and passes the values to bsdListener with isVerified false. The caller then reports
     * the outcome through setError, or closes the sheet with dismissDialog. context must be an
     * Activity, because dismissal can finish it.
     */
    fun showCCNameMismatchBSD(context: Context, nameToMatched: String, bsdListener: SubmitClickListener, retryCount: Int, response: AuthBridgeMsgData, nameValue: String, dobValue: String) {
        if (showCrOpened)
            return
        showCrOpened = true
        // Overwriting the shared fields points setError and dismissDialog at this new sheet.
        bsDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
        bottomSheetBinding = NameMismatchBsdBinding.inflate(LayoutInflater.from(context))

        bsDialog?.setContentView(bottomSheetBinding!!.root)
        bsDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bsDialog?.show()


        nameWidget = NameFieldController(
            bottomSheetBinding!!.linearLayout3,
            "Enter Name*",
            "Enter your full name as per PAN"
        )
        nameWidget.preFillingData(nameValue)  //for preset


        // Both ages stay 0 if remote config parsing throws. A value of "abc" for the minimum
        // throws before the maximum is read, so both stay 0. Empty strings fall back to 21 and 90.
        var minAge = 0
        var maxAge = 0
        val firebaseHelper: RemoteConfigManager = RemoteConfigManager.getInstance()

        try {
            val criteriaMin = firebaseHelper.loanMinAge
            minAge = if (criteriaMin.isEmpty()) 21 else firebaseHelper.loanMinAge.toInt()
            val criteriaMax = firebaseHelper.loanMaxAge
            maxAge = if (criteriaMax.isEmpty()) 90 else firebaseHelper.loanMaxAge.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        dobWidget = DobFieldView(
            bottomSheetBinding!!.linearLayout3,
            context.getString(R.string.ll_dob),
            context.getString(R.string.ll_dob_helper)
        )
        dobWidget.setMinAge(minAge)
        dobWidget.setMaxAge(maxAge)
        dobWidget.preFillingData(dobValue) //for preset

        bottomSheetBinding?.let {
            it.ivPan.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.pan_default))

            // A field counts as mismatched when its response text contains "not" in any case, for
            // example "Not Matched". If neither field matches this check, no highlight is set and
            // the title and subtitle keep their layout text.
            if (response.dateOfBirth?.contains("not", true) == true && response.name?.contains("not", true) == true) {
                nameWidget.showMismatch(true)
                dobWidget.showMismatch(true)
                it.tvTitle.text =  context.getString(R.string.name_dob_mismatch)
                it.tvSubtitle.text =  context.getString(R.string.name_dob_subtitle)
            } else if (response.name?.contains("not", true) == true){
                nameWidget.showMismatch(true)
                dobWidget.showMismatch(false)
                it.tvTitle.text =  context.getString(R.string.name_mismatch)
                it.tvSubtitle.text =  context.getString(R.string.name_subtitle)
            } else if (response.dateOfBirth?.contains("not", true) == true) {
                dobWidget.showMismatch(true)
                nameWidget.showMismatch(false)
                it.tvTitle.text =  context.getString(R.string.dob_mismatch)
                it.tvSubtitle.text = context.getString(R.string.dob_subtitle)
            }

            submitBtnWidget = ActionButton(
                bottomSheetBinding!!.linearLayout3,
                "Continue",
                object : ButtonClickListener {
                    override fun onItemClicked(value: String) {
                        // An invalid field stops submission here, with the button still enabled
                        // and no loader shown.
                        if (::nameWidget.isInitialized && !nameWidget.isValid()) {
                            return
                        }
                        if (::dobWidget.isInitialized && !dobWidget.isValid()) {
                            return
                        }
                        // The button is disabled and the loader shown before the callback, so
                        // repeated taps cannot submit again until setError re-enables the button.
                        submitBtnWidget.setButtonEnabled(false)
                        submitBtnWidget.showLoader(bottomSheetBinding!!.linearLayout3)
                        bsdListener.submitBtnClicked(
                            if (::nameWidget.isInitialized) nameWidget.getValue() else "",
                            if (::dobWidget.isInitialized) dobWidget.getValue() else "",
                            false
                        )
                    }
                }
            )

            // Cancelability is worked out once, while the sheet is built, from the button's
            // loading state at that moment.
            if (!submitBtnWidget.isLoading()) {
                bsDialog?.setCancelable(true)
            }
            else bsDialog?.setCancelable(false)

            it.tvTitle.visibility = View.VISIBLE
            it.tvMaskedName.visibility = View.GONE
            it.tvMaskedPanName.visibility = View.VISIBLE

            // Only the first and last words are masked, so "rahul kumar sharma" shows as "RXXXX
            // SXXXXXX". When the last split part is empty, as with a trailing space, only the
            // first word is shown.
            var encName = ""
            val namesSplit = nameToMatched.split(" ")
            encName = getEncNameString(namesSplit[0])
            if (namesSplit.size > 1 && namesSplit[namesSplit.size - 1].isNotEmpty()) {
                encName = encName + " " + getEncNameString(namesSplit[namesSplit.size - 1])
            }
            it.tvMaskedPanName.text = encName
        }

        // The error text becomes visible only after setError(null). Dismissing the sheet in that
        // state marks onboarding as skipped and finishes the host activity. Any other dismissal
        // only clears the flag.
        bsDialog?.setOnDismissListener {
            showCrOpened = false
            when (bottomSheetBinding!!.tvErrorMsg.visibility) {
                View.VISIBLE -> {
                    UserSessionManager.getInstance(context).setSkipOnboard(true)
                    (context as Activity).finish()
                }
            }

        }

    }

    /**
     * Name-only correction form. On Continue, the trimmed input is checked against nameToMatched.
     * On a match the sheet closes and reports nameToMatched with true. On a mismatch with
     * retryCount of 1 or less, it shows the loader and reports the typed name with false. With a
     * higher retryCount, a mismatch does nothing. Empty input shows a field error instead.
     */
    fun showCRNameMismatchBSD(context: Context, nameToMatched: String, bsdListener: BottomSheetListener, retryCount: Int, nameValue: String) {
        if (showCrOpened)
            return
        showCrOpened = true
        bsDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
        bottomSheetBinding = NameMismatchBsdBinding.inflate(LayoutInflater.from(context))

        bsDialog?.setContentView(bottomSheetBinding!!.root)
        bsDialog?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        bsDialog?.show()


        nameWidget = NameFieldController(
            bottomSheetBinding!!.linearLayout3,
            "Enter Name*",
            "Enter your full name as per PAN"
        )
        nameWidget.preFillingData(nameValue)  //for preset


        submitBtnWidget = ActionButton(
            bottomSheetBinding!!.linearLayout3,
            "Continue",
            object : ButtonClickListener {
                override fun onItemClicked(value: String) {
                    val name = nameWidget.getValue().trim()

                    if (name.isNotEmpty()) {
                        val nameCheckStatus = NameMatchLogic.checkExactNameMatch(name, nameToMatched)

                        if (nameCheckStatus) {
                            // The sheet is dismissed before the listener runs, so the dismiss
                            // listener has already cleared showCrOpened when the caller reacts.
                            bsDialog?.dismiss()
                            bsdListener.submitBtnClicked(nameToMatched, true)    //sending true as verified with logic
                        } else {
                            if (retryCount <= 1) {
                                submitBtnWidget.showLoader(bottomSheetBinding!!.linearLayout3)
                                bsdListener.submitBtnClicked(name.toString(), false)
                            }
                        }
                    } else {
                        nameWidget.setViewError(null, "Enter your full name as per PAN")
                    }
                }
            }
        )

        // Evaluated once at build time, in the same way as the other mismatch sheet.
        if (!submitBtnWidget.isLoading()) {
            bsDialog?.setCancelable(true)
        }
        else bsDialog?.setCancelable(false)

        // Unlike the name and date-of-birth sheet, this finishes the activity without marking
        // onboarding as skipped.
        bsDialog?.setOnDismissListener {
            showCrOpened = false
            if (bottomSheetBinding!!.tvErrorMsg.visibility == View.VISIBLE) {
                (context as Activity).finish()
            }
        }

        // This sheet writes the masked name into tvMaskedName, while the other mismatch sheet
        // writes it into tvMaskedPanName.
        bottomSheetBinding?.let {
            var encName = ""
            val namesSplit = nameToMatched.split(" ")
            encName = getEncNameString(namesSplit[0])
            if (namesSplit.size > 1 && namesSplit[namesSplit.size - 1].isNotEmpty()) {
                encName = encName + " " + getEncNameString(namesSplit[namesSplit.size - 1])
            }
            it.tvMaskedName.text = encName
        }
    }

    /**
     * Delivers the verification result to the open mismatch sheet and hides its loader first. A
     * null result is terminal: the button is hidden and disabled, the sheet becomes cancelable and
     * the error text is shown, so the next dismissal finishes the activity. A non-null result
     * highlights the mismatched fields again, resets the field hints and re-enables the button.
     * That branch reads dobWidget, which only showCCNameMismatchBSD creates, and needs a non-null
     * context whenever a field is reported as mismatched.
     */
    fun setError(it: AuthBridgeMsgData? = null, context: Context? = null){
        if (bsDialog != null && bottomSheetBinding != null){
            submitBtnWidget.hideLoader(bottomSheetBinding!!.linearLayout3)

            if (it == null){
                submitBtnWidget.setButtonEnabled(false)
                bsDialog?.setCancelable(true)
                submitBtnWidget.setButtonVisible(false)
                bottomSheetBinding!!.tvErrorMsg.visibility = View.VISIBLE
            } else{

                if (it.dateOfBirth?.contains("not", true) == true && it.name?.contains("not", true) == true) {
                    nameWidget.showMismatch(true)
                    dobWidget.showMismatch(true)
                    bottomSheetBinding!!.tvTitle.text =  context!!.getString(R.string.name_dob_mismatch)
                    bottomSheetBinding!!.tvSubtitle.text =  context.getString(R.string.name_dob_subtitle)
                } else if (it.name?.contains("not", true) == true){
                    nameWidget.showMismatch(true)
                    dobWidget.showMismatch(false)
                    bottomSheetBinding!!.tvTitle.text = context!!.getString(R.string.name_mismatch)
                    bottomSheetBinding!!.tvSubtitle.text =  context.getString(R.string.name_subtitle)
                } else if (it.dateOfBirth?.contains("not", true) == true) {
                    dobWidget.showMismatch(true)
                    nameWidget.showMismatch(false)
                    bottomSheetBinding!!.tvTitle.text =  context!!.getString(R.string.dob_mismatch)
                    bottomSheetBinding!!.tvSubtitle.text = context.getString(R.string.dob_subtitle)
                }

                nameWidget.setViewError( null, "Enter your full name as per PAN")
                dobWidget.setViewError( null, "Your DOB as per PAN card (DD/MM/YYYY)")
                submitBtnWidget.setButtonEnabled(true)
            }
        }
    }

    fun setNameMatchParams(params: JSONObject) {
        this.params = params
    }


    /**
     * Shows a full-screen sheet that cannot be dragged or cancelled, so it stays until the caller
     * dismisses the returned dialog. With a null amount it is a plain loader. With an amount it
     * shows a congratulation title and the formatted amount at 56sp. It returns null only when a
     * JSONException is caught.
     */
    fun showJackpotFullScreenLoaderBsd(context: Context, jackpotAmout: Int? = null): BottomSheetDialog? {

        try {
            val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
            val bottomSheetBinding = JackpotLoaderBsdBinding.inflate(LayoutInflater.from(context))
            bottomSheetDialog.setContentView(bottomSheetBinding.root)
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetDialog.behavior.isDraggable = false
            bottomSheetDialog.setCancelable(false)

            jackpotAmout?.let {
                bottomSheetBinding.tvTitle.text = context.getString(R.string.congratulations_jp)
                bottomSheetBinding.jackpotLayout.visibility = View.VISIBLE
                bottomSheetBinding.tvJackpotAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 56f)
                bottomSheetBinding.tvJackpotAmount.text = dgPriceFun.formatAmount(it.toDouble())
            }
            bottomSheetDialog.show()
            return bottomSheetDialog
        } catch (e: JSONException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    /**
     * Non-cancelable reward sheet that only its two buttons close. Texts and the image are applied
     * only when hiText is non-null; otherwise the layout defaults stay. Close reports ("view_gc",
     * false). View Reward logs an analytics event with its click source and then reports
     * ("view_gc", true). Any exception while building the sheet is recorded, and the sheet is not
     * shown.
     */
    fun showCongratulationScratchCardBottomSheet(context: Context, callBack: BottomSheetListener? = null, hiText: String? = null, congratsText: String? = null, scratchCard: String? = null, image: String? = null, jackpotText: String? = null) {
        val bottomSheetDialog: BottomSheetDialog
        val bottomSheetBinding: ScratchCardBsdBinding
        try {
            bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
            bottomSheetBinding = ScratchCardBsdBinding.inflate(LayoutInflater.from(context))
            bottomSheetDialog.setContentView(bottomSheetBinding.root)
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            hiText?.let {
                bottomSheetBinding.tvHi.text = it
                bottomSheetBinding.tvCongrats.text = congratsText
                bottomSheetBinding.tvScratchCard.text = scratchCard
                Glide.with(context).load(Uri.parse(image)).into(bottomSheetBinding.ivScratchCard)
                bottomSheetBinding.tvScratchCard.visibility = View.VISIBLE
                bottomSheetBinding.btnViewReward.text = jackpotText
            }

            bottomSheetDialog.setCancelable(false)
            // The empty listener makes the card clickable, so taps on it are consumed by the card
            // instead of reaching views underneath.
            bottomSheetBinding.cardContainer.setOnClickListener {

            }
            bottomSheetBinding.btnClose.setOnClickListener {
                callBack?.submitBtnClicked("view_gc", false)
                bottomSheetDialog.dismiss()
            }

            bottomSheetBinding.btnViewReward.setOnClickListener {
                val jackpotEventMap = HashMap<String, Any>()
                jackpotEventMap["Click_Source"] = "scratchcard_popup"
                Analytics.logEvent("DG_Reward_View", jackpotEventMap)
                callBack?.submitBtnClicked("view_gc", true)
                bottomSheetDialog.dismiss()
            }

            bottomSheetDialog.show()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * from selects the styling. A value of 1 keeps the layout defaults; any other value switches
     * to the yellow header, grey card and orange icons; 2 also adds the KYC failure texts and
     * hides the address row. Contact details come from a remote config JSON string. A missing key
     * throws JSONException, which is recorded, and the sheet is then not shown. Every dismissal
     * reports from as a string through singleStrListener.
     */
    fun showContactUSBsd(context: Context, from: Int = 0, singleStrListener: StringCallback) {
        val commonFunctions = FormatUtils()
        try {
            val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
            val bottomSheetBinding = ContactUsBsdBinding.inflate(LayoutInflater.from(context))
            bottomSheetDialog.setContentView(bottomSheetBinding.root)
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

            if (from != 1) {
                bottomSheetBinding.topIndicator.visibility = View.VISIBLE
                bottomSheetBinding.headerLayout.background = ContextCompat.getDrawable(context, R.drawable.bsd_top_l_r_cur_yellow_bg)
                bottomSheetBinding.defaultHeaderView.visibility = View.GONE
                bottomSheetBinding.contactCardLayout.background = ContextCompat.getDrawable(context, R.drawable.rect_corner_8dp_grey_bg)
                bottomSheetBinding.defaultFooterView.visibility = View.GONE
                val contactIconParams = bottomSheetBinding.ivContact.layoutParams
                // dpToPx(39) sets all three icons to the same square size.
                contactIconParams.height = commonFunctions.dpToPx(39)
                contactIconParams.width = commonFunctions.dpToPx(39)
                bottomSheetBinding.ivContact.layoutParams = contactIconParams
                bottomSheetBinding.ivContact.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.contact_orange))
                val mailIconParams = bottomSheetBinding.ivMail.layoutParams
                mailIconParams.height = commonFunctions.dpToPx(39)
                mailIconParams.width = commonFunctions.dpToPx(39)
                bottomSheetBinding.ivMail.layoutParams = mailIconParams
                bottomSheetBinding.ivMail.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.mail_orange))
                val locationIconParams = bottomSheetBinding.ivLocation.layoutParams
                locationIconParams.height = commonFunctions.dpToPx(39)
                locationIconParams.width = commonFunctions.dpToPx(39)
                bottomSheetBinding.ivLocation.layoutParams = locationIconParams
                bottomSheetBinding.ivLocation.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.location_orange))
                bottomSheetBinding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.dg_2E2400))
                bottomSheetBinding.tvMobile.setTextColor(ContextCompat.getColor(context, R.color.black))
                bottomSheetBinding.tvEmail1.setTextColor(ContextCompat.getColor(context, R.color.black))
                bottomSheetBinding.tvEmail2.setTextColor(ContextCompat.getColor(context, R.color.black))
                bottomSheetBinding.tvAddress.setTextColor(ContextCompat.getColor(context, R.color.black))
            }

            if (from == 2) {
                bottomSheetBinding.kycFailedLayout.visibility = View.VISIBLE
                bottomSheetBinding.tvTitle.text = "KYC Failed"
                bottomSheetBinding.tvSubtitle.text = "Sorry, you have exhausted maximum number of retries. Please reach out to us for manual KYC."
                bottomSheetBinding.tvAddress.visibility = View.GONE
                bottomSheetBinding.ivLocation.visibility = View.GONE
            }

            val firebaseHelper = RemoteConfigManager.getInstance()
            val details = firebaseHelper.contactUs
            // An empty config string keeps whatever contact texts the layout already holds.
            if (details.length > 0) {
                val obj = JSONObject(details)
                bottomSheetBinding.tvMobile.text = obj.getString("mobile")
                bottomSheetBinding.tvEmail1.text = obj.getString("email1")
                bottomSheetBinding.tvEmail2.text = obj.getString("email2")
                bottomSheetBinding.tvAddress.text = obj.getString("address")
            }

            bottomSheetDialog.setOnDismissListener {
                singleStrListener.onResult(from.toString())
            }

            // The number and the contact icon both open the dialer. Each email text composes to
            // itself, and the mail icon composes to the first email.
            bottomSheetBinding.tvMobile.setOnClickListener {
                openDialer(context, bottomSheetBinding)
            }
            bottomSheetBinding.tvEmail2.setOnClickListener {
                openMail(context, bottomSheetBinding, bottomSheetBinding.tvEmail2.text.toString())
            }
            bottomSheetBinding.tvEmail1.setOnClickListener {
                openMail(context, bottomSheetBinding, bottomSheetBinding.tvEmail1.text.toString())
            }
            bottomSheetBinding.ivContact.setOnClickListener {
                openDialer(context, bottomSheetBinding)
            }
            bottomSheetBinding.ivMail.setOnClickListener {
                openMail(context, bottomSheetBinding, bottomSheetBinding.tvEmail1.text.toString())
            }

            bottomSheetDialog.show()
        } catch (e: JSONException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. If no
     * app can handle it, startActivity throws and a message dialog is shown instead.
     */
    private fun openDialer(context: Context, bottomSheetBinding: ContactUsBsdBinding) {
        try {
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", bottomSheetBinding.tvMobile.text.toString(), null)))
        } catch (e: Exception) {
            AlertDialogHelper.showMessageDialog(
                bottomSheetBinding.root.context, "", bottomSheetBinding.root.context.getString(R.string.no_app_to_open_dialer),
                "OK"
            )
            e.printStackTrace()
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI lets only email apps respond. If none is installed, a
     * message dialog is shown instead.
     */
    private fun openMail(context: Context, bottomSheetBinding: ContactUsBsdBinding, email: String) {
        try {
            context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)))
        } catch (e: Exception) {
            AlertDialogHelper.showMessageDialog(
                bottomSheetBinding.root.context, "", bottomSheetBinding.root.context.getString(R.string.no_app_to_open_email), "OK"
            )
            e.printStackTrace()
        }
    }

    /**
     * Fills the summary by comparing each map key, ignoring case, with the FlowTypes keys. The
     * email value is written into pinField. A gender value of "0" selects the female icon, and any
     * other value, or no gender key, keeps the male icon. Confirm passes the button's label, and
     * edit passes the same map back so the caller can reopen editing with it.
     */
    fun showDetailsConfirmationBSD(
        context: Context,
        hashMap: HashMap<String, String>,
        bsdListener: TwoButtonsBottomSheetListener
    ) {
        val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
        val bottomSheetBinding = ConfirmDetailsBsdBinding.inflate(LayoutInflater.from(context))
        bottomSheetDialog.setContentView(bottomSheetBinding.root)
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetDialog.show()

        val flowTypes = FlowTypes()
        var genderImg = R.drawable.male_ico
        for (entry in hashMap) {
            if (entry.key.equals(flowTypes.nameKey, true)) bottomSheetBinding.greetingField.text = context.getString(R.string.greeting_template, entry.value)
            if (entry.key.equals(flowTypes.panKey, true)) bottomSheetBinding.panField.text = entry.value
            if (entry.key.equals(flowTypes.dobKey, true)) bottomSheetBinding.dobField.text = entry.value
            if (entry.key.equals(flowTypes.emailKey, true)) bottomSheetBinding.pinField.text = entry.value

            if (entry.key.equals(flowTypes.genderKey, true) && entry.value.equals("0", true)) genderImg = R.drawable.female_ico
        }
        bottomSheetBinding.genderIcon.setImageDrawable(ContextCompat.getDrawable(context, genderImg))

        bottomSheetBinding.confirmButton.setOnClickListener { v: View? ->
            bsdListener.btn1Pressed(bottomSheetBinding.confirmButton.text.toString())
            bottomSheetDialog.dismiss()
        }
        bottomSheetBinding.editButton.setOnClickListener { v: View? ->
            bsdListener.btn2Pressed(hashMap)
            bottomSheetDialog.dismiss()
        }
    }

    /**
     * The bank's small icon is the placeholder while the card image loads. Both buttons dismiss
     * before reporting: ("confirmed", true) or ("cancelled", false). A back press or outside tap
     * closes the sheet without calling btnListener.
     */
    fun showConfirmDeleteCardMtuzo(context: Context, cardImage: String, cardName: String, bankImage: String, btnListener: BottomSheetListener) {
        try {
            val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
            val bottomSheetBinding = DeleteCardBsdBinding.inflate(LayoutInflater.from(context))
            bottomSheetDialog.setContentView(bottomSheetBinding.root)
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

            mImageLoader.load(Uri.parse(cardImage)).placeholder(BankInfo.findSmallIcon(bankImage)).into(bottomSheetBinding.ivCard)
            bottomSheetBinding.tvCardName.text = FormatUtils().toTitleCase(cardName)

            bottomSheetBinding.btnConfirm.setOnClickListener { v: View? ->
                bottomSheetDialog.dismiss()
                btnListener.submitBtnClicked("confirmed", true)
            }

            bottomSheetBinding.btnCancel.setOnClickListener { v: View? ->
                bottomSheetDialog.dismiss()
                btnListener.submitBtnClicked("cancelled", false)
            }

            bottomSheetDialog.show()
        } catch (e: JSONException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Non-cancelable, so only Yes or No closes it. Yes passes the same giftData back to
     * cancelListener, and No just dismisses.
     */
    fun showCancelGiftCardBottomSheet(context: Context, receiverName: String, giftData: GiftCardsData, cancelListener: CancelApplyGiftCard) {
        try {
            val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
            val bottomSheetBinding = CancelGiftCardBsdBinding.inflate(LayoutInflater.from(context))
            bottomSheetDialog.setContentView(bottomSheetBinding.root)
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

            bottomSheetBinding.tvTitle.text = context.getString(R.string.template_bsd_title_txt, receiverName)
            bottomSheetBinding.btnYes.text = "Yes"
            bottomSheetBinding.btnNo.text = "No"

            bottomSheetBinding.btnYes.setOnClickListener { v: View? ->
                cancelListener.cancelApplyGC(giftData)
                bottomSheetDialog.dismiss()
            }

            bottomSheetBinding.btnNo.setOnClickListener { v: View? ->
                bottomSheetDialog.dismiss()
            }

            bottomSheetDialog.setCancelable(false)

            bottomSheetDialog.show()
        } catch (e: JSONException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Logs the viewed event and sets the guard before building the sheet. The same analytics map,
     * with the merged lead source parameters, is reused for the click events, so each click event
     * also carries those parameters plus CTA_Clicked. Every dismissal, by button or otherwise,
     * clears the guard and stores the current time.
     */
    fun showEnableNotificationBSD(context: Context, prefsUtil: UserSessionManager, dateAndTimeModule: DateFormatter) {
        if (enableNotificationOpened) return
        val prodViewedAction = HashMap<String, Any?>()
        // The map is still empty here, so it ends up holding only the returned lead source
        // parameters.
        prodViewedAction.putAll(SpanTextFormatter().putLeadSourceParams(prodViewedAction, prefsUtil))
        Analytics.logEvent("enable_notification_viewed", prodViewedAction)
        enableNotificationOpened = true
        val title = context.getString(R.string.notification_bsd_title)
        val subtitle = context.getString(R.string.notification_bsd_subtitle)
        val commonFunctions = FormatUtils()
        try {
            val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
            val bottomSheetBinding = EnableNotificationBsdBinding.inflate(LayoutInflater.from(context))
            bottomSheetDialog.setContentView(bottomSheetBinding.root)
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetDialog.window?.setBackgroundDrawableResource(R.drawable.translucent_design_bg)

            // remember when the prompt was last shown
            bottomSheetDialog.setOnDismissListener {
                enableNotificationOpened = false
                prefsUtil.setNotificationBsdShownAt(dateAndTimeModule.getCurrentDateTime())
            }

            bottomSheetBinding.tvTitle.text = title
            bottomSheetBinding.tvSubtitle.text = subtitle

            bottomSheetBinding.btnEnable.setOnClickListener { v: View? ->
                prodViewedAction["CTA_Clicked"] = "Enable"
                Analytics.logEvent("enable_notification_clicked", prodViewedAction)
                // Opens notification settings before dismissing, so the dismiss listener still
                // records the time when the user leaves.
                commonFunctions.openNotificationSettings(context)
                bottomSheetDialog.dismiss()
            }

            bottomSheetBinding.btnNotNow.setOnClickListener { v: View? ->
                prodViewedAction["CTA_Clicked"] = "Not Now"
                Analytics.logEvent("enable_notification_clicked", prodViewedAction)
                bottomSheetDialog.dismiss()
            }

            bottomSheetDialog.show()
        } catch (e: JSONException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    fun showGiftCardClaimedSuccessBottomSheet(context: Context, goldweight: String, navController: NavController? = null) {
        try {
            val bottomSheetDialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
            val bottomSheetBinding = GiftCardClaimedBsdBinding.inflate(LayoutInflater.from(context))
            bottomSheetDialog.setContentView(bottomSheetBinding.root)
            bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

            // goldweight must parse as a double. The pattern shows up to four decimals and drops
            // trailing zeros, so "1.50000" shows as 1.5 and "2" shows as 2.
            bottomSheetBinding.tvBalance.text = context.getString(R.string.dg_dashboard_vault_balance_template, DecimalFormat("########.####").format(goldweight.toDouble()))

            // Any dismissal, including the OK button, navigates to the gold vault when a
            // NavController is given.
            bottomSheetDialog.setOnDismissListener {
                navController?.navigate(R.id.il_gold_vault_fragment)
            }

            bottomSheetDialog.setCancelable(true)

            bottomSheetBinding.btnOk.setOnClickListener { v: View? ->
                bottomSheetDialog.dismiss()
            }

            bottomSheetDialog.show()
        } catch (e: JSONException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    /**
     * Closes the last mismatch sheet, and its dismiss listener then runs as usual.
     */
    fun dismissDialog() {
        bsDialog?.dismiss()
    }

    /**
     * Reverse lookup: returns the key of the first entry whose value equals str, or "" when none
     * matches. A matching entry must have a non-null key.
     */
    fun getKey(str: String, list: ArrayList<KeyValueModel>): String {
        for (i in list.indices) {
            if (str == list[i].value) return list[i].key!!
        }
        return ""
    }


    /**
     * Result callback for single-action sheets. Its meaning varies by sheet, as a label or name
     * plus a yes/verified flag.
     */
    interface BottomSheetListener {
        fun submitBtnClicked(`val`: String, isVerified: Boolean)
    }

    /**
     * Receives the gift card the user agreed to cancel.
     */
    interface CancelApplyGiftCard {
        fun cancelApplyGC(`val`: GiftCardsData)
    }

    /**
     * btn1Pressed receives the confirm label, and btn2Pressed receives the original details map
     * for editing.
     */
    interface TwoButtonsBottomSheetListener {
        fun btn1Pressed(selectedBtnTxt: String)
        fun btn2Pressed(data: HashMap<String, String>)
    }

    /**
     * Receives the entered name and date of birth from the name and date-of-birth sheet.
     */
    interface SubmitClickListener {
        fun submitBtnClicked(name: String, dob: String, isVerified: Boolean)
    }


    interface BottomSheetEmpListener {
        /**
         * showEmpTypeBSD always passes the row index, so -1 appears only when other callers omit
         * it.
         */
        fun submitBtnClicked(empType: String, position: Int = -1)
    }
}
