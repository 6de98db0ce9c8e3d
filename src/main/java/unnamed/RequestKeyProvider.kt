/*
 * Holds string and integer constants as read-only instance properties, so a caller creates an
 * instance and reads them by name. Nothing is computed: each property is a literal or an alias
 * initialised from a property declared above it, copying that value at construction. Several names
 * hold the same string as separate literals, so changing one leaves the others unchanged.
 */
package unnamed

class RequestKeyProvider {
    /**
     * Keys differ only by case or form in several places: "MobileNo" here, and "MobileNumber",
     * "mobileNumber" and "Mobile" below, are four distinct strings.
     */
    val mobileNoKey = "MobileNo"
    val panNoKey = "PanNo"

    val encryptDataKey = "Encrypt_Data"
    val dataKey = "data"
    val resultKey = "result"
    val infoKey = "info"
    val statusKey = "status"
    val statusCodeKey = "status-code"
    /**
     * code100 and code101 are strings, not numbers, so they match only the text "100" or "101".
     */
    val code100 = "100"
    val code101 = "101"
    val emailIdKey = "email_id"
    /**
     * Event names are compared by exact text, so each value here must keep its current spelling
     * for any receiver already using it.
     */
    val goldRefreshCallEvent = "GOLD_REFERESH_CALL"
    val goldCountdownCallEvent = "GOLD_COUNTDOWN_CALL"
    val countDownValueKey = "count_down_value"

    /**
     * These event values are lower snake case, unlike the upper-case gold events above.
     */
    val serviceDestroyedCallEvent = "service_destroyed_call"
    val sessionExpiredCallEvent = "session_expired_call"
    val serviceDestroyedDakCallEvent = "service_destroyed_dak_call"

    // General request keys
    val dgUserRefIdKey = "DGUserRefId"
    val mmtcCustomerRefIdKey = "MmtcCustomerRefId"
    val userLatKey = "UserLat"
    val userLongKey = "UserLong"
    val imeiNoKey = "ImeiNo"
    val ipAddressKey = "IpAddress"
    val appVersionKey = "AppVersion"
    val userDeviceKey = "UserDevice"
    val flowTypeKey = "FlowType"
    val requestKey = "Request"
    val partnerIdKey = "PartnerId"
    val modeKey = "Mode"
    /**
     * oneText is the string "1", while oneCode and oneValue are the Int 1 and twoCode and twoValue
     * are both the Int 2; the string and Int forms are not interchangeable.
     */
    val oneText = "1"
    val partnerNameValue = "ExamplePartner"
    val isGiftBuyKey = "IsGiftBuy"
    val isVisitedKey = "IsVisited"
    val jackpotActivityNameKey = "JackpotActivityName"
    val dgBuyType = "DG_BUY"
    val dgGiftType = "DG_GIFT"
    val twoCode = 2
    val oneCode = 1

    /**
     * panKey "PAN" is distinct from panNoKey "PanNo" above.
     */
    val fullNameKey = "FullName"
    val emailAddressKey = "EmailAddress"
    val dobKey = "DOB"
    val panKey = "PAN"
    val mobileNumberKey = "MobileNumber"
    val billingAddressKey = "BillingAddress"
    val cityKey = "City"
    val stateKey = "State"
    val zipKey = "Zip"

    val goldRateKey = "goldRate"
    val scratchCardCountKey = "scratchCardCount"
    val agreementUrlKey = "agreementUrl"
    val buyQuotesResponseKey = "buyQuotesResponseData"
    val defaultValueKey = "defaultValue"
    val detailsKey = "Details"
    val defaultFrequencyKey = "defaultFrequency"
    val defaultFrequencyValueKey = "defaultFrequencyValue"
    val timeFrameKey = "timeFrame"
    val customerRefNoKey = "customerRefNo"
    val mobileNumberParamKey = "mobileNumber"
    val amountKey = "Amount"
    val quantityKey = "Quantity"

    val billingAddressIdKey = "billingAddressId"
    val calculationTypeKey = "calculationType"
    /**
     * totalPriceKey is all lowercase "totalprice", unlike totalAmountKey "totalAmount".
     */
    val totalPriceKey = "totalprice"
    val totalAmountKey = "totalAmount"
    /**
     * Quantity appears as "quantity" (also argQuantity), "Quantity" and "Qty"; qty and
     * quantityArgKey below alias the "Qty" form, not the lowercase one.
     */
    val quantityParamKey = "quantity"
    val quoteValidityTimeKey = "quoteValidityTime"
    val taxTypeKey = "taxType"
    val tax1AmountKey = "tax1Amt"
    val tax2AmountKey = "tax2Amt"
    val tax1PercentKey = "tax1Perc"
    val tax2PercentKey = "tax2Perc"
    val preTaxAmountKey = "preTaxAmount"
    val taxAmountKey = "taxAmount"
    val quoteIdKey = "quoteId"
    val transactionDateKey = "transactionDate"
    val transactionOrderIdKey = "transactionOrderID"

    val transactionIdKey = "TransactionId"
    val payInKey = "payIn"
    val pgPaymentIdKey = "pgPaymentId"
    val pgOrderIdKey = "pgOrderId"
    val pgSignatureKey = "pgSignature"
    val pgAmountKey = "pgAmount"
    val orderProcessIdKey = "OrderProcessId"
    /**
     * Status strings keep their exact casing and spacing, such as "Inprogress" and "Order
     * Created", so comparisons must use these values.
     */
    val failureStatus = "Failure"
    val inProgressStatus = "Inprogress"
    val orderCreatedStatus = "Order Created"
    val paymentCancelledCallEvent = "payment_cancelled_call"
    val paymentPendingCallEvent = "payment_pending_call"
    val paymentSuccessCallEvent = "payment_success_call"
    val oneValue = 1
    val twoValue = 2

    val userClickEvent = "user_click"
    val fromRegistrationKey = "from_registration"
    val unregisteredUserKey = "unregisteredUser"
    val ifscCodeKey = "ifsc_code"
    val ifscAddressKey = "ifsc_address"
    val nameKey = "name"
    val bankNameKey = "bank_name"
    val accountTypeKey = "account_type"
    /**
     * Snake-case "account_number" here and camelCase "accountNumber" at accountNumberCamelKey are
     * separate keys.
     */
    val accountNumberSnakeKey = "account_number"
    val applicantIdKey = "ApplicantId"
    val accountHolderNameKey = "account_holder_name"
    val otpKey = "otp"
    val payOutKey = "payOut"
    val typeKey = "type"
    val vpaKey = "vpa"
    val accountNumberCamelKey = "accountNumber"
    val ifscKey = "ifsc"
    val customerAccountInfoKey = "customerAccountInfo"
    val paymentChannelKey = "paymentChannel"
    val impsMode = "IMPS"
    val transactionListKey = "transactionList"
    val entryPointKey = "entry_point"
    val qtyKey = "Qty"
    val vaultBalanceKey = "vault_balance"
    val rewardsKey = "rewards"
    val amtKey = "Amt"
    val buyAction = "buy"
    val sellAction = "sell"
    val giftAction = "gift"
    val successForKey = "SuccessFor"
    val senderKey = "sender"
    val receiverKey = "receiver"
    val sipMode = "SIP"
    val ticketsReceivedKey = "ticketsReceived"
    val pinKey = "Pin"
    val initiateGiftCardTxnAction = "InitiateGiftCardTransaction"
    val giftCardStatusKey = "GiftCardStatus"
    val transactionTypeKey = "TransactionType"
    val scratchCardType = "SCRATCHCARD"
    val jackpotType = "JACKPOT"
    val giftTxnSharedType = "GIFT_TXN_SHARED"
    val giftTxnRedeemedType = "GIFT_TXN_REDEEMED"
    val statusAcceptedStatus = "STATUS_ACCEPTED"
    val confirmedStatus = "confirmed"
    val buyType = "BUY"
    val sellType = "SELL"
    val showFilterKey = "showFilter"

    // Keys, argument names and values the gold, jackpot and refer screens read under these names.
    val accountIdKey = "AccountId"
    val accountIdParamKey = "AccountIdParam"
    val accountNameKey = "AccountName"
    val accountTokenKey = "AccountToken"
    /**
     * Aliases copy earlier values: actionPaymentUpdate and buyFailureAction both equal
     * "payment_cancelled_call", and actionPaymentUpdateSecondary and buySuccessAction both equal
     * "payment_success_call", so code cannot tell these names apart by value.
     */
    val actionPaymentUpdate = paymentCancelledCallEvent
    val actionPaymentUpdateSecondary = paymentSuccessCallEvent
    val amountArgKey = "AmountArg"
    val amountInrKey = "AmountInr"
    val argAmount = "amount"
    val argDgFlag = "dg_flag"
    val argGoldRate = "gold_rate"
    val argHasRewards = "has_rewards"
    val argOpenShortForm = "open_short_form"
    val argOrigin = "origin"
    val argQuantity = "quantity"
    val argQuotes = "quotes"
    val argRewardCount = "reward_count"
    val argStartAmount = "start_amount"
    val argTransactionTab = "transaction_tab"
    val argTransactionType = "transaction_type"
    val buyActionKey = "BuyAction"
    val buyFailureAction = paymentCancelledCallEvent
    val buyFlow = buyAction
    val buyQuantityKey = "BuyQuantity"
    val buySuccessAction = paymentSuccessCallEvent
    val buyTypeModeKey = "BuyTypeMode"
    val calculatedAmountKey = "CalculatedAmount"
    val channelKey = "Channel"
    val clientInfoKey = "ClientInfo"
    val codeKey = "Code"
    /**
     * createdAtKey and keyCreatedAt are separate "CreatedAt" literals. The same holds for the
     * DeviceId, OrderId, PaymentId, PaymentRef, Platform, Source, TransactionRefNo, UserId and
     * CustomerId pairs below, so editing one leaves its twin unchanged.
     */
    val createdAtKey = "CreatedAt"
    val currentGoldPriceKey = "CurrentGoldPrice"
    val deviceIdKey = "DeviceId"
    val drawHistoryKey = "DrawHistory"
    val extraParamsKey = "ExtraParams"
    val failedStatus = failureStatus
    /**
     * faqCategory is the Int 0, unlike the string constants around it.
     */
    val faqCategory = 0
    val faqTypeKey = "FaqType"
    val fenlanixKey = "489"
    /**
     * flowKey takes the status value "Inprogress" through inProgressStatus, and giftFlagKey takes
     * "IsGiftBuy" through isGiftBuyKey.
     */
    val flowKey = inProgressStatus
    val giftAmountKey = "GiftAmount"
    val giftCardTypeKey = "GiftCardType"
    val giftFlagKey = isGiftBuyKey
    val goldQuantityKey = "GoldQuantity"
    val isReceivedKey = "IsReceived"
    val jackpotActivityName = "JackpotActivity"
    val keyAuthToken = "AuthToken"
    /**
     * Key-prefixed aliases copy earlier camelCase keys; for example, keyBillingAddressId is
     * "billingAddressId" and keyTotalAmount is "totalAmount".
     */
    val keyBillingAddressId = billingAddressIdKey
    val keyCreatedAt = "CreatedAt"
    val keyCustomerId = "CustomerId"
    val keyData = dataKey
    val keyDeviceId = "DeviceId"
    val keyDgSessionId = "DgSessionId"
    val keyDgSessionRef = "DgSessionRef"
    val keyMobile = "Mobile"
    val keyOrderId = "OrderId"
    val keyOrderProcessId = orderProcessIdKey
    val keyPaymentAmount = "PaymentAmount"
    val keyPaymentDetails = "PaymentDetails"
    val keyPaymentId = "PaymentId"
    val keyPaymentMode = "PaymentMode"
    val keyPaymentRef = "PaymentRef"
    val keyPlatform = "Platform"
    val keyPreTaxAmount = preTaxAmountKey
    val keyProductId = "ProductId"
    val keyQuantity = quantityKey
    val keyQuoteId = quoteIdKey
    val keyQuoteTotalAmount = "QuoteTotalAmount"
    val keyRateType = "RateType"
    val keySource = "Source"
    val keyStatusFlag = "StatusFlag"
    val keyTax1Perc = tax1PercentKey
    val keyTax2Perc = tax2PercentKey
    val keyTotalAmount = totalAmountKey
    val keyTransactionRefNo = "TransactionRefNo"
    val keyType = typeKey
    val keyUserId = "UserId"
    val lastPreTaxAmountKey = "LastPreTaxAmount"
    val latitudeKey = "Latitude"
    val longitudeKey = "Longitude"
    val newUserKey = "new_user"
    val orderAmountKey = "OrderAmount"
    val orderIdKey = "OrderId"
    val orderQuantityKey = "OrderQuantity"
    val orderTypeKey = "OrderType"
    val originValue = "landing"
    val paymentIdKey = "PaymentId"
    val paymentModeValue = "Razorpay"
    val paymentRefKey = "PaymentRef"
    val pincodeKey = "Pincode"
    val platformKey = "Platform"
    val primaryScaleKey = "PrimaryScale"
    val profileDetailKey = "ProfileDetail"
    val profileIdKey = "ProfileId"
    val qty = qtyKey
    val quantityArgKey = qtyKey
    val quotesDataKey = "QuotesData"
    val requestSourceKey = "RequestSource"
    /**
     * requestSourceValue and sourceValue are both "Android" but are declared separately.
     */
    val requestSourceValue = "Android"
    val rewardCountKey = "RewardCount"
    val rewardEligibleKey = "RewardEligible"
    val scratchCountKey = "ScratchCount"
    val secondaryScaleKey = "SecondaryScale"
    val sellSource = sellAction
    val shortFormSellSource = "shortform_sell"
    val signatureKey = "Signature"
    val sourceKey = "Source"
    val sourceTypeKey = "SourceType"
    val sourceValue = "Android"
    val successStatus = "Success"
    /**
     * tax1PercKey and tax2PercKey repeat keyTax1Perc and keyTax2Perc; all four resolve to
     * "tax1Perc" or "tax2Perc".
     */
    val tax1PercKey = tax1PercentKey
    val tax2PercKey = tax2PercentKey
    val transactionHistoryKey = "TransactionHistory"
    val transactionRefNoKey = "TransactionRefNo"
    /**
     * transactionTypeBuy is "BUY" through buyType, whereas buyFlow, buyFlowValue and buyAction are
     * the lowercase "buy".
     */
    val transactionTypeBuy = buyType
    val userAccountIdKey = "UserAccountId"
    val userDataKey = "UserData"
    val userName = "user_name"
    /**
     * The account type values "SAVINGS" and "CURRENT" are upper case, while accountTypeKey itself
     * is "account_type".
     */
    val savingsType = "SAVINGS"
    val currentType = "CURRENT"
    val appUserIdKey = "AppUserId"
    val buyFlowValue = buyAction
    val customerIdKey = "CustomerId"
    val externalRefNoKey = "ExternalRefNo"
    /**
     * giftCardType is the upper-case "GIFT", distinct from giftAction "gift" and from the gift
     * transaction types above.
     */
    val giftCardType = "GIFT"
    val navigationSourceKey = "navigation_source"
    val payloadAccountRefKey = "AccountRef"
    val payloadCustomerIdKey = "CustomerId"
    val payloadKey = "Payload"
    val requestTypeKey = "RequestType"
    val sellFlowValue = sellAction
    val serviceIdKey = "ServiceId"
    val userIdKey = "UserId"
    val vaultScreenValue = "vault"
}
