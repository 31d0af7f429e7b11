/*
 * Exercises the search job's paging and its error paths. A first search posts the keyword and
 * returns videos, channels and playlists as one list, in the order of the answer. A load-more
 * search posts the continuation token left by the previous answer. An answer without contents is
 * refused, and the lower-level SearchListCaller reports that as code -150000. A load-more with no
 * stored token sends no request, and a non-2xx HTTP code is passed back as the result's code.
 */
package com.ixvonex.extractor.dex.search

import com.ixvonex.extractor.base.ytb.model.param.IRequestSearchParam
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.search.parse.YoutubeSearchRequest
import com.ixvonex.extractor.dex.service.request.search.list.SearchListCaller
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class YoutubeSearchRequestTest : HostTest() {

    /**
     * isRequestMore picks a fresh query when false and the next page of the last query when true.
     */
    private fun search(more: Boolean) =
        param<IRequestSearchParam>("keyword" to "lofi", "type" to "all", "tabTag" to "search", "isRequestMore" to more)

    @Test
    fun searchPagesOnAndRefusesBadAnswers() {
        http.answer("/youtubei/v1/search", "search/results.json")
        val first = facade.requestSearch(search(false))
        assertTrue(first.isSuccessful)
        val items = first.data!!
        assertEquals("vid1", (items[0] as VideoItem).id)
        assertEquals("UCchan1", (items[1] as ChannelItem).id)
        assertEquals("PLlist1", (items[2] as PlaylistItem).id)
        assertTrue(http.bodyOf(http.last()).contains("\"query\":\"lofi\""))

        http.answer("/youtubei/v1/search", "search/results_more.json")
        val more = facade.requestSearch(search(true))
        // TOKEN1 can only come from the first answer, so this passes only if the first call kept
        // it.
        assertTrue(http.bodyOf(http.last()).contains("\"continuation\":\"TOKEN1\""))
        assertEquals("vid2", (more.data!!.single() as VideoItem).id)

        http.answer("/youtubei/v1/search", "search/refused.json")
        val refused = facade.requestSearch(search(false))
        assertFalse(refused.isSuccessful)
        assertEquals("contents is empty", refused.msg)
        // Builds the same request the job would send and runs it through SearchListCaller
        // directly, to see the raw code behind the refused message.
        val request = YoutubeSearchRequest().buildParams(search(false))
        // refused.json is still the last matching answer, so the direct call gets it too.
        assertEquals(-150000, JsonUtils.getInt(runBlocking { SearchListCaller().call(request) }, "code"))
    }

    @Test
    fun loadMoreWithoutTokenSendsNothingAndHttpErrorsComeBackAsCodes() {
        // HostTest cleared the paging state before this test, so there is no token and the job
        // stops before any request.
        val nothing = facade.requestSearch(search(true))
        assertFalse(nothing.isSuccessful)
        assertTrue(http.requests.isEmpty())

        // The 500 comes with a valid body, so the failure is caused by the status code alone.
        http.answer("/youtubei/v1/search", "search/results.json", 500)
        val failed = facade.requestSearch(search(false))
        assertEquals(500, failed.code)
        assertEquals(1, http.requests.size)
    }
}
