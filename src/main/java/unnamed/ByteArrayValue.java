/*
 * Abstract encoded value over a non-null byte array. It exposes the array as a stream, compares
 * and hashes it through ByteUtils2, and converts it to a BytesValue over the same array for both
 * the canonical and the encoding form.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public abstract class ByteArrayValue
    extends EncodedObject
    implements OctetSource {
  public byte[] bytes;

  public ByteArrayValue(final byte[] bytes) {

    if (bytes == null) {
      throw new NullPointerException("string cannot be null");
    }
    this.bytes = bytes;
  }

  @Override
  public InputStream getInputStream() {
    return new ByteArrayInputStream(bytes);
  }

  @Override
  public EncodedObject loadedObject() {
    return toPrimitive();
  }

  @Override
  public boolean encodingEquals(final EncodedObject other) {
    // Only another ByteArrayValue can match, so any other EncodedObject, and also null, gives
    // false.
    if (!(other instanceof ByteArrayValue)) {
      return false;
    }
    final ByteArrayValue that = (ByteArrayValue) other;
    return ByteUtils2.areEqual(this.bytes, that.bytes);
  }

  @Override
  public int hashCode() {
    return ByteUtils2.hashOf(getBytes());
  }

  @Override
  public EncodedObject toCanonicalForm() {
    return new BytesValue(bytes);
  }

  @Override
  public EncodedObject toEncodingForm() {
    return new BytesValue(bytes);
  }

  public byte[] getBytes() {
    return bytes;
  }

  @Override
  public String toString() {
    // Renders as a hash sign followed by the hex encoding of the bytes.
    return "#" + StringEncoder.fromBytes(HexCodec.encode(bytes));
  }
}
