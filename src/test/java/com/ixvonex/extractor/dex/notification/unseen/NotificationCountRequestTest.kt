/*
 * Checks that requestNotificationCount reads the unseen count from its answer as the integer 3,
 * with result code 200.
 */
package com.ixvonex.extractor.dex.notification.unseen

import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotificationCountParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import org.junit.Assert.assertEquals
import org.junit.Test

class NotificationCountRequestTest : HostTest() {

    @Test
    fun theUnseenCountIsRead() {
        http.answer("/youtubei/v1/notification/get_unseen_count", "notification/unseen_count.json")
        val count = facade.requestNotificationCount(param<IRequestNotificationCountParam>("tabTag" to "count"))
        assertEquals(3, count.data)
        assertEquals(200, count.code)
    }
}
