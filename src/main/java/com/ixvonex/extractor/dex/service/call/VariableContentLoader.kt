/*
 * Loads variable parameters through a separate variableParams request that copies language,
 * country, source service and restriction from the caller's params, then writes the result back
 * into those same params.
 */
package com.ixvonex.extractor.dex.service.call

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.service.youtube.account.params.VariableParams

class VariableContentLoader {

    suspend fun fetchVariableContent(params: JsonObject): JsonObject {

        val result = VariableParams(JsonObject().apply {
            addProperty("serviceName", "variableParams")
            addProperty("language", RequestParams.getLanguage(params))
            addProperty("country", RequestParams.getCountry(params))
            addProperty("fromService", RequestParams.fromService(params))
            addProperty("isRestrict", RequestParams.isRestricted(params))
        }).execute()
        val content = JsonUtils.getObject(JsonUtils.getObject(result, "data"), "content")
        // params is mutated in place: login comes from content.isLogin and the whole content
        // object is attached as variableContent.
        return params.apply {
            addProperty("login", JsonUtils.getBoolean(content, "isLogin"))
            add("variableContent", content)
        }
    }
}
