package unnamed

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Closes the sheet only on completion; the item is ignored, and an error is logged and leaves the
 * sheet open.
 */
class DismissObserver(private val widget: AccountRelationWidget) : Observer<Any> {
    override fun onComplete() {
        widget.bottomSheetDialog?.dismiss()
    }

    override fun onSubscribe(d: Disposable) {
    }


    override fun onNext(o: Any) {

    }

    override fun onError(e: Throwable) {
        Logger2.logException(e)
    }

}
