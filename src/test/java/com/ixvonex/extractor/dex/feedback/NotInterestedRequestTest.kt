package com.ixvonex.extractor.dex.feedback

import com.ixvonex.extractor.base.ytb.model.param.IRequestNotInterestedParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItemOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NotInterestedRequestTest : HostTest() {

    /**
     * As a field, option is rebuilt for each test, since JUnit creates a new test instance per
     * method.
     */
    private val option = VideoItemOption().apply {
        type = "NOT_INTERESTED"
        url = "/youtubei/v1/feedback"
        trackingParams = "CT_FEEDBACK"
        endPoint = "TOKEN1"
    }

    private fun send() = facade.requestNotInterested(param<IRequestNotInterestedParam>("videoItemOption" to option, "tabTag" to "feedback"))

    @Test
    fun notInterestedSendsTheFeedbackToken() {
        http.answer("/youtubei/v1/feedback", "actions/feedback_done.json")
        assertEquals(true, send().data)
        assertTrue(http.last().url.startsWith("https://www.youtube.com/youtubei/v1/feedback?key="))
        val body = http.bodyOf(http.last())
        assertTrue(body.contains("\"feedbackTokens\":[\"TOKEN1\"]"))
        // The token is sent as given, with the flag saying it is not unencrypted.
        assertTrue(body.contains("\"isFeedbackTokenUnencrypted\":false"))
        assertTrue(body.contains("CT_FEEDBACK"))
    }

    @Test
    fun anUnprocessedFeedbackGivesFalseWithTheParserCode() {
        http.answer("/youtubei/v1/feedback", "actions/feedback_refused.json")
        val result = send()
        assertEquals(false, result.data)
        // the runner reports the parser's negative code as -400; its message is the parser's
        assertEquals(-400, result.code)
        assertEquals("not processed", result.msg)
    }
}
