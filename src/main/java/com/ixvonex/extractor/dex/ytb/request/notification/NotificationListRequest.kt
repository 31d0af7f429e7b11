/*
 * Loads notification items under the service name notification.list. The executor shares this
 * class's simple name, so it is written with its full package. parseContent turns the answer's
 * array into NotificationItem objects.
 */
package com.ixvonex.extractor.dex.ytb.request.notification

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.notification.INotificationItem
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotificationListParam
import com.ixvonex.extractor.dex.request.ServiceRequest
import com.ixvonex.extractor.dex.service.call.base.HistoryRequestBase
import com.ixvonex.extractor.dex.service.result.ResultHolder
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationItem

/**
 * The notification inbox, a page at a time (later pages by tabTag).
 */
class NotificationListRequest : ServiceRequest<IRequestNotificationListParam, List<INotificationItem>> {

    override fun getServiceName(): String = "notification.list"

    override fun createExecutor(params: JsonObject): HistoryRequestBase =
        com.ixvonex.extractor.dex.service.request.notification.list.NotificationListRequest(params)

    override fun createResponse(): ResultHolder<List<INotificationItem>> = ResultHolder()

    /**
     * Entries that are not objects are passed to the converter as null. Whatever the converter
     * gives null for is left out.
     */
    override fun parseContent(element: JsonElement?): List<INotificationItem>? =
        element?.asJsonArray?.mapNotNull { NotificationItem.convertFromJson(it as? JsonObject) }
}
