/*
 * Action whose delayMillis getter runs the stored action on every read, then returns -1.
 */
package unnamed

class TimeoutAction(
    val action: () -> Unit,
    val label: String,
    val repeatable: Boolean,
    name: String,
    active: Boolean,
) : BaseAction(name, active) {
    override val delayMillis: Long
        get() {
            action()
            return -1
        }
}
