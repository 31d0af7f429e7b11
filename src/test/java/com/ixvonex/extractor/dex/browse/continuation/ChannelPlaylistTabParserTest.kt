/*
 * Checks that a playlists-tab answer holding both a grid and shelves yields the grid's playlists
 * and no shelves, since shelves are only read when the grid has none.
 */
package com.ixvonex.extractor.dex.browse.continuation

import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelTabParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_playlist.ChannelPlaylistInfo
import org.junit.Assert.assertEquals
import org.junit.Test

class ChannelPlaylistTabParserTest : HostTest() {

    @Test
    fun shelvesAreReadOnlyWhenTheGridHasNoPlaylists() {
        http.answer("/browse", "channel/playlists_grid_and_shelf.json")
        val tab = """{"tabUrl":"https://www.youtube.com/@lofi/playlists","endpoint":"{\"browseId\":\"UC1\",\"params\":\"PLAYLISTS\"}"}"""

        // No isRequestMore is given, so this is a first-page request.
        val info = facade.requestChannelPlaylistInfo(param<IRequestChannelTabParam>("browseId" to "UC1", "params" to tab)).data as ChannelPlaylistInfo

        assertEquals(listOf("PL1"), info.itemList.map { it.id })
        // PL1 comes from the grid. A shelf count of zero shows that the shelves in the same
        // fixture were skipped.
        assertEquals(0, info.shelfList.size)
    }
}
