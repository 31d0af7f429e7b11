/*
 * Checks channel home requests for a page with no header that points to a new url. The new url is
 * fetched once more. A redirect that again leads to a redirect page is not followed further.
 * ChannelSwitchUtils is reset before each test, and the second test shows a later call can follow
 * a redirect again without that reset.
 */
package com.ixvonex.extractor.dex.channel

import com.ixvonex.extractor.base.ytb.model.param.channel.IRequestChannelHomeParam
import com.ixvonex.extractor.dex.core.parse.config.ChannelSwitchUtils
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_home.ChannelHomeInfo
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

// a channel page without header that points to the channel's new url
class ChannelRedirectTest : HostTest() {

    /**
     * ChannelSwitchUtils keeps state across calls, so each test resets it to start from the same
     * point.
     */
    @Before
    fun allowSwitch() = ChannelSwitchUtils.reset()

    private fun home() =
        facade.requestChannelHomeInfo(param<IRequestChannelHomeParam>("channelUrl" to "https://www.youtube.com/@old")).data as ChannelHomeInfo

    @Test
    fun movedChannelIsFetchedAgainAtItsNewUrl() {
        // Each url gets its own answer, so the second fetch must go to the new url for the title
        // to be found.
        http.answer("/@old", "channel/redirect.html")
        http.answer("/@new", "channel/home.html")

        val home = home()

        assertEquals("Lofi Girl", home.title)
        assertEquals(listOf("https://www.youtube.com/@old", "https://www.youtube.com/@new"), http.requests.map { it.url })
    }

    @Test
    fun redirectIsFollowedOnlyOnce() {
        // A single answer for "/@" serves both the old and the new url, so the redirect target is
        // again a redirect page.
        http.answer("/@", "channel/redirect.html")

        val home = home()

        // The empty title shows the second redirect page was returned as it is, not followed.
        assertEquals("", home.title)
        // One request for the old url and one for the redirect target; no third request follows.
        assertEquals(2, http.requests.size)
        // after the loop the next moved channel is followed again
        http.answer("/@new", "channel/home.html")
        // No reset runs between the two calls, so the once-only limit must be cleared within the
        // stopped call itself.
        assertEquals("Lofi Girl", home().title)
    }
}
