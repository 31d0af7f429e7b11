package com.ixvonex.extractor.dex.comment.action4

import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyDeleteParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NotifyCommentReplyDeleteRequestTest : HostTest() {

    @Test
    fun deleteSendsTheItemsDeleteAction() {
        val item = CommentItem().apply {
            videoUrl = "https://www.youtube.com/watch?v=vid2"
            deleteUrl = "/youtubei/v1/comment/perform_comment_action"
            deleteTrackingParams = "delT"
            deleteParams = "DEL_C1"
        }
        http.answer("/youtubei/v1/comment/perform_comment_action", "notification/delete_done.json")
        val deleted = NotifyCommentReplyDeleteRequest().request(param<IRequestNotifyCommentReplyDeleteParam>("commentItem" to item, "tabTag" to "delete"))
        assertEquals(true, deleted.data)
        assertTrue(http.bodyOf(http.last()).contains("\"actions\":[\"DEL_C1\"]"))
    }
}
