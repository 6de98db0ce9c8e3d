package unnamed;

/**
 * Date formats of the values the server sends.
 */
public final class DateConstants {

    /** Dates of birth and report dates as the profile holds them. */
    public static final String INPUT_DATE_FORMAT = "dd/MM/yyyy";

    private DateConstants() {
    }
}
