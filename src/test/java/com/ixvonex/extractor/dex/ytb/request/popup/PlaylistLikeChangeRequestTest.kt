/*
 * Checks that requestPlaylistLikeChange with isLike false on a liked PlaylistInfo posts to
 * removeLikeUrl. The body must carry the target of removeLikeEndpoint and removeLikeTrackingParams
 * as clickTrackingParams, and the response data must be true.
 */
package com.ixvonex.extractor.dex.ytb.request.popup

import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistLikeChangeParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaylistLikeChangeRequestTest : HostTest() {

    @Test
    fun unlikeSendsTheRemoveLikeEndpoint() {
        http.answer("youtubei/v1/like/removelike", "playlist/toast.json")
        val info = PlaylistInfo().apply {
            isLike = true
            // likeUrl is set too, so the URL assertion shows that isLike false picks the remove
            // endpoint.
            likeUrl = "/youtubei/v1/like/like"
            removeLikeUrl = "/youtubei/v1/like/removelike"
            removeLikeTrackingParams = "unlikeT"
            removeLikeEndpoint = """{"status":"INDIFFERENT","target":{"playlistId":"PL1"}}"""
        }
        val result = facade.requestPlaylistLikeChange(param<IRequestPlaylistLikeChangeParam>("playlistInfo" to info, "isLike" to false))
        assertEquals(true, result.data)
        assertTrue(http.last().url.contains("/youtubei/v1/like/removelike?key="))
        val body = http.bodyOf(http.last())
        assertTrue(body.contains("\"target\":{\"playlistId\":\"PL1\"}"))
        // removeLikeTrackingParams is sent under the body field clickTrackingParams.
        assertTrue(body.contains("\"clickTrackingParams\":\"unlikeT\""))
    }
}
