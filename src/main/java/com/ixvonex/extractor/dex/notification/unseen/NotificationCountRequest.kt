/*
 * Supplies the unseen-notification count service to ServiceRequest: its service name, an executor,
 * a holder that starts at 0, and a parser that reads the response element as an Int.
 */
package com.ixvonex.extractor.dex.notification.unseen

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotificationCountParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.result.ResultHolder

/**
 * The number of unseen notifications; 0 when the answer fails.
 */
class NotificationCountRequest : ServiceRequest<IRequestNotificationCountParam, Int> {

    override fun getServiceName(): String = "notification.count"

    /**
     * Fully qualified because the executor has the same simple name as this class.
     */
    override fun createExecutor(params: JsonObject): HistoryRequestBase =
        com.ixvonex.extractor.dex.service.request.notification.count.NotificationCountRequest(params)

    override fun createResponse(): ResultHolder<Int> = ResultHolder(data = 0)

    /**
     * Null only when no element came. A non-numeric element makes Gson's asInt throw instead.
     */
    override fun parseContent(element: JsonElement?): Int? = element?.asInt
}
