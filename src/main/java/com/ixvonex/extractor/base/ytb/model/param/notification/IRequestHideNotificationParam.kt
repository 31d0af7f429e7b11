/*
 * Params carrying the notification option to hide; same shape as the stop-notification params.
 */
package com.ixvonex.extractor.base.ytb.model.param.notification

import com.ixvonex.extractor.base.ytb.model.notification.INotificationItemOption
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam

interface IRequestHideNotificationParam : IRequestParam {
    val notificationItemOption: INotificationItemOption
}
