package unnamed;

/**
 * Told when a widget's submit button is pressed.
 */
public interface SubmitListener {
    void clickedSubmitBtn();
}
