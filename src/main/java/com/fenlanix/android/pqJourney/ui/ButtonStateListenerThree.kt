/*
 * Updates the button background whenever the widget it listens to changes, picking the enabled
 * drawable or the disabled drawable from three checked states combined.
 */
package com.fenlanix.android.pqJourney.ui

import com.fenlanix.android.R
import com.fenlanix.android.components.TvOpenSansSemiBold
import unnamed.TncWidget
import kotlin.jvm.internal.Ref.ObjectRef
import androidx.appcompat.content.res.AppCompatResources

class ButtonStateListenerThree(
        private val checkBoxOne: ObjectRef<TncWidget>,
        private val checkBoxTwo: ObjectRef<TncWidget>,
        private val button: TvOpenSansSemiBold,
        private val fragment: PqAdditionalDetailsFormFrag
) :
        TncWidget.Listener {
    // The button looks enabled only while all three boxes are checked.
    override fun onChecked(checked: Boolean) {
        // The incoming flag is tested first, so an unchecked event goes straight to the disabled
        // drawable. The fragment must be attached when this runs, since !! throws on a null
        // context.
        if (checked && checkBoxOne.element.isChecked() && checkBoxTwo.element.isChecked()) button.setBackground(AppCompatResources.getDrawable(fragment.context!!, R.drawable.button_background_new))
        else button.setBackground(AppCompatResources.getDrawable(fragment.context!!, R.drawable.button_pq_new_diaable))
    }
}
