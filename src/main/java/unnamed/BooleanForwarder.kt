/*
 * Adapts a one-argument function call into a boolean status-listener notification.
 */
package unnamed

class BooleanForwarder : (Any?) -> Unit {
    var callback: LoanStatusListener? = null
    fun dispatch(newValue: Boolean) {
        callback?.onStatusChanged(newValue)
    }

    override fun invoke(p1: Any?) {
        dispatch(p1 as Boolean)
    }
}
