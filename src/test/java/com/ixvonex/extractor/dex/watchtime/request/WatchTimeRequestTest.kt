/*
 * Checks that a watch-time report is a GET to the video's stored watchtime URL with the played
 * span added. The stored query is kept except for cl, which is dropped. A cpn is appended after
 * len, then cmt and the span as st and et: startSeconds 5 and endSeconds 30 give cmt=30, st=5 and
 * et=30.
 */
package com.ixvonex.extractor.dex.watchtime.request

import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.base.ytb.model.param.history.IRequestWatchTimeParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class WatchTimeRequestTest : HostTest() {

    @Test
    fun watchTimeSendsTheWatchedSpanToTheStoredUrl() {
        val detail = VideoDetail().apply {
            videoStatsWatchtimeUrl = "https://s.youtube.com/api/stats/watchtime?ns=yt&docid=v1&cl=123&len=100"
        }
        // FakeHttp counts 204 as success, and the job reports true for it.
        http.answer("/api/stats/watchtime", "actions/ping.txt", 204)
        // The seconds are passed as Long to match the param's getters; the map-backed proxy would
        // convert an Int to Long as well.
        val p = param<IRequestWatchTimeParam>("videoDetail" to detail, "startSeconds" to 5L, "endSeconds" to 30L, "tabTag" to "watchtime")
        assertEquals(true, facade.requestWatchTime(p).data)
        val sent = http.last()
        assertEquals(HotFixRequestMethod.GET, sent.method)
        assertTrue(sent.url.startsWith("https://s.youtube.com/api/stats/watchtime?ns=yt&docid=v1&len=100&cpn="))
        assertTrue(sent.url.contains("&cmt=30&") && sent.url.contains("&st=5&et=30"))
        assertFalse(sent.url.contains("cl=123"))
    }
}
