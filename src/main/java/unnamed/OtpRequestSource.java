package unnamed;

/**
 * Screen that asks for an OTP to be sent.
 */
public enum OtpRequestSource {
    MOBILE_SCREEN
}
