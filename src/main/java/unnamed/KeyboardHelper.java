package unnamed;

/**
 * A screen that can close the soft keyboard when one of its widgets asks.
 * The same contract as KeyboardController, so widgets that take one take it too.
 */
public interface KeyboardHelper extends KeyboardController {
    void hideKeyboard();
}
