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

    private fun item(id: String, path: String) = CommentItem().apply {
        this.id = id
        videoUrl = "https://www.youtube.com/watch?v=vid2"
        updateUrl = path
        updateParams = "UPD_$id"
    }

    @Test
    fun aCommentAndAReplyAreEditedThroughTheirOwnService() {
        // comment writes need a channel: stored the way the account job stores it
        PreferenceStore.put("channel_info_ua_key", JsonObjectSerializer.toJson(ChannelInfo().apply { hasChannel = true }))
        http.answer("/youtubei/v1/comment/update_comment", "comments/comment_updated.json")
        http.answer("/youtubei/v1/comment/update_comment_reply", "comments/reply_updated.json")

        val comment = facade.requestNotifyCommentReplyUpdate(param<IRequestNotifyCommentReplyUpdateParam>(
            "commentItem" to item("c1", "/youtubei/v1/comment/update_comment"), "commentText" to "edited", "tabTag" to "edit"
        )).data!!
        assertTrue(http.bodyOf(http.last()).contains("\"updateCommentParams\":\"UPD_c1\""))
        assertTrue(http.bodyOf(http.last()).contains("\"commentText\":\"edited\""))
        assertEquals("edited", comment.desc)

        val reply = facade.requestNotifyCommentReplyUpdate(param<IRequestNotifyCommentReplyUpdateParam>(
            "commentItem" to item("r1", "/youtubei/v1/comment/update_comment_reply"), "commentText" to "edited reply",
            "isReply" to true, "tabTag" to "edit"
        )).data!!
        assertTrue(http.bodyOf(http.last()).contains("\"updateReplyParams\":\"UPD_r1\""))
        assertTrue(http.bodyOf(http.last()).contains("\"replyText\":\"edited reply\""))
        assertEquals("edited reply", reply.desc)
    }
}
