/*
 * Checks the couLan service of requestData: the account menu answer becomes two JSON maps under
 * data.content, language and country, each from display name to code. They are compared as whole
 * strings, so key order matters.
 */
package com.ixvonex.extractor.dex.language.select

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.testing.HostTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class CouLanRequestTest : HostTest() {

    @Test
    fun menuGivesTheLanguagesAndCountries() {
        http.answer("youtubei/v1/account/account_menu", "account/language_menu.json")
        val params = JsonObject().apply { addProperty("serviceName", "couLan") }
        val content = JsonUtils.getObject(JsonUtils.getObject(runBlocking { facade.requestData(params) }, "data"), "content")
        assertEquals("{\"English (US)\":\"en\",\"Deutsch\":\"de\"}", JsonUtils.getObject(content, "language").toString())
        assertEquals("{\"United States\":\"US\",\"Germany\":\"DE\"}", JsonUtils.getObject(content, "country").toString())
    }
}
