package unnamed;

import java.math.BigInteger;

/**
 * Reads a PKCS#1 RSAPublicKey (DER SEQUENCE of modulus and public exponent).
 */
public class RsaPublicKeyParser {
    private final BigInteger modulus;
    private final BigInteger exponent;

    private RsaPublicKeyParser(BigInteger modulus, BigInteger exponent) {
        this.modulus = modulus;
        this.exponent = exponent;
    }

    public static RsaPublicKeyParser parse(byte[] der) {
        int[] pos = {0};
        readHeader(der, pos, 0x30);
        BigInteger modulus = readInteger(der, pos);
        BigInteger exponent = readInteger(der, pos);
        return new RsaPublicKeyParser(modulus, exponent);
    }

    static BigInteger readInteger(byte[] der, int[] pos) {
        int len = readHeader(der, pos, 0x02);
        byte[] value = new byte[len];
        System.arraycopy(der, pos[0], value, 0, len);
        pos[0] += len;
        return new BigInteger(value);
    }

    static int readHeader(byte[] der, int[] pos, int tag) {
        if ((der[pos[0]++] & 0xff) != tag) {
            throw new IllegalArgumentException("not an RSA public key");
        }
        int len = der[pos[0]++] & 0xff;
        if (len >= 0x80) {
            int bytes = len & 0x7f;
            len = 0;
            for (int i = 0; i < bytes; i++) {
                len = (len << 8) | (der[pos[0]++] & 0xff);
            }
        }
        return len;
    }

    public BigInteger getModulus() {
        return modulus;
    }

    public BigInteger getExponent() {
        return exponent;
    }
}
