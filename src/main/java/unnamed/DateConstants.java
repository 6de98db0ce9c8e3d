package unnamed;

/**
 * Date formats of the values the server sends.
 */
public final class DateConstants {

    /** Dates of birth and report dates as the profile and the date fields hold them (05-Mar-1990). */
    public static final String INPUT_DATE_FORMAT = "dd-MMM-yyyy";

    private DateConstants() {
    }
}
