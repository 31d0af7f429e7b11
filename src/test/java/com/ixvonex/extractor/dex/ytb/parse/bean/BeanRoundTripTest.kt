/*
 * Checks that beans survive convertToJson followed by convertFromJson. Each test fills a bean with
 * nested children, turns it to text, parses it back and asserts the fields. Shelf items keep their
 * concrete classes, a video detail keeps its actions and the streams of its analysis info, and a
 * comment keeps its like action and replies. The comment's reply continuation ends up in the
 * shared YoutubeParamsMap singleton, keyed by comment id, so that state outlives the test.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean

import com.ixvonex.extractor.base.ytb.analysis.ITag
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.media.AudioInfo
import com.ixvonex.extractor.dex.media.VideoInfo
import com.ixvonex.extractor.dex.media.VideoInfo2
import com.ixvonex.extractor.dex.request2.YoutubeParamsMap
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelShelfInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentMsg
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoDetail
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItemOption
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Parsers store beans with convertToJson; the request classes read them back with convertFromJson.
 */
@RunWith(RobolectricTestRunner::class)
class BeanRoundTripTest {

    /**
     * Serializes to a string and parses it again with JsonStringParser, so convertFromJson reads a
     * freshly parsed tree and not the JsonObject that convertToJson built.
     */
    private fun text(json: JsonObject) = JsonStringParser.parse(json.toString())

    @Test
    fun shelfKeepsVideoPlaylistAndChannelItems() {
        val shelf = ChannelShelfInfo().apply {
            title = "Uploads"
            // The items are of three different classes, and their order matters because the
            // read-back list is destructured by position.
            itemList = listOf(
                VideoItem().apply { id = "v1"; publishedAt = "2 days ago"; optionList = listOf(VideoItemOption().apply { type = "WATCH_LATER"; endPoint = "wl-ep" }) },
                PlaylistItem().apply { id = "PL1"; videoCount = "12" },
                ChannelItem().apply { id = "UC1"; isSubscribed = true; subscribeUrl = "/sub"; unsubscribeParam = "unsub-ep" }
            )
        }
        val back = ChannelShelfInfo.convertFromJson(text(shelf.convertToJson()))!!

        assertEquals("Uploads", back.title)
        // Destructuring a List calls component1 to component3, so a read-back list with fewer than
        // three items throws here.
        val (video, playlist, channel) = back.itemList
        assertEquals("2 days ago", (video as VideoItem).publishedAt)
        // The WATCH_LATER option's endPoint must come back through watchLaterEndPoint.
        assertEquals("wl-ep", video.watchLaterEndPoint)
        assertEquals("12", (playlist as PlaylistItem).videoCount)
        // The playlist id, set as id, is read back as browserId.
        assertEquals("PL1", playlist.browserId)
        // After this cast, Kotlin's smart cast treats channel as ChannelItem for the assertions
        // below.
        channel as ChannelItem
        assertTrue(channel.isSubscribed)
        assertEquals("/sub", channel.subscribeUrl)
        assertEquals("unsub-ep", channel.unsubscribeParam)
    }

    @Test
    fun videoDetailKeepsActionsPlaylistAndStreams() {
        val detail = VideoDetail().apply {
            id = "v1"; duration = 215; viewCount = 1234567; des = "about"; channelIcon = "icon.jpg"
            likeUrl = "/like"; likeParams = "like-ep"; subscribeParam = "sub-ep"; addToWatchLaterEndPoint = "wl-ep"
            playabilityStatus = "OK"
            playlistInfo.isLike = true
            playlistInfo.likeUrl = "/pl-like"
            videoItemList = listOf(VideoItem().apply { id = "v2" })
            analyseInfo = VideoInfo().apply {
                // audioITag 140 matches the itag of the audio stream built on the next line.
                val tag = ITag(itag = 22, width = 1280, height = 720, format = "mp4", audioITag = 140)
                videoList = listOf(VideoInfo2(tag, "f1", 100L, "https://v/1", true))
                audioList = listOf(AudioInfo(ITag(itag = 140), "a1", 50L, "https://a/1", false))
                subReason = "none"
            }
        }
        val back = VideoDetail.convertFromJson(text(detail.convertToJson()))!!

        // Expected values are Long literals, because assertEquals compares boxed values and an Int
        // would not equal a Long.
        assertEquals(215L, back.duration)
        assertEquals(1234567L, back.viewCount)
        assertEquals("about", back.des)
        assertEquals("icon.jpg", back.channelIcon)
        assertEquals("like-ep", back.likeParams)
        assertEquals("sub-ep", back.subscribeParam)
        assertEquals("wl-ep", back.addToWatchLaterEndPoint)
        assertTrue(back.playlistInfo.isLike)
        assertEquals("/pl-like", back.playlistInfo.likeUrl)
        assertEquals("v2", (back.videoItemList!!.single() as VideoItem).id)
        val info = back.analyseInfo!!
        // The detail's id and its playabilityStatus reach the analysis info on read-back, though
        // neither was set on VideoInfo itself.
        assertEquals("v1", info.id)
        assertEquals("OK", info.status)
        assertEquals("none", info.subReason)
        val stream = info.videoList.single()
        assertEquals(22, stream.iTag.itag)
        assertEquals(720, stream.iTag.height)
        assertEquals(140, stream.iTag.getAudioITag())
        assertEquals("https://v/1", stream.url)
        assertEquals(140, info.audioList.single().iTag.itag)
    }

    @Test
    fun commentKeepsActionsRepliesAndReplyListParams() {
        val comment = CommentItem().apply {
            // isLiked true is checked below as likeAction.isToggled.
            id = "c1"; isLiked = true; likeCount = "5"
            likeAction.defaultUrl = "/like"; likeAction.toggledAction = "unlike-ep"
            replyReplyParams = "reply-ep"; deleteUrl = "/delete"
            // desc joins the message texts with no separator, so the trailing space keeps the
            // words apart: "Nice " plus "video" gives "Nice video".
            commentMsgList = listOf(CommentMsg().apply { text = "Nice " }, CommentMsg().apply { text = "video" })
            replyComments = listOf(CommentItem().apply { id = "c2"; updateParams = "upd-ep" })
            // After the round trip, the endpoint and clickTrackingParams of this JsonObject are
            // looked up in YoutubeParamsMap under the REPLY_CONTINUATION and
            // REPLY_CLICK_TRACKING_PARAMS prefixes plus the comment id, e.g. the prefix followed
            // by c1.
            replyCommentsParam = JsonObject().apply { addProperty("endpoint", "more-ep"); addProperty("clickTrackingParams", "more-tp") }
        }
        val back = CommentItem.convertFromJson(text(comment.convertToJson()))!!

        assertTrue(back.likeAction.isToggled)
        assertEquals("/like", back.likeAction.defaultUrl)
        assertEquals("unlike-ep", back.likeAction.toggledAction)
        assertEquals("reply-ep", back.replyReplyParams)
        assertEquals("/delete", back.deleteUrl)
        assertEquals("Nice video", back.desc)
        assertEquals("upd-ep", back.replyComments.single().updateParams)
        assertEquals("more-ep", YoutubeParamsMap.getInstance()["${YoutubeParamsMap.REPLY_CONTINUATION}c1"])
        assertEquals("more-tp", YoutubeParamsMap.getInstance()["${YoutubeParamsMap.REPLY_CLICK_TRACKING_PARAMS}c1"])
    }
}
