/*
 * Callback receiving a clicked summary row's position and its action bundle.
 */
package com.fenlanix.android.HomeRevamp.widgets

import android.os.Bundle

interface SummaryItemClickListener {

    fun onClick(position:Int, bundle: Bundle)
}
