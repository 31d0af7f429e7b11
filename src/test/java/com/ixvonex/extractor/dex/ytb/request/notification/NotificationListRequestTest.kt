/*
 * Checks paging through the notification inbox. The first requestNotificationList call sends the
 * inbox request type and parses notifications with their type, record endpoint, hide option and
 * linked comment URL. The second call, with isRequestMore, must send ctoken CT1. It runs after the
 * first call, whose page is read before the next one is requested.
 */
package com.ixvonex.extractor.dex.ytb.request.notification

import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotificationListParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class NotificationListRequestTest : HostTest() {

    @Test
    fun theInboxIsReadAPageAtATime() {
        http.answer("/youtubei/v1/notification/get_notification_menu", "notification/menu_first.json")
        val first = facade.requestNotificationList(param<IRequestNotificationListParam>("tabTag" to "inbox"))
            .data!!.map { it as NotificationItem }
        assertTrue(http.bodyOf(http.last()).contains("\"notificationsMenuRequestType\":\"NOTIFICATIONS_MENU_REQUEST_TYPE_INBOX\""))
        assertEquals(listOf("n1", "n2"), first.map { it.id })
        assertEquals(listOf("video", "comment"), first.map { it.type })
        assertTrue(first[0].recordEndpoint.contains("REC1"))
        // HIDE1 is also the endpoint that HideNotificationRequestTest sends to hide a
        // notification.
        assertEquals("HIDE1", first[0].optionList.single().endpoint)
        // A comment notification carries the URL for loading its linked comments.
        assertEquals("/youtubei/v1/comment/get_comments", first[1].linkedCommentUrl)

        http.answer("/youtubei/v1/notification/get_notification_menu", "notification/menu_more.json")
        val more = facade.requestNotificationList(param<IRequestNotificationListParam>("tabTag" to "inbox", "isRequestMore" to true))
        // The next page is asked for with the continuation token as ctoken.
        assertTrue(http.bodyOf(http.last()).contains("\"ctoken\":\"CT1\""))
        assertEquals(listOf("n3"), more.data!!.map { (it as NotificationItem).id })
    }
}
