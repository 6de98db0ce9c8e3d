package unnamed;

/**
 * Told which item of a list or widget was picked. The same callback as ButtonClickListener, so
 * either can be given to an ActionButton.
 */
public interface ItemClickCallback extends ButtonClickListener {
}
