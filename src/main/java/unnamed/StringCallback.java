package unnamed;

/**
 * Receives a text result, e.g. the title of the tab or option the user picked.
 */
public interface StringCallback {
    void onResult(String value);
}
