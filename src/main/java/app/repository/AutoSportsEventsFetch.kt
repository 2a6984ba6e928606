/*
 * Reads the guide's listing widget into match summaries, grouped by each list item's data-hash.
 * Each match's id, link, time and league text are copied from the markup. Any exception is printed
 * and gives an empty map.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import com.welbera.dataprovider.models.AutoSportsEvent
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

suspend fun RemoteRepository.getAutoSportsEvents(url: String): Map<String, List<AutoSportsEvent>> =
    withContext(Dispatchers.IO) {
        try {
            val doc = Jsoup.connect(url)
                .get()
            val el = doc.getElementById("tvmwidget")
            // A page without the tvmwidget element ends the call early with an empty map.
            val groups = el?.select("li") ?: return@withContext mapOf()
            // associate keeps the later group when two items share a data-hash.
            return@withContext groups.associate { group ->
                val key = group.attr("data-hash")
                key to group.select(".match").map { match ->
                    val matchData = match.attr("data-match")
                    AutoSportsEvent(
                        matchId = matchData.toIntOrNull() ?: 0,
                        title = match.select("h3 a").text(),
                        url = match.select("h3 a").attr("href"),
                        category = key,
                        timeInfo = match.getElementsByTag("time").text(),
                        details = match.select(".details .league").text()
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mapOf()
    }
