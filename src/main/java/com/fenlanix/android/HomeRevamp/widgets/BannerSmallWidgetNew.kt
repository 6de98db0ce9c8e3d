/*
 * Builds a home-screen banner widget that inflates its binding, sizes itself to the window width,
 * opens JackpotActivity on tap and runs a repeating animation loop. getView must be called first,
 * because addCustomView sets widgetBinding and rootView, which every other method reads. After 900
 * ms, shimmerAnim sweeps the shimmer image across and its end schedules startSetAnim. That method
 * drops two layouts through animTopToDestinPosition, and the flagged drop plays the celebration
 * and then starts a new sweep. Delays use a Handler on the calling thread's Looper, so these calls
 * need a thread that has one.
 */
package com.fenlanix.android.HomeRevamp.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowMetrics
import android.view.animation.LinearInterpolator
import com.fenlanix.android.Jackpot.JackpotActivity
import unnamed.Analytics
import unnamed.BaseApiFragment
import unnamed.JackpotAppHomeWidgetBinding
import unnamed.Logger2
import unnamed.PrefsUtil
import unnamed.SpanTextFormatter
import unnamed.TransitionAnim
import unnamed.dpToPxFromSystem

@SuppressLint("NewApi")
class BannerSmallWidgetNew(activity: Activity, var widgetPosition: Int, var category: String, doubleSize: Boolean = false) : BaseApiFragment() {
    private val validat = SpanTextFormatter()
    private val transitionAnim = TransitionAnim()
    private lateinit var rootView : View
    /**
     * Scales the computed width, so a doubleSize widget takes 90% of the available width instead
     * of all of it.
     */
    private val widthMultiplierCoefficient: Double = if(doubleSize) 0.9 else 1.0
    /**
     * Guards playCeleb so the Lottie listener is attached once, even though the loop calls
     * playCeleb on every cycle.
     */
    private var celebListenerAdded = false

    /**
     * Set only in addCustomView; reading it before getView runs throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var widgetBinding : JackpotAppHomeWidgetBinding

    init {
        this.activity = activity
    }

    private fun getDeviceWidth(context: Context): Int {
        // On API 30 and up this reads the current window bounds, so the value follows the app's
        // window size rather than the full display.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics =
                (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics
            val bounds: Rect = windowMetrics.bounds
            return bounds.width()
        } else {
            val display = context.resources.displayMetrics
            return display.widthPixels
        }
    }

    private fun goToJackpot() {
        // Logs the launch event before starting the activity, so the event is sent even if the
        // launch fails.
        Analytics.trackEvent("Jackpot_Launch", PrefsUtil.getInstance(rootView.context), "Banner")
        val i = Intent(rootView.context, JackpotActivity::class.java)
        i.putExtra("ct", "3")
        i.putExtra("Entry_point", "Banner")

        rootView.context.startActivity(i)
    }

    // Moves the view vertically from its place down to the destination view's y position
    private fun animTopToDestinPosition(targetView : View, targetDestinationView : View, startShimmerAtEnd: Boolean = false) : ObjectAnimator {

        // Both positions are captured now: the destination y becomes the translationY end value,
        // and the start y is restored once the drop is over.
        val targetDistY = targetDestinationView.y
        val initialPos = targetView.y
        val anim = ObjectAnimator.ofFloat(targetView, "translationY", 0f, targetDistY).apply {
            duration = 1000L
            repeatCount = 0
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(p0: Animator) {
                    targetView.visibility = View.VISIBLE
                    if(startShimmerAtEnd){
                        // Half a second into the flagged drop, a second shimmer sweep runs with
                        // doNothingInEnd true, so that sweep does not start another cycle.
                        Handler(Looper.myLooper()!!).postDelayed({
                            shimmerAnim(widgetBinding.ivShimmerEffect, widgetBinding.targetView, true)
                        }, 500)
                    }
                }
                override fun onAnimationEnd(p0: Animator) {
                    if(startShimmerAtEnd){
                        playCeleb()
                        // For the flagged drop, the view stays in place for 1800 ms while the
                        // celebration plays, then resets and starts the next cycle's sweep.
                        Handler(Looper.myLooper()!!).postDelayed({
                            targetView.visibility = View.INVISIBLE
                            targetView.y = initialPos
                            shimmerAnim(widgetBinding.ivShimmerEffect, widgetBinding.targetView)
                        }, 1800)
                    }
                    else{
                        // The unflagged drop only hides and resets, so it never restarts the loop
                        // by itself.
                        Handler(Looper.myLooper()!!).postDelayed({
                            targetView.visibility = View.INVISIBLE
                            targetView.y = initialPos
                        }, 1000)
                    }
                }
                override fun onAnimationCancel(p0: Animator) {
                }

                override fun onAnimationRepeat(p0: Animator) {
                }
            })
        }
        return anim
    }

    private fun setWidth() {
        val params = widgetBinding.mainViewLay.layoutParams as ViewGroup.LayoutParams
        // For example, if the window is 1080 px wide and 40 dp comes to 120 px, a doubleSize
        // widget gets (1080 - 120) * 0.9 = 864 px.
        params.width = ((getDeviceWidth(widgetBinding.root.context) - dpToPxFromSystem(40)) * widthMultiplierCoefficient).toInt()
        widgetBinding.mainViewLay.layoutParams = params
    }

    private fun startSetAnim(){
        val anim1 = animTopToDestinPosition(widgetBinding.participateLayout, widgetBinding.targetVerticalView)
        val anim2 = animTopToDestinPosition(widgetBinding.uptoLayout, widgetBinding.targetVerticalView, true)
        // The upto layout starts 100 ms after the participate layout, so the flagged drop ends at
        // 2600 ms in the cycle timeline.
        anim2.startDelay = 100
        val animSet = AnimatorSet()
        animSet.playTogether(anim1,anim2)
        animSet.start()
    }

    public override fun addCustomView(parent: ViewGroup?) {
        // A null parent throws here, since its context is needed to inflate the layout.
        val inflater = LayoutInflater.from(parent!!.context)
        widgetBinding = JackpotAppHomeWidgetBinding.inflate(inflater)
        setWidth()
        // rootView is taken from the binding after sizing, and goToJackpot later uses its context.
        rootView = (widgetBinding.root)
    }

    override fun getScreenName(): String {
        return "TOP_JACKPOT_WIDGET"
    }

    public override fun getView(parent: ViewGroup?): View {
        // addCustomView has to run first because initialization reads widgetBinding.
        addCustomView(parent)
        initialization(rootView)
        return rootView
    }

    override fun getWidgetType(): Int {
        return 46
    }

    override fun initialization(rootView: View) {
        widgetBinding.touchLayer.setOnClickListener {
            goToJackpot()
        }
        // The participate layout stays hidden until the first sweep's onAnimationStart makes it
        // visible.
        widgetBinding.participateLayout.visibility = View.GONE

        // The first sweep waits 900 ms and runs with doNothingInEnd false, so it starts the
        // repeating cycle.
        Handler(Looper.myLooper()!!).postDelayed({
            shimmerAnim(widgetBinding.ivShimmerEffect, widgetBinding.targetView)
        }, 900)
    }

    internal fun playCeleb(){
        widgetBinding.lottieCelebration.visibility = View.VISIBLE
        if (!celebListenerAdded) {
        celebListenerAdded = true
        widgetBinding.lottieCelebration.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        }
        // With repeatCount 0 the celebration plays once for each call.
        widgetBinding.lottieCelebration.repeatCount = 0
        widgetBinding.lottieCelebration.playAnimation()
    }

    /**
     * Sweeps subjectView along X to the destination's x, then snaps back and hides. With
     * doNothingInEnd false it also replays the participate transition and, 1000 ms after the
     * sweep, starts the drop set, which restarts this sweep. That makes a cycle that runs while the
     * view is in a window: sweep 0–500 ms, drop at 1500 ms, next sweep at 4400 ms.
     */
    fun shimmerAnim(subjectView: View, targetDestinationView: View, doNothingInEnd : Boolean = false){
        // The celebration is hidden whenever a sweep starts, including the mid-drop sweep that
        // runs before playCeleb shows it again.
        widgetBinding.lottieCelebration.visibility = View.GONE
        val targetDistX = targetDestinationView.x
        val initialPos = subjectView.x
        if(!doNothingInEnd){
            // The participate transition replays only on sweeps that start a cycle, not on the
            // extra mid-drop sweep.
            transitionAnim.startTransition(widgetBinding.participateLayout).start()
        }
        val anim = ObjectAnimator.ofFloat(subjectView, "translationX", 0f, targetDistX).apply {
            duration = 500L
            repeatCount = 0
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener{
                override fun onAnimationStart(p0: Animator) {
                    widgetBinding.participateLayout.visibility = View.VISIBLE
                    subjectView.visibility = View.VISIBLE
                }
                override fun onAnimationEnd(p0: Animator) {
                    subjectView.visibility = View.INVISIBLE
                    // Setting x puts translationX back, so the next sweep starts again from the
                    // view's original place.
                    subjectView.x = initialPos
                    // Once the view has left the window, no further drop is scheduled, and that
                    // ends the loop.
                    if(!doNothingInEnd && subjectView.isAttachedToWindow){
                        Handler(Looper.myLooper()!!).postDelayed({
                            startSetAnim()
                        }, 1000)
                    }
                }
                override fun onAnimationCancel(p0: Animator) {
                    Logger2.log("CheckAnim", " anim cancelled")
                }

                override fun onAnimationRepeat(p0: Animator) {
                    Logger2.log("CheckAnim", " anim repeated")
                }
            })
        }
        anim.start()
    }

}
