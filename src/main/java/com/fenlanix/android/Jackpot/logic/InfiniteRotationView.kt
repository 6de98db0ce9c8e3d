/*
 * Shows an inflated RecyclerView as a horizontal staggered grid that scrolls itself on a timer.
 * setupAdapter must run before startAutoScroll, because it creates the layout manager and stores
 * the item count that both scrolling methods use. Each timer tick is reduced modulo the item
 * count, stored in JackpotActivity.ticketCount on the main thread and then smooth scrolled to.
 * stopAutoScroll disposes the subscription.
 */
package com.fenlanix.android.Jackpot.logic

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.fenlanix.android.R
import com.fenlanix.android.Jackpot.JackpotActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/* This is the View Wrapper for the Recyclerview
* which is its parent
* */
class InfiniteRotationView : RelativeLayout {

    var itemCount: Int = 0
    lateinit var winnersRecyclerView: RecyclerView
    lateinit var layoutManager: StaggeredGridLayoutManager
    var scrollDisposable: Disposable? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    init {
        winnersRecyclerView =
            View.inflate(context, R.layout.auto_scroll_recyclerview, this)
                .findViewById<RecyclerView>(R.id.winners_rv)

    }

    fun setupAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>, columns: Int) {
        layoutManager = StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.HORIZONTAL)
        winnersRecyclerView.layoutManager = layoutManager
        winnersRecyclerView.adapter = adapter
        winnersRecyclerView.suppressLayout(true)
        itemCount = adapter.itemCount
    }

    fun startAutoScroll(elem: Int, time: Long) {
        scrollDisposable?.run {
            // While the current subscription is still live, no second timer is started; a disposed
            // or absent one lets a new timer begin.
            if (!isDisposed) return
        }

        scrollDisposable =
            Observable.interval(time, TimeUnit.MILLISECONDS)
                .map { it % itemCount }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe() {

                    // each tick moves the shared position one step on
                    JackpotActivity.ticketCount = it.toInt()
                    smoothScrollToPosition(JackpotActivity.ticketCount, elem)

                }
    }

    fun stopAutoScroll() {
        scrollDisposable?.dispose()
    }

    // It is responsible for
    // actual scrolling
    fun smoothScrollToPosition(position: Int, duration: Int) {
        val smoothScroller = SpeedScroller(2000f, context)
        smoothScroller.targetPosition = position
        layoutManager.startSmoothScroll(smoothScroller)
    }


    class SpeedScroller(val speed: Float, context: Context) : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // This gives milliseconds per pixel, which grow with speed and shrink on denser
            // screens: 2000 at 440 dpi gives about 4.5.
            return speed / displayMetrics.densityDpi
        }
    }
}
