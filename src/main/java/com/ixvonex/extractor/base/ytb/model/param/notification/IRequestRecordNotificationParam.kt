/*
 * Params carrying the notification item to record through requestRecordNotification in the request
 * facade.
 */
package com.ixvonex.extractor.base.ytb.model.param.notification

import com.ixvonex.extractor.base.ytb.model.notification.INotificationItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam

interface IRequestRecordNotificationParam : IRequestParam {
    val notificationItem: INotificationItem
}
