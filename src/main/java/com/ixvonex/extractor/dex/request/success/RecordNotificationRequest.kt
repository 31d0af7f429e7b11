/*
 * Prepares the record-notification call. buildParams packs the notification item's record url,
 * tracking params and serialized interactions request into one string-valued params field.
 * NotificationRecordRequest executes the call, and the Boolean result starts as false.
 */
package com.ixvonex.extractor.dex.request.success

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestRecordNotificationParam
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.request.notification.record.NotificationRecordRequest
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationItem

/**
 * Records that a notification was opened (its record endpoint); true when it was recorded.
 */
class RecordNotificationRequest : ServiceRequest<IRequestRecordNotificationParam, Boolean> {

    override fun getServiceName(): String = "notification.record"

    override fun buildParams(param: IRequestRecordNotificationParam): JsonObject = super.buildParams(param).apply {
        // Precondition: the item must be a NotificationItem. Any other implementation fails here
        // with a ClassCastException.
        val item = param.notificationItem as NotificationItem
        // The nested object is sent as JSON text. Its keys url, clickTrackingParams and endpoint
        // are the same three that NotificationInteractionsRequest reads through
        // RequestParams.getEndpointParams.
        addProperty("params", JsonObject().apply {
            addProperty("url", item.recordUrl)
            addProperty("clickTrackingParams", item.clickTrackingParams)
            // recordEndpoint is the whole recordNotificationInteractionsEndpoint as JSON text
            addProperty("endpoint", JsonUtils.getString(JsonStringParser.parse(item.recordEndpoint), "serializedInteractionsRequest"))
        }.toString())
    }

    override fun createExecutor(params: JsonObject): HistoryRequestBase = NotificationRecordRequest(params)

    override fun createResponse(): ResultHolder<Boolean> = ResultHolder(data = false)

    /**
     * Null only when no element came.
     */
    override fun parseContent(element: JsonElement?): Boolean? = element?.asBoolean
}
