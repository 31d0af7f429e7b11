/*
 * Checks that requestTrendingTab loads a tab's videos from the endpoint stored on the TrendingTab
 * passed in as extra. The browseId and params of the endpoint's JSON string, and the tab's
 * clickTrackingParams, must all end up in the browse body.
 */
package com.ixvonex.extractor.dex.ytb.parse.trending

import com.ixvonex.extractor.base.ytb.model.param.IRequestTrendingParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.trending.TrendingTab
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TrendingTabRequestTest : HostTest() {

    @Test
    fun tabLoadsItsVideosFromItsEndpoint() {
        http.answer("youtubei/v1/browse", "trending/trending_tab.json")
        val tab = TrendingTab().apply {
            url = "/feed/trending?bp=MUSIC"
            // endPoint holds the browse request fields as a JSON string; both of its fields are
            // asserted in the body below.
            endPoint = "{\"browseId\":\"FEtrending\",\"params\":\"MUSICP\"}"
            clickTrackingParams = "CTM"
        }
        // The tab travels under extra, and the response data is the plain item list.
        val items = facade.requestTrendingTab(param<IRequestTrendingParam>("extra" to tab)).data!!
        assertEquals(listOf("mu1", "mu2"), items.map { (it as VideoItem).id })
        val body = http.bodyOf(http.last())
        assertTrue(body.contains("\"browseId\":\"FEtrending\"") && body.contains("\"params\":\"MUSICP\""))
        assertTrue(body.contains("\"clickTrackingParams\":\"CTM\""))
    }
}
