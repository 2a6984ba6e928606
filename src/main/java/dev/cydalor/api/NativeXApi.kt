/*
 * Declares native JNI calls taking an encoded URL and credentials, each returning a nullable
 * HttpResponse except decryptUrl, which returns a String.
 */
package dev.cydalor.api

class NativeXApi {

    var username: String = ""
    var password: String = ""

    external fun decryptUrl(encUrl: String): String

    external fun login(encUrl: String, username: String, password: String): HttpResponse?

    external fun liveCategories(encUrl: String, username: String, password: String): HttpResponse?

    external fun liveStreams(encUrl: String, username: String, password: String): HttpResponse?

    external fun movies(encUrl: String, username: String, password: String): HttpResponse?

    external fun series(encUrl: String, username: String, password: String): HttpResponse?

    external fun seriesCategories(encUrl: String, username: String, password: String): HttpResponse?

    external fun vodCategories(encUrl: String, username: String, password: String): HttpResponse?

    external fun seriesInfo(
        encUrl: String,
        username: String,
        password: String,
        seriesId: Int
    ): HttpResponse?

    external fun vodInfo(
        encUrl: String,
        username: String,
        password: String,
        vodId: Int
    ): HttpResponse?


    companion object {
        // Fills in the stored username and password at call time, so set them first or empty
        // strings are sent; being declared in the companion, Kotlin callers need the companion in
        // scope.
        @JvmStatic
        fun NativeXApi.seriesInfo(encUrl: String, seriesId: Int): HttpResponse? =
            seriesInfo(encUrl, username, password, seriesId)
    }
}
