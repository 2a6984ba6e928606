/*
 * Declares user-scoped native JNI calls, each taking the user token explicitly and returning a
 * nullable HttpResponse; the mutable token property defaults to empty and no method here reads it.
 */
package dev.cydalor.api

class NativeUserApi {

    external fun getMessages(userToken: String): HttpResponse?

    external fun updateMessageStatus(userToken: String, messageId: Int): HttpResponse?

    external fun updateAllMessageStatus(userToken: String): HttpResponse?

    external fun sendMessage(userToken: String, message: String): HttpResponse?

    external fun reportStream(userToken: String, code: String, stream: String): HttpResponse?

    external fun syncWatchHistory(userToken: String, code: String, history: String, time: Long): HttpResponse?

    external fun syncFavorites(userToken: String, code: String, favorites: String, time: Long): HttpResponse?

    var token: String = ""

}
