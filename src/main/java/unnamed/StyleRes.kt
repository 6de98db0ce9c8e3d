package unnamed

import com.fenlanix.android.R

/** The styles and themes of the form widgets' hints, dialogs and bottom sheets. Each member is the resource id under the member's name. */
object StyleRes {
    @JvmField val TncCheckBox = R.style.TncCheckBox
    @JvmField val bottomSheetDialogTheme = R.style.BottomSheetDialogTheme
    @JvmField val bottomSheetStyle = R.style.BottomSheetStyle
    @JvmField val bottom_sheet_dialog = R.style.bottom_sheet_dialog
    @JvmField val dialogAnimation = R.style.DialogAnimation
    @JvmField val dialogTheme = R.style.DialogTheme
    @JvmField val hintAppearance = R.style.HintAppearance
    @JvmField val hintTextAppearance = R.style.hintTextAppearance
    @JvmField val hintTextStyle = R.style.HintTextStyle
    @JvmField val hint_text_appearance = R.style.hint_text_appearance
    @JvmField val searchDialogTheme = R.style.SearchDialogTheme
    @JvmField val tncCheckBox = R.style.TncCheckBox
}
