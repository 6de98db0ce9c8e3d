/*
 * Mutable content of one how-to-play step: its title texts, button label and step id.
 */
package com.fenlanix.android.Jackpot.model

class StepsHowToPlayModel {

    var title: String? = null
    var subtitle: String? = null
    var btnTxt: String? = null
    var step_id: Int? = null
}
