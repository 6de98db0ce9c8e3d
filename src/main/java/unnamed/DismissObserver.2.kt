package unnamed

/**
 * Dismisses only on completion; errors are logged and the sheet stays open.
 */
class DismissObserver(private val widget: EmpStatusWidget) : sb4<Any> {
    override fun onComplete() {
        widget.bottomSheet?.dismiss()
    }

    override fun onError(e: Throwable) {
        Logger2.logException(e)
    }

    override fun onNext(t: Any) {
    }

    override fun onSubscribe(d: vb1) {
    }
}
