/*
 * Checks that the comment write jobs refuse to run until the stored account info says the user has
 * a channel. Without that entry, each of the five writes answers code -405 and no HTTP request
 * goes out. Once the channel info is stored in the preference store, the same like call is sent
 * once and succeeds. HostTest builds a fresh facade for each test, but the test still stores the
 * entry only after the refusals, so the order of the two halves matters.
 */
package com.ixvonex.extractor.dex.request2

import com.ixvonex.extractor.dex.json.JsonObjectSerializer
import com.ixvonex.extractor.dex.json.PreferenceStore
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CommentGateTest : HostTest() {

    @Test
    fun commentWritesWithoutAChannelGive405AndSendNothing() {
        // The item carries only a video URL and a like action, which is enough to reach the gate.
        // After the channel is stored, the like call sends exactly this action.
        val item = CommentItem().apply {
            videoUrl = "https://www.youtube.com/watch?v=vid1"
            likeAction.defaultUrl = "/youtubei/v1/comment/perform_comment_action"
            likeAction.defaultAction = "LIKE_C1"
        }
        val refused = listOf(
            facade.requestCommentLike(param("commentItem" to item)),
            facade.requestCommentDislike(param("commentItem" to item)),
            facade.requestCommentReplyAdd(param("commentItem" to item, "commentText" to "hi")),
            facade.requestCommentReplyUpdate(param("commentItem" to item, "commentText" to "hi")),
            facade.requestCommentReplyDelete(param("commentItem" to item))
        )
        // All five writes go through the same gate and each gives -405; the like's data is false,
        // not null.
        assertEquals(listOf(-405, -405, -405, -405, -405), refused.map { it.code })
        assertEquals(false, refused[0].data)
        assertTrue(http.requests.isEmpty())

        // the account job stores the channel info this way
        PreferenceStore.put("channel_info_ua_key", JsonObjectSerializer.toJson(ChannelInfo().apply { hasChannel = true }))
        http.answer("/youtubei/v1/comment/perform_comment_action", "comments/rate_done.json")
        assertEquals(true, facade.requestCommentLike(param("commentItem" to item)).data)
        // The count is one because none of the five refused calls above sent anything.
        assertEquals(1, http.requests.size)
    }
}
