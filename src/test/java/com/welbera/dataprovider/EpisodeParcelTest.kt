/*
 * Round-trips a Season with nested Episodes through an Android Parcel under Robolectric and
 * expects CREATOR to rebuild an equal Season.
 */
package com.welbera.dataprovider

import android.os.Parcel
import com.welbera.dataprovider.models.Episode
import com.welbera.dataprovider.models.Season
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Episodes reach the series player through a Parcel (also nested in a Season). */
@RunWith(RobolectricTestRunner::class)
class EpisodeParcelTest {
    @Test
    fun seasonWithEpisodesSurvivesAParcel() {
        // The first episode sets info, series id, status and position, while the second passes
        // null for its text and Info arguments and keeps the defaults, so set and empty values
        // both travel.
        val episodes = arrayListOf(
            Episode(11, 1, "Pilot", "mkv", Episode.Info("i.png", "plot", 60), 1, seriesId = 3, status = "watching", position = 5000L),
            Episode(12, 2, "Next", null, null, 1)
        )
        val season = Season(name = "Season 1", seasonNumber = 1, episodes = episodes)
        val parcel = Parcel.obtain()
        season.writeToParcel(parcel, 0)
        // Rewinds to the start, because without it createFromParcel would read from the end of the
        // written data.
        parcel.setDataPosition(0)
        assertEquals(season, Season.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
