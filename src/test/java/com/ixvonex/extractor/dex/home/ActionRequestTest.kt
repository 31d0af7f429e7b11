package com.ixvonex.extractor.dex.home

import com.ixvonex.extractor.base.ytb.model.param.IRequestHomeParam
import com.ixvonex.extractor.dex.core.request.web.YoutubeSession.HomePageHelper
import com.ixvonex.extractor.dex.request2.ActionRequestTask
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.browse.FeaturedListRequest
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ActionRequestTest : HostTest() {

    @Test
    fun homePageRenewsTheSessionAndServesTheFirstFeed() {
        http.answer("www.youtube.com?gl=", "home/home.html")
        val p = param<IRequestHomeParam>("country" to "US", "tabTag" to "featured")
        val result = ActionRequest().request(ActionRequestTask(p))
        assertTrue(result.isSuccessful)
        assertEquals("https://www.youtube.com?gl=US", http.last().url)
        assertEquals("HOMEKEY", HomePageHelper.apiKey)
        assertEquals("VIS", HomePageHelper.payload.getAsJsonObject("client").get("visitorData").asString)

        // the home page's feed is served once without a request
        val feed = FeaturedListRequest().request(p)
        assertEquals(listOf("home1"), feed.data!!.map { (it as VideoItem).id })
        assertEquals(1, http.requests.size)
    }
}
