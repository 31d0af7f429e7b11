/*
 * Checks that requestSubscribe picks its endpoint from the channel's subscribed state. An
 * unsubscribed ChannelItem is posted to its subscribeUrl with subscribeParam as the body. The same
 * item, now subscribed, goes to unsubscribeUrl with unsubscribeParam. Each call flips isSubscribed
 * on the item the caller passed in. The calls must run in this order, because the second relies on
 * the state the first one set.
 */
package com.ixvonex.extractor.dex.ytb.parse.subscribe

import com.ixvonex.extractor.base.ytb.model.param.IRequestSubscribeParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SubscribeRequest2Test : HostTest() {

    @Test
    fun subscribeTogglesWithTheEndpointOfTheItemsState() {
        http.answer("youtubei/v1/subscription/subscribe", "subscription/subscribe.json")
        val channel = ChannelItem().apply {
            url = "https://www.youtube.com/@sub"
            subscribeUrl = "/youtubei/v1/subscription/subscribe"
            // subscribeParam is a JSON string, and its fields show up as they are in the request
            // body.
            subscribeParam = "{\"channelIds\":[\"UCsub\"],\"params\":\"SUBP\"}"
            subscribeClickParams = "CTSUB"
            unsubscribeUrl = "/youtubei/v1/subscription/unsubscribe"
        }
        val result = facade.requestSubscribe(param<IRequestSubscribeParam>("channelItem" to channel))
        // assertSame: the response data is the very ChannelItem that was passed in.
        assertSame(channel, result.data)
        assertTrue(channel.isSubscribed)
        // The relative subscribeUrl is joined to the main host, and a key query parameter is
        // appended.
        assertTrue(http.last().url.startsWith("https://www.youtube.com/youtubei/v1/subscription/subscribe?key="))
        val body = http.bodyOf(http.last())
        assertTrue(body.contains("\"channelIds\":[\"UCsub\"]") && body.contains("\"params\":\"SUBP\""))
        // The referer header is taken from the channel's url.
        assertEquals("https://www.youtube.com/@sub", http.last().header!!["referer"])

        // a subscribed channel is unsubscribed with its unsubscribe endpoint
        channel.unsubscribeParam = "{\"channelIds\":[\"UCsub\"],\"params\":\"UNSUBP\"}"
        http.answer("youtubei/v1/subscription/unsubscribe", "subscription/unsubscribe.json")
        facade.requestSubscribe(param<IRequestSubscribeParam>("channelItem" to channel))
        assertTrue(http.last().url.startsWith("https://www.youtube.com/youtubei/v1/subscription/unsubscribe?key="))
        assertTrue(http.bodyOf(http.last()).contains("\"params\":\"UNSUBP\""))
        assertFalse(channel.isSubscribed)
    }
}
