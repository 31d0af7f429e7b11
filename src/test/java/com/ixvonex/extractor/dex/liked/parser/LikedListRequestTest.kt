/*
 * Follows a liked video through three services. The liked list comes from a browse of VLLL, and
 * each item keeps a watch-later endpoint plus the removeLike url, tracking params and endpoint.
 * The first item is added to playlist WL. Its stored removeLike fields are then packed into the
 * params of a playlist.removeLikeVideo requestData call, which must return code 200 and target
 * video l1.
 */
package com.ixvonex.extractor.dex.liked.parser

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.IRequestLikedListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestWatchLaterParam
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LikedListRequestTest : HostTest() {

    @Test
    fun likedListKeepsTheEndpointThatRemovesTheLike() {
        http.answer("youtubei/v1/browse", "playlist/liked_list.json")
        val list = facade.requestLikedList(param<IRequestLikedListParam>()).data!!
        assertTrue(http.bodyOf(http.last()).contains("\"browseId\":\"VLLL\""))
        assertEquals(listOf("l1", "l2"), list.map { it.id })
        val liked = list[0]
        assertEquals("/youtubei/v1/like/removelike", liked.removeLikeUrl)
        // The watch-later endpoint is kept as JSON text, so the toggle below can post it as is.
        assertTrue(liked.watchLaterEndPoint.contains("\"playlistId\":\"WL\""))

        http.answer("youtubei/v1/browse/edit_playlist", "playlist/watchlater_added.json")
        facade.requestWatchLater(param<IRequestWatchLaterParam>("videoItem" to liked))
        assertTrue(http.bodyOf(http.last()).contains("\"playlistId\":\"WL\""))
        assertTrue(http.bodyOf(http.last()).contains("\"action\":\"ACTION_ADD_VIDEO\""))

        // "playlist.removeLikeVideo" through requestData, with what the list stored
        http.answer("youtubei/v1/like/removelike", "playlist/toast.json")
        val request = JsonObject().apply {
            addProperty("serviceName", "playlist.removeLikeVideo")
            // params is sent as a JSON string rather than a nested object, hence the toString()
            // below.
            addProperty("params", JsonObject().apply {
                addProperty("url", liked.removeLikeUrl)
                addProperty("clickTrackingParams", liked.removeLikeTrackingParams)
                addProperty("endpoint", liked.removeLikeEndPoint)
            }.toString())
        }
        val response = runBlocking { facade.requestData(request) }
        assertEquals(200, JsonUtils.getInt(response, "code"))
        // l1 is not among the fields passed in, so the target is expected to come from the stored
        // endpoint.
        assertTrue(http.bodyOf(http.last()).contains("\"target\":{\"videoId\":\"l1\"}"))
    }
}
