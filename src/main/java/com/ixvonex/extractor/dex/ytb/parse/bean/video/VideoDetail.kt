/*
 * Holds the parsed state of one video page and converts it to and from a flat Gson JsonObject.
 * That state covers metadata, channel and subscription data, the
 * like/dislike/watch-later/subscribe action endpoints, signature fields, related items and the
 * playlist. convertToJson writes each scalar field under a fixed key and packs the eight action
 * endpoints into an "actions" array. convertFromJson reverses this: it reads each action's "type"
 * and "params" string and routes url, endpoint and clickTrackingParams into the matching fields.
 * Several fields differ from their JSON keys (des/"desc", channelIcon/"channelImage",
 * playabilityStatus/"status", reason/"msg"), so both methods must change together.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.video

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.base.ytb.model.IVideoDetail
import com.ixvonex.extractor.dex.media.VideoInfo
import com.ixvonex.extractor.dex.json.JsonArrayHelper
import com.ixvonex.extractor.dex.json.JsonStringParser
import com.ixvonex.extractor.dex.json.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistInfo

/**
 * Mutable bean behind IVideoDetail. Most fields start as an empty string, zero or false, so an
 * instance that is only partly filled can still be passed to convertToJson.
 */
class VideoDetail : IVideoDetail {

    override var id: String = ""
    override var url: String = ""
    override var originalUrl: String = ""
    override var image: String = ""
    override var title: String = ""
    /**
     * Stored in a Long here, but convertFromJson copies it into analyseInfo as text, so 212
     * becomes "212".
     */
    override var duration: Long = 0
    /**
     * This string, not the numeric viewCount, is what convertFromJson copies into
     * analyseInfo.viewCount.
     */
    override var shortViewCount: String = ""
    override var viewCount: Long = 0
    override var publishAt: String = ""
    override var des: String = ""
    override var qoeUrl: String = ""
    override var videoStatsPlaybackUrl: String = ""
    override var videoStatsWatchtimeUrl: String = ""
    override var atrUrl: String = ""
    override var setAwesomeUrl: String = ""
    override var ptrackingUrl: String = ""
    /**
     * Serialized under the key "status", and reason is serialized under "msg".
     */
    override var playabilityStatus: String = ""
    override var reason: String = ""
    /**
     * Kept as a string with default "0"; both converters read and write it as a string, not a
     * number.
     */
    override var startSeconds: String = "0"


    //点赞
    override var isLiked: Boolean = false
    override var likeCount: Long = 0
    override var likeUrl: String = ""
    override var likeParams: String = ""
    override var removeLikeUrl: String = ""
    override var removeLikeParams: String = ""
    /**
     * One value serves both LIKE and REMOVE_LIKE. On write both actions carry it; on read,
     * whichever of the two appears later in the actions array wins.
     */
    override var toggledLikeClickTrackingParams: String = ""

    //点踩
    override var isDisliked: Boolean = false
    override var dislikeCount: Long = 0
    override var dislikeUrl: String = ""
    override var dislikeParams: String = ""
    override var removeDislikeUrl: String = ""
    override var removeDislikeParams: String = ""
    /**
     * Shared by DISLIKE and REMOVE_DISLIKE in the same way as the like tracking params above.
     */
    override var toggledDislikeClickTrackingParams: String = ""

    //稍后再看
    override var isWatchLater: Boolean = false
    /**
     * WATCH_LATER and DELETE share this url and the tracking params below; only the two endpoints
     * that follow tell them apart.
     */
    override var watchLaterUrl: String = ""
    override var watchLaterTrackingParams: String = ""

    override var addToWatchLaterEndPoint: String = ""
    override var removeFromWatchLaterEndPoint: String = ""

    override var channelId: String = ""
    override var channelUrl: String = ""
    /**
     * Written and read under the key "channelImage".
     */
    override var channelIcon: String = ""
    override var channelName: String = ""
    override var uploadDate: String = ""
    override var subscriberCount: String = ""
    override var isSubscribed: Boolean = false

    override var subscribeUrl: String = ""
    override var subscribeParam: String = ""
    override var subscribeClickParams: String = ""

    override var unsubscribeUrl: String = ""
    override var unsubscribeParam: String = ""
    override var unsubscribeClickParams: String = ""

    override var signSource: String? = null //源js代码
    override var signSts: String? = null //视频签名
    override var signFunc: String? = null //函数
    override var signFuncTime: Long? = null //解签函数更新时间

    override var playbackSts: String? = null //播放地址的签名

    /**
     * Null when the input had no analyseInfo that VideoInfo.parse accepted. convertToJson then
     * writes JSON null for both "analyseInfo" and "subReason".
     */
    override var analyseInfo: VideoInfo? = null

    /**
     * Never null, because convertToJson calls playlistInfo.convertToJson() unconditionally.
     */
    override var playlistInfo: PlaylistInfo = PlaylistInfo()

    /**
     * Null is written as an empty array. Every element must be a VideoItem, because convertToJson
     * casts each one.
     */
    override var videoItemList: List<IBaseItem>? = ArrayList()
    override var commentsText: String? = ""

    /**
     * Neither manifest url is written by convertToJson or read by convertFromJson, so both are
     * lost in a JSON round trip.
     */
    var dashManifestUrl: String = ""
    var hlsManifestUrl: String = ""

    override var isUpcoming: Boolean = false
    override var isLive:Boolean = false

    /**
     * Builds the action array and related items first, then a single flat object whose keys
     * convertFromJson reads back one for one.
     */
    fun convertToJson(): JsonObject {
        // Eight actions in fixed order. convertFromJson matches exactly these type names, so a
        // renamed type here must be renamed there as well.
        val 所有按钮事件json = JsonArray().also {
            JsonArrayHelper.addAction(
                it,
                "LIKE",
                "url" to likeUrl,
                "clickTrackingParams" to toggledLikeClickTrackingParams,
                "endpoint" to likeParams
            )
            JsonArrayHelper.addAction(
                it,
                "REMOVE_LIKE",
                "url" to removeLikeUrl,
                "clickTrackingParams" to toggledLikeClickTrackingParams,
                "endpoint" to removeLikeParams
            )
            JsonArrayHelper.addAction(
                it,
                "DISLIKE",
                "url" to dislikeUrl,
                "clickTrackingParams" to toggledDislikeClickTrackingParams,
                "endpoint" to dislikeParams
            )
            JsonArrayHelper.addAction(
                it,
                "REMOVE_DISLIKE",
                "url" to removeDislikeUrl,
                "clickTrackingParams" to toggledDislikeClickTrackingParams,
                "endpoint" to removeDislikeParams
            )
            JsonArrayHelper.addAction(
                it,
                "WATCH_LATER",
                "url" to watchLaterUrl,
                "clickTrackingParams" to watchLaterTrackingParams,
                "endpoint" to addToWatchLaterEndPoint
            )
            // DELETE reuses the watch-later url and tracking params, and differs from WATCH_LATER
            // only in its endpoint.
            JsonArrayHelper.addAction(
                it,
                "DELETE",
                "url" to watchLaterUrl,
                "clickTrackingParams" to watchLaterTrackingParams,
                "endpoint" to removeFromWatchLaterEndPoint
            )
            JsonArrayHelper.addAction(
                it,
                "SUBSCRIBE",
                "url" to subscribeUrl,
                "clickTrackingParams" to subscribeClickParams,
                "endpoint" to subscribeParam
            )
            JsonArrayHelper.addAction(
                it,
                "UNSUBSCRIBE",
                "url" to unsubscribeUrl,
                "clickTrackingParams" to unsubscribeClickParams,
                "endpoint" to unsubscribeParam
            )
        }
        val videoItemJsonArray = JsonArray().apply {
            videoItemList?.forEach {
                // Any IBaseItem that is not a VideoItem makes this cast throw ClassCastException.
                add((it as VideoItem).convertToJson())
            }
        }
        return JsonObject().apply {
            addProperty("id", id)
            addProperty("url", url)
            addProperty("originalUrl", originalUrl)
            addProperty("image", image)
            addProperty("title", title)
            addProperty("duration", duration)
            addProperty("shortViewCount", shortViewCount)
            addProperty("viewCount", viewCount)
            addProperty("publishAt", publishAt)
            // The field des goes out under "desc".
            addProperty("desc", des)
            addProperty("qoeUrl", qoeUrl)
            addProperty("videoStatsPlaybackUrl", videoStatsPlaybackUrl)
            addProperty("videoStatsWatchtimeUrl", videoStatsWatchtimeUrl)
            addProperty("atrUrl", atrUrl)
            addProperty("setAwesomeUrl", setAwesomeUrl)
            addProperty("ptrackingUrl", ptrackingUrl)

            addProperty("startSeconds",startSeconds)

            addProperty("isLiked", isLiked)
            addProperty("likeCount", likeCount)
            addProperty("isDisliked", isDisliked)
            addProperty("dislikeCount", dislikeCount)
            addProperty("isWatchLater", isWatchLater)

            addProperty("channelId", channelId)
            addProperty("channelUrl", channelUrl)
            addProperty("channelImage", channelIcon)
            addProperty("channelName", channelName)
            addProperty("uploadDate", uploadDate)
            addProperty("subscriberCount", subscriberCount)
            addProperty("isSubscribed", isSubscribed)

            // These four can be null. Gson's addProperty stores a null argument as JSON null
            // rather than omitting the key.
            addProperty("signSource", signSource)
            addProperty("signSts", signSts)
            addProperty("signFunc", signFunc)
            addProperty("signFuncTime", signFuncTime)

            addProperty("playbackSts", playbackSts)
            // When analyseInfo is null, Gson's add stores JSON null under this key.
            add("analyseInfo", analyseInfo?.toJson())
            add("videoItemList", videoItemJsonArray)
            addProperty("commentsText", commentsText)
            addProperty("isUpcoming", isUpcoming)
            addProperty("isLive", isLive)
            add("playlistInfo", playlistInfo.convertToJson())
            add("actions", 所有按钮事件json)

            // subReason is not a field of this class. It comes from analyseInfo, so it is JSON
            // null whenever analyseInfo is null.
            addProperty("status", playabilityStatus)
            addProperty("msg", reason)
            addProperty("subReason", analyseInfo?.subReason)
        }
    }

    companion object {

        /**
         * Returns null for null input. Otherwise it fills a new PlaylistInfo, taking only LIKE and
         * REMOVE_LIKE from the actions and ignoring every other type.
         */
        private fun playlistInfoConvertFromJson(data: JsonObject?): PlaylistInfo? {
            return if (data == null) {
                null
            } else {
                PlaylistInfo().apply {
                    // filterIsInstance drops array entries that are not JSON objects, so malformed
                    // actions are skipped instead of failing.
                    JsonUtils.getJsonArray(data, "actions")?.filterIsInstance<JsonObject>()
                        ?.forEach { jsonObject ->
                            val jsonObjectResult = JsonStringParser.parse(
                                JsonUtils.getString(
                                    jsonObject,
                                    "params"
                                )
                            )
                            val type =
                                JsonUtils.getString(jsonObject, "type")
                            // Types other than these two fall through with no effect; a repeated
                            // type overwrites the earlier values.
                            when (type) {
                                "LIKE" -> {
                                    likeUrl = JsonUtils.getString(jsonObjectResult, "url")
                                    likeEndpoint = JsonUtils.getString(jsonObjectResult, "endpoint")
                                    likeTrackingParams = JsonUtils.getString(jsonObjectResult, "clickTrackingParams")
                                }
                                "REMOVE_LIKE" -> {
                                    removeLikeUrl = JsonUtils.getString(jsonObjectResult, "url")
                                    removeLikeEndpoint = JsonUtils.getString(jsonObjectResult, "endpoint")
                                    removeLikeTrackingParams = JsonUtils.getString(jsonObjectResult, "clickTrackingParams")
                                }
                            }
                        }
                    id = JsonUtils.getString(data, "id")
                    url = JsonUtils.getString(data, "url")
                    image = JsonUtils.getString(data, "image")
                    title = JsonUtils.getString(data, "title")
                    desc = JsonUtils.getString(data, "desc")
                    videoCount = JsonUtils.getString(data, "videoCount")
                    privacySelected = JsonUtils.getString(data, "privacySelected")
                    // The "isLiked" key maps to the isLike field.
                    isLike = JsonUtils.getBoolean(data, "isLiked")
                    reason = JsonUtils.getString(data,"reason")
                    // A missing array yields an empty mutable list. Results that
                    // VideoItem.convertFromJson returns as null are dropped, but a non-object
                    // element makes asJsonObject throw IllegalStateException.
                    videoList = (JsonUtils.getJsonArray(data, "videoList")?.map {
                        VideoItem.convertFromJson(it.asJsonObject)
                    }?.filterNotNull()?.toMutableList() ?: ArrayList())
                }
            }
        }

        /**
         * Returns null for null content. Actions are applied first, then the scalar fields, then
         * the playlist, and last analyseInfo, which reads fields set earlier in this block.
         */
        fun convertFromJson(content: JsonObject?): VideoDetail? {
            return if (content == null) {
                null
            } else {
                VideoDetail().apply {
                    // Each action object must carry "type" and a "params" string;
                    // JsonStringParser.parse turns that string into the object that url, endpoint
                    // and clickTrackingParams are read from.
                    JsonUtils.getJsonArray(content, "actions")?.filterIsInstance<JsonObject>()
                        ?.forEach { jsonObject ->
                            val jsonObjectResult = JsonStringParser.parse(
                                JsonUtils.getString(
                                    jsonObject,
                                    "params"
                                )
                            )
                            //这三个是所有都有的
                            val url = JsonUtils.getString(jsonObjectResult, "url")
                            val clickTrackingParams =
                                JsonUtils.getString(jsonObjectResult, "clickTrackingParams")
                            val endPoint = JsonUtils.getString(jsonObjectResult, "endpoint")
                            // Unknown types are ignored. For a type listed twice, the later
                            // entry's values replace the earlier ones.
                            when (JsonUtils.getString(jsonObject, "type")) {
                                "LIKE" -> {
                                    likeUrl = url
                                    likeParams = endPoint
                                    toggledLikeClickTrackingParams = clickTrackingParams
                                }
                                "REMOVE_LIKE" -> {
                                    removeLikeUrl = url
                                    removeLikeParams = endPoint
                                    toggledLikeClickTrackingParams = clickTrackingParams
                                }
                                "DISLIKE" -> {
                                    dislikeUrl = url
                                    dislikeParams = endPoint
                                    toggledDislikeClickTrackingParams = clickTrackingParams
                                }
                                "REMOVE_DISLIKE" -> {
                                    removeDislikeUrl = url
                                    removeDislikeParams = endPoint
                                    toggledDislikeClickTrackingParams = clickTrackingParams
                                }
                                "WATCH_LATER" -> {
                                    watchLaterUrl = url
                                    watchLaterTrackingParams = clickTrackingParams
                                    addToWatchLaterEndPoint = endPoint
                                }
                                "DELETE" -> {
                                    watchLaterUrl = url
                                    watchLaterTrackingParams = clickTrackingParams
                                    removeFromWatchLaterEndPoint = endPoint
                                }
                                "SUBSCRIBE" -> {
                                    subscribeUrl = url
                                    subscribeParam = endPoint
                                    subscribeClickParams = clickTrackingParams
                                }
                                "UNSUBSCRIBE" -> {
                                    unsubscribeUrl = url
                                    unsubscribeParam = endPoint
                                    unsubscribeClickParams = clickTrackingParams
                                }
                            }
                        }
                    id = JsonUtils.getString(content, "id")
                    url = JsonUtils.getString(content, "url")
                    originalUrl = JsonUtils.getString(content, "originalUrl")
                    image = JsonUtils.getString(content, "image")
                    title = JsonUtils.getString(content, "title")
                    duration = JsonUtils.getLong(content, "duration")
                    shortViewCount = JsonUtils.getString(content, "shortViewCount")
                    viewCount = JsonUtils.getLong(content, "viewCount")
                    publishAt = JsonUtils.getString(content, "publishAt")
                    des = JsonUtils.getString(content, "desc")
                    qoeUrl = JsonUtils.getString(content, "qoeUrl")
                    videoStatsPlaybackUrl = JsonUtils.getString(content, "videoStatsPlaybackUrl")
                    videoStatsWatchtimeUrl = JsonUtils.getString(content, "videoStatsWatchtimeUrl")
                    atrUrl = JsonUtils.getString(content, "atrUrl")
                    setAwesomeUrl = JsonUtils.getString(content, "setAwesomeUrl")
                    ptrackingUrl = JsonUtils.getString(content, "ptrackingUrl")
                    playabilityStatus = JsonUtils.getString(content, "status")
                    reason = JsonUtils.getString(content, "msg")
                    startSeconds = JsonUtils.getString(content,"startSeconds")
                    isLiked = JsonUtils.getBoolean(content, "isLiked")
                    likeCount = JsonUtils.getLong(content, "likeCount")
                    isDisliked = JsonUtils.getBoolean(content, "isDisliked")
                    dislikeCount = JsonUtils.getLong(content, "dislikeCount")
                    isWatchLater = JsonUtils.getBoolean(content, "isWatchLater")
                    channelId = JsonUtils.getString(content, "channelId")
                    channelUrl = JsonUtils.getString(content, "channelUrl")
                    channelIcon = JsonUtils.getString(content, "channelImage")
                    channelName = JsonUtils.getString(content, "channelName")
                    uploadDate = JsonUtils.getString(content, "uploadDate")
                    subscriberCount = JsonUtils.getString(content, "subscriberCount")
                    isSubscribed = JsonUtils.getBoolean(content, "isSubscribed")
                    signSource = JsonUtils.getString(content, "signSource")
                    signSts = JsonUtils.getString(content, "signSts")
                    signFunc = JsonUtils.getString(content, "signFunc")
                    // A nullable field filled through getLong. After a round trip it holds
                    // whatever that helper returns for a missing or null key.
                    signFuncTime = JsonUtils.getLong(content, "signFuncTime")
                    playbackSts = JsonUtils.getString(content, "playbackSts")
                    // Same rules as the playlist's videoList: missing gives an empty list, null
                    // items are dropped, and non-object elements throw. The result is a read-only
                    // list, unlike the ArrayList default.
                    videoItemList = JsonUtils.getJsonArray(content, "videoItemList")?.map {
                        VideoItem.convertFromJson(it.asJsonObject)
                    }?.filterNotNull() ?: emptyList()
                    commentsText = JsonUtils.getString(content, "commentsText")
                    isUpcoming = JsonUtils.getBoolean(content,"isUpcoming")
                    isLive = JsonUtils.getBoolean(content,"isLive")
                    // The !! throws NullPointerException whenever the helper yields null for
                    // "playlistInfo", because playlistInfoConvertFromJson returns null for null
                    // input.
                    playlistInfo = playlistInfoConvertFromJson(
                        JsonUtils.getJsonObject(
                            content,
                            "playlistInfo"
                        )
                    )!!
                    // Must stay after the scalar assignments, because the also block copies id,
                    // url, image, title, shortViewCount, publishAt, isLive, channelName and
                    // duration from this object. For example, duration 212 and shortViewCount
                    // "1.2K" become info.duration "212" and info.viewCount "1.2K".
                    analyseInfo = VideoInfo.parse(JsonUtils.getObject(content, "analyseInfo"))
                        ?.also { info ->
                            info.id = id
                            info.url = url
                            info.image = image
                            info.title = title
                            info.viewCount = shortViewCount
                            info.publishAt = publishAt
                            info.isLive = isLive
                            info.author = channelName
                            info.duration = duration.toString()
                            // Fixed string set on every parsed analyseInfo, whatever the input
                            // held.
                            info.checkType = "youtube"
                            // status, msg and subReason are read straight from content, not from
                            // playabilityStatus and reason. subReason exists only on analyseInfo,
                            // so it is lost when analyseInfo is null.
                            info.status = JsonUtils.getString(content, "status")
                            info.msg = JsonUtils.getString(content, "msg")
                            info.subReason = JsonUtils.getString(content, "subReason")
                        }

                }
            }
        }
    }


}
