/*
 * Checks how AppApi turns native portal answers into results, with a Robolectric shadow standing
 * in for the getThemes and getThemeInfo methods of NativeAppApi. A non-200 status gives a failed
 * result whose message is the response body and whose data is null, while a 200 body is parsed
 * into an AppTheme.
 */
package com.welbera.dataprovider

import com.welbera.dataprovider.models.AppApi
import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.theme
import com.welbera.dataprovider.models.themes
import dev.cydalor.api.HttpResponse
import dev.cydalor.api.NativeAppApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** Answers of the native portal calls for this test only. */
@Implements(NativeAppApi::class)
class ShadowPortalAnswers {
    /**
     * Always answers 503, so themes() has to take the failure path.
     */
    @Implementation
    fun getThemes(appToken: String): HttpResponse? = HttpResponse(503, "maintenance")

    /**
     * Echoes the requested id into the body, so theme(4) must come back with id 4.
     */
    @Implementation
    fun getThemeInfo(appToken: String, id: Int): HttpResponse? = HttpResponse(200, """{"id":$id,"name":"Dark"}""")
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowPortalAnswers::class])
class AppApiTest {
    @Test
    fun onlyA200AnswerIsParsedOtherwiseTheBodyIsTheMessage() = runBlocking {
        val api = AppApi(NativeAppApi())
        val failed = api.themes()
        assertFalse(failed.isStatus)
        assertEquals("maintenance", failed.message)
        assertNull(failed.data)
        val ok = api.theme(4)
        assertTrue(ok.isStatus)
        assertEquals(AppTheme(4, "Dark"), ok.data)
    }
}
