/*
 * Wraps an Int code for a widget kind, with named constants for codes 0 to 6. toString matches on
 * the raw value, so WidgetType(3) prints "RadioButton" and any code outside 0 to 6 prints
 * "Unknown".
 */
package unnamed

@JvmInline
value class WidgetType(val raw: Int) {
    companion object {
        val BUTTON = WidgetType(0)
        val CHECKBOX = WidgetType(1)
        val SWITCH = WidgetType(2)
        val RADIO_BUTTON = WidgetType(3)
        val TAB = WidgetType(4)
        val IMAGE = WidgetType(5)
        val DROPDOWN_LIST = WidgetType(6)
    }

    override fun toString(): String = when(this){
        BUTTON -> "Button"
        CHECKBOX -> "Checkbox"
        SWITCH -> "Switch"
        RADIO_BUTTON -> "RadioButton"
        TAB -> "Tab"
        IMAGE -> "Image"
        DROPDOWN_LIST -> "DropdownList"
        else -> "Unknown"
    }
}
