/*
 * Hides one notification under the service name notification.hide. buildParams takes the url,
 * tracking params and endpoint of the chosen notification option. NotificationHideRequest runs the
 * call, and parseContent reads the answer as a Boolean.
 */
package com.ixvonex.extractor.dex.ytb.request.success

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestHideNotificationParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.notification.hide.NotificationHideRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder

/**
 * Hides a notification through its hide option (VISIBILITY_OFF); true when it was hidden.
 */
class HideNotificationRequest : ServiceRequest<IRequestHideNotificationParam, Boolean> {

    override fun getServiceName(): String = "notification.hide"

    override fun buildParams(param: IRequestHideNotificationParam): JsonObject = super.buildParams(param).apply {
        val option = param.notificationItemOption
        // The three values go as one JSON text under params, not as separate keys.
        addProperty("params", JsonObject().apply {
            addProperty("url", option.optionUrl)
            addProperty("clickTrackingParams", option.clickTrackingParams)
            addProperty("endpoint", option.endpoint)
        }.toString())
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = NotificationHideRequest(params)

    /**
     * The holder starts with data false; in parseContent, a null element gives null.
     */
    override fun createResponse(): ResultHolder<Boolean> = ResultHolder(data = false)

    override fun parseContent(element: JsonElement?): Boolean? = element?.asBoolean
}
