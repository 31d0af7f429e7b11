/*
 * Checks requestAccountInfo against stored account_menu answers: the profile fields it returns and
 * the shared ChannelInfo.hasChannel flag it sets. http.answer ties the account_menu endpoint to a
 * fixture file before each request.
 */
package com.ixvonex.extractor.dex.account.request

import com.ixvonex.extractor.base.ytb.model.param.IRequestHomeParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AccountInfoRequestTest : HostTest() {

    @Test
    fun accountMenuGivesTheProfileAndOpensTheChannelGate() {
        http.answer("youtubei/v1/account/account_menu", "account/account_menu.json")
        // The gate is expected closed before the first request.
        assertFalse(ChannelInfo.hasChannel())
        val account = facade.requestAccountInfo(param<IRequestHomeParam>()).data!!
        assertEquals("Ann", account.name)
        assertEquals("ann@example.com", account.email)
        assertEquals("https://yt3.example/ann.jpg", account.photo)
        assertTrue(account.hasChannel)
        assertTrue(ChannelInfo.hasChannel())
    }

    @Test
    fun accountWithoutChannelClosesTheGateAndGivesTheCreateEndpoint() {
        http.answer("youtubei/v1/account/account_menu", "account/account_menu.json")
        facade.requestAccountInfo(param<IRequestHomeParam>())
        // The first answer opens the gate. This lets the test prove that an answer without a
        // channel closes it again, rather than only leaving it closed.
        assertTrue(ChannelInfo.hasChannel())

        http.answer("youtubei/v1/account/account_menu", "account/account_menu_no_channel.json")
        val account = facade.requestAccountInfo(param<IRequestHomeParam>()).data!!
        assertFalse(account.hasChannel)
        assertFalse(ChannelInfo.hasChannel())
        // With no channel, the account carries the creation token, url and click tracking from the
        // no-channel answer.
        assertEquals("CREATETOKEN", account.creationToken)
        assertEquals("/youtubei/v1/channel/create_channel", account.url)
        assertEquals("CTCREATE", account.creationClickTrackingParams)
    }
}
