/*
 * Builds a form with one block of name, relation and phone fields for each reference that the view
 * model asks for, checks the blocks when Proceed is tapped, and submits them. onCreate injects the
 * dependencies. onViewCreated gets the view model, reads the arguments and creates
 * referenceDetailList, then calls initialization, which builds the views and adds one model per
 * block to that list. A tap clears enteredValues and runs isValid; only if it passes does
 * submitReferences send the list and react to the returned status.
 */
package com.fenlanix.android.plStepper.ui

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.components.TvSubTitleWidget
import com.fenlanix.android.creditReport.AlertDialogHelper
import com.fenlanix.android.model.BaseResponse
import com.fenlanix.android.pqJourney.Model.StaticDataModel
import com.fenlanix.android.views.FenlaNixProgressBarV2
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import unnamed.PrimaryButton
import com.fenlanix.android.base.FragCallBackInterface
import unnamed.AppUtils
import androidx.core.content.ContextCompat
import unnamed.DropDownWidget
import unnamed.HeaderWidget
import unnamed.FullNameField
import androidx.lifecycle.Observer
import unnamed.PhoneNumberField
import unnamed.ReferenceDetailModel
import unnamed.ReferenceDetailsViewModel
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory
import dagger.android.support.AndroidSupportInjection
import dagger.android.HasAndroidInjector
import java.util.Locale
import javax.inject.Inject

/**
 * Implements HasAndroidInjector so that androidInjector can hand the injected dispatcher to
 * anything that asks this fragment for one.
 */
class PqReferenceDetailsFrag : BaseFragment(), HasAndroidInjector {

    @Inject lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>
    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory
    @Inject
    lateinit var referenceStore: UserSessionManager

    /**
     * Assigned in onViewCreated before initialization runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ReferenceDetailsViewModel
    /**
     * Null until the first submit; each submit replaces it with a new bar.
     */
    private var progressBar: FenlaNixProgressBarV2? = null


    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun getScreenName(): String {
        return "ReferenceDetailsFrag"
    }

    // Lowercased reference names and contact numbers already entered, used to reject duplicates
    var enteredValues:HashMap<String,String> =  java.util.HashMap()
    /**
     * Created in onViewCreated with capacity equal to the reference count. initialization appends
     * models in on-screen order, and isValid and submitReferences read them in that order.
     */
    lateinit var referenceDetailList: ArrayList<ReferenceDetailModel>

    /**
     * Needs viewModel and referenceDetailList to be set already, which onViewCreated does before
     * calling this.
     */
    override fun initialization(rootView: View) {
        val mainLayout = rootView.findViewById<LinearLayout>(R.id.mainLayout)
        val llHeader = rootView.findViewById<LinearLayout>(R.id.llHeader)
        val svForm = rootView.findViewById<NestedScrollView>(R.id.scrollView)

        // The step text from the view model is passed to the header builder as its imageUrl.
        val sub_title = viewModel.getStepText()
        HeaderWidget.Builder(llHeader)
            .title("Reference Details")
            .subTitle("We’d like to know you better")
            .imageUrl(sub_title)
            .build()

        val totalRef = viewModel.getReferenceCount()

        // A count of zero or less builds no blocks, only the button. With a count of 2 the screen
        // gets "Reference 1", a divider, then "Reference 2".
        for (i in 1..totalRef) {
            val llInfo = LinearLayout(context).also {
                it.layoutParams =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                // Horizontal padding comes from a dimension resource, while the top of 5 and the
                // bottom of 14 are raw pixels.
                it.setPadding(
                    requireContext().resources.getDimensionPixelSize(R.dimen.margin_fifteen),
                    5,
                    requireContext().resources.getDimensionPixelSize(R.dimen.margin_fifteen), 14
                )
                it.orientation = LinearLayout.VERTICAL
            }


            // The divider is added only before the second and later blocks, so it separates blocks
            // and never sits above the first.
            if (i > 1) {
                View(context).also { line ->
                    line.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        requireContext().resources.getDimensionPixelSize(
                            R.dimen.margin_five
                        )
                    ).also {
                        it.setMargins(
                            0,
                            requireContext().resources.getDimensionPixelSize(R.dimen.margin_fifteen),
                            0,
                            context!!.resources.getDimensionPixelSize(R.dimen.margin_fifteen)
                        )
                    }
                    line.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.stepper_line))
                }.let {
                    mainLayout.addView(it)
                }
            }
            // Each widget gets llInfo as its parent. The block joins mainLayout only after all its
            // fields are built, so it lands below the divider added above.
            TvSubTitleWidget(llInfo, "Reference $i")

            val refDetailModel = ReferenceDetailModel()
            val businessNameView = FullNameField(llInfo, "Reference Name", "Reference Name", true)
            refDetailModel.setNameField(businessNameView)
            refDetailModel.getNameField().setSv(svForm)
            // The index goes into the message, so the second block shows "Please enter Reference
            // Name 2".
            refDetailModel.getNameField().setErrorMsg("Please enter Reference Name $i")

            val relationData = StaticDataModel.getNomineeRelationType()
            val relationView = DropDownWidget(
                llInfo, "Reference Relation", "Reference Relation", "Select Reference Relation",
                null, relationData
            )
            refDetailModel.setRelationField(relationView)
            refDetailModel.getRelationField().setErrorMsg("Please select Relation with Reference $i")
            refDetailModel.getRelationField().setScrollView(svForm)

            val phoneView = PhoneNumberField(llInfo)
            refDetailModel.setPhoneField(phoneView)
            refDetailModel.getPhoneField().setScrollView(svForm)
            refDetailModel.getPhoneField().setHint("Reference Contact Number")
            refDetailModel.getPhoneField().setErrorMsg("Please enter Reference Contact Number $i")

            mainLayout.addView(llInfo)

            // The model keeps the three field widgets, which validation and submission read later.
            referenceDetailList.add(refDetailModel)
        }


        // Added after every block, so it sits at the bottom; its clicks reach onClick through this
        // fragment.
        val button_end = PrimaryButton(context,"Proceed")
        button_end.setAllCaps(false)
        button_end.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        button_end.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
        button_end.background = ContextCompat.getDrawable(requireContext(), R.drawable.button_background_new)
        button_end.applyStyle()
        mainLayout.addView(button_end)
        button_end.setOnClickListener(this)
    }


    /**
     * Checks the blocks in order and stops at the first failure. The || short-circuits, so the
     * relation and phone checks run only when the name is valid.
     */
    override fun isValid(): Boolean {
        for (model in referenceDetailList) {
            val nameValid = model.getNameField().checkValidity()

            if(!nameValid || !model.getRelationField().isValid() || !model.getPhoneField().validateReference()) return false;



            // Names are lowercased with Locale.US, so "abc" and "ABC" count as the same name and
            // casing does not change with the device locale. The first name is stored; a later
            // match moves focus to that field and shows the dialog.
            if(enteredValues.contains(model.getNameField().getValue().lowercase(Locale.US))){
                model.getNameField().requestNameFocus()
                AlertDialogHelper.showMessageDialog(context,"Alert!","Refrence names cannot be same. Please provide different reference names.","Ok")
                return false
            }
            enteredValues[model.getNameField().getValue().lowercase(Locale.US)] = model.getNameField().getValue()


            // Phone values are stored unchanged, not lowercased, in the same map as the lowercased
            // names.
            if(enteredValues.contains(model.getPhoneField().getValue())){
                model.getPhoneField().requestPhoneFocus()
                AlertDialogHelper.showMessageDialog(context,"Alert!","Refrence mobile numbers cannot be same. Please provide different reference mobile numbers.","Ok")
                return false
            }
            enteredValues[model.getPhoneField().getValue()] = model.getPhoneField().getValue()
        }

        // Reached only when every block passed both the field checks and the duplicate checks.
        return true
    }

    override fun onClick(view: View) {
        // isValid leaves entries in the map from the last attempt. Without this clear, a second
        // tap would see every name as a duplicate of itself.
        enteredValues.clear()
        if(isValid()){
            submitReferences()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields are set before the base
        // class's onCreate runs.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.reference_details_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model is scoped to this fragment through the injected factory.
        viewModel = ViewModelProvider(this, viewModelProvidersFactory).get(ReferenceDetailsViewModel::class.java)

        viewModel.readArguments(requireArguments())
        val totalRef = viewModel.getReferenceCount()
        // Must exist before initialization, which appends to it.
        referenceDetailList = ArrayList(totalRef)

        initialization(view)
    }

    companion object

    fun getProgressBar(): FenlaNixProgressBarV2? {
        return progressBar
    }



    fun submitReferences() {

        // Stored in the field so that the observer below can dismiss it through getProgressBar.
        progressBar = FenlaNixProgressBarV2(activity, false)
        progressBar!!.show()

        // The fragment itself is the lifecycle owner, and onChanged runs for each response the
        // returned LiveData emits.
        viewModel.submitReferences(referenceDetailList).observe(this, object :
            Observer<BaseResponse> {
            override fun onChanged(baseResponse: BaseResponse) {
                getProgressBar()?.dismiss()
                // On status 100 the host activity is cast to FragCallBackInterface and gets 49,
                // "success", the response and this fragment's arguments. If the activity is gone,
                // nothing is forwarded.
                if (baseResponse.getInfo().status == 100) {
                    if (activity != null) {
                        val apiResponseListener = activity as FragCallBackInterface?
                        apiResponseListener!!.onFormComplete(49, "success", baseResponse,arguments)
                    }
                } else if (baseResponse.getInfo().status == 401) {
                    // Status 401 goes to the session-expired handler; any other status shows the
                    // server's message in a dialog.
                    AppUtils.showAuthFailure(getActivity(), "Your session has been expired.")
                } else {
                    AlertDialogHelper.showMessageDialog(getActivity(),
                        "Alert", baseResponse.getInfo().message, "Ok")
                }
            }
        })
    }


}
