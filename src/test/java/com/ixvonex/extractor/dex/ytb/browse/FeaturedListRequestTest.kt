/*
 * Drives requestFeaturedList through the HostTest fake HTTP. A canned browse response is parsed
 * into video items, then a second call with isRequestMore set must send the continuation token
 * FEATTOKEN in its browse body. The second call depends on the first page having been read, so the
 * two must run in this order.
 */
package com.ixvonex.extractor.dex.ytb.browse

import com.ixvonex.extractor.base.ytb.model.param.IRequestHomeParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FeaturedListRequestTest : HostTest() {

    /**
     * Builds an IRequestHomeParam from named property values; isRequestMore chooses between the
     * first page and the next one.
     */
    private fun home(more: Boolean) = param<IRequestHomeParam>("tabTag" to "featured", "isRequestMore" to more)

    @Test
    fun homeFeedListsVideosAndPagesOn() {
        http.answer("youtubei/v1/browse", "featured/featured.json")
        // the follow-up's home page stores its own first feed: the next page must still be fetched
        http.answer("www.youtube.com?gl=", "home/home.html")
        val first = facade.requestFeaturedList(home(false))
        assertEquals(listOf("feat1", "feat2"), first.data!!.map { (it as VideoItem).id })
        // last{} picks the browse request and skips the home page fetch the follow-up makes after
        // it; the body must name the featured feed's browse id.
        assertTrue(http.bodyOf(http.requests.last { it.url.contains("/browse") }).contains("\"browseId\":\"FEwhat_to_watch\""))

        http.answer("youtubei/v1/browse", "featured/featured_more.json")
        val more = facade.requestFeaturedList(home(true))
        assertEquals(listOf("feat3"), more.data!!.map { (it as VideoItem).id })
        assertTrue(http.bodyOf(http.requests.last { it.url.contains("/browse") }).contains("\"continuation\":\"FEATTOKEN\""))
    }
}
