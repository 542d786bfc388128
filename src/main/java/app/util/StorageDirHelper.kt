package app.util

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * The app's own storage folders, which need no storage permission on Android 11 and above.
 */
object StorageDirHelper {

    /** The app's picture folder (external when mounted, else internal), without a trailing separator. */
    fun getImageDirPath(context: Context): String {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?: File(context.filesDir, Environment.DIRECTORY_PICTURES)
        return dir.absolutePath
    }
}
