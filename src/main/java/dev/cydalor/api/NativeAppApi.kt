/*
 * Declares app-level endpoints implemented in native code through JNI; each takes the app token
 * plus request values and returns an HttpResponse, or null.
 */
package dev.cydalor.api

class NativeAppApi {

    /**
     * No method here reads this field; every call takes its token through the appToken argument
     * instead.
     */
    val authToken: String = "YOUR_APP_TOKEN"

    /**
     * External functions resolve against a loaded native library; calling one before that library
     * is loaded throws UnsatisfiedLinkError. A null result must be handled by the caller.
     */
    external fun getSportsCategories(appToken: String): HttpResponse?

    external fun getHomeSections(appToken: String, code: String): HttpResponse?

    external fun getSectionDetails(appToken: String, id: Int): HttpResponse?

    external fun getConfig(appToken: String): HttpResponse?

    external fun getServerUrl(appToken: String, code: String): HttpResponse?

    external fun getPlayers(appToken: String): HttpResponse?

    external fun getVpns(appToken: String): HttpResponse?

    external fun getVpnConfig(appToken: String, id: Int): HttpResponse?

    external fun getThemes(appToken: String): HttpResponse?

    external fun getThemeInfo(appToken: String, id: Int): HttpResponse?

    external fun login(
        appToken: String,
        username: String,
        password: String,
        code: String
    ): HttpResponse?

    external fun getApps(appToken: String): HttpResponse?

    external fun getAppInfo(appToken: String, id: Int): HttpResponse?

    external fun getEventsOnDate(appToken: String, code: String, date: String): HttpResponse?

    external fun getScheduleDates(appToken: String, code: String): HttpResponse?

    external fun getScheduleDatesByCategory(
        appToken: String,
        code: String,
        category: Int
    ): HttpResponse?

    external fun getEventsByDateInCategory(
        appToken: String,
        code: String,
        date: String,
        category: Int
    ): HttpResponse?
}
