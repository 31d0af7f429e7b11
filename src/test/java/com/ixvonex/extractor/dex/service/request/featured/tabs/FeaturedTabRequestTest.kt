/*
 * Checks that loading a featured chip sends the chip's token as the browse continuation and
 * returns the chip's videos as objects with ids under data.content.
 */
package com.ixvonex.extractor.dex.service.request.featured.tabs

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.testing.HostTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FeaturedTabRequestTest : HostTest() {

    @Test
    fun chipLoadsItsVideosWithTheChipToken() {
        http.answer("youtubei/v1/browse", "featured/featured_tab.json")
        val params = JsonObject().apply {
            addProperty("serviceName", "featuredTab")
            // initPage is passed as a string holding JSON, not as a nested object; its endpoint
            // value CHIPTOKEN is what ends up as the continuation.
            addProperty("initPage", "{\"endpoint\":\"CHIPTOKEN\",\"clickTrackingParams\":\"CTC\"}")
        }
        val response = runBlocking { facade.requestData(params) }
        val content = JsonUtils.getObject(response, "data")!!.getAsJsonArray("content")
        assertEquals(listOf("chip1", "chip2"), content.map { JsonUtils.getString(it.asJsonObject, "id") })
        assertTrue(http.bodyOf(http.last()).contains("\"continuation\":\"CHIPTOKEN\""))
    }
}
