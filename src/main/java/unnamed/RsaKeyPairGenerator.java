package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.spec.RSAKeyGenParameterSpec;

/**
 * Generates an RSA key pair from RsaKeyGenParams.
 */
public class RsaKeyPairGenerator {
    private RsaKeyGenParams params;

    public void initialize(RsaKeyGenParams params) {
        this.params = params;
    }

    public GeneratedKeyPair generate() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(new RSAKeyGenParameterSpec(params.strength, params.publicExponent), params.random);
            return new GeneratedKeyPair(generator.generateKeyPair());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
