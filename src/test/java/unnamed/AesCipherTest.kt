package unnamed

import android.app.Application
import android.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** Response decryption: AES-CBC with the key cut to 32 bytes and a short IV zero-padded to 16. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AesCipherTest {
    private val longKey = "0123456789abcdef0123456789abcdefEXTRA"
    private val shortIv = "iv-1234"

    private fun encrypt(plain: String, key: ByteArray): String {
        val iv = shortIv.toByteArray().copyOf(16)
        val c = Cipher.getInstance("AES/CBC/PKCS5Padding")
        c.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(iv))
        return Base64.encodeToString(c.doFinal(plain.toByteArray()), Base64.DEFAULT)
    }

    @Test
    fun decryptsWithTruncatedKeyAndPaddedIv() {
        val body = encrypt("{\"status\":\"success\"}", longKey.toByteArray().copyOf(32))
        assertEquals("{\"status\":\"success\"}", AesCipher().decrypt(body, longKey, shortIv))
    }

    @Test(expected = BadPaddingException::class)
    fun wrongKeyFailsInsteadOfReturningGarbage() {
        val body = encrypt("{\"status\":\"success\"}", "fedcba9876543210fedcba9876543210".toByteArray())
        AesCipher().decrypt(body, longKey, shortIv)
    }
}
