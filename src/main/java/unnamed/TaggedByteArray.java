/*
 * Encodes a context-tagged wrapper around another encoded object, in explicit form, in implicit
 * form, or as an empty constructed element when declaredEmpty is set. encode, encodedLength and
 * isConstructed follow the same three cases, so the reported length matches the bytes that are
 * written.
 */
package unnamed;

import java.io.IOException;

public class TaggedByteArray
    extends AbstractTaggedObject {

  public static final byte[] EMPTY_BYTES = new byte[0];

  public TaggedByteArray(boolean n_Explicit, int tagNo, Tag eObj) {
    super(n_Explicit, tagNo, eObj);
  }

  // 160 marks a context-specific constructed tag, 128 a context-specific primitive one
  @Override
  public void encode(EncodingOutput out) throws IOException {

    if (!this.declaredEmpty) {
      EncodedObject object = super.obj.toPrimitive().toEncodingForm();
      if (super.explicit) {
        out.writeTag(160, super.tagNo);
        out.writeLength(object.encodedLength());
        out.writeObject(object);
      } else {
        out.writeTag(!object.isConstructed() ? 128 : 160, super.tagNo);
        out.writeImplicit(object);
      }
    } else {
      out.writeEncoded(160, super.tagNo, EMPTY_BYTES);
    }
  }

  @Override
  public int encodedLength() throws IOException {
    if (!this.declaredEmpty) {
      EncodedObject object = super.obj.toPrimitive().toEncodingForm();
      int length = object.encodedLength();
      if (super.explicit) {
        return ASN1Lengths.tagSize(super.tagNo) + ASN1Lengths.lengthSize(length) + length;
      } else {
        // Implicit tagging replaces the inner object's tag, so one byte is taken off for that tag
        // and this tag's size is added: an inner length of 6 with a one-byte tag gives 6 - 1 + 1 =
        // 6.
        return --length + ASN1Lengths.tagSize(super.tagNo);
      }
    } else {
      // The empty form is the tag plus a single length byte for zero content.
      return ASN1Lengths.tagSize(super.tagNo) + 1;
    }
  }

  @Override
  public boolean isConstructed() {
    if (!this.declaredEmpty) {
      if (super.explicit) {
        return true;
      } else {
        EncodedObject object = super.obj.toPrimitive().toEncodingForm();
        return object.isConstructed();
      }
    } else {
      return true;
    }
  }
}
