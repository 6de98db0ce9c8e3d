/*
 * Value key pairing an object class with a primitive class; equality and hashing both use the
 * pair, so two keys built from the same two classes match in hash-based maps.
 */
package unnamed;

import com.google.android.gms.internal.firebase_auth_api.zzli;

import java.util.Arrays;

public final class ClassPairKey {
    public final Class objectClass;
    public final Class primitiveClass;

    /**
     * The third argument is not stored and plays no part in equality or hashing.
     */
    public ClassPairKey(Class objectClass, Class primitiveClass, zzli ignored) {
        this.objectClass = objectClass;
        this.primitiveClass = primitiveClass;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ClassPairKey)) {
            return false;
        }
        ClassPairKey classPairKey = (ClassPairKey) obj;
        // Both fields must be non-null, since equals is called on them directly.
        return classPairKey.objectClass.equals(this.objectClass) && classPairKey.primitiveClass.equals(this.primitiveClass);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.objectClass, this.primitiveClass});
    }

    @Override
    public final String toString() {
        // For example, Integer and int give "Integer with primitive type: int".
        return this.objectClass.getSimpleName() + " with primitive type: " + this.primitiveClass.getSimpleName();
    }
}
