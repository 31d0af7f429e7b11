/*
 * Checks that the subscription channel list is fetched by browsing FEchannels and comes back as
 * ChannelItems in the order of the answer.
 */
package com.ixvonex.extractor.dex.service.youtube.browse.channel.list

import com.ixvonex.extractor.base.ytb.model.param.IRequestSubscriptionParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SubscriptionChannelListRequestTest : HostTest() {

    @Test
    fun subscribedChannelsAreListed() {
        http.answer("youtubei/v1/browse", "subscription/channels.json")
        // The param has no values set, so each getter gives its type's default: an empty string,
        // false, or zero.
        val channels = facade.requestSubscriptionChannelList(param<IRequestSubscriptionParam>()).data!!
        assertEquals(listOf("UCa", "UCb"), channels.map { (it as ChannelItem).id })
        assertTrue(http.bodyOf(http.last()).contains("\"browseId\":\"FEchannels\""))
    }
}
