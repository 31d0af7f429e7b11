/*
 * Covers the reply branch of requestNotifyCommentReplyUpdate. With a channel record stored and
 * isReply true, the item's updateParams go out as updateReplyParams and the new text as replyText,
 * posted to the reply update path. The returned item's desc holds the edited text.
 */
package com.ixvonex.extractor.dex.comment.update2

import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyUpdateParam
import com.ixvonex.extractor.dex.json.JsonObjectSerializer
import com.ixvonex.extractor.dex.json.PreferenceStore
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NotifyCommentReplyUpdateRequestTest : HostTest() {

    // the job's reply branch; its comment branch edits the comment notification.addComment made
    @Test
    fun aReplyIsEditedThroughTheReplyService() {
        // comment writes need a channel: stored the way the account job stores it
        PreferenceStore.put("channel_info_ua_key", JsonObjectSerializer.toJson(ChannelInfo().apply { hasChannel = true }))
        http.answer("/youtubei/v1/comment/update_comment_reply", "comments/reply_updated.json")
        // videoUrl names vid2 and updateUrl points at the reply service; the body checks look only
        // at updateParams and the text.
        val item = CommentItem().apply {
            id = "r1"
            videoUrl = "https://www.youtube.com/watch?v=vid2"
            updateUrl = "/youtubei/v1/comment/update_comment_reply"
            updateParams = "UPD_r1"
        }
        val reply = facade.requestNotifyCommentReplyUpdate(param<IRequestNotifyCommentReplyUpdateParam>(
            "commentItem" to item, "commentText" to "edited reply", "isReply" to true, "tabTag" to "edit"
        )).data!!
        assertTrue(http.bodyOf(http.last()).contains("\"updateReplyParams\":\"UPD_r1\""))
        assertTrue(http.bodyOf(http.last()).contains("\"replyText\":\"edited reply\""))
        // The edited text comes back in desc, as for the plain comment edit.
        assertEquals("edited reply", reply.desc)
    }
}
