package com.ixvonex.extractor.dex.adult

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.adult.error.PlayabilityFailure
import com.ixvonex.extractor.dex.adult.error.PlayabilityState
import com.ixvonex.extractor.dex.adult.error.PlayerException
import com.ixvonex.extractor.dex.config.ConfigStore
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler
import org.json.JSONObject

/**
 * Asks the player endpoint for the video of the watch page's player answer. send returns a
 * playable answer and throws for any other: PlayabilityFailure for a login wall, PlayabilityState
 * for a content check, PlayerException otherwise.
 */
class PlayerRequest(private val playerArgs: JSONObject) : BaseRequestHandler() {

    suspend fun send(): JSONObject {
        val response = fetch(JsonObject())
        if (!response.isSuccessful || response.response.isNullOrEmpty())
            throw PlayerException("ERROR", "player request fail. code: ${response.code}", "")
        val player = JSONObject(response.response!!)
        val playability = player.optJSONObject("playabilityStatus")
        val status = JsonPathUtils.getValue("status", playability)
        val reason = JsonPathUtils.getValue("reason", playability)
        val subReason = JsonPathUtils.getValue("errorScreen.playerErrorMessageRenderer.subreason.simpleText", playability)
        when (status) {
            "OK" -> return player
            "LOGIN_REQUIRED" -> throw PlayabilityFailure(status, reason, subReason)
            "CONTENT_CHECK_REQUIRED", "AGE_CHECK_REQUIRED" -> throw PlayabilityState(status, reason, subReason)
            else -> throw PlayerException(status, reason, subReason)
        }
    }

    override suspend fun buildParams(request: JsonObject) {
        rootMap["videoId"] = JsonPathUtils.getValue("videoDetails.videoId", playerArgs)
        // The signature timestamp of the player script, when the home page gave one.
        ConfigStore.sts?.let {
            rootMap["playbackContext"] = mapOf("contentPlaybackContext" to mapOf("signatureTimestamp" to it))
        }
    }

    override suspend fun buildRequest(request: JsonObject): HotFixRequest =
        HotFixRequest("https://www.youtube.com/youtubei/v1/player?key=$requestKey", HotFixRequestMethod.POST)
}
