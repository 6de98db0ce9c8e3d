package unnamed;

/**
 * Intent extra keys that the cross-sell offer list hands to the card screens.
 */
public final class Constants {

    /** Id of the push notification that the user arrived from. */
    public static final String PUSH_NOTIF_ID = "push_notif_id";

    /** Product code of the chosen offer; the same key as ApiConstants.PRODUCT_CODE_KEY. */
    public static final String PRODUCT_CODE = ApiConstants.PRODUCT_CODE_KEY;

    private Constants() {
    }
}
