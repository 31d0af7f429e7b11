/*
 * Checks that the watch-later job toggles a video. An item is sent with its add endpoint, and the
 * item that call returns carries a remove endpoint, which the next call sends instead. The second
 * call is given the returned item, not the original one, so it only passes if that item comes back
 * with both the remove endpoint and its watch-later flag filled in.
 */
package com.ixvonex.extractor.dex.playlist.watchlater

import com.ixvonex.extractor.base.ytb.model.param.IRequestWatchLaterParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WatchLaterRequestTest : HostTest() {

    @Test
    fun addThenRemoveToggleTheItem() {
        // The item holds only what the add call reads: the endpoint path, the tracking params and
        // the add endpoint JSON. isWatchLater is not set here.
        val video = VideoItem().apply {
            id = "v1"
            watchLaterUrl = "/youtubei/v1/browse/edit_playlist"
            watchLaterTrackingParams = "wlT"
            watchLaterEndPoint = """{"playlistId":"WL","actions":[{"addedVideoId":"v1","action":"ACTION_ADD_VIDEO"}]}"""
        }
        http.answer("youtubei/v1/browse/edit_playlist", "playlist/watchlater_added.json")
        val added = facade.requestWatchLater(param<IRequestWatchLaterParam>("videoItem" to video)).data as VideoItem
        assertTrue(http.bodyOf(http.last()).contains("\"addedVideoId\":\"v1\""))
        assertTrue(added.isWatchLater)
        assertTrue(added.removeWatchLaterEndPoint.contains("\"removedVideoId\":\"v1\""))

        // The remove call reuses the same edit path, and this later answer wins over the added
        // one.
        http.answer("youtubei/v1/browse/edit_playlist", "playlist/edited.json")
        val removed = facade.requestWatchLater(param<IRequestWatchLaterParam>("videoItem" to added)).data as VideoItem
        assertTrue(http.bodyOf(http.last()).contains("\"removedVideoId\":\"v1\""))
        assertFalse(removed.isWatchLater)
    }
}
