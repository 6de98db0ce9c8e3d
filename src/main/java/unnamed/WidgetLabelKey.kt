/*
 * Label attribute keys for widgets; each constant's value string equals its own name, for example
 * LABEL_SYM holds "LABEL_SYM".
 */
package unnamed

enum class WidgetLabelKey(val value : String) {
    LABEL_IS_RATE("LABEL_IS_RATE"),
    LABEL_VALUE("LABEL_VALUE"),
    LABEL_KEY("LABEL_KEY"),
    LABEL_RATE_SYM_PREFIX("LABEL_RATE_SYM_PREFIX"),
    LABEL_RATE_SYM_POSTFIX("LABEL_RATE_SYM_POSTFIX"),
    LABEL_SYM("LABEL_SYM"),
    LABEL_SYM_IS_PREFIX("LABEL_SYM_IS_PREFIX"),
    LABEL_IS_GST("LABEL_IS_GST"),
    LABEL_GST_PERCENT("LABEL_GST_PERCENT"),
    LABEL_WIDGET_TYPE("LABEL_WIDGET_TYPE")
}
