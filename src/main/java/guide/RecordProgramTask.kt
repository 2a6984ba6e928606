/*
 * Schedules a recording of one program by sending a schedule intent to the recording service with
 * the stream url, target file, length and start time. The file sits under the storage directory,
 * or the default one when that is blank, in a channel folder and a program-title folder, and is
 * named by the program's start date. Nothing happens when no program is given.
 */
package guide

import android.content.Intent
import androidx.core.os.bundleOf
import com.welbera.androidiptv.app.IPTVApplication
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.Program
import com.welbera.recording.RecordingService
import java.io.File
import app.ui.DefaultDirectory
import app.converters.formatDate
import app.converters.isCurrentlyAiring

class RecordProgramTask(val fragment: GuideFragment, val channel: ChannelResult, val program : Program?) : () -> Unit {
    override fun invoke() {
        val viewModel = fragment.viewModel()
        if (program != null) {
            val settings = viewModel.appSettings
            val user = settings.user()!!
            val server = settings.server()!!
            val url = channel.buildUrl(user, server, "m3u8")

            // Fall back to the default directory when no storage directory is set
            val baseDir= settings.storageDir().takeIf { it.isNotBlank() }
                ?: DefaultDirectory

            // Make sure directory exists for this channel
            val dir = File(baseDir, "${pathSegment(channel.name)}/${pathSegment(program.title)}")

            if (!dir.exists()) {
                dir.mkdirs()
            }

            // File Path
            val path = "${dir.path}/${program.startTimestamp.formatDate("ddMMyyyy")}.ts"

            // A program already on air is recorded only for what is left: for a 20:00 to 21:00
            // program scheduled at 20:15 this gives 45 minutes, sent as 2700 seconds; otherwise
            // the full 3600.
            val duration = if (program.isCurrentlyAiring()) program.stopTimestamp - System.currentTimeMillis()
            else
            program.stopTimestamp - program.startTimestamp
            val app = viewModel.context as IPTVApplication

            val service = Intent(app, RecordingService::class.java).apply {
                action = "com.welbera.recording.ACTION_SCHEDULE"
                putExtras(
                    bundleOf(
                        "id" to program.id,
                        "title" to program.title,
                        "url" to url,
                        "path" to path,
                        "duration" to duration / 1000,
                        "start" to program.startTimestamp
                    )
                )
            }
            app.startService(service)
        }
    }

    /**
     * Slashes and backslashes become underscores, and "." or ".." become "_" or "__", so each name
     * stays one folder.
     */
    private fun pathSegment(name: String?): String {
        val segment = name.toString().replace('/', '_').replace('\\', '_')
        return if (segment == "." || segment == "..") segment.replace('.', '_') else segment
    }
}
