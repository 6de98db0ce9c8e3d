/*
 * Runs the Aadhaar mobile-link step of KYC: it asks whether the registered mobile is linked to
 * Aadhaar and, if not, whether an alternate linked number exists. It then either posts a
 * verification request or opens the Aadhaar photo upload screen. All widgets are built in code and
 * appended to mainLayout in a fixed order: the first question, the alternate-number question, the
 * phone field, the explanatory text and then the button. The button's label acts as shared state:
 * while it reads upload_aadhar, a click launches the upload screen. Otherwise a click runs
 * isValid, which sends the request, and the outcome reaches the host activity through
 * onRequestSuccess.
 */
package com.fenlanix.android.KYC.Fragments

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.fenlanix.android.KYC.ResponseModel.AadharVerificationResponse
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TvOpenSansSemiBold
import com.fenlanix.android.docupload.activitys.GenericDocUploadActivity
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.views.FenlaNixProgressBarV2
import org.json.JSONObject
import unnamed.ApiKeys
import unnamed.Analytics
import androidx.core.content.ContextCompat
import unnamed.DrawableHelper
import unnamed.AppUtils
import unnamed.Logger2
import unnamed.NetworkUtils
import unnamed.FormFieldCallbacks
import unnamed.PhoneNumberField
import unnamed.PrefsUtil
import unnamed.PrimaryButton
import unnamed.YesNoOptionView

class FragKYCUpdate : BaseFragment() {
    private lateinit var rootView: View
    private lateinit var mainLayout: LinearLayout
    /**
     * First question. Its option values are "0" for yes and "1" for no, and isValid reads these
     * codes when it builds the request body.
     */
    private lateinit var rbYesNoWithRadio: YesNoOptionView
    /**
     * Alternate-number question with the same "0"/"1" codes. It starts hidden and is shown only
     * after "no" is chosen on the first question.
     */
    private lateinit var rbYesNoWithRadioAltNo: YesNoOptionView
    /**
     * Continue button. Listeners change only its background, which looks enabled or disabled, and
     * sometimes its label. The click listener stays attached throughout, so the checks in isValid
     * are what actually block a submission.
     */
    private lateinit var btCheckAvailOffer: PrimaryButton
    /**
     * Alternate phone input. It starts hidden and is shown only when the second question is
     * answered "yes".
     */
    private lateinit var etPhoneWidgetAlter: PhoneNumberField
    private lateinit var textWithoutNo: TvOpenSansSemiBold
    private lateinit var bckBtn: ImageView
    /**
     * Created only when a request is sent, so it stays null until then; both response callbacks
     * check for null before dismissing it.
     */
    private var progressBar: FenlaNixProgressBarV2? = null
    private val requestCode = 8
    override fun getScreenName(): String = "FragKYCUpdate"

    /**
     * Back press closes the whole host activity rather than popping this fragment.
     */
    private fun onBackButtonClick(view: View) {

        activity!!.finish()

    }

    override fun initialization(rootView: View) {
        mainLayout = rootView.findViewById<View>(R.id.mainLayout) as LinearLayout


        bckBtn = rootView.findViewById<View>(R.id.bckBtn) as ImageView

        bckBtn.setOnClickListener { view ->
            onBackButtonClick(
                view
            )
        }

        // The listeners below use btCheckAvailOffer, rbYesNoWithRadioAltNo, etPhoneWidgetAlter and
        // textWithoutNo, which are assigned later in this method. They must not fire during
        // construction or resetTextColors(), or the lateinit access throws.
        rbYesNoWithRadio = YesNoOptionView(
            mainLayout,
            "Is your registered mobile number linked with\nyour Aadhaar?", YesNoOptionView.Option(
                getString(R.string.yes),
                "0"
            ), YesNoOptionView.Option(
                getString(R.string.no),
                "1"
            ),
            object : YesNoOptionView.StatusListener {
                // The listener compares against the localized yes/no label strings, not the
                // "0"/"1" codes. Choosing "yes" undoes everything the alternate path may have
                // shown: it hides and resets the second question, hides and empties the phone
                // field, hides the note and restores the continue label.
                override fun empStatus(`val`: String?) {
                    if (`val`!!.equals(getString(R.string.yes), ignoreCase = true)) {

                        Analytics.trackEvent(
                            "AV",
                            "ML", "YES"
                        )
                        btCheckAvailOffer.background = DrawableHelper.getDrawable(
                            rootView.context,
                            R.drawable.button_background_new
                        )
                        // The second question is reset only if it was showing, so its earlier
                        // answer cannot change the request body later.
                        if (rbYesNoWithRadioAltNo.isViewVisible()) {
                            rbYesNoWithRadioAltNo.setViewVisibility(
                                false
                            )
                            rbYesNoWithRadioAltNo.resetSelection()
                            btCheckAvailOffer.background = DrawableHelper.getDrawable(
                                rootView.context,
                                R.drawable.button_background_new
                            )
                            rbYesNoWithRadioAltNo.unsetViewError(null)
                        }
                        etPhoneWidgetAlter.setContainerVisibility(View.GONE)
                        etPhoneWidgetAlter.clearError()
                        etPhoneWidgetAlter.setText("")
                        btCheckAvailOffer.background = DrawableHelper.getDrawable(
                            rootView.context,
                            R.drawable.button_background_new
                        )
                        if (textWithoutNo.visibility == View.VISIBLE) {
                            textWithoutNo.visibility = View.GONE
                        }
                        // Leaves upload mode when the user switches back to "yes", so the next
                        // click validates and submits instead of opening the upload screen.
                        if (btCheckAvailOffer.text == resources.getString(R.string.upload_aadhar)) {
                            btCheckAvailOffer.text = getString(R.string.str_continuee)
                            btCheckAvailOffer.background = DrawableHelper.getDrawable(
                                rootView.context,
                                R.drawable.button_background_new
                            )
                        }
                    } else if (`val`.equals(getString(R.string.no), true)) {
                        Analytics.trackEvent(
                            "AV",
                            "ML", "NO"
                        )
                        // Choosing "no" reveals the second question and greys the button until
                        // that question is answered.
                        rbYesNoWithRadioAltNo.setViewVisibility(
                            true
                        )
                        btCheckAvailOffer.background = DrawableHelper.getDrawable(
                            rootView.context,
                            R.drawable.button_pq_new_diaable
                        )
                    }
                }
            })
        rbYesNoWithRadio.setErrorMsg(getString(R.string.linked_aadahar_error))
        rbYesNoWithRadio.resetTextColors()


        rbYesNoWithRadioAltNo = YesNoOptionView(
            mainLayout,
            "Do you have any alternate number which is \nlinked to your Aadhaar?",
            YesNoOptionView.Option(
                getString(R.string.yes),
                "0"
            ), YesNoOptionView.Option(
                getString(R.string.no),
                "1"
            ),
            object : YesNoOptionView.StatusListener {
                override fun empStatus(`val`: String?) {
                    if (`val`!!.equals(getString(R.string.yes), ignoreCase = true)) {
                        Analytics.trackEvent(
                            "AV",
                            "AL", "YES"
                        )
                        // Choosing "yes" reveals the phone field and greys the button; the phone
                        // listener makes it look enabled again once 10 digits are typed.
                        etPhoneWidgetAlter.setContainerVisibility(View.VISIBLE)
                        btCheckAvailOffer.background = DrawableHelper.getDrawable(
                            rootView.context,
                            R.drawable.button_pq_new_diaable
                        )
                        if (textWithoutNo.visibility == View.VISIBLE) {
                            textWithoutNo.visibility = View.GONE
                        }
                        if (btCheckAvailOffer.text == resources.getString(R.string.upload_aadhar)) {
                            btCheckAvailOffer.text = getString(R.string.str_continuee)
                        }
                    } else if (`val`.equals(getString(R.string.no), ignoreCase = true)) {
                        Analytics.trackEvent(
                            "AV",
                            "AL", "NO"
                        )
                        btCheckAvailOffer.background = DrawableHelper.getDrawable(
                            rootView.context,
                            R.drawable.button_background_new
                        )
                        // Answering "no" switches the button into upload mode. onContinueClick
                        // checks this label to decide whether to launch the document upload
                        // screen.
                        btCheckAvailOffer.text = resources.getString(R.string.upload_aadhar)
                        textWithoutNo.visibility = View.VISIBLE
                        // Clears any half-typed alternate number, so a later switch back to "yes"
                        // starts from an empty field.
                        if (etPhoneWidgetAlter.isViewVisible()) {
                            etPhoneWidgetAlter.setContainerVisibility(View.GONE)
                            etPhoneWidgetAlter.clearError()
                            etPhoneWidgetAlter.setText("")
                            btCheckAvailOffer.background = DrawableHelper.getDrawable(
                                rootView.context,
                                R.drawable.button_background_new
                            )
                            textWithoutNo.visibility = View.VISIBLE
                        }
                    }
                }
            })
        rbYesNoWithRadioAltNo.setErrorMsg(getString(R.string.linked_aadahar_error))
        rbYesNoWithRadioAltNo.resetTextColors()
        rbYesNoWithRadioAltNo.setViewVisibility(false)


        etPhoneWidgetAlter = PhoneNumberField(
            mainLayout,
            object : FormFieldCallbacks.PhoneChangeListener {
                // Any earlier error is cleared on every change. At exactly 10 characters the
                // button looks enabled, and AppUtils.isValidPhone may then set an error. Below 10
                // it looks disabled, and lengths above 10 leave the background as it was.
                override fun onPhoneChanged(`val`: String) {
                    etPhoneWidgetAlter.clearError()
                    if (`val`.length == 10) {
                        btCheckAvailOffer.background = DrawableHelper.getDrawable(
                            rootView.context,
                            R.drawable.button_background_new
                        )
                        if (!AppUtils.isValidPhone(`val`))
                            etPhoneWidgetAlter.setError("Please enter a valid 10 digit mobile number")
                    }
                    if (`val`.length < 10) {
                        btCheckAvailOffer.background = DrawableHelper.getDrawable(
                            rootView.context,
                            R.drawable.button_pq_new_diaable
                        )
                    }
                }
            })
        etPhoneWidgetAlter.setContainerVisibility(View.GONE)


        // A plain text view is created here because the layout holds no view for it. setMargins
        // takes pixel values, so 5 and 2 are not scaled for screen density.
        textWithoutNo = TvOpenSansSemiBold(activity)
        textWithoutNo.setTextColor(
            ContextCompat.getColor(
                rootView.context,
                R.color.loc_heading
            )
        )
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(5, 0, 2, 0)
        textWithoutNo.layoutParams = params
        textWithoutNo.text =
            "Since your mobile number is not registered with\nAadhaar you can upload photo of your Aadhaar\ncard."
        textWithoutNo.layoutParams = params
        mainLayout.addView(textWithoutNo)
        textWithoutNo.visibility = View.GONE


        // The button is added last, so it sits below all the widgets above, and it starts with the
        // disabled look.
        btCheckAvailOffer = PrimaryButton(context, getString(R.string.str_continuee))
        btCheckAvailOffer.setAllCaps(false)
        btCheckAvailOffer.applyStyle()
        btCheckAvailOffer.setTextColor(ContextCompat.getColor(rootView.context, R.color.white))
        btCheckAvailOffer.background = DrawableHelper.getDrawable(
            rootView.context,
            R.drawable.button_pq_new_diaable
        )
        btCheckAvailOffer.applyLayout()
        mainLayout.addView(btCheckAvailOffer)
        // Clicks go to this fragment's onClick, which hands them to onContinueClick.
        btCheckAvailOffer.setOnClickListener(this)
    }

    /**
     * The checks run in order: the first question, then the alternate question, then the phone
     * field; the first failure stops the chain and the method returns false. Once all three pass,
     * it saves data, shows a progress bar and posts the request. It returns true whenever the
     * request was attempted, including when no network was found or an exception was logged.
     */
    override fun isValid(): Boolean
        {
            AppUtils.hideKeyboard(activity)
            if (activity != null) {
                if (rbYesNoWithRadio.isValid()) {
                    if (rbYesNoWithRadioAltNo.isValid()) {
                        if (etPhoneWidgetAlter.isValid()) {
                            saveData()
                            progressBar = FenlaNixProgressBarV2(activity, false)
                            progressBar!!.show()
                            try {
                                val url: String = ApiKeys.AADHAR_VERIFICATION_URL
                                val postData = JSONObject()
                                // The user id and the g-user id keys are both filled from
                                // PrefsUtil's userGid.
                                postData.put(
                                    ApiKeys.KEY_USER_ID,
                                    PrefsUtil.getInstance(activity).userGid
                                )
                                postData.put(
                                    ApiKeys.KEY_G_USER_ID,
                                    PrefsUtil.getInstance(activity).userGid
                                )
                                postData.put(ApiKeys.KEY_PLATFORM, "Android")
                                postData.put(
                                    ApiKeys.KEY_MOBILE_NUMBER,
                                    PrefsUtil.getInstance(activity).userMobile
                                )
                                // Traced example: first "1", second "0" and phone 9876543210 give
                                // has-alternate "1" with that number. First "0", or first "1" with
                                // second "1", give has-alternate "0" with an empty alternate
                                // number.
                                if (rbYesNoWithRadio.getValue()
                                        .equals("0")
                                ) // if yes then value is 0
                                {
                                    postData.put(ApiKeys.KEY_HAS_ALTERNATE_NUMBER, "0")
                                    postData.put(
                                        ApiKeys.KEY_ALTERNATE_NUMBER,
                                        ""
                                    )
                                } else if (rbYesNoWithRadio.getValue().equals("1")) {
                                    if (rbYesNoWithRadioAltNo.getValue().equals("0")) {
                                        postData.put(ApiKeys.KEY_HAS_ALTERNATE_NUMBER, "1")
                                        postData.put(ApiKeys.KEY_ALTERNATE_NUMBER, etPhoneWidgetAlter.getValue())
                                    } else {
                                        postData.put(ApiKeys.KEY_HAS_ALTERNATE_NUMBER, "0")
                                        postData.put(ApiKeys.KEY_ALTERNATE_NUMBER, "")
                                    }
                                }
                                // With no network, an alert is shown and the progress bar is
                                // dismissed at once, because no callback will arrive to close it.
                                if (NetworkUtils.isNetworkAvailable(context)) {

                                    hitApiRequestNoHeader(
                                        "Aadhar VerificationStepper", postData, url,
                                        AadharVerificationResponse::class.java, true
                                    )
                                } else {
                                    AppUtils.showNoNetworkAlert(context)
                                    progressBar!!.dismiss()
                                }
                            } catch (e: java.lang.Exception) {
                                Logger2.logException(e)
                            }
                            return true
                        }
                    }
                }
            }
            return false
        }

    /**
     * When the fragment is detached, activity is null and the click is ignored; otherwise
     * performclick receives the view and calls onContinueClick with it.
     */
    override fun onClick(view: View) {
        if (activity != null) {
            performclick(view) {
                onContinueClick(it)
            }
        }
    }

    private fun onContinueClick(view: View) {

        // Upload mode is chosen only by comparing the label text, so any other change to the label
        // text also changes this branch.
        if (btCheckAvailOffer.text == resources.getString(R.string.upload_aadhar)) {
            Analytics.trackEvent(
                "AV",
                "Body",
                btCheckAvailOffer.text.toString()
            )
            val intent = Intent(activity, GenericDocUploadActivity::class.java)
            intent.putExtra("productId", "11")
            intent.putExtra("eventGroup", "AadharUpload")
            intent.putExtra("category", "Aadhar")
            intent.putExtra(
                "Authorization",
                PrefsUtil.getInstance(context).accessToken
            )
            intent.putExtra("g_user_id", PrefsUtil.getInstance(context).userGid)
            intent.putExtra(
                "mobileNumber",
                PrefsUtil.getInstance(context).userMobile
            )
            intent.putExtra("version", "489")
            intent.putExtra("versionName", "7.5.0")

            // TextUtils.isEmpty skips trimming for an empty name. A whitespace-only name is
            // trimmed to empty and then reaches the finish path below.
            var names: String = PrefsUtil.getInstance(context).displayName
            if (!TextUtils.isEmpty(names)) {
                names = names.trim { it <= ' ' }
            }

            // split the stored name into first and last name
            val segNames = names.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // An empty name splits to a single empty string, which dropLastWhile removes, so the
            // array is empty and the activity finishes without launching the upload. For "first
            // middle last", firstName is "first", lastName is "middle" and "last" is dropped.
            if (segNames.size == 0) {
                activity!!.finish()
                return
            }
            intent.putExtra("firstName", segNames.get(0))
            // A single-word name is sent as both firstName and lastName.
            if (segNames.size > 1) {
                intent.putExtra("lastName", segNames.get(1))
            } else {
                intent.putExtra("lastName", segNames.get(0))
            }

            // The launch goes through the activity, so the result comes back to the host
            // activity's onActivityResult with this requestCode, not to this fragment.
            activity!!.startActivityForResult(intent, requestCode)
            return
        }

        // The analytics label is Body_ALT when the alternate question is showing, and Body
        // otherwise.
        if (rbYesNoWithRadioAltNo.isViewVisible())
            Analytics.trackEvent(
                "AV", "Body_ALT",
                btCheckAvailOffer.text.toString()
            )
        else Analytics.trackEvent("AV", "Body", btCheckAvailOffer.text.toString())


        // The boolean result is ignored, and any validation errors are left for the widgets to
        // display.
        isValid()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated without attaching to the container, and the widgets are built
        // immediately. The listeners and button styling read rootView.context, so initialization
        // must run after inflation.
        rootView = inflater.inflate(R.layout.frag_kyc_update_layout, container, false)
        Analytics.trackScreen("AadharValidationScreen")
        initialization(rootView)
        return rootView
    }

    /**
     * The host activity must implement FormCompleteListener, or the cast throws. An isError of
     * "0", matched ignoring case, reports "Success"; any other value reports "Fail". Both send the
     * same code 12 and the full response.
     */
    override fun onRequestSuccess(response: BaseResponse?) {
        if (activity != null && response != null) {
            if (response is AadharVerificationResponse) {
                if (response.data.isError.equals(
                        "0",
                        true
                    )
                ) {
                    (activity as BaseFragment.FormCompleteListener).onFormComplete(
                        12, "Success", response
                    )
                } else {
                    (activity as BaseFragment.FormCompleteListener).onFormComplete(
                        12, "Fail", response
                    )
                }
            }
            // The bar is dismissed only when the activity and response are both non-null.
            if (progressBar != null)
                progressBar!!.dismiss()
        }
    }

    /**
     * The base class handles the error first, then the bar from isValid is closed if it was ever
     * created.
     */
    override fun onRequestError(response: BaseResponse) {
        super.onRequestError(response)
        if (progressBar != null) progressBar!!.dismiss()
    }
}
