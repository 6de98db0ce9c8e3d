package unnamed;

import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

/**
 * Compares scopes based on their URI only.
 */
public final class ScopeUriComparator implements Comparator {
    /**
     * Compares two Scopes based on their URI only.
     *
     * @param obj1 first scope object
     * @param obj2 second scope object
     * @return a negative integer, zero, or a positive integer as the
     *         first argument is less than, equal to, or greater than the
     *         second.
     */
    @Override
    public final int compare(Object obj1, Object obj2) {
        // Throws ClassCastException unless both arguments are Scope. Ordering is the
        // case-sensitive String.compareTo of the two URIs.
        Scope scope1 = (Scope) obj1;
        Scope scope2 = (Scope) obj2;
        return scope1.getScopeUri().compareTo(scope2.getScopeUri());
    }
}
