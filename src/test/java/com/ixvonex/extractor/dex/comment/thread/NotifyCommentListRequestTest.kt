/*
 * Checks that a notification's linked comment thread is fetched and paged through
 * requestNotifyCommentList. The first call builds its request from the NotificationItem's
 * linked-comment fields and parses the header, video id, comments and replies. It also leaves
 * reply paging data in the shared YoutubeParamsMap singleton. The second call, with isRequestMore
 * true, sends a continuation the item itself never carries, so it depends on state left by the
 * first call and the two must run in this order.
 */
package com.ixvonex.extractor.dex.comment.thread

import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentListParam
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationComments
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NotifyCommentListRequestTest : HostTest() {

    @Test
    fun theLinkedCommentsComeWithTheVideoHeaderAndPageOn() {
        val item = NotificationItem().apply {
            linkedCommentUrl = "/youtubei/v1/comment/get_comments"
            linkedCommentTrackingParams = "lcT2"
            // linkedCommentId holds a JSON string; the body check below expects its videoId to
            // reappear as encryptedVideoId and its linkedCommentId to reappear unchanged, both
            // under fetchCommentsParams.
            linkedCommentId = """{"videoId":"vid2","linkedCommentId":"lc2"}"""
        }
        http.answer("/youtubei/v1/comment/get_comments", "notification/comments_first.json")
        val comments = list(item, more = false)
        val body = http.bodyOf(http.last())
        assertTrue(body.contains("\"fetchCommentsParams\":{\"encryptedVideoId\":\"vid2\",\"linkedCommentId\":\"lc2\"}"))
        assertEquals("My video", comments.headerText)
        assertEquals("vid2", comments.videoId)
        // The linked comment lc2 is expected first, ahead of the ordinary comment c2.
        assertEquals(listOf("lc2", "c2"), comments.commentList.map { it.id })
        // r1 is attached as a reply of lc2 rather than listed as a top-level comment.
        assertEquals(listOf("r1"), comments.commentList[0].replyComments.map { it.id })
        val map = YoutubeParamsMap.getInstance()
        // Reply data is keyed by a prefix plus the comment id, e.g. REPLY_CONTINUATION + "lc2"
        // gives REP1.
        assertEquals("REP1", map[YoutubeParamsMap.REPLY_CONTINUATION + "lc2"])
        assertEquals("/youtubei/v1/comment/get_comment_replies", map[YoutubeParamsMap.REPLY_URL + "lc2"])

        http.answer("/youtubei/v1/comment/get_comments", "notification/comments_more.json")
        val more = list(item, more = true)
        assertTrue(http.last().url.startsWith("https://www.youtube.com/youtubei/v1/comment/get_comments?key="))
        assertTrue(http.bodyOf(http.last()).contains("\"continuation\":\"MORE1\""))
        assertEquals(listOf("c3"), more.commentList.map { it.id })
    }

    /**
     * The cast assumes data is a NotificationComments and throws if it is not.
     */
    private fun list(item: NotificationItem, more: Boolean) = facade.requestNotifyCommentList(
        param<IRequestNotifyCommentListParam>("notificationItem" to item, "tabTag" to "inbox_comments", "isRequestMore" to more)
    ).data as NotificationComments
}
