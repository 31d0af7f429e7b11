/*
 * Checks that requestHideNotification posts a notification option to its optionUrl. The option's
 * endpoint must be the single entry of serializedRecordNotificationInteractionsRequests, and the
 * success response must give data true.
 */
package com.ixvonex.extractor.dex.ytb.request.success

import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestHideNotificationParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationItemOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class HideNotificationRequestTest : HostTest() {

    @Test
    fun theHideOptionSendsItsInteractionsRequest() {
        val option = NotificationItemOption().apply {
            iconType = "VISIBILITY_OFF"
            optionUrl = "/youtubei/v1/notification/record_interactions"
            clickTrackingParams = "hideT1"
            endpoint = "HIDE1"
        }
        http.answer("/youtubei/v1/notification/record_interactions", "notification/success.json")
        // The option and a tab tag are passed as named param properties; only the body and the
        // result are asserted.
        val hidden = facade.requestHideNotification(param<IRequestHideNotificationParam>("notificationItemOption" to option, "tabTag" to "hide"))
        assertEquals(true, hidden.data)
        assertTrue(http.bodyOf(http.last()).contains("\"serializedRecordNotificationInteractionsRequests\":[\"HIDE1\"]"))
    }
}
