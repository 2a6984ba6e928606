/*
 * Returns the app's no-backup files directory from a given Context.
 */
package app.work

import android.content.Context
import java.io.File

object NoBackupDirProvider {
    fun noBackupDir(context: Context): File {
        return context.noBackupFilesDir
    }
}
