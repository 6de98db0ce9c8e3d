/*
 * Carries a public byte array, null until assigned, on a pw2 constructed with null.
 */
package unnamed;

public class BytePayload extends  pw2{

    public byte[] payload;
    public BytePayload() {
        super((pw2) null);
    }

    public byte[] getPayload() {
        return payload;
    }
}
