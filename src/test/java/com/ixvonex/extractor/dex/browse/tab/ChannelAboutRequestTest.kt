/*
 * Checks that the about tab is requested through /browse with the browseId and params taken from
 * the tab JSON, and that its answer is read into a description, a joined date and an ordered list
 * of links.
 */
package com.ixvonex.extractor.dex.browse.tab

import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelTabParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ChannelAboutRequestTest : HostTest() {

    @Test
    fun readsTheAboutTabWithItsLinks() {
        http.answer("/browse", "channel/about.json")
        // The params value ABOUT exists only inside the nested endpoint string, so its presence in
        // the body proves that string is parsed.
        val tab = """{"tabUrl":"https://www.youtube.com/@lofi/about","endpoint":"{\"browseId\":\"UC1\",\"params\":\"ABOUT\"}"}"""

        // data is nullable, and !! fails the test if the about job returned nothing.
        val about = facade.requestChannelAboutInfo(param<IRequestChannelTabParam>("browseId" to "UC1", "params" to tab)).data!!

        assertEquals("Beats to relax", about.desc)
        assertEquals("Joined Mar 2015", about.joinedDate)
        // The list is compared in order, so links must keep the order the answer gives them.
        assertEquals(listOf("https://shop.example/", "https://site.example/"), about.platformList.map { it.link })
        val body = http.bodyOf(http.last())
        assertTrue(body, body.contains("\"browseId\":\"UC1\"") && body.contains("\"params\":\"ABOUT\""))
    }
}
