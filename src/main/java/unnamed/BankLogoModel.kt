/*
 * Holds a bank's full name, its short name and an Int image value, read only through getters.
 * Equality, hashing and the text form are all built from these three fields.
 */
package unnamed

class BankLogoModel(
    private var bankName: String?,
    private var shortBankname: String?,
    private var bankImage: Int
) {
    fun getBankImage(): Int {
        return bankImage
    }

    override fun toString(): String {
        return "BankLogoModel(bankName=" + bankName + ", shortBankname=" + shortBankname + ", bankImage=" + bankImage + ")"
    }

    fun getBankName(): String? {
        return bankName
    }

    fun getShortBankName(): String? {
        return shortBankname
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BankLogoModel) return false
        if (bankName != other.bankName) return false
        if (shortBankname != other.shortBankname) return false
        return bankImage == other.bankImage
    }

    /**
     * A null name contributes 0, and the fields are combined in order with a multiplier of 31, so
     * any two models that equals accepts hash alike.
     */
    override fun hashCode(): Int {
        var result = bankName?.hashCode() ?: 0
        result = result * 31 + (shortBankname?.hashCode() ?: 0)
        return result * 31 + bankImage.hashCode()
    }
}
