package unnamed;

/**
 * The e-mail a form submits, with the widget it was read from, carried through the submit
 * stream of the short form.
 */
public class EmailRequest {

    private EmailWidget3 emailWidget;
    private String email;

    public EmailWidget3 getEmailWidget() {
        return emailWidget;
    }

    public void setEmailWidget(EmailWidget3 emailWidget) {
        this.emailWidget = emailWidget;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
