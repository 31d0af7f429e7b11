/*
 * Drives the add-comment service through requestData with the JSON a caller passes for
 * "video.addComment". The params field holds its own JSON string with the endpoint URL, the
 * tracking params and a create token; the service posts that token as createCommentParams together
 * with the comment text. On success the new comment comes back under data.content and can be
 * turned into a CommentItem. A refused answer comes back as code -400, with the answer's status as
 * msg.
 */
package com.ixvonex.extractor.dex.service.request.comment.add

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class VideoAddCommentRequestTest : HostTest() {

    // what requestData gets for "video.addComment": the video's addComment endpoint (Comments.reply*)
    private fun addComment() = JsonObject().apply {
        addProperty("serviceName", "video.addComment")
        addProperty("videoUrl", "https://www.youtube.com/watch?v=vid1")
        addProperty("commentText", "nice")
        addProperty("params", """{"url":"/youtubei/v1/comment/create_comment","clickTrackingParams":"addT","endpoint":"ADDP"}""")
    }

    /**
     * Runs the suspend entry point to completion on the test thread.
     */
    private fun run(request: JsonObject) =
        runBlocking { facade.requestData(request) }

    @Test
    fun addCommentPostsTheTextAndReturnsTheNewComment() {
        http.answer("/youtubei/v1/comment/create_comment", "comments/comment_added.json")
        val added = run(addComment())
        val body = http.bodyOf(http.last())
        assertTrue(body.contains("\"createCommentParams\":\"ADDP\""))
        assertTrue(body.contains("\"commentText\":\"nice\""))
        // convertFromJson can answer null; the !! turns a parse failure into a test failure right
        // here.
        val item = CommentItem.convertFromJson(JsonUtils.getObject(JsonUtils.getObject(added, "data"), "content"))!!
        assertEquals("new2", item.id)

        // This later answer for the same path replaces the successful one, so the same request is
        // now refused.
        http.answer("/youtubei/v1/comment/create_comment", "comments/comment_refused.json")
        val refused = run(addComment())
        assertEquals(-400, JsonUtils.getInt(refused, "code"))
        assertEquals("STATUS_FAILED", JsonUtils.getString(refused, "msg"))
    }
}
