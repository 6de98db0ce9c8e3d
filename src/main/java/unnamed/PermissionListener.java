package unnamed;

/**
 * Listener that a screen hands over when it asks for runtime permissions.
 */
public interface PermissionListener {
}
