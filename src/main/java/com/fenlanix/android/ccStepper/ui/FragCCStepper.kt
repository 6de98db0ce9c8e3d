/*
 * Shows a list of extra steps taken from a serialized stepper response passed in the fragment
 * arguments, with a loan amount header and an image above it, and sends taps on a step to the
 * hosting activity. onCreateView inflates the layout once, reads the response and step-model map
 * from the arguments, then calls initialization, which fills the header and binds the adapter. The
 * adapter reports taps through onClicked, and stepperLandingPages turns the step id into a result
 * code for the activity's onFormComplete. A key listener on the root view finishes the activity
 * when Back is pressed.
 */
package com.fenlanix.android.ccStepper.ui

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenlanix.android.R
import com.fenlanix.android.application.ZSBaseApplication
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.ccStepper.adapters.CCStepperAdapter
import com.fenlanix.android.ccStepper.viewmodels.CCSharedViewModel
import com.fenlanix.android.components.TvOpenSansBold
import com.fenlanix.android.components.TvOpenSansRegular
import com.fenlanix.android.creditVidya.model.CVStepperResponse
import com.fenlanix.android.creditVidya.model.DocStatusDataModel
import com.fenlanix.android.creditVidya.model.StepperDataModel
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.views.CustomGridLayoutManager
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import dagger.android.support.AndroidSupportInjection
import unnamed.AppUtils
import com.fenlanix.android.base.FragCallBackInterface
import dagger.android.HasAndroidInjector
import unnamed.Logger2
import unnamed.PrefsUtil
import unnamed.ViewModelFactory

/**
 * Implements the adapter's item listener, so the adapter, which gets this instance as its third
 * argument, reports taps to onClicked.
 */
class FragCCStepper : BaseFragment(), HasAndroidInjector,
    CCStepperAdapter.CcStepperItemListener {
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>
    /**
     * Gives child components the injected dispatcher, so they can be injected through this
     * fragment.
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelFactory

    @Inject
    lateinit var prefsUtil: PrefsUtil

    /**
     * Cached across view recreation: onCreateView inflates and initializes only while this is
     * null, so initialization runs once per fragment instance.
     */
    private var rootView: View? = null
    private lateinit var rvItem: RecyclerView
    private lateinit var tvLoanAmt: TvOpenSansBold
    private lateinit var tvSubTitle: TvOpenSansRegular
    private lateinit var tvStepTitle: TvOpenSansRegular
    /**
     * Set from the "stepperResponse" argument before initialization runs. If it or its data is
     * null, initialization reports completion instead of building the list.
     */
    private var cvStepperResponse: CVStepperResponse? = null
    /**
     * Keyed by step id. It is only read for id "1", and that read uses !!, so tapping step "1"
     * needs this argument to be present.
     */
    private var stepperDataModelHashMap: HashMap<String, StepperDataModel>? = null
    private var dialog: BottomSheetDialog? = null
    private lateinit var scrollView: NestedScrollView
    private var imageView:ImageView?=null
    private lateinit var ccStepperAdapter: CCStepperAdapter
    private lateinit var ccSharedViewModel: CCSharedViewModel
    override fun getScreenName(): String? {
        return "FragCCLanding"
    }

    override fun initialization(rootView: View) {
        tvLoanAmt = rootView.findViewById(R.id.tvLoanAmt)
        tvStepTitle = rootView.findViewById(R.id.tvStepTitle)
        tvSubTitle = rootView.findViewById(R.id.tvsubtitle)
        scrollView = rootView.findViewById(R.id.scrollView)
        imageView=rootView.findViewById(R.id.imageView)

        if (cvStepperResponse != null) {
            if(cvStepperResponse!!.data!=null) {
                val imgUrl = cvStepperResponse!!.data.imgUrl
                loadImage(imgUrl)
            }
        }

        // Header rule: a non-null loanAmnt is parsed, formatted and shown after the rupee symbol,
        // and the subtitle is hidden in every branch.
        if (cvStepperResponse != null && cvStepperResponse!!.data != null) {
            if (cvStepperResponse!!.data.loanAmnt != null) {
                tvLoanAmt.visibility = View.VISIBLE
                tvSubTitle.visibility = View.GONE
                tvLoanAmt.text = getString(R.string.rupee_symbol) + AppUtils.formatInt(
                    AppUtils.parseIntSafeAlt(cvStepperResponse!!.data.loanAmnt)
                )
            } else {
                tvLoanAmt.visibility = View.GONE
                tvSubTitle.visibility = View.GONE
            }
            // Runs after the block above and overrides it. If the formatted amount reads "0", for
            // example when the parsed value is zero, the amount is hidden even though loanAmnt was
            // present.
            if (AppUtils.formatInt(
                    AppUtils.parseIntSafeAlt(
                        cvStepperResponse!!.data.loanAmnt
                    )
                ).equals("0", true)
            ) {
                tvLoanAmt.visibility = View.GONE
                tvSubTitle.visibility = View.GONE
            }
            rvItem = rootView.findViewById(R.id.rvItem)
            val context: Context? = getContext()
            // The title's placeholder gets the number of additional steps as text, so three steps
            // put "3" into congrats_tit_cc.
            tvStepTitle.text = String.format(
                getString(R.string.congrats_tit_cc),
                ("" + cvStepperResponse!!.data.additionSteps.size)
            )
            // Vertical scrolling is turned off so the list lays out at full height and the
            // surrounding NestedScrollView does the scrolling.
            val linearLayoutManager =
                object : CustomGridLayoutManager(
                    context
                ) {
                    override fun canScrollVertically(): Boolean {
                        return false //rvItem does not scroll vertically
                    }
                }
            rvItem.layoutManager = linearLayoutManager
            ccStepperAdapter = CCStepperAdapter(
                requireActivity(),
                cvStepperResponse!!.data.additionSteps, this
            )
            // Besides the steps, the adapter receives the response's nbfcId and the raw loan
            // amount string.
            ccStepperAdapter.setData(
                cvStepperResponse!!.data.nbfcId,
                cvStepperResponse!!.data.loanAmnt
            )
            rvItem.adapter = ccStepperAdapter
            rvItem.isFocusable = false
        } else {
            // With no response data, the activity is told at once with code -1 and the response as
            // it is. The cast requires the activity to implement FormCompleteListener.
            if (activity != null) {
                (activity as BaseFragment.FormCompleteListener?)!!.onFormComplete(-1, "Success",cvStepperResponse)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate, so the injected factory and prefs are set
        // before any lifecycle code uses them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The root view must be focusable in touch mode and hold focus, or its key listener never
        // receives the Back key.
        requireView().isFocusableInTouchMode = true
        requireView().requestFocus()
        requireView().setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        // Back finishes the activity, then closes the dialog if one exists, and
                        // returns true to consume the key. Other keys fall through to false.
                        requireActivity().finish()
                        if (dialog != null) {
                            dialog!!.setCancelable(true)
                            dialog!!.dismiss()
                        }
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cc_stepper_layout, container, false)
            // The view model is scoped to this fragment and built by the injected factory.
            ccSharedViewModel = ViewModelProvider(
                this,
                viewModelProvidersFactory
            )[CCSharedViewModel::class.java]
            val args = arguments
            // The shared step position is set to 6 each time the view is first built.
            ccSharedViewModel.setCurrentStepPosition(6)
            if (args != null && args.containsKey("stepperResponse")) {
                cvStepperResponse =
                    args.getSerializable("stepperResponse") as CVStepperResponse?
            }


            if (args != null && args.containsKey("stepperDataModelHashMap")) {
                stepperDataModelHashMap =
                    args.getSerializable("stepperDataModelHashMap") as HashMap<String, StepperDataModel>
            }

            // Called only after the arguments are read, because initialization depends on
            // cvStepperResponse.
            initialization(rootView!!)
        }
        return rootView
    }

    override fun onClicked(
        id: String
    ) {
       stepperLandingPages(id)
    }

    // Opens the screen that belongs to the tapped step
    private fun stepperLandingPages(nbfcId:String){

        // The fragment's own arguments are reused, or an empty Bundle if there are none, and
        // passed unchanged with every result.
        var bundle = arguments
        bundle = bundle ?: Bundle()

        // The id from the adapter is mapped to a result code. For "1", the result is 2 when
        // document "2" of model "1" has docStat "0" or "1", otherwise 1 when isActive is "1",
        // otherwise nothing is sent. "9" sends 6 and "40" sends 65. Any other id does nothing.
        when (nbfcId) {
            "1" -> {

                // The !! throws if the map argument was never supplied.
                val ccCreditCardData: StepperDataModel? = stepperDataModelHashMap!!["1"]
                val docCreditCard: DocStatusDataModel? = ccCreditCardData?.otherDocStatus?.get("2")
                val docStat = docCreditCard?.docStat
                if (docStat != null && (docStat == "0" ||
                            docStat == "1")
                ) {
                    (activity as FragCallBackInterface).onFormComplete(
                        2,
                        "Success",null,bundle
                    )
                } else if (ccCreditCardData?.isActive.equals("1")) {
                    (activity as FragCallBackInterface).onFormComplete(
                        1,
                        "Success",null,bundle
                    )
                }
            }
            "9" -> {
                (activity as FragCallBackInterface).onFormComplete(
                    6, "Success",null,bundle
                )
            }
            "40" -> {
                (activity as FragCallBackInterface).onFormComplete(
                    65,
                    "Success",null,bundle
                )
            }
        }
    }
    override fun onRequestSuccess(result: BaseResponse) {}
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For request code 101, the dialog is closed only when the first requested permission was
        // granted.
        if (requestCode == PERMISSION_CALLBACK_CONSTANT) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (dialog != null) {
                    dialog!!.dismiss()
                }
            }
        }
    }

    companion object {
        private const val PERMISSION_CALLBACK_CONSTANT = 101
    }

    /**
     * Loads the URL through the application's session manager into imageView. Nothing happens when
     * the view is missing or the fragment has no activity, and any error is logged, not rethrown.
     */
    private fun loadImage(url: String) {
        try {
            if (imageView != null && activity != null) {
                val manager =
                    ZSBaseApplication.getInstance().sessionManager.load(url)
                manager.into(imageView)
            }
        } catch (e: Throwable) {
            Logger2.logException(e)
        }
    }
}
