/*
 * Checks adding replies and comments from a notification. A reply call posts the item's reply
 * params and the text and returns the new reply. An answer that holds a top-level comment comes
 * back as a CommentItem with its own update params. The same answer reached through requestData
 * can be turned back into a CommentItem and edited with the update job.
 */
package com.ixvonex.extractor.dex.comment.action2

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyAddParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyUpdateParam
import com.ixvonex.extractor.dex.json.JsonObjectSerializer
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.json.PreferenceStore
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NotifyCommentReplyAddRequestTest : HostTest() {

    @Test
    fun aReplyIsPostedAndReturned() {
        // comment writes need a channel: stored the way the account job stores it
        PreferenceStore.put("channel_info_ua_key", JsonObjectSerializer.toJson(ChannelInfo().apply { hasChannel = true }))
        // replyReplyParams goes out as createReplyParams. replyTrackingParams is set but not
        // checked here.
        val item = CommentItem().apply {
            videoUrl = "https://www.youtube.com/watch?v=vid2"
            replyUrl = "/youtubei/v1/comment/create_comment_reply"
            replyTrackingParams = "repT"
            replyReplyParams = "REPLYP"
        }
        http.answer("/youtubei/v1/comment/create_comment_reply", "notification/reply_added.json")
        // data is nullable, and !! fails the test if no reply was parsed.
        val reply = facade.requestNotifyCommentReplyAdd(param<IRequestNotifyCommentReplyAddParam>(
            "commentItem" to item, "commentText" to "thanks", "tabTag" to "reply"
        )).data!!
        val body = http.bodyOf(http.last())
        assertTrue(body.contains("\"createReplyParams\":\"REPLYP\""))
        assertTrue(body.contains("\"commentText\":\"thanks\""))
        assertEquals("r5", reply.id)
        // desc holds the posted text, as read from the answer.
        assertEquals("thanks", reply.desc)

        // an answer holding a new top-level comment: its edit entry is the comment dialog's
        http.answer("/youtubei/v1/comment/create_comment_reply", "notification/comment_added.json")
        // The request is the same, but the answer holds a new comment. The cast shows it is read
        // as a CommentItem with its edit entry.
        val comment = facade.requestNotifyCommentReplyAdd(param<IRequestNotifyCommentReplyAddParam>(
            "commentItem" to item, "commentText" to "hello", "tabTag" to "reply"
        )).data as CommentItem
        // UPDC6 comes from the comment's own edit dialog in the answer, not from the item that was
        // sent.
        assertEquals("UPDC6", comment.updateParams)
    }

    // what requestData gets for "notification.addComment": the video's addComment endpoint
    @Test
    fun addCommentThroughRequestDataPostsTheTextAndTheCommentIsEditedWithItsOwnParams() {
        // The generic entry takes a JsonObject naming the service. params is a JSON string with
        // the url, the click tracking params and the endpoint.
        val request = JsonObject().apply {
            addProperty("serviceName", "notification.addComment")
            addProperty("videoUrl", "https://www.youtube.com/watch?v=vid2")
            addProperty("commentText", "hello")
            addProperty("params", """{"url":"/youtubei/v1/comment/create_comment","clickTrackingParams":"addT","endpoint":"ADDP"}""")
        }
        http.answer("/youtubei/v1/comment/create_comment", "notification/comment_added.json")
        // requestData suspends, so the test blocks on it. Its answer is JSON with the new comment
        // under data.content.
        val added = runBlocking { facade.requestData(request) }
        // The endpoint value ADDP is sent as createCommentParams.
        assertTrue(http.bodyOf(http.last()).contains("\"createCommentParams\":\"ADDP\""))
        // convertFromJson gives a nullable result, and !! fails the test if data.content held no
        // comment.
        val comment = CommentItem.convertFromJson(JsonUtils.getObject(JsonUtils.getObject(added, "data"), "content"))!!
        assertEquals("c6", comment.id)

        // its own comment: the edit dialog's updateCommentParams edit it
        PreferenceStore.put("channel_info_ua_key", JsonObjectSerializer.toJson(ChannelInfo().apply { hasChannel = true }))
        // The channel was only stored just before this call, so the add through requestData above
        // ran without it.
        http.answer("/youtubei/v1/comment/update_comment", "comments/comment_updated.json")
        // The comment rebuilt from generic JSON must still carry updateParams for the update job
        // to send.
        facade.requestNotifyCommentReplyUpdate(param<IRequestNotifyCommentReplyUpdateParam>("commentItem" to comment, "commentText" to "edited", "tabTag" to "edit"))
        assertTrue(http.bodyOf(http.last()).contains("\"updateCommentParams\":\"UPDC6\""))
    }
}
