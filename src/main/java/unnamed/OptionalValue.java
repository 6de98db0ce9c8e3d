/*
 * Present-value holder: zzb always reports true and zza returns the wrapped value. Equality, hash
 * and the Optional.of(...) text all delegate to that value, so equals and hashCode need it to be
 * non-null.
 */
package unnamed;

import com.google.android.gms.internal.auth.zzdh;

public final class OptionalValue
    extends zzdh {
  public final Object value;

  public OptionalValue(Object value) {
    this.value = value;
  }

  @Override
  public final boolean equals(Object object) {
    if ((object instanceof OptionalValue)) {
      OptionalValue optional = (OptionalValue)object;
      return this.value.equals(optional.value);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return 1502476572 + this.value.hashCode();
  }

  @Override
  public final String toString() {
    return "Optional.of(" + this.value + ")";
  }

  @Override
  public final Object zza() {
    return this.value;
  }

  @Override
  public final boolean zzb() {
    return true;
  }
}
