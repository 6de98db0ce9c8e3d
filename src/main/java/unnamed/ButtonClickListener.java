package unnamed;

/**
 * Told when an ActionButton is pressed, with the button's text.
 */
public interface ButtonClickListener {
    void onItemClicked(String value);
}
