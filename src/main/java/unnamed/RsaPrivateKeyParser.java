package unnamed;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Reads the PKCS#8 RSA private key that PrivateKeyEncoder wrote.
 */
public class RsaPrivateKeyParser {
    private final RSAPrivateKey key;

    private RsaPrivateKeyParser(RSAPrivateKey key) {
        this.key = key;
    }

    public static RsaPrivateKeyParser parse(byte[] pkcs8) throws GeneralSecurityException {
        return new RsaPrivateKeyParser((RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(pkcs8)));
    }

    public BigInteger getModulus() {
        return key.getModulus();
    }

    public BigInteger getPrivateExponent() {
        return key.getPrivateExponent();
    }
}
