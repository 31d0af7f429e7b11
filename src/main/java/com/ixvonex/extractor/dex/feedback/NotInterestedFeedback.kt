/*
 * Prepares the request that sends a feedback token back to YouTube. buildParams reads type,
 * clickTrackingParams and endpoint from the endpoint params and writes them into the inherited
 * payload and rootMap. buildRequest turns the same params' url into a full POST address that
 * carries requestKey as the key query parameter. Both methods read from one endpoint-params
 * object, so it must hold type, clickTrackingParams, endpoint and url.
 */
package com.ixvonex.extractor.dex.feedback

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

class NotInterestedFeedback : BaseRequestHandler() {
    override suspend fun buildParams(paramsJsonObject: JsonObject) {
        val params = RequestParams.getEndpointParams(paramsJsonObject)
        val type = JsonUtils.getString(params, "type")
        val click = JsonUtils.getString(params, "clickTrackingParams")
        val endpoint = JsonUtils.getString(params, "endpoint")

        payload["graftUrl"] = "https://www.youtube.com/"
        payload["originalUrl"] = "https://www.youtube.com/"
        payload["clickTrackingParams"] = click
        val feedbackTokens = JsonArray()
        // The endpoint string is sent as the only entry of feedbackTokens.
        feedbackTokens.add(endpoint)
        rootMap["feedbackTokens"] = feedbackTokens
        // Only the NOT_INTERESTED type adds these two false flags; any other type leaves them
        // unset.
        if ("NOT_INTERESTED" == type) {
            rootMap["isFeedbackTokenUnencrypted"] = false
            rootMap["shouldMerge"] = false
        }
    }

    override suspend fun buildRequest(paramsJsonObject: JsonObject): HotFixRequest? {
        val params = RequestParams.getEndpointParams(paramsJsonObject)
        val url = JsonUtils.getString(params, "url")
        // A url that starts with "/" keeps a single slash after the host.
        val newUrl = "https://www.youtube.com/${url.removePrefix("/")}?key=$requestKey"
        return HotFixRequest(newUrl, HotFixRequestMethod.POST)
    }
}
