/*
 * Shows the digital gold landing screen. Dependencies are injected in onCreate, then onCreateView
 * inflates the binding, gets the view model and calls setupViews. setupViews logs a landing event,
 * styles the host activity, and fills a splash pager from the "animated_landing_splash" array in
 * DigitalGoldActivity.dgLandingData. It also wires the "Start Investing" button, the close button
 * and the terms link. Tapping the button shows a loader, logs a click event and asks the host
 * activity to authenticate the user; every cast assumes the context is a DigitalGoldActivity.
 */
package com.fenlanix.android.digitalGold.fragment

import android.app.Application
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import com.fenlanix.android.digitalGold.DigitalGoldActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject
import org.json.JSONObject
import unnamed.ActionButton
import unnamed.Analytics
import unnamed.AppConstants
import unnamed.ButtonClickListener
import unnamed.ComponentServices
import unnamed.FormatUtils
import dagger.android.support.AndroidSupportInjection
import unnamed.IlGoldLandingBinding
import unnamed.GoldDashboardViewModel
import dagger.android.HasAndroidInjector
import unnamed.PageIndicatorDecoration
import unnamed.RemoteConfigManager
import unnamed.CommonUtils
import unnamed.SplashData
import unnamed.SplashPagerAdapter
import unnamed.UserSessionManager
import unnamed.ViewModelProviderFactory

/**
 * Implements HasAndroidInjector so that fragments below it can be injected through the
 * androidInjector field.
 */
class IlGoldLandingFragment : BaseFragment(), HasAndroidInjector {

    /**
     * Set only in onCreateView, so showHeaderView throws UninitializedPropertyAccessException if
     * it is called before the view exists.
     */
    private lateinit var binding: IlGoldLandingBinding
    /**
     * A field rather than a local, because the click listener passed to the constructor must refer
     * to the button that the constructor returns.
     */
    private lateinit var submitBtn: ActionButton
    private val lifecycleHelper: AppConstants = AppConstants()


    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelProvidersFactory: ViewModelProviderFactory

    private lateinit var viewModel: GoldDashboardViewModel

    @Inject
    lateinit var prefsUtil: UserSessionManager

    @Inject
    lateinit var appRepository: ComponentServices

    @Inject
    lateinit var application: Application

    @Inject
    lateinit var networkLoader: RemoteConfigManager



    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the factory and prefsUtil are set before
        // onCreateView reads them.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passes false for attach because the fragment manager adds the returned root to the
        // container itself.
        binding = IlGoldLandingBinding.inflate(layoutInflater, container, false)
        // Scoped to this fragment through the injected factory, so the same instance is returned
        // after a configuration change.
        viewModel = ViewModelProvider(this, viewModelProvidersFactory).get(GoldDashboardViewModel::class.java)
        setupViews()
        return binding.root
    }

    private fun setupViews() {

            // Click_Source falls back to an empty string when the activity's entryPoint is null.
            val tracking: HashMap<String, Any> = HashMap()
           tracking["Click_Source"] = (binding.root.context as DigitalGoldActivity).entryPoint ?: ""
        // The map returned by addUserProperties is merged back into tracking, so its keys
        // overwrite any keys already present.
        tracking.putAll(
            CommonUtils().addUserProperties(
                tracking,
                prefsUtil
            )
        )
           // Fires on every onCreateView, including when the fragment's view is rebuilt from the
           // back stack.
           Analytics.trackEvent("DG_GetStarted_Land", tracking)


            (binding.root.context as DigitalGoldActivity).applyStatusBarColor(R.color.yellow_EDE7D0, true)
            (binding.root.context as DigitalGoldActivity).showOrHide(false)


            val splashDataList = ArrayList<SplashData>()
            // The header is shown only when the "Display" argument exists and is true; otherwise
            // it keeps its layout visibility.
            if (arguments!=null&& requireArguments().containsKey("Display")){
                if(requireArguments().getBoolean("Display"))
            binding.headerView.visibility = View.VISIBLE
            }

            val config = DigitalGoldActivity.dgLandingData
            // getJSONArray throws JSONException if the key is missing or is not an array, and
            // nothing here catches it.
            val splashArray = config.getJSONArray("animated_landing_splash")

            for (i in 0 until splashArray.length()) {
                // Each element must be a JSONObject with string title, subtitle and image, or the
                // cast or getString throws; the third SplashData value is always 0.
                val obj = splashArray.get(i) as JSONObject
                splashDataList.add(SplashData(obj.getString("title"), obj.getString("subtitle"), 0, obj.getString("image")))
            }

            val btnLayout = binding.llbtnLayout
            submitBtn = ActionButton(btnLayout,"Start Investing",
                object : ButtonClickListener {
                    override fun onItemClicked(value: String) {

                        // The loader is started before authentication is requested, and nothing in
                        // this fragment hides it again.
                        submitBtn.showLoader(binding.llbtnLayout)
                        val clickTracking: HashMap<String, Any> = HashMap()
                        clickTracking.putAll(
                            CommonUtils().addUserProperties(
                                clickTracking,
                                prefsUtil
                            )
                        )
                        Analytics.trackEvent("DG_GetStarted_Click", clickTracking)
                        (binding.root.context as DigitalGoldActivity).authenticateUser(true)
                    }
                })

            val adapter = SplashPagerAdapter(requireActivity(), splashDataList, 2)
            binding.splashPager.adapter = adapter

            // Each onCreateView inflates a new pager, so this decoration is added only once per
            // pager.
            binding.splashPager.addItemDecoration(PageIndicatorDecoration(context, R.color.md_orange_800, R.color.md_orange_200, false))
            // Finishes the whole host activity rather than popping this fragment.
            binding.closeButton.setOnClickListener { requireActivity().finish() }

            binding.tncText.text =
                FormatUtils().makeClickableLink(
                    requireActivity(),
                    binding.root.context.getString(R.string.tnc_apply_ll),
                    binding.root.context.getString(R.string.terms_and_conditions), R.color.ll_00296C
                )
            // Without LinkMovementMethod, the clickable span built above would not respond to
            // taps.
            binding.tncText.movementMethod = LinkMovementMethod.getInstance()
        }



    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun getScreenName(): String {
        return "IL_GOLD_LANDING"
    }
    /**
     * Lets the host reveal the header after creation, for example when the "Display" argument was
     * not passed.
     */
    fun showHeaderView() {
        binding.headerView.visibility = View.VISIBLE
    }
}
