package unnamed;

import java.io.IOException;
import java.security.interfaces.RSAPrivateKey;

/**
 * PKCS#8 form of the device's RSA private key, the form RsaPrivateKeyParser reads back.
 */
public class PrivateKeyEncoder {
    private final RSAPrivateKey key;

    private PrivateKeyEncoder(RSAPrivateKey key) {
        this.key = key;
    }

    public static PrivateKeyEncoder encode(RSAPrivateKey key) {
        return new PrivateKeyEncoder(key);
    }

    public PrivateKeyEncoder build() {
        return this;
    }

    public PrivateKeyEncoder toPkcs8() {
        return this;
    }

    public byte[] toByteArray() throws IOException {
        byte[] encoded = key.getEncoded();
        if (encoded == null || !"PKCS#8".equals(key.getFormat())) {
            throw new IOException("private key has no PKCS#8 form");
        }
        return encoded;
    }
}
