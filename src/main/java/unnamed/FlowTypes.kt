package unnamed

/**
 * Codes of the onboarding flows (which product the user chose) and the keys of the basic
 * details that onboarding confirms with the user. The flow codes are the product codes the
 * onboarding forms compare with ("PL", "CC", "CR").
 */
class FlowTypes {

    val personalLoan = "PL"
    val creditCard = "CC"
    val creditReport = "CR"
    val digitalGold = "DG"

    val nameKey = "name"
    val dobKey = "dob"
    val genderKey = "gender"
    val pincodeKey = "pincode"
    val panKey = "pan"
    val emailKey = "email"

    fun personalLoan() = personalLoan

    fun creditCard() = creditCard

    fun getPlFlowType() = personalLoan

    fun getCcFlowType() = creditCard

    fun getCrFlowType() = creditReport

    fun getCreditCardFlow() = creditCard

    /** The flow of a self-employed user. */
    fun getSelfEmployedFlow() = "SE"

    fun nameKey() = nameKey

    fun dobKey() = dobKey

    fun genderKey() = genderKey

    fun pincodeKey() = pincodeKey

    fun panKey() = panKey
}
