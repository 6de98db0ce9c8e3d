/*
 * Shows a swipeable pager of slides built from a JSON array in JackpotActivity.generalData, in one
 * of two modes chosen by the "landingType" argument: 0 for the landing splash, 1 for a how-to-play
 * guide with previous/next controls. setupViews fills the slides, attaches the adapter and page
 * callback, then starts a self-rescheduling timer that advances one page every three seconds and
 * wraps to the first. Next on the last page, or any exception while paging, cancels that timer and
 * records onboarding as done. Only mode 0 then navigates to the dashboard. Skip closes the
 * activity.
 */
package com.fenlanix.android.Jackpot.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.viewpager2.widget.ViewPager2
import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import org.json.JSONObject
import unnamed.JackpotLandingBinding
import unnamed.PageIndicatorDecoration
import unnamed.SplashAdapter
import unnamed.SplashData
import unnamed.UserSessionManager

class JackpotLanding : BaseFragment() {
    /**
     * 0 unless the arguments carry "landingType"; every mode check in this class compares against
     * 0 or 1.
     */
    private var landingType=0
    lateinit var binding:JackpotLandingBinding
    /**
     * Holds only the most recent timer, because each finished cycle replaces it, so cancel() from
     * Next or Skip stops the running chain.
     */
    private var autoSlideTimer: CountDownTimer? = null

    private var slides = ArrayList<SplashData>()

    override fun getScreenName(): String = "JackPotLanding"

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = JackpotLandingBinding.inflate(layoutInflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }
    private fun setupViews() {
        slides = ArrayList()
        // The null check comes first because requireArguments() throws when no arguments were set.
        if(arguments != null && requireArguments().containsKey("landingType"))
            landingType= requireArguments().getInt("landingType")
        if(requireActivity() is JackpotActivity){
            (requireActivity() as JackpotActivity).setStatusBarColorAsPerOpt(R.color.dg_FFF9E6,true)
        }
        // Only the splash mode overrides back. The callback is bound to viewLifecycleOwner, so it
        // is removed when this view is destroyed.
        if(landingType==0)
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,object:OnBackPressedCallback(true){
                override fun handleOnBackPressed() {
                    (requireActivity() as JackpotActivity).backCallback.handleOnBackPressed()
                }
            })
        if(landingType==1){
            binding.howToPlayHeader.visibility=View.VISIBLE
            binding.btnPrevious.visibility=View.VISIBLE
            binding.howToPlayFooter.visibility=View.VISIBLE
        }
        binding.btnNext.setOnClickListener { v ->
            onNextClick(v)
        }
        binding.btnPrevious.setOnClickListener { v ->
            onPreviousClick(v)
        }
        // getJSONArray throws JSONException if the key for the chosen mode is missing.
        val json = if(landingType==0)
        JackpotActivity.generalData.getJSONArray("landing_splash")
        else
            JackpotActivity.generalData.getJSONArray("how_to_play_content")
        // Every entry must have "title", "subtitle" and "image_android" strings, or getString
        // throws and setup stops at that entry.
        for (i in 0..<json.length()) {
            val slideObject = json.get(i) as JSONObject
            val title = slideObject.getString("title")
            val des = slideObject.getString("subtitle")
            val imageUrl = slideObject.getString("image_android")
            slides.add( SplashData(title, des, 0, imageUrl))
        }
        binding.bottomLayout.visibility= View.VISIBLE
        binding.btnSkip.visibility= View.VISIBLE
        binding.btnSkip.setOnClickListener { v ->
            onSkipClick(v)
        }
        val adapter = SplashAdapter(requireActivity(), slides,1)

        binding.viewPager.adapter = adapter

        // Set up the indicator
        val indicator = PageIndicatorDecoration(context, R.color.md_orange_800, R.color.md_orange_200, false)
        binding.viewPager.addItemDecoration(indicator)

        val callback= object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    updateNavButtons()
                    if (landingType == 0)
                        // With four slides, position 3 shows "Get Started" and positions 0 to 2
                        // show "Next".
                        binding.tvNext.text = if (position == slides.size - 1) "Get Started" else "Next"
                }
            }
        binding.viewPager.registerOnPageChangeCallback(callback)

        startAutoSlide(true)
    }

    private fun onNextClick(v: View) {
        try{
        // On the last page Next ends the flow instead of paging.
        if (binding.viewPager.currentItem == slides.size - 1) {
            autoSlideTimer?.cancel()
            navigateToDashboard()

        } else {
            binding.viewPager.setCurrentItem(
                binding.viewPager.currentItem + 1, true
            )
        }
        }catch (ex:Exception){
            // A failure while paging is handled as if the end were reached.
            autoSlideTimer?.cancel()
            navigateToDashboard()
        }
    }

    private fun onPreviousClick(v: View) {
        try {
            val currentItem = binding.viewPager.currentItem
            // The first page has no predecessor, so the call does nothing there.
            if (currentItem == 0) return
            binding.viewPager.setCurrentItem(currentItem - 1, true)
        }catch (e:Exception){
        }
    }

    private fun onSkipClick(v: View) {
        autoSlideTimer?.cancel()
        // Closes the activity without calling navigateToDashboard, so the onboarding flag is not
        // set.
        requireActivity().finish()
    }

    private fun startAutoSlide(initial: Boolean) {
        autoSlideTimer =
            object : CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    // Once the fragment is detached, it returns without rescheduling, which ends
                    // the chain.
                    if (!isAdded) return
                    // With three slides, index 2 wraps to 0, and indexes 0 and 1 step forward by
                    // one.
                    if (binding.viewPager.currentItem < slides.size - 1) {
                        binding.viewPager.setCurrentItem(binding.viewPager.currentItem + 1, true)
                    } else {
                        binding.viewPager.setCurrentItem(0, true)
                    }
                    startAutoSlide(true)
                }
            }
        autoSlideTimer!!.start()
    }

    /**
     * Has an effect only in how-to-play mode. With a single slide, index 0 is also the last, so
     * the first branch enables Previous and disables Next.
     */
    private fun updateNavButtons() {
        if(landingType==1) {
            val currentItem = binding.viewPager.currentItem
            if (currentItem == slides.size - 1) {
                binding.btnPrevious.isEnabled = true
                binding.btnPrevious.alpha = 1f
                binding.btnNext.isEnabled = false
                binding.btnNext.alpha = 0.5f
            } else if (currentItem == 0) {
                binding.btnPrevious.isEnabled = false
                binding.btnPrevious.alpha = .5f
                binding.btnNext.isEnabled = true
                binding.btnNext.alpha = 1f
            } else {
                binding.btnPrevious.isEnabled = true
                binding.btnPrevious.alpha = 1f
                binding.btnNext.isEnabled = true
                binding.btnNext.alpha = 1f
            }
        }
    }

    private fun navigateToDashboard() {
        // The flag is set in both modes. In mode 1 the screen stays where it is afterwards.
        UserSessionManager.getInstance(requireContext()).setJackpotOnboarding(true)
        if(landingType==0)
            findNavController().navigate(R.id.jackpotDashboard)
    }
}
