/*
 * Builds the repositories the tests need by hand. All of them share one AppSettings, one set of
 * API clients and one in-memory Room database. Each helper returns a new repository over those
 * shared parts, so what login or sync writes is seen by repositories made later.
 */
package app.repository

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.converters.ApiClientFactory
import app.shelf.Shelf
import app.shelf.ShelfDirectory
import app.shelf.ShelfSerializer
import app.ui.AppSettings
import com.google.gson.Gson
import com.welbera.api.UserApi
import com.welbera.api.XApi
import com.welbera.dataprovider.local.DPDatabase
import com.welbera.dataprovider.models.AppApi
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeUserApi
import dev.cydalor.api.NativeXApi
import java.io.File
import stubs.backend.StandInServer

/** The app's classes joined as DI joins them, over the stand-in server and an in-memory database. */
class StandInApp {
    /**
     * Building an instance starts the server first; base is used by the tests as a URL prefix, for
     * example for epg.xml.
     */
    val base = StandInServer.ensureStarted()
    val context: Context = ApplicationProvider.getApplicationContext()
    val settings = AppSettings(Shelf(ShelfDirectory(File(context.filesDir, "shelf")), ShelfSerializer(Gson())))
    val xApi = XApi(NativeXApi())
    val appApi = AppApi(NativeAppApi())
    val db = Room.inMemoryDatabaseBuilder(context, DPDatabase::class.java).build()

    /**
     * Always uses code 1234 and the password user + "123", so the default logs in as demo with
     * demo123.
     */
    suspend fun login(user: String = "demo") = AuthRepository(settings, xApi, appApi).login("1234", user, "${user}123")
    fun sync() = SyncRepository(xApi, db, settings, ApiClientFactory(db.programDao()))
    fun remote() = RemoteRepository(settings, xApi, appApi, UserApi(NativeUserApi()), db)
    fun portal() = AppRepository(appApi, xApi, settings, db, File(context.cacheDir, "themes"))
}
