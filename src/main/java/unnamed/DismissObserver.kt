package unnamed

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Closes a widget's bottom sheet only on completion (AccountRelationWidget's or EmpStatusWidget's
 * sheet); the item is ignored, and an error is logged and leaves the sheet open.
 */
class DismissObserver private constructor(private val dismiss: () -> Unit) : Observer<Any> {

    constructor(widget: AccountRelationWidget) : this({ widget.bottomSheetDialog?.dismiss() })

    constructor(widget: EmpStatusWidget) : this({ widget.bottomSheet?.dismiss() })

    override fun onComplete() {
        dismiss()
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(o: Any) {
    }

    override fun onError(e: Throwable) {
        Logger2.logException(e)
    }
}
