/*
 * Drives requestHandleHistory with options built by handle for the three history actions. Removing
 * sends the token inside a one-element feedbackTokens array; clearing and pausing send it as a
 * plain string. Each call posts the option's trackingParams as clickTrackingParams. Remove and
 * clear answer with an option whose type is empty, while the pause switch answers with the option
 * that resumes history.
 */
package com.ixvonex.extractor.dex.history.feedback2

import com.ixvonex.extractor.base.ytb.model.param.IRequestHandleHistoryParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.history.HistoryOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HistoryHandlerTest : HostTest() {

    /**
     * feedbackToken is a JSON object holding the token, and trackingParams is derived from the
     * type, e.g. type REMOVE gives ct-REMOVE.
     */
    private fun handle(type: String, token: String): HistoryOption? {
        val option = HistoryOption().apply {
            this.type = type
            url = "/youtubei/v1/feedback"
            trackingParams = "ct-$type"
            feedbackToken = """{"feedbackToken":"$token"}"""
        }
        return facade.requestHandleHistory(param<IRequestHandleHistoryParam>("historyOption" to option)).data as HistoryOption?
    }

    @Test
    fun removeSendsTheVideoTokenInAnArray() {
        http.answer("youtubei/v1/feedback", "history/feedback.json")
        val option = handle("REMOVE", "REMOVE-v1")
        assertEquals("", option?.type)
        val body = http.bodyOf(http.last())
        // The body is passed as the assertion message, so a failure prints what was sent.
        assertTrue(body, body.contains("\"feedbackTokens\":[\"REMOVE-v1\"]"))
        assertTrue(body, body.contains("\"clickTrackingParams\":\"ct-REMOVE\""))
    }

    @Test
    fun clearSendsTheClearToken() {
        http.answer("youtubei/v1/feedback", "history/feedback.json")
        val option = handle("DELETE", "CLEAR-ALL")
        assertEquals("", option?.type)
        val body = http.bodyOf(http.last())
        assertTrue(body, body.contains("\"feedbackTokens\":\"CLEAR-ALL\""))
    }

    @Test
    fun switchSendsThePauseTokenAndReturnsTheResumeButton() {
        http.answer("youtubei/v1/feedback", "history/switch.json")
        val option = handle("PAUSE_OUTLINED", "PAUSE-REC")
        assertTrue(http.bodyOf(http.last()).contains("\"feedbackTokens\":\"PAUSE-REC\""))
        assertEquals("PLAY_OUTLINED", option?.type)
        assertTrue(option!!.feedbackToken.contains("RESUME-REC"))
        // The returned option follows the same ct-type pattern, here ct-PLAY_OUTLINED, so it can
        // be handed straight back to handle.
        assertEquals("ct-PLAY_OUTLINED", option.trackingParams)
    }
}
