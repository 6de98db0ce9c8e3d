package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import io.reactivex.Observable

/** The text of a form field as a stream: each change emits the whole new text. */
object TextChangeObservables {

    /** Starts with the field's current text, then watches it while subscribed; disposing removes the watcher. */
    @JvmStatic
    fun getTextWatcherObservable(editText: EditText): Observable<String> =
        Observable.create { emitter ->
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    emitter.onNext(s?.toString() ?: "")
                }
            }
            emitter.onNext(editText.text?.toString() ?: "")
            editText.addTextChangedListener(watcher)
            emitter.setCancellable { editText.removeTextChangedListener(watcher) }
        }
}
