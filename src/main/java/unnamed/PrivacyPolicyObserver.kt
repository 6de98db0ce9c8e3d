/*
 * Observer for the privacy-version update whose four callbacks are empty, so both the response
 * string and any error are discarded.
 */
package unnamed

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PrivacyPolicyObserver : Observer<String> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(response: String) {
    }

    override fun onError(e: Throwable) {
    }

    override fun onComplete() {
    }
}
