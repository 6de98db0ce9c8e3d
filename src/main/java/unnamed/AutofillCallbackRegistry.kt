/*
 * Keeps one shared AutofillManager callback object that holders register and unregister, and it
 * hands every autofill event to the base handling.
 */
package unnamed

import android.view.View
import android.view.autofill.AutofillManager

object AutofillCallbackRegistry : AutofillManager.AutofillCallback() {
    /**
     * Every holder registers this same singleton, so unregister must use the same holder's
     * manager.
     */
    fun register(autofillHolder: AutofillHolder) {
        val autofillManager =  autofillHolder.autofillManager // Get the AutofillManager
        autofillManager.registerCallback(this)
    }

    fun unregister(autofillHolder: AutofillHolder) {
        autofillHolder.autofillManager.unregisterCallback(this)
    }

    override fun onAutofillEvent(view: View, childId: Int, event: Int) {
        super.onAutofillEvent(view, childId, event)
    }
}
