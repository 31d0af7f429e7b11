/*
 * Extracts the offered languages and countries from a menu response into {"language": {title: hl},
 * "country": {title: gl}}. parseResponse walks the sections of the first action's popup menu and
 * picks items by icon type. It hands each picked item to findLanguageLinks, which reads that
 * item's nested submenu. It returns as soon as both maps are non-empty; otherwise it returns error
 * -600000.
 */
package com.ixvonex.extractor.dex.language.select

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

class LanguageCountryHandler : BaseRequest() {
    override suspend fun parseResponse(request: JsonObject, response: String): JsonObject? {
        val jsonObject = JSONObject(response)
        checkResponse(jsonObject)
        // Only the first action is inspected; a missing link anywhere along this chain makes
        // actions null and leads to the "sections is empty" error.
        val actions = jsonObject.optJSONArray("actions")?.optJSONObject(0)
            ?.optJSONObject("openPopupAction")?.optJSONObject("popup")
            ?.optJSONObject("multiPageMenuRenderer")?.optJSONArray("sections")
        return if (actions != null) {
            var language = JsonObject()
            var country = JsonObject()
            for (i in 0 until actions.length()) {
                val action = actions.optJSONObject(i)
                    .optJSONObject("multiPageMenuSectionRenderer") ?: continue
                val items = action.optJSONArray("items") ?: continue
                for (j in 0 until items.length()) {
                    val item = items.optJSONObject(j)
                    val type = JsonPathUtils.findString("compactLinkRenderer.icon.iconType", item)
                    // The LANGUAGE icon item supplies the country (gl) map and the TRANSLATE item
                    // supplies the language (hl) map; other types skip the completeness check.
                    when (type) {
                        "LANGUAGE" -> country = findLanguageLinks(item, "gl")
                        "TRANSLATE" -> language = findLanguageLinks(item, "hl")
                        else -> continue
                    }
                    // Checked after each matched item, so the first moment both maps hold entries
                    // ends the scan; an earlier repeat of one icon type is replaced by the later
                    // item.
                    if (language.size() > 0 && country.size() > 0) {
                        val result = JsonObject()
                        result.add("language", language)
                        result.add("country", country)
                        return ResponseBuilder.success(result)
                    }
                }
            }
            // Reached when the scan finishes without both maps filled, e.g. only a TRANSLATE item
            // present.
            errorResponse(-600000, "country and language is empty", jsonObject.toString())
        } else {
            errorResponse(-600000, "sections is empty", jsonObject.toString())
        }
    }

    override suspend fun parseContinuation(request: JsonObject, response: String): JsonObject? {
        // Unlike the errors in parseResponse, this one carries an empty JSON string.
        return errorResponse(-600000, "no more", "")
    }

    override suspend fun errorResponse(code: Int, message: String, json: String): JsonObject? {
        return ResponseBuilder.error(code, message, json)
    }

    // Maps each menu entry's title to its "hl" or "gl" value.
    private fun findLanguageLinks(itemObject: JSONObject, key: String): JsonObject {
        val result = JsonObject()
        val languages = itemObject.optJSONObject("compactLinkRenderer")
            ?.optJSONObject("serviceEndpoint")?.optJSONObject("signalServiceEndpoint")
            ?.optJSONArray("actions")?.optJSONObject(0)?.optJSONObject("getMultiPageMenuAction")
            ?.optJSONObject("menu")?.optJSONObject("multiPageMenuRenderer")
            ?.optJSONArray("sections")?.optJSONObject(0)
            ?.optJSONObject("multiPageMenuSectionRenderer")?.optJSONArray("items")
        if (languages != null) {
            for (i in 0 until languages.length()) {
                val title = languages.optJSONObject(i)?.optJSONObject("compactLinkRenderer")
                    ?.optJSONObject("title")?.optString("simpleText")

                val action = languages.optJSONObject(i)?.optJSONObject("compactLinkRenderer")
                    ?.optJSONObject("serviceEndpoint")?.optJSONObject("signalServiceEndpoint")
                    ?.optJSONArray("actions")?.optJSONObject(0)

                // Any key other than hl or gl gives "" and so adds nothing.
                val value = when (key) {
                    "hl" -> action?.optJSONObject("selectLanguageCommand")?.optString("hl")
                    "gl" -> action?.optJSONObject("selectCountryCommand")?.optString("gl")
                    else -> ""
                }

                // optString returns "" for a missing field, so entries lacking a title or value
                // are dropped; e.g. title "English (US)" with hl "en" adds "English (US)": "en".
                if (!title.isNullOrEmpty() && !value.isNullOrEmpty()) {
                    result.addProperty(title, value)
                }
            }
        }
        return result
    }
}
