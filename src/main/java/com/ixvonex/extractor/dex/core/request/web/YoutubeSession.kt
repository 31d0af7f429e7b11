package com.ixvonex.extractor.dex.core.request.web

import com.google.gson.JsonObject

object YoutubeSession {

    /**
     * The web session read from the home page: the request context, the api key, tokens and the
     * header groups that RequestHeaderUtil adds to requests.
     */
    object HomePageHelper {
        @Volatile
        var payload: JsonObject = JsonObject()
        @Volatile
        var apiKey: String = ""
        @Volatile
        var xsrfToken: String = ""
        @Volatile
        var pageId: String = ""
        val searchParams: JsonObject = JsonObject()
        // x-goog-visitor-id, x-youtube-client-version, x-youtube-client-name
        @Volatile
        var commonHeader: JsonObject = JsonObject()
        // x-youtube-variants-checksum, page label, page cl, device
        @Volatile
        var videoDetailHeader: JsonObject = JsonObject()
        // x-youtube-identity-token
        @Volatile
        var loginVideoDetailHeader: JsonObject = JsonObject()
        // x-goog-authuser, x-goog-pageid
        @Volatile
        var loginCommonHeader: JsonObject = JsonObject()
        var visitorHeaders by ::commonHeader
        var variantHeaders by ::videoDetailHeader
        var identityHeaders by ::loginVideoDetailHeader
        var authHeaders by ::loginCommonHeader

        // Header entries the page left empty are dropped, so they are not sent as empty headers.
        // What was parsed stays.
        fun reset() {
            for (group in listOf(commonHeader, videoDetailHeader, loginVideoDetailHeader, loginCommonHeader)) {
                group.entrySet().filter { it.value.isJsonPrimitive && it.value.asString.isEmpty() }
                    .map { it.key }.forEach { group.remove(it) }
            }
        }
    }
}
