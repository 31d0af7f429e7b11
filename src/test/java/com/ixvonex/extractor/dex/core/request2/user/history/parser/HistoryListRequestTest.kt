/*
 * Exercises the history list and the watch-later toggle for a history entry. The first test loads
 * a page browsed as FEhistory and checks that each item has a REMOVE option with its own token,
 * and that the page gives a DELETE clear option and a PAUSE_OUTLINED option. It then asks for more
 * and expects the HIST2 continuation. The second test passes a parsed item to requestWatchLater,
 * so the list must be loaded before the toggle.
 */
package com.ixvonex.extractor.dex.core.request2.user.history.parser

import com.ixvonex.extractor.base.ytb.model.param.IRequestHistoryListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestWatchLaterParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.history.History
import com.ixvonex.extractor.dex.ytb.parse.bean.history.HistoryVideoItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HistoryListRequestTest : HostTest() {

    @Test
    fun listGivesVideosWithRemoveTokensAndThePageActionsThenPagesOn() {
        http.answer("youtubei/v1/browse", "history/list.json")
        val history = facade.requestHistoryList(param<IRequestHistoryListParam>()).data as History
        assertEquals(listOf("v1", "v2"), history.itemList.map { it.id })
        // Each item's remove token embeds its own video's token, e.g. REMOVE-v2 for v2; contains
        // is used, so the stored token may be wrapped in more text.
        assertEquals(listOf("REMOVE", "REMOVE"), history.itemList.map { it.historyOption.type })
        assertTrue(history.itemList[1].historyOption.feedbackToken.contains("REMOVE-v2"))
        assertEquals("DELETE", history.clearOption?.type)
        assertTrue(history.clearOption!!.feedbackToken.contains("CLEAR-ALL"))
        assertEquals("PAUSE_OUTLINED", history.outlinedOption?.type)
        assertTrue(history.outlinedOption!!.feedbackToken.contains("PAUSE-REC"))
        assertTrue(http.bodyOf(http.last()).contains("\"browseId\":\"FEhistory\""))

        http.answer("youtubei/v1/browse", "history/list_page2.json")
        // The param carries only isRequestMore; HIST2 must come from state kept after the first
        // page.
        val next = facade.requestHistoryList(param<IRequestHistoryListParam>("isRequestMore" to true)).data as History
        assertTrue(http.bodyOf(http.last()).contains("\"continuation\":\"HIST2\""))
        // v4 has no top-level menu button
        assertEquals(listOf("v3", "v4"), next.itemList.map { it.id })
        assertTrue(next.itemList[0].historyOption.feedbackToken.contains("REMOVE-v3"))
    }

    @Test
    fun historyItemIsAddedToWatchLater() {
        http.answer("youtubei/v1/browse", "history/list.json")
        val item = (facade.requestHistoryList(param<IRequestHistoryListParam>()).data as History).itemList[0]
        http.answer("youtubei/v1/browse/edit_playlist", "playlist/watchlater_added.json")
        // The result is cast to HistoryVideoItem with isWatchLater set; the body targets playlist
        // WL with ACTION_ADD_VIDEO.
        val added = facade.requestWatchLater(param<IRequestWatchLaterParam>("videoItem" to item)).data as HistoryVideoItem
        val body = http.bodyOf(http.last())
        assertTrue(body.contains("\"playlistId\":\"WL\"") && body.contains("\"action\":\"ACTION_ADD_VIDEO\""))
        assertTrue(added.isWatchLater)
    }
}
