package com.ixvonex.extractor.dex.request.success

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

/**
 * Records an interaction with a notification (it was opened, or hidden): the serialized
 * interactions request of the endpoint params is posted to their url.
 */
class NotificationInteractionsRequest : BaseRequestHandler() {

    override suspend fun buildParams(request: JsonObject) {
        val endpoint = RequestParams.getEndpointParams(request)
        payload["graftUrl"] = "https://www.youtube.com/"
        payload["clickTrackingParams"] = JsonUtils.getString(endpoint, "clickTrackingParams")
        rootMap["serializedRecordNotificationInteractionsRequests"] = listOf(JsonUtils.getString(endpoint, "endpoint"))
    }

    override suspend fun buildRequest(request: JsonObject): HotFixRequest = HotFixRequest(
        "https://www.youtube.com" + JsonUtils.getString(RequestParams.getEndpointParams(request), "url") + "?key=" + requestKey,
        HotFixRequestMethod.POST
    )
}
