/*
 * Checks the guide request through the facade and one level below it. A normal answer yields the
 * channels with their url and their live and new-content flags. An answer without items makes the
 * facade report failure with the message Guide is empty, while GuideCaller, called directly on the
 * params GuideRequest builds, returns JSON whose code is -570000.
 */
package com.ixvonex.extractor.dex.guide.parser

import com.ixvonex.extractor.base.ytb.model.param.IRequestParam
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.service.request.guide.GuideCaller
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.guide.GuideInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GuideRequestTest : HostTest() {

    @Test
    fun guideListsTheChannelsWithALiveBadge() {
        http.answer("youtubei/v1/guide", "guide/guide.json")
        val channels = (facade.requestGuide(param<IRequestParam>()).data as GuideInfo).channelList
        assertEquals(listOf("UCone", "UCtwo"), channels.map { it.id })
        assertEquals("https://www.youtube.com/@one", channels[0].url)
        assertTrue(channels[0].isLive && channels[0].hasNewContent)
        assertFalse(channels[1].isLive)
    }

    @Test
    fun answerWithoutItemsIsRefusedWithTheGuideCode() {
        http.answer("youtubei/v1/guide", "guide/guide_refused.json")
        val refused = facade.requestGuide(param<IRequestParam>())
        assertFalse(refused.isSuccessful)
        assertEquals("Guide is empty", refused.msg)
        val request = GuideRequest().buildParams(param<IRequestParam>())
        // The caller is run inside runBlocking, and the code is read from the raw JSON before the
        // facade turns it into a message.
        assertEquals(-570000, JsonUtils.getInt(runBlocking { GuideCaller().call(request) }, "code"))
    }
}
