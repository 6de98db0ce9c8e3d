/*
 * Callback reporting either a success string or a failure message.
 */
package unnamed

interface ResultCallback3 {
    fun onSuccess(result: String)
    fun onFailure(error: String)
}
