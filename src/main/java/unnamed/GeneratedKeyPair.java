package unnamed;

import java.security.KeyPair;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

/**
 * An RSA key pair made by RsaKeyPairGenerator.
 */
public class GeneratedKeyPair {
    private final KeyPair pair;

    GeneratedKeyPair(KeyPair pair) {
        this.pair = pair;
    }

    public RSAPublicKey publicKey() {
        return (RSAPublicKey) pair.getPublic();
    }

    public RSAPrivateKey privateKey() {
        return (RSAPrivateKey) pair.getPrivate();
    }
}
