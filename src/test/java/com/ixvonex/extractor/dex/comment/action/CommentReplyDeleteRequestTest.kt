/*
 * Checks that deleting a comment reply stores a channel first, posts the item's delete params to
 * its delete url and returns true on a delete answer. The same request with a rate answer returns
 * false, so the result depends on what the answer holds.
 */
package com.ixvonex.extractor.dex.comment.action

import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyDeleteParam
import com.ixvonex.extractor.dex.json.JsonObjectSerializer
import com.ixvonex.extractor.dex.json.PreferenceStore
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CommentReplyDeleteRequestTest : HostTest() {

    @Test
    fun deleteSendsTheDeleteActionAndReportsTheResult() {
        // comment writes need a channel: stored the way the account job stores it
        PreferenceStore.put("channel_info_ua_key", JsonObjectSerializer.toJson(ChannelInfo().apply { hasChannel = true }))
        // videoUrl, deleteUrl and deleteParams are all the delete job needs from the item here.
        val item = CommentItem().apply {
            videoUrl = "https://www.youtube.com/watch?v=vid1"
            deleteUrl = "/youtubei/v1/comment/perform_comment_action"
            deleteParams = "DELETE_C1"
        }
        http.answer("/youtubei/v1/comment/perform_comment_action", "comments/delete_done.json")
        // The result is a Boolean in data.
        val deleted = facade.requestCommentReplyDelete(param<IRequestCommentReplyDeleteParam>("commentItem" to item, "tabTag" to "delete"))
        assertEquals(true, deleted.data)
        // The body's actions array holds deleteParams as its only entry.
        assertTrue(http.bodyOf(http.last()).contains("\"actions\":[\"DELETE_C1\"]"))

        // The rate fixture is a reply to a different action, and it must give false. Success is
        // read from the answer's content, not from getting a reply.
        http.answer("/youtubei/v1/comment/perform_comment_action", "comments/rate_done.json")
        assertEquals(false, facade.requestCommentReplyDelete(param<IRequestCommentReplyDeleteParam>("commentItem" to item, "tabTag" to "delete")).data)
    }
}
