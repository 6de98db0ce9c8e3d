/*
 * Wraps mDelegate: a(configuration) builds the delegate's product from the same configuration,
 * then passes it to tr5 together with the stored name, file, stream callable and two configuration
 * fields.
 */
package unnamed

import java.io.File
import java.io.InputStream
import java.util.concurrent.Callable

internal class CopyFromFileOpenHelperFactory(
  private val databaseName: String?,
  private val databaseFile: File?,
  private val inputStreamCallable: Callable<InputStream?>?,
  private val mDelegate: ah6.c,
) : ah6.c {

  override fun a(configuration: ah6.b): ah6 {
    return tr5(
      configuration.a,
      databaseName,
      databaseFile,
      inputStreamCallable,
      configuration.c.a,
      mDelegate.a(configuration),
    )
  }
}
