/*
 * Drives the playlist detail job through the facade against canned browse answers. The first page
 * is requested by browse id, and each later page is requested with the continuation token and
 * tracking params that the previous answer left. Each call depends on what the call before it
 * stored, so the three calls must run in this order within one test.
 */
package com.ixvonex.extractor.dex.playlist.detail

import com.ixvonex.extractor.base.ytb.model.param.IRequestPlaylistParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaylistDetailRequestTest : HostTest() {

    /**
     * Builds the request through the map-backed proxy. With more false the job loads the first
     * page; with true it asks for the page after the last one loaded.
     */
    private fun page(more: Boolean) = param<IRequestPlaylistParam>(
        "playlistUrl" to "https://www.youtube.com/playlist?list=PL1", "tabTag" to "playlist", "isRequestMore" to more
    )

    @Test
    fun firstPageThenNextPageByContinuation() {
        http.answer("youtubei/v1/browse", "playlist/detail_page1.json")
        val first = facade.requestPlaylistInfo(page(false)).data as PlaylistInfo
        // The browse id is the list parameter of the URL with VL in front, so list=PL1 is sent as
        // VLPL1.
        assertTrue(http.bodyOf(http.last()).contains("\"browseId\":\"VLPL1\""))
        assertEquals("Mix", first.title)
        assertEquals("https://www.youtube.com/playlist?list=PL1", first.url)
        assertEquals(listOf("v1", "v2"), first.videoList.map { it.id })
        assertTrue(first.hasMoreVideo)
        assertFalse(first.isLike)
        assertEquals("/youtubei/v1/like/like", first.likeUrl)
        assertTrue(first.likeEndpoint.contains("\"playlistId\":\"PL1\""))

        // The path fragment is the same as before, and FakeHttp picks the last matching answer, so
        // page 2 now replaces page 1.
        http.answer("youtubei/v1/browse", "playlist/detail_page2.json")
        val next = facade.requestPlaylistInfo(page(true)).data as PlaylistInfo
        val body = http.bodyOf(http.last())
        assertTrue(body.contains("\"continuation\":\"PAGE2\""))
        assertTrue(body.contains("\"clickTrackingParams\":\"ct2\""))
        assertEquals(listOf("v3", "v4"), next.videoList.map { it.id })
        assertEquals("PL1", next.id)
        assertFalse(next.hasMoreVideo)

        // the last page left no token: asking for more sends nothing
        val sent = http.requests.size
        assertFalse(facade.requestPlaylistInfo(page(true)).isSuccessful)
        assertEquals(sent, http.requests.size)
    }
}
