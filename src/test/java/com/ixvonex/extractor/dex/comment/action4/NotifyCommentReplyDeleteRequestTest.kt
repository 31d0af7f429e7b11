/*
 * Checks that deleting a comment from a notification posts the item's delete params to its delete
 * url and returns true on a delete answer.
 */
package com.ixvonex.extractor.dex.comment.action4

import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyDeleteParam
import com.ixvonex.extractor.dex.json.JsonObjectSerializer
import com.ixvonex.extractor.dex.json.PreferenceStore
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NotifyCommentReplyDeleteRequestTest : HostTest() {

    @Test
    fun deleteSendsTheItemsDeleteAction() {
        // comment writes need a channel: stored the way the account job stores it
        PreferenceStore.put("channel_info_ua_key", JsonObjectSerializer.toJson(ChannelInfo().apply { hasChannel = true }))
        // deleteTrackingParams is set along with the delete params, but only the action array is
        // checked.
        val item = CommentItem().apply {
            videoUrl = "https://www.youtube.com/watch?v=vid2"
            deleteUrl = "/youtubei/v1/comment/perform_comment_action"
            deleteTrackingParams = "delT"
            deleteParams = "DEL_C1"
        }
        http.answer("/youtubei/v1/comment/perform_comment_action", "comments/delete_done.json")
        // tabTag is passed with the item, and the result is a Boolean in data.
        val deleted = facade.requestNotifyCommentReplyDelete(param<IRequestNotifyCommentReplyDeleteParam>("commentItem" to item, "tabTag" to "delete"))
        assertEquals(true, deleted.data)
        // The actions array holds only deleteParams, in the same form as the comment delete job
        // sends.
        assertTrue(http.bodyOf(http.last()).contains("\"actions\":[\"DEL_C1\"]"))
    }
}
