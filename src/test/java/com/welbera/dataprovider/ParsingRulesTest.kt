/*
 * Pins the lenient JSON rules behind the API parsing by running fromJson and BooleanTypeAdapter on
 * literal strings and comparing the model fields. The cases cover numbers sent as strings or
 * floats, booleans sent as numbers, seasons from an array or an object, episodes grouped by
 * season, and series and movie info, including info sent as an empty array.
 */
package com.welbera.dataprovider

import com.google.gson.JsonPrimitive
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.Season
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.utils.BooleanTypeAdapter
import com.welbera.dataprovider.utils.fromJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The JSON rules the API calls parse with (same adapters as the AppApi calls). */
class ParsingRulesTest {
    @Test
    fun numbersAndBooleansAreLenient() {
        // A numeric string is read as is, 3.9 truncates to 3, and "n/a" becomes 0 rather than
        // failing.
        val added = """[{"added":"1600000000"},{"added":3.9},{"added":"n/a"}]""".fromJson<List<Channel>>()
        assertEquals(listOf(1600000000L, 3L, 0L), added.map { it.added })
        // 1 and 1.7 are expected to read as true, 2 and the string "no" as false, and true stays
        // true.
        val flags = listOf(JsonPrimitive(1), JsonPrimitive(1.7), JsonPrimitive(2), JsonPrimitive(true), JsonPrimitive("no"))
        assertEquals(listOf(true, true, false, true, false), flags.map { BooleanTypeAdapter().deserialize(it, null, null) })
    }

    @Test
    fun seasonsAreKeyedByNumberFromAnArrayAndAsGivenFromAnObject() {
        // From an array the key is season_number, so id 10 sits under "1"; from an object the
        // given key "x" is kept.
        val fromArray = """[{"id":10,"name":"A","season_number":1},{"id":20,"season_number":2}]""".fromJson<HashMap<String, Season>>()
        assertEquals(mapOf("1" to 10, "2" to 20), fromArray.mapValues { it.value.seasonId })
        val fromObject = """{"x":{"id":30,"season_number":3}}""".fromJson<HashMap<String, Season>>()
        assertEquals(mapOf("x" to 3), fromObject.mapValues { it.value.seasonIndex })
    }

    @Test
    fun episodesGroupedBySeasonBecomeOneList() {
        // Both shapes flatten to one list in input order, with string ids read as ints.
        val byKey = """{"1":[{"id":"11","season":1},{"id":"12","season":1}],"2":[{"id":"21","season":2}]}""".fromJson<List<Episode>>()
        assertEquals(listOf(11, 12, 21), byKey.map { it.id })
        val nested = """[[{"id":"11","episode_num":1}],[{"id":"21","episode_num":1}]]""".fromJson<List<Episode>>()
        assertEquals(listOf(11, 21), nested.map { it.id })
    }

    @Test
    fun seriesInfoTakesEpisodesAndRebuildsSeasonsFromThem() {
        // The seasons are expected to be rebuilt from the season numbers of the episodes, with 0
        // named Season Specials, rather than taken from the seasons array; info sent as [] reads
        // as null.
        val info = """{"seasons":[{"id":99,"season_number":7}],"info":{"name":"Show","rating":"8.1"},
            "episodes":{"1":[{"id":"11","season":1,"info":[]}],"0":[{"id":"5","season":0,"info":{"duration_secs":60}}]}}"""
            .fromJson<SeriesInfo>()
        assertEquals("Show", info.name)
        assertEquals(listOf(11, 5), info.episodes!!.map { it.id })
        assertNull(info.episodes!![0].info)
        assertEquals(60, info.episodes!![1].info!!.duration)
        assertEquals(mapOf("1" to "Season 1", "0" to "Season Specials"), info.seasons!!.mapValues { it.value.name })
    }

    @Test
    fun movieInfoReadsTheInfoObject() {
        val movie = """{"info":{"name":"Film","duration_secs":"5400","backdrop_path":["b1.jpg","b2.jpg"],"rating":7.5},
            "movie_data":{"stream_id":7}}""".fromJson<MovieInfo>()
        assertEquals(listOf("Film", 5400, "b1.jpg", "7.5"), listOf(movie.name, movie.duration, movie.backdropPath, movie.rating))
        assertNull("""{"info":[],"movie_data":{"stream_id":7}}""".fromJson<MovieInfo>().name)
    }
}
