/*
 * Checks that a reply to a comment is posted with the comment's reply params and the text, after a
 * channel is stored. The answer is read into a full comment item, including the like action, so
 * the new reply can be rated at once.
 */
package com.ixvonex.extractor.dex.comment.create

import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyAddParam
import com.ixvonex.extractor.dex.json.JsonObjectSerializer
import com.ixvonex.extractor.dex.json.PreferenceStore
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CommentReplyAddRequestTest : HostTest() {

    @Test
    fun replyIsSentWithTheCommentsReplyParamsAndReturned() {
        // comment writes need a channel: stored the way the account job stores it
        PreferenceStore.put("channel_info_ua_key", JsonObjectSerializer.toJson(ChannelInfo().apply { hasChannel = true }))
        // Only the url, the reply url and the reply params are set; the job reads nothing else
        // from the item here.
        val item = CommentItem().apply {
            videoUrl = "https://www.youtube.com/watch?v=vid1"
            replyUrl = "/youtubei/v1/comment/create_comment_reply"
            replyReplyParams = "REPLYP"
        }
        http.answer("/youtubei/v1/comment/create_comment_reply", "comments/reply_added.json")
        // data is nullable, and !! fails the test if no reply was parsed.
        val reply = facade.requestCommentReplyAdd(
            param<IRequestCommentReplyAddParam>("commentItem" to item, "commentText" to "thanks", "tabTag" to "reply")
        ).data!!
        val body = http.bodyOf(http.last())
        // replyReplyParams goes out under the key createReplyParams.
        assertTrue(body.contains("\"createReplyParams\":\"REPLYP\""))
        assertTrue(body.contains("\"commentText\":\"thanks\""))
        assertEquals("new1", reply.id)
        // The like action of the new reply is read from the answer, so the reply can be liked with
        // no further fetch.
        assertEquals("LIKE_NEW1", reply.likeAction.defaultAction)
    }
}
