/*
 * Hybrid RSA and AES encryption for a server exchange. Outgoing payloads get the device's public
 * key added, are AES/CBC-encrypted with a fresh 16-character key, and that key is RSA-encrypted
 * with the server's public key. Both results go into a map as Base64. Responses are reversed: the
 * RSA part is decrypted with the stored private key, and the result is passed twice to
 * AesCipher.decrypt with the AES part. The device key pair is created lazily and kept in
 * KeyStoreHolder's shared store. Most failures are logged and reported through the optional event
 * interface rather than thrown.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.fenlanix.android.docupload.responseModel.BaseEncryptedResponse;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONException;
import org.json.JSONObject;

public class EncryptionUtils {
    /**
     * Shared by encryption and decryption; PKCS#1 v1.5 padding limits plaintext to the key size in
     * bytes minus 11, such as 245 bytes for a 2048-bit key, which the 16-byte AES key fits.
     */
    private static final String RSA_ALGORITHM = "RSA/ECB/PKCS1Padding";

    // Decrypts the server's RSA-encrypted secret with the locally stored private key.
    public static String decryptRsa(Context context, String str, DocEventInterface docEventInterface) {
        GeneralSecurityException e2;
        // Starts empty so every security failure returns "" rather than null.
        String str2 = "";
        try {
            Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
            // requireNonNull throws NullPointerException, which is not a GeneralSecurityException
            // and so escapes the catch below.
            String privateKey = KeyStoreHolder.keyStore.getStore().getPrivateKey();
            Objects.requireNonNull(privateKey);
            cipher.init(Cipher.DECRYPT_MODE, loadPrivateKey(privateKey, str));
            // Input is Base64 without line breaks, and the bytes are turned into a String with the
            // platform default charset.
            str2 = new String(cipher.doFinal(Base64.decode(str, Base64.NO_WRAP)));
            AppLogger.INSTANCE.log("RSA key", "server Data received");
            return str2;
        } catch (GeneralSecurityException e3) {
            e2 = e3;
            AppLogger.INSTANCE.logError(e2);
            reportError(e2, "decryptServerSecretKey", docEventInterface);
            return str2;
        }
    }

    /**
     * With a null interface, reporting does nothing.
     */
    public static void reportError(Throwable th, String str, DocEventInterface docEventInterface) {
        if (docEventInterface != null) {
            docEventInterface.sendEvent(str, new Bundle(), th, true);
        }
    }

    // Encrypts the payload with a random AES key and the AES key with the server's RSA public key.
    public static HashMap<String,Object> buildEncryptedPayload(JSONObject payload, String userId, DocEventInterface docEventInterface) throws JSONException {

        // Stays empty if any caught crypto exception occurs, so callers must expect an empty map.
        HashMap<String,Object>hashMap  = new HashMap<>();
        try {
            KeyStoreHolder.KeyStore keyStore = KeyStoreHolder.keyStore;
            // Generation runs only when no public key is stored, so later calls reuse the same
            // pair.
            if (TextUtils.isEmpty(keyStore.getStore().getPublicKey())) {
                generateAndStoreRsaKeys(userId, docEventInterface);
            }
            // The device public key goes into the plaintext, so it is sent AES-encrypted along
            // with the payload.
            payload.put("publicKey", keyStore.getStore().getPublicKey());
            // Every alphabet character is ASCII, so 16 characters give exactly 16 bytes, an
            // AES-128 key.
            byte[] bytes = randomString(16).getBytes();
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            instance.init(Cipher.ENCRYPT_MODE, secretKeySpec, new IvParameterSpec(new byte[16]));
            String encodeToString = Base64.encodeToString(instance.doFinal(payload.toString().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            // If loadPublicKey returned null, cipher init throws InvalidKeyException, which the
            // catch below handles.
            PublicKey loadPublicKey = loadPublicKey();
            Cipher instance2 = Cipher.getInstance(RSA_ALGORITHM);
            instance2.init(Cipher.ENCRYPT_MODE, loadPublicKey);
            // RSA wraps the raw 16 key bytes, not their Base64 text.
            String encodeToString2 = Base64.encodeToString(instance2.doFinal(bytes), Base64.NO_WRAP);
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("encryptedS", encodeToString);
            jSONObject.put("encryptedM", encodeToString2);
            jSONObject.put("g_user_id",userId);
            jSONObject.put("D", "A");
            jSONObject.put("v", "7.5.0");
            // encryptedS holds the AES ciphertext and encryptedM the RSA-wrapped key, the same
            // names decryptResponse reads from a response.
            hashMap.put("encryptedS",encodeToString);
            hashMap.put("encryptedM",encodeToString2);
            hashMap.put("g_user_id",userId);
            hashMap.put("D","A");
            hashMap.put("v","7.5.0");
            return hashMap;
        } catch (NoSuchAlgorithmException |InvalidKeyException|NoSuchPaddingException|IllegalBlockSizeException |BadPaddingException| InvalidAlgorithmParameterException
                e2) {
            // JSONException is not caught here and propagates through the throws clause.
            e2.printStackTrace();
            reportError(e2, "getEncryptedHashMap", docEventInterface);
        }

        return hashMap;
    }

    public static PublicKey loadPublicKey() {
        try {
            // The system property app.rsa.public replaces the server key (runs and tests use the
            // key pair of the stand-in server); the embedded key stays the default.
            RsaPublicKeyParser parser = RsaPublicKeyParser.parse(Base64.decode(System.getProperty("app.rsa.public", "MIGJAoGBALpia1gjWsH/rimaKX6tdfZVt2kSgTLwGuaQ0NEiSQRv7jLQm7KFqZD2XU54KMiLaao0oxxbIZShsqW2P0YS/+k+7UShDtuZIm9wFS996Iq+PFq+Ki0bxuQuVF0NSoVKtUQO57txA5BOOWQepvB7KcyfunnBibmoueragIXGgqCxAgMBAAE="),
                    Base64.NO_WRAP));
            // The parsed modulus and exponent are rebuilt into a JCA key, since the Base64 bytes
            // are not handed to KeyFactory directly.
            BigInteger modulus = parser.getModulus();
            BigInteger exponent = parser.getExponent();
            KeyFactory fact = KeyFactory.getInstance("RSA");
            RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(modulus, exponent);
            return fact.generatePublic(publicKeySpec);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            AppLogger.INSTANCE.logError(e);
            // Failures give null after logging, which makes buildEncryptedPayload fail at cipher
            // init.
            return null;
        }
    }

    public static void generateAndStoreRsaKeys(String str, DocEventInterface docEventInterface) {
        try {
            // addProvider returns -1 when the provider is already installed, so repeated calls do
            // not add duplicates.
            Security.addProvider(new BouncyCastleProvider());
            KeyPairGenerator instance = KeyPairGenerator.getInstance("RSA");
            SecureRandom secureRandom = new SecureRandom();
            instance.initialize(2048);
            KeyPair genKeyPair = instance.genKeyPair();
            // This first 2048-bit JCA pair is used only to read its public exponent.
            RSAPublicKeySpec publicKey = KeyFactory.getInstance("RSA").getKeySpec(genKeyPair.getPublic(), RSAPublicKeySpec.class);
            // That exponent and the 2048-bit size drive the second generator, whose pair is the
            // one stored.
            RsaKeyGenParams rsaKeyGenParams = new RsaKeyGenParams(publicKey.getPublicExponent(), secureRandom, 2048, 16);
            RsaKeyPairGenerator rsaKeyPairGenerator = new RsaKeyPairGenerator();
            rsaKeyPairGenerator.initialize(rsaKeyGenParams);
            GeneratedKeyPair generate = rsaKeyPairGenerator.generate();
            String encodeToString = Base64.encodeToString(PublicKeyEncoder.encode(generate.publicKey()).build().toByteArray(), Base64.NO_WRAP);
            // The private key is stored in PKCS#8 form; both keys are Base64 without line breaks.
            String encodeToString2 = Base64.encodeToString(PrivateKeyEncoder.encode(generate.privateKey()).build().toPkcs8().toByteArray(), Base64.NO_WRAP);
            AppLogger.INSTANCE.log("RSA_Key", "privateKey generated");
            AppLogger.INSTANCE.log("RSA_Key", "publicKey- " + encodeToString);
            // If either encoding is empty nothing is stored, so the next buildEncryptedPayload
            // call tries generation again.
            if (TextUtils.isEmpty(encodeToString2) || TextUtils.isEmpty(encodeToString)) {
                AppLogger.INSTANCE.log("RSA_Key", "Not Created");
                Bundle bundle = new Bundle();
                if (TextUtils.isEmpty(encodeToString2)) {
                    bundle.putString("privateKey", "empty");
                }
                if (TextUtils.isEmpty(encodeToString)) {
                    bundle.putString("publicKey", "empty");
                }
                bundle.putString("UserID", str);
                return;
            }
            // Both keys are written to the shared store that decryptRsa and buildEncryptedPayload
            // read.
            KeyStoreHolder.KeyStore keyStore = KeyStoreHolder.keyStore;
            keyStore.getStore().setPrivateKey(encodeToString2);
            keyStore.getStore().setPublicKey(encodeToString);
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        } catch (InvalidKeySpecException e3) {
            e3.printStackTrace();
        } catch (IOException e4) {
            e4.printStackTrace();
        }
    }

    public static JSONObject decryptResponse(
            BaseEncryptedResponse content,
            DocEventInterface docEvent) {
        try {
            String decryptRsa = decryptRsa(null, content.getEncryptedM(), docEvent);
            // The RSA-decrypted secret fills both of the last two arguments of the AES decrypt,
            // and the plaintext must parse as a JSON object.
            String decrypt = new AesCipher().decrypt(content.getEncryptedS(), decryptRsa, decryptRsa);
            return new JSONObject(decrypt);
        } catch (Exception e3) {
            AppLogger.INSTANCE.logError(e3);
            reportError(e3, "getServerDecryptedData", docEvent);
            return null;
        }
    }

    /**
     * Builds i2 characters, each picked uniformly from a fixed 39-character alphabet by
     * SecureRandom; i2 must not be negative.
     */
    public static String randomString(int i2) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        while (true) {
            int i3 = i2 - 1;
            // Counts down to zero; for i2 = 2 it appends at 2 and at 1, then returns at 0.
            if (i2 != 0) {
                sb.append("ABCDEfGHIJKLMNOPQRSTUVWXYZ+&#0123456789".charAt(random.nextInt("ABCDEfGHIJKLMNOPQRSTUVWXYZ+&#0123456789".length())));
                i2 = i3;
            } else {
                return sb.toString();
            }
        }
    }

    public static PrivateKey loadPrivateKey(String str, String str2) {
        PrivateKey privateKey = null;
        try {
            // Decoded with NO_WRAP, matching how generateAndStoreRsaKeys encodes the stored key.
            RsaPrivateKeyParser parse = RsaPrivateKeyParser.parse(Base64.decode(str.getBytes(), Base64.NO_WRAP));
            BigInteger modulus = parse.getModulus();
            BigInteger privateExponent = parse.getPrivateExponent();
            KeyFactory instance = KeyFactory.getInstance("RSA");
            // Only the modulus and private exponent are used, so the key carries no CRT values.
            privateKey = instance.generatePrivate(new RSAPrivateKeySpec(modulus, privateExponent));
            return privateKey;
        } catch (GeneralSecurityException e2) {
             AppLogger.INSTANCE.logError(e2);
            // Returns null on failure, which makes cipher init in decryptRsa throw a caught
            // InvalidKeyException.
            return privateKey;
        }
    }
}
