package unnamed;

/**
 * Names the kind of a failure for error reports: the exception's class name, with the cause's
 * added when there is one.
 */
public class ExceptionFormatter {

    public static String getType(Throwable e) {
        if (e == null) {
            return "null";
        }
        String type = e.getClass().getSimpleName();
        if (e.getCause() != null && e.getCause() != e) {
            type += " caused by " + e.getCause().getClass().getSimpleName();
        }
        return type;
    }
}
