/*
 * Walks a video's comment list through three stages. The first page starts from a token JSON
 * stored in YoutubeParamsMap under COMMENT_LIST plus the video URL. The more call sends the next
 * continuation, and requestData's video.commentList service fetches the last page from an explicit
 * nextPage. After that another more call fails without sending anything, and a first-page call
 * against a refused answer also fails.
 */
package com.ixvonex.extractor.dex.hotfix.request.comment.list.impl

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.IRequestCommentListParam
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CommentListRequestTest : HostTest() {

    private val url = "https://www.youtube.com/watch?v=vid1"

    private fun list(more: Boolean) =
        param<IRequestCommentListParam>("url" to url, "tabTag" to "comments", "isRequestMore" to more)

    @Test
    fun listStartsFromTheVideosTokenAndPagesOn() {
        // the comment token the video detail keeps for this video
        YoutubeParamsMap.getInstance()[YoutubeParamsMap.COMMENT_LIST + url] =
            """{"url":"/youtubei/v1/next","endpoint":"PAGE1","clickTrackingParams":"t1"}"""
        // The stored token's endpoint PAGE1 is what goes out as the first continuation.
        http.answer("/youtubei/v1/next", "comments/list_first.json")
        val first = facade.requestCommentList(list(false)).data!!
        assertTrue(http.bodyOf(http.last()).contains("\"continuation\":\"PAGE1\""))
        assertEquals(listOf("c1", "c2"), first.commentList.map { it.id })
        // commentCount is kept as a string, and replyParams ADDP comes from the first page.
        assertEquals("3", first.commentCount)
        assertEquals("ADDP", first.replyParams)
        assertTrue(first.hasMoreComments)

        http.answer("/youtubei/v1/next", "comments/list_more.json")
        // PAGE2 is not in the stored token, so it comes from what the first call kept.
        val more = facade.requestCommentList(list(true)).data!!
        assertTrue(http.bodyOf(http.last()).contains("\"continuation\":\"PAGE2\""))
        assertEquals(listOf("c3"), more.commentList.map { it.id })
        assertFalse(more.hasMoreComments)

        // requestData's comment pages: the last one has no more
        val lastPage = runBlocking { facade.requestData(JsonObject().apply {
            addProperty("serviceName", "video.commentList")
            addProperty("url", url)
            addProperty("nextPage", """{"url":"/youtubei/v1/next","continuation":"PAGE2","clickTrackingParams":"nextT"}""")
        }) }
        // Reads data.content.hasMoreComments from the raw JSON that requestData returns.
        assertFalse(JsonUtils.getBoolean(JsonUtils.getObject(JsonUtils.getObject(lastPage, "data"), "content"), "hasMoreComments"))

        // the last page stored no token: asking for more sends nothing
        val sent = http.requests.size
        // The count is taken before the call, so an equal count afterwards shows no request went
        // out.
        assertFalse(facade.requestCommentList(list(true)).isSuccessful)
        assertEquals(sent, http.requests.size)

        http.answer("/youtubei/v1/next", "comments/list_refused.json")
        // A first-page call must report failure when the answer is refused.
        assertFalse(facade.requestCommentList(list(false)).isSuccessful)
    }
}
