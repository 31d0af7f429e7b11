/*
 * Checks that the account-info call loads the home page for the chosen country and fills
 * HomePageHelper with the page's API key and visitor data. The featured list must then come from
 * that page without a browse request, so requestFeaturedList depends on requestAccountInfo having
 * run first.
 */
package com.ixvonex.extractor.dex.home

import com.ixvonex.extractor.base.ytb.model.param.IRequestHomeParam
import com.ixvonex.extractor.dex.core.request.web.YoutubeSession.HomePageHelper
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ActionRequestTest : HostTest() {

    @Test
    fun homePageRenewsTheSessionAndServesTheFirstFeed() {
        http.answer("www.youtube.com?gl=", "home/home.html")
        val p = param<IRequestHomeParam>("country" to "US", "tabTag" to "featured")
        // the follow-up of the account call loads the home page
        facade.requestAccountInfo(p)
        // country US becomes the gl query value of the home URL.
        assertEquals("https://www.youtube.com?gl=US", http.last().url)
        assertEquals("HOMEKEY", HomePageHelper.apiKey)
        assertEquals("VIS", HomePageHelper.payload.getAsJsonObject("client").get("visitorData").asString)

        // the home page's feed is served without a request
        val feed = facade.requestFeaturedList(p)
        assertEquals(listOf("home1"), feed.data!!.map { (it as VideoItem).id })
        // No recorded request at all may have /browse in its URL.
        assertTrue(http.requests.none { it.url.contains("/browse") })
    }
}
