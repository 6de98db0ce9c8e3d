package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.interfaces.RSAPublicKey;

/**
 * DER form of an RSA public key as PKCS#1 RSAPublicKey (SEQUENCE of modulus and exponent), the form
 * of the server key that EncryptionUtils embeds and of the key the device sends to the server.
 */
public class PublicKeyEncoder {
    private final RSAPublicKey key;

    private PublicKeyEncoder(RSAPublicKey key) {
        this.key = key;
    }

    public static PublicKeyEncoder encode(RSAPublicKey key) {
        return new PublicKeyEncoder(key);
    }

    public PublicKeyEncoder build() {
        return this;
    }

    public byte[] toByteArray() throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(der(0x02, key.getModulus().toByteArray()));
        body.write(der(0x02, key.getPublicExponent().toByteArray()));
        return der(0x30, body.toByteArray());
    }

    static byte[] der(int tag, byte[] content) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int n = content.length;
        if (n < 0x80) {
            out.write(n);
        } else {
            byte[] len = BigInteger.valueOf(n).toByteArray();
            int skip = len[0] == 0 ? 1 : 0;
            out.write(0x80 | (len.length - skip));
            out.write(len, skip, len.length - skip);
        }
        out.write(content);
        return out.toByteArray();
    }
}
