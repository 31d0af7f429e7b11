package com.ixvonex.extractor.dex.comment.action

import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyDeleteParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CommentReplyDeleteRequestTest : HostTest() {

    @Test
    fun deleteSendsTheDeleteActionAndReportsTheResult() {
        val item = CommentItem().apply {
            videoUrl = "https://www.youtube.com/watch?v=vid1"
            deleteUrl = "/youtubei/v1/comment/perform_comment_action"
            deleteParams = "DELETE_C1"
        }
        http.answer("/youtubei/v1/comment/perform_comment_action", "comments/delete_done.json")
        val deleted = CommentReplyDeleteRequest().request(param<IRequestCommentReplyDeleteParam>("commentItem" to item, "tabTag" to "delete"))
        assertEquals(true, deleted.data)
        assertTrue(http.bodyOf(http.last()).contains("\"actions\":[\"DELETE_C1\"]"))

        http.answer("/youtubei/v1/comment/perform_comment_action", "comments/rate_done.json")
        assertEquals(false, CommentReplyDeleteRequest().request(param<IRequestCommentReplyDeleteParam>("commentItem" to item, "tabTag" to "delete")).data)
    }
}
