/*
 * Holds one caption track in mutable fields with defaults: empty strings, t set to 1, and not
 * translatable. toJson writes the six fields under their own names. Parser.parse reads the same
 * keys into a new Caption, so the two form a round trip. A null object parses to null.
 */
package com.ixvonex.extractor.dex.media

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ICaption
import com.ixvonex.extractor.dex.util.json.getBoolean
import com.ixvonex.extractor.dex.util.json.getInt
import com.ixvonex.extractor.dex.util.json.getString

class Caption : ICaption {
    override var vssId: String = ""
    override var t: Int = 1
    override var url: String = ""
    override var languageCode: String = ""
    override var name: String = ""
    override var isTranslatable: Boolean = false

    fun toJson(): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("vssId", vssId)
        jsonObject.addProperty("t", t)
        jsonObject.addProperty("url", url)
        jsonObject.addProperty("languageCode", languageCode)
        jsonObject.addProperty("name", name)
        jsonObject.addProperty("isTranslatable", isTranslatable)
        return jsonObject
    }

    companion object Parser {
        fun parse(jsonObject: JsonObject?): Caption? {
            if (jsonObject == null) return null

            // Starts from the defaults, and each of the six fields is then overwritten from the
            // JSON by its matching key.
            val result = Caption()
            result.vssId = jsonObject.getString("vssId")
            result.t = jsonObject.getInt("t")
            result.url = jsonObject.getString("url")
            result.languageCode = jsonObject.getString("languageCode")
            result.name = jsonObject.getString("name")
            result.isTranslatable = jsonObject.getBoolean("isTranslatable")
            return result
        }
    }
}
