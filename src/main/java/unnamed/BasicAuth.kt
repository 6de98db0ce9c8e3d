package unnamed

import java.nio.charset.Charset
import okio.ByteString.Companion.encode

object BasicAuth {
  /**
   * Returns an authorization header for the given parameters.
   *
   * @param charset the character set to use when translating the username and password to bytes.
   */
  @JvmStatic
  fun encode(
    username: String,
    password: String,
    charset: Charset,
  ): String {
    // The credentials are joined with a colon before Base64 encoding. For example, "a" and "b"
    // give "a:b", which becomes "Basic YTpi".
    val usernameAndPassword = "$username:$password"
    val encoded = usernameAndPassword.encode(charset).base64()
    return "Basic $encoded"
  }
}
