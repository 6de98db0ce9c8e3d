/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, taking the key and the IV
 * as text. One Cipher is built in the constructor and reused. Each crypt call rewrites the shared
 * key and iv buffers, initialises the cipher for the requested direction and runs a single
 * doFinal. Encryption returns Base64 text and decryption expects Base64 input, so one direction's
 * output feeds the other when the same key and IV strings are used.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher{

    public Cipher cipher;
    /**
     * Always 32 bytes, so SecretKeySpec gets a 256-bit AES key whatever the input length; every
     * crypt call overwrites it.
     */
    public byte[] key = new byte[32];
    /**
     * Sized to the 16-byte AES block, which CBC requires for the IV.
     */
    public byte[] iv = new byte[16];


    public enum CipherMode {
        ENCRYPT,
        DECRYPT
    }


    public AesCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {


        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

    }


    public String decrypt(String content, String key, String initVector) throws InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return crypt(content, key, CipherMode.DECRYPT, initVector);

    }

    public final String crypt(String content, String keys, CipherMode mode, String initVector) throws UnsupportedEncodingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        String base64 = "";
        String plainText ="";
        int len = keys.getBytes(StandardCharsets.UTF_8).length; //length of the key provided
        int ivLenth=initVector.getBytes(StandardCharsets.UTF_8).length;

        // Key text longer than 32 UTF-8 bytes is cut to 32, and shorter text is zero-filled after
        // the copy; e.g. "abc" gives 3 key bytes followed by 29 zeros.
        if (keys.getBytes(StandardCharsets.UTF_8).length > key.length)
            len = key.length;

        if (initVector.getBytes(StandardCharsets.UTF_8).length > iv.length)
            ivLenth = iv.length;


        // Clearing first matters because the buffers are reused: without it, bytes from a longer
        // earlier key or IV would remain past the end of a shorter one.
        Arrays.fill(key, (byte) 0);
        Arrays.fill(iv, (byte) 0);
        System.arraycopy(keys.getBytes(StandardCharsets.UTF_8), 0, key, 0, len);
        System.arraycopy(initVector.getBytes(StandardCharsets.UTF_8), 0, iv, 0, ivLenth);

        SecretKeySpec keySpec = new SecretKeySpec(key, "AES"); // Create a new SecretKeySpec for the specified key data and algorithm name.

        IvParameterSpec ivSpec = new IvParameterSpec(iv); // Create a new IvParameterSpec instance with the bytes from the specified buffer iv used as initialization vector.

        if (mode.equals(CipherMode.ENCRYPT)) {
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec); // Initialize this cipher instance


            byte[] results = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)); // Finish multi-part transformation (encryption)

            // Base64.DEFAULT wraps long output into lines and ends with a newline, which the
            // decode call accepts.
            base64 = Base64.encodeToString(results, Base64.DEFAULT);
            return base64; // Base64 encoded string
        }
        if (mode.equals(CipherMode.DECRYPT)) {
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec); // Initialize this cipher instance

            byte[] decodedValue = Base64.decode(content.getBytes(), Base64.DEFAULT);
            byte[] decryptedVal = cipher.doFinal(decodedValue); // Finish multi-part transformation (decryption)
            // The decrypted bytes become text with the platform default charset, while encryption
            // encodes with UTF-8.
            plainText = new String(decryptedVal);
            return plainText; // Plain Text
        }
        return base64;
    }


}
