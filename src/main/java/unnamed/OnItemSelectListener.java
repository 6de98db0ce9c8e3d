package unnamed;

/**
 * Reports the entry picked from a search or selection list, by its text.
 */
public interface OnItemSelectListener {
    void onItemSelected(String str);
}
