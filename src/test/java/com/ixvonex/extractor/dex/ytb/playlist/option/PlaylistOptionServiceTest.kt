/*
 * Checks that requestPlaylistOption takes the video id from videoUrl and asks get_add_to_playlist
 * about it. Each playlist is parsed into an option item with its privacy flag, whether it already
 * holds the video, and its add and remove endpoints.
 */
package com.ixvonex.extractor.dex.ytb.playlist.option

import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistOptionParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaylistOptionServiceTest : HostTest() {

    @Test
    fun listsThePlaylistsAVideoCanGoTo() {
        http.answer("youtubei/v1/playlist/get_add_to_playlist", "playlist/options.json")
        val option = facade.requestPlaylistOption(param<IRequestPlaylistOptionParam>("videoUrl" to "https://www.youtube.com/watch?v=v9")).data as PlaylistOption
        // The id comes from the v query parameter: watch?v=v9 gives videoIds ["v9"].
        assertTrue(http.bodyOf(http.last()).contains("\"videoIds\":[\"v9\"]"))
        assertEquals(listOf("PL1", "PL2"), option.optionItemList.map { it.id })
        val (road, gym) = option.optionItemList
        assertTrue(road.isPrivacy)
        assertFalse(road.isContains)
        // The add endpoint's text names the video that would be added.
        assertTrue(road.addServiceEndpoint.endpoint.contains("\"addedVideoId\":\"v9\""))
        assertFalse(gym.isPrivacy)
        assertTrue(gym.isContains)
        assertEquals("remT", gym.removeServiceEndpoint.trackingParams)
        // %3D is the percent-encoding of "=", so createTrackingParams is kept in URL-encoded form.
        assertTrue(option.createTrackingParams.contains("CAQ%3D"))
    }
}
