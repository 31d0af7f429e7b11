/*
 * Checks paging of a channel's videos tab through the facade: a first call, then two paging calls
 * against canned /browse answers. The first request must carry the tab's params. The second must
 * carry TOKEN1 and CT1 from the first answer. The third must fail without a request, because the
 * second answer had no token.
 */
package com.ixvonex.extractor.dex.browse.continuation.alt

import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelTabParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_video.ChannelVideoInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ChannelVideoTabHandlerTest : HostTest() {

    /**
     * The endpoint is a JSON string nested in the tab JSON, and the request's browseId and params
     * are read from it.
     */
    private val tab = """{"tabUrl":"https://www.youtube.com/@lofi/videos","endpoint":"{\"browseId\":\"UC1\",\"params\":\"VIDEOS\"}"}"""

    private fun page(more: Boolean) =
        facade.requestChannelVideoInfo(param<IRequestChannelTabParam>("browseId" to "UC1", "params" to tab, "isRequestMore" to more))

    @Test
    fun videosTabPagesOnWithTheTokenOfThePreviousPage() {
        http.answer("/browse", "channel/videos.json")
        val first = page(false).data as ChannelVideoInfo
        http.answer("/browse", "channel/videos_more.json")
        val next = page(true).data as ChannelVideoInfo
        val end = page(true)

        assertEquals(listOf("v1", "v2"), first.itemList.map { it.id })
        assertTrue(first.hasMoreVideos)
        // Only the first request is checked for params. Paging requests are checked for the token
        // instead.
        assertTrue(http.bodyOf(http.requests[0]).contains("\"params\":\"VIDEOS\""))
        assertEquals(listOf("v3", "v4"), next.itemList.map { it.id })
        assertFalse(next.hasMoreVideos)
        val body = http.bodyOf(http.requests[1])
        // requests[1] is the paging request. Its body needs both the continuation and the click
        // tracking params from the first answer.
        assertTrue(body, body.contains("\"continuation\":\"TOKEN1\"") && body.contains("\"clickTrackingParams\":\"CT1\""))
        // the last page had no token: nothing more is sent
        assertEquals(2, http.requests.size)
        assertFalse(end.isSuccessful)
    }
}
