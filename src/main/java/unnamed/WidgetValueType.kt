package unnamed

/**
 * What a label-value widget shows (its LABEL_WIDGET_TYPE entry): a gold weight in grams, or a
 * plain row with no value type. Each entry's text equals its own name, as WidgetLabelKey's do.
 */
enum class WidgetValueType(val text: String) {
    WEIGHT_IN_GRAMS("WEIGHT_IN_GRAMS"),
    NONE("NONE")
}
