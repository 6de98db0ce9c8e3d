package unnamed

/** Callbacks that the form fields give the screens that hold them. */
interface FormFieldCallbacks {

    /** Told the field's current (trimmed) number on every edit. */
    interface PhoneChangeListener {
        fun onPhoneChanged(value: String)
    }
}
