/*
 * Checks the two routes for loading replies from a notification. A thread with no api url goes to
 * the ajax comment service, using the session token and the reply token from loading the video's
 * watch page and the notification's comments. A reply token stored with an api url pages through
 * that youtubei service, and the next page uses the token from the previous answer. Reply data is
 * kept per comment id in YoutubeParamsMap.
 */
package com.ixvonex.extractor.dex.comment.replies.spf

import com.ixvonex.extractor.base.ytb.model.param.IRequestDetailParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentListParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyListParam
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationComments
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NotifyCommentReplyListRequestTest : HostTest() {

    private val videoUrl = "https://www.youtube.com/watch?v=vid2"

    /**
     * Builds a bare item with only an id and the video url, so everything else must come from
     * values stored under that id.
     */
    private fun replies(id: String, more: Boolean = false) = facade.requestNotifyCommentReplyList(
        param<IRequestNotifyCommentReplyListParam>(
            "commentItem" to CommentItem().apply { this.id = id; this.videoUrl = this@NotifyCommentReplyListRequestTest.videoUrl },
            "tabTag" to "replies", "isRequestMore" to more
        )
    ).data!!

    /**
     * Writes the url, token and tracking params under the prefix-plus-id keys, so a reply page can
     * start without loading a comment list.
     */
    private fun storeReplyToken(id: String, url: String, token: String) {
        val map = YoutubeParamsMap.getInstance()
        map[YoutubeParamsMap.REPLY_URL + id] = url
        map[YoutubeParamsMap.REPLY_CONTINUATION + id] = token
        // The tracking params are built from the token, so REP1 gives t_REP1.
        map[YoutubeParamsMap.REPLY_CLICK_TRACKING_PARAMS + id] = "t_$token"
    }

    @Test
    fun aNotificationThreadWithoutApiUrlGoesToTheAjaxServiceWithTheWatchPagesToken() {
        http.answer("/watch?v=vid2", "videodetail/watch.html")
        http.answer("/youtubei/v1/player", "videodetail/player.json")
        // The detail load must run first. The session token XS1 sent later comes from the watch
        // page loaded here.
        facade.requestVideoDetailInfo(param<IRequestDetailParam>("url" to videoUrl, "tabTag" to "detail"))
        // the notification names its video; its comments carry that video's url
        val notification = NotificationItem().apply { videoUrl = this@NotifyCommentReplyListRequestTest.videoUrl; linkedCommentUrl = "/youtubei/v1/comment/get_comments" }
        http.answer("/youtubei/v1/comment/get_comments", "notification/comments_first.json")
        // The second comment of the list is the thread with replies and no api url, so the ajax
        // service is used.
        val thread = (facade.requestNotifyCommentList(param<IRequestNotifyCommentListParam>(
            "notificationItem" to notification, "tabTag" to "inbox_comments"
        )).data as NotificationComments).commentList[1]
        http.answer("/comment_service_ajax", "notification/replies_ajax.json")
        val page = facade.requestNotifyCommentReplyList(param<IRequestNotifyCommentReplyListParam>("commentItem" to thread, "tabTag" to "replies")).data!!
        // The token REP9 is sent as both ctoken and continuation, and its tracking params as itct.
        assertTrue(http.last().url.contains("action_get_comment_replies=1&pbj=1&ctoken=REP9&continuation=REP9&itct=t_REP9"))
        // The ajax request sends the session token as a form field, not as a JSON body.
        assertEquals("XS1", http.last().requestBody!!.bodyParams!!["session_token"])
        assertEquals(listOf("r1", "r2"), page.commentList.map { it.id })
        assertTrue(page.hasMoreComments)
    }

    @Test
    fun aTokenWithApiUrlPagesThroughTheYoutubeiService() {
        // The stored url is an api path, which selects the youtubei route.
        storeReplyToken("lc2", "/youtubei/v1/comment/get_comment_replies", "REP1")
        http.answer("/youtubei/v1/comment/get_comment_replies", "notification/replies_first.json")
        val first = replies("lc2")
        assertTrue(http.bodyOf(http.last()).contains("\"continuation\":\"REP1\""))
        assertEquals(listOf("r1", "r2"), first.commentList.map { it.id })

        http.answer("/youtubei/v1/comment/get_comment_replies", "notification/replies_more.json")
        val more = replies("lc2", more = true)
        assertTrue(http.last().url.startsWith("https://www.youtube.com/youtubei/v1/comment/get_comment_replies?key="))
        // REP2 comes from the first answer and replaces the stored REP1.
        assertTrue(http.bodyOf(http.last()).contains("\"continuation\":\"REP2\""))
        assertEquals(listOf("r3"), more.commentList.map { it.id })
        // The last answer holds no further token, so hasMoreComments is false.
        assertEquals(false, more.hasMoreComments)
    }
}
