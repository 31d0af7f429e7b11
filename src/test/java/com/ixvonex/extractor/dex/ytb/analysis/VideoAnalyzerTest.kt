/*
 * Tests the stream analyzer on its own, apart from the facade. Each case serves the watch page and
 * a chosen player answer, then asserts what getVideoInfo makes of them. Ciphered formats are
 * signed with the player script, whose URL comes from ConfigStore or, when none is stored, from
 * the watch page. An unplayable answer keeps its status and message, and login and content-check
 * answers fall back to the embed and age routes. The last case loads a JS service manifest and
 * calls a named script, both through the analyzer and through ServiceCaller.
 */
package com.ixvonex.extractor.dex.ytb.analysis

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixvonex.extractor.base.ytb.model.param.IRequestDetailParam
import com.ixvonex.extractor.dex.config.ConfigStore
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.service.call.ServiceCaller
import com.ixvonex.extractor.dex.testing.FakeLog
import com.ixvonex.extractor.dex.testing.HostTest
import com.ixvonex.extractor.dex.testing.param
import com.ixvonex.extractor.example.ExampleGetter
import com.ixvonex.extractor.example.StdoutTimber
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class VideoAnalyzerTest : HostTest() {

    private val url = "https://www.youtube.com/watch?v=vid1"

    // the analyzer installs this host (its getter has the JS engine) over HostTest's
    private fun analyzer() = VideoAnalyzer(FakeLog(), ExampleGetter(StdoutTimber(), http), http)

    /**
     * Each case serves the same watch page; only the player answer and the extra routes change.
     * The !! fails the test if getVideoInfo answers null.
     */
    private fun analyse(player: String, vararg more: Pair<String, String>) = run {
        http.answer("/watch?v=vid1", "videodetail/watch.html")
        http.answer("/youtubei/v1/player", player)
        more.forEach { http.answer(it.first, it.second) }
        analyzer().getVideoInfo(param<IRequestDetailParam>("url" to url))!!
    }

    @Test
    fun cipheredFormatGetsItsSignatureFromThePlayerScript() {
        // The stored timestamp 19000 must appear in the player request body, and the script must
        // be fetched from this stored URL.
        ConfigStore.update("19000", "https://www.youtube.com/s/player/p1/base.js")
        http.answer("/s/player/p1/base.js", "videodetail/base.js")
        val info = analyse("videodetail/player_ciphered.json")

        assertTrue(info.isSuccessful)
        val audio = info.audioList.single()
        // The signature is added to the stream URL as a sig parameter, and hasSignature is set.
        assertEquals("https://rr1.example/videoplayback?itag=251&sig=FEDCB", audio.url)
        assertTrue(audio.hasSignature)
        assertTrue(http.bodyOf(http.requests.single { it.url.contains("/youtubei/v1/player") }).contains("\"signatureTimestamp\":\"19000\""))
    }

    @Test
    fun coldStartDeciphersWithTheWatchPagesPlayerScript() {
        // no home page loaded: no player script stored
        ConfigStore.update(null, null)
        http.answer("/s/player/p2/base.js", "videodetail/base.js")
        val info = analyse("videodetail/player_ciphered.json")

        assertEquals("https://rr1.example/videoplayback?itag=18", info.videoList.single().url)
        assertEquals("https://rr1.example/videoplayback?itag=251&sig=FEDCB", info.audioList.single().url)
        // The script is fetched once, from the watch page's relative path joined to the main host.
        assertEquals("https://www.youtube.com/s/player/p2/base.js", http.requests.single { it.url.contains("base.js") }.url)
        assertEquals("Chan One", info.author)
        assertEquals("212", info.duration)
        assertEquals("youtube", info.checkType)
    }

    @Test
    fun unplayableAnswerIsNotSuccessful() {
        // No extra routes are registered, so any further request would get FakeHttp's 404.
        val info = analyse("videodetail/player_unplayable.json")

        assertFalse(info.isSuccessful)
        assertEquals("UNPLAYABLE", info.status)
        assertEquals("This video is not available", info.msg)
        assertTrue(info.videoList.isEmpty())
    }

    @Test
    fun refusedPlayerAnswerFallsBackToTheAgeRoutes() {
        // a login wall: the embed page's sts, then get_video_info
        val embedded = analyse(
            "videodetail/player_login.json",
            "/embed/vid1" to "videodetail/embed.html", "get_video_info" to "videodetail/video_info.txt"
        )
        assertTrue(embedded.isSuccessful)
        assertEquals("https://rr2.example/a", embedded.videoList.single().url)
        // The query carries the video id, an eurl built from that id, and the sts from the embed
        // page, 19000 here.
        assertTrue(http.requests.single { it.url.contains("get_video_info") }.url.contains("video_id=vid1&eurl=https://youtube.googleapis.com/v/vid1&sts=19000&"))

        // a content check: verify_age, then the confirmation form with the watch page's xsrf token
        val verified = analyse(
            "videodetail/player_check.json",
            "/youtubei/v1/verify_age" to "videodetail/verify_age.json", "has_verified=1&pbj=1" to "videodetail/verified.json"
        )
        // The second analyse call registered the watch page and player answers again. Being later,
        // they win over the first call's answers for the same fragments, so the check answer
        // replaces the login answer.
        assertTrue(verified.isSuccessful)
        assertEquals("https://rr3.example/b", verified.videoList.single().url)
        // single also checks that the confirmation form was posted only once across both routes.
        assertTrue(http.bodyOf(http.requests.single { it.url.contains("has_verified=1&pbj=1") }).contains("XS1"))
    }

    @Test
    fun aRefusedAgeCheckKeepsThePlayerAnswersOwnStatus() {
        // the age check answers an error page that is not JSON
        http.answer("/youtubei/v1/verify_age", "videodetail/embed.html", 500)
        // The verify_age answer is registered before analyse adds its routes, and no route there
        // shares its fragment, so it still serves the HTML. getVideoInfo must still return a
        // result rather than throw.
        val info = analyse("videodetail/player_check.json")
        assertFalse(info.isSuccessful)
        assertEquals("CONTENT_CHECK_REQUIRED", info.status)
        assertEquals("Content warning", info.msg)
    }

    @Test
    fun jsServiceRunsTheScriptTheManifestNames(): Unit = runBlocking {
        http.answer("js.example/svc/manifest.json", "jsservice/manifest.json")
        http.answer("js.example/svc/sum.js", "jsservice/sum.js")
        val analyzer = analyzer()
        // Reads the manifest under this base URL; true means it was loaded.
        assertTrue(analyzer.setBaseUrlOfJsServiceManifest("https://js.example/svc"))

        // For a=2, b=3 and name x the script answers sum 5 and by "x!", so the JSON goes in as an
        // argument and the answer comes back parsed.
        val answer = analyzer.callJsService("math.sum", JsonParser.parseString("""{"a":2,"b":3,"name":"x"}"""))
        assertEquals(5, answer.asJsonObject.get("sum").asInt)
        assertEquals("x!", answer.asJsonObject.get("by").asString)
        // A name the loaded manifest does not have throws IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { analyzer.callJsService("math.none", JsonObject()) } }
        // the "pc.js" strategy answers -404 for a service the manifest lacks, so "pc" runs instead
        assertEquals(-404, JsonUtils.getInt(ServiceCaller("video.detailInfo").call(JsonObject()), "code"))

        // No answer is registered under /none, so FakeHttp gives 404 and the load reports false.
        assertFalse(analyzer.setBaseUrlOfJsServiceManifest("https://js.example/none"))
        // After the failed load, even math.sum, which the earlier manifest had, throws
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { runBlocking { analyzer.callJsService("math.sum", JsonObject()) } }
    }
}
