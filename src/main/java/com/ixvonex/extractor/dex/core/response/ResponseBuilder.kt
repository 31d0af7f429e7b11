package com.ixvonex.extractor.dex.core.response

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * Builds the response envelope {"code", "msg", "data"} that the executors, callers and
 * ServiceRequest read. Success is code 200.
 */
object ResponseBuilder {
    private const val SUCCESS_CODE = 200
    private const val DEFAULT_CODE = -1

    /**
     * An object that has "content" is the data itself. Anything else becomes data.content, and an
     * object's "params" is also copied to data.params.
     */
    @JvmStatic
    fun success(data: JsonElement): JsonObject {
        val body = if (data is JsonObject && data.has("content")) {
            data
        } else {
            JsonObject().apply {
                add("content", data)
                if (data is JsonObject && data.has("params")) {
                    add("params", data.get("params"))
                }
            }
        }
        return JsonObject().apply {
            addProperty("code", SUCCESS_CODE)
            addProperty("msg", "success")
            add("data", body)
        }
    }

    // detail is the raw answer; data, when given, goes to data.content
    @JvmStatic
    @JvmOverloads
    fun error(code: Int, msg: String?, detail: String = "", data: JsonElement? = null): JsonObject {
        return JsonObject().apply {
            addProperty("code", code)
            addProperty("msg", msg ?: "")
            addProperty("response", detail)
            if (data != null) {
                add("data", JsonObject().apply { add("content", data) })
            }
        }
    }

    @JvmStatic
    fun isValid(response: JsonObject?): Boolean {
        val code = response?.get("code")?.takeIf { it.isJsonPrimitive }?.asInt
        val data = response?.get("data")
        return code == SUCCESS_CODE && data is JsonObject && data.size() > 0
    }

    @JvmStatic
    fun createDefault(): JsonObject = JsonObject().apply {
        addProperty("code", DEFAULT_CODE)
        addProperty("msg", "")
    }

    @JvmStatic
    fun buildSuccess(data: JsonElement): JsonObject = success(data)
    @JvmStatic
    fun buildResponse(data: JsonElement): JsonObject = success(data)
    @JvmStatic
    fun build(data: JsonElement): JsonObject = success(data)
    @JvmStatic
    fun buildError(code: Int, msg: String?, detail: String = "", data: JsonElement? = null): JsonObject = error(code, msg, detail, data)
}
