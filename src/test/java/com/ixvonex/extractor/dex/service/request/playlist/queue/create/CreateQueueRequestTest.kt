/*
 * Checks that the createQueue service posts the given video ids, with the title Queue, to the
 * playlist create endpoint. It returns the new playlist id under data.content.playlistId.
 */
package com.ixvonex.extractor.dex.service.request.playlist.queue.create

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.testing.HostTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CreateQueueRequestTest : HostTest() {

    @Test
    fun createQueueGivesTheNewPlaylistId() {
        http.answer("youtubei/v1/playlist/create", "playlist/created.json")
        val request = JsonObject().apply {
            addProperty("serviceName", "playlist.createQueue")
            // The ids must reach the body as a JSON array in the same order, v1 then v2.
            add("videoIds", JsonArray().apply { add("v1"); add("v2") })
        }
        val response = runBlocking { facade.requestData(request) }
        val content = JsonUtils.getObject(JsonUtils.getObject(response, "data"), "content")
        assertEquals("PLnew", JsonUtils.getString(content, "playlistId"))
        val body = http.bodyOf(http.last())
        assertTrue(body.contains("\"title\":\"Queue\""))
        assertTrue(body.contains("\"videoIds\":[\"v1\",\"v2\"]"))
    }
}
