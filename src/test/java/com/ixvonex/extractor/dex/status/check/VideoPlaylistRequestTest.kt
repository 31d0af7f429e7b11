/*
 * Checks that adding a video to a playlist through an option item posts the item's add endpoint
 * JSON and tracking params to the add URL, and reports true.
 */
package com.ixvonex.extractor.dex.status.check

import com.ixvonex.extractor.base.ytb.model.param.IRequestVideoPlaylistParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistOptionItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class VideoPlaylistRequestTest : HostTest() {

    @Test
    fun addingSendsTheOptionsAddEndpoint() {
        http.answer("youtubei/v1/browse/edit_playlist", "playlist/edited.json")
        // The remove endpoint is filled in too, and playlistId PL1 appears in both endpoints. So
        // only addedVideoId and the add tracking params addT show that isAdd true picked the add
        // endpoint.
        val item = PlaylistOptionItem().apply {
            addServiceEndpoint.url = "/youtubei/v1/browse/edit_playlist"
            addServiceEndpoint.trackingParams = "addT"
            addServiceEndpoint.endpoint = """{"playlistId":"PL1","actions":[{"addedVideoId":"v9","action":"ACTION_ADD_VIDEO"}]}"""
            removeServiceEndpoint.endpoint = """{"playlistId":"PL1","actions":[{"removedVideoId":"v9"}]}"""
        }
        val result = facade.requestVideoPlaylist(param<IRequestVideoPlaylistParam>("playlistOptionItem" to item, "isAdd" to true))
        assertEquals(true, result.data)
        val body = http.bodyOf(http.last())
        assertTrue(body.contains("\"playlistId\":\"PL1\""))
        assertTrue(body.contains("\"addedVideoId\":\"v9\""))
        assertTrue(body.contains("\"clickTrackingParams\":\"addT\""))
    }
}
