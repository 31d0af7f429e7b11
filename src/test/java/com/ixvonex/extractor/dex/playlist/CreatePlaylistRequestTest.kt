/*
 * Checks that requestCreatePlaylist reads url, clickTrackingParams and an embedded endpoint from
 * the JSON string in createTrackingParams. It posts the new title with the endpoint's videoIds and
 * the tracking params, and reports true.
 */
package com.ixvonex.extractor.dex.playlist

import com.ixvonex.extractor.base.ytb.model.param.IRequestCreatePlaylistParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CreatePlaylistRequestTest : HostTest() {

    @Test
    fun createsThePlaylistFromTheAddToNewEndpoint() {
        http.answer("youtubei/v1/playlist/create", "playlist/created.json")
        // the "addToNew" string PlaylistOptionParser gives
        val option = PlaylistOption().apply {
            // endpoint is a JSON string nested in JSON, so its quotes are escaped; its videoIds v9
            // must reach the body.
            createTrackingParams = """{"url":"/youtubei/v1/playlist/create","clickTrackingParams":"newT","endpoint":"{\"videoIds\":[\"v9\"],\"params\":\"CAQ%3D\"}"}"""
        }
        val result = facade.requestCreatePlaylist(param<IRequestCreatePlaylistParam>("playlistOption" to option, "playlistTitle" to "Road"))
        assertEquals(true, result.data)
        val body = http.bodyOf(http.last())
        assertTrue(body.contains("\"title\":\"Road\""))
        assertTrue(body.contains("\"videoIds\":[\"v9\"]"))
        assertTrue(body.contains("\"clickTrackingParams\":\"newT\""))
    }
}
