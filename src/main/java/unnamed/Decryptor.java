package unnamed;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * AES/CBC for the "Encrypt_Data" answers and requests, keyed with the user's GID (key and IV).
 */
public class Decryptor extends AesCipher {

    public Decryptor() throws NoSuchAlgorithmException, NoSuchPaddingException {
        super();
    }

    public String encrypt(String content, String key, String initVector) throws InvalidKeyException, UnsupportedEncodingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        return crypt(content, key, CipherMode.ENCRYPT, initVector);
    }
}
