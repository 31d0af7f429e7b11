/*
 * Checks that a channel request for a root url fetches that channel's videos page by GET and reads
 * the title, the videos and a more flag from it. A call with isRequestMore then pages through
 * /browse with the token from that page. Each video also carries the channel's name.
 */
package com.ixvonex.extractor.dex.channel.request

import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.base.ytb.model.param.IRequestChannelParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ChannelInfoRequestTest : HostTest() {

    @Test
    fun readsTheChannelAndItsVideosFromTheVideosPage() {
        // Only the videos path is answered, so fetching the root itself would fail this test.
        http.answer("/@lofi/videos", "channel/info_videos.html")

        // The root url goes in; the fetched url and the reported url are both the videos tab.
        val info = facade.requestChannelInfo(param<IRequestChannelParam>("channelUrl" to "https://www.youtube.com/@lofi")).data as ChannelInfo

        assertEquals("Lofi Girl", info.title)
        assertEquals(listOf("v1", "v2"), info.videoList.map { it.id })
        // Every video gets the channel's title as its channelName.
        assertEquals(listOf("Lofi Girl", "Lofi Girl"), info.videoList.map { it.channelName })
        assertTrue(info.hasMoreVideo)
        assertEquals("https://www.youtube.com/@lofi/videos", info.url)
        assertEquals("https://www.youtube.com/@lofi/videos", http.last().url)
        // The first page is a GET of html. Paging goes to /browse with a JSON body.
        assertEquals(HotFixRequestMethod.GET, http.last().method)

        http.answer("/browse", "channel/info_videos_more.json")
        // The url is the same and only isRequestMore is set, so TOKEN1 must have been kept from
        // the first page.
        val next = facade.requestChannelInfo(param<IRequestChannelParam>("channelUrl" to "https://www.youtube.com/@lofi", "isRequestMore" to true)).data as ChannelInfo
        assertEquals(listOf("v3"), next.videoList.map { it.id })
        val body = http.bodyOf(http.last())
        assertTrue(body, body.contains("\"continuation\":\"TOKEN1\"") && body.contains("\"clickTrackingParams\":\"CT1\""))
    }
}
