package unnamed

/**
 * A screen of the lender stepper that reports to its host when its step is done.
 */
interface StepFragment {
    fun onStepComplete()
}
