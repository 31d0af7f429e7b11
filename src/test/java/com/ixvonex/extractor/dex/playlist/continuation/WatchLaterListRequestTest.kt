/*
 * Loads the watch-later list from a browse of VLWL, then toggles its first item through
 * requestWatchLater. That item's menu offers only a DELETE entry, so the toggle posts
 * ACTION_REMOVE_VIDEO for playlist WL to browse/edit_playlist with the rmT tracking params. The
 * returned item then has isWatchLater false.
 */
package com.ixvonex.extractor.dex.playlist.continuation

import com.ixvonex.extractor.base.ytb.model.param.IRequestWatchLaterListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestWatchLaterParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WatchLaterListRequestTest : HostTest() {

    @Test
    fun watchLaterListIsTheBrowsePageOfWLAndItsItemsAreRemovedFromIt() {
        http.answer("youtubei/v1/browse", "playlist/watchlater_list.json")
        val list = facade.requestWatchLaterList(param<IRequestWatchLaterListParam>()).data!!
        assertTrue(http.bodyOf(http.last()).contains("\"browseId\":\"VLWL\""))
        assertEquals(listOf("w1", "w2"), list.map { (it as VideoItem).id })
        // Titles are parsed as well, checked here on the second item.
        assertEquals("Later two", (list[1] as VideoItem).title)

        // an item with only the menu's DELETE entry is in watch later: the toggle removes it
        http.answer("youtubei/v1/browse/edit_playlist", "playlist/edited.json")
        // The history and liked tests use the same call to add a video; here the item's menu makes
        // it remove instead.
        val removed = facade.requestWatchLater(param<IRequestWatchLaterParam>("videoItem" to list[0])).data as VideoItem
        val body = http.bodyOf(http.last())
        assertTrue(http.last().url.contains("/browse/edit_playlist"))
        assertTrue(body.contains("\"playlistId\":\"WL\"") && body.contains("\"action\":\"ACTION_REMOVE_VIDEO\""))
        assertTrue(body.contains("\"clickTrackingParams\":\"rmT\""))
        assertFalse(removed.isWatchLater)
    }
}
