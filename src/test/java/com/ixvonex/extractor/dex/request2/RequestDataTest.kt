/*
 * Checks that requestData, the JSON entry point keyed by serviceName, answers null for a name it
 * has no service for and never reaches the HTTP layer.
 */
package com.ixvonex.extractor.dex.request2

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.testing.HostTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RequestDataTest : HostTest() {

    @Test
    fun anUnknownServiceNameGivesNullAndSendsNothing() {
        val params = JsonObject().apply { addProperty("serviceName", "no.such.service") }
        assertNull(runBlocking { facade.requestData(params) })
        assertTrue(http.requests.isEmpty())
    }
}
