package unnamed

import com.fenlanix.android.application.ZSBaseApplication
import android.os.Environment
import java.io.File

/**
 * The app's log file, logcatIL.txt in the external Documents folder, which the logger upload
 * sends; clear() empties it after a successful upload.
 */
object LogFileManager {

    fun clear() {
        try {
            val file = File(ZSBaseApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "logcatIL.txt")
            if (file.exists()) {
                file.writeText("")
            }
        } catch (e: Exception) {
            Logger3.logError(e)
        }
    }
}
