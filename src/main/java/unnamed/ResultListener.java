/*
 * Interface for registering a ResultCallback under a string key.
 */
package unnamed;

public interface ResultListener {
    void setListener(String key, ResultCallback listener);

}
