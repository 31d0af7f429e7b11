/*
 * Checks that recording an opened notification posts the item's record endpoint to its record URL
 * and reports true when the answer succeeds.
 */
package com.ixvonex.extractor.dex.request.success

import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestRecordNotificationParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RecordNotificationRequestTest : HostTest() {

    @Test
    fun openingANotificationIsRecorded() {
        // The endpoint's serializedInteractionsRequest value is sent as a one-element list under
        // serializedRecordNotificationInteractionsRequests, so REC1 goes out as ["REC1"].
        val item = NotificationItem().apply {
            recordUrl = "/youtubei/v1/notification/record_interactions"
            clickTrackingParams = "recT1"
            recordEndpoint = """{"serializedInteractionsRequest":"REC1"}"""
        }
        // The answer is keyed on the item's recordUrl; a request sent anywhere else would get
        // FakeHttp's 404 with an empty body.
        http.answer("/youtubei/v1/notification/record_interactions", "notification/success.json")
        val recorded = facade.requestRecordNotification(param<IRequestRecordNotificationParam>("notificationItem" to item, "tabTag" to "record"))
        assertEquals(true, recorded.data)
        assertTrue(http.bodyOf(http.last()).contains("\"serializedRecordNotificationInteractionsRequests\":[\"REC1\"]"))
    }
}
