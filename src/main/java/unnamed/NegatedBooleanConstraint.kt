package unnamed

/**
 * Constraint controller that treats a false tracked value as constrained.
 */
internal class NegatedBooleanConstraint(tracker: BooleanTracker) :
    ConstraintController<Boolean>(tracker) {
    override val reason: Int = 5

    /**
     * The constraint applies only to work that requires the tracked state.
     */
    override fun hasConstraint(workSpec: WorkSpec): Boolean = workSpec.constraints.requiresTrackedState()

    /**
     * A false tracked value means constrained, and true means the constraint is met.
     */
    override fun isConstrained(value: Boolean): Boolean = !value
}
