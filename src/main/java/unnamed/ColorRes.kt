package unnamed

import com.fenlanix.android.R

/** The colours of the form widgets' texts, hints, strokes and backgrounds. Each member is the resource id under the member's name. */
object ColorRes {
    @JvmField val backgroundColor = R.color.backgroundColor
    @JvmField val boxStroke = R.color.box_stroke
    @JvmField val boxStrokeColor = R.color.boxStrokeColor
    @JvmField val box_stroke = R.color.box_stroke
    @JvmField val button_text = R.color.button_text
    @JvmField val button_text_transparent = R.color.button_text_transparent
    @JvmField val colorAccent = R.color.color_accent
    @JvmField val fieldHint = R.color.field_hint
    @JvmField val fieldText = R.color.field_text
    @JvmField val field_background = R.color.field_background
    @JvmField val highlightText = R.color.highlight_text
    @JvmField val hint = R.color.hint_color
    @JvmField val hintColor = R.color.hint_color
    @JvmField val hintTextColor = R.color.hintTextColor
    @JvmField val inputBackground = R.color.input_background
    @JvmField val inputBackgroundColor = R.color.input_background_color
    @JvmField val inputHint = R.color.input_hint
    @JvmField val inputLayoutBackground = R.color.input_layout_background
    @JvmField val inputText = R.color.input_text
    @JvmField val input_hint = R.color.input_hint
    @JvmField val input_layout_background = R.color.input_layout_background
    @JvmField val input_text = R.color.input_text
    @JvmField val layoutBackground = R.color.layout_background
    @JvmField val layoutBackgroundColor = R.color.layout_background_color
    @JvmField val listBackground = R.color.list_background
    @JvmField val strokeColor = R.color.stroke_color
    @JvmField val subtitleText = R.color.subtitle_text
    @JvmField val text = R.color.text_color
    @JvmField val textColor = R.color.textColor
    @JvmField val text_hint = R.color.text_hint
    @JvmField val text_primary = R.color.text_primary
    @JvmField val titleText = R.color.title_text
    @JvmField val tncText = R.color.tnc_text
    @JvmField val tnc_text = R.color.tnc_text
}
