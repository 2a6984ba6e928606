/*
 * Scrapes one event's page on the sports guide site into a Details record. The event's link is
 * joined to sportsGuideUrl, and the page is fetched and parsed with Jsoup on the IO dispatcher.
 * CSS selectors then pull out the home team, the away team and the TV channel list. sportsGuideUrl
 * is a getter, so the system property is read again on each call.
 */
package app.repository

import kotlinx.coroutines.Dispatchers
import com.welbera.dataprovider.models.AutoSportsEvent
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

suspend fun RemoteRepository.getAutoSportsEventDetails(event: AutoSportsEvent): AutoSportsEvent.Details =
    withContext(Dispatchers.IO) {
        // Links starting with "/" already carry the separator
        val url = if (event.url.startsWith("/")) {
            // For example, "/f1/race" and "f1/race" both end up as the base followed by
            // "/f1/race".
            sportsGuideUrl + event.url
        } else {
            "$sportsGuideUrl/" + event.url
        }
        // Jsoup's get throws on connection or HTTP errors, and nothing here catches them.
        val doc = Jsoup.connect(url).get()
        AutoSportsEvent.Details(
            event = event,
            teamA = doc.select(".versus-title .team.hometeam").map {
                AutoSportsEvent.Team(
                    name = it.select(".match-title").text(),
                    logo = it.select(".team-logo").attr("src")
                )
            }.first(),
            teamB = doc.select(".versus-title .team.awayteam").map {
                AutoSportsEvent.Team(
                    name = it.select(".match-title").text(),
                    logo = it.select(".team-logo").attr("src")
                )
            }.first(),
            channels = doc.select(".tv-channels li.tv").map {
                AutoSportsEvent.Channel(
                    name = it.select(".channel-name").text(),
                    logo = it.select(".tv-icon").attr("src")
                )
            }
        )
    }

/** The sports guide site the automated guide reads; the setting iptv.sportsguide.url points a run elsewhere. */
val sportsGuideUrl: String get() = System.getProperty("iptv.sportsguide.url", "https://www.tvsportguide.com")
