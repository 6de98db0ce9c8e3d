package unnamed;

/**
 * Request keys, fixed values and partner page addresses shared by the loan and gold screens.
 */
public final class AppConstants {
    public static final String AUTHORIZE_URL_77 = AppConfig.baseUrl + "page/authorize-77";
    public static final String ENCRYPTED_DATA = "encryptedS";
    public static final String EXTRA_SOURCE_ID = "extra_source_id";
    public static final String GET_PANCHECK_URL = AppConfig.baseUrl + "api/pan-check";
    public static final String PARAMS_GUSER_ID = "g_user_id";
    public static final String PARAMS_MOBILE_NO = "mobile";
    public static final String PARAMS_QGID = "qgid";
    public static final String PRIVACY_URL_138 = AppConfig.baseUrl + "page/privacy-138";
    public static final String PRIVACY_URL_71 = AppConfig.baseUrl + "page/privacy-71";
    public static final String PRIVACY_URL_77 = AppConfig.baseUrl + "page/privacy-77";
    public static final String TERMS_OF_USE_URL_71 = AppConfig.baseUrl + "page/terms-of-use-71";
    public static final String TNC_URL_119 = AppConfig.baseUrl + "page/tnc-119";
    public static final String TNC_URL_138 = AppConfig.baseUrl + "page/tnc-138";
    public static final String TNC_URL_71 = AppConfig.baseUrl + "page/tnc-71";
    public static final String TNC_URL_77 = AppConfig.baseUrl + "page/tnc-77";

    public AppConstants() {
    }

    public final String accountHolderNameKey = "accountHolderName";
    public final String accountNumberCamelKey = "accountNumber";
    public final String accountNumberSnakeKey = "account_number";
    public final String accountTypeKey = "accountType";
    public String addressKey() {
        return "address";
    }
    public String amountArgKey() {
        return "amountArg";
    }
    public String amountKey() {
        return "amount";
    }
    public String apiVersionKey() {
        return "apiVersion";
    }
    public final String appVersionKey = "v";
    public String appVersionKey() {
        return "v";
    }
    public final String applicantIdKey = "applicantId";
    public final String bankNameKey = "bankName";
    public final String billingAddressKey = "billingAddress";
    public final String cityKey = "city";
    public String cityKey() {
        return "city";
    }
    public final String cityNameKey = "cityName";
    public String clientIdKey() {
        return "clientId";
    }
    public String customerRefNoKey() {
        return "customerRefNo";
    }
    public String dataKey() {
        return "data";
    }
    public final String dgUserRefIdKey = "dgUserRefId";
    public String dgUserRefIdKey() {
        return "dgUserRefId";
    }
    public final String dobKey = "dob";
    public String dobKey() {
        return "dob";
    }
    public final String emailAddressKey = "emailAddress";
    public String emailKey() {
        return "email";
    }
    public final String fenlanixKey = "fenlanix";
    public String flagKey() {
        return "flag";
    }
    public final String flowTypeKey = "flowType";
    public final String fullNameKey = "fullName";
    public String getDeviceInfoKey() {
        return "deviceInfo";
    }
    public String getEmailKey() {
        return "email";
    }
    public String getFiscalAppChannelKey() {
        return "fiscalAppChannel";
    }
    public String getFiscalAppTypeKey() {
        return "fiscalAppType";
    }
    public String getIpAddressKey() {
        return "ipAddress";
    }
    public String getMobileKey() {
        return "mobile";
    }
    public String getPartnerCodeKey() {
        return "partnerCode";
    }
    public String getPartnerIdKey() {
        return "partnerId";
    }
    public String getSourceKey() {
        return "source";
    }
    public String getSourceValue() {
        return "app";
    }
    public String getTransactionHistoryKey() {
        return "transactionHistory";
    }
    public String getUserIdKey() {
        return "userId";
    }
    public final String giftBuyFlagKey = "giftBuyFlag";
    public final String goldRateKey = "goldRate";
    public final String ifscAddressKey = "ifscAddress";
    public final String ifscCodeKey = "ifscCode";
    public final String ifscKey = "ifsc";
    public final String imeiNoKey = "imeiNo";
    public final String ipAddressKey = "ipAddress";
    public final String mmtcCustomerRefIdKey = "mmtcCustomerRefId";
    public String mobileKey() {
        return "mobile";
    }
    public final String mobileNumberKey = "mobileNumber";
    public final String modeKey = "mode";
    public final String nameKey = "name";
    public String nameKey() {
        return "name";
    }
    public final String oneText = "1";
    public final String otpKey = "otp";
    public String panKey() {
        return "pan";
    }
    public final String partnerIdKey = "partnerId";
    public final String payOutKey = "payOut";
    public String phoneKey() {
        return "phone";
    }
    public final String pincodeKey = "pincode";
    public String pincodeKey() {
        return "pincode";
    }
    public String quantityKey() {
        return "quantity";
    }
    public String registrationFlagKey() {
        return "registrationFlag";
    }
    public final String requestKey = "request";
    public String sourceTypeKey() {
        return "sourceType";
    }
    public String stateKey() {
        return "state";
    }
    public final String twoCode = "2";
    public final String typeKey = "type";
    public String typeKey() {
        return "type";
    }
    public String typeValue() {
        return "gold";
    }
    public String userRefIdKey() {
        return "userRefId";
    }
}
