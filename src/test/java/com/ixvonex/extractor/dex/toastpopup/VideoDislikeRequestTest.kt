/*
 * Checks that, for a video already disliked, the dislike job sends the remove-dislike URL and
 * params rather than the dislike ones, and reports true.
 */
package com.ixvonex.extractor.dex.toastpopup

import com.ixvonex.extractor.base.ytb.model.param.IRequestDislikeParam
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoDetail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class VideoDislikeRequestTest : HostTest() {

    @Test
    fun aDislikedVideoSendsTheRemoveDislikeEndpoint() {
        // isDisliked true is what should pick the remove path. dislikeUrl is set as well, so the
        // URL assertion tells the two apart.
        val detail = VideoDetail().apply {
            isDisliked = true
            dislikeUrl = "/youtubei/v1/like/dislike"
            removeDislikeUrl = "/youtubei/v1/like/removelike"
            removeDislikeParams = "{\"target\":{\"videoId\":\"v2\"}}"
            toggledDislikeClickTrackingParams = "CT_DISLIKE"
        }
        // The fragment /youtubei/v1/like/ matches both the dislike and the remove URLs, so only
        // the URL assertion below shows which one was sent.
        http.answer("/youtubei/v1/like/", "playlist/toast.json")
        val result = facade.requestVideoDislike(param<IRequestDislikeParam>("videoDetail" to detail, "tabTag" to "dislike"))
        assertEquals(true, result.data)
        // The request URL is the main host, then the relative path, then a key query parameter.
        assertTrue(http.last().url.startsWith("https://www.youtube.com/youtubei/v1/like/removelike?key="))
        val body = http.bodyOf(http.last())
        assertTrue(body.contains("\"target\":{\"videoId\":\"v2\"}"))
        assertTrue(body.contains("CT_DISLIKE"))
    }
}
