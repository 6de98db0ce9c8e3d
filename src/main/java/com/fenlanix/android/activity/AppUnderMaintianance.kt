/*
 * Shows a maintenance screen: the activity only inflates its layout after the base setup and holds
 * no state.
 */
package com.fenlanix.android.activity

import android.os.Bundle
import com.fenlanix.android.R
import unnamed.BaseApiActivity

class AppUnderMaintianance : BaseApiActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_under_maintianance)
    }
}
