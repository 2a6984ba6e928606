/*
 * Gives repository types the names that DI and the view models use, and exposes typed versions of
 * the AppApi calls. Each wrapper calls the import-aliased data-provider function, which answers
 * Response<Any>, and casts the result to the Response type that call parses. chunked(), with no
 * arguments, splits lists into pieces of 900 for queries with many bound arguments.
 */
package app.repository

import com.welbera.dataprovider.models.AppApi
import com.welbera.dataprovider.models.AppItem
import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.ConfigResponse
import com.welbera.dataprovider.models.EventCategory
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Response
import com.welbera.dataprovider.models.Section
import com.welbera.dataprovider.models.SectionItem
import com.welbera.dataprovider.models.SportsEvent
import com.welbera.dataprovider.models.VpnServer
import java.util.Date
import com.welbera.dataprovider.models.appConfig as appConfigAny
import com.welbera.dataprovider.models.appInfo as appInfoAny
import com.welbera.dataprovider.models.appstore as appstoreAny
import com.welbera.dataprovider.models.eventsByDateInCategory as eventsByDateInCategoryAny
import com.welbera.dataprovider.models.eventsOnDate as eventsOnDateAny
import com.welbera.dataprovider.models.players as playersAny
import com.welbera.dataprovider.models.scheduleDates as scheduleDatesAny
import com.welbera.dataprovider.models.scheduleDatesByCategory as scheduleDatesByCategoryAny
import com.welbera.dataprovider.models.sectionDetails as sectionDetailsAny
import com.welbera.dataprovider.models.sections as sectionsAny
import com.welbera.dataprovider.models.sportsCategories as sportsCategoriesAny
import com.welbera.dataprovider.models.theme as themeAny
import com.welbera.dataprovider.models.themes as themesAny
import com.welbera.dataprovider.models.vpns as vpnsAny

/** The names DI and the view models use for the repositories of this package. */
typealias SectionRepository = AppRepository
/**
 * Search uses MovieRepository2 under this name.
 */
typealias SearchRepository = MovieRepository2
typealias SportsCategory = EventCategory
/**
 * Schedule dates are plain java.util.Date values.
 */
typealias ScheduleDateData = Date

/**
 * Exposes the repository's api for the extension calls below.
 */
val AppRepository.appApi get() = api

/** Lists cut into pieces small enough for one SQL statement's bound arguments. */
internal fun <T> List<T>.chunked() = chunked(900)

// The portal calls as their callers here read them: the AppApi wrappers answer Response<Any>
// holding the type each one parses.
@Suppress("UNCHECKED_CAST")
private fun <T> Response<Any>.typed() = this as Response<T>

/**
 * Each wrapper keeps its source function's arguments and only fixes the result type; appInfo(5)
 * answers Response<AppItem>.
 */
internal suspend fun AppApi.appInfo(id: Int) = appInfoAny(id).typed<AppItem>()
internal suspend fun AppApi.appstore() = appstoreAny().typed<List<AppItem>>()
internal suspend fun AppApi.themes() = themesAny().typed<List<AppTheme>>()
internal suspend fun AppApi.theme(id: Int) = themeAny(id).typed<AppTheme>()
internal suspend fun AppApi.sections(code: String) = sectionsAny(code).typed<List<Section>>()
internal suspend fun AppApi.sectionDetails(id: Int) = sectionDetailsAny(id).typed<List<SectionItem>>()
internal suspend fun AppApi.players() = playersAny().typed<List<PlayerItem>>()
internal suspend fun AppApi.appConfig() = appConfigAny().typed<ConfigResponse>()
internal suspend fun AppApi.sportsCategories() = sportsCategoriesAny().typed<List<EventCategory>>()
/**
 * The plain and per-category variants differ only in the added category id.
 */
internal suspend fun AppApi.scheduleDates(code: String) = scheduleDatesAny(code).typed<List<Date>>()
internal suspend fun AppApi.scheduleDatesByCategory(code: String, category: Int) = scheduleDatesByCategoryAny(code, category).typed<List<Date>>()
internal suspend fun AppApi.eventsOnDate(code: String, date: String) = eventsOnDateAny(code, date).typed<List<SportsEvent>>()
/**
 * The date is passed on as the string the caller formats.
 */
internal suspend fun AppApi.eventsByDateInCategory(code: String, date: String, category: Int) =
    eventsByDateInCategoryAny(code, date, category).typed<List<SportsEvent>>()
internal suspend fun AppApi.vpns() = vpnsAny().typed<List<VpnServer>>()
