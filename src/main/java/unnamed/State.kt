package unnamed

/**
 * The states offered by the address forms' city/state widget, key to display name, from the
 * form drop-down data.
 */
class State {
    val stateList: HashMap<String, String>
        get() = DropDownData.getStateList().associateTo(HashMap()) { (it.key ?: "") to (it.value ?: "") }
}
