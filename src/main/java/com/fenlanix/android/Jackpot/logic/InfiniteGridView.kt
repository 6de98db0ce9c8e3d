/*
 * Inflates the auto-scroll recycler layout into this RelativeLayout and keeps its RecyclerView, so
 * callers can set that view's adapter and layout manager themselves.
 */
package com.fenlanix.android.Jackpot.logic

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.fenlanix.android.R

class InfiniteGridView : RelativeLayout {

    lateinit var winnersRecyclerView: RecyclerView

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        winnersRecyclerView = View.inflate(context, R.layout.auto_scroll_recyclerview, this)
            .findViewById<RecyclerView>(R.id.winners_rv)
    }
}
