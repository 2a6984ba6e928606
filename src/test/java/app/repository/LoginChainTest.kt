/*
 * Checks AuthRepository.login and the Authorize step against the server started by
 * StandInServer.ensureStarted(), with settings kept in a Shelf under filesDir/shelf. A successful
 * login writes user, token and code into repo.settings, and Authorize reads that stored state to
 * choose between Success and NeedLogin. The second test covers each refusal result, and none of
 * them may leave a token behind.
 */
package app.repository

import androidx.test.core.app.ApplicationProvider
import app.converters.AuthResult
import app.shelf.Shelf
import app.shelf.ShelfDirectory
import app.shelf.ShelfSerializer
import app.ui.AppSettings
import com.google.gson.Gson
import com.welbera.api.XApi
import com.welbera.dataprovider.models.AccessToken
import com.welbera.dataprovider.models.AppApi
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeXApi
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StandInServer

@RunWith(RobolectricTestRunner::class)
class LoginChainTest {
    /**
     * The server only has to be running here; the value ensureStarted returns is not used.
     */
    private val repo = StandInServer.ensureStarted().let {
        val dir = File(ApplicationProvider.getApplicationContext<android.content.Context>().filesDir, "shelf")
        AuthRepository(AppSettings(Shelf(ShelfDirectory(dir), ShelfSerializer(Gson()))), XApi(NativeXApi()), AppApi(NativeAppApi()))
    }

    @Test
    fun loginStoresTokenAndUserThenAuthorizeLogsInAgainUntilTheTokenExpires() = runBlocking {
        // With no token stored, Authorize asks for a login.
        assertEquals(AuthResult.NeedLogin, Authorize(repo).authorize())
        val result = repo.login("1234", "demo", "demo123")
        assertTrue(result is AuthResult.Success)
        val s = repo.settings
        assertEquals("demo", s.user?.username)
        assertFalse(s.token!!.isExpired)
        assertEquals("1234", s.code)
        assertTrue(Authorize(repo).authorize() is AuthResult.Success)
        // A copy of the token whose expiresAt lies one millisecond in the past makes Authorize
        // answer NeedLogin instead of logging in again.
        s.token = AccessToken().apply { accessToken = s.token!!.token; expiresAt = System.currentTimeMillis() - 1 }
        assertEquals(AuthResult.NeedLogin, Authorize(repo).authorize())
    }

    @Test
    fun refusalsStoreNoToken() = runBlocking {
        // Each case gives its own result: code 0000 gives InvalidCode and a wrong password gives
        // Invalid. The late and barred accounts give Expired and Blocked, which are checked with
        // is because they are types rather than single objects.
        assertEquals(AuthResult.InvalidCode, repo.login("0000", "demo", "demo123"))
        assertEquals(AuthResult.Invalid, repo.login("1234", "demo", "wrong"))
        assertTrue(repo.login("1234", "late", "late123") is AuthResult.Expired)
        assertTrue(repo.login("1234", "barred", "barred123") is AuthResult.Blocked)
        assertNull(repo.settings.token)
    }
}
