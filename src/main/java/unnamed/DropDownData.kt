package unnamed

import com.fenlanix.android.uicomponent.responseModel.KeyValueModel

/**
 * The fixed option lists of the form drop downs (states, education, employment, residence, banks,
 * business details). Each call builds a fresh list, so a widget may mark its own selection.
 * Employment and education keys are the ids the forms send (EmploymentStatusWidget,
 * ProfileProffessionalInfo); the other keys are the option texts.
 */
class DropDownData {
    companion object {

        private val STATES = listOf(
            "Andaman and Nicobar Islands", "Andhra Pradesh", "Arunachal Pradesh", "Assam", "Bihar",
            "Chandigarh", "Chhattisgarh", "Dadra and Nagar Haveli and Daman and Diu", "Delhi", "Goa",
            "Gujarat", "Haryana", "Himachal Pradesh", "Jammu and Kashmir", "Jharkhand", "Karnataka",
            "Kerala", "Ladakh", "Lakshadweep", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya",
            "Mizoram", "Nagaland", "Odisha", "Puducherry", "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu",
            "Telangana", "Tripura", "Uttar Pradesh", "Uttarakhand", "West Bengal"
        )

        private fun options(vararg pairs: Pair<String, String>): ArrayList<KeyValueModel> =
            pairs.mapTo(ArrayList()) { (key, value) ->
                KeyValueModel().also {
                    it.key = key
                    it.value = value
                }
            }

        private fun options(values: List<String>): ArrayList<KeyValueModel> =
            options(*values.map { it to it }.toTypedArray())

        @JvmStatic
        fun getStateList(): ArrayList<KeyValueModel> = options(STATES)

        @JvmStatic
        fun getEmploymentTypes(): ArrayList<KeyValueModel> = options(
            "0" to "Salaried", "6" to "Self-Employed-Business", "5" to "Self-Employed DR/CA"
        )

        @JvmStatic
        fun getEducationTypes(): ArrayList<KeyValueModel> = options(
            "1" to "10+2/Diploma", "2" to "Graduate", "3" to "Post Graduate", "4" to "Other"
        )

        @JvmStatic
        fun getResidenceTypes(): ArrayList<KeyValueModel> = options(
            listOf("Owned by self/spouse", "Owned by parents/siblings", "Rented with family", "Rented with friends",
                "Rented staying alone", "Paying guest/Hostel", "Company provided")
        )

        @JvmStatic
        fun getAddressProofs(): ArrayList<KeyValueModel> = options(
            listOf("Aadhaar Card", "Passport", "Voter ID", "Driving Licence", "Utility Bill", "Rent Agreement")
        )

        @JvmStatic
        fun getExistingBanks(): ArrayList<KeyValueModel> = options(
            listOf("State Bank of India", "HDFC Bank", "ICICI Bank", "Axis Bank", "Kotak Mahindra Bank",
                "Punjab National Bank", "Bank of Baroda", "Canara Bank", "Union Bank of India", "IDFC First Bank",
                "IndusInd Bank", "Yes Bank", "Other")
        )

        @JvmStatic
        fun getBankList(): ArrayList<KeyValueModel> = getExistingBanks()

        @JvmStatic
        fun getBusinessAges(): ArrayList<KeyValueModel> = options(
            listOf("Less than 1 year", "1-2 years", "2-3 years", "3-5 years", "More than 5 years")
        )

        @JvmStatic
        fun getBusinessProofs(): ArrayList<KeyValueModel> = options(
            listOf("GST Registration", "Shop and Establishment Certificate", "Udyam Registration",
                "Trade Licence", "ITR with audited financials", "None")
        )

        @JvmStatic
        fun getBusinessTypes(): ArrayList<KeyValueModel> = options(
            listOf("Proprietorship", "Partnership", "Private Limited Company", "Public Limited Company",
                "Limited Liability Partnership")
        )

        @JvmStatic
        fun getBusinessSubTypes(): ArrayList<KeyValueModel> = options(
            listOf("Manufacturing", "Trading", "Services", "Retail", "Other")
        )
    }
}
