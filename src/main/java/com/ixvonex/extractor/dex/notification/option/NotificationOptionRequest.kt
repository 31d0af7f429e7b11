/*
 * Turns the reply to a notification-option request into a NotificationItemOption result.
 * parseResponse runs checkResponse on the reply, reads the service endpoint under the popup's
 * action button, and merges it with the icon type and title the caller sent. A missing endpoint
 * and any continuation call both return an error built by errorResponse.
 */
package com.ixvonex.extractor.dex.notification.option

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.json.JsonPathUtils
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationItemOption
import com.ixvonex.extractor.dex.ytb.request.base.BaseRequest
import org.json.JSONObject

class NotificationOptionRequest : BaseRequest() {
    override suspend fun parseResponse(params: JsonObject, json: String): JsonObject {

        val jo = JSONObject(json)

        checkResponse(jo)

        val serviceEndpoint = JsonPathUtils.getString(
            "actions.openPopupAction.popup.notificationActionRenderer.actionButton.buttonRenderer.serviceEndpoint",
            jo
        )

        // An absent or empty endpoint gives code -28 * 10000 = -280000, and the whole reply goes
        // out as the detail.
        return if (TextUtils.isEmpty(serviceEndpoint)) errorResponse(
            -28 * 10000,
            "serviceEndpoint is empty",
            jo.toString()
        )
        else {
            // The endpoint is read as JSON text, so it is parsed a second time; text that is not a
            // JSON object makes the JSONObject constructor throw.
            val servicePoints = JSONObject(serviceEndpoint)
            ResponseBuilder.success(
                NotificationItemOption().apply {
                    // Icon type and title come from the request params, not the reply, so they
                    // echo what the caller passed in.
                    iconType = JsonUtils.getString(params, "iconType")
                    title = JsonUtils.getString(params, "title")
                    optionUrl = JsonPathUtils.getString("commandMetadata.webCommandMetadata.apiUrl",servicePoints)
                    clickTrackingParams = JsonPathUtils.getString("clickTrackingParams",servicePoints)
                    serializedOptOut =  JsonPathUtils.getString("notificationOptOutEndpoint.serializedOptOut",servicePoints)
                    endpoint =  JsonPathUtils.getString("notificationOptOutEndpoint.serializedRecordInteractionsRequest",servicePoints)
                }.convertToJson()
            )
        }

    }

    /**
     * There are no further pages; the code is -280000 - 100 = -280100.
     */
    override suspend fun parseContinuation(params: JsonObject, json: String): JsonObject = errorResponse(-28 * 10000 - 1 * 100,"no more", "")

    override suspend fun errorResponse(
        code: Int,
        message: String,
        detail: String
    ): JsonObject = ResponseBuilder.error(code, message, detail)
}
