/*
 * Checks that stopping a notification posts the option's serializedOptOut, and its endpoint as
 * serializedRecordInteractionsRequest, to optionUrl. It returns a new NotificationItemOption that
 * undoes the stop. The undo option takes its tokens from the answer, UNDO1 and UNDOREC1, while it
 * keeps the original url and title.
 */
package com.ixvonex.extractor.dex.notification.option

import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestStopNotificationParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationItemOption
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StopNotificationRequestTest : HostTest() {

    @Test
    fun stoppingReturnsTheOptionThatUndoesIt() {
        val option = NotificationItemOption().apply {
            iconType = "NOTIFICATIONS_OFF"
            title = "Turn off"
            optionUrl = "/youtubei/v1/notification/opt_out"
            clickTrackingParams = "offT"
            serializedOptOut = "OPT1"
            endpoint = "OPTREC1"
        }
        http.answer("/youtubei/v1/notification/opt_out", "notification/opt_out.json")
        val undo = facade.requestStopNotification(param<IRequestStopNotificationParam>("notificationItemOption" to option, "tabTag" to "stop"))
            .data as NotificationItemOption
        val body = http.bodyOf(http.last())
        assertTrue(body.contains("\"serializedOptOut\":\"OPT1\""))
        assertTrue(body.contains("\"serializedRecordInteractionsRequest\":\"OPTREC1\""))
        // The returned option's tokens differ from the ones sent, so passing it back undoes the
        // stop rather than repeating it.
        assertEquals("UNDO1", undo.serializedOptOut)
        assertEquals("UNDOREC1", undo.endpoint)
        assertEquals("/youtubei/v1/notification/opt_out", undo.optionUrl)
        assertEquals("Turn off", undo.title)
    }
}
