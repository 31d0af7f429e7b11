/*
 * Params carrying the notification item whose comments are requested through
 * requestNotifyCommentList.
 */
package com.ixvonex.extractor.base.ytb.model.param.notification

import com.ixvonex.extractor.base.ytb.model.notification.INotificationItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam

interface IRequestNotifyCommentListParam : IRequestParam {
    val notificationItem: INotificationItem
}
