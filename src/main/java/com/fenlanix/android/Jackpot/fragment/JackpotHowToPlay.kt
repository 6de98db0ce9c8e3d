/*
 * Shows a how-to-play screen with an embedded video player and a list of steps. Actions tapped in
 * that list lead to navigation, notification settings or a sliding toast. onViewCreated loads
 * preferences and icons, then calls initObserver, which waits for dashboard data from the
 * activity-scoped view model, stores it with its ticket count and calls parseSteps. parseSteps
 * turns the step JSON from JackpotActivity.generalData into models for showSteps, whose adapter
 * reports each tap as a string back into handleAction. setupYouTubePlayer ties the player view to
 * the view lifecycle and moves its content into a separate container while fullscreen.
 */
package com.fenlanix.android.Jackpot.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenlanix.android.R
import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.Jackpot.model.JackpotDashboardResData
import com.fenlanix.android.Jackpot.model.StepsHowToPlayModel
import com.fenlanix.android.base.BaseFragment
import unnamed.Analytics
import unnamed.AbstractYouTubePlayerListener
import androidx.core.content.ContextCompat
import unnamed.ErrorLogger2
import unnamed.FormatUtils
import unnamed.FullscreenListener
import unnamed.JackpotBaseViewModel
import unnamed.JackpotHowToPlayBinding
import unnamed.PlayerOptions
import unnamed.PlayerState
import unnamed.PrefsUtil
import unnamed.SlideAnimator
import unnamed.StepsAdapter
import unnamed.StringCallback
import unnamed.YouTubePlayer

class JackpotHowToPlay : BaseFragment() {

    override fun getScreenName() = "JackPotHowToPlay"

    /**
     * Scoped to the host activity, so dashboard data loaded by other screens of the same activity
     * is visible here.
     */
    private val viewModel: JackpotBaseViewModel by activityViewModels()

    private lateinit var binding: JackpotHowToPlayBinding

    private lateinit var prefsUtil: PrefsUtil

    /**
     * Holds the dashboard ticket count only when it is positive, and null otherwise; handleAction
     * reads it for the enter jackpot action.
     */
    private var availableTicketsCount: Int? = null

    private var dashboardData: JackpotDashboardResData? = null
    private var youTubePlayer: YouTubePlayer? = null
    /**
     * Number of times the video has ended; onReady uses it to choose between cueing and loading
     * the video.
     */
    private var playCount: Int = 0
    private var ticketIcon: Drawable? = null
    private var bellIcon: Drawable? = null
    /**
     * True while the player's fullscreen view sits in fullscreenContainer; the PLAYING branch
     * reads it.
     */
    private var fullscreen: Boolean = false

     /**
      * Counts as logged in only when both stored reference ids are non-null and non-empty.
      */
     private fun isLoggedIn(): Boolean  {
         return !prefsUtil.goldCustomerRefId.isNullOrEmpty() && !prefsUtil.dgUserRefId.isNullOrEmpty()
     }

    private val toastHelper = SlideAnimator()

    private fun animateFeedback(slideFromView : View, destinationView: View) {
        toastHelper.animateToDestination(slideFromView, destinationView)
    }
    private fun showToast(
        message: String,
        iconDrawable: Drawable,
        slideFromView : View,
        destinationView: View
    ) {
        // The icon and text are replaced only when no slide is running, so a tap during an
        // animation keeps the current toast content, while animateFeedback is still called every
        // time.
        if (!toastHelper.isAnimating) {
            binding.toastLayout.run {
                icon.setImageDrawable(iconDrawable)
                this.message.text = message
            }
        }
        animateFeedback(slideFromView,destinationView)
    }
    private fun setupYouTubePlayer(){
        // The back listener is set before the isAdded check, so it is wired even when player setup
        // returns early.
        binding.backButton.setOnClickListener {
            navigateBack(it)
        }
        if (!isAdded)
            return
        // controls(0) hides the player's own controls and relatedVideos(1) allows related videos.
        val playerOptions = PlayerOptions.Builder()
            .controls(0)
            .relatedVideos(1)
            .build()
        val videoId = "8-aC9U78wQQ"
        // On entering fullscreen the library's fullscreen view is added to fullscreenContainer and
        // the inline player is hidden; on exit, visibility is swapped back and the container
        // emptied.
        binding.youTubePlayerView.addFullscreenListener(object : FullscreenListener {
            override fun onEnterFullscreen(
                fullscreenView: View,
                exitFullscreen: () -> Unit
            ) {
                fullscreen = true
                binding.fullscreenContainer.isVisible = true
                binding.youTubePlayerView.isVisible = false
                binding.fullscreenContainer.addView(fullscreenView)

            }

            override fun onExitFullscreen() {
                fullscreen = false
                binding.youTubePlayerView.isVisible = true
                binding.fullscreenContainer.isVisible = false
                binding.fullscreenContainer.removeAllViews()

            }
        })
        binding.youTubePlayerView.initialize(object : AbstractYouTubePlayerListener() {
            // cueVideo prepares the video without starting it and is used before any play has
            // ended; after that, loadVideo loads and starts it from 0 seconds.
            override fun onReady(youTubePlayer: YouTubePlayer) {
                this@JackpotHowToPlay.youTubePlayer = youTubePlayer
                if (playCount < 1)
                    youTubePlayer.cueVideo(videoId, 0f)
                else
                    youTubePlayer.loadVideo(videoId, 0f)
            }

            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) {
                // Monitor state changes
                when (state) {
                    PlayerState.PLAYING -> {
                        if (!fullscreen)
                            youTubePlayer.pause()
                    } // Video is playing
                    PlayerState.ENDED -> {
                            // Once playCount reaches 1, the direct call to onReady takes the
                            // loadVideo branch, so the video starts again each time it ends.
                            playCount++
                        onReady(youTubePlayer)
                    } // Video ended
                    PlayerState.PAUSED ->
                        youTubePlayer.pause()

                    else -> {}
                }
            }
        }, handleNetworkEvents = true,playerOptions)

        // The player view observes the view lifecycle, so it follows the view's start, stop and
        // destroy events.
        viewLifecycleOwner.lifecycle.addObserver(binding.youTubePlayerView)
    }

    private fun navigateBack(v: View) {
        findNavController().navigateUp()
    }
    private fun initObserver(){
        // With nothing loaded yet the screen navigates up; the observer below is still registered.
        if (viewModel.dashboardData.value == null)
        {
            findNavController().navigateUp()
        }
        viewModel.dashboardData.observe(viewLifecycleOwner) {
            // A response without data sends the user to the dashboard screen instead of showing
            // steps.
            if (it?.data != null){


                dashboardData = it.data!!
                // Only a positive count is stored. A zero or null count clears the stored value.
                if(dashboardData?.AvailableTicketCount!=null&&dashboardData?.AvailableTicketCount!! > 0) {
                    availableTicketsCount = it.data!!.AvailableTicketCount
                } else {
                    availableTicketsCount = null
                }

                // Runs after dashboardData is stored because showSteps hands that value to the
                // adapter.
                parseSteps()


            }
            else{
                findNavController().navigate(R.id.jackpotDashboard)

            }

        }
    }

    private val notificationHelper = FormatUtils()

    /**
     * If the helper reports notifications as disabled, the settings screen is opened; otherwise a
     * toast with the bell icon says they are already on.
     */
    fun enableNotifications() {
        notificationHelper.run {
            val context = binding.root.context
            if (!isNotificationEnabled(context)) {
                openNotificationSettings(context)
            } else {
                showToast(
                    "You already enabled the notification",
                    bellIcon!!,binding.toastMainLay ,binding.targetDestinationForToast
                )

            }
        }
    }
    fun parseSteps(){
        // The step array is turned back into a JSON string so Gson can map it into
        // StepsHowToPlayModel objects.
        val step = JackpotActivity.generalData.getJSONArray("steps_how_to_play").toString()
        val gson = Gson()
        try {
            // The anonymous TypeToken subclass keeps the element type, which a plain ArrayList
            // class would lose to erasure.
            val listType = object : TypeToken<ArrayList<StepsHowToPlayModel>>() {}.type

            val list = gson.fromJson<ArrayList<StepsHowToPlayModel>>(step, listType)
            // Gson returns null for empty or literal null input, in which case nothing is shown
            // and only a log line is written.
            if (list != null) {
                showSteps(list)
                ErrorLogger2.log("SomeError---","list not null")
            }
            else
                ErrorLogger2.log("SomeError---","list is null")
        } catch (e: Exception) {
            // Any parsing failure is logged and printed, and the list stays empty.
            ErrorLogger2.log("SomeError---",e.toString())
            e.printStackTrace()
        }
    }
    /**
     * Action strings from the adapter are matched without regard to case; an unknown string does
     * nothing.
     */
    fun handleAction(action: String) {

        when {
            action.equals("gold", true) -> {
                (binding.root.context as JackpotActivity).launchDigitalGold(
                    "How_To_Play"
                )
            }
            action.equals("view prizes",true)->{
                findNavController().navigate(R.id.prizeDetailsFragment)
            }
            action.equals("notification",true)->{
                enableNotifications()
            }

            action.equals("winnings",true)->{
                // Does nothing until dashboard data has arrived. The unclaimed amount falls back
                // to 0 when WinningDetails or its amount is null; logged-in users go to the claim
                // animation and others to the short form, both with the same bundle.
                if (dashboardData != null) {
                    val bundle = Bundle()
                    bundle.apply {
                        putInt("claimAmt", dashboardData!!.WinningDetails?.UnClaimAmount ?: 0)
                    }
                    Analytics.logEvent("Jackpot_Claim_Winning",prefsUtil,"How_To_Play")
                    if (isLoggedIn())
                        findNavController().navigate(
                            R.id.claimAnimationFragment,
                            bundle
                        )
                    else
                        findNavController().navigate(R.id.jackpotShortForm,bundle)
                }
            }
            action.equals("enter jackpot",true)->{
                // A null count, stored when the dashboard had zero or no tickets, goes to the run
                // branch, which fills the ticket template with "0" and shows the toast with the
                // ticket icon.
                availableTicketsCount?.let{tickets->
                    if(tickets > 0) {
                        Analytics.logEvent("Jackpot_Entry",prefsUtil,"How_To_Play")
                        findNavController().navigate(R.id.addTicketFragment)
                    } else{val msg = getString(R.string.tost_tickets_template,availableTicketsCount ?: "0")
                        showToast(msg,ticketIcon!!,binding.toastMainLay ,binding.targetDestinationForToast)}
                    } ?: run{val msg = getString(R.string.tost_tickets_template,availableTicketsCount ?: "0")
                    showToast(msg,ticketIcon!!,binding.toastMainLay ,binding.targetDestinationForToast)}
            }



        }
    }
    fun showSteps(steps: ArrayList<StepsHowToPlayModel>) {

        // A vertical list that is not reversed.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter =
            StepsAdapter(binding.recyclerView.context, steps, object : StringCallback{
                override fun onResult(msg: String) {
                    handleAction(msg)
                }
            },dashboardData)

    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater rather than the inflater parameter,
        // without attaching to the container.
        this.binding = JackpotHowToPlayBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player's resources when the fragment itself is destroyed, beyond the
        // view-lifecycle events it already follows.
        binding.youTubePlayerView.release()
    }
    override fun onResume() {
        super.onResume()
    }
    override fun onPause() {
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as? JackpotActivity)?.setStatusBarColorAsPerOpt(
            R.color.dg_FFF9E6,true)
        // Must be set before initObserver, because isLoggedIn and handleAction read prefsUtil.
        prefsUtil = PrefsUtil.getInstance(binding.root.context)
        // The icons are loaded here and unwrapped with !! in showToast calls, so they must exist
        // before any action or notification toast.
        ticketIcon = ContextCompat.getDrawable(binding.root.context,R.drawable.ticket_icon_black)
        bellIcon = ContextCompat.getDrawable(binding.root.context,R.drawable.notification_bell_solid)

        // The observer starts before the player setup; both rely on binding being set in
        // onCreateView.
        initObserver()
        setupYouTubePlayer()
    }

}
