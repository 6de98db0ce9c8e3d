package unnamed

import com.fenlanix.android.R

/** The layouts that the form widgets inflate (the T&C web dialog is the one TncWidget3 shows). */
object LayoutRes {
    @JvmField val tncWebDialog = R.layout.dialog_web_view
}
