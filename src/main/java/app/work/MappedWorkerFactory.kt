package app.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import javax.inject.Provider

/** Builds one worker type with its dependencies. */
interface WorkerFactory {
    fun createWorker(context: Context, parameters: WorkerParameters): ListenableWorker
}

/** WorkManager's factory: looks the worker class name up in the map; unknown names fall back to WorkManager's default. */
class MappedWorkerFactory(private val factories: Map<String, Provider<Any>>) : androidx.work.WorkerFactory() {
    /**
     * Returning null lets WorkManager use its default factory. A provider whose object is not a
     * WorkerFactory throws ClassCastException.
     */
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
        (factories[workerClassName]?.get() as WorkerFactory?)?.createWorker(appContext, workerParameters)
}
