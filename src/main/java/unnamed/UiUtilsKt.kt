/*
 * Android UI helpers that convert dp to pixels, show toasts for failed network results, set a
 * TextView's margins in dp and load images with Glide. The toast helpers check for a network error
 * first, then the HTTP status code, and show the raw error body for codes they do not single out.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

// global extension
fun Int.dpToPxFromSystem(): Int =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    ).toInt()

/**
 * Uses this context's display metrics, which may differ from the system metrics. The result is
 * truncated: 1.5 dp at density 1.5 gives 2.25, which becomes 2 px.
 */
fun Context.dpToPx(dp: Float): Int {
    val sizeDisplayMetrics: DisplayMetrics = getResources().getDisplayMetrics()
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        sizeDisplayMetrics
    ).toInt()
}

fun View.viewDpToPx(dp: Float): Int {
    return context.dpToPx(dp)
}

/**
 * Codes 401, 400, 500 and 429 show nothing. Any other code shows the body text, or "null" when
 * there is no body.
 */
fun Activity.showErrorToast(failure: NetworkResult.ResourceError, pa: (() -> Unit)? = null) {
    if (failure.isNetworkError) Toast.makeText(
        applicationContext,
        "Please check your internet connection",
        Toast.LENGTH_LONG
    ).show()
    else if (failure.errorCode == 401) {
        // unauthorized responses show no message
    } else if (failure.errorCode == 400 || failure.errorCode == 500 ||
        failure.errorCode == 429
    ) {
        // these status codes show no message
    } else {
        val errorResponse = failure?.errorBody?.string()
        Toast.makeText(
            applicationContext,
            errorResponse.toString(),
            Toast.LENGTH_LONG
        ).show()
    }
}

/**
 * Works like showErrorToast but requires the fragment's view, since requireView throws without it.
 * A 500 with no error body shows the connectivity message.
 */
fun Fragment.showFragmentErrorToast(failure: NetworkResult.ResourceError, pa: (() -> Unit)? = null) {
    if (failure.isNetworkError) Toast.makeText(
        requireView().context,
        "Please check your internet connection",
        Toast.LENGTH_LONG
    ).show()
    else if (failure.errorCode == 401) {
        // unauthorized responses show no message
    } else if (failure.errorCode == 400 || failure.errorCode == 500 ||
        failure.errorCode == 429
    ) {
        if (failure.errorCode == 500) {
            failure?.errorBody?.string()
            if (failure.errorBody == null) Toast.makeText(
                requireView().context,
                "Please check your internet connection",
                Toast.LENGTH_LONG
            ).show()
        }
    } else {
        val errorResponse = failure?.errorBody?.string()
        Toast.makeText(
            requireView().context,
            errorResponse.toString(),
            Toast.LENGTH_LONG
        ).show()
    }
}


/**
 * Does nothing unless the layout params hold margins. A null argument leaves that side unchanged.
 */
fun TextView.setMargins(left: Float?, top: Float?, right: Float?, bottom: Float?) {
    if (layoutParams is ViewGroup.MarginLayoutParams) {
        val p = layoutParams as ViewGroup.MarginLayoutParams
        left?.let { p.leftMargin = viewDpToPx(it) }
        top?.let { p.topMargin = viewDpToPx(it) }
        right?.let { p.rightMargin = viewDpToPx(it) }
        bottom?.let { p.bottomMargin = viewDpToPx(it) }
    }
}

/**
 * url is typed Any, so Glide receives whatever model the caller passes.
 */
fun ImageView.loadImage(url: Any) {
    Glide.with(this.context).load(url).into(this);
}
