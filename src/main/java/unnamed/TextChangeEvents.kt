package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * The text of a TextView as a stream: the current text on subscribing, then the text after each
 * change. skipInitialValue() gives the changes alone. The watcher is removed on dispose.
 */
object TextChangeEvents {

    @JvmStatic
    fun textChanges(view: TextView): TextChanges = TextChanges(view)

    class TextChanges(private val view: TextView) : Observable<CharSequence>() {

        override fun subscribeActual(observer: Observer<in CharSequence>) {
            watch(observer)
            observer.onNext(view.text)
        }

        fun skipInitialValue(): Observable<CharSequence> = object : Observable<CharSequence>() {
            override fun subscribeActual(observer: Observer<in CharSequence>) = watch(observer)
        }

        private fun watch(observer: Observer<in CharSequence>) {
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    observer.onNext(s)
                }

                override fun afterTextChanged(s: Editable?) {}
            }
            observer.onSubscribe(object : MainThreadDisposable() {
                override fun onDispose() = view.removeTextChangedListener(watcher)
            })
            view.addTextChangedListener(watcher)
        }
    }
}
