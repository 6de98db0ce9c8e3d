/*
 * Declares a Listener of Response2.Status that receives each status through onStatus.
 */
package unnamed

interface ResultListener3: Listener<Response2.Status> {
    fun onStatus(status: Response2.Status)
}
