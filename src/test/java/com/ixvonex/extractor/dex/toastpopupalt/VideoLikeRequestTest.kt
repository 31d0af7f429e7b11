/*
 * Checks that liking a video posts its like params and toggled tracking params to the like URL on
 * the main host, and reports true for the toast answer.
 */
package com.ixvonex.extractor.dex.toastpopupalt

import com.ixvonex.extractor.base.ytb.model.param.IRequestLikeParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class VideoLikeRequestTest : HostTest() {

    @Test
    fun likeSendsTheLikeEndpointAndReturnsTheToast() {
        // removeLikeUrl is set alongside likeUrl, so the URL assertion shows which of the two the
        // job picked.
        val detail = VideoDetail().apply {
            likeUrl = "/youtubei/v1/like/like"
            likeParams = "{\"status\":\"LIKE\",\"target\":{\"videoId\":\"v1\"}}"
            toggledLikeClickTrackingParams = "CT_LIKE"
            removeLikeUrl = "/youtubei/v1/like/removelike"
        }
        // One answer covers the whole /youtubei/v1/like/ path, so it would also have served the
        // remove URL.
        http.answer("/youtubei/v1/like/", "playlist/toast.json")
        val liked = facade.requestVideoLike(param<IRequestLikeParam>("videoDetail" to detail, "tabTag" to "like"))
        assertEquals(true, liked.data)
        assertTrue(http.last().url.startsWith("https://www.youtube.com/youtubei/v1/like/like?key="))
        val body = http.bodyOf(http.last())
        assertTrue(body.contains("\"target\":{\"videoId\":\"v1\"}"))
        assertTrue(body.contains("CT_LIKE"))
    }
}
