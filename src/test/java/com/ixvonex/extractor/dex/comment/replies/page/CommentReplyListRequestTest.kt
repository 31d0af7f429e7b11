/*
 * Checks that replies to a comment start from the token the comment list stored for that comment,
 * and that later pages use the token from the previous replies answer. Every replies request goes
 * to the ajax comment service with the token in ctoken and continuation, the tracking params in
 * itct, and the video's xsrf token as the body. The comment list must run first.
 */
package com.ixvonex.extractor.dex.comment.replies.page

import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestCommentListParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyListParam
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CommentReplyListRequestTest : HostTest() {

    /**
     * Each call passes the same comment, and only isRequestMore changes, so the paging token is
     * kept between calls.
     */
    private fun replies(comment: ICommentItem, more: Boolean) =
        param<IRequestCommentReplyListParam>("commentItem" to comment, "tabTag" to "replies", "isRequestMore" to more)

    @Test
    fun repliesStartFromTheTokenTheListStoredAndPageOn() {
        val url = "https://www.youtube.com/watch?v=vid1"
        // The xsrf token is stored per video under xsrfTokenKey followed by the url, and each
        // replies request sends it as its whole body.
        YoutubeParamsMap.getInstance()[YoutubeParamsMap.xsrfTokenKey + url] = "XSRF1"
        http.answer("/youtubei/v1/next", "comments/list_first.json")
        // Loading the list stores the reply token for its comments, and the first comment is the
        // one whose replies are paged.
        val comment = facade.requestCommentList(param<IRequestCommentListParam>("url" to url, "tabTag" to "comments"))
            .data!!.commentList[0]

        http.answer("comment_service_ajax", "comments/replies_first.json")
        val first = facade.requestCommentReplyList(replies(comment, false)).data!!
        // The first request uses REPLIES1 in both ctoken and continuation, with the tracking
        // params as itct.
        assertTrue(http.last().url.contains("ctoken=REPLIES1&continuation=REPLIES1&itct=repT"))
        assertEquals("XSRF1", http.bodyOf(http.last()))
        assertEquals(listOf("r1", "r2"), first.commentList.map { it.id })
        assertTrue(first.hasMoreComments)

        http.answer("comment_service_ajax", "comments/replies_more.json")
        val more = facade.requestCommentReplyList(replies(comment, true)).data!!
        // RPAGE2 and rT2 come from the first replies answer and replace the comment's starting
        // token.
        assertTrue(http.last().url.contains("ctoken=RPAGE2&continuation=RPAGE2&itct=rT2"))
        assertEquals("XSRF1", http.bodyOf(http.last()))
        assertEquals(listOf("r3"), more.commentList.map { it.id })
        // The last answer carries no further token, so there are no more replies.
        assertFalse(more.hasMoreComments)
    }
}
