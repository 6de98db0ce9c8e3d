package unnamed;

/**
 * Receives events that an activity's parts raise, identified by an id, with the data they carry.
 */
public interface ActivityEventListener {
    void onEvent(int id, Object response);
}
