package unnamed;

/**
 * A screen that can close the soft keyboard when one of its widgets asks.
 */
public interface KeyboardController {
    void hideKeyboard();
}
