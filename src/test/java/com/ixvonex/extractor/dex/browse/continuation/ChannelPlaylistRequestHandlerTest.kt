/*
 * Checks paging of a channel's playlists tab through the facade: one call without isRequestMore,
 * then two with it, against canned /browse answers. The second request must carry the continuation
 * and click tracking values read from the first answer. The third call must fail without sending
 * anything, because the second answer carried no token.
 */
package com.ixvonex.extractor.dex.browse.continuation

import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelTabParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_playlist.ChannelPlaylistInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ChannelPlaylistRequestHandlerTest : HostTest() {

    /**
     * The tab param is a JSON object whose endpoint is itself a JSON string holding browseId and
     * params, hence the escaped quotes.
     */
    private val tab = """{"tabUrl":"https://www.youtube.com/@lofi/playlists","endpoint":"{\"browseId\":\"UC1\",\"params\":\"PLAYLISTS\"}"}"""

    /**
     * Every call passes the same browseId and tab and only isRequestMore changes, so the paging
     * token has to be kept outside the param between calls.
     */
    private fun page(more: Boolean) =
        facade.requestChannelPlaylistInfo(param<IRequestChannelTabParam>("browseId" to "UC1", "params" to tab, "isRequestMore" to more))

    @Test
    fun playlistsTabPagesOnWithTheTokenOfThePreviousPage() {
        http.answer("/browse", "channel/playlists.json")
        val first = page(false).data as ChannelPlaylistInfo
        // The answer is swapped before the second call. The third call would get the same answer,
        // but the asserted request count shows it never fetches.
        http.answer("/browse", "channel/playlists_more.json")
        val next = page(true).data as ChannelPlaylistInfo
        val end = page(true)

        assertEquals(listOf("PL1", "PL2"), first.itemList.map { it.id })
        assertTrue(first.hasMorePlaylists)
        assertEquals(listOf("PL3", "PL4"), next.itemList.map { it.id })
        assertFalse(next.hasMorePlaylists)
        // requests[1] is the paging request. The first assertTrue argument prints the body if the
        // check fails.
        val body = http.bodyOf(http.requests[1])
        assertTrue(body, body.contains("\"continuation\":\"PTOKEN1\"") && body.contains("\"clickTrackingParams\":\"PCT1\""))
        // the last page had no token: nothing more is sent
        assertEquals(2, http.requests.size)
        assertFalse(end.isSuccessful)
    }
}
