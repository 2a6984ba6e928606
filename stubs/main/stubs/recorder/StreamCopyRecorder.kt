// Stand-in for the stream recorder engine RecordingService loads by name (R.string.recording_class): copies the stream's bytes to the file.
package stubs.recorder

import com.welbera.recording.StreamRecorder
import com.welbera.recording.db.Recording
import java.io.File
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

/** One background thread per recording writes the stream to its path until stopped, the stream ends or its duration (s) is up. */
class StreamCopyRecorder : StreamRecorder {
    private class Job(val thread: Thread) { @Volatile var stopped = false; @Volatile var keep = true }

    private val jobs = ConcurrentHashMap<Int, Job>()
    private var listener: ((Long, Boolean) -> Unit)? = null

    override fun setOnFinishListener(listener: (Long, Boolean) -> Unit) {
        this.listener = listener
    }

    override fun startRecording(recording: Recording) {
        lateinit var job: Job
        job = Job(Thread({ copy(recording, job) }, "recording-${recording.id}"))
        jobs[recording.id] = job
        job.thread.start()
    }

    private fun copy(recording: Recording, job: Job) {
        val ok = try {
            val end = System.currentTimeMillis() + recording.duration * 1000
            val file = File(recording.path).apply { parentFile?.mkdirs() }
            URL(recording.url).openStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(16 * 1024)
                    while (!job.stopped && System.currentTimeMillis() < end) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                    }
                }
            }
            job.keep.also { if (!it) File(recording.path).delete() }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        jobs.remove(recording.id, job)
        if (job.keep) listener?.invoke(recording.id.toLong(), ok)
    }

    override fun stop(id: Int, keep: Boolean) {
        // A discarded recording leaves the list at once and reports no finish (its row is deleted).
        (if (keep) jobs[id] else jobs.remove(id))?.apply { this.keep = keep; stopped = true }
    }

    override fun stopAll() {
        jobs.values.forEach { it.stopped = true }
    }

    override fun getAllRecordings(): Collection<Long> = jobs.keys.map { it.toLong() }
}
