package unnamed

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Dismisses only on completion; errors are logged and the sheet stays open.
 */
class DismissObserver(private val widget: EmpStatusWidget) : Observer<Any> {
    override fun onComplete() {
        widget.bottomSheet?.dismiss()
    }

    override fun onError(e: Throwable) {
        Logger2.logException(e)
    }

    override fun onNext(t: Any) {
    }

    override fun onSubscribe(d: Disposable) {
    }
}
