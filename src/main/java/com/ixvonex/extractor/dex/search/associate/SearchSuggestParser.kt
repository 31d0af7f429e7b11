/*
 * Reads the suggestions from the second element of the answer array and returns them in a success
 * envelope; paging is refused.
 */
package com.ixvonex.extractor.dex.search.associate

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONArray

/**
 * Turns the suggestion answer into {"associateList": [...]}. The answer is a guard line, then
 * ["query", [["suggestion", 0, [...]], ...], {...}].
 */
class SearchSuggestParser : BaseRequest() {

    override suspend fun parseResponse(request: JsonObject, body: String): JsonObject? {
        // Without a newline, substringAfter returns the whole body. A body that is not a JSON
        // array makes JSONArray throw, and a missing or non-array index 1 gives the -140000 error.
        val suggestions = JSONArray(body.substringAfter("\n")).optJSONArray(1)
            ?: return errorResponse(-140000, "suggestions is empty", body)
        val associateList = JsonArray()
        for (i in 0 until suggestions.length()) {
            // Non-array entries are skipped; [["abc",0,[]],["abd",0,[]]] yields ["abc","abd"].
            suggestions.optJSONArray(i)?.optString(0)?.let { associateList.add(it) }
        }
        return ResponseBuilder.success(JsonObject().apply { add("associateList", associateList) })
    }

    // suggestions have no next page
    override suspend fun parseContinuation(request: JsonObject, body: String): JsonObject? =
        errorResponse(-140100, "no more", "")
}
