/*
 * Holds one video entry of a watch-history list and converts it between a VideoItem, a Gson
 * JsonObject and back. The constructor copies a VideoItem's fields, falling back to empty strings,
 * false or zero when no item is given. convertToJson flattens all fields except historyOption into
 * one object, with the options under "actions". convertFromJson reads that shape back, but spreads
 * the actions into the history, watch-later, playlist and remove-watch-later fields instead of
 * rebuilding optionList. Both methods use the same key names, so a key renamed in one must be
 * renamed in the other.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.history

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IHistoryVideoItem
import com.ixvonex.extractor.dex.util.json.getArray
import com.ixvonex.extractor.dex.util.json.getBoolean
import com.ixvonex.extractor.dex.util.json.getInt
import com.ixvonex.extractor.dex.util.json.getString
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItemOption

/**
 * The parameter is read only by init; with the default null, every field keeps its empty default,
 * which is how convertFromJson starts from a blank item.
 */
class HistoryVideoItem(
    videoItem: VideoItem? = null
) : IHistoryVideoItem {

    /**
     * Not taken from VideoItem, so a new item starts unselected; the two JSON methods carry it
     * under "isSelected".
     */
    var isSelected = false

    /**
     * Filled only by convertFromJson from a "REMOVE" action; the constructor and convertToJson
     * never touch it.
     */
    override var historyOption = HistoryOption()

    /**
     * Serialized under the key "publishAt", not "publishedAt"; convertFromJson reads the same key.
     */
    var publishedAt = ""// 发布时间
    var duration = ""// 持续时间
    var viewCount = ""// 观看次数
    var channelId = ""// 频道ID
    var channelUrl = ""// 频道链接
    var channelImage = ""// 频道头像
    var channelName = ""// 频道名
    override var isWatchLater = false// 是不是稍后观看
    override var watchLaterUrl = ""// 稍后观看链接
    override var watchLaterTrackingParams = ""// 稍后观看参数
    override var watchLaterEndPoint = ""// 稍后观看末端
    override var removeWatchLaterUrl = ""// 移除稍后观看链接
    override var removeWatchLaterTrackingParams = ""// 移除稍后观看参数
    override var removeWatchLaterEndPoint = ""// 移除稍后观看末端
    var playlistUrl = ""// 添加到播放列表链接
    var playlistTrackingParams = ""// 添加到播放列表参数
    var playlistEndPoint = ""// 添加到播放列表末端
    var isLive = false// 是否直播
    var startSeconds = 0// 起始秒数
    var id = ""// ID
    var url = ""// 视频链接
    var image = ""// 视频封面
    var title = ""// 标题
    var desc = ""// 介绍
    var contentType = "video"// 类型
    /**
     * Written out as the "actions" array; convertFromJson does not refill it, so after a round
     * trip it is empty and the actions live in the dedicated fields instead.
     */
    var optionList: List<VideoItemOption> = arrayListOf()// 操作列表
    var percentWatched = 0// 观看进度
    var originalUrl = ""// 原始链接

    /**
     * Each field falls back on its own, so a null videoItem gives "", false or 0 everywhere.
     */
    init {
        this.publishedAt = videoItem?.publishedAt ?: ""
        this.duration = videoItem?.duration ?: ""
        this.viewCount = videoItem?.viewCount ?: ""
        this.channelId = videoItem?.channelId ?: ""
        this.channelUrl = videoItem?.channelUrl ?: ""
        this.channelImage = videoItem?.channelImage ?: ""
        this.channelName = videoItem?.channelName ?: ""
        this.isWatchLater = videoItem?.isWatchLater ?: false
        this.watchLaterUrl = videoItem?.watchLaterUrl ?: ""
        this.watchLaterTrackingParams = videoItem?.watchLaterTrackingParams ?: ""
        this.watchLaterEndPoint = videoItem?.watchLaterEndPoint ?: ""
        this.removeWatchLaterUrl = videoItem?.removeWatchLaterUrl ?: ""
        this.removeWatchLaterTrackingParams = videoItem?.removeWatchLaterTrackingParams ?: ""
        this.removeWatchLaterEndPoint = videoItem?.removeWatchLaterEndPoint ?: ""
        this.playlistUrl = videoItem?.playlistUrl ?: ""
        this.playlistTrackingParams = videoItem?.playlistTrackingParams ?: ""
        this.playlistEndPoint = videoItem?.playlistEndPoint ?: ""
        this.isLive = videoItem?.isLive ?: false
        this.startSeconds = videoItem?.startSeconds ?: 0
        this.id = videoItem?.id ?: ""
        this.url = videoItem?.url ?: ""
        this.image = videoItem?.image ?: ""
        this.title = videoItem?.title ?: ""
        this.desc = videoItem?.desc ?: ""
        // contentType and originalUrl are set to "video" and "" without reading videoItem.
        this.contentType = "video"
        this.optionList = videoItem?.optionList ?: arrayListOf()
        this.percentWatched = videoItem?.percentWatched ?: 0
        this.originalUrl = ""
    }

    /**
     * Builds the options array first, then adds one property per field; the keys written here are
     * the ones convertFromJson expects.
     */
    fun convertToJson(): JsonObject {
        val optionList = JsonArray()
        this.optionList.forEach {
            optionList.add(it.convertToJson())
        }

        return JsonObject().apply {
            addProperty("publishAt", this@HistoryVideoItem.publishedAt)
            addProperty("duration", this@HistoryVideoItem.duration)
            addProperty("viewCount", this@HistoryVideoItem.viewCount)
            addProperty("channelId", this@HistoryVideoItem.channelId)
            addProperty("channelUrl", this@HistoryVideoItem.channelUrl)
            addProperty("channelImage", this@HistoryVideoItem.channelImage)
            addProperty("channelName", this@HistoryVideoItem.channelName)
            addProperty("isWatchLater", this@HistoryVideoItem.isWatchLater)
            addProperty("watchLaterUrl", this@HistoryVideoItem.watchLaterUrl)
            addProperty(
                "watchLaterTrackingParams",
                this@HistoryVideoItem.watchLaterTrackingParams
            )
            addProperty("watchLaterEndPoint", this@HistoryVideoItem.watchLaterEndPoint)
            addProperty(
                "removeWatchLaterUrl",
                this@HistoryVideoItem.removeWatchLaterUrl
            )
            addProperty(
                "removeWatchLaterTrackingParams",
                this@HistoryVideoItem.removeWatchLaterTrackingParams
            )
            addProperty(
                "removeWatchLaterEndPoint",
                this@HistoryVideoItem.removeWatchLaterEndPoint
            )
            addProperty("playlistUrl", this@HistoryVideoItem.playlistUrl)
            addProperty(
                "playlistTrackingParams",
                this@HistoryVideoItem.playlistTrackingParams
            )
            addProperty("playlistEndPoint", this@HistoryVideoItem.playlistEndPoint)
            addProperty("isLive", this@HistoryVideoItem.isLive)
            addProperty("startSeconds", this@HistoryVideoItem.startSeconds)
            addProperty("id", this@HistoryVideoItem.id)
            addProperty("url", this@HistoryVideoItem.url)
            addProperty("image", this@HistoryVideoItem.image)
            addProperty("title", this@HistoryVideoItem.title)
            addProperty("desc", this@HistoryVideoItem.desc)
            addProperty("contentType", this@HistoryVideoItem.contentType)
            // The array holds each option's own convertToJson output, in optionList order, which
            // VideoItemOption.convertFromJson parses back.
            add("actions", optionList)
            addProperty("percentWatched", this@HistoryVideoItem.percentWatched)
            addProperty("isSelected", this@HistoryVideoItem.isSelected)
            addProperty("originalUrl", this@HistoryVideoItem.originalUrl)
        }
    }

    companion object {
        /**
         * Returns null only for a null input; otherwise it always builds an item, even when keys
         * are missing.
         */
        fun convertFromJson(content: JsonObject?): HistoryVideoItem? {
            if (content == null) return null
            return HistoryVideoItem().apply {
                // Non-object array elements are skipped, and options that
                // VideoItemOption.convertFromJson turns into null are dropped; a missing "actions"
                // array leaves all action fields empty.
                content.getArray("actions")?.filterIsInstance<JsonObject>()?.mapNotNull {
                    VideoItemOption.convertFromJson(it)
                }?.forEach {
                    // Options are dispatched by type; unknown types are ignored, and when two
                    // options share a type the later one overwrites the earlier.
                    when (it.type) {
                        "REMOVE" -> {
                            // For "REMOVE" the option's endPoint becomes the history feedback
                            // token.
                            historyOption.type = it.type
                            historyOption.url = it.url
                            historyOption.trackingParams = it.trackingParams
                            historyOption.feedbackToken = it.endPoint
                        }
                        "WATCH_LATER" -> {
                            watchLaterUrl = it.url
                            watchLaterTrackingParams = it.trackingParams
                            watchLaterEndPoint = it.endPoint
                        }
                        "PLAYLIST_ADD" -> {
                            playlistUrl = it.url
                            playlistTrackingParams = it.trackingParams
                            playlistEndPoint = it.endPoint
                        }
                        "DELETE" -> {
                            // "DELETE" fills the remove-watch-later fields, but the endpoint comes
                            // from the top-level "removeWatchLaterEndPoint" key that convertToJson
                            // writes, not from the option.
                            removeWatchLaterUrl = it.url
                            removeWatchLaterTrackingParams = it.trackingParams
                            removeWatchLaterEndPoint =
                                content.getString("removeWatchLaterEndPoint")
                        }
                    }
                }

                // Scalar fields are read after the actions loop; none of them is also set by the
                // loop, so this order does not change the result.
                publishedAt = content.getString("publishAt")
                duration = content.getString("duration")
                viewCount = content.getString("viewCount")
                channelId = content.getString("channelId")
                channelUrl = content.getString("channelUrl")
                channelImage = content.getString("channelImage")
                channelName = content.getString("channelName")
                isWatchLater = content.getBoolean("isWatchLater")
                isLive = content.getBoolean("isLive")
                startSeconds = content.getInt("startSeconds")
                id = content.getString("id")
                url = content.getString("url")
                image = content.getString("image")
                title = content.getString("title")
                desc = content.getString("desc")
                // contentType is taken from the JSON here, so a stored value other than "video"
                // survives, unlike on the constructor path.
                contentType = content.getString("contentType")
                percentWatched = content.getInt("percentWatched")
                isSelected = content.getBoolean("isSelected")
                originalUrl = content.getString("originalUrl")
            }
        }
    }

}
