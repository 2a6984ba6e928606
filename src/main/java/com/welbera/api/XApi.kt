/*
 * Wraps the panel calls of NativeXApi as coroutine functions that each return a Response, building
 * it from the raw HttpResponse through the private decode extension. Every public method takes the
 * same path: it switches to Dispatchers.IO, takes the shared Mutex, calls one nativeApi endpoint
 * with baseUrl, and decodes the body into the model type. The three series methods fetch the same
 * series info payload and then derive different views from it: the filtered season map, the
 * filtered season list, or the episodes of a single season.
 */
package com.welbera.api

import com.welbera.dataprovider.models.Category
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.Movie
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.Series
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.models.XLoginResponse
import com.welbera.dataprovider.utils.fromJson
import dev.cydalor.api.HttpResponse
import dev.cydalor.api.NativeXApi
import dev.cydalor.api.NativeXApi.Companion.seriesInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Each call switches to the IO dispatcher and reads baseUrl and the credentials of nativeApi while
 * holding its lock.
 */
class XApi(val nativeApi: NativeXApi, val dispatchers: CoroutineDispatcher = Dispatchers.IO) {
    /** The panel address as stored (encrypted); nativeApi decodes it. */
    var baseUrl: String = ""
    var key: String = ""
    val crypto get() = nativeApi
    val encryptedUrl get() = baseUrl
    /**
     * Alias for nativeApi, used by every request below; username and password are read through it
     * inside the lock.
     */
    private val xApi get() = nativeApi
    /**
     * A Mutex, not a counting semaphore, so it has a single holder at a time. It is not reentrant,
     * so calling another XApi method from inside a withLock block would suspend forever.
     */
    private val semaphore = Mutex()

    // Wraps a raw HTTP response: a non-200 status keeps the body as the error message,
    // otherwise the body is parsed as JSON into the response data.
    private inline fun <reified T> HttpResponse?.decode(): Response<T> {
        // A null response gives a Response with its default fields, with no message and no data
        // set here.
        if (this == null) return Response()
        return if (status != 200) {
            Response<T>().also {
                // Non-200 case: for example, a 404 gives status false with the raw body as the
                // message, and the body is never parsed.
                it.message = body
                it.status = false
            }
        } else {
            // Only a 200 body reaches the JSON parser, so status is true in this branch.
            val parsed = body.fromJson<T>()
            Response<T>().also {
                it.data = parsed
                it.status = status == 200
            }
        }
    }

    suspend fun series(): Response<List<Series>> = withContext(Dispatchers.IO) {
        val xLoginResponse: Response<List<Series>>
        run {
            // Every request holds the shared semaphore lock, so calls through the same
            // XApi run one at a time even when launched together.
            semaphore.withLock {
                xLoginResponse = xApi.series(baseUrl, xApi.username, xApi.password).decode<List<Series>>()
            }
        }
        // The response is returned after the lock has been released.
        xLoginResponse
    }

    suspend fun movies(): Response<List<Movie>> = withContext(Dispatchers.IO) {
        val xLoginResponse: Response<List<Movie>>
        run {
            semaphore.withLock {
                xLoginResponse = xApi.movies(baseUrl, xApi.username, xApi.password).decode<List<Movie>>()
            }
        }
        xLoginResponse
    }

    suspend fun liveCategories(): Response<List<Category>> = withContext(Dispatchers.IO) {
        val xLoginResponse: Response<List<Category>>
        run {
            semaphore.withLock {
                xLoginResponse = xApi.liveCategories(baseUrl, xApi.username, xApi.password).decode<List<Category>>()
            }
        }
        xLoginResponse
    }

    suspend fun liveStreams(): Response<List<Channel>> = withContext(Dispatchers.IO) {
        val xLoginResponse: Response<List<Channel>>
        run {
            semaphore.withLock {
                xLoginResponse = xApi.liveStreams(baseUrl, xApi.username, xApi.password).decode<List<Channel>>()
            }
        }
        xLoginResponse
    }

    suspend fun movieCategories(): Response<List<Category>> = withContext(Dispatchers.IO) {
        val xLoginResponse: Response<List<Category>>
        run {
            semaphore.withLock {
                // Movie categories come from the vodCategories endpoint of nativeApi.
                xLoginResponse = xApi.vodCategories(baseUrl, xApi.username, xApi.password).decode<List<Category>>()
            }
        }
        xLoginResponse
    }

    suspend fun seriesCategories(): Response<List<Category>> = withContext(Dispatchers.IO) {
        val xLoginResponse: Response<List<Category>>
        run {
            semaphore.withLock {
                xLoginResponse = xApi.seriesCategories(baseUrl, xApi.username, xApi.password).decode<List<Category>>()
            }
        }
        xLoginResponse
    }

    suspend fun login(): Response<XLoginResponse> = withContext(Dispatchers.IO) {
        val xLoginResponse: Response<XLoginResponse>
        run {
            semaphore.withLock {
                // Login uses the same credentials as the other calls and decodes into the
                // XLoginResponse model.
                xLoginResponse = xApi.login(baseUrl, xApi.username, xApi.password).decode<XLoginResponse>()
            }
        }
        xLoginResponse
    }

    suspend fun movieInfo(vodId: Int): Response<MovieInfo> = withContext(Dispatchers.IO) {
        val xLoginResponse: Response<MovieInfo>
        run {
            semaphore.withLock {
                // vodId is passed through unchanged; the caller chooses which movie to look up.
                xLoginResponse = xApi.vodInfo(baseUrl, xApi.username, xApi.password, vodId).decode<MovieInfo>()
            }
        }
        xLoginResponse
    }

    suspend fun seriesInfo(seriesId: Int): Response<SeriesInfo> = withContext(Dispatchers.IO) {
        // Starts as a default Response. A null HTTP response, a non-200 status or null parsed data
        // leaves it unchanged. In those cases the error message that decode puts in x is not
        // carried over.
        var xLoginResponse: Response<SeriesInfo> = Response()
        run {
            semaphore.withLock {
                // Only baseUrl and seriesId are passed to this endpoint, with no username or
                // password.
                xApi.seriesInfo(baseUrl, seriesId).also {
                    if (it != null) {
                        val x = it.decode<SeriesInfo>()
                        x.data?.let<SeriesInfo, Unit> { info ->
                            // Keep only the seasons that have at least one episode
                            val seasons = ArrayList<Season>()
                            // When the payload has no seasons map, the list stays empty, and
                            // info.seasons becomes an empty map rather than null.
                            info.seasons?.let { seasonMap ->
                                for ((_, season) in seasonMap) {
                                    // With no episodes list, episodeCount keeps the value parsed
                                    // from the payload, and that value alone decides whether the
                                    // season is kept.
                                    info.episodes?.let { episodes ->
                                        season.episodeCount = episodes.filter { episode -> episode.seasonIndex == season.seasonIndex }.size
                                    }
                                    // Example: seasons 1 and 2 with episodes whose seasonIndex
                                    // values are 1, 1 and 3. Season 1 gets a count of 2 and is
                                    // kept, while season 2 gets a count of 0 and is dropped.
                                    if (season.episodeCount > 0) {
                                        seasons.add(season)
                                    }
                                }
                            }
                            // The map is rebuilt with seasonIndex as the key, so the original
                            // payload keys are discarded. If two seasons share an index,
                            // associateBy keeps the later one.
                            info.seasons = seasons.associateBy { season -> season.seasonIndex.toString() }
                            xLoginResponse = Response<SeriesInfo>().also { response ->
                                response.status = true
                                response.data = info
                            }
                        }
                    }
                }
            }
        }
        xLoginResponse
    }

    /**
     * Repeats the season filtering of seriesInfo but returns the seasons as a list in the
     * iteration order of the map, and it leaves info.seasons untouched.
     */
    suspend fun seasons(seriesId: Int): Response<List<Season>> = withContext(Dispatchers.IO) {
        var xLoginResponse: Response<List<Season>> = Response()
        run {
            semaphore.withLock {
                xApi.seriesInfo(baseUrl, seriesId).also {
                    if (it != null) {
                        val x = it.decode<SeriesInfo>()
                        x.data?.let<SeriesInfo, Unit> { info ->
                            // Keep only the seasons that have at least one episode
                            val seasons = ArrayList<Season>()
                            info.seasons?.let { seasonMap ->
                                for ((_, season) in seasonMap) {
                                    info.episodes?.let { episodes ->
                                        season.episodeCount = episodes.filter { episode -> episode.seasonIndex == season.seasonIndex }.size
                                    }
                                    if (season.episodeCount > 0) {
                                        seasons.add(season)
                                    }
                                }
                            }
                            // status is true even when no season survives the filter, in which
                            // case data is an empty list.
                            xLoginResponse = Response<List<Season>>().also { response ->
                                response.status = true
                                response.data = seasons
                            }
                        }
                    }
                }
            }
        }
        xLoginResponse
    }

    /**
     * seasonNumber is matched against each episode's seasonIndex, not against a season map key.
     */
    suspend fun episodes(seriesId: Int, seasonNumber: Int): Response<List<Episode>> = withContext(Dispatchers.IO) {
        var xLoginResponse: Response<List<Episode>> = Response()
        run {
            semaphore.withLock {
                xApi.seriesInfo(baseUrl, seriesId).also {
                    if (it != null) {
                        val x = it.decode<SeriesInfo>()
                        // Null parsed data or a null episodes list leaves the default Response. An
                        // existing list with no matches yields status true and an empty list.
                        x.data?.episodes?.let<List<Episode>, Unit> { episodes ->
                            xLoginResponse = Response<List<Episode>>().also { response ->
                                response.status = true
                                response.data = episodes.filter { episode -> episode.seasonIndex == seasonNumber }
                            }
                        }
                    }
                }
            }
        }
        xLoginResponse
    }
}
