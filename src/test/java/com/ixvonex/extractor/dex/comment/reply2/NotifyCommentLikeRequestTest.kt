/*
 * Checks that liking a comment from a notification sends the default action first and returns
 * true. Success flips the item's toggle in place, so a second call on the same item sends the
 * toggled action. A channel must be stored before these comment writes.
 */
package com.ixvonex.extractor.dex.comment.reply2

import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentLikeParam
import com.ixvonex.extractor.dex.json.JsonObjectSerializer
import com.ixvonex.extractor.dex.json.PreferenceStore
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NotifyCommentLikeRequestTest : HostTest() {

    @Test
    fun likeSendsTheDefaultActionThenTheToggledOne() {
        // comment writes need a channel: stored the way the account job stores it
        PreferenceStore.put("channel_info_ua_key", JsonObjectSerializer.toJson(ChannelInfo().apply { hasChannel = true }))
        // isToggled is left at its default, and the first call sends the default action, so the
        // comment starts as not liked.
        val item = CommentItem().apply {
            videoUrl = "https://www.youtube.com/watch?v=vid2"
            likeAction.defaultUrl = "/youtubei/v1/comment/perform_comment_action"
            likeAction.defaultAction = "LIKE_C1"
            likeAction.toggledUrl = "/youtubei/v1/comment/perform_comment_action"
            likeAction.toggledAction = "UNLIKE_C1"
        }
        http.answer("/youtubei/v1/comment/perform_comment_action", "comments/rate_done.json")
        // The rate fixture answers it. The result is a Boolean in data.
        val liked = facade.requestNotifyCommentLike(param<IRequestNotifyCommentLikeParam>("commentItem" to item, "tabTag" to "like"))
        assertEquals(true, liked.data)
        // The body's actions array holds only the default action.
        assertTrue(http.bodyOf(http.last()).contains("\"actions\":[\"LIKE_C1\"]"))

        // The same item is passed again, and the rate answer set before is still in use. The first
        // success flipped the toggle, so this call undoes the like.
        facade.requestNotifyCommentLike(param<IRequestNotifyCommentLikeParam>("commentItem" to item, "tabTag" to "like"))
        assertTrue(http.bodyOf(http.last()).contains("\"actions\":[\"UNLIKE_C1\"]"))
    }
}
