package unnamed

import com.fenlanix.android.R

/** The dimensions that the form widgets take their sizes from. Each member is the resource id under the member's name. */
object DimenRes {
    @JvmField val bottomMargin = R.dimen.bottom_margin
    @JvmField val boxPadding = R.dimen.box_padding
    @JvmField val button_height = R.dimen.button_height
    @JvmField val button_min_width = R.dimen.button_min_width
    @JvmField val button_padding_horizontal = R.dimen.button_padding_horizontal
    @JvmField val componentPaddingBottom = R.dimen.component_padding_bottom
    @JvmField val componentPaddingEnd = R.dimen.component_padding_end
    @JvmField val componentPaddingLeft = R.dimen.component_padding_left
    @JvmField val componentPaddingRight = R.dimen.component_padding_right
    @JvmField val componentPaddingStart = R.dimen.component_padding_start
    @JvmField val componentPaddingTop = R.dimen.component_padding_top
    @JvmField val component_padding_bottom = R.dimen.component_padding_bottom
    @JvmField val component_padding_left = R.dimen.component_padding_left
    @JvmField val component_padding_right = R.dimen.component_padding_right
    @JvmField val component_padding_top = R.dimen.component_padding_top
    @JvmField val dialogMargin = R.dimen.dialog_margin
    @JvmField val dialogSpacing = R.dimen.dialog_spacing
    @JvmField val editTextHeight = R.dimen.editTextHeight
    @JvmField val edit_text_height = R.dimen.edit_text_height
    @JvmField val emailHeight = R.dimen.email_height
    @JvmField val fieldHeight = R.dimen.field_height
    @JvmField val fieldSpacing = R.dimen.field_spacing
    @JvmField val field_margin_top = R.dimen.field_margin_top
    @JvmField val headerMarginBottom = R.dimen.header_margin_bottom
    @JvmField val headerPaddingBottom = R.dimen.header_padding_bottom
    @JvmField val headerPaddingEnd = R.dimen.header_padding_end
    @JvmField val headerPaddingStart = R.dimen.header_padding_start
    @JvmField val headerPaddingTop = R.dimen.header_padding_top
    @JvmField val inputHeight = R.dimen.input_height
    @JvmField val input_height = R.dimen.input_height
    @JvmField val listPaddingHorizontal = R.dimen.list_padding_horizontal
    @JvmField val listPaddingTop = R.dimen.list_padding_top
    @JvmField val marginBottom = R.dimen.margin_bottom
    @JvmField val paddingBottom = R.dimen.paddingBottom
    @JvmField val paddingEnd = R.dimen.padding_end
    @JvmField val paddingLeft = R.dimen.paddingLeft
    @JvmField val paddingRight = R.dimen.paddingRight
    @JvmField val paddingStart = R.dimen.padding_start
    @JvmField val paddingTop = R.dimen.paddingTop
    @JvmField val padding_bottom = R.dimen.padding_bottom
    @JvmField val padding_end = R.dimen.padding_end
    @JvmField val padding_start = R.dimen.padding_start
    @JvmField val padding_top = R.dimen.padding_top
    @JvmField val productImageHeight = R.dimen.product_image_height
    @JvmField val productImageWidth = R.dimen.product_image_width
    @JvmField val progressBarHeight = R.dimen.progress_bar_height
    @JvmField val progressBarWidth = R.dimen.progress_bar_width
    @JvmField val progressHeight = R.dimen.progress_height
    @JvmField val progressWidth = R.dimen.progress_width
    @JvmField val rowPaddingBottom = R.dimen.row_padding_bottom
    @JvmField val rowPaddingTop = R.dimen.row_padding_top
    @JvmField val rowTopMargin = R.dimen.row_top_margin
    @JvmField val searchFieldMargin = R.dimen.search_field_margin
    @JvmField val searchFieldPadding = R.dimen.search_field_padding
    @JvmField val searchPadding = R.dimen.search_padding
    @JvmField val spinnerHeight = R.dimen.spinner_height
    @JvmField val tncTextHeight = R.dimen.tnc_text_height
    @JvmField val tncTextMarginStart = R.dimen.tnc_text_margin_start
    @JvmField val tncTextPaddingBottom = R.dimen.tnc_text_padding_bottom
    @JvmField val tnc_content_padding = R.dimen.tnc_content_padding
    @JvmField val tnc_root_padding_bottom = R.dimen.tnc_root_padding_bottom
    @JvmField val tnc_root_padding_top = R.dimen.tnc_root_padding_top
    @JvmField val tnc_text_height = R.dimen.tnc_text_height
    @JvmField val tnc_text_margin_start = R.dimen.tnc_text_margin_start
    @JvmField val tnc_text_padding_bottom = R.dimen.tnc_text_padding_bottom
    @JvmField val widget_margin_bottom = R.dimen.widget_margin_bottom
    @JvmField val widget_padding_bottom = R.dimen.widget_padding_bottom
    @JvmField val widget_padding_left = R.dimen.widget_padding_left
    @JvmField val widget_padding_right = R.dimen.widget_padding_right
    @JvmField val widget_padding_top = R.dimen.widget_padding_top
}
