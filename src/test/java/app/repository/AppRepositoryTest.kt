/*
 * Checks AppRepository and the small loaders built on it (UpdateConfig, LoadThemes, AppsLoader,
 * AppInfoLoader) against the backend that StandInApp starts. JUnit builds a new test instance for
 * each test, so each test gets a fresh StandInApp and repo. Results are read either from the
 * returned ResultStatus wrapper or from what the call wrote into app.settings and the theme cache
 * directory. The in-memory database is closed after every test.
 */
package app.repository

import app.converters.ResultStatus
import app.converters.loadTheme
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.ThemeManifest
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppRepositoryTest {
    private val app = StandInApp()
    private val repo = app.portal()

    @After
    fun close() = app.db.close()

    @Test
    fun configDownloadStoresTheConfigAndUnpacksItsTheme() = runBlocking {
        // UpdateConfig is invoked as a function; the !! makes the test fail at once if the
        // download yields no config.
        val config = UpdateConfig(repo)()!!
        assertEquals("Stand-in TV", config.appName)
        assertEquals("127.0.0.1", config.serverInfo?.url)
        assertEquals(config, app.settings.userConfig)
        // The theme is looked up among the settings signals by class, and the preview file check
        // shows it was unpacked into a numbered folder under cacheDir.
        val theme = app.settings.signals.signal("theme")[ThemeManifest::class]!!
        assertEquals("Ocean", theme.name)
        assertTrue(File(repo.cacheDir, "1/preview2.png").isFile)
        // Theme 2 is picked from the full list by id, and loadTheme is given that list entry and
        // the cacheDir/2 folder; an unknown id 9 comes back as ERROR rather than throwing.
        val sunset = LoadThemes(repo)().data!!.first { it.id == 2 }
        assertEquals("Sunset", repo.themeInfo(2).data?.name)
        assertEquals(listOf("preview1.png"), loadTheme(sunset, File(repo.cacheDir, "2"))?.previews)
        assertEquals(ResultStatus.ERROR, repo.themeInfo(9).status)
    }

    @Test
    fun homeSectionsAndItemsNeedTheCode() = runBlocking {
        // Sections are refused until settings hold a code; the same repo then returns 7 sections,
        // so it reads the code at call time.
        assertEquals(ResultStatus.ERROR, repo.sections().status)
        app.settings.code = "1234"
        assertEquals(7, repo.sections().data?.size)
        assertEquals(6, repo.sectionItems(1).data?.size)
        assertEquals(ResultStatus.ERROR, repo.sectionItems(99).status)
    }

    @Test
    fun appStoreListAndInfo() = runBlocking {
        assertEquals(listOf(1, 2), AppsLoader(repo).load().data?.map { it.getId() })
        assertEquals("Weather", AppInfoLoader(repo, 2).load().data?.getName())
        assertEquals(ResultStatus.ERROR, AppInfoLoader(repo, 9).load().status)
    }

    @Test
    fun playersListPutsTheBuiltInPlayersFirst() = runBlocking {
        // syncPlayers writes its list to preferences under players_list, read back as an array;
        // ids 3, 2, 1 come before 4 and 5, with Kodi last at index 4.
        assertTrue(repo.syncPlayers())
        val players = app.settings.preferences.getValue("players_list").read(Array<PlayerItem>::class)!!
        assertEquals(listOf(3, 2, 1, 4, 5), players.map { it.id })
        assertEquals("Kodi", players[4].name)
    }
}
