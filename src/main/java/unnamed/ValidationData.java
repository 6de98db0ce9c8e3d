package unnamed;

/**
 * What a form widget is asked to validate and what it answers: the widget, the value it holds,
 * whether it is valid and the message to show when not. Widgets write the result as isValid /
 * message, screens read it as valid / errorMessage: both name the same fields.
 */
public class ValidationData {

    public BaseWidget widget;
    /** The form widget (BaseFormWidget) of the screens built from those, in place of widget. */
    public BaseFormWidget formWidget;
    public String value;
    public boolean valid;
    public String errorMessage;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getMessage() {
        return errorMessage;
    }

    public void setMessage(String message) {
        this.errorMessage = message;
    }
}
