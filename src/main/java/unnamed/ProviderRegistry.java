/*
 * Lookup keyed by class: one method gives a ClassProvider and the other a boolean.
 */
package unnamed;

public interface ProviderRegistry {
    ClassProvider zzb(Class cls);

    boolean zzc(Class cls);
}
