/*
 * Holds a CCStepperActivity and, when run, tells it to open its short form.
 */
package com.fenlanix.android.ccStepper

class OpenShortFormCoroutine(private val activity: CCStepperActivity) {

    fun run() {
        activity.openShortForm()
    }
}
