/*
 * Checks that requestTrending turns the trending browse response into a Trending bean. The bean
 * holds the videos and the other tabs, each with a title and url, and the browse body must name
 * FEtrending.
 */
package com.ixvonex.extractor.dex.ytb.parse.trending

import com.ixvonex.extractor.base.ytb.model.param.IRequestTrendingParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.trending.Trending
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TrendingRequestTest : HostTest() {

    @Test
    fun trendingGivesTheOtherTabsAndTheVideos() {
        // its second section has no shelf
        http.answer("youtubei/v1/browse", "trending/trending.json")
        // The param is built with no properties set.
        val trending = facade.requestTrending(param<IRequestTrendingParam>()).data as Trending
        // The section without a shelf must neither break parsing nor add items, so only tr1 and
        // tr2 come back.
        assertEquals(listOf("tr1", "tr2"), trending.itemList.map { (it as VideoItem).id })
        // single() fails unless exactly one tab is parsed from the fixture.
        val tab = trending.tabList.single()
        assertEquals("Music", tab.title)
        assertEquals("/feed/trending?bp=MUSIC", tab.url)
        // the facade's follow-up loads the home page after the browse request
        assertTrue(http.bodyOf(http.requests.last { it.url.contains("/browse") }).contains("\"browseId\":\"FEtrending\""))
    }
}
