package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * Parameters of the device RSA key pair: public exponent, random source, modulus size in bits and
 * prime certainty.
 */
public class RsaKeyGenParams {
    final BigInteger publicExponent;
    final SecureRandom random;
    final int strength;
    final int certainty;

    public RsaKeyGenParams(BigInteger publicExponent, SecureRandom random, int strength, int certainty) {
        this.publicExponent = publicExponent;
        this.random = random;
        this.strength = strength;
        this.certainty = certainty;
    }
}
