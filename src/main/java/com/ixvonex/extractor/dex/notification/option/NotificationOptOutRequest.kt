/*
 * Posts a notification opt-out. buildParams copies the graft url, tracking params, serialized
 * opt-out and record request into the body maps. buildRequest reads the option's url again from
 * the same endpoint params and posts to it with the api key.
 */
package com.ixvonex.extractor.dex.notification.option

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.core.params.RequestParams
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequestHandler

/**
 * Stops the notifications an option names: its serialized opt-out and record request are posted
 * to the option's url.
 */
class NotificationOptOutRequest : BaseRequestHandler() {

    override suspend fun buildParams(request: JsonObject) {
        val option = RequestParams.getEndpointParams(request)
        payload["graftUrl"] = "https://www.youtube.com/"
        payload["clickTrackingParams"] = JsonUtils.getString(option, "clickTrackingParams")
        rootMap["serializedOptOut"] = JsonUtils.getString(option, "serializedOptOut")
        // The option's "endpoint" value is what is sent as serializedRecordInteractionsRequest.
        rootMap["serializedRecordInteractionsRequest"] = JsonUtils.getString(option, "endpoint")
    }

    override suspend fun buildRequest(request: JsonObject): HotFixRequest = HotFixRequest(
        "https://www.youtube.com" + JsonUtils.getString(RequestParams.getEndpointParams(request), "url") + "?key=" + requestKey,
        HotFixRequestMethod.POST
    )
}
