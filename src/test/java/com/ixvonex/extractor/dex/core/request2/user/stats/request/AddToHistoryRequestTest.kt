/*
 * Checks that addToHistory sends a GET to the video's videoStatsPlaybackUrl with two added query
 * values, and reports true when the server answers 204.
 */
package com.ixvonex.extractor.dex.core.request2.user.stats.request

import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.base.ytb.model.param.IRequestAddToHistoryParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AddToHistoryRequestTest : HostTest() {

    @Test
    fun addToHistorySendsThePlaybackPing() {
        val detail = VideoDetail().apply { videoStatsPlaybackUrl = "https://s.youtube.com/api/stats/playback?ns=yt&docid=v1" }
        http.answer("/api/stats/playback", "actions/ping.txt", 204)
        val added = facade.addToHistory(param<IRequestAddToHistoryParam>("videoDetail" to detail, "tabTag" to "history"))
        assertEquals(true, added.data)
        val sent = http.last()
        assertEquals(HotFixRequestMethod.GET, sent.method)
        // cpn is matched by pattern rather than value: the stored URL, then 16 lowercase hex
        // digits, then ver=2, e.g. ...&cpn=0123456789abcdef&ver=2.
        assertTrue(sent.url.matches(Regex("https://s\\.youtube\\.com/api/stats/playback\\?ns=yt&docid=v1&cpn=[0-9a-f]{16}&ver=2")))
    }
}
