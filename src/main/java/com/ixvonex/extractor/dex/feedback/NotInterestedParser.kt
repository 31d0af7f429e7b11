/*
 * parseResponse turns the feedback answer into a success envelope holding true, or into error
 * -470000. parseContinuation always answers -470100, since this call has no further page.
 */
package com.ixvonex.extractor.dex.feedback

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

// true when the feedback answer says the token was processed
class NotInterestedParser : BaseRequest() {
    override suspend fun parseResponse(request: JsonObject, body: String): JsonObject? {
        val data = JSONObject(body)
        checkResponse(data)
        // Only a value equal to the string "true" passes. Anything else, including a missing path,
        // returns the error together with the raw body.
        if ("true" != JsonPathUtils.getValue("feedbackResponses.isProcessed", data)) {
            return errorResponse(-470000, "not processed", body)
        }
        return ResponseBuilder.success(JsonPrimitive(true))
    }

    override suspend fun parseContinuation(request: JsonObject, body: String): JsonObject? =
        errorResponse(-470100, "no more", "")
}
