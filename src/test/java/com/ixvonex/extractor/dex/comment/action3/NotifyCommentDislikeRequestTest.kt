/*
 * Checks that disliking a comment that is already disliked sends the toggled action to the toggled
 * url. On success it returns true and flips the item's toggle flag in place, so the item stays in
 * step with the server state.
 */
package com.ixvonex.extractor.dex.comment.action3

import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentDislikeParam
import com.ixvonex.extractor.dex.json.JsonObjectSerializer
import com.ixvonex.extractor.dex.json.PreferenceStore
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NotifyCommentDislikeRequestTest : HostTest() {

    @Test
    fun aDislikedCommentSendsTheToggledAction() {
        // comment writes need a channel: stored the way the account job stores it
        PreferenceStore.put("channel_info_ua_key", JsonObjectSerializer.toJson(ChannelInfo().apply { hasChannel = true }))
        // The default and toggled halves share a url, so the action in the body is what shows
        // which half was used.
        val item = CommentItem().apply {
            videoUrl = "https://www.youtube.com/watch?v=vid2"
            // isToggled true marks the comment as already disliked, so this call undoes the
            // dislike.
            dislikeAction.isToggled = true
            dislikeAction.defaultUrl = "/youtubei/v1/comment/perform_comment_action"
            dislikeAction.defaultAction = "DISLIKE_C1"
            dislikeAction.toggledUrl = "/youtubei/v1/comment/perform_comment_action"
            dislikeAction.toggledAction = "UNDISLIKE_C1"
        }
        http.answer("/youtubei/v1/comment/perform_comment_action", "comments/rate_done.json")
        // The rate fixture answers it. The result is a Boolean in data.
        val undone = facade.requestNotifyCommentDislike(param<IRequestNotifyCommentDislikeParam>("commentItem" to item, "tabTag" to "dislike"))
        assertEquals(true, undone.data)
        assertTrue(http.bodyOf(http.last()).contains("\"actions\":[\"UNDISLIKE_C1\"]"))
        // The flag is flipped on the passed item itself, so callers holding that item see the new
        // state.
        assertEquals(false, item.dislikeAction.isToggled)
    }
}
