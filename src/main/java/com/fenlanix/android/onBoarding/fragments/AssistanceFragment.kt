/*
 * Shows the onboarding assistance choices as a vertical list and routes the user when one is
 * picked. setupViews runs from onCreateView once the binding and prefs exist. It builds the steps
 * through OnboardingFlowUtils, gated by the remote showOnboardingDgOption flag, and hands them to
 * AssistanceAdapter. Tapping an item selects a flow type on the activity's shared MainViewModel,
 * logs the choice, then lets OnboardingFlowUtils redirect. The continue button instead opens the
 * skip-onboarding dialog with the fragment's arguments.
 */
package com.fenlanix.android.onBoarding.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.onBoarding.OnBoardingActivity
import com.fenlanix.android.onBoarding.models.AssistanceStepsModel
import unnamed.Analytics
import unnamed.AssistanceAdapter
import unnamed.AssistanceBinding
import unnamed.MainViewModel
import unnamed.OnboardingFlowUtils
import unnamed.RemoteConfigManager
import unnamed.UserSessionManager

class AssistanceFragment : BaseFragment() {
    private lateinit var binding: AssistanceBinding
    private var args: Bundle? = null
    override fun getScreenName(): String {
        return "ASSISTANCE_SCREEN"
    }

    private lateinit var mainViewModel: MainViewModel
    private lateinit var prefUtils: UserSessionManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        // Inflate using ViewBinding
        binding = AssistanceBinding.inflate(inflater, container, false)
        prefUtils = UserSessionManager.getPrefs(binding.root.context)
        // Runs after inflation because every view and the context it uses come from binding.root.
        setupViews()
        return binding.root

    }

    private fun setupViews() {
        // Assumes the binding's context is the hosting OnBoardingActivity; any other host makes
        // this cast throw.
        mainViewModel = (binding.root.context as OnBoardingActivity).mainViewModel
        val steps = buildSteps()
        // Kept in a field so the continue button's dialog receives the arguments Bundle, which may
        // be null.
        args = arguments

        // RecyclerView
        binding.recyclerView.layoutManager =
            LinearLayoutManager(binding.root.context, RecyclerView.VERTICAL, false)

        binding.recyclerView.adapter = AssistanceAdapter(binding.root.context, steps, object :
            AssistanceAdapter.AssistanceListener {
            override fun onItemClicked(value: String) {
                // The raw item value is mapped to a flow type both for the view model and for the
                // analytics payload.
                mainViewModel.selectFlowType(OnboardingFlowUtils.resolveFlowType(value))
                Analytics.trackEvent(
                    "OB_Product_Selected",
                    hashMapOf("CTA_Clicked" to OnboardingFlowUtils.resolveFlowType(value))
                )
                OnboardingFlowUtils.handleRedirect(requireActivity(), findNavController(), value, prefUtils)
            }
        })

        // Continue button
        binding.nextButton.setOnClickListener {
            onContinueClicked(it)
        }

        Analytics.trackEvent(
            "OB_Product_Landed",
            hashMapOf("ABVersion" to if (RemoteConfigManager.getInstance().showOnboardingDgOption) "Variant-DG" else "Variant-Old")
        )
    }

    private fun onContinueClicked(view: View) {
        OnboardingFlowUtils.showSkipOnboardingDialog(binding.root.context, false, args)
    }

    /**
     * With the flag off, positions 0, 1 and 3 are built, giving three items; with it on, all four
     * positions 0 to 3 appear. When the flag is off, list index and step position differ after
     * index 1.
     */
    fun buildSteps(): ArrayList<AssistanceStepsModel> {
        val list = ArrayList<AssistanceStepsModel>()
        for (position in 0..3) {
            // The third step is only offered when the remote flag enables it
            if (position != 2 || RemoteConfigManager.getInstance().showOnboardingDgOption) {
                list.add(OnboardingFlowUtils.buildAssistanceSteps(binding.root.context, position))
            }
        }
        return list
    }

}
