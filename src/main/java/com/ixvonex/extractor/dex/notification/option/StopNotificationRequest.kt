/*
 * Prepares the "notification.stop" call. The chosen option's url, tracking params, serialized
 * opt-out and endpoint are packed as JSON text under "params" for the executor. The answer object
 * is turned into a NotificationItemOption, the option that undoes the stop, so passing it back
 * reverses the stop.
 */
package com.ixvonex.extractor.dex.notification.option

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.notification.INotificationItemOption
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestStopNotificationParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.notification.stop.NotificationStopRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationItemOption

/**
 * Stops notifications through an option of a notification (or undoes that through the option
 * this returned), and returns the option that undoes it.
 */
class StopNotificationRequest : ServiceRequest<IRequestStopNotificationParam, INotificationItemOption> {

    override fun getServiceName(): String = "notification.stop"

    override fun buildParams(param: IRequestStopNotificationParam): JsonObject = super.buildParams(param).apply {
        val option = param.notificationItemOption
        // the answer's option keeps the icon and title of this one
        (option as? NotificationItemOption)?.let {
            addProperty("iconType", it.iconType)
            addProperty("title", it.title)
        }
        // These four fields come from the option interface, so every implementation supplies them,
        // including a returned option passed back in.
        addProperty("params", JsonObject().apply {
            addProperty("url", option.optionUrl)
            addProperty("clickTrackingParams", option.clickTrackingParams)
            addProperty("serializedOptOut", option.serializedOptOut)
            addProperty("endpoint", option.endpoint)
        }.toString())
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = NotificationStopRequest(params)

    override fun createResponse(): ResultHolder<INotificationItemOption> = ResultHolder()

    /**
     * Content that is not a JSON object is passed to convertFromJson as null.
     */
    override fun parseContent(element: JsonElement?): INotificationItemOption? =
        NotificationItemOption.convertFromJson(element as? JsonObject)
}
