/*
 * Checks that requestSubscriptionList parses the subscriptions browse feed into a SubscriptionList
 * of videos and channels. It also stores the next page's token in YoutubeParamsMap under
 * CONTINUATION_PREFIX plus the tab tag. The browse body must name FEsubscriptions.
 */
package com.ixvonex.extractor.dex.ytb.parse.subscription

import com.ixvonex.extractor.base.ytb.model.param.IRequestSubscriptionParam
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.subscription.SubscriptionList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SubscriptionListRequestTest : HostTest() {

    @Test
    fun feedListsTheVideosAndChannelsAndKeepsTheNextPage() {
        http.answer("youtubei/v1/browse", "subscription/subscriptions.json")
        val feed = facade.requestSubscriptionList(param<IRequestSubscriptionParam>("tabTag" to "subs")).data as SubscriptionList
        assertEquals(listOf("sub1", "sub2"), feed.videoList.map { it.id })
        assertEquals(listOf("UCsub"), feed.channelList.map { it.id })
        // With tabTag "subs" the key is CONTINUATION_PREFIX followed by "subs", so each tab tag
        // keeps its own next-page token.
        assertEquals("SUBTOKEN", YoutubeParamsMap.getInstance()[YoutubeParamsMap.CONTINUATION_PREFIX + "subs"])
        // the facade's follow-up loads the home page after the browse request
        assertTrue(http.bodyOf(http.requests.last { it.url.contains("/browse") }).contains("\"browseId\":\"FEsubscriptions\""))
    }
}
