/*
 * Decides where the jackpot flow goes next and, on a first visit, plays an intro before going
 * there. When neither the stored intro flag nor the bonus-popup flag is true, it fades in the
 * welcome text, then three more texts at 100, 300 and 500 ms. It also plays a celebration
 * animation whose end stores the flag and navigates; otherwise it navigates at once. On both paths
 * the onboarding flag picks landing or dashboard. Each fade-in's FadeInAndSlideListener calls back
 * into animateViewFor, whose ShowOnStartListener makes the view visible.
 */
package com.fenlanix.android.Jackpot.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.fenlanix.android.Jackpot.JackpotActivity
import com.fenlanix.android.R
import com.fenlanix.android.base.BaseFragment
import unnamed.JackpotControllerBinding
import unnamed.PrefsUtil

class JackpotController : BaseFragment() {
    lateinit var controllerBinding: JackpotControllerBinding
    /**
     * Set in onViewCreated and read again when the celebration ends.
     */
    private lateinit var prefsUtil: PrefsUtil

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        controllerBinding = JackpotControllerBinding.inflate(inflater, container, false)
        return controllerBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prefsUtil = PrefsUtil.getPrefs(requireContext())
        if (requireActivity() is JackpotActivity)
            (requireActivity() as JackpotActivity).setStatusBarColorAsPerOpt(
                R.color.orange_FFA530,
                false
            )
        // A null flag counts as not set, so the intro plays.
        if (prefsUtil.jackpotGraffiti != true && JackpotActivity.eligibilityData?.IsJackpotBonusPopUpShown != true) {


            fadeInView(controllerBinding.welcome, 2000)

            // Delays are measured from this point, so the three texts start staggered against the
            // welcome fade.
            Handler(Looper.myLooper()!!).postDelayed({
                showWinUpto()
            }, 100)
            Handler(Looper.myLooper()!!).postDelayed({
                showAmountLakh()
            }, 300)
            Handler(Looper.myLooper()!!).postDelayed({
                showEveryday()
            }, 500)

            controllerBinding.lottieCelebration.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    // Fades the celebration view out (alpha 1 to 0) over 3000 ms while it plays.
                    animateViewFor(controllerBinding.lottieCelebration, 3000, false)
                }

                override fun onAnimationEnd(p0: Animator) {
                    // Stored before navigating, so the next visit takes the direct branch.
                    prefsUtil.jackpotGraffiti = true
                    // Like the skip path below, a null flag counts as not done and leads to
                    // landing.
                    if (prefsUtil.jackpotOnboarding != true && JackpotActivity.eligibilityData?.IsJackpotBonusPopUpShown != true) {
                        this@JackpotController.findNavController()
                            .navigate(R.id.action_controller_to_landing)
                    } else {
                        this@JackpotController.findNavController()
                            .navigate(R.id.action_controller_to_jackpotDashboard)
                    }
                }

                override fun onAnimationCancel(p0: Animator) {

                }

                override fun onAnimationRepeat(p0: Animator) {

                }
            })
            controllerBinding.lottieCelebration.playAnimation()
        } else {
            if (prefsUtil.jackpotOnboarding != true && JackpotActivity.eligibilityData?.IsJackpotBonusPopUpShown != true) {
                this.findNavController().navigate(R.id.action_controller_to_landing)
            } else {
                this.findNavController().navigate(R.id.action_controller_to_jackpotDashboard)
            }
        }

    }

    fun animateViewFor(view: View, duration: Long?, isSlide: Boolean) {
        // A slide moves the view from 500 px below up to its resting place; otherwise the view
        // fades from opaque to transparent. A null duration means 700 ms.
        val objectAnimator = if (isSlide) {
            ObjectAnimator.ofFloat(
                view,
                "translationY",
                500f,
                0f
            ) // Change '500f' to adjust the distance
        } else {
            ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        }
        objectAnimator.duration = duration ?: 700
        objectAnimator.addListener(ShowOnStartListener(view))
        objectAnimator.start()

    }

    override fun getScreenName(): String {
        return "Controller"
    }
    companion object {
        /**
         * These run from delayed callbacks, so each checks isAdded to skip the fade once the
         * fragment is detached.
         */
        private fun JackpotController.showWinUpto() {

            if (this.isAdded)
                this.fadeInView(this.controllerBinding.winUpto, 2000)
        }

        private fun JackpotController.showAmountLakh() {

            if (this.isAdded)
                this.fadeInView(this.controllerBinding.amountLakh, 2000)
        }

        private fun JackpotController.showEveryday() {
            if (this.isAdded)
                this.fadeInView(this.controllerBinding.everyday, 2000)
        }
    }

    fun fadeInView(view: View, duration: Long?) {
        val objectAnimator =
            ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        objectAnimator.duration = duration ?: 700
        // The listener starts a 2000 ms slide as the fade begins, so every fade-in also slides up.
        objectAnimator.addListener(FadeInAndSlideListener(view, this))
        objectAnimator.start()
    }


}
