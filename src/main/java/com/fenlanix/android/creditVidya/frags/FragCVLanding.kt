/*
 * Shows the landing screen of a stepper flow: a loan amount, an optional image and a fixed grid of
 * steps built from a CVStepperResponse. A tap on a step becomes a numbered callback to the host
 * activity. setStepperData has to run before the view is created, because onCreateView inflates
 * only once and initialization reads cvStepperResponse at that moment. Taps come from
 * CVStepsAdapter through onClicked. stepperLandingPages then looks up the step in stepperDataMap,
 * checks the docStat values of its documents in a fixed order and calls FormCompleteListener or
 * FragCallBackInterface on the activity.
 */
package com.fenlanix.android.creditVidya.frags

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.base.BaseFragment.FormCompleteListener
import com.fenlanix.android.components.TvOpenSansBold
import com.fenlanix.android.components.TvOpenSansRegular
import com.fenlanix.android.creditVidya.model.CVStepperResponse
import com.fenlanix.android.creditVidya.model.StepperDataModel
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.views.CustomGridLayoutManager
import unnamed.ApiConstants
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.AppUtils
import unnamed.Analytics
import unnamed.CVStepsAdapter
import unnamed.Logger3

/**
 * Registers itself as the CVStepsAdapter listener, so each step tap in the grid comes back through
 * onClicked.
 */
class FragCVLanding : BaseFragment(), CVStepsAdapter.Listener {

    lateinit var loanAmountText: TvOpenSansBold
    lateinit var stepTitleText: TvOpenSansRegular
    lateinit var itemsRecyclerView: RecyclerView
    lateinit var scrollView: NestedScrollView
    lateinit var stepsAdapter: CVStepsAdapter
    lateinit var subtitleText: TvOpenSansRegular
    private var rootView: View? = null
    private var imageView: ImageView? = null
    companion object
    private var dialog: BottomSheetDialog? = null
    /**
     * Set only through setStepperData; initialization reads it once when the view is first built.
     */
    private var cvStepperResponse: CVStepperResponse? = null
    /**
     * Keyed by step id strings such as "1", "6" and "15", and read with !! on every tap that
     * checks documents, so it must be set before such a tap or the tap throws a
     * NullPointerException.
     */
    private var stepperDataMap: HashMap<String, StepperDataModel>? = null

    /**
     * Binds the views and fills them from cvStepperResponse; onCreateView calls it only on the
     * first inflate.
     */
    override fun initialization(view: View) {
        loanAmountText = view.findViewById(R.id.tvLoanAmt)
        stepTitleText = view.findViewById(R.id.tvStepTitle)
        subtitleText = view.findViewById(R.id.tvsubtitle)
        scrollView = view.findViewById(R.id.scrollView)
        imageView = view.findViewById(R.id.imageView)
        // The image is requested only when the response, its data and imgUrl are all present;
        // otherwise the ImageView keeps its layout default.
        if (cvStepperResponse!=null && cvStepperResponse!!.data!=null &&
            cvStepperResponse!!.data.imgUrl!=null){
            loadImage(cvStepperResponse!!.data.imgUrl)
        }
        if (cvStepperResponse!=null && cvStepperResponse!!.data!=null){
            // The subtitle is hidden in both branches, so only the amount view can be visible
            // after this block.
            if (cvStepperResponse!!.data.loanAmnt!=null){
                loanAmountText.visibility = View.VISIBLE
                subtitleText.visibility = View.GONE
                // The amount is the rupee symbol string resource followed by loanAmnt parsed with
                // parseIntSafeAlt and formatted with formatInt.
                val loanAmount = getString(R.string.rupee_symbol) + AppUtils.formatInt(
                    AppUtils.parseIntSafeAlt(cvStepperResponse!!.data.loanAmnt)
                )
                loanAmountText.setText(loanAmount)
            } else {
                loanAmountText.visibility = View.GONE
                subtitleText.visibility = View.GONE
            }
            // This check runs whatever the branch above chose. A loanAmnt whose formatted value is
            // "0" first makes the amount visible and then hides it again here, so the screen ends
            // with both views gone.
            if (AppUtils.formatInt(
                    AppUtils.parseIntSafeAlt(
                        cvStepperResponse!!.data.loanAmnt
                    )
                ).equals("0", true)
            ) {
                loanAmountText.visibility = View.GONE
                subtitleText.visibility = View.GONE
            }
            itemsRecyclerView = view.findViewById(R.id.rvItem)
            // The grid never scrolls vertically by itself; it sits inside the NestedScrollView,
            // which does the scrolling.
            val layoutManager = object : CustomGridLayoutManager(context) {
                override fun canScrollVertically() = false
            }
            itemsRecyclerView.layoutManager = layoutManager

            stepTitleText.text = requireActivity().getString(R.string.congrats_tit_pq)

            // Builds the adapter from additionSteps, with this fragment as the tap listener.
            stepsAdapter = CVStepsAdapter(
                requireActivity(),
                cvStepperResponse!!.data.additionSteps, this
            )
            stepsAdapter.setData(cvStepperResponse!!.data.productId,cvStepperResponse!!.data.loanAmnt)
            itemsRecyclerView.adapter = stepsAdapter
            // Keeps the grid from taking focus, since the root view requests focus in
            // onViewCreated to receive the back key.
            itemsRecyclerView.isFocusable = false
        } else {
            // Without stepper data, reports code -1 and the response, which may be null, to the
            // activity, but only while attached. The cast throws if the activity is not a
            // FormCompleteListener.
            if (activity != null) {
                (activity as FormCompleteListener).onFormComplete(
                    -1, "Success",
                    cvStepperResponse
                )
            }
        }
    }
    /**
     * Returns early if the ImageView was not bound or the fragment is detached.
     */
    private fun loadImage(imageUrl: String) {
        if (imageView == null || activity == null) return

        try {
            // Any Throwable from the loader is logged and swallowed, so a failed load leaves the
            // image empty instead of crashing the screen.
            ZSBaseApplication.getInstance().sessionManager.load(imageUrl)
                .into(imageView!!)
        } catch (t: Throwable) {
            Logger3.logException(t)
        }
    }

    override fun getScreenName(): String {
          return "FragCVLanding"
    }

    /**
     * The id is the step id given by the adapter; it is passed on unchanged.
     */
    override fun onClicked(id: String) {
      stepperLandingPages(id)
    }

    /**
     * Maps a step id to a callback code. A document counts when its docStat is "0" or "1". The
     * first counted document, in the order of the if chain, decides the code, so later documents
     * matter only when earlier ones are missing or have another status. A step id not listed here,
     * or a step with no counted document, sends nothing.
     */
    private fun stepperLandingPages(docId: String) {
        when (docId) {
            "1" -> {
                // The product id falls back to "0" and the lender name to an empty string when the
                // response or its data is null.
                Analytics.trackEvent(
                    "PL_KYCClicked",
                    cvStepperResponse?.data?.productId ?: "0",cvStepperResponse?.data?.nbfcName ?: ""
                )
               // A missing step or document entry yields a null status, which the checks below
               // treat as not counted.
               val uploadDocStatus =  stepperDataMap!!.get("1")?.otherDocStatus?.get("2")?.docStat
                val uploadDocStatus1 =   stepperDataMap!!.get("1")?.otherDocStatus?.get("22")?.docStat
                if (uploadDocStatus != null && (uploadDocStatus.equals("0") || uploadDocStatus.equals(
                        "1"))){
                    (activity as FormCompleteListener).onFormComplete(
                        2,
                        "Success",
                        null
                    )
                }  else if (uploadDocStatus1 != null && (uploadDocStatus1.equals("0") || uploadDocStatus1.equals("1"))){
                    (activity as FormCompleteListener).onFormComplete(
                        55,
                        "Success",
                        null
                    )
                } else if(stepperDataMap!!.get("1")?.isActive.equals("1")){
                    (activity as FormCompleteListener).onFormComplete(
                        1,
                        "Success", null )
                }
            }
            "6" -> {
                // Eight statuses are read, but the chain checks them in the order 7, 8, 11, 12,
                // 19, 18, 2, 22. For example, with 7 null, 8 "2" and 11 "0", the result is code 5.
                val uploadDocStatus = stepperDataMap!!.get("6")?.otherDocStatus?.get("7")?.docStat
                val uploadDocStatus1 = stepperDataMap!!.get("6")?.otherDocStatus?.get("8")?.docStat
                val uploadDocStatus2 = stepperDataMap!!.get("6")?.otherDocStatus?.get("11")?.docStat
                val uploadDocStatus3 = stepperDataMap!!.get("6")?.otherDocStatus?.get("19")?.docStat
                val uploadDocStatus4 = stepperDataMap!!.get("6")?.otherDocStatus?.get("18")?.docStat
                val uploadDocStatus5 = stepperDataMap!!.get("6")?.otherDocStatus?.get("12")?.docStat
                val uploadDocStatus6 = stepperDataMap!!.get("6")?.otherDocStatus?.get("2")?.docStat
                val uploadDocStatus7 = stepperDataMap!!.get("6")?.otherDocStatus?.get("22")?.docStat
                if (uploadDocStatus != null && (uploadDocStatus.equals("0", true) || uploadDocStatus.equals("1", true))){
                    (activity as FormCompleteListener).onFormComplete(3,
                        "Success", null)
                } else if (uploadDocStatus1 != null && (uploadDocStatus1.equals("0", true) || uploadDocStatus1.equals("1", true))){
                    (activity as FormCompleteListener).onFormComplete(4,
                        "Success", null)
                } else if (uploadDocStatus2 != null && (uploadDocStatus2.equals("0", true) || uploadDocStatus2.equals("1", true))){
                    (activity as FormCompleteListener).onFormComplete(5,
                        "Success", null)
                } else if (uploadDocStatus5 != null && (uploadDocStatus5.equals("0", true) || uploadDocStatus5.equals("1", true))){
                    (activity as FormCompleteListener).onFormComplete(20,
                        "Success", null)
                } else if (uploadDocStatus3 != null && (uploadDocStatus3.equals("0", true) || uploadDocStatus3.equals("1", true))){
                    (activity as FormCompleteListener).onFormComplete(28,
                        "Success", null)
                } else if (uploadDocStatus4 != null && (uploadDocStatus4.equals("0", true) || uploadDocStatus4.equals("1", true))){
                    (activity as FormCompleteListener).onFormComplete(30,
                        "Success", null)
                } else if (uploadDocStatus6 != null && (uploadDocStatus6.equals("0", true) || uploadDocStatus6.equals("1", true))){
                    (activity as FormCompleteListener).onFormComplete(28,
                        "Success", null)
                } else if (uploadDocStatus7 != null && (uploadDocStatus7.equals("0", true) || uploadDocStatus7.equals("1", true))){
                    (activity as FormCompleteListener).onFormComplete(28,
                        "Success", null)
                }
            }
            "9" -> {
                (activity as FormCompleteListener).onFormComplete(6,
                    "Success", null)
            }
            "13" ->{
                Analytics.trackEvent(
                    "PL_Finalloanofferlanded",
                    cvStepperResponse?.data?.productId ?: "0",cvStepperResponse?.data?.nbfcName ?: ""
                )
                (activity as FormCompleteListener).onFormComplete(
                    23,
                    "Success", null
                )
            }
            "15" ->{
                Analytics.trackEvent(
                    "PL_BankDetailsLanded",
                    cvStepperResponse?.data?.productId ?: "0",cvStepperResponse?.data?.nbfcName ?: ""
                )
                // Step 15 checks documents 7, 16 and 23 in that order and sends codes 3, 33 and
                // 68.
                val uploadDocStatus2 =   stepperDataMap!!.get("15")?.otherDocStatus?.get("7")?.docStat
                val uploadDocStatus3 =   stepperDataMap!!.get("15")?.otherDocStatus?.get("16")?.docStat
                val uploadDocStatus4 =   stepperDataMap!!.get("15")?.otherDocStatus?.get("23")?.docStat
                // Steps 15, 32, 36 and 45 go through FragCallBackInterface, which, unlike
                // FormCompleteListener, takes a bundle. It carries the step's workflow master id
                // and the id of the document that matched.
                if (uploadDocStatus2 != null && (uploadDocStatus2.equals("0") || uploadDocStatus2.equals("1"))){
                    // Each branch builds its own Bundle, so only the matched document's id is
                    // sent.
                    val bundle = Bundle()
                    bundle.putString(
                        ApiConstants.KEY_WORKFLOW_MASTER_ID,
                        stepperDataMap!!.get("15")?.workFlowMasterId
                    )
                    // A missing step entry or document puts a null string under the key rather
                    // than skipping it.
                    bundle.putString(
                        ApiConstants.KEY_DOC_ID,
                        stepperDataMap!!.get("15")?.otherDocStatus?.get("7")?.id
                    )
                    (activity as FragCallBackInterface).onFormComplete(
                        3, "Success",
                        null, bundle
                    )
                }else if (uploadDocStatus3 != null && (uploadDocStatus3.equals("0") || uploadDocStatus3.equals(
                        "1"))){
                    val bundle = Bundle()
                    bundle.putString(
                        ApiConstants.KEY_WORKFLOW_MASTER_ID,
                        stepperDataMap!!.get("15")?.workFlowMasterId
                    )
                    bundle.putString(
                        ApiConstants.KEY_DOC_ID,
                        stepperDataMap!!.get("15")?.otherDocStatus?.get("16")?.id
                    )
                    (activity as FragCallBackInterface).onFormComplete(
                        33,
                        "Success", null,bundle
                    )
                }else if (uploadDocStatus4 != null && (uploadDocStatus4.equals("0") || uploadDocStatus4.equals("1"))){
                    val bundle = Bundle()
                    bundle.putString(
                        ApiConstants.KEY_WORKFLOW_MASTER_ID,
                        stepperDataMap!!.get("15")?.workFlowMasterId
                    )
                    bundle.putString(
                        ApiConstants.KEY_DOC_ID,
                        stepperDataMap!!.get("15")?.otherDocStatus?.get("23")?.id
                    )
                    (activity as FragCallBackInterface).onFormComplete(
                        68,
                        "Success",null, bundle)
                }
            }
            "26" ->{
                (activity as FormCompleteListener).onFormComplete(59,
                    "Success", null)
            }
            "28" ->{
                (activity as FormCompleteListener).onFormComplete(80,
                    "Success", null)
            }
            "32" -> {
                // Step 32 has a single document, 35; any other status sends nothing.
                val uploadDocStatus =   stepperDataMap!!.get("32")?.otherDocStatus?.get("35")?.docStat
                if (uploadDocStatus != null && (uploadDocStatus.equals("0") || uploadDocStatus.equals("1"))){
                    val bundle = Bundle()
                    bundle.putString(
                        ApiConstants.KEY_WORKFLOW_MASTER_ID,
                        stepperDataMap!!.get("32")?.workFlowMasterId
                    )
                    bundle.putString(
                        ApiConstants.KEY_DOC_ID,
                        stepperDataMap!!.get("32")
                            ?.otherDocStatus?.get("35")?.id
                    )
                    (activity as FragCallBackInterface).onFormComplete(
                        41,
                        "Success", null,bundle)
                }
            }
            "36" ->{
                Analytics.trackEvent(
                    "PL_Referencedetails_Clicked",
                    cvStepperResponse?.data?.productId ?: "0",cvStepperResponse?.data?.nbfcName ?: ""
                )
                // Step 36 has a single document, 31, reported with code 48 through the bundle
                // interface.
                val uploadDocStatus =   stepperDataMap!!.get("36")
                    ?.otherDocStatus?.get("31")?.docStat
                if (uploadDocStatus != null && (uploadDocStatus.equals("0") || uploadDocStatus.equals("1"))){
                    val bundle = Bundle()
                    bundle.putString(
                        ApiConstants.KEY_WORKFLOW_MASTER_ID,
                        stepperDataMap!!.get("36")?.workFlowMasterId
                    )
                    bundle.putString(
                        ApiConstants.KEY_DOC_ID,
                        stepperDataMap!!.get("36")?.otherDocStatus?.get("31")?.id
                    )
                    (activity as FragCallBackInterface).onFormComplete(
                        48,
                        "Success", null,bundle
                    )
                }
            }
            "40" -> {
                Analytics.trackEvent(
                    "PL_Emandatelanded",
                    cvStepperResponse?.data?.productId ?: "0",cvStepperResponse?.data?.nbfcName ?: ""
                )
               // Step 40 sends code 57 only when document 19 is counted; the analytics event is
               // sent on every tap regardless.
               val uploadDocStatus =   stepperDataMap!!.get("40")?.otherDocStatus?.get("19")?.docStat
                if (uploadDocStatus != null && (uploadDocStatus.equals("0", true) || uploadDocStatus.equals(
                        "1", true))){
                    (activity as FormCompleteListener).onFormComplete(57,
                        "Success", null)
                }
            }
            "42" ->{
                Analytics.trackEvent(
                    "PL_Finalloanofferapplied",
                    cvStepperResponse?.data?.productId ?: "0",cvStepperResponse?.data?.nbfcName ?: ""
                )
                (activity as FormCompleteListener).onFormComplete(88,
                    "Success", null)
            }
            "44" ->{
                (activity as FormCompleteListener).onFormComplete(84,
                    "Success", null)
            }
            "45" -> {
                // Step 45 sends code 85 without checking any docStat.
                val bundle = Bundle()
                bundle.putString(
                    ApiConstants.KEY_WORKFLOW_MASTER_ID,
                    stepperDataMap!!.get("15")?.workFlowMasterId
                )
                bundle.putString(
                    ApiConstants.KEY_DOC_ID,
                    stepperDataMap!!.get("15")?.otherDocStatus?.get("16")?.id
                )
                (activity as FragCallBackInterface).onFormComplete(
                    85,
                    "Success", null,bundle)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view is cached in rootView and returned on later calls, so initialization
        // runs once per fragment instance and later data changes are not drawn.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pq_pq_stepper_layout, container, false)
            initialization(rootView!!)
        }
        return rootView
    }

    /**
     * Empty: this screen reacts to no request result.
     */
    override fun onRequestSuccess(baseResponse: BaseResponse) {
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Needs request code 101 and a first result of granted; an empty grantResults array, as on
        // a cancelled request, is ignored.
        if (requestCode == 101
            && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            dialog?.let { dialog!!.dismiss() }
        }
    }

    /**
     * A getter, so each read builds a new listener; onViewCreated reads it once.
     */
    private val onKeyListener
        get() = View.OnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                // The back key press finishes the host activity and consumes the event. Other
                // keys, and the back key's up event, return false so normal handling goes on.
                requireActivity().finish()
                dialog?.let { dialog?.setCancelable(true) }
                dialog?.dismiss()
                return@OnKeyListener true
            }
            false
        }

    /**
     * Stores both references as given; call it before the fragment creates its view, because
     * initialization reads the response only on the first inflate.
     */
    fun setStepperData(cvStepperResponse: CVStepperResponse?, stepperDataMap: HashMap<String,
            StepperDataModel>?){
        this.cvStepperResponse = cvStepperResponse
        this.stepperDataMap = stepperDataMap
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root view must be focusable and focused, or its key listener does not receive the
        // back key.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        requireView().setOnKeyListener(onKeyListener)
    }

}
