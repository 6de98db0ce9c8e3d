package unnamed

/**
 * The three fields of one reference on the reference step: name, relation and contact number.
 */
class ReferenceDetailModel {
    private lateinit var nameField: FullNameField
    private lateinit var relationField: DropDownWidget
    private lateinit var phoneField: PhoneNumberField

    fun getNameField(): FullNameField = nameField

    fun setNameField(nameField: FullNameField) {
        this.nameField = nameField
    }

    fun getRelationField(): DropDownWidget = relationField

    fun setRelationField(relationField: DropDownWidget) {
        this.relationField = relationField
    }

    fun getPhoneField(): PhoneNumberField = phoneField

    fun setPhoneField(phoneField: PhoneNumberField) {
        this.phoneField = phoneField
    }
}
