/*
 * Params carrying the notification option to stop; same shape as the hide-notification params.
 */
package com.ixvonex.extractor.base.ytb.model.param.notification

import com.ixvonex.extractor.base.ytb.model.notification.INotificationItemOption
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam

interface IRequestStopNotificationParam : IRequestParam {
    val notificationItemOption: INotificationItemOption
}
