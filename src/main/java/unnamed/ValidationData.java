package unnamed;

/**
 * What a form widget is asked to validate and what it answers: the widget, the value it holds,
 * whether it is valid and the message to show when not. Widgets write the result as isValid /
 * message, screens read it as valid / errorMessage: both name the same fields.
 */
public class ValidationData {

    public BaseWidget widget;
    public String value;
    public boolean valid;
    public String errorMessage;
    private BaseFormWidget formWidget;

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

    public String message() {
        return errorMessage;
    }

    /** The form widget (a BaseFormWidget) asked to validate, on screens built from those. */
    public BaseFormWidget widget() {
        return formWidget;
    }

    public void setWidget(BaseFormWidget widget) {
        this.formWidget = widget;
    }

    /** The e-mail address to validate: the value. */
    public void setEmail(String email) {
        this.value = email;
    }
}
