/*
 * Callbacks for when a support action mode starts or finishes, and for creating one.
 */
package unnamed;

public interface ActionModeCallback {
    void onSupportActionModeStarted(ActionMode2 mode);

    void onSupportActionModeFinished(ActionMode2 mode);

    ActionMode2 onWindowStartingSupportActionMode(ActionMode2.Callback callback);
}
