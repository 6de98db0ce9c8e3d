// Stand-in for the app's backend, which can't be had: the encryption side of the app's protocol.
package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The server's RSA key pair and the two ciphers of the app's bodies.
 * Request: encryptedM = RSA(server public key, 16-character AES key), encryptedS = AES-128-CBC with
 * that key and a zero IV. Answer: encryptedM = RSA(device public key, 16-character key K),
 * encryptedS = AES-256-CBC with K zero-padded to 32 bytes as key and K as IV. Keys travel as
 * Base64 PKCS#1 RSAPublicKey.
 */
final class Crypto {
    private static final String RSA = "RSA/ECB/PKCS1Padding";
    private static final String ALPHABET = "ABCDEfGHIJKLMNOPQRSTUVWXYZ+&#0123456789";
    private final SecureRandom random = new SecureRandom();
    private final KeyPair pair;

    Crypto() {
        try {
            // A fixed seed gives every server in this JVM the same pair, so each copy of the app's
            // classes (one per Robolectric sandbox) reads the same key from app.rsa.public.
            SecureRandom seeded = SecureRandom.getInstance("SHA1PRNG");
            seeded.setSeed("stubs.backend server key".getBytes(StandardCharsets.UTF_8));
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048, seeded);
            pair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The public key in the form the app reads from its setting app.rsa.public. */
    String publicKeyPkcs1() {
        RSAPublicKey key = (RSAPublicKey) pair.getPublic();
        return Base64.getEncoder().encodeToString(seq(der(2, key.getModulus().toByteArray()), der(2, key.getPublicExponent().toByteArray())));
    }

    String decryptRequest(String encryptedS, String encryptedM) throws GeneralSecurityException {
        byte[] key = rsa(Cipher.DECRYPT_MODE, pair.getPrivate(), Base64.getMimeDecoder().decode(encryptedM));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return new String(aes.doFinal(Base64.getMimeDecoder().decode(encryptedS)), StandardCharsets.UTF_8);
    }

    /** {encryptedM, encryptedS} of an answer for the device whose public key is given. */
    String[] encryptAnswer(String json, String devicePublicKey) throws GeneralSecurityException {
        StringBuilder k = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            k.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        byte[] kb = k.toString().getBytes(StandardCharsets.UTF_8);
        String m = Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, parsePkcs1(devicePublicKey), kb));
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(kb, 32), "AES"), new IvParameterSpec(kb));
        String s = Base64.getEncoder().encodeToString(aes.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        return new String[] {m, s};
    }

    private byte[] rsa(int mode, java.security.Key key, byte[] data) throws GeneralSecurityException {
        Cipher c = Cipher.getInstance(RSA);
        c.init(mode, key);
        return c.doFinal(data);
    }

    static PublicKey parsePkcs1(String base64) throws GeneralSecurityException {
        byte[] d = Base64.getMimeDecoder().decode(base64);
        int[] p = {0};
        header(d, p);
        BigInteger n = integer(d, p);
        BigInteger e = integer(d, p);
        return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(n, e));
    }

    private static int header(byte[] d, int[] p) {
        p[0]++;
        int len = d[p[0]++] & 0xff;
        if (len >= 0x80) {
            int n = len & 0x7f;
            len = 0;
            for (int i = 0; i < n; i++) {
                len = (len << 8) | (d[p[0]++] & 0xff);
            }
        }
        return len;
    }

    private static BigInteger integer(byte[] d, int[] p) {
        int len = header(d, p);
        BigInteger v = new BigInteger(Arrays.copyOfRange(d, p[0], p[0] + len));
        p[0] += len;
        return v;
    }

    private static byte[] seq(byte[] a, byte[] b) {
        byte[] body = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, body, a.length, b.length);
        return der(0x30, body);
    }

    private static byte[] der(int tag, byte[] content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (content.length < 0x80) {
            out.write(content.length);
        } else {
            byte[] len = BigInteger.valueOf(content.length).toByteArray();
            int skip = len[0] == 0 ? 1 : 0;
            out.write(0x80 | (len.length - skip));
            out.write(len, skip, len.length - skip);
        }
        out.write(content, 0, content.length);
        return out.toByteArray();
    }
}
