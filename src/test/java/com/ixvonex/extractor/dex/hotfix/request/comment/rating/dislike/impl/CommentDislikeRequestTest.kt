/*
 * Tests that a comment dislike changes the item's state only when the server accepts it. With a
 * channel record stored, a failed answer gives data false and leaves dislikeAction.isToggled
 * false. A second call on the same item against a success answer sends the default action in the
 * actions array, gives true and sets isToggled. The retry therefore depends on the refusal leaving
 * the item untouched.
 */
package com.ixvonex.extractor.dex.hotfix.request.comment.rating.dislike.impl

import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentDislikeParam
import com.ixvonex.extractor.dex.json.JsonObjectSerializer
import com.ixvonex.extractor.dex.json.PreferenceStore
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CommentDislikeRequestTest : HostTest() {

    @Test
    fun aRefusedDislikeGivesFalseAndKeepsTheState() {
        // comment writes need a channel: stored the way the account job stores it
        PreferenceStore.put("channel_info_ua_key", JsonObjectSerializer.toJson(ChannelInfo().apply { hasChannel = true }))
        // Only the default url and action are set, since the item starts untoggled.
        val item = CommentItem().apply {
            videoUrl = "https://www.youtube.com/watch?v=vid1"
            dislikeAction.defaultUrl = "/youtubei/v1/comment/perform_comment_action"
            dislikeAction.defaultAction = "DISLIKE_C1"
        }
        http.answer("/youtubei/v1/comment/perform_comment_action", "comments/rate_failed.json")
        val refused = facade.requestCommentDislike(param<IRequestCommentDislikeParam>("commentItem" to item, "tabTag" to "dislike"))
        assertEquals(false, refused.data)
        // isToggled stays false, so the retry below still sends DISLIKE_C1, the default action.
        assertFalse(item.dislikeAction.isToggled)

        http.answer("/youtubei/v1/comment/perform_comment_action", "comments/rate_done.json")
        val disliked = facade.requestCommentDislike(param<IRequestCommentDislikeParam>("commentItem" to item, "tabTag" to "dislike"))
        assertEquals(true, disliked.data)
        assertTrue(http.bodyOf(http.last()).contains("\"actions\":[\"DISLIKE_C1\"]"))
        // A success flips the flag, so a further call would switch to the toggled side.
        assertTrue(item.dislikeAction.isToggled)
    }
}
