/*
 * Requires implementers to expose one read-only WidgetConfig value.
 */
package unnamed

interface WidgetSource {
    val widgetConfig: WidgetConfig
}
