/*
 * Checks the channel home request, which fetches the html of the channel root and reads the title,
 * the tabs and the shelves. It also checks that a tab taken from that result can be passed
 * unchanged as the params of a tab request, linking the home job to the tab jobs.
 */
package com.ixvonex.extractor.dex.channel

import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelHomeParam
import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelTabParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_home.ChannelHomeInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ChannelHomeRequestTest : HostTest() {

    @Test
    fun readsHeaderTabsAndShelvesFromTheChannelRoot() {
        http.answer("/@lofi", "channel/home.html")

        // The url names the videos tab. The fetch url asserted below shows the tab path is dropped
        // first.
        val home = facade.requestChannelHomeInfo(param<IRequestChannelHomeParam>("channelUrl" to "https://www.youtube.com/@lofi/videos")).data as ChannelHomeInfo

        assertEquals("Lofi Girl", home.title)
        // Tabs keep the page's order. tabType is the key the second test uses to pick a tab.
        assertEquals(listOf("featured", "videos", "about"), home.tabList.map { it.tabType })
        // single() fails unless exactly one shelf is read. Items are cast to VideoItem to read
        // their ids.
        assertEquals(listOf("v1", "v2"), home.shelfList.single().itemList.map { (it as VideoItem).id })
        // the tab path is cut: the channel root is fetched
        assertEquals("https://www.youtube.com/@lofi", http.last().url)
    }

    @Test
    fun aTabAsHandedOutDrivesItsTabJob() {
        http.answer("/@lofi", "channel/home.html")
        http.answer("/browse", "channel/about.json")
        // Here the url is already the root, so nothing is cut.
        val home = facade.requestChannelHomeInfo(param<IRequestChannelHomeParam>("channelUrl" to "https://www.youtube.com/@lofi")).data as ChannelHomeInfo
        // single fails if the home page yields no about tab or more than one.
        val tab = home.tabList.single { it.tabType == "about" }

        // channelId and params go to the about job unchanged, so the home job must produce params
        // in the tab JSON form that job reads.
        facade.requestChannelAboutInfo(param<IRequestChannelTabParam>("browseId" to tab.channelId, "params" to tab.params))

        val body = http.bodyOf(http.last())
        assertTrue(body, body.contains("\"browseId\":\"UC1\"") && body.contains("\"params\":\"ABOUT\""))
    }
}
