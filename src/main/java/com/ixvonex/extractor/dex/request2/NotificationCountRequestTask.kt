/*
 * Adapts the notification-count service to RequestTask. Each run makes a new
 * NotificationCountRequest and returns its Int response for the stored param.
 */
package com.ixvonex.extractor.dex.request2

import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotificationCountParam
import com.ixvonex.extractor.dex.notification.unseen.NotificationCountRequest

class NotificationCountRequestTask(val param: IRequestNotificationCountParam) : RequestTask<Int> {
    override fun run(): IBaseResponse<Int> = NotificationCountRequest().request(param)
}
