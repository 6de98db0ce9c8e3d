/*
 * Represents a named option whose identity is its key alone, with a value and an encoder that
 * writes the key and a value into a MessageDigest. keyOnly and withValue use NO_OP_ENCODER, which
 * adds nothing to the digest, while of takes a caller-supplied encoder. update fetches the key's
 * bytes and hands them, with the value, to the encoder.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.security.MessageDigest;

public final class Option<T> {
  public static final Encoder<Object> NO_OP_ENCODER = new Encoder<Object>() {
    @Override
    public void encode(byte[] keyBytes, Object value, MessageDigest messageDigest) {
      // Do nothing.
    }
  };

  public final T value;
  public final String key;
  public final Encoder<T> encoder;
  /**
   * Filled lazily by getKeyBytes from the key using KeyEncoding.CHARSET. Two threads may both
   * encode it, but each stores equal bytes.
   */
  public volatile byte[] keyBytes;

  public Option(String key, T value, Encoder<T> encoder) {
    this.key = Preconditions.checkNotEmpty(key);
    this.value = value;
    this.encoder = Preconditions.checkNotNull(encoder);
  }

  public static <T> Option<T> of(String key, T value, Encoder<T> encoder) {
    return new Option<>(key, value, encoder);
  }

  @SuppressWarnings("unchecked")
  public static <T> Encoder<T> getNoOpEncoder() {
    return (Encoder<T>) NO_OP_ENCODER;
  }

  public static <T> Option<T> keyOnly(String key) {
    return new Option<>(key, null /*value*/, Option.<T>getNoOpEncoder());
  }

  public static <T> Option<T> withValue(String key, T value) {
    return new Option<>(key, value, Option.<T>getNoOpEncoder());
  }

  @Nullable
  public T getValue() {
    return value;
  }

  public final byte[] getKeyBytes() {
    if (keyBytes == null) {
      keyBytes = key.getBytes(KeyEncoding.CHARSET);
    }
    return keyBytes;
  }

  /**
   * Only keys are compared, so two options with the same key but different values or encoders are
   * equal and share a hash code.
   */
  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" +
        "key='" + key + '\'' +
        '}';
  }

  public void update(T value, MessageDigest messageDigest) {
    encoder.encode(getKeyBytes(), value, messageDigest);
  }

  public interface Encoder<T> {
    void encode(byte[] keyBytes, T value, MessageDigest messageDigest);
  }
}
