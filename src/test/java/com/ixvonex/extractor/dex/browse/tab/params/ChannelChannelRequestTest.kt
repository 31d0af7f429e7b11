/*
 * Checks that the channels tab is requested with the params from the tab's nested endpoint, and
 * that the channel titles in the answer are returned in order.
 */
package com.ixvonex.extractor.dex.browse.tab.params

import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelTabParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_channel.ChannelChannelInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ChannelChannelRequestTest : HostTest() {

    @Test
    fun readsTheChannelsOfTheChannelsTab() {
        http.answer("/browse", "channel/channels.json")
        val tab = """{"tabUrl":"https://www.youtube.com/@lofi/channels","endpoint":"{\"browseId\":\"UC1\",\"params\":\"CHANNELS\"}"}"""

        // The data is cast to ChannelChannelInfo to read itemList; a different data type fails the
        // test here.
        val channels = facade.requestChannelChannelInfo(param<IRequestChannelTabParam>("browseId" to "UC1", "params" to tab)).data as ChannelChannelInfo

        // Titles are compared as an ordered list, so the parse must keep the answer's order.
        assertEquals(listOf("Chillhop", "Jazz Hop"), channels.itemList.map { it.title })
        val body = http.bodyOf(http.last())
        // CHANNELS appears only in the nested endpoint string, so this checks that the string is
        // read.
        assertTrue(body, body.contains("\"params\":\"CHANNELS\""))
    }
}
