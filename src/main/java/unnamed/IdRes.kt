package unnamed

import com.fenlanix.android.R

/** The view ids that the form widgets look up in the layouts of LayoutRes. */
object IdRes {
    @JvmField val closeButton = R.id.btn_close
    @JvmField val webview_offer_footnotes = R.id.webview_offer_footnotes
}
