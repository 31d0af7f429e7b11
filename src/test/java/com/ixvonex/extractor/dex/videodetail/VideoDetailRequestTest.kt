/*
 * Runs the video detail job end to end with the example getter. One call fetches the watch page
 * and then the player endpoint for the same video id, and merges both into a VideoDetail:
 * metadata, related items, the playlist save state and the stream analysis. The job also leaves an
 * entry in the shared params map under COMMENT_LIST plus the video URL. HostTest clears that map
 * before each test, so the entry found at the end can only come from this call.
 */
package com.ixvonex.extractor.dex.videodetail

import com.ixvonex.extractor.base.ytb.model.param.IRequestDetailParam
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.example.ExampleGetter
import com.ixvonex.extractor.example.StdoutTimber
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoDetail
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class VideoDetailRequestTest : HostTest() {

    /**
     * Swaps in ExampleGetter, built on this test's FakeHttp, in place of FakeGetter, whose JS
     * calls all answer null.
     */
    override fun getter(): IHotFixGetter = ExampleGetter(StdoutTimber(), http)

    @Test
    fun watchPageGivesDetailWithItsStreams() {
        val url = "https://www.youtube.com/watch?v=vid1"
        // Both answers are keyed by path fragment, so FakeHttp serves them whatever order the
        // requests come in. The single calls at the end check that each request was sent exactly
        // once.
        http.answer("/watch?v=vid1", "videodetail/watch.html")
        http.answer("/youtubei/v1/player", "videodetail/player.json")
        val result = facade.requestVideoDetailInfo(param<IRequestDetailParam>("url" to url, "tabTag" to "detail"))

        assertTrue(result.isSuccessful)
        val detail = result.data as VideoDetail
        assertEquals("vid1", detail.id)
        assertEquals("Song One", detail.title)
        assertEquals("Chan One", detail.channelName)
        assertEquals("vid2", (detail.videoItemList!!.single() as VideoItem).id)
        // the playlist's save button: its LIKE endpoint saves, the toggled one removes
        assertEquals("CT_SAVE", detail.playlistInfo.likeTrackingParams)
        assertEquals("CT_UNSAVE", detail.playlistInfo.removeLikeTrackingParams)
        val info = detail.analyseInfo!!
        assertTrue(info.isSuccessful)
        assertEquals(listOf("Chan One", "212", "youtube"), listOf(info.author, info.duration, info.checkType))
        // Itags come back in order, 18 then 137, and each stream keeps its own URL, so index 1 is
        // the 137 stream.
        assertEquals(listOf(18, 137), info.videoList.map { it.iTag.itag })
        assertEquals("https://rr1.example/videoplayback?itag=137", info.videoList[1].url)
        assertEquals("https://rr1.example/videoplayback?itag=140", info.audioList.single().url)
        // the watch page, then the player endpoint for its video
        assertEquals(url, http.requests.single { it.url.contains("/watch") }.url)
        assertTrue(http.bodyOf(http.requests.single { it.url.contains("/youtubei/v1/player") }).contains("\"videoId\":\"vid1\""))
        // the comment token stays for the comment list's first page
        assertTrue((YoutubeParamsMap.getInstance()[YoutubeParamsMap.COMMENT_LIST + url] as String).contains("COMMENTS1"))
    }
}
