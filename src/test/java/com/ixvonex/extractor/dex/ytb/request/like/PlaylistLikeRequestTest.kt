/*
 * Checks that requestPlaylistLike on a PlaylistInfo with isLike unset sends the like endpoint. The
 * likeUrl is joined to the main host with a key parameter, the target of likeEndpoint goes in the
 * body, and the response data is true.
 */
package com.ixvonex.extractor.dex.ytb.request.like

import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistLikeParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaylistLikeRequestTest : HostTest() {

    @Test
    fun likingAnUnlikedPlaylistGivesLiked() {
        http.answer("youtubei/v1/like/like", "playlist/toast.json")
        val info = PlaylistInfo().apply {
            likeUrl = "/youtubei/v1/like/like"
            likeTrackingParams = "likeT"
            likeEndpoint = """{"status":"LIKE","target":{"playlistId":"PL1"}}"""
            // removeLikeUrl is set too, so the URL assertion shows that the like URL was chosen
            // over the other one available.
            removeLikeUrl = "/youtubei/v1/like/removelike"
        }
        val result = facade.requestPlaylistLike(param<IRequestPlaylistLikeParam>("playlistInfo" to info))
        assertEquals(true, result.data)
        assertTrue(http.last().url.startsWith("https://www.youtube.com/youtubei/v1/like/like?key="))
        assertTrue(http.bodyOf(http.last()).contains("\"target\":{\"playlistId\":\"PL1\"}"))
    }
}
